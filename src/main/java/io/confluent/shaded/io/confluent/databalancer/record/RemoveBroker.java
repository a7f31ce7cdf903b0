package io.confluent.shaded.io.confluent.databalancer.record;

import io.confluent.shaded.com.google.protobuf.AbstractParser;
import io.confluent.shaded.com.google.protobuf.ByteString;
import io.confluent.shaded.com.google.protobuf.CodedInputStream;
import io.confluent.shaded.com.google.protobuf.CodedOutputStream;
import io.confluent.shaded.com.google.protobuf.Descriptors;
import io.confluent.shaded.com.google.protobuf.ExtensionRegistry;
import io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite;
import io.confluent.shaded.com.google.protobuf.GeneratedMessageV3;
import io.confluent.shaded.com.google.protobuf.Internal;
import io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException;
import io.confluent.shaded.com.google.protobuf.Message;
import io.confluent.shaded.com.google.protobuf.MessageOrBuilder;
import io.confluent.shaded.com.google.protobuf.Parser;
import io.confluent.shaded.com.google.protobuf.ProtocolMessageEnum;
import io.confluent.shaded.com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class RemoveBroker {

  private static final Descriptors.Descriptor internal_static_databalancer_BrokerRemovalStateRecordProto_descriptor;
  private static final GeneratedMessageV3.FieldAccessorTable internal_static_databalancer_BrokerRemovalStateRecordProto_fieldAccessorTable;
  private static Descriptors.FileDescriptor descriptor;

  static {
    String[] descriptorData = {
        "\n\u001fdatabalancer/RemoveBroker.proto\u0012\fdatabalancer\"\u00af\u0001\n" +
            "\u001dBrokerRemovalStateRecordProto\u0012\u000f\n" +
            "\u0007version\u0018\u0001 \u0001(\u0005\u0012\u0010\n" +
            "\bbrokerId\u0018\u0002 \u0001(\u0005\u0012\r\n" +
            "\u0005error\u0018\u0003 \u0001(\t\u00121\n" +
            "\rremoval_state\u0018\u0004 \u0001(\u000e2\u001a.databalancer.RemovalState\u0012\u0011\n" +
            "\tstartTime\u0018\u0005 \u0001(\u0003\u0012\u0016\n" +
            "\u000elastUpdateTime\u0018\u0006 \u0001(\u0003*\u0084\u0003\n" +
            "\fRemovalState\u0012&\n" +
            "\"initial_plan_computation_initiated\u0010\u0000\u0012#\n" +
            "\u001finitial_plan_computation_failed\u0010\u0001\u0012\u001d\n" +
            "\u0019broker_shutdown_initiated\u0010\u0002\u0012\u001a\n" +
            "\u0016broker_shutdown_failed\u0010\u0003\u0012\u001c\n" +
            "\u0018broker_shutdown_canceled\u0010\u000b\u0012\u001e\n" +
            "\u001aplan_computation_initiated\u0010\u0004\u0012\u001b\n" +
            "\u0017plan_computation_failed\u0010\u0005\u0012\u001d\n" +
            "\u0019plan_computation_canceled\u0010\u0006\u0012\u001c\n" +
            "\u0018plan_execution_initiated\u0010\u0007\u0012\u0019\n" +
            "\u0015plan_execution_failed\u0010\b\u0012\u001b\n" +
            "\u0017plan_execution_canceled\u0010\t\u0012\u001c\n" +
            "\u0018plan_execution_succeeded\u0010\nB\"\n" +
            " io.confluent.databalancer.recordb\u0006proto3"};
    descriptor = Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
            new Descriptors.FileDescriptor[]{
            });
    internal_static_databalancer_BrokerRemovalStateRecordProto_descriptor =
        getDescriptor().getMessageTypes().get(0);
    internal_static_databalancer_BrokerRemovalStateRecordProto_fieldAccessorTable = new
        GeneratedMessageV3.FieldAccessorTable(
        internal_static_databalancer_BrokerRemovalStateRecordProto_descriptor,
        new String[]{"Version", "BrokerId", "Error", "RemovalState", "StartTime", "LastUpdateTime"});
  }

  private RemoveBroker() {
  }

  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  public enum RemovalState implements ProtocolMessageEnum {
    /**
     * <code>initial_plan_computation_initiated = 0;</code>
     */
    initial_plan_computation_initiated(0),
    /**
     * <code>initial_plan_computation_failed = 1;</code>
     */
    initial_plan_computation_failed(1),
    /**
     * <code>broker_shutdown_initiated = 2;</code>
     */
    broker_shutdown_initiated(2),
    /**
     * <code>broker_shutdown_failed = 3;</code>
     */
    broker_shutdown_failed(3),
    /**
     * <code>broker_shutdown_canceled = 11;</code>
     */
    broker_shutdown_canceled(11),
    /**
     * <code>plan_computation_initiated = 4;</code>
     */
    plan_computation_initiated(4),
    /**
     * <code>plan_computation_failed = 5;</code>
     */
    plan_computation_failed(5),
    /**
     * <code>plan_computation_canceled = 6;</code>
     */
    plan_computation_canceled(6),
    /**
     * <code>plan_execution_initiated = 7;</code>
     */
    plan_execution_initiated(7),
    /**
     * <code>plan_execution_failed = 8;</code>
     */
    plan_execution_failed(8),
    /**
     * <code>plan_execution_canceled = 9;</code>
     */
    plan_execution_canceled(9),
    /**
     * <code>plan_execution_succeeded = 10;</code>
     */
    plan_execution_succeeded(10),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>initial_plan_computation_initiated = 0;</code>
     */
    public static final int initial_plan_computation_initiated_VALUE = 0;
    /**
     * <code>initial_plan_computation_failed = 1;</code>
     */
    public static final int initial_plan_computation_failed_VALUE = 1;
    /**
     * <code>broker_shutdown_initiated = 2;</code>
     */
    public static final int broker_shutdown_initiated_VALUE = 2;
    /**
     * <code>broker_shutdown_failed = 3;</code>
     */
    public static final int broker_shutdown_failed_VALUE = 3;
    /**
     * <code>broker_shutdown_canceled = 11;</code>
     */
    public static final int broker_shutdown_canceled_VALUE = 11;
    /**
     * <code>plan_computation_initiated = 4;</code>
     */
    public static final int plan_computation_initiated_VALUE = 4;
    /**
     * <code>plan_computation_failed = 5;</code>
     */
    public static final int plan_computation_failed_VALUE = 5;
    /**
     * <code>plan_computation_canceled = 6;</code>
     */
    public static final int plan_computation_canceled_VALUE = 6;
    /**
     * <code>plan_execution_initiated = 7;</code>
     */
    public static final int plan_execution_initiated_VALUE = 7;
    /**
     * <code>plan_execution_failed = 8;</code>
     */
    public static final int plan_execution_failed_VALUE = 8;
    /**
     * <code>plan_execution_canceled = 9;</code>
     */
    public static final int plan_execution_canceled_VALUE = 9;
    /**
     * <code>plan_execution_succeeded = 10;</code>
     */
    public static final int plan_execution_succeeded_VALUE = 10;
    private static final Internal.EnumLiteMap<RemovalState>
        internalValueMap =
        new Internal.EnumLiteMap<RemovalState>() {
          public RemovalState findValueByNumber(int number) {
            return RemovalState.forNumber(number);
          }
        };
    private static final RemovalState[] VALUES = values();
    private final int value;

    RemovalState(int value) {
      this.value = value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static RemovalState valueOf(int value) {
      return forNumber(value);
    }

    public static RemovalState forNumber(int value) {
      switch (value) {
        case 0:
          return initial_plan_computation_initiated;
        case 1:
          return initial_plan_computation_failed;
        case 2:
          return broker_shutdown_initiated;
        case 3:
          return broker_shutdown_failed;
        case 4:
          return plan_computation_initiated;
        case 5:
          return plan_computation_failed;
        case 6:
          return plan_computation_canceled;
        case 7:
          return plan_execution_initiated;
        case 8:
          return plan_execution_failed;
        case 9:
          return plan_execution_canceled;
        case 10:
          return plan_execution_succeeded;
        case 11:
          return broker_shutdown_canceled;
        default:
          return null;
      }
    }

    public static Internal.EnumLiteMap<RemovalState> internalGetValueMap() {
      return internalValueMap;
    }

    public static final Descriptors.EnumDescriptor getDescriptor() {
      return RemoveBroker.getDescriptor().getEnumTypes().get(0);
    }

    public static RemovalState valueOf(Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
      }
      if (desc.getIndex() == -1) {
        return UNRECOGNIZED;
      }
      return VALUES[desc.getIndex()];
    }

    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
      if (this == UNRECOGNIZED) {
        throw new IllegalStateException(
            "Can't get the descriptor of an unrecognized enum value.");
      }
      return getDescriptor().getValues().get(ordinal());
    }

    public final Descriptors.EnumDescriptor getDescriptorForType() {
      return getDescriptor();
    }
  }

  public static final class BrokerRemovalStateRecordProto extends
      GeneratedMessageV3 implements
          BrokerRemovalStateRecordProtoOrBuilder {
    public static final int VERSION_FIELD_NUMBER = 1;
    public static final int BROKERID_FIELD_NUMBER = 2;
    public static final int ERROR_FIELD_NUMBER = 3;
    public static final int REMOVAL_STATE_FIELD_NUMBER = 4;
    public static final int STARTTIME_FIELD_NUMBER = 5;
    public static final int LASTUPDATETIME_FIELD_NUMBER = 6;

    private static final long serialVersionUID = 0L;
    private static final BrokerRemovalStateRecordProto
        DEFAULT_INSTANCE = new BrokerRemovalStateRecordProto();
    private static final Parser<BrokerRemovalStateRecordProto>
        PARSER = new AbstractParser<BrokerRemovalStateRecordProto>() {
      public BrokerRemovalStateRecordProto parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new BrokerRemovalStateRecordProto(input, extensionRegistry);
      }
    };
    private int version_;
    private int brokerId_;
    private volatile Object error_;
    private int removalState_;
    private long startTime_;
    private long lastUpdateTime_;
    private byte memoizedIsInitialized = -1;

    // Use BrokerRemovalStateRecordProto.newBuilder() to construct.
    private BrokerRemovalStateRecordProto(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    private BrokerRemovalStateRecordProto() {
      error_ = "";
      removalState_ = 0;
    }

    private BrokerRemovalStateRecordProto(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 8: {

              version_ = input.readInt32();
              break;
            }
            case 16: {

              brokerId_ = input.readInt32();
              break;
            }
            case 26: {
              String s = input.readStringRequireUtf8();

              error_ = s;
              break;
            }
            case 32: {
              int rawValue = input.readEnum();

              removalState_ = rawValue;
              break;
            }
            case 40: {

              startTime_ = input.readInt64();
              break;
            }
            case 48: {

              lastUpdateTime_ = input.readInt64();
              break;
            }
            default: {
              if (!parseUnknownField(input, unknownFields,
                  extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
      return RemoveBroker.internal_static_databalancer_BrokerRemovalStateRecordProto_descriptor;
    }

    public static BrokerRemovalStateRecordProto parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static BrokerRemovalStateRecordProto parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BrokerRemovalStateRecordProto parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static BrokerRemovalStateRecordProto parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BrokerRemovalStateRecordProto parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static BrokerRemovalStateRecordProto parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BrokerRemovalStateRecordProto parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static BrokerRemovalStateRecordProto parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static BrokerRemovalStateRecordProto parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }

    public static BrokerRemovalStateRecordProto parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static BrokerRemovalStateRecordProto parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static BrokerRemovalStateRecordProto parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static BrokerRemovalStateRecordProto.Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static BrokerRemovalStateRecordProto.Builder newBuilder(BrokerRemovalStateRecordProto prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static BrokerRemovalStateRecordProto getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<BrokerRemovalStateRecordProto> parser() {
      return PARSER;
    }

    protected Object newInstance(
        UnusedPrivateParameter unused) {
      return new BrokerRemovalStateRecordProto();
    }

    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
      return RemoveBroker.internal_static_databalancer_BrokerRemovalStateRecordProto_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              BrokerRemovalStateRecordProto.class, BrokerRemovalStateRecordProto.Builder.class);
    }

    /**
     * <code>int32 version = 1;</code>
     */
    public int getVersion() {
      return version_;
    }

    /**
     * <code>int32 brokerId = 2;</code>
     */
    public int getBrokerId() {
      return brokerId_;
    }

    /**
     * <code>string error = 3;</code>
     */
    public String getError() {
      Object ref = error_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        error_ = s;
        return s;
      }
    }

    /**
     * <code>string error = 3;</code>
     */
    public ByteString
    getErrorBytes() {
      Object ref = error_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        error_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * <code>.databalancer.RemovalState removal_state = 4;</code>
     */
    public int getRemovalStateValue() {
      return removalState_;
    }

    /**
     * <code>.databalancer.RemovalState removal_state = 4;</code>
     */
    public RemovalState getRemovalState() {
      RemovalState result =
          RemovalState.valueOf(removalState_);
      return result == null ? RemovalState.UNRECOGNIZED : result;
    }

    /**
     * <code>int64 startTime = 5;</code>
     */
    public long getStartTime() {
      return startTime_;
    }

    /**
     * <code>int64 lastUpdateTime = 6;</code>
     */
    public long getLastUpdateTime() {
      return lastUpdateTime_;
    }

    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
        throws IOException {
      if (version_ != 0) {
        output.writeInt32(1, version_);
      }
      if (brokerId_ != 0) {
        output.writeInt32(2, brokerId_);
      }
      if (!GeneratedMessageV3.isStringEmpty(error_)) {
        GeneratedMessageV3.writeString(output, 3, error_);
      }
      if (removalState_ != RemovalState.initial_plan_computation_initiated.getNumber()) {
        output.writeEnum(4, removalState_);
      }
      if (startTime_ != 0L) {
        output.writeInt64(5, startTime_);
      }
      if (lastUpdateTime_ != 0L) {
        output.writeInt64(6, lastUpdateTime_);
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (version_ != 0) {
        size += CodedOutputStream
            .computeInt32Size(1, version_);
      }
      if (brokerId_ != 0) {
        size += CodedOutputStream
            .computeInt32Size(2, brokerId_);
      }
      if (!GeneratedMessageV3.isStringEmpty(error_)) {
        size += GeneratedMessageV3.computeStringSize(3, error_);
      }
      if (removalState_ != RemovalState.initial_plan_computation_initiated.getNumber()) {
        size += CodedOutputStream
            .computeEnumSize(4, removalState_);
      }
      if (startTime_ != 0L) {
        size += CodedOutputStream
            .computeInt64Size(5, startTime_);
      }
      if (lastUpdateTime_ != 0L) {
        size += CodedOutputStream
            .computeInt64Size(6, lastUpdateTime_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof BrokerRemovalStateRecordProto)) {
        return super.equals(obj);
      }
      BrokerRemovalStateRecordProto other = (BrokerRemovalStateRecordProto) obj;

      if (getVersion()
          != other.getVersion()) {
        return false;
      }
      if (getBrokerId()
          != other.getBrokerId()) {
        return false;
      }
      if (!getError()
          .equals(other.getError())) {
        return false;
      }
      if (removalState_ != other.removalState_) {
        return false;
      }
      if (getStartTime()
          != other.getStartTime()) {
        return false;
      }
      if (getLastUpdateTime()
          != other.getLastUpdateTime()) {
        return false;
      }
      if (!unknownFields.equals(other.unknownFields)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + VERSION_FIELD_NUMBER;
      hash = (53 * hash) + getVersion();
      hash = (37 * hash) + BROKERID_FIELD_NUMBER;
      hash = (53 * hash) + getBrokerId();
      hash = (37 * hash) + ERROR_FIELD_NUMBER;
      hash = (53 * hash) + getError().hashCode();
      hash = (37 * hash) + REMOVAL_STATE_FIELD_NUMBER;
      hash = (53 * hash) + removalState_;
      hash = (37 * hash) + STARTTIME_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getStartTime());
      hash = (37 * hash) + LASTUPDATETIME_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getLastUpdateTime());
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public BrokerRemovalStateRecordProto.Builder newBuilderForType() {
      return newBuilder();
    }

    protected BrokerRemovalStateRecordProto.Builder newBuilderForType(
        BuilderParent parent) {
      BrokerRemovalStateRecordProto.Builder builder = new BrokerRemovalStateRecordProto.Builder(parent);
      return builder;
    }

    public BrokerRemovalStateRecordProto.Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new BrokerRemovalStateRecordProto.Builder() : new BrokerRemovalStateRecordProto.Builder().mergeFrom(this);
    }

    public BrokerRemovalStateRecordProto getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    public Parser<BrokerRemovalStateRecordProto> getParserForType() {
      return PARSER;
    }

    /**
     * Protobuf type {@code databalancer.BrokerRemovalStateRecordProto}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
            BrokerRemovalStateRecordProtoOrBuilder {
      private int version_;

      private int brokerId_;

      private Object error_ = "";

      private int removalState_ = 0;

      private long startTime_;

      private long lastUpdateTime_;

      // Construct using BrokerRemovalStateRecordProto.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      public static final Descriptors.Descriptor
      getDescriptor() {
        return RemoveBroker.internal_static_databalancer_BrokerRemovalStateRecordProto_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable
      internalGetFieldAccessorTable() {
        return RemoveBroker.internal_static_databalancer_BrokerRemovalStateRecordProto_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                BrokerRemovalStateRecordProto.class, BrokerRemovalStateRecordProto.Builder.class);
      }

      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3.alwaysUseFieldBuilders) {
        }
      }

      public Builder clear() {
        super.clear();
        version_ = 0;

        brokerId_ = 0;

        error_ = "";

        removalState_ = 0;

        startTime_ = 0L;

        lastUpdateTime_ = 0L;

        return this;
      }

      public Descriptors.Descriptor
      getDescriptorForType() {
        return RemoveBroker.internal_static_databalancer_BrokerRemovalStateRecordProto_descriptor;
      }

      public BrokerRemovalStateRecordProto getDefaultInstanceForType() {
        return BrokerRemovalStateRecordProto.getDefaultInstance();
      }

      public BrokerRemovalStateRecordProto build() {
        BrokerRemovalStateRecordProto result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public BrokerRemovalStateRecordProto buildPartial() {
        BrokerRemovalStateRecordProto result = new BrokerRemovalStateRecordProto(this);
        result.version_ = version_;
        result.brokerId_ = brokerId_;
        result.error_ = error_;
        result.removalState_ = removalState_;
        result.startTime_ = startTime_;
        result.lastUpdateTime_ = lastUpdateTime_;
        onBuilt();
        return result;
      }

      public Builder clone() {
        return super.clone();
      }

      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }

      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }

      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }

      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }

      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof BrokerRemovalStateRecordProto) {
          return mergeFrom((BrokerRemovalStateRecordProto) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(BrokerRemovalStateRecordProto other) {
        if (other == BrokerRemovalStateRecordProto.getDefaultInstance()) {
          return this;
        }
        if (other.getVersion() != 0) {
          setVersion(other.getVersion());
        }
        if (other.getBrokerId() != 0) {
          setBrokerId(other.getBrokerId());
        }
        if (!other.getError().isEmpty()) {
          error_ = other.error_;
          onChanged();
        }
        if (other.removalState_ != 0) {
          setRemovalStateValue(other.getRemovalStateValue());
        }
        if (other.getStartTime() != 0L) {
          setStartTime(other.getStartTime());
        }
        if (other.getLastUpdateTime() != 0L) {
          setLastUpdateTime(other.getLastUpdateTime());
        }
        mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        BrokerRemovalStateRecordProto parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (BrokerRemovalStateRecordProto) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * <code>int32 version = 1;</code>
       */
      public int getVersion() {
        return version_;
      }

      /**
       * <code>int32 version = 1;</code>
       */
      public Builder setVersion(int value) {

        version_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>int32 version = 1;</code>
       */
      public Builder clearVersion() {

        version_ = 0;
        onChanged();
        return this;
      }

      /**
       * <code>int32 brokerId = 2;</code>
       */
      public int getBrokerId() {
        return brokerId_;
      }

      /**
       * <code>int32 brokerId = 2;</code>
       */
      public Builder setBrokerId(int value) {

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

      /**
       * <code>string error = 3;</code>
       */
      public String getError() {
        Object ref = error_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          error_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * <code>string error = 3;</code>
       */
      public ByteString
      getErrorBytes() {
        Object ref = error_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          error_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * <code>string error = 3;</code>
       */
      public Builder setError(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }

        error_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>string error = 3;</code>
       */
      public Builder clearError() {

        error_ = getDefaultInstance().getError();
        onChanged();
        return this;
      }

      /**
       * <code>string error = 3;</code>
       */
      public Builder setErrorBytes(
          ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        error_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>.databalancer.RemovalState removal_state = 4;</code>
       */
      public int getRemovalStateValue() {
        return removalState_;
      }

      /**
       * <code>.databalancer.RemovalState removal_state = 4;</code>
       */
      public Builder setRemovalStateValue(int value) {
        removalState_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>.databalancer.RemovalState removal_state = 4;</code>
       */
      public RemovalState getRemovalState() {
        RemovalState result =
            RemovalState.valueOf(removalState_);
        return result == null ? RemovalState.UNRECOGNIZED : result;
      }

      /**
       * <code>.databalancer.RemovalState removal_state = 4;</code>
       */
      public Builder setRemovalState(RemovalState value) {
        if (value == null) {
          throw new NullPointerException();
        }

        removalState_ = value.getNumber();
        onChanged();
        return this;
      }

      /**
       * <code>.databalancer.RemovalState removal_state = 4;</code>
       */
      public Builder clearRemovalState() {

        removalState_ = 0;
        onChanged();
        return this;
      }

      /**
       * <code>int64 startTime = 5;</code>
       */
      public long getStartTime() {
        return startTime_;
      }

      /**
       * <code>int64 startTime = 5;</code>
       */
      public Builder setStartTime(long value) {

        startTime_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>int64 startTime = 5;</code>
       */
      public Builder clearStartTime() {

        startTime_ = 0L;
        onChanged();
        return this;
      }

      /**
       * <code>int64 lastUpdateTime = 6;</code>
       */
      public long getLastUpdateTime() {
        return lastUpdateTime_;
      }

      /**
       * <code>int64 lastUpdateTime = 6;</code>
       */
      public Builder setLastUpdateTime(long value) {

        lastUpdateTime_ = value;
        onChanged();
        return this;
      }

      /**
       * <code>int64 lastUpdateTime = 6;</code>
       */
      public Builder clearLastUpdateTime() {

        lastUpdateTime_ = 0L;
        onChanged();
        return this;
      }

      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }
    }
  }

  public interface BrokerRemovalStateRecordProtoOrBuilder extends
          MessageOrBuilder {

    /**
     * <code>int32 version = 1;</code>
     */
    int getVersion();

    /**
     * <code>int32 brokerId = 2;</code>
     */
    int getBrokerId();

    /**
     * <code>string error = 3;</code>
     */
    String getError();

    /**
     * <code>string error = 3;</code>
     */
    ByteString
    getErrorBytes();

    /**
     * <code>.databalancer.RemovalState removal_state = 4;</code>
     */
    int getRemovalStateValue();

    /**
     * <code>.databalancer.RemovalState removal_state = 4;</code>
     */
    RemovalState getRemovalState();

    /**
     * <code>int64 startTime = 5;</code>
     */
    long getStartTime();

    /**
     * <code>int64 lastUpdateTime = 6;</code>
     */
    long getLastUpdateTime();
  }

}
