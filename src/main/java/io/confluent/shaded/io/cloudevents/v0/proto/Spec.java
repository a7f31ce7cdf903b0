/*
 * Defines protocol-buffer messages for an event record and for its typed attribute values. The
 * event has four plain string fields (id, source, spec_version, type), a string-keyed map of
 * attribute messages, and a data oneof that holds at most one of raw bytes, text or an Any
 * message; each attribute holds at most one of seven typed variants. Input goes from the static
 * parseFrom methods to a PARSER, whose private stream constructor reads the input tag by tag;
 * output goes through writeTo, with getSerializedSize kept in step with it. Messages cannot be
 * changed once made: callers change data in a Builder, and buildPartial copies the builder's
 * values into a new message. The outer class's static initializer builds every descriptor and
 * accessor table once, and each descriptor and reflection call depends on them.
 */
package io.confluent.shaded.io.cloudevents.v0.proto;

import io.confluent.shaded.com.google.protobuf.AbstractMessageLite;
import io.confluent.shaded.com.google.protobuf.AbstractParser;
import io.confluent.shaded.com.google.protobuf.Any;
import io.confluent.shaded.com.google.protobuf.AnyOrBuilder;
import io.confluent.shaded.com.google.protobuf.AnyProto;
import io.confluent.shaded.com.google.protobuf.ByteString;
import io.confluent.shaded.com.google.protobuf.CodedInputStream;
import io.confluent.shaded.com.google.protobuf.CodedOutputStream;
import io.confluent.shaded.com.google.protobuf.Descriptors;
import io.confluent.shaded.com.google.protobuf.ExtensionRegistry;
import io.confluent.shaded.com.google.protobuf.ExtensionRegistryLite;
import io.confluent.shaded.com.google.protobuf.GeneratedMessageV3;
import io.confluent.shaded.com.google.protobuf.Internal;
import io.confluent.shaded.com.google.protobuf.InvalidProtocolBufferException;
import io.confluent.shaded.com.google.protobuf.MapEntry;
import io.confluent.shaded.com.google.protobuf.MapField;
import io.confluent.shaded.com.google.protobuf.Message;
import io.confluent.shaded.com.google.protobuf.MessageOrBuilder;
import io.confluent.shaded.com.google.protobuf.Parser;
import io.confluent.shaded.com.google.protobuf.SingleFieldBuilderV3;
import io.confluent.shaded.com.google.protobuf.Timestamp;
import io.confluent.shaded.com.google.protobuf.TimestampOrBuilder;
import io.confluent.shaded.com.google.protobuf.TimestampProto;
import io.confluent.shaded.com.google.protobuf.UnknownFieldSet;
import io.confluent.shaded.com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public final class Spec {
  /**
   * Private so the outer class is never instantiated; it only carries static descriptor state and
   * the nested message types.
   */
  private Spec() {}
  /**
   * The body is empty because no extensions are declared here, so callers can pass any registry
   * and nothing is added to it.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // A full ExtensionRegistry is a subtype of the lite one, so the cast just routes to the lite
    // overload, which adds nothing.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Protobuf type {@code io.cloudevents.v0.CloudEvent}
   */
  public  static final class CloudEvent extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:io.cloudevents.v0.CloudEvent)
      CloudEventOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use CloudEvent.newBuilder() to construct.
    private CloudEvent(GeneratedMessageV3.Builder<?> builder) {
      // Used by Builder.buildPartial: the base constructor takes the builder's unknown fields,
      // then buildPartial copies each declared field into the new instance.
      super(builder);
    }
    /**
     * Gives the empty state: the four strings are "", attributes_ stays null and reads as an empty
     * map, and the data oneof case is 0. DEFAULT_INSTANCE and the parsing constructor both start
     * from here.
     */
    private CloudEvent() {
      id_ = "";
      source_ = "";
      specVersion_ = "";
      type_ = "";
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
        UnusedPrivateParameter unused) {
      // The base class calls this when it needs a new blank instance of this type; the result
      // equals the default instance in content but is a distinct object.
      return new CloudEvent();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      // Holds every tag the parsing constructor did not recognize; writeTo emits them again after
      // the known fields, so unrecognized data survives a parse and reserialize round trip.
      return this.unknownFields;
    }
    private CloudEvent(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Starting from the empty state means any field absent from the input keeps its proto3
      // default.
      this();
      // A null registry is refused before any input is consumed.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Local flag word for this parse; bit 0x1 records that the attributes map has already been
      // allocated.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        // Each tag packs the field number and wire type as (number << 3) | type; for example case
        // 10 is 1 << 3 | 2, field 1 with wire type 2 (length-delimited).
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at the end of input, which ends the loop normally.
            case 0:
              done = true;
              break;
            case 10: {
              // readStringRequireUtf8 throws on invalid UTF-8, so a parsed string field is stored
              // directly as a String that is known to decode.
              String s = input.readStringRequireUtf8();

              id_ = s;
              break;
            }
            // Tag 18 = 2 << 3 | 2: the source string.
            case 18: {
              String s = input.readStringRequireUtf8();

              source_ = s;
              break;
            }
            // Tag 26 = 3 << 3 | 2: the spec_version string.
            case 26: {
              String s = input.readStringRequireUtf8();

              specVersion_ = s;
              break;
            }
            // Tag 34 = 4 << 3 | 2: the type string.
            case 34: {
              String s = input.readStringRequireUtf8();

              type_ = s;
              break;
            }
            // Tag 42 = 5 << 3 | 2: one attributes map entry, encoded on the wire as a nested
            // key/value message.
            case 42: {
              // The map is allocated only when the first entry arrives, so an event with no
              // attributes keeps attributes_ null.
              if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                attributes_ = MapField.newMapField(
                    AttributesDefaultEntryHolder.defaultEntry);
                mutable_bitField0_ |= 0x00000001;
              }
              // The entry is read as a standalone message using the parser of the shared default
              // entry, yielding its key and its attribute value.
              MapEntry<String, CloudEventAttribute>
              attributes__ = input.readMessage(
                  AttributesDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
              // put overwrites, so if one key appears twice in the input, the entry read later
              // wins.
              attributes_.getMutableMap().put(
                  attributes__.getKey(), attributes__.getValue());
              break;
            }
            // Tag 50 = 6 << 3 | 2: binary_data. Setting the case replaces any data variant read
            // earlier, so the last data field on the wire decides which variant the message holds.
            case 50: {
              dataOneofCase_ = 6;
              dataOneof_ = input.readBytes();
              break;
            }
            // Tag 58 = 7 << 3 | 2: text_data, checked for UTF-8 like the plain string fields.
            case 58: {
              String s = input.readStringRequireUtf8();
              dataOneofCase_ = 7;
              dataOneof_ = s;
              break;
            }
            // Tag 66 = 8 << 3 | 2: proto_data, read as an Any message.
            case 66: {
              Any.Builder subBuilder = null;
              // If proto_data was already read, the new occurrence is merged into the earlier one
              // rather than replacing it; if a different data variant was set before, it is simply
              // discarded.
              if (dataOneofCase_ == 8) {
                subBuilder = ((Any) dataOneof_).toBuilder();
              }
              dataOneof_ =
                  input.readMessage(Any.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom((Any) dataOneof_);
                dataOneof_ = subBuilder.buildPartial();
              }
              dataOneofCase_ = 8;
              break;
            }
            // Unrecognized tags are copied into unknownFields; parseUnknownField returns false on
            // an end-group tag, which also stops the loop.
            default: {
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The half-filled message is attached to the exception so that Builder.mergeFrom can still
        // recover what was read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Plain I/O errors are wrapped into the protocol exception type, also carrying the
        // unfinished message.
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure, so even an unfinished message carries a built, immutable
        // unknown-field set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Read from the outer class's static field, which exists once the outer class's static
      // initializer has run.
      return Spec.internal_static_io_cloudevents_v0_CloudEvent_descriptor;
    }

    @SuppressWarnings({"rawtypes"})
    @Override
    protected MapField internalGetMapField(
        int number) {
      // Reflection asks for map fields by field number; 5 (attributes) is the only one here, and
      // any other number throws a RuntimeException.
      switch (number) {
        case 5:
          return internalGetAttributes();
        default:
          throw new RuntimeException(
              "Invalid map field number: " + number);
      }
    }
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // The table is shared and its accessors are resolved on first use against this class and its
      // Builder, which is what reflective get and set calls rely on.
      return Spec.internal_static_io_cloudevents_v0_CloudEvent_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              CloudEvent.class, Builder.class);
    }

    /**
     * Protobuf type {@code io.cloudevents.v0.CloudEvent.CloudEventAttribute}
     */
    public  static final class CloudEventAttribute extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.cloudevents.v0.CloudEvent.CloudEventAttribute)
        CloudEventAttributeOrBuilder {
    private static final long serialVersionUID = 0L;
      // Use CloudEventAttribute.newBuilder() to construct.
      private CloudEventAttribute(GeneratedMessageV3.Builder<?> builder) {
        // Called only from Builder.buildPartial, which afterwards copies the oneof value and case
        // into the new instance.
        super(builder);
      }
      /**
       * An empty attribute has no variant: attrOneofCase_ is 0 and attrOneof_ is null.
       */
      private CloudEventAttribute() {
      }

      @Override
      @SuppressWarnings({"unused"})
      protected Object newInstance(
          UnusedPrivateParameter unused) {
        // Returns a new blank attribute for the base class's own use.
        return new CloudEventAttribute();
      }

      @Override
      public final UnknownFieldSet
      getUnknownFields() {
        // Contains tags not recognized while parsing; writeTo writes them back after the active
        // variant.
        return this.unknownFields;
      }
      private CloudEventAttribute(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        this();
        // A null registry is refused before reading, as in the event's parsing constructor.
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields =
            UnknownFieldSet.newBuilder();
        try {
          boolean done = false;
          // Every known tag sets the single shared oneof, so when several variants appear in the
          // input only the last one is kept.
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Tag 8 = 1 << 3 | 0: ce_boolean read as a varint and stored boxed as a Boolean.
              case 8: {
                attrOneofCase_ = 1;
                attrOneof_ = input.readBool();
                break;
              }
              // Tag 21 = 2 << 3 | 5: ce_integer uses the fixed 32-bit wire type 5, so it always
              // occupies four bytes; it is stored boxed as an Integer.
              case 21: {
                attrOneofCase_ = 2;
                attrOneof_ = input.readSFixed32();
                break;
              }
              // Tags 26, 42 and 50 are fields 3, 5 and 6 (ce_string, ce_uri, ce_uri_reference);
              // all three are UTF-8 text stored as String, and only the case number tells them
              // apart.
              case 26: {
                String s = input.readStringRequireUtf8();
                attrOneofCase_ = 3;
                attrOneof_ = s;
                break;
              }
              // Tag 34 = 4 << 3 | 2: ce_binary, kept as the raw ByteString without any UTF-8
              // check.
              case 34: {
                attrOneofCase_ = 4;
                attrOneof_ = input.readBytes();
                break;
              }
              case 42: {
                String s = input.readStringRequireUtf8();
                attrOneofCase_ = 5;
                attrOneof_ = s;
                break;
              }
              case 50: {
                String s = input.readStringRequireUtf8();
                attrOneofCase_ = 6;
                attrOneof_ = s;
                break;
              }
              // Tag 58 = 7 << 3 | 2: ce_timestamp. A repeated timestamp is merged into the one
              // already read; an earlier variant of another kind is replaced.
              case 58: {
                Timestamp.Builder subBuilder = null;
                if (attrOneofCase_ == 7) {
                  subBuilder = ((Timestamp) attrOneof_).toBuilder();
                }
                attrOneof_ =
                    input.readMessage(Timestamp.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((Timestamp) attrOneof_);
                  attrOneof_ = subBuilder.buildPartial();
                }
                attrOneofCase_ = 7;
                break;
              }
              // Unrecognized tags go into unknownFields; an end-group tag makes parseUnknownField
              // return false and stops reading.
              default: {
                if (!parseUnknownField(
                    input, unknownFields, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // The partial attribute travels with the exception so a builder can merge what was read.
          throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(e)
              .setUnfinishedMessage(this);
        } finally {
          // Builds the unknown-field set whether parsing succeeded or failed.
          this.unknownFields = unknownFields.build();
          makeExtensionsImmutable();
        }
      }
      public static final Descriptors.Descriptor
          getDescriptor() {
        // Resolved from the outer class's static fields set up in its initializer.
        return Spec.internal_static_io_cloudevents_v0_CloudEvent_CloudEventAttribute_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        // Accessor table used by reflection, resolved on first use against this class and its
        // Builder.
        return Spec.internal_static_io_cloudevents_v0_CloudEvent_CloudEventAttribute_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                CloudEventAttribute.class, Builder.class);
      }

      /**
       * attrOneofCase_ is the field number of the variant that is set (1 to 7) or 0 for none;
       * every write in this class changes it together with attrOneof_.
       */
      private int attrOneofCase_ = 0;
      /**
       * Holds the active value boxed as Boolean, Integer, String or ByteString, or Timestamp; for
       * the three text variants it may be either String or ByteString, and the getters convert and
       * cache.
       */
      private Object attrOneof_;
      /**
       * Names the variant held by attrOneof_; each constant's number equals the field number it
       * stands for, and 0 means no variant is set.
       */
      public enum AttrOneofCase
          implements Internal.EnumLite,
          AbstractMessageLite.InternalOneOfEnum {
        CE_BOOLEAN(1),
        CE_INTEGER(2),
        CE_STRING(3),
        CE_BINARY(4),
        CE_URI(5),
        CE_URI_REFERENCE(6),
        CE_TIMESTAMP(7),
        ATTRONEOF_NOT_SET(0);
        private final int value;
        private AttrOneofCase(int value) {
          this.value = value;
        }
        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static AttrOneofCase valueOf(int value) {
          // Kept only as an alias that forwards to forNumber.
          return forNumber(value);
        }

        /**
         * Maps a case number to its constant; a number outside 0 to 7 gives null rather than an
         * exception.
         */
        public static AttrOneofCase forNumber(int value) {
          switch (value) {
            case 1: return CE_BOOLEAN;
            case 2: return CE_INTEGER;
            case 3: return CE_STRING;
            case 4: return CE_BINARY;
            case 5: return CE_URI;
            case 6: return CE_URI_REFERENCE;
            case 7: return CE_TIMESTAMP;
            case 0: return ATTRONEOF_NOT_SET;
            default: return null;
          }
        }
        public int getNumber() {
          // Returns the field number, or 0 for the not-set constant.
          return this.value;
        }
      };

      public AttrOneofCase
      getAttrOneofCase() {
        // Turns the raw int into the enum; this class only stores 0 to 7, so instances built here
        // never yield null.
        return AttrOneofCase.forNumber(
            attrOneofCase_);
      }

      public static final int CE_BOOLEAN_FIELD_NUMBER = 1;
      /**
       * <code>bool ce_boolean = 1;</code>
       */
      public boolean getCeBoolean() {
        // With another variant set this returns the proto3 default false, so a false result cannot
        // tell false apart from not set; use getAttrOneofCase for that.
        if (attrOneofCase_ == 1) {
          return (Boolean) attrOneof_;
        }
        return false;
      }

      public static final int CE_INTEGER_FIELD_NUMBER = 2;
      /**
       * <code>sfixed32 ce_integer = 2;</code>
       */
      public int getCeInteger() {
        // Returns 0 unless ce_integer is the active variant, so a stored 0 and an absent value
        // read the same.
        if (attrOneofCase_ == 2) {
          return (Integer) attrOneof_;
        }
        return 0;
      }

      public static final int CE_STRING_FIELD_NUMBER = 3;
      /**
       * <code>string ce_string = 3;</code>
       */
      public String getCeString() {
        // Starts from "" so a call made while another variant is active returns the empty string.
        Object ref = "";
        if (attrOneofCase_ == 3) {
          ref = attrOneof_;
        }
        // The common case: the value is already held as a String.
        if (ref instanceof String) {
          return (String) ref;
        } else {
          // Only reached with case 3 holding bytes, such as after setCeStringBytes in a builder;
          // the bytes are decoded once and the String is cached in attrOneof_ for later calls.
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (attrOneofCase_ == 3) {
            attrOneof_ = s;
          }
          return s;
        }
      }
      /**
       * <code>string ce_string = 3;</code>
       */
      public ByteString
          getCeStringBytes() {
        // Inverse of getCeString: encodes a held String to UTF-8 and caches the ByteString if
        // ce_string is active; with another variant it returns the encoding of "" and caches
        // nothing.
        Object ref = "";
        if (attrOneofCase_ == 3) {
          ref = attrOneof_;
        }
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          if (attrOneofCase_ == 3) {
            attrOneof_ = b;
          }
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      public static final int CE_BINARY_FIELD_NUMBER = 4;
      /**
       * <code>bytes ce_binary = 4;</code>
       */
      public ByteString getCeBinary() {
        // ByteString.EMPTY is returned when another variant is set, so callers never get null.
        if (attrOneofCase_ == 4) {
          return (ByteString) attrOneof_;
        }
        return ByteString.EMPTY;
      }

      public static final int CE_URI_FIELD_NUMBER = 5;
      /**
       * <code>string ce_uri = 5;</code>
       */
      public String getCeUri() {
        // Same decode-and-cache scheme as getCeString, keyed on case 5 (ce_uri).
        Object ref = "";
        if (attrOneofCase_ == 5) {
          ref = attrOneof_;
        }
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (attrOneofCase_ == 5) {
            attrOneof_ = s;
          }
          return s;
        }
      }
      /**
       * <code>string ce_uri = 5;</code>
       */
      public ByteString
          getCeUriBytes() {
        // Bytes form of ce_uri; caches the encoding only while case 5 is active.
        Object ref = "";
        if (attrOneofCase_ == 5) {
          ref = attrOneof_;
        }
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          if (attrOneofCase_ == 5) {
            attrOneof_ = b;
          }
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      public static final int CE_URI_REFERENCE_FIELD_NUMBER = 6;
      /**
       * <code>string ce_uri_reference = 6;</code>
       */
      public String getCeUriReference() {
        // Same scheme again, keyed on case 6 (ce_uri_reference).
        Object ref = "";
        if (attrOneofCase_ == 6) {
          ref = attrOneof_;
        }
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (attrOneofCase_ == 6) {
            attrOneof_ = s;
          }
          return s;
        }
      }
      /**
       * <code>string ce_uri_reference = 6;</code>
       */
      public ByteString
          getCeUriReferenceBytes() {
        // Bytes form of ce_uri_reference; caches only while case 6 is active.
        Object ref = "";
        if (attrOneofCase_ == 6) {
          ref = attrOneof_;
        }
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          if (attrOneofCase_ == 6) {
            attrOneof_ = b;
          }
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      public static final int CE_TIMESTAMP_FIELD_NUMBER = 7;
      /**
       * <code>.google.protobuf.Timestamp ce_timestamp = 7;</code>
       */
      public boolean hasCeTimestamp() {
        // Only the message-typed variant has a has-method; this is true exactly when case is 7.
        return attrOneofCase_ == 7;
      }
      /**
       * <code>.google.protobuf.Timestamp ce_timestamp = 7;</code>
       */
      public Timestamp getCeTimestamp() {
        // Falls back to the Timestamp default instance rather than null when another variant is
        // set.
        if (attrOneofCase_ == 7) {
           return (Timestamp) attrOneof_;
        }
        return Timestamp.getDefaultInstance();
      }
      /**
       * <code>.google.protobuf.Timestamp ce_timestamp = 7;</code>
       */
      public TimestampOrBuilder getCeTimestampOrBuilder() {
        // On an immutable message the stored Timestamp doubles as its own read-only view.
        if (attrOneofCase_ == 7) {
           return (Timestamp) attrOneof_;
        }
        return Timestamp.getDefaultInstance();
      }

      /**
       * Memo state: -1 not yet computed, 1 initialized, 0 not initialized.
       */
      private byte memoizedIsInitialized = -1;
      @Override
      public final boolean isInitialized() {
        // There are no required fields, so the first call stores 1 and every call returns true.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
      }

      @Override
      public void writeTo(CodedOutputStream output)
                          throws IOException {
        // Only the active variant is written, under the field number equal to the case; an
        // attribute with no variant writes nothing but its unknown fields.
        if (attrOneofCase_ == 1) {
          output.writeBool(
              1, (boolean)((Boolean) attrOneof_));
        }
        if (attrOneofCase_ == 2) {
          output.writeSFixed32(
              2, (int)((Integer) attrOneof_));
        }
        if (attrOneofCase_ == 3) {
          // writeString accepts either form held in attrOneof_, so no conversion or caching is
          // needed here.
          GeneratedMessageV3.writeString(output, 3, attrOneof_);
        }
        if (attrOneofCase_ == 4) {
          output.writeBytes(
              4, (ByteString) ((ByteString) attrOneof_));
        }
        if (attrOneofCase_ == 5) {
          GeneratedMessageV3.writeString(output, 5, attrOneof_);
        }
        if (attrOneofCase_ == 6) {
          GeneratedMessageV3.writeString(output, 6, attrOneof_);
        }
        if (attrOneofCase_ == 7) {
          output.writeMessage(7, (Timestamp) attrOneof_);
        }
        // Unknown fields are written last, after the known ones.
        unknownFields.writeTo(output);
      }

      @Override
      public int getSerializedSize() {
        // memoizedSize is -1 until first computed; reusing it is valid because the message cannot
        // change.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // Each branch mirrors one in writeTo and must stay in step with it, since a parent uses
        // this size as a length prefix. Example: ce_boolean costs 1 tag byte plus 1 value byte, 2
        // in all; ce_integer always costs 1 plus 4, 5 bytes, whatever the number.
        if (attrOneofCase_ == 1) {
          size += CodedOutputStream
            .computeBoolSize(
                1, (boolean)((Boolean) attrOneof_));
        }
        if (attrOneofCase_ == 2) {
          size += CodedOutputStream
            .computeSFixed32Size(
                2, (int)((Integer) attrOneof_));
        }
        if (attrOneofCase_ == 3) {
          size += GeneratedMessageV3.computeStringSize(3, attrOneof_);
        }
        if (attrOneofCase_ == 4) {
          size += CodedOutputStream
            .computeBytesSize(
                4, (ByteString) ((ByteString) attrOneof_));
        }
        if (attrOneofCase_ == 5) {
          size += GeneratedMessageV3.computeStringSize(5, attrOneof_);
        }
        if (attrOneofCase_ == 6) {
          size += GeneratedMessageV3.computeStringSize(6, attrOneof_);
        }
        if (attrOneofCase_ == 7) {
          size += CodedOutputStream
            .computeMessageSize(7, (Timestamp) attrOneof_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
      }

      @Override
      public boolean equals(final Object obj) {
        // Identity shortcut avoids comparing fields with itself.
        if (obj == this) {
         return true;
        }
        // Objects of other classes fall through to the base class's equals.
        if (!(obj instanceof CloudEventAttribute)) {
          return super.equals(obj);
        }
        CloudEventAttribute other = (CloudEventAttribute) obj;

        // Different cases are unequal even when both values read as defaults, e.g. ce_boolean set
        // to false versus no variant at all.
        if (!getAttrOneofCase().equals(other.getAttrOneofCase())) return false;
        // Only the active variant is compared; text variants compare through their getters, so a
        // String and a ByteString with the same UTF-8 content are equal.
        switch (attrOneofCase_) {
          case 1:
            if (getCeBoolean()
                != other.getCeBoolean()) return false;
            break;
          case 2:
            if (getCeInteger()
                != other.getCeInteger()) return false;
            break;
          case 3:
            if (!getCeString()
                .equals(other.getCeString())) return false;
            break;
          case 4:
            if (!getCeBinary()
                .equals(other.getCeBinary())) return false;
            break;
          case 5:
            if (!getCeUri()
                .equals(other.getCeUri())) return false;
            break;
          case 6:
            if (!getCeUriReference()
                .equals(other.getCeUriReference())) return false;
            break;
          case 7:
            if (!getCeTimestamp()
                .equals(other.getCeTimestamp())) return false;
            break;
          case 0:
          default:
        }
        // Two attributes with the same variant still differ if their unknown fields differ.
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
      }

      @Override
      public int hashCode() {
        // memoizedHashCode is 0 until computed, then reused since the message cannot change.
        if (memoizedHashCode != 0) {
          return memoizedHashCode;
        }
        // Mixing: seed 41, times 19 plus the descriptor hash, then for the active variant times 37
        // plus its field number and times 53 plus its value hash, then times 29 plus the
        // unknown-field hash. For ce_integer 5 the variant step is h = 53 * (37 * h + 2) + 5, with
        // int overflow wrapping.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        switch (attrOneofCase_) {
          case 1:
            hash = (37 * hash) + CE_BOOLEAN_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashBoolean(
                getCeBoolean());
            break;
          case 2:
            hash = (37 * hash) + CE_INTEGER_FIELD_NUMBER;
            hash = (53 * hash) + getCeInteger();
            break;
          case 3:
            hash = (37 * hash) + CE_STRING_FIELD_NUMBER;
            hash = (53 * hash) + getCeString().hashCode();
            break;
          case 4:
            hash = (37 * hash) + CE_BINARY_FIELD_NUMBER;
            hash = (53 * hash) + getCeBinary().hashCode();
            break;
          case 5:
            hash = (37 * hash) + CE_URI_FIELD_NUMBER;
            hash = (53 * hash) + getCeUri().hashCode();
            break;
          case 6:
            hash = (37 * hash) + CE_URI_REFERENCE_FIELD_NUMBER;
            hash = (53 * hash) + getCeUriReference().hashCode();
            break;
          case 7:
            hash = (37 * hash) + CE_TIMESTAMP_FIELD_NUMBER;
            hash = (53 * hash) + getCeTimestamp().hashCode();
            break;
          case 0:
          default:
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
      }

      public static CloudEventAttribute parseFrom(
          java.nio.ByteBuffer data)
          throws InvalidProtocolBufferException {
        // The byte-based parseFrom forms all delegate to PARSER and throw
        // InvalidProtocolBufferException on malformed input.
        return PARSER.parseFrom(data);
      }
      public static CloudEventAttribute parseFrom(
          java.nio.ByteBuffer data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static CloudEventAttribute parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static CloudEventAttribute parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static CloudEventAttribute parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static CloudEventAttribute parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static CloudEventAttribute parseFrom(InputStream input)
          throws IOException {
        // parseWithIOException unwraps an IOException that the parser wrapped, so stream callers
        // see the original I/O error.
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
      }
      public static CloudEventAttribute parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }
      public static CloudEventAttribute parseDelimitedFrom(InputStream input)
          throws IOException {
        // Delimited forms first read a varint length and then exactly that many bytes, so several
        // messages can follow each other in one stream.
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
      }
      public static CloudEventAttribute parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }
      public static CloudEventAttribute parseFrom(
          CodedInputStream input)
          throws IOException {
        // Reads from an existing CodedInputStream without a length prefix, up to the end of its
        // input or limit.
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
      }
      public static CloudEventAttribute parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      @Override
      public Builder newBuilderForType() { return newBuilder(); }
      public static Builder newBuilder() {
        // toBuilder on the default instance yields a new empty Builder.
        return DEFAULT_INSTANCE.toBuilder();
      }
      public static Builder newBuilder(CloudEventAttribute prototype) {
        // Starts empty and copies in whichever variant prototype holds, plus its unknown fields,
        // via mergeFrom.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }
      @Override
      public Builder toBuilder() {
        // Skips the merge for the default instance, which has nothing to copy.
        return this == DEFAULT_INSTANCE
            ? new Builder() : new Builder().mergeFrom(this);
      }

      @Override
      protected Builder newBuilderForType(
          BuilderParent parent) {
        // A builder with a parent is used when this attribute is edited inside another builder, so
        // its changes notify that parent.
        Builder builder = new Builder(parent);
        return builder;
      }
      /**
       * Protobuf type {@code io.cloudevents.v0.CloudEvent.CloudEventAttribute}
       */
      public  static final class Builder extends
          GeneratedMessageV3.Builder<Builder> implements
          // @@protoc_insertion_point(builder_implements:io.cloudevents.v0.CloudEvent.CloudEventAttribute)
          CloudEventAttributeOrBuilder {
        public static final Descriptors.Descriptor
            getDescriptor() {
          // Same descriptor as the message class, reached through the outer class's statics.
          return Spec.internal_static_io_cloudevents_v0_CloudEvent_CloudEventAttribute_descriptor;
        }

        @Override
        protected FieldAccessorTable
            internalGetFieldAccessorTable() {
          // Shared accessor table, the same object the message class uses.
          return Spec.internal_static_io_cloudevents_v0_CloudEvent_CloudEventAttribute_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                  CloudEventAttribute.class, Builder.class);
        }

        // Construct using io.confluent.shaded.io.cloudevents.v0.proto.Spec.CloudEvent.CloudEventAttribute.newBuilder()
        private Builder() {
          maybeForceBuilderInitialization();
        }

        private Builder(
            BuilderParent parent) {
          // Registers the parent so onChanged calls in this builder propagate upward.
          super(parent);
          maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
          if (CloudEventAttribute.alwaysUseFieldBuilders) {
          }
        }
        @Override
        public Builder clear() {
          // Resets the base state and drops any variant, leaving case 0 and a null value.
          super.clear();
          attrOneofCase_ = 0;
          attrOneof_ = null;
          return this;
        }

        @Override
        public Descriptors.Descriptor
            getDescriptorForType() {
          // Descriptor for reflection on builder instances.
          return Spec.internal_static_io_cloudevents_v0_CloudEvent_CloudEventAttribute_descriptor;
        }

        @Override
        public CloudEventAttribute getDefaultInstanceForType() {
          // The default instance is the empty attribute also used in map entries as the default
          // value.
          return CloudEventAttribute.getDefaultInstance();
        }

        @Override
        public CloudEventAttribute build() {
          // isInitialized always returns true for this type, so this check always passes and build
          // returns what buildPartial made.
          CloudEventAttribute result = buildPartial();
          if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
          }
          return result;
        }

        @Override
        public CloudEventAttribute buildPartial() {
          // The new message gets a reference to the active value; later setters in this builder
          // assign a new attrOneof_ rather than mutating that object, so the built message stays
          // as it was.
          CloudEventAttribute result = new CloudEventAttribute(this);
          if (attrOneofCase_ == 1) {
            result.attrOneof_ = attrOneof_;
          }
          if (attrOneofCase_ == 2) {
            result.attrOneof_ = attrOneof_;
          }
          if (attrOneofCase_ == 3) {
            result.attrOneof_ = attrOneof_;
          }
          if (attrOneofCase_ == 4) {
            result.attrOneof_ = attrOneof_;
          }
          if (attrOneofCase_ == 5) {
            result.attrOneof_ = attrOneof_;
          }
          if (attrOneofCase_ == 6) {
            result.attrOneof_ = attrOneof_;
          }
          if (attrOneofCase_ == 7) {
            // When the timestamp field builder exists it owns the value and attrOneof_ is null, so
            // the value is built from it instead.
            if (ceTimestampBuilder_ == null) {
              result.attrOneof_ = attrOneof_;
            } else {
              result.attrOneof_ = ceTimestampBuilder_.build();
            }
          }
          // The case is copied after the value, so the message's case and value match.
          result.attrOneofCase_ = attrOneofCase_;
          // Marks the builder clean, so changes are reported again through onChanged.
          onBuilt();
          return result;
        }

        @Override
        public Builder clone() {
          // Copying uses the base class's clone.
          return super.clone();
        }
        @Override
        public Builder setField(
            Descriptors.FieldDescriptor field,
            Object value) {
          // Reflective edits go through the accessor table to the typed setters of this builder.
          return super.setField(field, value);
        }
        @Override
        public Builder clearField(
            Descriptors.FieldDescriptor field) {
          return super.clearField(field);
        }
        @Override
        public Builder clearOneof(
            Descriptors.OneofDescriptor oneof) {
          return super.clearOneof(oneof);
        }
        @Override
        public Builder setRepeatedField(
            Descriptors.FieldDescriptor field,
            int index, Object value) {
          return super.setRepeatedField(field, index, value);
        }
        @Override
        public Builder addRepeatedField(
            Descriptors.FieldDescriptor field,
            Object value) {
          return super.addRepeatedField(field, value);
        }
        @Override
        public Builder mergeFrom(Message other) {
          // Same-type messages take the typed merge below; other Message types go through the base
          // class's reflective merge.
          if (other instanceof CloudEventAttribute) {
            return mergeFrom((CloudEventAttribute)other);
          } else {
            super.mergeFrom(other);
            return this;
          }
        }

        public Builder mergeFrom(CloudEventAttribute other) {
          // Merging the default instance changes nothing, so it returns at once without calling
          // onChanged.
          if (other == CloudEventAttribute.getDefaultInstance()) return this;
          // The incoming variant replaces whatever this builder holds, except ce_timestamp, which
          // merges into a timestamp already present.
          switch (other.getAttrOneofCase()) {
            case CE_BOOLEAN: {
              setCeBoolean(other.getCeBoolean());
              break;
            }
            case CE_INTEGER: {
              setCeInteger(other.getCeInteger());
              break;
            }
            case CE_STRING: {
              // Text variants copy the stored object as is, String or ByteString, without decoding
              // it.
              attrOneofCase_ = 3;
              attrOneof_ = other.attrOneof_;
              onChanged();
              break;
            }
            case CE_BINARY: {
              setCeBinary(other.getCeBinary());
              break;
            }
            case CE_URI: {
              attrOneofCase_ = 5;
              attrOneof_ = other.attrOneof_;
              onChanged();
              break;
            }
            case CE_URI_REFERENCE: {
              attrOneofCase_ = 6;
              attrOneof_ = other.attrOneof_;
              onChanged();
              break;
            }
            case CE_TIMESTAMP: {
              mergeCeTimestamp(other.getCeTimestamp());
              break;
            }
            case ATTRONEOF_NOT_SET: {
              break;
            }
          }
          // Unknown fields of other are appended to this builder's unknown fields.
          this.mergeUnknownFields(other.unknownFields);
          onChanged();
          return this;
        }

        @Override
        public final boolean isInitialized() {
          // No required fields, so a builder is always ready to build.
          return true;
        }

        @Override
        public Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          // Parses into a separate message, then merges it in the finally block; on a parse error
          // the unfinished message is merged too, so data read before the failure is kept.
          CloudEventAttribute parsedMessage = null;
          try {
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            parsedMessage = (CloudEventAttribute) e.getUnfinishedMessage();
            // Rethrows the underlying I/O error if one caused the failure, otherwise the protocol
            // exception.
            throw e.unwrapIOException();
          } finally {
            if (parsedMessage != null) {
              mergeFrom(parsedMessage);
            }
          }
          return this;
        }
        /**
         * The builder's own oneof, encoded like the message's; while the timestamp field builder
         * is in use, case is 7 and attrOneof_ is null.
         */
        private int attrOneofCase_ = 0;
        private Object attrOneof_;
        public AttrOneofCase
            getAttrOneofCase() {
          // Null only for a case outside 0 to 7, which the setters here never store.
          return AttrOneofCase.forNumber(
              attrOneofCase_);
        }

        /**
         * Drops whichever variant is set, returning to case 0.
         */
        public Builder clearAttrOneof() {
          attrOneofCase_ = 0;
          attrOneof_ = null;
          onChanged();
          return this;
        }


        /**
         * <code>bool ce_boolean = 1;</code>
         */
        public boolean getCeBoolean() {
          if (attrOneofCase_ == 1) {
            return (Boolean) attrOneof_;
          }
          // Reads false when another variant is active, like the message getter.
          return false;
        }
        /**
         * <code>bool ce_boolean = 1;</code>
         */
        public Builder setCeBoolean(boolean value) {
          // Setting any variant replaces the previous one because all variants share attrOneof_.
          attrOneofCase_ = 1;
          attrOneof_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>bool ce_boolean = 1;</code>
         */
        public Builder clearCeBoolean() {
          // Clears only if ce_boolean is the active variant; otherwise nothing changes and no
          // change is reported.
          if (attrOneofCase_ == 1) {
            attrOneofCase_ = 0;
            attrOneof_ = null;
            onChanged();
          }
          return this;
        }

        /**
         * <code>sfixed32 ce_integer = 2;</code>
         */
        public int getCeInteger() {
          if (attrOneofCase_ == 2) {
            return (Integer) attrOneof_;
          }
          // Reads 0 when another variant is active.
          return 0;
        }
        /**
         * <code>sfixed32 ce_integer = 2;</code>
         */
        public Builder setCeInteger(int value) {
          // The int is boxed into attrOneof_; any value fits since the wire form is a fixed 32-bit
          // signed integer.
          attrOneofCase_ = 2;
          attrOneof_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>sfixed32 ce_integer = 2;</code>
         */
        public Builder clearCeInteger() {
          // Clears only when ce_integer is active.
          if (attrOneofCase_ == 2) {
            attrOneofCase_ = 0;
            attrOneof_ = null;
            onChanged();
          }
          return this;
        }

        /**
         * <code>string ce_string = 3;</code>
         */
        public String getCeString() {
          // Same decode-and-cache logic as the message getter; bytes reach here through
          // setCeStringBytes or a merge.
          Object ref = "";
          if (attrOneofCase_ == 3) {
            ref = attrOneof_;
          }
          if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (attrOneofCase_ == 3) {
              attrOneof_ = s;
            }
            return s;
          } else {
            return (String) ref;
          }
        }
        /**
         * <code>string ce_string = 3;</code>
         */
        public ByteString
            getCeStringBytes() {
          // Encodes and caches the ByteString form while ce_string is active.
          Object ref = "";
          if (attrOneofCase_ == 3) {
            ref = attrOneof_;
          }
          if (ref instanceof String) {
            ByteString b = 
                ByteString.copyFromUtf8(
                    (String) ref);
            if (attrOneofCase_ == 3) {
              attrOneof_ = b;
            }
            return b;
          } else {
            return (ByteString) ref;
          }
        }
        /**
         * <code>string ce_string = 3;</code>
         */
        public Builder setCeString(
            String value) {
          // Null is refused; an empty string is accepted and still selects ce_string, and writeTo
          // emits it because oneof variants are written whenever their case is set.
          if (value == null) {
    throw new NullPointerException();
  }
  attrOneofCase_ = 3;
          attrOneof_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>string ce_string = 3;</code>
         */
        public Builder clearCeString() {
          // Clears only when ce_string is active.
          if (attrOneofCase_ == 3) {
            attrOneofCase_ = 0;
            attrOneof_ = null;
            onChanged();
          }
          return this;
        }
        /**
         * <code>string ce_string = 3;</code>
         */
        public Builder setCeStringBytes(
            ByteString value) {
          if (value == null) {
    throw new NullPointerException();
  }
  // checkByteStringIsUtf8 throws on invalid UTF-8, so all text variants hold bytes that decode.
  checkByteStringIsUtf8(value);
          attrOneofCase_ = 3;
          attrOneof_ = value;
          onChanged();
          return this;
        }

        /**
         * <code>bytes ce_binary = 4;</code>
         */
        public ByteString getCeBinary() {
          // ByteString.EMPTY when another variant is active.
          if (attrOneofCase_ == 4) {
            return (ByteString) attrOneof_;
          }
          return ByteString.EMPTY;
        }
        /**
         * <code>bytes ce_binary = 4;</code>
         */
        public Builder setCeBinary(ByteString value) {
          // Any bytes are accepted, including an empty ByteString, which still selects ce_binary.
          if (value == null) {
    throw new NullPointerException();
  }
  attrOneofCase_ = 4;
          attrOneof_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>bytes ce_binary = 4;</code>
         */
        public Builder clearCeBinary() {
          // Clears only when ce_binary is active.
          if (attrOneofCase_ == 4) {
            attrOneofCase_ = 0;
            attrOneof_ = null;
            onChanged();
          }
          return this;
        }

        /**
         * <code>string ce_uri = 5;</code>
         */
        public String getCeUri() {
          // Decode-and-cache for ce_uri, case 5.
          Object ref = "";
          if (attrOneofCase_ == 5) {
            ref = attrOneof_;
          }
          if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (attrOneofCase_ == 5) {
              attrOneof_ = s;
            }
            return s;
          } else {
            return (String) ref;
          }
        }
        /**
         * <code>string ce_uri = 5;</code>
         */
        public ByteString
            getCeUriBytes() {
          // Bytes form of ce_uri, cached only while case 5 is active.
          Object ref = "";
          if (attrOneofCase_ == 5) {
            ref = attrOneof_;
          }
          if (ref instanceof String) {
            ByteString b = 
                ByteString.copyFromUtf8(
                    (String) ref);
            if (attrOneofCase_ == 5) {
              attrOneof_ = b;
            }
            return b;
          } else {
            return (ByteString) ref;
          }
        }
        /**
         * <code>string ce_uri = 5;</code>
         */
        public Builder setCeUri(
            String value) {
          // Null refused; the text itself is stored without any check of URI syntax.
          if (value == null) {
    throw new NullPointerException();
  }
  attrOneofCase_ = 5;
          attrOneof_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>string ce_uri = 5;</code>
         */
        public Builder clearCeUri() {
          // Clears only when ce_uri is active.
          if (attrOneofCase_ == 5) {
            attrOneofCase_ = 0;
            attrOneof_ = null;
            onChanged();
          }
          return this;
        }
        /**
         * <code>string ce_uri = 5;</code>
         */
        public Builder setCeUriBytes(
            ByteString value) {
          if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 check before the bytes become the ce_uri value.
  checkByteStringIsUtf8(value);
          attrOneofCase_ = 5;
          attrOneof_ = value;
          onChanged();
          return this;
        }

        /**
         * <code>string ce_uri_reference = 6;</code>
         */
        public String getCeUriReference() {
          // Decode-and-cache for ce_uri_reference, case 6.
          Object ref = "";
          if (attrOneofCase_ == 6) {
            ref = attrOneof_;
          }
          if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (attrOneofCase_ == 6) {
              attrOneof_ = s;
            }
            return s;
          } else {
            return (String) ref;
          }
        }
        /**
         * <code>string ce_uri_reference = 6;</code>
         */
        public ByteString
            getCeUriReferenceBytes() {
          // Bytes form of ce_uri_reference, cached only while case 6 is active.
          Object ref = "";
          if (attrOneofCase_ == 6) {
            ref = attrOneof_;
          }
          if (ref instanceof String) {
            ByteString b = 
                ByteString.copyFromUtf8(
                    (String) ref);
            if (attrOneofCase_ == 6) {
              attrOneof_ = b;
            }
            return b;
          } else {
            return (ByteString) ref;
          }
        }
        /**
         * <code>string ce_uri_reference = 6;</code>
         */
        public Builder setCeUriReference(
            String value) {
          // Null refused; the text is stored as given.
          if (value == null) {
    throw new NullPointerException();
  }
  attrOneofCase_ = 6;
          attrOneof_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>string ce_uri_reference = 6;</code>
         */
        public Builder clearCeUriReference() {
          // Clears only when ce_uri_reference is active.
          if (attrOneofCase_ == 6) {
            attrOneofCase_ = 0;
            attrOneof_ = null;
            onChanged();
          }
          return this;
        }
        /**
         * <code>string ce_uri_reference = 6;</code>
         */
        public Builder setCeUriReferenceBytes(
            ByteString value) {
          if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 check before the bytes become the ce_uri_reference value.
  checkByteStringIsUtf8(value);
          attrOneofCase_ = 6;
          attrOneof_ = value;
          onChanged();
          return this;
        }

        /**
         * Created lazily by getCeTimestampFieldBuilder; once it exists it holds the timestamp and
         * attrOneof_ stays null while case is 7.
         */
        private SingleFieldBuilderV3<
            Timestamp, Timestamp.Builder, TimestampOrBuilder> ceTimestampBuilder_;
        /**
         * <code>.google.protobuf.Timestamp ce_timestamp = 7;</code>
         */
        public boolean hasCeTimestamp() {
          // True only when the timestamp is the active variant, whoever holds its value.
          return attrOneofCase_ == 7;
        }
        /**
         * <code>.google.protobuf.Timestamp ce_timestamp = 7;</code>
         */
        public Timestamp getCeTimestamp() {
          // Reads from whichever holder owns the timestamp: attrOneof_ without a field builder,
          // the field builder otherwise; any other variant yields the default instance.
          if (ceTimestampBuilder_ == null) {
            if (attrOneofCase_ == 7) {
              return (Timestamp) attrOneof_;
            }
            return Timestamp.getDefaultInstance();
          } else {
            if (attrOneofCase_ == 7) {
              return ceTimestampBuilder_.getMessage();
            }
            return Timestamp.getDefaultInstance();
          }
        }
        /**
         * <code>.google.protobuf.Timestamp ce_timestamp = 7;</code>
         */
        public Builder setCeTimestamp(Timestamp value) {
          // Without a field builder the value is stored directly and null is refused; with one,
          // the field builder takes it. Either way the case becomes 7, replacing any other
          // variant.
          if (ceTimestampBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            attrOneof_ = value;
            onChanged();
          } else {
            ceTimestampBuilder_.setMessage(value);
          }
          attrOneofCase_ = 7;
          return this;
        }
        /**
         * <code>.google.protobuf.Timestamp ce_timestamp = 7;</code>
         */
        public Builder setCeTimestamp(
            Timestamp.Builder builderForValue) {
          // The given builder is built right away, so later edits to builderForValue do not reach
          // this field.
          if (ceTimestampBuilder_ == null) {
            attrOneof_ = builderForValue.build();
            onChanged();
          } else {
            ceTimestampBuilder_.setMessage(builderForValue.build());
          }
          attrOneofCase_ = 7;
          return this;
        }
        /**
         * <code>.google.protobuf.Timestamp ce_timestamp = 7;</code>
         */
        public Builder mergeCeTimestamp(Timestamp value) {
          if (ceTimestampBuilder_ == null) {
            // Merges only into a real, non-default timestamp; otherwise value replaces it.
            // Example: held seconds 10, merged value with only nanos 5 set gives seconds 10 and
            // nanos 5.
            if (attrOneofCase_ == 7 &&
                attrOneof_ != Timestamp.getDefaultInstance()) {
              attrOneof_ = Timestamp.newBuilder((Timestamp) attrOneof_)
                  .mergeFrom(value).buildPartial();
            } else {
              attrOneof_ = value;
            }
            onChanged();
          } else {
            // With a field builder, an active timestamp is merged into, otherwise the field
            // builder is set to value.
            if (attrOneofCase_ == 7) {
              ceTimestampBuilder_.mergeFrom(value);
            } else {
              ceTimestampBuilder_.setMessage(value);
            }
          }
          attrOneofCase_ = 7;
          return this;
        }
        /**
         * <code>.google.protobuf.Timestamp ce_timestamp = 7;</code>
         */
        public Builder clearCeTimestamp() {
          // Without a field builder, clears only if the timestamp is active.
          if (ceTimestampBuilder_ == null) {
            if (attrOneofCase_ == 7) {
              attrOneofCase_ = 0;
              attrOneof_ = null;
              onChanged();
            }
          } else {
            if (attrOneofCase_ == 7) {
              attrOneofCase_ = 0;
              attrOneof_ = null;
            }
            // The field builder is reset even if another variant is active.
            ceTimestampBuilder_.clear();
          }
          return this;
        }
        /**
         * <code>.google.protobuf.Timestamp ce_timestamp = 7;</code>
         */
        public Timestamp.Builder getCeTimestampBuilder() {
          // Calling this switches the oneof to ce_timestamp, discarding any other variant, and
          // returns a nested builder whose edits flow back into this one.
          return getCeTimestampFieldBuilder().getBuilder();
        }
        /**
         * <code>.google.protobuf.Timestamp ce_timestamp = 7;</code>
         */
        public TimestampOrBuilder getCeTimestampOrBuilder() {
          // Prefers the live field builder view when the timestamp is active and a field builder
          // exists.
          if ((attrOneofCase_ == 7) && (ceTimestampBuilder_ != null)) {
            return ceTimestampBuilder_.getMessageOrBuilder();
          } else {
            if (attrOneofCase_ == 7) {
              return (Timestamp) attrOneof_;
            }
            return Timestamp.getDefaultInstance();
          }
        }
        /**
         * <code>.google.protobuf.Timestamp ce_timestamp = 7;</code>
         */
        private SingleFieldBuilderV3<
            Timestamp, Timestamp.Builder, TimestampOrBuilder>
            getCeTimestampFieldBuilder() {
          // On first use the field builder is seeded with the current timestamp, or with the
          // default instance if another variant was set (that value is dropped); attrOneof_ is
          // then nulled because the field builder now holds the value.
          if (ceTimestampBuilder_ == null) {
            if (!(attrOneofCase_ == 7)) {
              attrOneof_ = Timestamp.getDefaultInstance();
            }
            ceTimestampBuilder_ = new SingleFieldBuilderV3<
                Timestamp, Timestamp.Builder, TimestampOrBuilder>(
                (Timestamp) attrOneof_,
                getParentForChildren(),
                isClean());
            attrOneof_ = null;
          }
          // The case is forced to 7 on every call, even when the field builder already existed.
          attrOneofCase_ = 7;
          onChanged();;
          return ceTimestampBuilder_;
        }
        @Override
        public final Builder setUnknownFields(
            final UnknownFieldSet unknownFields) {
          // Replaces the unknown fields wholesale through the base class.
          return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
            final UnknownFieldSet unknownFields) {
          // Merges the given unknown fields into this builder's set through the base class.
          return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:io.cloudevents.v0.CloudEvent.CloudEventAttribute)
      }

      // @@protoc_insertion_point(class_scope:io.cloudevents.v0.CloudEvent.CloudEventAttribute)
      private static final CloudEventAttribute DEFAULT_INSTANCE;
      static {
        // Created once when the class initializes; newBuilder, toBuilder and mergeFrom compare
        // against it by identity.
        DEFAULT_INSTANCE = new CloudEventAttribute();
      }

      public static CloudEventAttribute getDefaultInstance() {
        // Shared empty attribute, also the default value of every map entry.
        return DEFAULT_INSTANCE;
      }

      private static final Parser<CloudEventAttribute>
          PARSER = new AbstractParser<CloudEventAttribute>() {
        @Override
        public CloudEventAttribute parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return new CloudEventAttribute(input, extensionRegistry);
        }
      };

      public static Parser<CloudEventAttribute> parser() {
        // Same parser object as getParserForType returns.
        return PARSER;
      }

      @Override
      public Parser<CloudEventAttribute> getParserForType() {
        // Lets generic code parse this type from an instance.
        return PARSER;
      }

      @Override
      public CloudEventAttribute getDefaultInstanceForType() {
        // Returns the shared empty attribute.
        return DEFAULT_INSTANCE;
      }

    }
    /**
     * dataOneofCase_ is 6, 7 or 8 (binary_data, text_data, proto_data) or 0 for none; dataOneof_
     * holds a ByteString, a String or ByteString, or an Any to match.
     */
    private int dataOneofCase_ = 0;
    private Object dataOneof_;
    /**
     * Constant numbers equal the field numbers of the data variants, with 0 meaning none.
     */
    public enum DataOneofCase
        implements Internal.EnumLite,
        AbstractMessageLite.InternalOneOfEnum {
      BINARY_DATA(6),
      TEXT_DATA(7),
      PROTO_DATA(8),
      DATAONEOF_NOT_SET(0);
      private final int value;
      private DataOneofCase(int value) {
        this.value = value;
      }
      /**
       * @param value The number of the enum to look for.
       * @return The enum associated with the given number.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static DataOneofCase valueOf(int value) {
        // Alias that forwards to forNumber.
        return forNumber(value);
      }

      /**
       * Numbers other than 0, 6, 7 and 8 give null.
       */
      public static DataOneofCase forNumber(int value) {
        switch (value) {
          case 6: return BINARY_DATA;
          case 7: return TEXT_DATA;
          case 8: return PROTO_DATA;
          case 0: return DATAONEOF_NOT_SET;
          default: return null;
        }
      }
      public int getNumber() {
        return this.value;
      }
    };

    public DataOneofCase
    getDataOneofCase() {
      // Converts the stored int; only 0, 6, 7 or 8 are ever stored, so the result is not null.
      return DataOneofCase.forNumber(
          dataOneofCase_);
    }

    public static final int ID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString; each getter swaps in the form it produced, and
     * volatile makes that new reference visible to other threads.
     */
    private volatile Object id_;
    /**
     * <pre>
     *All of these fields are not oneof's 
     * </pre>
     *
     * <code>string id = 1;</code>
     */
    public String getId() {
      // Returns the String form, decoding and caching a ByteString the first time; both forms
      // carry the same text, so the swap does not change what callers see.
      Object ref = id_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        id_ = s;
        return s;
      }
    }
    /**
     * <pre>
     *All of these fields are not oneof's 
     * </pre>
     *
     * <code>string id = 1;</code>
     */
    public ByteString
        getIdBytes() {
      // Returns the UTF-8 bytes, encoding and caching them when a String is held.
      Object ref = id_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        id_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SOURCE_FIELD_NUMBER = 2;
    private volatile Object source_;
    /**
     * <code>string source = 2;</code>
     */
    public String getSource() {
      // Same decode-and-cache scheme for source.
      Object ref = source_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        source_ = s;
        return s;
      }
    }
    /**
     * <code>string source = 2;</code>
     */
    public ByteString
        getSourceBytes() {
      // Bytes form of source, cached after encoding.
      Object ref = source_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        source_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SPEC_VERSION_FIELD_NUMBER = 3;
    private volatile Object specVersion_;
    /**
     * <code>string spec_version = 3;</code>
     */
    public String getSpecVersion() {
      // Same scheme for spec_version.
      Object ref = specVersion_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        specVersion_ = s;
        return s;
      }
    }
    /**
     * <code>string spec_version = 3;</code>
     */
    public ByteString
        getSpecVersionBytes() {
      // Bytes form of spec_version, cached after encoding.
      Object ref = specVersion_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        specVersion_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int TYPE_FIELD_NUMBER = 4;
    private volatile Object type_;
    /**
     * <code>string type = 4;</code>
     */
    public String getType() {
      // Same scheme for type.
      Object ref = type_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        type_ = s;
        return s;
      }
    }
    /**
     * <code>string type = 4;</code>
     */
    public ByteString
        getTypeBytes() {
      // Bytes form of type, cached after encoding.
      Object ref = type_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        type_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int ATTRIBUTES_FIELD_NUMBER = 5;
    /**
     * The holder's defaultEntry is created the first time the holder class is used, after the
     * outer descriptors exist; it pairs a "" string key with the attribute default instance and
     * supplies the parser and builder for every map entry.
     */
    private static final class AttributesDefaultEntryHolder {
      static final MapEntry<
          String, CloudEventAttribute> defaultEntry =
              MapEntry
              .<String, CloudEventAttribute>newDefaultInstance(
                  Spec.internal_static_io_cloudevents_v0_CloudEvent_AttributesEntry_descriptor, 
                  WireFormat.FieldType.STRING,
                  "",
                  WireFormat.FieldType.MESSAGE,
                  CloudEventAttribute.getDefaultInstance());
    }
    /**
     * Null until an entry is parsed or a builder hands over its map; reads always go through
     * internalGetAttributes.
     */
    private MapField<
        String, CloudEventAttribute> attributes_;
    private MapField<String, CloudEventAttribute>
    internalGetAttributes() {
      // A null map reads as an empty map, so callers never see null.
      if (attributes_ == null) {
        return MapField.emptyMapField(
            AttributesDefaultEntryHolder.defaultEntry);
      }
      return attributes_;
    }

    public int getAttributesCount() {
      // Counts entries; 0 both for a null and for an empty map.
      return internalGetAttributes().getMap().size();
    }
    /**
     * <pre>
     * attributes; containing simple known values
     * </pre>
     *
     * <code>map&lt;string, .io.cloudevents.v0.CloudEvent.CloudEventAttribute&gt; attributes = 5;</code>
     */

    public boolean containsAttributes(
        String key) {
      // Null keys are refused with NullPointerException rather than answered with false.
      if (key == null) { throw new NullPointerException(); }
      return internalGetAttributes().getMap().containsKey(key);
    }
    /**
     * Use {@link #getAttributesMap()} instead.
     */
    @Deprecated
    public Map<String, CloudEventAttribute> getAttributes() {
      // Deprecated alias that returns the same map as getAttributesMap.
      return getAttributesMap();
    }
    /**
     * <pre>
     * attributes; containing simple known values
     * </pre>
     *
     * <code>map&lt;string, .io.cloudevents.v0.CloudEvent.CloudEventAttribute&gt; attributes = 5;</code>
     */

    public Map<String, CloudEventAttribute> getAttributesMap() {
      // Returns the stored map view; a map handed over by Builder.buildPartial was made immutable
      // there.
      return internalGetAttributes().getMap();
    }
    /**
     * <pre>
     * attributes; containing simple known values
     * </pre>
     *
     * <code>map&lt;string, .io.cloudevents.v0.CloudEvent.CloudEventAttribute&gt; attributes = 5;</code>
     */

    public CloudEventAttribute getAttributesOrDefault(
        String key,
        CloudEventAttribute defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, CloudEventAttribute> map =
          internalGetAttributes().getMap();
      // An absent key returns defaultValue, which may itself be null if the caller passes null.
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <pre>
     * attributes; containing simple known values
     * </pre>
     *
     * <code>map&lt;string, .io.cloudevents.v0.CloudEvent.CloudEventAttribute&gt; attributes = 5;</code>
     */

    public CloudEventAttribute getAttributesOrThrow(
        String key) {
      // An absent key throws IllegalArgumentException instead of returning null.
      if (key == null) { throw new NullPointerException(); }
      Map<String, CloudEventAttribute> map =
          internalGetAttributes().getMap();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    public static final int BINARY_DATA_FIELD_NUMBER = 6;
    /**
     * <code>bytes binary_data = 6;</code>
     */
    public ByteString getBinaryData() {
      // ByteString.EMPTY when another data variant or none is set.
      if (dataOneofCase_ == 6) {
        return (ByteString) dataOneof_;
      }
      return ByteString.EMPTY;
    }

    public static final int TEXT_DATA_FIELD_NUMBER = 7;
    /**
     * <code>string text_data = 7;</code>
     */
    public String getTextData() {
      // Starts from "" so a call with another data variant active returns the empty string;
      // otherwise same decode-and-cache scheme.
      Object ref = "";
      if (dataOneofCase_ == 7) {
        ref = dataOneof_;
      }
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (dataOneofCase_ == 7) {
          dataOneof_ = s;
        }
        return s;
      }
    }
    /**
     * <code>string text_data = 7;</code>
     */
    public ByteString
        getTextDataBytes() {
      // Bytes form of text_data, cached only while case 7 is active.
      Object ref = "";
      if (dataOneofCase_ == 7) {
        ref = dataOneof_;
      }
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        if (dataOneofCase_ == 7) {
          dataOneof_ = b;
        }
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int PROTO_DATA_FIELD_NUMBER = 8;
    /**
     * <code>.google.protobuf.Any proto_data = 8;</code>
     */
    public boolean hasProtoData() {
      // True only when proto_data is the active data variant.
      return dataOneofCase_ == 8;
    }
    /**
     * <code>.google.protobuf.Any proto_data = 8;</code>
     */
    public Any getProtoData() {
      // The Any default instance stands in when proto_data is not set, never null.
      if (dataOneofCase_ == 8) {
         return (Any) dataOneof_;
      }
      return Any.getDefaultInstance();
    }
    /**
     * <code>.google.protobuf.Any proto_data = 8;</code>
     */
    public AnyOrBuilder getProtoDataOrBuilder() {
      // The stored Any doubles as its own read-only view on an immutable message.
      if (dataOneofCase_ == 8) {
         return (Any) dataOneof_;
      }
      return Any.getDefaultInstance();
    }

    /**
     * Memo state: -1 not yet computed, 1 initialized, 0 not.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      // No required fields, so every call returns true and the first stores 1.
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // A plain string equal to "" is left out, the proto3 rule; checking through getIdBytes also
      // caches the ByteString form, so writeString gets bytes without encoding again.
      if (!getIdBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 1, id_);
      }
      if (!getSourceBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 2, source_);
      }
      if (!getSpecVersionBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 3, specVersion_);
      }
      if (!getTypeBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 4, type_);
      }
      // Each map entry is written as its own field-5 nested message holding key and value.
      GeneratedMessageV3
        .serializeStringMapTo(
            output,
            internalGetAttributes(),
            AttributesDefaultEntryHolder.defaultEntry,
            5);
      // Data variants are written whenever their case is set, even if empty, so a zero-length
      // binary_data still appears on the wire, unlike the four plain strings.
      if (dataOneofCase_ == 6) {
        output.writeBytes(
            6, (ByteString) ((ByteString) dataOneof_));
      }
      if (dataOneofCase_ == 7) {
        GeneratedMessageV3.writeString(output, 7, dataOneof_);
      }
      if (dataOneofCase_ == 8) {
        output.writeMessage(8, (Any) dataOneof_);
      }
      // Unknown fields come last.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // -1 means not yet computed; the cached size stays valid since the message cannot change.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Each check mirrors writeTo. Example: id "abc" costs 1 tag byte, 1 length byte and 3 data
      // bytes, 5 in all.
      if (!getIdBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(1, id_);
      }
      if (!getSourceBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(2, source_);
      }
      if (!getSpecVersionBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(3, specVersion_);
      }
      if (!getTypeBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(4, type_);
      }
      // A throwaway entry is built per pair so the size, key and value included, matches what
      // serializeStringMapTo writes.
      for (Map.Entry<String, CloudEventAttribute> entry
           : internalGetAttributes().getMap().entrySet()) {
        MapEntry<String, CloudEventAttribute>
        attributes__ = AttributesDefaultEntryHolder.defaultEntry.newBuilderForType()
            .setKey(entry.getKey())
            .setValue(entry.getValue())
            .build();
        size += CodedOutputStream.computeMessageSize(5, attributes__);
      }
      if (dataOneofCase_ == 6) {
        size += CodedOutputStream
          .computeBytesSize(
              6, (ByteString) ((ByteString) dataOneof_));
      }
      if (dataOneofCase_ == 7) {
        size += GeneratedMessageV3.computeStringSize(7, dataOneof_);
      }
      if (dataOneofCase_ == 8) {
        size += CodedOutputStream
          .computeMessageSize(8, (Any) dataOneof_);
      }
      // Adds the unknown fields' size, then caches the total.
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      // Other classes fall through to the base class's equals.
      if (!(obj instanceof CloudEvent)) {
        return super.equals(obj);
      }
      CloudEvent other = (CloudEvent) obj;

      // String fields compare through their getters, so String and ByteString forms with the same
      // text are equal.
      if (!getId()
          .equals(other.getId())) return false;
      if (!getSource()
          .equals(other.getSource())) return false;
      if (!getSpecVersion()
          .equals(other.getSpecVersion())) return false;
      if (!getType()
          .equals(other.getType())) return false;
      // Maps compare by content; a null map and an empty one are equal since both read through
      // internalGetAttributes.
      if (!internalGetAttributes().equals(
          other.internalGetAttributes())) return false;
      // Different data cases are unequal even if both values read as empty.
      if (!getDataOneofCase().equals(other.getDataOneofCase())) return false;
      switch (dataOneofCase_) {
        case 6:
          if (!getBinaryData()
              .equals(other.getBinaryData())) return false;
          break;
        case 7:
          if (!getTextData()
              .equals(other.getTextData())) return false;
          break;
        case 8:
          if (!getProtoData()
              .equals(other.getProtoData())) return false;
          break;
        case 0:
        default:
      }
      // Unknown fields must match too.
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // 0 means not yet computed; the value is cached afterwards.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Same mixing as the attribute's hashCode; the four strings are always mixed in, even when
      // empty, but the map only when it has entries, so null and empty maps hash alike, matching
      // equals.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + ID_FIELD_NUMBER;
      hash = (53 * hash) + getId().hashCode();
      hash = (37 * hash) + SOURCE_FIELD_NUMBER;
      hash = (53 * hash) + getSource().hashCode();
      hash = (37 * hash) + SPEC_VERSION_FIELD_NUMBER;
      hash = (53 * hash) + getSpecVersion().hashCode();
      hash = (37 * hash) + TYPE_FIELD_NUMBER;
      hash = (53 * hash) + getType().hashCode();
      if (!internalGetAttributes().getMap().isEmpty()) {
        hash = (37 * hash) + ATTRIBUTES_FIELD_NUMBER;
        hash = (53 * hash) + internalGetAttributes().hashCode();
      }
      switch (dataOneofCase_) {
        case 6:
          hash = (37 * hash) + BINARY_DATA_FIELD_NUMBER;
          hash = (53 * hash) + getBinaryData().hashCode();
          break;
        case 7:
          hash = (37 * hash) + TEXT_DATA_FIELD_NUMBER;
          hash = (53 * hash) + getTextData().hashCode();
          break;
        case 8:
          hash = (37 * hash) + PROTO_DATA_FIELD_NUMBER;
          hash = (53 * hash) + getProtoData().hashCode();
          break;
        case 0:
        default:
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static CloudEvent parseFrom(
        java.nio.ByteBuffer data)
        throws InvalidProtocolBufferException {
      // Byte-based forms delegate to PARSER and throw InvalidProtocolBufferException on malformed
      // input.
      return PARSER.parseFrom(data);
    }
    public static CloudEvent parseFrom(
        java.nio.ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static CloudEvent parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static CloudEvent parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static CloudEvent parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static CloudEvent parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static CloudEvent parseFrom(InputStream input)
        throws IOException {
      // Stream forms let an underlying IOException reach the caller unwrapped.
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static CloudEvent parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static CloudEvent parseDelimitedFrom(InputStream input)
        throws IOException {
      // Delimited forms read a varint length prefix first, then that many bytes.
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }
    public static CloudEvent parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static CloudEvent parseFrom(
        CodedInputStream input)
        throws IOException {
      // Reads from a CodedInputStream with no length prefix, to its end or limit.
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static CloudEvent parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // The default instance's toBuilder gives a new empty builder.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(CloudEvent prototype) {
      // Starts empty and merges every set field of prototype in.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // Skips the merge for the default instance, which has nothing to copy.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // Used when this event is edited as a nested field of another builder, so changes notify the
      // parent.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code io.cloudevents.v0.CloudEvent}
     */
    public  static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:io.cloudevents.v0.CloudEvent)
        CloudEventOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        // Same descriptor as the message class.
        return Spec.internal_static_io_cloudevents_v0_CloudEvent_descriptor;
      }

      @SuppressWarnings({"rawtypes"})
      protected MapField internalGetMapField(
          int number) {
        // Read-only map lookup for reflection; 5 is the only map field number.
        switch (number) {
          case 5:
            return internalGetAttributes();
          default:
            throw new RuntimeException(
                "Invalid map field number: " + number);
        }
      }
      @SuppressWarnings({"rawtypes"})
      protected MapField internalGetMutableMapField(
          int number) {
        // Mutable counterpart for reflective writes; it copies the map first if the map is shared
        // with a built message.
        switch (number) {
          case 5:
            return internalGetMutableAttributes();
          default:
            throw new RuntimeException(
                "Invalid map field number: " + number);
        }
      }
      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        // Shared accessor table, resolved against the message class and this builder.
        return Spec.internal_static_io_cloudevents_v0_CloudEvent_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                CloudEvent.class, Builder.class);
      }

      // Construct using io.confluent.shaded.io.cloudevents.v0.proto.Spec.CloudEvent.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        // Registers the parent so changes here propagate upward.
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (CloudEvent.alwaysUseFieldBuilders) {
        }
      }
      @Override
      public Builder clear() {
        // Resets every field to its default; the map is cleared through the mutable accessor, so a
        // map already given to a built message is copied before being emptied rather than emptied
        // under that message.
        super.clear();
        id_ = "";

        source_ = "";

        specVersion_ = "";

        type_ = "";

        internalGetMutableAttributes().clear();
        dataOneofCase_ = 0;
        dataOneof_ = null;
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        // Descriptor for reflection on builder instances.
        return Spec.internal_static_io_cloudevents_v0_CloudEvent_descriptor;
      }

      @Override
      public CloudEvent getDefaultInstanceForType() {
        // The shared empty event.
        return CloudEvent.getDefaultInstance();
      }

      @Override
      public CloudEvent build() {
        // isInitialized always returns true here, so build returns what buildPartial made.
        CloudEvent result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public CloudEvent buildPartial() {
        // Copies each field into a new message; string fields are copied by reference in whatever
        // form they hold.
        CloudEvent result = new CloudEvent(this);
        int from_bitField0_ = bitField0_;
        result.id_ = id_;
        result.source_ = source_;
        result.specVersion_ = specVersion_;
        result.type_ = type_;
        // The builder's map object is handed to the message and frozen; the builder still refers
        // to it, but internalGetMutableAttributes copies it on the next write because it is no
        // longer mutable, so the built message never changes.
        result.attributes_ = internalGetAttributes();
        result.attributes_.makeImmutable();
        if (dataOneofCase_ == 6) {
          result.dataOneof_ = dataOneof_;
        }
        if (dataOneofCase_ == 7) {
          result.dataOneof_ = dataOneof_;
        }
        if (dataOneofCase_ == 8) {
          // When the Any field builder exists it owns the value, so the message gets a freshly
          // built Any from it.
          if (protoDataBuilder_ == null) {
            result.dataOneof_ = dataOneof_;
          } else {
            result.dataOneof_ = protoDataBuilder_.build();
          }
        }
        // Case copied after the value so they match.
        result.dataOneofCase_ = dataOneofCase_;
        // Marks the builder clean so later edits report changes again.
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        // Copying uses the base class's clone.
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        // Reflective edits go through the accessor table to this builder's typed setters.
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        // Same-type messages take the typed merge; other Message types go through the base class's
        // reflective merge.
        if (other instanceof CloudEvent) {
          return mergeFrom((CloudEvent)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(CloudEvent other) {
        // Merging the default instance changes nothing, so it returns at once.
        if (other == CloudEvent.getDefaultInstance()) return this;
        // Only non-empty strings overwrite, so a merge can never clear a field. Example: builder
        // id "a", other id "" leaves "a"; other id "b" gives "b".
        if (!other.getId().isEmpty()) {
          id_ = other.id_;
          onChanged();
        }
        if (!other.getSource().isEmpty()) {
          source_ = other.source_;
          onChanged();
        }
        if (!other.getSpecVersion().isEmpty()) {
          specVersion_ = other.specVersion_;
          onChanged();
        }
        if (!other.getType().isEmpty()) {
          type_ = other.type_;
          onChanged();
        }
        // The other event's map entries are merged into this builder's map, which is made writable
        // first.
        internalGetMutableAttributes().mergeFrom(
            other.internalGetAttributes());
        // binary_data and text_data replace the current data variant; proto_data merges into an
        // Any already present.
        switch (other.getDataOneofCase()) {
          case BINARY_DATA: {
            setBinaryData(other.getBinaryData());
            break;
          }
          case TEXT_DATA: {
            // text_data is copied as the stored object, String or ByteString, without decoding.
            dataOneofCase_ = 7;
            dataOneof_ = other.dataOneof_;
            onChanged();
            break;
          }
          case PROTO_DATA: {
            mergeProtoData(other.getProtoData());
            break;
          }
          case DATAONEOF_NOT_SET: {
            break;
          }
        }
        // Unknown fields of other are appended.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // No required fields, so a builder is always buildable.
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Parses into a separate message, then merges it in the finally block; after a failure the
        // unfinished part is still merged.
        CloudEvent parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (CloudEvent) e.getUnfinishedMessage();
          // Rethrows the underlying I/O error if there was one, else the protocol exception.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder's data oneof; while the Any field builder is in use, case is 8 and dataOneof_ is
       * null.
       */
      private int dataOneofCase_ = 0;
      private Object dataOneof_;
      public DataOneofCase
          getDataOneofCase() {
        return DataOneofCase.forNumber(
            dataOneofCase_);
      }

      /**
       * Drops whichever data variant is set, returning to case 0.
       */
      public Builder clearDataOneof() {
        dataOneofCase_ = 0;
        dataOneof_ = null;
        onChanged();
        return this;
      }

      private int bitField0_;

      /**
       * Builder's copy of id, a String or ByteString; starts as "", the default.
       */
      private Object id_ = "";
      /**
       * <pre>
       *All of these fields are not oneof's 
       * </pre>
       *
       * <code>string id = 1;</code>
       */
      public String getId() {
        // Decodes and caches a ByteString held after setIdBytes or a merge.
        Object ref = id_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          id_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <pre>
       *All of these fields are not oneof's 
       * </pre>
       *
       * <code>string id = 1;</code>
       */
      public ByteString
          getIdBytes() {
        // Encodes and caches the bytes form.
        Object ref = id_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          id_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <pre>
       *All of these fields are not oneof's 
       * </pre>
       *
       * <code>string id = 1;</code>
       */
      public Builder setId(
          String value) {
        // Null is refused; "" is accepted and means id is left out of the encoded output.
        if (value == null) {
    throw new NullPointerException();
  }
  
        id_ = value;
        onChanged();
        return this;
      }
      /**
       * <pre>
       *All of these fields are not oneof's 
       * </pre>
       *
       * <code>string id = 1;</code>
       */
      public Builder clearId() {
        
        // Resets to the default instance's id, which is "".
        id_ = getDefaultInstance().getId();
        onChanged();
        return this;
      }
      /**
       * <pre>
       *All of these fields are not oneof's 
       * </pre>
       *
       * <code>string id = 1;</code>
       */
      public Builder setIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // checkByteStringIsUtf8 throws on invalid UTF-8, so the later String decode always succeeds.
  checkByteStringIsUtf8(value);
        
        id_ = value;
        onChanged();
        return this;
      }

      /**
       * Builder's source value, starting as "".
       */
      private Object source_ = "";
      /**
       * <code>string source = 2;</code>
       */
      public String getSource() {
        // Decode-and-cache for source.
        Object ref = source_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          source_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string source = 2;</code>
       */
      public ByteString
          getSourceBytes() {
        Object ref = source_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          source_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string source = 2;</code>
       */
      public Builder setSource(
          String value) {
        // Null refused; "" leaves source out of the encoded output.
        if (value == null) {
    throw new NullPointerException();
  }
  
        source_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string source = 2;</code>
       */
      public Builder clearSource() {
        
        // Resets source to "".
        source_ = getDefaultInstance().getSource();
        onChanged();
        return this;
      }
      /**
       * <code>string source = 2;</code>
       */
      public Builder setSourceBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 check before storing source bytes.
  checkByteStringIsUtf8(value);
        
        source_ = value;
        onChanged();
        return this;
      }

      /**
       * Builder's spec_version value, starting as "".
       */
      private Object specVersion_ = "";
      /**
       * <code>string spec_version = 3;</code>
       */
      public String getSpecVersion() {
        // Decode-and-cache for spec_version.
        Object ref = specVersion_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          specVersion_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string spec_version = 3;</code>
       */
      public ByteString
          getSpecVersionBytes() {
        Object ref = specVersion_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          specVersion_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string spec_version = 3;</code>
       */
      public Builder setSpecVersion(
          String value) {
        // Null refused; "" leaves spec_version out of the encoded output.
        if (value == null) {
    throw new NullPointerException();
  }
  
        specVersion_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string spec_version = 3;</code>
       */
      public Builder clearSpecVersion() {
        
        // Resets spec_version to "".
        specVersion_ = getDefaultInstance().getSpecVersion();
        onChanged();
        return this;
      }
      /**
       * <code>string spec_version = 3;</code>
       */
      public Builder setSpecVersionBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 check before storing spec_version bytes.
  checkByteStringIsUtf8(value);
        
        specVersion_ = value;
        onChanged();
        return this;
      }

      /**
       * Builder's type value, starting as "".
       */
      private Object type_ = "";
      /**
       * <code>string type = 4;</code>
       */
      public String getType() {
        // Decode-and-cache for type.
        Object ref = type_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          type_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string type = 4;</code>
       */
      public ByteString
          getTypeBytes() {
        Object ref = type_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          type_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string type = 4;</code>
       */
      public Builder setType(
          String value) {
        // Null refused; "" leaves type out of the encoded output.
        if (value == null) {
    throw new NullPointerException();
  }
  
        type_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string type = 4;</code>
       */
      public Builder clearType() {
        
        // Resets type to "".
        type_ = getDefaultInstance().getType();
        onChanged();
        return this;
      }
      /**
       * <code>string type = 4;</code>
       */
      public Builder setTypeBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 check before storing type bytes.
  checkByteStringIsUtf8(value);
        
        type_ = value;
        onChanged();
        return this;
      }

      /**
       * Builder's map; after buildPartial it is shared with the built message and frozen until the
       * next write copies it.
       */
      private MapField<
          String, CloudEventAttribute> attributes_;
      private MapField<String, CloudEventAttribute>
      internalGetAttributes() {
        // Reads see an empty map while none exists, without allocating one.
        if (attributes_ == null) {
          return MapField.emptyMapField(
              AttributesDefaultEntryHolder.defaultEntry);
        }
        return attributes_;
      }
      private MapField<String, CloudEventAttribute>
      internalGetMutableAttributes() {
        // onChanged runs on every call, even when a caller only asks for the mutable map and never
        // writes.
        onChanged();;
        // The map is allocated on the first write.
        if (attributes_ == null) {
          attributes_ = MapField.newMapField(
              AttributesDefaultEntryHolder.defaultEntry);
        }
        // Copy-on-write: a frozen map, shared with a built message, is replaced by a writable copy
        // so that message keeps its entries.
        if (!attributes_.isMutable()) {
          attributes_ = attributes_.copy();
        }
        return attributes_;
      }

      public int getAttributesCount() {
        // Counts entries, 0 when no map exists.
        return internalGetAttributes().getMap().size();
      }
      /**
       * <pre>
       * attributes; containing simple known values
       * </pre>
       *
       * <code>map&lt;string, .io.cloudevents.v0.CloudEvent.CloudEventAttribute&gt; attributes = 5;</code>
       */

      public boolean containsAttributes(
          String key) {
        // Null keys are refused rather than answered with false.
        if (key == null) { throw new NullPointerException(); }
        return internalGetAttributes().getMap().containsKey(key);
      }
      /**
       * Use {@link #getAttributesMap()} instead.
       */
      @Deprecated
      public Map<String, CloudEventAttribute> getAttributes() {
        // Deprecated alias that returns the same map as getAttributesMap.
        return getAttributesMap();
      }
      /**
       * <pre>
       * attributes; containing simple known values
       * </pre>
       *
       * <code>map&lt;string, .io.cloudevents.v0.CloudEvent.CloudEventAttribute&gt; attributes = 5;</code>
       */

      public Map<String, CloudEventAttribute> getAttributesMap() {
        // Returns the current map; it may be the frozen one shared with a built message.
        return internalGetAttributes().getMap();
      }
      /**
       * <pre>
       * attributes; containing simple known values
       * </pre>
       *
       * <code>map&lt;string, .io.cloudevents.v0.CloudEvent.CloudEventAttribute&gt; attributes = 5;</code>
       */

      public CloudEventAttribute getAttributesOrDefault(
          String key,
          CloudEventAttribute defaultValue) {
        if (key == null) { throw new NullPointerException(); }
        Map<String, CloudEventAttribute> map =
            internalGetAttributes().getMap();
        // An absent key returns defaultValue, which may be null.
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      /**
       * <pre>
       * attributes; containing simple known values
       * </pre>
       *
       * <code>map&lt;string, .io.cloudevents.v0.CloudEvent.CloudEventAttribute&gt; attributes = 5;</code>
       */

      public CloudEventAttribute getAttributesOrThrow(
          String key) {
        // An absent key throws IllegalArgumentException.
        if (key == null) { throw new NullPointerException(); }
        Map<String, CloudEventAttribute> map =
            internalGetAttributes().getMap();
        if (!map.containsKey(key)) {
          throw new IllegalArgumentException();
        }
        return map.get(key);
      }

      public Builder clearAttributes() {
        // Goes through the mutable accessor, so a shared frozen map is copied before being
        // emptied.
        internalGetMutableAttributes().getMutableMap()
            .clear();
        return this;
      }
      /**
       * <pre>
       * attributes; containing simple known values
       * </pre>
       *
       * <code>map&lt;string, .io.cloudevents.v0.CloudEvent.CloudEventAttribute&gt; attributes = 5;</code>
       */

      public Builder removeAttributes(
          String key) {
        // Null key refused; removing an absent key leaves the entries unchanged.
        if (key == null) { throw new NullPointerException(); }
        internalGetMutableAttributes().getMutableMap()
            .remove(key);
        return this;
      }
      /**
       * Use alternate mutation accessors instead.
       */
      @Deprecated
      public Map<String, CloudEventAttribute>
      getMutableAttributes() {
        // Writes to the returned map change this builder directly, bypassing the null checks of
        // putAttributes.
        return internalGetMutableAttributes().getMutableMap();
      }
      /**
       * <pre>
       * attributes; containing simple known values
       * </pre>
       *
       * <code>map&lt;string, .io.cloudevents.v0.CloudEvent.CloudEventAttribute&gt; attributes = 5;</code>
       */
      public Builder putAttributes(
          String key,
          CloudEventAttribute value) {
        // Both key and value are checked for null before the map is copied or changed.
        if (key == null) { throw new NullPointerException(); }
        if (value == null) { throw new NullPointerException(); }
        internalGetMutableAttributes().getMutableMap()
            .put(key, value);
        return this;
      }
      /**
       * <pre>
       * attributes; containing simple known values
       * </pre>
       *
       * <code>map&lt;string, .io.cloudevents.v0.CloudEvent.CloudEventAttribute&gt; attributes = 5;</code>
       */

      public Builder putAllAttributes(
          Map<String, CloudEventAttribute> values) {
        // Adds every entry of values, replacing entries with the same keys.
        internalGetMutableAttributes().getMutableMap()
            .putAll(values);
        return this;
      }

      /**
       * <code>bytes binary_data = 6;</code>
       */
      public ByteString getBinaryData() {
        // ByteString.EMPTY when another data variant or none is set.
        if (dataOneofCase_ == 6) {
          return (ByteString) dataOneof_;
        }
        return ByteString.EMPTY;
      }
      /**
       * <code>bytes binary_data = 6;</code>
       */
      public Builder setBinaryData(ByteString value) {
        // Null refused; empty bytes are accepted and still select binary_data, which writeTo then
        // emits.
        if (value == null) {
    throw new NullPointerException();
  }
  dataOneofCase_ = 6;
        dataOneof_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>bytes binary_data = 6;</code>
       */
      public Builder clearBinaryData() {
        // Clears only when binary_data is active.
        if (dataOneofCase_ == 6) {
          dataOneofCase_ = 0;
          dataOneof_ = null;
          onChanged();
        }
        return this;
      }

      /**
       * <code>string text_data = 7;</code>
       */
      public String getTextData() {
        // Decode-and-cache for text_data, keyed on case 7.
        Object ref = "";
        if (dataOneofCase_ == 7) {
          ref = dataOneof_;
        }
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (dataOneofCase_ == 7) {
            dataOneof_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string text_data = 7;</code>
       */
      public ByteString
          getTextDataBytes() {
        // Bytes form of text_data, cached only while case 7 is active.
        Object ref = "";
        if (dataOneofCase_ == 7) {
          ref = dataOneof_;
        }
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          if (dataOneofCase_ == 7) {
            dataOneof_ = b;
          }
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string text_data = 7;</code>
       */
      public Builder setTextData(
          String value) {
        // Null refused; "" is accepted and still selects text_data.
        if (value == null) {
    throw new NullPointerException();
  }
  dataOneofCase_ = 7;
        dataOneof_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string text_data = 7;</code>
       */
      public Builder clearTextData() {
        // Clears only when text_data is active.
        if (dataOneofCase_ == 7) {
          dataOneofCase_ = 0;
          dataOneof_ = null;
          onChanged();
        }
        return this;
      }
      /**
       * <code>string text_data = 7;</code>
       */
      public Builder setTextDataBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 check before the bytes become text_data.
  checkByteStringIsUtf8(value);
        dataOneofCase_ = 7;
        dataOneof_ = value;
        onChanged();
        return this;
      }

      /**
       * Created lazily by getProtoDataFieldBuilder; once present it holds the Any and dataOneof_
       * stays null while case is 8.
       */
      private SingleFieldBuilderV3<
          Any, Any.Builder, AnyOrBuilder> protoDataBuilder_;
      /**
       * <code>.google.protobuf.Any proto_data = 8;</code>
       */
      public boolean hasProtoData() {
        // True only when proto_data is the active data variant.
        return dataOneofCase_ == 8;
      }
      /**
       * <code>.google.protobuf.Any proto_data = 8;</code>
       */
      public Any getProtoData() {
        // Reads from whichever holder owns the Any; other variants yield the Any default instance.
        if (protoDataBuilder_ == null) {
          if (dataOneofCase_ == 8) {
            return (Any) dataOneof_;
          }
          return Any.getDefaultInstance();
        } else {
          if (dataOneofCase_ == 8) {
            return protoDataBuilder_.getMessage();
          }
          return Any.getDefaultInstance();
        }
      }
      /**
       * <code>.google.protobuf.Any proto_data = 8;</code>
       */
      public Builder setProtoData(Any value) {
        // Without a field builder, null is refused and the value is stored directly; with one, the
        // field builder takes it. Either way the case becomes 8.
        if (protoDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          dataOneof_ = value;
          onChanged();
        } else {
          protoDataBuilder_.setMessage(value);
        }
        dataOneofCase_ = 8;
        return this;
      }
      /**
       * <code>.google.protobuf.Any proto_data = 8;</code>
       */
      public Builder setProtoData(
          Any.Builder builderForValue) {
        // builderForValue is built at once, so later edits to it do not reach this field.
        if (protoDataBuilder_ == null) {
          dataOneof_ = builderForValue.build();
          onChanged();
        } else {
          protoDataBuilder_.setMessage(builderForValue.build());
        }
        dataOneofCase_ = 8;
        return this;
      }
      /**
       * <code>.google.protobuf.Any proto_data = 8;</code>
       */
      public Builder mergeProtoData(Any value) {
        // Merges only into a real, non-default Any; otherwise value replaces it. Example: held
        // type_url set and value empty, merged value with only value bytes set gives both.
        if (protoDataBuilder_ == null) {
          if (dataOneofCase_ == 8 &&
              dataOneof_ != Any.getDefaultInstance()) {
            dataOneof_ = Any.newBuilder((Any) dataOneof_)
                .mergeFrom(value).buildPartial();
          } else {
            dataOneof_ = value;
          }
          onChanged();
        } else {
          // With a field builder, an active Any is merged into, otherwise the field builder is set
          // to value.
          if (dataOneofCase_ == 8) {
            protoDataBuilder_.mergeFrom(value);
          } else {
            protoDataBuilder_.setMessage(value);
          }
        }
        dataOneofCase_ = 8;
        return this;
      }
      /**
       * <code>.google.protobuf.Any proto_data = 8;</code>
       */
      public Builder clearProtoData() {
        // Without a field builder, clears only if proto_data is active.
        if (protoDataBuilder_ == null) {
          if (dataOneofCase_ == 8) {
            dataOneofCase_ = 0;
            dataOneof_ = null;
            onChanged();
          }
        } else {
          if (dataOneofCase_ == 8) {
            dataOneofCase_ = 0;
            dataOneof_ = null;
          }
          // The field builder is reset even if another data variant is active.
          protoDataBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>.google.protobuf.Any proto_data = 8;</code>
       */
      public Any.Builder getProtoDataBuilder() {
        // Calling this switches the data oneof to proto_data, discarding other variants, and
        // returns a nested builder whose edits flow back here.
        return getProtoDataFieldBuilder().getBuilder();
      }
      /**
       * <code>.google.protobuf.Any proto_data = 8;</code>
       */
      public AnyOrBuilder getProtoDataOrBuilder() {
        // Prefers the live field builder view when proto_data is active and a field builder
        // exists.
        if ((dataOneofCase_ == 8) && (protoDataBuilder_ != null)) {
          return protoDataBuilder_.getMessageOrBuilder();
        } else {
          if (dataOneofCase_ == 8) {
            return (Any) dataOneof_;
          }
          return Any.getDefaultInstance();
        }
      }
      /**
       * <code>.google.protobuf.Any proto_data = 8;</code>
       */
      private SingleFieldBuilderV3<
          Any, Any.Builder, AnyOrBuilder>
          getProtoDataFieldBuilder() {
        // On first use the field builder is seeded with the current Any, or with the default
        // instance if another variant was set (that value is dropped); dataOneof_ is then nulled.
        if (protoDataBuilder_ == null) {
          if (!(dataOneofCase_ == 8)) {
            dataOneof_ = Any.getDefaultInstance();
          }
          protoDataBuilder_ = new SingleFieldBuilderV3<
              Any, Any.Builder, AnyOrBuilder>(
              (Any) dataOneof_,
              getParentForChildren(),
              isClean());
          dataOneof_ = null;
        }
        // The case is forced to 8 on every call.
        dataOneofCase_ = 8;
        onChanged();;
        return protoDataBuilder_;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Replaces unknown fields wholesale through the base class.
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Merges unknown fields through the base class.
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:io.cloudevents.v0.CloudEvent)
    }

    // @@protoc_insertion_point(class_scope:io.cloudevents.v0.CloudEvent)
    private static final CloudEvent DEFAULT_INSTANCE;
    static {
      // Created once at class initialization; builders and merges compare against it by identity.
      DEFAULT_INSTANCE = new CloudEvent();
    }

    public static CloudEvent getDefaultInstance() {
      // Shared empty event.
      return DEFAULT_INSTANCE;
    }

    private static final Parser<CloudEvent>
        PARSER = new AbstractParser<CloudEvent>() {
      @Override
      public CloudEvent parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new CloudEvent(input, extensionRegistry);
      }
    };

    public static Parser<CloudEvent> parser() {
      // Same parser object as getParserForType returns.
      return PARSER;
    }

    @Override
    public Parser<CloudEvent> getParserForType() {
      // Lets generic code parse this type from an instance.
      return PARSER;
    }

    @Override
    public CloudEvent getDefaultInstanceForType() {
      // Returns the shared empty event.
      return DEFAULT_INSTANCE;
    }

    /**
     * Read-only view shared by the attribute message and its Builder, so code can read either
     * without building.
     */
    public interface CloudEventAttributeOrBuilder extends
        // @@protoc_insertion_point(interface_extends:io.cloudevents.v0.CloudEvent.CloudEventAttribute)
        MessageOrBuilder {

      /**
       * <code>bool ce_boolean = 1;</code>
       */
      boolean getCeBoolean();

      /**
       * <code>sfixed32 ce_integer = 2;</code>
       */
      int getCeInteger();

      /**
       * <code>string ce_string = 3;</code>
       */
      String getCeString();
      /**
       * <code>string ce_string = 3;</code>
       */
      ByteString
          getCeStringBytes();

      /**
       * <code>bytes ce_binary = 4;</code>
       */
      ByteString getCeBinary();

      /**
       * <code>string ce_uri = 5;</code>
       */
      String getCeUri();
      /**
       * <code>string ce_uri = 5;</code>
       */
      ByteString
          getCeUriBytes();

      /**
       * <code>string ce_uri_reference = 6;</code>
       */
      String getCeUriReference();
      /**
       * <code>string ce_uri_reference = 6;</code>
       */
      ByteString
          getCeUriReferenceBytes();

      /**
       * <code>.google.protobuf.Timestamp ce_timestamp = 7;</code>
       */
      boolean hasCeTimestamp();
      /**
       * <code>.google.protobuf.Timestamp ce_timestamp = 7;</code>
       */
      Timestamp getCeTimestamp();
      /**
       * <code>.google.protobuf.Timestamp ce_timestamp = 7;</code>
       */
      TimestampOrBuilder getCeTimestampOrBuilder();

      /**
       * Reports which attribute variant is set, with the same numbering as the message.
       */
      public CloudEvent.CloudEventAttribute.AttrOneofCase getAttrOneofCase();
    }

  }

  /**
   * Read-only view shared by the event message and its Builder, so callers can read either without
   * building.
   */
  public interface CloudEventOrBuilder extends
      // @@protoc_insertion_point(interface_extends:io.cloudevents.v0.CloudEvent)
      MessageOrBuilder {

    /**
     * <pre>
     *All of these fields are not oneof's 
     * </pre>
     *
     * <code>string id = 1;</code>
     */
    String getId();
    /**
     * <pre>
     *All of these fields are not oneof's 
     * </pre>
     *
     * <code>string id = 1;</code>
     */
    ByteString
        getIdBytes();

    /**
     * <code>string source = 2;</code>
     */
    String getSource();
    /**
     * <code>string source = 2;</code>
     */
    ByteString
        getSourceBytes();

    /**
     * <code>string spec_version = 3;</code>
     */
    String getSpecVersion();
    /**
     * <code>string spec_version = 3;</code>
     */
    ByteString
        getSpecVersionBytes();

    /**
     * <code>string type = 4;</code>
     */
    String getType();
    /**
     * <code>string type = 4;</code>
     */
    ByteString
        getTypeBytes();

    /**
     * <pre>
     * attributes; containing simple known values
     * </pre>
     *
     * <code>map&lt;string, .io.cloudevents.v0.CloudEvent.CloudEventAttribute&gt; attributes = 5;</code>
     */
    int getAttributesCount();
    /**
     * <pre>
     * attributes; containing simple known values
     * </pre>
     *
     * <code>map&lt;string, .io.cloudevents.v0.CloudEvent.CloudEventAttribute&gt; attributes = 5;</code>
     */
    boolean containsAttributes(
        String key);
    /**
     * Use {@link #getAttributesMap()} instead.
     */
    @Deprecated
    Map<String, CloudEvent.CloudEventAttribute>
    getAttributes();
    /**
     * <pre>
     * attributes; containing simple known values
     * </pre>
     *
     * <code>map&lt;string, .io.cloudevents.v0.CloudEvent.CloudEventAttribute&gt; attributes = 5;</code>
     */
    Map<String, CloudEvent.CloudEventAttribute>
    getAttributesMap();
    /**
     * <pre>
     * attributes; containing simple known values
     * </pre>
     *
     * <code>map&lt;string, .io.cloudevents.v0.CloudEvent.CloudEventAttribute&gt; attributes = 5;</code>
     */

    CloudEvent.CloudEventAttribute getAttributesOrDefault(
        String key,
        CloudEvent.CloudEventAttribute defaultValue);
    /**
     * <pre>
     * attributes; containing simple known values
     * </pre>
     *
     * <code>map&lt;string, .io.cloudevents.v0.CloudEvent.CloudEventAttribute&gt; attributes = 5;</code>
     */

    CloudEvent.CloudEventAttribute getAttributesOrThrow(
        String key);

    /**
     * <code>bytes binary_data = 6;</code>
     */
    ByteString getBinaryData();

    /**
     * <code>string text_data = 7;</code>
     */
    String getTextData();
    /**
     * <code>string text_data = 7;</code>
     */
    ByteString
        getTextDataBytes();

    /**
     * <code>.google.protobuf.Any proto_data = 8;</code>
     */
    boolean hasProtoData();
    /**
     * <code>.google.protobuf.Any proto_data = 8;</code>
     */
    Any getProtoData();
    /**
     * <code>.google.protobuf.Any proto_data = 8;</code>
     */
    AnyOrBuilder getProtoDataOrBuilder();

    /**
     * Reports which data variant is set, 0 when none.
     */
    public CloudEvent.DataOneofCase getDataOneofCase();
  }

  /**
   * Descriptor of the event message, assigned in the static initializer below and read by the
   * nested classes.
   */
  private static final Descriptors.Descriptor
    internal_static_io_cloudevents_v0_CloudEvent_descriptor;
  /**
   * Reflection table for the event, built in the static initializer.
   */
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_io_cloudevents_v0_CloudEvent_fieldAccessorTable;
  /**
   * Descriptor of the map entry type behind the attributes field.
   */
  private static final Descriptors.Descriptor
    internal_static_io_cloudevents_v0_CloudEvent_AttributesEntry_descriptor;
  /**
   * Reflection table for map entries; entries themselves are built through
   * AttributesDefaultEntryHolder.
   */
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_io_cloudevents_v0_CloudEvent_AttributesEntry_fieldAccessorTable;
  /**
   * Descriptor of the attribute message.
   */
  private static final Descriptors.Descriptor
    internal_static_io_cloudevents_v0_CloudEvent_CloudEventAttribute_descriptor;
  /**
   * Reflection table for the attribute message.
   */
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_io_cloudevents_v0_CloudEvent_CloudEventAttribute_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    // The file descriptor exists once the static initializer has run, which happens before any use
    // of this method.
    return descriptor;
  }
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized schema data split into concatenated literals; it is only consumed by
    // internalBuildGeneratedFileFrom and is not read elsewhere.
    String[] descriptorData = {
      "\n\026cloudevents/spec.proto\022\021io.cloudevents." +
      "v0\032\031google/protobuf/any.proto\032\037google/pr" +
      "otobuf/timestamp.proto\"\271\004\n\nCloudEvent\022\n\n" +
      "\002id\030\001 \001(\t\022\016\n\006source\030\002 \001(\t\022\024\n\014spec_versio" +
      "n\030\003 \001(\t\022\014\n\004type\030\004 \001(\t\022A\n\nattributes\030\005 \003(" +
      "\0132-.io.cloudevents.v0.CloudEvent.Attribu" +
      "tesEntry\022\025\n\013binary_data\030\006 \001(\014H\000\022\023\n\ttext_" +
      "data\030\007 \001(\tH\000\022*\n\nproto_data\030\010 \001(\0132\024.googl" +
      "e.protobuf.AnyH\000\032d\n\017AttributesEntry\022\013\n\003k" +
      "ey\030\001 \001(\t\022@\n\005value\030\002 \001(\01321.io.cloudevents" +
      ".v0.CloudEvent.CloudEventAttribute:\0028\001\032\333" +
      "\001\n\023CloudEventAttribute\022\024\n\nce_boolean\030\001 \001" +
      "(\010H\000\022\024\n\nce_integer\030\002 \001(\017H\000\022\023\n\tce_string\030" +
      "\003 \001(\tH\000\022\023\n\tce_binary\030\004 \001(\014H\000\022\020\n\006ce_uri\030\005 " +
      "\001(\tH\000\022\032\n\020ce_uri_reference\030\006 \001(\tH\000\0222\n\014ce_" +
      "timestamp\030\007 \001(\0132\032.google.protobuf.Timest" +
      "ampH\000B\014\n\nattr_oneofB\014\n\ndata_oneofB\031\n\027io.c" +
      "loudevents.v0.protob\006proto3"
    };
    // Builds the file descriptor from the serialized data, resolving references to Any and
    // Timestamp against the dependency descriptors passed in.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          AnyProto.getDescriptor(),
          TimestampProto.getDescriptor(),
        });
    // Message type 0 is the event; its nested types are taken by position, 0 for the map entry and
    // 1 for the attribute, so these indexes must match the order in the serialized data.
    internal_static_io_cloudevents_v0_CloudEvent_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Accessor names follow field order in camel case, with the oneof name last; reflection pairs
    // each name with the matching get and set methods.
    internal_static_io_cloudevents_v0_CloudEvent_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_io_cloudevents_v0_CloudEvent_descriptor,
        new String[] { "Id", "Source", "SpecVersion", "Type", "Attributes", "BinaryData", "TextData", "ProtoData", "DataOneof", });
    internal_static_io_cloudevents_v0_CloudEvent_AttributesEntry_descriptor =
      internal_static_io_cloudevents_v0_CloudEvent_descriptor.getNestedTypes().get(0);
    // Key and Value name the two fields of each map entry.
    internal_static_io_cloudevents_v0_CloudEvent_AttributesEntry_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_io_cloudevents_v0_CloudEvent_AttributesEntry_descriptor,
        new String[] { "Key", "Value", });
    internal_static_io_cloudevents_v0_CloudEvent_CloudEventAttribute_descriptor =
      internal_static_io_cloudevents_v0_CloudEvent_descriptor.getNestedTypes().get(1);
    // Seven variant names in field order, then the oneof name, matching the attribute's accessors.
    internal_static_io_cloudevents_v0_CloudEvent_CloudEventAttribute_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_io_cloudevents_v0_CloudEvent_CloudEventAttribute_descriptor,
        new String[] { "CeBoolean", "CeInteger", "CeString", "CeBinary", "CeUri", "CeUriReference", "CeTimestamp", "AttrOneof", });
    AnyProto.getDescriptor();
    TimestampProto.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
