/*
 * Defines the Protocol Buffers schema types for an API status record: the ApiType enum, an
 * ApiStatusKey message pairing an API type with a broker id, and an ApiStatusMessage whose
 * one-of-two member holds either a broker-removal state record or an add-broker status from the
 * sibling RemoveBroker and AddBroker classes. The static block at the end builds the file
 * descriptor from serialized schema data plus the two dependency descriptors, then stores each
 * message descriptor and field accessor table; every descriptor and reflection method in the
 * nested types reads those static fields. A message's fields are set only by its Builder, whose
 * buildPartial copies them into a new instance, or by PARSER, which runs a private stream-reading
 * constructor. Output goes through writeTo, while getSerializedSize computes and caches the byte
 * count that writeTo will produce.
 */
package io.confluent.shaded.io.confluent.databalancer.record;

import io.confluent.shaded.com.google.protobuf.ProtocolMessageEnum;

/**
 * Holder class with no instances: it only groups the enum, the two message types and the static
 * descriptor state that all of them read.
 */
public final class ApiStatus {
  /**
   * Private so the holder cannot be instantiated; every member is static or nested.
   */
  private ApiStatus() {}
  /**
   * No extensions are declared for these types, so registering them leaves the registry unchanged.
   */
  public static void registerAllExtensions(
      io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      io.confluent.shaded.com.google.protobuf.ExtensionRegistry registry) {
    // ExtensionRegistry is a subtype of ExtensionRegistryLite, so this overload casts and reuses
    // the lite version, keeping both entry points in step.
    registerAllExtensions(
        (io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite) registry);
  }

  /**
   * Protobuf enum {@code databalancer.ApiType}
   */
  public enum ApiType
      implements ProtocolMessageEnum {
    /**
     * <code>REMOVE_BROKER = 0;</code>
     */
    REMOVE_BROKER(0),
    /**
     * <code>ADD_BROKER = 1;</code>
     */
    ADD_BROKER(1),
    /**
     * Stands for any wire number other than 0 or 1 that arrives in a message; its -1 is never
     * written out, because getNumber refuses to return it and the unknown number itself lives in
     * the message's raw int field.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>REMOVE_BROKER = 0;</code>
     */
    public static final int REMOVE_BROKER_VALUE = 0;
    /**
     * <code>ADD_BROKER = 1;</code>
     */
    public static final int ADD_BROKER_VALUE = 1;


    /**
     * Returns the number given to the constant in its constructor; for UNRECOGNIZED it throws
     * instead, since that constant has no real number and writing -1 would corrupt the field.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static ApiType valueOf(int value) {
      // Kept only for older callers; it behaves exactly like forNumber, including the null result
      // for unknown numbers.
      return forNumber(value);
    }

    /**
     * Maps a wire number to a constant and returns null, not UNRECOGNIZED, for anything else; e.g.
     * forNumber(1) gives ADD_BROKER but forNumber(7) gives null, and callers such as getConfigType
     * turn that null into UNRECOGNIZED.
     */
    public static ApiType forNumber(int value) {
      switch (value) {
        case 0: return REMOVE_BROKER;
        case 1: return ADD_BROKER;
        default: return null;
      }
    }

    /**
     * Gives library code a number-to-constant lookup without reflection; the map below just
     * delegates to forNumber, so unknown numbers yield null here too.
     */
    public static io.confluent.shaded.com.google.protobuf.Internal.EnumLiteMap<ApiType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final io.confluent.shaded.com.google.protobuf.Internal.EnumLiteMap<
        ApiType> internalValueMap =
          new io.confluent.shaded.com.google.protobuf.Internal.EnumLiteMap<ApiType>() {
            // Called by the library when it needs to resolve a number it read; the result is null
            // for numbers outside 0 and 1.
            public ApiType findValueByNumber(int number) {
              return ApiType.forNumber(number);
            }
          };

    public final io.confluent.shaded.com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Checked first because UNRECOGNIZED has ordinal 2 while the descriptor has only two values,
      // so indexing with it would run past the list.
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalStateException(
            "Can't get the descriptor of an unrecognized enum value.");
      }
      // Uses the ordinal as the index into the descriptor's values, which works because
      // REMOVE_BROKER and ADD_BROKER are declared in the same order as the schema's values, at
      // ordinals 0 and 1.
      return getDescriptor().getValues().get(ordinal());
    }
    public final io.confluent.shaded.com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final io.confluent.shaded.com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // The enum is the first enum type, index 0, in the file descriptor; if the schema gained
      // another enum before it, this index would have to move with it.
      return io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.getDescriptor()
          .getEnumTypes().get(0);
    }

    /**
     * Cached once so valueOf(descriptor) does not allocate a new array from values() on each call;
     * its order is declaration order, matching descriptor indexes 0 and 1.
     */
    private static final ApiType[] VALUES = values();

    public static ApiType valueOf(
        io.confluent.shaded.com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      // Rejects a value descriptor from any other enum type, since its index would otherwise be
      // read as a position in this enum's array.
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // An index of -1 is mapped to UNRECOGNIZED rather than used as an array position.
      if (desc.getIndex() == -1) {
        return UNRECOGNIZED;
      }
      // Any other index is used directly as the array position, relying on the same order match
      // that getValueDescriptor uses.
      return VALUES[desc.getIndex()];
    }

    /**
     * The constant's wire number, set once in the constructor; -1 only for UNRECOGNIZED.
     */
    private final int value;

    private ApiType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:databalancer.ApiType)
  }

  /**
   * Read-only view implemented by both ApiStatusKey and its Builder, so code can read configType
   * and brokerId from either one without building a message first.
   */
  public interface ApiStatusKeyOrBuilder extends
      // @@protoc_insertion_point(interface_extends:databalancer.ApiStatusKey)
      io.confluent.shaded.com.google.protobuf.MessageOrBuilder {

    /**
     * <code>.databalancer.ApiType configType = 1;</code>
     */
    int getConfigTypeValue();
    /**
     * <code>.databalancer.ApiType configType = 1;</code>
     */
    ApiType getConfigType();

    /**
     * <code>int32 brokerId = 2;</code>
     */
    int getBrokerId();
  }
  /**
   * Protobuf type {@code databalancer.ApiStatusKey}
   */
  public  static final class ApiStatusKey extends
      io.confluent.shaded.com.google.protobuf.GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:databalancer.ApiStatusKey)
      ApiStatusKeyOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use ApiStatusKey.newBuilder() to construct.
    private ApiStatusKey(io.confluent.shaded.com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
      // Fields are filled in afterwards by Builder.buildPartial; the superclass constructor takes
      // over the builder's unknown-field set.
      super(builder);
    }
    /**
     * Used for DEFAULT_INSTANCE and as the starting state of the parsing constructor; configType 0
     * is REMOVE_BROKER, and brokerId keeps Java's default of 0.
     */
    private ApiStatusKey() {
      configType_ = 0;
    }

    @java.lang.Override
    @SuppressWarnings({"unused"})
    protected java.lang.Object newInstance(
        UnusedPrivateParameter unused) {
      // Returns a new empty message, in the same state as DEFAULT_INSTANCE, for the library to
      // fill in.
      return new ApiStatusKey();
    }

    @java.lang.Override
    public final io.confluent.shaded.com.google.protobuf.UnknownFieldSet
    getUnknownFields() {
      // Holds fields whose numbers this type does not know, so writeTo can put them back on the
      // wire unchanged.
      return this.unknownFields;
    }
    /**
     * Parsing constructor, reached only through PARSER: it reads tags until end of input or an
     * end-group tag, stores the two known fields and keeps everything else as unknown fields.
     */
    private ApiStatusKey(
        io.confluent.shaded.com.google.protobuf.CodedInputStream input,
        io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException {
      this();
      // A null registry is rejected up front instead of failing later inside parseUnknownField.
      if (extensionRegistry == null) {
        throw new java.lang.NullPointerException();
      }
      io.confluent.shaded.com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          io.confluent.shaded.com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag is (field number << 3) | wire type, so 8 is field 1 as a varint (configType) and
          // 16 is field 2 as a varint (brokerId); readTag returns 0 at end of input.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Any other tag goes to the unknown-field set; parseUnknownField returns false on an
            // end-group tag, which also ends this message. The position of the default label does
            // not change which case matches.
            default: {
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              // The number is stored without checking it against ApiType, so an unknown value such
              // as 9 survives parsing and is written back out, while getConfigType reports it as
              // UNRECOGNIZED.
              int rawValue = input.readEnum();

              configType_ = rawValue;
              break;
            }
            case 16: {

              // If either field appears more than once, each read overwrites the previous one, so
              // the last occurrence wins.
              brokerId_ = input.readInt32();
              break;
            }
          }
        }
      } catch (io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException e) {
        // The partly filled message is attached to the exception so callers can inspect what was
        // read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other I/O errors are wrapped in the protocol exception type, again carrying the partial
        // message.
        throw new io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure, so even the partial message attached to an exception has
        // a built unknown-field set rather than a null one.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final io.confluent.shaded.com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // The descriptor is stored once by the outer static block; this class only hands it out.
      return io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.internal_static_databalancer_ApiStatusKey_descriptor;
    }

    @java.lang.Override
    protected io.confluent.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // ensureFieldAccessorsInitialized binds the accessor names listed in the static block to
      // this class's and its Builder's methods, which is what makes reflective get and set by
      // field descriptor work.
      return io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.internal_static_databalancer_ApiStatusKey_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey.class, io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey.Builder.class);
    }

    public static final int CONFIGTYPE_FIELD_NUMBER = 1;
    /**
     * Raw enum number rather than an ApiType, so numbers outside 0 and 1 are kept and can be
     * re-serialized.
     */
    private int configType_;
    /**
     * <code>.databalancer.ApiType configType = 1;</code>
     */
    @java.lang.Override public int getConfigTypeValue() {
      // Returns the raw number, including unknown ones that getConfigType collapses to
      // UNRECOGNIZED.
      return configType_;
    }
    /**
     * <code>.databalancer.ApiType configType = 1;</code>
     */
    @java.lang.Override public ApiType getConfigType() {
      // The deprecated valueOf(int) delegates to forNumber; its null for an unknown number becomes
      // UNRECOGNIZED, so this getter never returns null.
      @SuppressWarnings("deprecation")
      ApiType result = ApiType.valueOf(configType_);
      return result == null ? ApiType.UNRECOGNIZED : result;
    }

    public static final int BROKERID_FIELD_NUMBER = 2;
    private int brokerId_;
    /**
     * <code>int32 brokerId = 2;</code>
     */
    @java.lang.Override
    public int getBrokerId() {
      return brokerId_;
    }

    /**
     * Memo for isInitialized: -1 means not yet computed, 1 means initialized, 0 means not
     * initialized.
     */
    private byte memoizedIsInitialized = -1;
    @java.lang.Override
    public final boolean isInitialized() {
      // The type has no required fields, so the check always ends up true; the memo only saves
      // repeating the work after the first call.
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @java.lang.Override
    public void writeTo(io.confluent.shaded.com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Scalar fields equal to their default are left out of the output, so REMOVE_BROKER and
      // brokerId 0 are never written; a key with both defaults and no unknown fields serializes to
      // zero bytes.
      if (configType_ != ApiType.REMOVE_BROKER.getNumber()) {
        // Example: ADD_BROKER writes the tag byte 8 and then the value 1, two bytes in all.
        output.writeEnum(1, configType_);
      }
      if (brokerId_ != 0) {
        output.writeInt32(2, brokerId_);
      }
      // Unknown fields kept from parsing are written last, so data this type does not understand
      // is passed on intact.
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      // memoizedSize starts at -1; once computed the size is cached, which holds because a
      // message's fields are not changed after construction.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Skips exactly the same default values as writeTo; e.g. ADD_BROKER with brokerId 5 gives 2
      // + 2 = 4 bytes.
      if (configType_ != ApiType.REMOVE_BROKER.getNumber()) {
        size += io.confluent.shaded.com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, configType_);
      }
      // A negative brokerId such as -1 costs 11 bytes, one for the tag plus ten for the varint,
      // because int32 negatives are sign-extended to 64 bits before encoding.
      if (brokerId_ != 0) {
        size += io.confluent.shaded.com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, brokerId_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey)) {
        // Objects of any other type fall back to the superclass comparison.
        return super.equals(obj);
      }
      io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey other = (io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey) obj;

      // Compares raw numbers, so two keys holding different unknown configType values, e.g. 5 and
      // 7, are unequal even though both report UNRECOGNIZED.
      if (configType_ != other.configType_) return false;
      if (getBrokerId()
          != other.getBrokerId()) return false;
      // Unknown fields take part in equality, so two keys with the same known fields but different
      // extra data are not equal.
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @java.lang.Override
    public int hashCode() {
      // 0 means not yet computed; a hash that happens to come out as 0 is simply recomputed on
      // each call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Starts from the descriptor's hash so messages of different types with equal field values
      // tend to differ, then folds in each field number and value with separate primes and finally
      // the unknown fields, the same parts that equals compares.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + CONFIGTYPE_FIELD_NUMBER;
      hash = (53 * hash) + configType_;
      hash = (37 * hash) + BROKERID_FIELD_NUMBER;
      hash = (53 * hash) + getBrokerId();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every parseFrom variant hands the input to PARSER, which builds the message through the
     * parsing constructor; the buffer, ByteString and byte array forms throw
     * InvalidProtocolBufferException on malformed data.
     */
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey parseFrom(
        java.nio.ByteBuffer data)
        throws io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey parseFrom(
        java.nio.ByteBuffer data,
        io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey parseFrom(
        io.confluent.shaded.com.google.protobuf.ByteString data)
        throws io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey parseFrom(
        io.confluent.shaded.com.google.protobuf.ByteString data,
        io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey parseFrom(byte[] data)
        throws io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey parseFrom(
        byte[] data,
        io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Stream forms go through parseWithIOException, so an IOException raised by the stream
      // itself reaches the caller as such rather than wrapped as a protocol error.
      return io.confluent.shaded.com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey parseFrom(
        java.io.InputStream input,
        io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return io.confluent.shaded.com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a varint length prefix first and parses only that many bytes, so several messages
      // can follow each other on one stream; at end of stream it returns null.
      return io.confluent.shaded.com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey parseDelimitedFrom(
        java.io.InputStream input,
        io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return io.confluent.shaded.com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey parseFrom(
        io.confluent.shaded.com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      // Reads from an existing CodedInputStream, which lets a caller parse this message from the
      // middle of a larger input.
      return io.confluent.shaded.com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey parseFrom(
        io.confluent.shaded.com.google.protobuf.CodedInputStream input,
        io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return io.confluent.shaded.com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @java.lang.Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // New builders start from the default instance, which toBuilder turns into an empty Builder
      // with no merge step.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey prototype) {
      // Copies the prototype's non-default fields into a fresh builder through the typed
      // mergeFrom.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @java.lang.Override
    public Builder toBuilder() {
      // The default instance holds only defaults, so a plain new Builder already matches it and no
      // merge is needed.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @java.lang.Override
    protected Builder newBuilderForType(
        io.confluent.shaded.com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
      // A builder tied to a parent builder, used when this message is edited as a nested field so
      // that changes can be reported to the parent.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code databalancer.ApiStatusKey}
     */
    public static final class Builder extends
        io.confluent.shaded.com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:databalancer.ApiStatusKey)
        io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKeyOrBuilder {
      public static final io.confluent.shaded.com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        // Same descriptor as the message class, served from the outer static field.
        return io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.internal_static_databalancer_ApiStatusKey_descriptor;
      }

      @java.lang.Override
      protected io.confluent.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        // Binds the same accessor table as the message class, this time so reflective setters can
        // reach the Builder's methods.
        return io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.internal_static_databalancer_ApiStatusKey_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey.class, io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey.Builder.class);
      }

      // Construct using ApiStatusKey.newBuilder()
      private Builder() {
        // Both constructors call this hook; its body is empty because the type has no
        // message-typed fields that would need nested builders.
        maybeForceBuilderInitialization();
      }

      private Builder(
          io.confluent.shaded.com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (io.confluent.shaded.com.google.protobuf.GeneratedMessageV3
                .alwaysUseFieldBuilders) {
        }
      }
      @java.lang.Override
      public Builder clear() {
        // The superclass call clears the unknown fields; the two scalar fields are then set back
        // to their defaults by hand.
        super.clear();
        configType_ = 0;

        brokerId_ = 0;

        return this;
      }

      @java.lang.Override
      public io.confluent.shaded.com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.internal_static_databalancer_ApiStatusKey_descriptor;
      }

      @java.lang.Override
      public io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey getDefaultInstanceForType() {
        // The builder's defaults come from the message's single shared default instance.
        return io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey.getDefaultInstance();
      }

      @java.lang.Override
      public io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey build() {
        // Adds the initialization check on top of buildPartial; with no required fields it does
        // not throw for this type.
        io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @java.lang.Override
      public io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey buildPartial() {
        // Only two ints are copied into the new message, so later edits to this builder never
        // reach a message already built from it.
        io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey result = new io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey(this);
        result.configType_ = configType_;
        result.brokerId_ = brokerId_;
        // onBuilt marks the builder clean, so that its next change is again reported to a parent
        // builder, if it has one.
        onBuilt();
        return result;
      }

      /**
       * This and the following overrides only narrow the return type to this Builder so calls can
       * be chained; the superclass does all the work.
       */
      @java.lang.Override
      public Builder clone() {
        return super.clone();
      }
      @java.lang.Override
      public Builder setField(
          io.confluent.shaded.com.google.protobuf.Descriptors.FieldDescriptor field,
          java.lang.Object value) {
        return super.setField(field, value);
      }
      @java.lang.Override
      public Builder clearField(
          io.confluent.shaded.com.google.protobuf.Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @java.lang.Override
      public Builder clearOneof(
          io.confluent.shaded.com.google.protobuf.Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @java.lang.Override
      public Builder setRepeatedField(
          io.confluent.shaded.com.google.protobuf.Descriptors.FieldDescriptor field,
          int index, java.lang.Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @java.lang.Override
      public Builder addRepeatedField(
          io.confluent.shaded.com.google.protobuf.Descriptors.FieldDescriptor field,
          java.lang.Object value) {
        return super.addRepeatedField(field, value);
      }
      @java.lang.Override
      public Builder mergeFrom(io.confluent.shaded.com.google.protobuf.Message other) {
        // A message of the same type goes to the typed merge below; any other message goes through
        // the superclass's descriptor-driven merge.
        if (other instanceof io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey) {
          return mergeFrom((io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey other) {
        // Merging the default instance would change nothing, so it returns at once.
        if (other == io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey.getDefaultInstance()) return this;
        // Only non-default values overwrite the builder: with builder brokerId 3, merging a key
        // with brokerId 0 leaves 3, while merging one with brokerId 4 gives 4; configType works
        // the same way with REMOVE_BROKER as the skipped value.
        if (other.configType_ != 0) {
          setConfigTypeValue(other.getConfigTypeValue());
        }
        if (other.getBrokerId() != 0) {
          setBrokerId(other.getBrokerId());
        }
        // Unknown fields of other are added to this builder's set, not swapped in for it.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @java.lang.Override
      public final boolean isInitialized() {
        // Always true, matching the message's own check, since the type has no required fields.
        return true;
      }

      @java.lang.Override
      public Builder mergeFrom(
          io.confluent.shaded.com.google.protobuf.CodedInputStream input,
          io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Parses a whole message and then merges it in; if parsing fails, the finally block still
        // merges whatever the exception carried before the error, unwrapped to its underlying
        // IOException where there is one, propagates.
        io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Raw number as in the message; 0 means REMOVE_BROKER.
       */
      private int configType_ = 0;
      /**
       * <code>.databalancer.ApiType configType = 1;</code>
       */
      @java.lang.Override public int getConfigTypeValue() {
        return configType_;
      }
      /**
       * <code>.databalancer.ApiType configType = 1;</code>
       */
      public Builder setConfigTypeValue(int value) {
        // Any int is accepted without a check, so an unknown number can be set on purpose and is
        // then reported by getConfigType as UNRECOGNIZED.
        configType_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>.databalancer.ApiType configType = 1;</code>
       */
      @java.lang.Override
      public ApiType getConfigType() {
        @SuppressWarnings("deprecation")
        ApiType result = ApiType.valueOf(configType_);
        // Same mapping as the message's getter, so an unknown stored number reads as UNRECOGNIZED
        // here too.
        return result == null ? ApiType.UNRECOGNIZED : result;
      }
      /**
       * <code>.databalancer.ApiType configType = 1;</code>
       */
      public Builder setConfigType(ApiType value) {
        // Null is rejected; passing UNRECOGNIZED fails as well, because getNumber throws
        // IllegalArgumentException for it.
        if (value == null) {
          throw new NullPointerException();
        }
        
        configType_ = value.getNumber();
        onChanged();
        return this;
      }
      /**
       * <code>.databalancer.ApiType configType = 1;</code>
       */
      public Builder clearConfigType() {
        
        // Back to 0, i.e. REMOVE_BROKER, which writeTo then leaves out of the output.
        configType_ = 0;
        onChanged();
        return this;
      }

      /**
       * Starts at Java's default 0, which is also the value writeTo skips.
       */
      private int brokerId_ ;
      /**
       * <code>int32 brokerId = 2;</code>
       */
      @java.lang.Override
      public int getBrokerId() {
        return brokerId_;
      }
      /**
       * <code>int32 brokerId = 2;</code>
       */
      public Builder setBrokerId(int value) {
        
        // Any int is accepted, negatives included; see getSerializedSize for what a negative value
        // costs on the wire.
        brokerId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 brokerId = 2;</code>
       */
      public Builder clearBrokerId() {
        
        brokerId_ = 0;
        onChanged();
        return this;
      }
      @java.lang.Override
      public final Builder setUnknownFields(
          final io.confluent.shaded.com.google.protobuf.UnknownFieldSet unknownFields) {
        // Final override that only narrows the return type for chaining.
        return super.setUnknownFields(unknownFields);
      }

      @java.lang.Override
      public final Builder mergeUnknownFields(
          final io.confluent.shaded.com.google.protobuf.UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:databalancer.ApiStatusKey)
    }

    // @@protoc_insertion_point(class_scope:databalancer.ApiStatusKey)
    private static final io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey DEFAULT_INSTANCE;
    static {
      // Built by the no-argument constructor, so all its fields hold defaults; newBuilder,
      // toBuilder and the typed mergeFrom all compare against or start from this one object.
      DEFAULT_INSTANCE = new io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey();
    }

    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final io.confluent.shaded.com.google.protobuf.Parser<ApiStatusKey>
        PARSER = new io.confluent.shaded.com.google.protobuf.AbstractParser<ApiStatusKey>() {
      @java.lang.Override
      public ApiStatusKey parsePartialFrom(
          io.confluent.shaded.com.google.protobuf.CodedInputStream input,
          io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException {
        // Just runs the parsing constructor; parsePartialFrom skips the initialization check,
        // which the parseFrom methods add on top.
        return new ApiStatusKey(input, extensionRegistry);
      }
    };

    public static io.confluent.shaded.com.google.protobuf.Parser<ApiStatusKey> parser() {
      // Lets callers parse without knowing the concrete type, e.g. when the parser is passed in as
      // a parameter.
      return PARSER;
    }

    @java.lang.Override
    public io.confluent.shaded.com.google.protobuf.Parser<ApiStatusKey> getParserForType() {
      return PARSER;
    }

    @java.lang.Override
    public io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only view implemented by the message and its Builder; each has method reports whether
   * that member is the one set, and each plain getter returns the member type's default instance
   * when it is not.
   */
  public interface ApiStatusMessageOrBuilder extends
      // @@protoc_insertion_point(interface_extends:databalancer.ApiStatusMessage)
      io.confluent.shaded.com.google.protobuf.MessageOrBuilder {

    /**
     * <code>.databalancer.BrokerRemovalStateRecordProto removeBrokerStatus = 1;</code>
     */
    boolean hasRemoveBrokerStatus();
    /**
     * <code>.databalancer.BrokerRemovalStateRecordProto removeBrokerStatus = 1;</code>
     */
    io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto getRemoveBrokerStatus();
    /**
     * <code>.databalancer.BrokerRemovalStateRecordProto removeBrokerStatus = 1;</code>
     */
    io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProtoOrBuilder getRemoveBrokerStatusOrBuilder();

    /**
     * <code>.databalancer.AddBrokerStatus addBrokerStatus = 2;</code>
     */
    boolean hasAddBrokerStatus();
    /**
     * <code>.databalancer.AddBrokerStatus addBrokerStatus = 2;</code>
     */
    io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus getAddBrokerStatus();
    /**
     * <code>.databalancer.AddBrokerStatus addBrokerStatus = 2;</code>
     */
    io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatusOrBuilder getAddBrokerStatusOrBuilder();

    /**
     * Reports which member is set, or DATABALANCER_NOT_SET when neither is.
     */
    public ApiStatusMessage.DatabalancerCase getDatabalancerCase();
  }
  /**
   * Protobuf type {@code databalancer.ApiStatusMessage}
   */
  public  static final class ApiStatusMessage extends
      io.confluent.shaded.com.google.protobuf.GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:databalancer.ApiStatusMessage)
      ApiStatusMessageOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use ApiStatusMessage.newBuilder() to construct.
    private ApiStatusMessage(io.confluent.shaded.com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
      // Fields are filled in afterwards by Builder.buildPartial, while the superclass constructor
      // takes over the builder's unknown fields.
      super(builder);
    }
    /**
     * Empty message: databalancerCase_ stays 0, meaning nothing is set, and databalancer_ stays
     * null.
     */
    private ApiStatusMessage() {
    }

    @java.lang.Override
    @SuppressWarnings({"unused"})
    protected java.lang.Object newInstance(
        UnusedPrivateParameter unused) {
      // Returns a new empty message with no member set.
      return new ApiStatusMessage();
    }

    @java.lang.Override
    public final io.confluent.shaded.com.google.protobuf.UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    private ApiStatusMessage(
        io.confluent.shaded.com.google.protobuf.CodedInputStream input,
        io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException {
      // Starts from the empty state, so a message with no tags parses to the same content as the
      // default instance.
      this();
      if (extensionRegistry == null) {
        throw new java.lang.NullPointerException();
      }
      io.confluent.shaded.com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          io.confluent.shaded.com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // Tags 10 and 18 are fields 1 and 2 with wire type 2, length-delimited, i.e. the removal
          // record and the add-broker status as embedded messages.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // If the removal record was already read, the new copy is merged into the earlier
              // one through a builder, so repeated occurrences of the same member combine; if the
              // add-broker status was set before, it is simply replaced.
              io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto.Builder subBuilder = null;
              if (databalancerCase_ == 1) {
                subBuilder = ((io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto) databalancer_).toBuilder();
              }
              databalancer_ =
                  input.readMessage(io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom((io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto) databalancer_);
                // buildPartial is used so that the merged record is kept even if it would fail an
                // initialization check.
                databalancer_ = subBuilder.buildPartial();
              }
              // Set after reading, so when both members appear the later one wins and the earlier
              // one is dropped; e.g. field 1 followed by field 2 leaves ADDBROKERSTATUS.
              databalancerCase_ = 1;
              break;
            }
            case 18: {
              // Same handling for the add-broker status: merged into an earlier add-broker status,
              // otherwise it replaces whatever member was set.
              io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus.Builder subBuilder = null;
              if (databalancerCase_ == 2) {
                subBuilder = ((io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus) databalancer_).toBuilder();
              }
              databalancer_ =
                  input.readMessage(io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom((io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus) databalancer_);
                databalancer_ = subBuilder.buildPartial();
              }
              // From here on the removal record, if one was read earlier, is no longer reachable
              // through the getters.
              databalancerCase_ = 2;
              break;
            }
          }
        }
      } catch (io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException e) {
        // The partly filled message, possibly with one member already set, is attached to the
        // exception.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs even on failure, so a partial message has a built unknown-field set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final io.confluent.shaded.com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Served from the outer static field filled in by the static block.
      return io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.internal_static_databalancer_ApiStatusMessage_descriptor;
    }

    @java.lang.Override
    protected io.confluent.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds the accessor names from the static block, including the one for the oneof, to this
      // class and its Builder.
      return io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.internal_static_databalancer_ApiStatusMessage_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage.class, io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage.Builder.class);
    }

    /**
     * Holds the field number of the set member, 1 or 2, or 0 for none; databalancer_ below holds
     * that member as an Object, and getters cast it by checking this number, so the two must
     * always change together.
     */
    private int databalancerCase_ = 0;
    private java.lang.Object databalancer_;
    /**
     * Its numbers equal the field numbers, so forNumber(databalancerCase_) turns the stored int
     * straight into a case.
     */
    public enum DatabalancerCase
        implements io.confluent.shaded.com.google.protobuf.Internal.EnumLite,
        io.confluent.shaded.com.google.protobuf.AbstractMessageLite.InternalOneOfEnum {
      REMOVEBROKERSTATUS(1),
      ADDBROKERSTATUS(2),
      DATABALANCER_NOT_SET(0);
      private final int value;
      private DatabalancerCase(int value) {
        this.value = value;
      }
      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @java.lang.Deprecated
      public static DatabalancerCase valueOf(int value) {
        return forNumber(value);
      }

      /**
       * There is no unrecognized constant here: only 0, 1 and 2 map, anything else gives null, and
       * the stored case is only ever assigned one of those three values.
       */
      public static DatabalancerCase forNumber(int value) {
        switch (value) {
          case 1: return REMOVEBROKERSTATUS;
          case 2: return ADDBROKERSTATUS;
          case 0: return DATABALANCER_NOT_SET;
          default: return null;
        }
      }
      public int getNumber() {
        return this.value;
      }
    };

    public DatabalancerCase
    getDatabalancerCase() {
      // Derived from the int on each call; no enum value is stored.
      return DatabalancerCase.forNumber(
          databalancerCase_);
    }

    public static final int REMOVEBROKERSTATUS_FIELD_NUMBER = 1;
    /**
     * <code>.databalancer.BrokerRemovalStateRecordProto removeBrokerStatus = 1;</code>
     */
    @java.lang.Override
    public boolean hasRemoveBrokerStatus() {
      // True only while the removal record is the set member.
      return databalancerCase_ == 1;
    }
    /**
     * <code>.databalancer.BrokerRemovalStateRecordProto removeBrokerStatus = 1;</code>
     */
    @java.lang.Override
    public io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto getRemoveBrokerStatus() {
      // When the other member or none is set, returns the record's default instance rather than
      // null, so calls can be chained without checks; hasRemoveBrokerStatus tells an absent record
      // from an empty one.
      if (databalancerCase_ == 1) {
         return (io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto) databalancer_;
      }
      return io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto.getDefaultInstance();
    }
    /**
     * <code>.databalancer.BrokerRemovalStateRecordProto removeBrokerStatus = 1;</code>
     */
    @java.lang.Override
    public io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProtoOrBuilder getRemoveBrokerStatusOrBuilder() {
      // On a built message the read-only view is the stored record itself, with the same
      // default-instance fallback.
      if (databalancerCase_ == 1) {
         return (io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto) databalancer_;
      }
      return io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto.getDefaultInstance();
    }

    public static final int ADDBROKERSTATUS_FIELD_NUMBER = 2;
    /**
     * <code>.databalancer.AddBrokerStatus addBrokerStatus = 2;</code>
     */
    @java.lang.Override
    public boolean hasAddBrokerStatus() {
      // True only while the add-broker status is the set member.
      return databalancerCase_ == 2;
    }
    /**
     * <code>.databalancer.AddBrokerStatus addBrokerStatus = 2;</code>
     */
    @java.lang.Override
    public io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus getAddBrokerStatus() {
      // Returns the add-broker status's default instance whenever member 2 is not set.
      if (databalancerCase_ == 2) {
         return (io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus) databalancer_;
      }
      return io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus.getDefaultInstance();
    }
    /**
     * <code>.databalancer.AddBrokerStatus addBrokerStatus = 2;</code>
     */
    @java.lang.Override
    public io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatusOrBuilder getAddBrokerStatusOrBuilder() {
      // Returns the stored status as its own read-only view, or its default instance.
      if (databalancerCase_ == 2) {
         return (io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus) databalancer_;
      }
      return io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus.getDefaultInstance();
    }

    private byte memoizedIsInitialized = -1;
    @java.lang.Override
    public final boolean isInitialized() {
      // No required fields exist at this level and nested members are not checked here, so the
      // result always ends up true.
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @java.lang.Override
    public void writeTo(io.confluent.shaded.com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // At most one branch runs, since the case holds a single value; unlike scalars, a set member
      // is written even when it is empty, so an empty add-broker status still costs two bytes, tag
      // 18 and length 0.
      if (databalancerCase_ == 1) {
        output.writeMessage(1, (io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto) databalancer_);
      }
      if (databalancerCase_ == 2) {
        output.writeMessage(2, (io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus) databalancer_);
      }
      // Unknown fields follow the set member, as in the key type.
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSize;
      // Cached after the first call, which holds because the member and its case do not change
      // after construction.
      if (size != -1) return size;

      size = 0;
      // Adds the tag, the length prefix and the embedded message's own size for whichever member
      // is set, mirroring writeTo.
      if (databalancerCase_ == 1) {
        size += io.confluent.shaded.com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, (io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto) databalancer_);
      }
      if (databalancerCase_ == 2) {
        size += io.confluent.shaded.com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, (io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus) databalancer_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage)) {
        return super.equals(obj);
      }
      io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage other = (io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage) obj;

      // Cases are compared first, so a message holding an empty removal record differs from one
      // with nothing set, even though getRemoveBrokerStatus returns equal default instances for
      // both.
      if (!getDatabalancerCase().equals(other.getDatabalancerCase())) return false;
      // Only the set member is compared; with nothing set, only the unknown fields remain to
      // check.
      switch (databalancerCase_) {
        case 1:
          if (!getRemoveBrokerStatus()
              .equals(other.getRemoveBrokerStatus())) return false;
          break;
        case 2:
          if (!getAddBrokerStatus()
              .equals(other.getAddBrokerStatus())) return false;
          break;
        case 0:
        default:
      }
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @java.lang.Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      // Mixes in the field number and hash of the set member only, so the same content in a
      // different member hashes differently, matching equals.
      switch (databalancerCase_) {
        case 1:
          hash = (37 * hash) + REMOVEBROKERSTATUS_FIELD_NUMBER;
          hash = (53 * hash) + getRemoveBrokerStatus().hashCode();
          break;
        case 2:
          hash = (37 * hash) + ADDBROKERSTATUS_FIELD_NUMBER;
          hash = (53 * hash) + getAddBrokerStatus().hashCode();
          break;
        case 0:
        default:
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage parseFrom(
        java.nio.ByteBuffer data)
        throws io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException {
      // All parseFrom variants delegate to PARSER, which runs the parsing constructor; the
      // in-memory forms throw InvalidProtocolBufferException on malformed input.
      return PARSER.parseFrom(data);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage parseFrom(
        java.nio.ByteBuffer data,
        io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage parseFrom(
        io.confluent.shaded.com.google.protobuf.ByteString data)
        throws io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage parseFrom(
        io.confluent.shaded.com.google.protobuf.ByteString data,
        io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage parseFrom(byte[] data)
        throws io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage parseFrom(
        byte[] data,
        io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      // The stream forms keep an IOException from the stream distinct from a protocol error.
      return io.confluent.shaded.com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage parseFrom(
        java.io.InputStream input,
        io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return io.confluent.shaded.com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a varint length prefix and then exactly that many bytes; returns null at end of
      // stream.
      return io.confluent.shaded.com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage parseDelimitedFrom(
        java.io.InputStream input,
        io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return io.confluent.shaded.com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage parseFrom(
        io.confluent.shaded.com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return io.confluent.shaded.com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage parseFrom(
        io.confluent.shaded.com.google.protobuf.CodedInputStream input,
        io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return io.confluent.shaded.com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @java.lang.Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Starts from the default instance, which toBuilder turns into an empty Builder.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage prototype) {
      // Copies the prototype's set member, if any, and its unknown fields into a fresh builder.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @java.lang.Override
    public Builder toBuilder() {
      // The default instance has no member set, so a new Builder already matches it.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @java.lang.Override
    protected Builder newBuilderForType(
        io.confluent.shaded.com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
      // Builder tied to a parent builder so edits can be reported upward when this message is
      // itself nested.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code databalancer.ApiStatusMessage}
     */
    public static final class Builder extends
        io.confluent.shaded.com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:databalancer.ApiStatusMessage)
        io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessageOrBuilder {
      public static final io.confluent.shaded.com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        // Same file-level descriptor as the message class.
        return io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.internal_static_databalancer_ApiStatusMessage_descriptor;
      }

      @java.lang.Override
      protected io.confluent.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        // Lets reflective setters reach this Builder's methods, including the oneof's case getter
        // and clearer.
        return io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.internal_static_databalancer_ApiStatusMessage_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage.class, io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage.Builder.class);
      }

      // Construct using ApiStatusMessage.newBuilder()
      private Builder() {
        // The hook's body is empty here; nested field builders are created lazily by the
        // getXBuilder methods instead.
        maybeForceBuilderInitialization();
      }

      private Builder(
          io.confluent.shaded.com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (io.confluent.shaded.com.google.protobuf.GeneratedMessageV3
                .alwaysUseFieldBuilders) {
        }
      }
      @java.lang.Override
      public Builder clear() {
        // The superclass clears the unknown fields; then case and value are reset together so that
        // no member is set.
        super.clear();
        databalancerCase_ = 0;
        databalancer_ = null;
        return this;
      }

      @java.lang.Override
      public io.confluent.shaded.com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.internal_static_databalancer_ApiStatusMessage_descriptor;
      }

      @java.lang.Override
      public io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage getDefaultInstanceForType() {
        // Defaults come from the message's shared default instance.
        return io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage.getDefaultInstance();
      }

      @java.lang.Override
      public io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage build() {
        // Adds the initialization check on top of buildPartial, which for this type always passes.
        io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @java.lang.Override
      public io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage buildPartial() {
        io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage result = new io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage(this);
        // For the set member, the value is taken from its field builder if one exists, i.e. if
        // getRemoveBrokerStatusBuilder was called, and otherwise straight from databalancer_; the
        // nested build() applies that message's own checks.
        if (databalancerCase_ == 1) {
          if (removeBrokerStatusBuilder_ == null) {
            result.databalancer_ = databalancer_;
          } else {
            result.databalancer_ = removeBrokerStatusBuilder_.build();
          }
        }
        // Same choice for the add-broker status; only one of these two branches can run for a
        // given case.
        if (databalancerCase_ == 2) {
          if (addBrokerStatusBuilder_ == null) {
            result.databalancer_ = databalancer_;
          } else {
            result.databalancer_ = addBrokerStatusBuilder_.build();
          }
        }
        // The case is copied last; a builder with case 0 produces a message with nothing set and a
        // null value.
        result.databalancerCase_ = databalancerCase_;
        onBuilt();
        return result;
      }

      @java.lang.Override
      public Builder clone() {
        // This and the following overrides only narrow the return type so calls can be chained.
        return super.clone();
      }
      @java.lang.Override
      public Builder setField(
          io.confluent.shaded.com.google.protobuf.Descriptors.FieldDescriptor field,
          java.lang.Object value) {
        return super.setField(field, value);
      }
      @java.lang.Override
      public Builder clearField(
          io.confluent.shaded.com.google.protobuf.Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @java.lang.Override
      public Builder clearOneof(
          io.confluent.shaded.com.google.protobuf.Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @java.lang.Override
      public Builder setRepeatedField(
          io.confluent.shaded.com.google.protobuf.Descriptors.FieldDescriptor field,
          int index, java.lang.Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @java.lang.Override
      public Builder addRepeatedField(
          io.confluent.shaded.com.google.protobuf.Descriptors.FieldDescriptor field,
          java.lang.Object value) {
        return super.addRepeatedField(field, value);
      }
      @java.lang.Override
      public Builder mergeFrom(io.confluent.shaded.com.google.protobuf.Message other) {
        // Same-type messages use the typed merge below; other messages take the superclass's
        // descriptor-driven path.
        if (other instanceof io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage) {
          return mergeFrom((io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage other) {
        // Merging the default instance changes nothing, so it returns at once.
        if (other == io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage.getDefaultInstance()) return this;
        // Only the member set in other is merged, and doing so switches this builder to that
        // member, dropping the other one if it was set; with nothing set in other only the unknown
        // fields are merged.
        switch (other.getDatabalancerCase()) {
          case REMOVEBROKERSTATUS: {
            mergeRemoveBrokerStatus(other.getRemoveBrokerStatus());
            break;
          }
          case ADDBROKERSTATUS: {
            mergeAddBrokerStatus(other.getAddBrokerStatus());
            break;
          }
          case DATABALANCER_NOT_SET: {
            break;
          }
        }
        // Unknown fields of other are added to this builder's set.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @java.lang.Override
      public final boolean isInitialized() {
        // Always true, matching the message's own check.
        return true;
      }

      @java.lang.Override
      public Builder mergeFrom(
          io.confluent.shaded.com.google.protobuf.CodedInputStream input,
          io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage parsedMessage = null;
        try {
          // Parses a complete message and merges it in; on failure the finally block still merges
          // the partial message before the error, unwrapped to its underlying IOException where
          // there is one, propagates.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Same case and value pair as in the message, except that once a member's field builder
       * exists, that builder holds the value and databalancer_ is set to null.
       */
      private int databalancerCase_ = 0;
      private java.lang.Object databalancer_;
      public DatabalancerCase
          getDatabalancerCase() {
        // Derived from the stored int on each call.
        return DatabalancerCase.forNumber(
            databalancerCase_);
      }

      /**
       * Clears whichever member is set by resetting case and value together; the field builder
       * objects themselves are left as they are.
       */
      public Builder clearDatabalancer() {
        databalancerCase_ = 0;
        databalancer_ = null;
        onChanged();
        return this;
      }


      /**
       * Created lazily by getRemoveBrokerStatusFieldBuilder; while it is non-null and the case is
       * 1, it, not databalancer_, holds the removal record.
       */
      private io.confluent.shaded.com.google.protobuf.SingleFieldBuilderV3<
          io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto, io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto.Builder, io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProtoOrBuilder> removeBrokerStatusBuilder_;
      /**
       * <code>.databalancer.BrokerRemovalStateRecordProto removeBrokerStatus = 1;</code>
       */
      @java.lang.Override
      public boolean hasRemoveBrokerStatus() {
        return databalancerCase_ == 1;
      }
      /**
       * <code>.databalancer.BrokerRemovalStateRecordProto removeBrokerStatus = 1;</code>
       */
      @java.lang.Override
      public io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto getRemoveBrokerStatus() {
        // Two storage modes: without a field builder the record is databalancer_ itself, with one
        // it is the field builder's current message; either way the default instance stands in
        // when member 1 is not set.
        if (removeBrokerStatusBuilder_ == null) {
          if (databalancerCase_ == 1) {
            return (io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto) databalancer_;
          }
          return io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto.getDefaultInstance();
        } else {
          if (databalancerCase_ == 1) {
            return removeBrokerStatusBuilder_.getMessage();
          }
          return io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto.getDefaultInstance();
        }
      }
      /**
       * <code>.databalancer.BrokerRemovalStateRecordProto removeBrokerStatus = 1;</code>
       */
      public Builder setRemoveBrokerStatus(io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto value) {
        // Replaces whatever member was set; without a field builder the value is stored directly
        // and null is rejected, with one it is handed to that builder instead.
        if (removeBrokerStatusBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          databalancer_ = value;
          onChanged();
        } else {
          removeBrokerStatusBuilder_.setMessage(value);
        }
        // The case is set last in both paths, so the add-broker status, if it was set, is no
        // longer reachable.
        databalancerCase_ = 1;
        return this;
      }
      /**
       * <code>.databalancer.BrokerRemovalStateRecordProto removeBrokerStatus = 1;</code>
       */
      public Builder setRemoveBrokerStatus(
          io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto.Builder builderForValue) {
        // The builder passed in is built at once, so later edits to it do not reach this message.
        if (removeBrokerStatusBuilder_ == null) {
          databalancer_ = builderForValue.build();
          onChanged();
        } else {
          removeBrokerStatusBuilder_.setMessage(builderForValue.build());
        }
        databalancerCase_ = 1;
        return this;
      }
      /**
       * <code>.databalancer.BrokerRemovalStateRecordProto removeBrokerStatus = 1;</code>
       */
      public Builder mergeRemoveBrokerStatus(io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto value) {
        // Merges field by field only when the removal record is already the set member and is not
        // the shared default instance; in every other case value simply replaces the current
        // member.
        if (removeBrokerStatusBuilder_ == null) {
          if (databalancerCase_ == 1 &&
              databalancer_ != io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto.getDefaultInstance()) {
            databalancer_ = io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto.newBuilder((io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto) databalancer_)
                .mergeFrom(value).buildPartial();
          } else {
            databalancer_ = value;
          }
          onChanged();
        } else {
          // With a field builder, the same rule applies: merge into it when member 1 is set,
          // otherwise overwrite its content with value.
          if (databalancerCase_ == 1) {
            removeBrokerStatusBuilder_.mergeFrom(value);
          } else {
            removeBrokerStatusBuilder_.setMessage(value);
          }
        }
        // In all paths the removal record becomes the set member.
        databalancerCase_ = 1;
        return this;
      }
      /**
       * <code>.databalancer.BrokerRemovalStateRecordProto removeBrokerStatus = 1;</code>
       */
      public Builder clearRemoveBrokerStatus() {
        // Acts only while the removal record is the set member, so calling it while the add-broker
        // status is set leaves that status alone.
        if (removeBrokerStatusBuilder_ == null) {
          if (databalancerCase_ == 1) {
            databalancerCase_ = 0;
            databalancer_ = null;
            onChanged();
          }
        } else {
          if (databalancerCase_ == 1) {
            databalancerCase_ = 0;
            databalancer_ = null;
          }
          // With a field builder, that builder's content is cleared whether or not member 1 was
          // set.
          removeBrokerStatusBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>.databalancer.BrokerRemovalStateRecordProto removeBrokerStatus = 1;</code>
       */
      public io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto.Builder getRemoveBrokerStatusBuilder() {
        // Returns a mutable nested builder; calling it makes the removal record the set member
        // even if nothing is changed afterwards, replacing any add-broker status.
        return getRemoveBrokerStatusFieldBuilder().getBuilder();
      }
      /**
       * <code>.databalancer.BrokerRemovalStateRecordProto removeBrokerStatus = 1;</code>
       */
      @java.lang.Override
      public io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProtoOrBuilder getRemoveBrokerStatusOrBuilder() {
        // Prefers the field builder's live view while member 1 is set, otherwise falls back to the
        // stored record or the default instance.
        if ((databalancerCase_ == 1) && (removeBrokerStatusBuilder_ != null)) {
          return removeBrokerStatusBuilder_.getMessageOrBuilder();
        } else {
          if (databalancerCase_ == 1) {
            return (io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto) databalancer_;
          }
          return io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto.getDefaultInstance();
        }
      }
      /**
       * <code>.databalancer.BrokerRemovalStateRecordProto removeBrokerStatus = 1;</code>
       */
      private io.confluent.shaded.com.google.protobuf.SingleFieldBuilderV3<
          io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto, io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto.Builder, io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProtoOrBuilder> 
          getRemoveBrokerStatusFieldBuilder() {
        // Creates the field builder on first use, seeded with the current record, or with its
        // default instance if another member or none was set.
        if (removeBrokerStatusBuilder_ == null) {
          if (!(databalancerCase_ == 1)) {
            databalancer_ = io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto.getDefaultInstance();
          }
          // getParentForChildren and isClean() link the nested builder to this one, so edits made
          // through it mark this builder as changed.
          removeBrokerStatusBuilder_ = new io.confluent.shaded.com.google.protobuf.SingleFieldBuilderV3<
              io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto, io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto.Builder, io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProtoOrBuilder>(
                  (io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto) databalancer_,
                  getParentForChildren(),
                  isClean());
          // From here on the field builder owns the value; databalancer_ is nulled so the two
          // cannot disagree.
          databalancer_ = null;
        }
        // Selecting the builder selects the member, which is why getRemoveBrokerStatusBuilder
        // alone switches the case to 1.
        databalancerCase_ = 1;
        onChanged();;
        return removeBrokerStatusBuilder_;
      }

      /**
       * Created lazily by getAddBrokerStatusFieldBuilder; while it is non-null and the case is 2,
       * it holds the add-broker status instead of databalancer_.
       */
      private io.confluent.shaded.com.google.protobuf.SingleFieldBuilderV3<
          io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus, io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus.Builder, io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatusOrBuilder> addBrokerStatusBuilder_;
      /**
       * <code>.databalancer.AddBrokerStatus addBrokerStatus = 2;</code>
       */
      @java.lang.Override
      public boolean hasAddBrokerStatus() {
        return databalancerCase_ == 2;
      }
      /**
       * <code>.databalancer.AddBrokerStatus addBrokerStatus = 2;</code>
       */
      @java.lang.Override
      public io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus getAddBrokerStatus() {
        // Reads from databalancer_ or from the field builder, returning the default instance
        // whenever member 2 is not set.
        if (addBrokerStatusBuilder_ == null) {
          if (databalancerCase_ == 2) {
            return (io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus) databalancer_;
          }
          return io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus.getDefaultInstance();
        } else {
          if (databalancerCase_ == 2) {
            return addBrokerStatusBuilder_.getMessage();
          }
          return io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus.getDefaultInstance();
        }
      }
      /**
       * <code>.databalancer.AddBrokerStatus addBrokerStatus = 2;</code>
       */
      public Builder setAddBrokerStatus(io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus value) {
        // Replaces whatever member was set with the given status; null is rejected when no field
        // builder exists.
        if (addBrokerStatusBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          databalancer_ = value;
          onChanged();
        } else {
          addBrokerStatusBuilder_.setMessage(value);
        }
        databalancerCase_ = 2;
        return this;
      }
      /**
       * <code>.databalancer.AddBrokerStatus addBrokerStatus = 2;</code>
       */
      public Builder setAddBrokerStatus(
          io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus.Builder builderForValue) {
        // Builds the passed builder immediately, taking a snapshot of its current state.
        if (addBrokerStatusBuilder_ == null) {
          databalancer_ = builderForValue.build();
          onChanged();
        } else {
          addBrokerStatusBuilder_.setMessage(builderForValue.build());
        }
        databalancerCase_ = 2;
        return this;
      }
      /**
       * <code>.databalancer.AddBrokerStatus addBrokerStatus = 2;</code>
       */
      public Builder mergeAddBrokerStatus(io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus value) {
        // Merges only into an existing, non-default add-broker status; otherwise value replaces
        // the current member, including a removal record.
        if (addBrokerStatusBuilder_ == null) {
          if (databalancerCase_ == 2 &&
              databalancer_ != io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus.getDefaultInstance()) {
            databalancer_ = io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus.newBuilder((io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus) databalancer_)
                .mergeFrom(value).buildPartial();
          } else {
            databalancer_ = value;
          }
          onChanged();
        } else {
          // With a field builder, merges into it when member 2 is set, otherwise overwrites its
          // content.
          if (databalancerCase_ == 2) {
            addBrokerStatusBuilder_.mergeFrom(value);
          } else {
            addBrokerStatusBuilder_.setMessage(value);
          }
        }
        databalancerCase_ = 2;
        return this;
      }
      /**
       * <code>.databalancer.AddBrokerStatus addBrokerStatus = 2;</code>
       */
      public Builder clearAddBrokerStatus() {
        // Acts only while the add-broker status is the set member; a set removal record is left
        // untouched.
        if (addBrokerStatusBuilder_ == null) {
          if (databalancerCase_ == 2) {
            databalancerCase_ = 0;
            databalancer_ = null;
            onChanged();
          }
        } else {
          if (databalancerCase_ == 2) {
            databalancerCase_ = 0;
            databalancer_ = null;
          }
          // The field builder, if any, is cleared regardless of the case.
          addBrokerStatusBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>.databalancer.AddBrokerStatus addBrokerStatus = 2;</code>
       */
      public io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus.Builder getAddBrokerStatusBuilder() {
        // Returns a mutable nested builder and makes the add-broker status the set member,
        // replacing any removal record.
        return getAddBrokerStatusFieldBuilder().getBuilder();
      }
      /**
       * <code>.databalancer.AddBrokerStatus addBrokerStatus = 2;</code>
       */
      @java.lang.Override
      public io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatusOrBuilder getAddBrokerStatusOrBuilder() {
        // Uses the field builder's live view while member 2 is set, otherwise the stored status or
        // its default instance.
        if ((databalancerCase_ == 2) && (addBrokerStatusBuilder_ != null)) {
          return addBrokerStatusBuilder_.getMessageOrBuilder();
        } else {
          if (databalancerCase_ == 2) {
            return (io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus) databalancer_;
          }
          return io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus.getDefaultInstance();
        }
      }
      /**
       * <code>.databalancer.AddBrokerStatus addBrokerStatus = 2;</code>
       */
      private io.confluent.shaded.com.google.protobuf.SingleFieldBuilderV3<
          io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus, io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus.Builder, io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatusOrBuilder> 
          getAddBrokerStatusFieldBuilder() {
        // Seeds a new field builder with the current status, or with its default instance if
        // member 2 was not set, then hands ownership to it.
        if (addBrokerStatusBuilder_ == null) {
          if (!(databalancerCase_ == 2)) {
            databalancer_ = io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus.getDefaultInstance();
          }
          addBrokerStatusBuilder_ = new io.confluent.shaded.com.google.protobuf.SingleFieldBuilderV3<
              io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus, io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus.Builder, io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatusOrBuilder>(
                  (io.confluent.shaded.io.confluent.databalancer.record.AddBroker.AddBrokerStatus) databalancer_,
                  getParentForChildren(),
                  isClean());
          // databalancer_ is nulled because the field builder now holds the value.
          databalancer_ = null;
        }
        // Selecting the builder selects member 2, dropping a removal record that was set.
        databalancerCase_ = 2;
        onChanged();;
        return addBrokerStatusBuilder_;
      }
      @java.lang.Override
      public final Builder setUnknownFields(
          final io.confluent.shaded.com.google.protobuf.UnknownFieldSet unknownFields) {
        // Final override that only narrows the return type for chaining.
        return super.setUnknownFields(unknownFields);
      }

      @java.lang.Override
      public final Builder mergeUnknownFields(
          final io.confluent.shaded.com.google.protobuf.UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:databalancer.ApiStatusMessage)
    }

    // @@protoc_insertion_point(class_scope:databalancer.ApiStatusMessage)
    private static final io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage DEFAULT_INSTANCE;
    static {
      // Built by the no-argument constructor, so it has no member set; newBuilder, toBuilder and
      // the typed mergeFrom all compare against or start from this object.
      DEFAULT_INSTANCE = new io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage();
    }

    public static io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final io.confluent.shaded.com.google.protobuf.Parser<ApiStatusMessage>
        PARSER = new io.confluent.shaded.com.google.protobuf.AbstractParser<ApiStatusMessage>() {
      @java.lang.Override
      public ApiStatusMessage parsePartialFrom(
          io.confluent.shaded.com.google.protobuf.CodedInputStream input,
          io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException {
        // Just runs the parsing constructor; the parseFrom methods add the initialization check on
        // top.
        return new ApiStatusMessage(input, extensionRegistry);
      }
    };

    public static io.confluent.shaded.com.google.protobuf.Parser<ApiStatusMessage> parser() {
      // Lets callers parse without naming the concrete type.
      return PARSER;
    }

    @java.lang.Override
    public io.confluent.shaded.com.google.protobuf.Parser<ApiStatusMessage> getParserForType() {
      return PARSER;
    }

    @java.lang.Override
    public io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Descriptors and accessor tables for both messages, assigned once by the static block below and
   * read by every getDescriptor and internalGetFieldAccessorTable in the nested classes.
   */
  private static final io.confluent.shaded.com.google.protobuf.Descriptors.Descriptor
    internal_static_databalancer_ApiStatusKey_descriptor;
  private static final 
    io.confluent.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_databalancer_ApiStatusKey_fieldAccessorTable;
  private static final io.confluent.shaded.com.google.protobuf.Descriptors.Descriptor
    internal_static_databalancer_ApiStatusMessage_descriptor;
  private static final 
    io.confluent.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_databalancer_ApiStatusMessage_fieldAccessorTable;

  /**
   * File-level descriptor from which the enum and both message descriptors are looked up by
   * position.
   */
  public static io.confluent.shaded.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Assigned once in the static block; it is not final, but no shown code reassigns it.
   */
  private static  io.confluent.shaded.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized schema for this file, split into string chunks and parsed when the class loads.
    String[] descriptorData = {
      "\n\034databalancer/ApiStatus.proto\022\014databala" +
      "ncer\032\034databalancer/AddBroker.proto\032\037data" +
      "balancer/RemoveBroker.proto\"K\n\014ApiStatusK" +
      "ey\022)\n\nconfigType\030\001 \001(\0162\025.databalancer.Ap" +
      "iType\022\020\n\010brokerId\030\002 \001(\005\"\247\001\n\020ApiStatusMes" +
      "sage\022I\n\022removeBrokerStatus\030\001 \001(\0132+.datab" +
      "alancer.BrokerRemovalStateRecordProtoH\000\022" +
      "8\n\017addBrokerStatus\030\002 \001(\0132\035.databalancer." +
      "AddBrokerStatusH\000B\016\n\014databalancer*,\n\007ApiT" +
      "ype\022\021\n\rREMOVE_BROKER\020\000\022\016\n\nADD_BROKER\020\001B\"" +
      "\n io.confluent.databalancer.recordb\006prot" +
      "o3"
    };
    // Builds the file descriptor from that data and resolves its type references against the
    // AddBroker and RemoveBroker file descriptors, so those classes load first; invalid data would
    // make loading this class fail.
    descriptor = io.confluent.shaded.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new io.confluent.shaded.com.google.protobuf.Descriptors.FileDescriptor[] {
          io.confluent.shaded.io.confluent.databalancer.record.AddBroker.getDescriptor(),
          io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.getDescriptor(),
        });
    // Index 0 is ApiStatusKey and index 1 is ApiStatusMessage, following the order of message
    // types in the schema; the enum is looked up separately in ApiType.getDescriptor.
    internal_static_databalancer_ApiStatusKey_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The names are the capitalized field names; reflection uses them to find methods such as
    // getConfigType and setBrokerId, so they must match the accessors above.
    internal_static_databalancer_ApiStatusKey_fieldAccessorTable = new
      io.confluent.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_databalancer_ApiStatusKey_descriptor,
        new String[] { "ConfigType", "BrokerId", });
    internal_static_databalancer_ApiStatusMessage_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // Also lists the oneof name Databalancer, which reflection maps to getDatabalancerCase and
    // clearDatabalancer.
    internal_static_databalancer_ApiStatusMessage_fieldAccessorTable = new
      io.confluent.shaded.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_databalancer_ApiStatusMessage_descriptor,
        new String[] { "RemoveBrokerStatus", "AddBrokerStatus", "Databalancer", });
    // Touches each dependency's descriptor again so both classes are initialized together with
    // this one.
    io.confluent.shaded.io.confluent.databalancer.record.AddBroker.getDescriptor();
    io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
