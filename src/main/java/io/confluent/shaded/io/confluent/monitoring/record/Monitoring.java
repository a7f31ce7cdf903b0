/*
 * Defines the in-memory form and wire format of a monitoring record on the Protocol Buffers
 * runtime: two enums, an immutable message with twenty-four fields, and that message's mutable
 * Builder. Bytes come in through the static parseFrom methods, which pass a CodedInputStream to
 * PARSER. PARSER runs the parsing constructor, which fills the fields tag by tag. Going out,
 * writeTo and getSerializedSize skip each field that is still at its zero or empty default. A
 * Builder collects values, and buildPartial copies them into a new message. The static block at
 * the end builds the file descriptor, which the enum descriptors, the message descriptor and the
 * reflective accessor table all read from.
 */
package io.confluent.shaded.io.confluent.monitoring.record;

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

/**
 * Holder for the nested types and the shared static descriptor state. The private constructor
 * prevents instances, so the class is used only through its static members and nested types.
 */
public  final class Monitoring {
  private Monitoring() {}
  /**
   * Nothing is registered here. The body is empty, so the registry passed in comes back unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast is required. ExtensionRegistry extends ExtensionRegistryLite, so without the cast,
    // overload resolution would pick this same method, and the call would recurse until the stack
    // overflows.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Protobuf enum {@code monitoring.ClientType}
   */
  public enum ClientType
      implements ProtocolMessageEnum {
    /**
     * <pre>
     * Default
     * </pre>
     *
     * <code>CONSUMER = 0;</code>
     */
    CONSUMER(0),
    /**
     * <code>PRODUCER = 1;</code>
     */
    PRODUCER(1),
    /**
     * <code>CONTROLCENTER = 2;</code>
     */
    CONTROLCENTER(2),
    /**
     * Stands for any number read from the wire that matches none of the listed constants, for
     * example 7. Its -1 is not a usable number, and getNumber refuses to return it. It is declared
     * last, so the ordinals of the real constants (0, 1, 2) line up with the positions in the
     * descriptor's value list.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <pre>
     * Default
     * </pre>
     *
     * <code>CONSUMER = 0;</code>
     */
    public static final int CONSUMER_VALUE = 0;
    /**
     * <code>PRODUCER = 1;</code>
     */
    public static final int PRODUCER_VALUE = 1;
    /**
     * <code>CONTROLCENTER = 2;</code>
     */
    public static final int CONTROLCENTER_VALUE = 2;


    /**
     * Returns the wire number, such as 1 for PRODUCER. UNRECOGNIZED has no real number, so asking
     * for its number throws instead of returning -1.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      // For the three listed constants, this is the number given in their constructor call, which
      // equals the matching *_VALUE constant.
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ClientType valueOf(int value) {
      // Kept only as an alias. It has the same null-on-unknown behaviour as forNumber.
      return forNumber(value);
    }

    /**
     * Maps a wire number to its constant by exact match. Any other number, negative or 3 and up,
     * yields null rather than UNRECOGNIZED. Callers such as MonitoringMessage.getClientType must
     * turn that null into UNRECOGNIZED themselves.
     */
    public static ClientType forNumber(int value) {
      switch (value) {
        case 0: return CONSUMER;
        case 1: return PRODUCER;
        case 2: return CONTROLCENTER;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<ClientType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * A single shared lookup object. findValueByNumber delegates to forNumber, so unknown numbers
     * give null here too.
     */
    private static final Internal.EnumLiteMap<
        ClientType> internalValueMap =
          new Internal.EnumLiteMap<ClientType>() {
            public ClientType findValueByNumber(int number) {
              return ClientType.forNumber(number);
            }
          };

    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalStateException(
            "Can't get the descriptor of an unrecognized enum value.");
      }
      // Picks the descriptor entry by ordinal. This works only because the constants are declared
      // in the same order as the schema values, and UNRECOGNIZED, which is excluded above, sits
      // past their end.
      return getDescriptor().getValues().get(ordinal());
    }
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      // ClientType is the first enum type in the file descriptor, hence index 0. A change in enum
      // order in the schema data would require changing this index and MessageType's index 1.
      return Monitoring.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * Cached once because values() returns a fresh array copy on every call.
     * valueOf(EnumValueDescriptor) indexes into this array.
     */
    private static final ClientType[] VALUES = values();

    public static ClientType valueOf(
        Descriptors.EnumValueDescriptor desc) {
      // Rejects descriptors belonging to another enum type, such as a MessageType value, by
      // comparing against this type's descriptor by identity.
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // An index of -1 marks a value descriptor outside the declared list, and it maps to
      // UNRECOGNIZED. Any other index selects the constant at that position, which relies on the
      // same declaration order as getValueDescriptor.
      if (desc.getIndex() == -1) {
        return UNRECOGNIZED;
      }
      return VALUES[desc.getIndex()];
    }

    /**
     * The wire number passed in by each constant. It is -1 only for UNRECOGNIZED.
     */
    private final int value;

    private ClientType(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code monitoring.MessageType}
   */
  public enum MessageType
      implements ProtocolMessageEnum {
    /**
     * <code>NORMAL = 0;</code>
     */
    NORMAL(0),
    /**
     * <code>ERROR = 1;</code>
     */
    ERROR(1),
    /**
     * <code>HEARTBEAT = 2;</code>
     */
    HEARTBEAT(2),
    /**
     * Same role as ClientType.UNRECOGNIZED. It covers numbers outside 0 to 2 and is declared last
     * so the ordinals match descriptor positions.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>NORMAL = 0;</code>
     */
    public static final int NORMAL_VALUE = 0;
    /**
     * <code>ERROR = 1;</code>
     */
    public static final int ERROR_VALUE = 1;
    /**
     * <code>HEARTBEAT = 2;</code>
     */
    public static final int HEARTBEAT_VALUE = 2;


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
    @Deprecated
    public static MessageType valueOf(int value) {
      // A deprecated alias that returns null for unknown numbers, exactly like forNumber.
      return forNumber(value);
    }

    /**
     * Returns null for any number other than 0, 1 or 2. getType in the message and in the builder
     * converts that null into UNRECOGNIZED.
     */
    public static MessageType forNumber(int value) {
      switch (value) {
        case 0: return NORMAL;
        case 1: return ERROR;
        case 2: return HEARTBEAT;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<MessageType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
        MessageType> internalValueMap =
          new Internal.EnumLiteMap<MessageType>() {
            public MessageType findValueByNumber(int number) {
              return MessageType.forNumber(number);
            }
          };

    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalStateException(
            "Can't get the descriptor of an unrecognized enum value.");
      }
      // Same ordinal-to-position lookup as in ClientType, valid because NORMAL, ERROR and
      // HEARTBEAT are declared in schema order.
      return getDescriptor().getValues().get(ordinal());
    }
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      // Index 1 because MessageType is the second enum type in the file descriptor, after
      // ClientType.
      return Monitoring.getDescriptor().getEnumTypes().get(1);
    }

    private static final MessageType[] VALUES = values();

    public static MessageType valueOf(
        Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // Same mapping as ClientType.valueOf: index -1 gives UNRECOGNIZED, and any other index is
      // the constant's position in VALUES.
      if (desc.getIndex() == -1) {
        return UNRECOGNIZED;
      }
      return VALUES[desc.getIndex()];
    }

    private final int value;

    private MessageType(int value) {
      this.value = value;
    }
  }

  /**
   * Read-only view shared by MonitoringMessage and its Builder, so code can read fields from
   * either one. Enum fields have two getters: the Value form returns the raw stored number,
   * including unknown ones, while the typed form returns UNRECOGNIZED for those. String fields
   * have a String getter and a Bytes getter; the Bytes getter returns the UTF-8 encoding of the
   * same text.
   */
  public interface MonitoringMessageOrBuilder extends
      MessageOrBuilder {

    /**
     * <code>.monitoring.ClientType clientType = 1;</code>
     */
    int getClientTypeValue();
    /**
     * <code>.monitoring.ClientType clientType = 1;</code>
     */
    ClientType getClientType();

    /**
     * <code>string clientId = 2;</code>
     */
    String getClientId();
    /**
     * <code>string clientId = 2;</code>
     */
    ByteString
        getClientIdBytes();

    /**
     * <code>string group = 3;</code>
     */
    String getGroup();
    /**
     * <code>string group = 3;</code>
     */
    ByteString
        getGroupBytes();

    /**
     * <code>string session = 4;</code>
     */
    String getSession();
    /**
     * <code>string session = 4;</code>
     */
    ByteString
        getSessionBytes();

    /**
     * <code>int64 sequence = 5;</code>
     */
    long getSequence();

    /**
     * <code>int64 window = 6;</code>
     */
    long getWindow();

    /**
     * <code>int64 timestamp = 7;</code>
     */
    long getTimestamp();

    /**
     * <code>string topic = 8;</code>
     */
    String getTopic();
    /**
     * <code>string topic = 8;</code>
     */
    ByteString
        getTopicBytes();

    /**
     * <code>int32 partition = 9;</code>
     */
    int getPartition();

    /**
     * <code>int64 count = 10;</code>
     */
    long getCount();

    /**
     * <code>int64 aggregateBytes = 11;</code>
     */
    long getAggregateBytes();

    /**
     * <code>int32 aggregateCrc = 12;</code>
     */
    int getAggregateCrc();

    /**
     * <code>int64 totalLatency = 13;</code>
     */
    long getTotalLatency();

    /**
     * <code>int64 minLatency = 14;</code>
     */
    long getMinLatency();

    /**
     * <code>int64 maxLatency = 15;</code>
     */
    long getMaxLatency();

    /**
     * <code>int64 samplePeriod = 16;</code>
     */
    long getSamplePeriod();

    /**
     * <code>.monitoring.MessageType type = 17;</code>
     */
    int getTypeValue();
    /**
     * <code>.monitoring.MessageType type = 17;</code>
     */
    MessageType getType();

    /**
     * <code>bool shutdown = 18;</code>
     */
    boolean getShutdown();

    /**
     * <code>int64 minWindow = 19;</code>
     */
    long getMinWindow();

    /**
     * <code>int64 maxWindow = 20;</code>
     */
    long getMaxWindow();

    /**
     * <code>int32 monitoringTopicPartition = 21;</code>
     */
    int getMonitoringTopicPartition();

    /**
     * <code>string clusterId = 22;</code>
     */
    String getClusterId();
    /**
     * <code>string clusterId = 22;</code>
     */
    ByteString
        getClusterIdBytes();

    /**
     * <code>string clusterName = 23;</code>
     */
    String getClusterName();
    /**
     * <code>string clusterName = 23;</code>
     */
    ByteString
        getClusterNameBytes();

    /**
     * <code>int64 arrivalTime = 24;</code>
     */
    long getArrivalTime();
  }
  /**
   * Protobuf type {@code monitoring.MonitoringMessage}
   */
  public  static final class MonitoringMessage extends
      GeneratedMessageV3 implements
      MonitoringMessageOrBuilder {
  /**
   * Version constant for Java serialization of the message object.
   */
  private static final long serialVersionUID = 0L;
    // Use MonitoringMessage.newBuilder() to construct.
    private MonitoringMessage(GeneratedMessageV3.Builder<?> builder) {
      // Used only by Builder.buildPartial, which assigns every field directly after this call.
      super(builder);
    }
    /**
     * Sets the enum fields to 0 (CONSUMER and NORMAL) and the strings to empty. Numeric and
     * boolean fields keep Java's zero defaults. DEFAULT_INSTANCE and the parsing constructor both
     * start from this state.
     */
    private MonitoringMessage() {
      clientType_ = 0;
      clientId_ = "";
      group_ = "";
      session_ = "";
      topic_ = "";
      type_ = 0;
      clusterId_ = "";
      clusterName_ = "";
    }

    /**
     * Hook the runtime calls when it needs a fresh empty message. It returns a new default-valued
     * instance, not DEFAULT_INSTANCE.
     */
    @Override
    protected Object newInstance(
        GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new MonitoringMessage();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return unknownFields;
    }
    /**
     * Parses one message from the stream. Fields may arrive in any order and any number of times.
     * Each case simply overwrites its field, so the last occurrence wins. Tags not matched below
     * are kept in unknownFields so they survive re-serialization.
     */
    private MonitoringMessage(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // A null registry fails at once with NullPointerException, before any bytes are read.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag packs the field number and wire type as (number << 3) | type, so each case label
          // below is a precomputed tag. readTag returns 0 at the end of the input.
          int tag = input.readTag();
          switch (tag) {
            // No real field has tag 0, so it marks the end of the message.
            case 0:
              done = true;
              break;
            default: {
              // Tags not listed go here. This includes a known field number sent with another wire
              // type, for example field 5 as length-delimited (5 << 3 | 2 = 42 instead of 40).
              // Such fields are stored as unknown fields. parseUnknownField returns false on an
              // end-group tag, which also ends the loop. Placing default first has no effect on
              // matching in a Java switch.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              // Field 1 as a varint (1 << 3 | 0 = 8). The raw number is stored without checking it
              // against ClientType, so an unknown value such as 7 is kept and written back
              // unchanged by writeTo.
              int rawValue = input.readEnum();

              clientType_ = rawValue;
              break;
            }
            case 18: {
              // Field 2, length-delimited (2 << 3 | 2 = 18). readStringRequireUtf8 throws on
              // malformed UTF-8 instead of substituting characters, so a String stored here
              // decodes cleanly.
              String s = input.readStringRequireUtf8();

              clientId_ = s;
              break;
            }
            case 26: {
              String s = input.readStringRequireUtf8();

              group_ = s;
              break;
            }
            case 34: {
              String s = input.readStringRequireUtf8();

              session_ = s;
              break;
            }
            case 40: {

              // Field 5 as a varint (5 << 3 = 40). An int64 is read as a plain varint, so a
              // negative sequence costs ten bytes on the wire.
              sequence_ = input.readInt64();
              break;
            }
            case 48: {

              window_ = input.readInt64();
              break;
            }
            case 56: {

              timestamp_ = input.readInt64();
              break;
            }
            case 66: {
              // Field 8, length-delimited: 8 << 3 | 2 = 66.
              String s = input.readStringRequireUtf8();

              topic_ = s;
              break;
            }
            case 72: {

              // An int32 is read as a varint and truncated to 32 bits. A negative partition is
              // sign-extended on write, so it also takes ten bytes.
              partition_ = input.readInt32();
              break;
            }
            case 80: {

              count_ = input.readInt64();
              break;
            }
            case 88: {

              aggregateBytes_ = input.readInt64();
              break;
            }
            case 96: {

              // A CRC with its high bit set becomes a negative int32. Such values still round-trip
              // exactly, but they take ten bytes on the wire.
              aggregateCrc_ = input.readInt32();
              break;
            }
            case 104: {

              totalLatency_ = input.readInt64();
              break;
            }
            case 112: {

              minLatency_ = input.readInt64();
              break;
            }
            case 120: {

              maxLatency_ = input.readInt64();
              break;
            }
            case 128: {

              // Field 16 is the first whose tag no longer fits in one varint byte: 16 << 3 = 128,
              // which encodes as two bytes. All later fields share that cost.
              samplePeriod_ = input.readInt64();
              break;
            }
            case 136: {
              // Field 17, an enum. As with clientType, an unknown number is stored raw and appears
              // as UNRECOGNIZED only through getType.
              int rawValue = input.readEnum();

              type_ = rawValue;
              break;
            }
            case 144: {

              // Field 18 as a bool (18 << 3 = 144). Any nonzero varint reads as true.
              shutdown_ = input.readBool();
              break;
            }
            case 152: {

              minWindow_ = input.readInt64();
              break;
            }
            case 160: {

              maxWindow_ = input.readInt64();
              break;
            }
            case 168: {

              monitoringTopicPartition_ = input.readInt32();
              break;
            }
            case 178: {
              // Field 22, length-delimited: 22 << 3 | 2 = 178.
              String s = input.readStringRequireUtf8();

              clusterId_ = s;
              break;
            }
            case 186: {
              String s = input.readStringRequireUtf8();

              clusterName_ = s;
              break;
            }
            case 192: {

              // Field 24 as a varint: 24 << 3 = 192, the highest tag listed.
              arrivalTime_ = input.readInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message to the exception, so callers such as
        // Builder.mergeFrom can keep the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Other I/O failures are wrapped, so they surface as InvalidProtocolBufferException and
        // also carry the partial message.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on both success and failure. Even a partial message handed out through
        // setUnfinishedMessage therefore has its unknown fields built and in place.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Points at the message descriptor that the outer static block takes from the file
      // descriptor.
      return Monitoring.internal_static_monitoring_MonitoringMessage_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // The accessor table is created in the outer static block but resolved later.
      // ensureFieldAccessorsInitialized binds it to this class and to Builder the first time
      // reflection needs it.
      return Monitoring.internal_static_monitoring_MonitoringMessage_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              MonitoringMessage.class, MonitoringMessage.Builder.class);
    }

    public static final int CLIENTTYPE_FIELD_NUMBER = 1;
    /**
     * Holds the raw enum number, not the constant, so numbers unknown to ClientType survive
     * parsing and re-serialization.
     */
    private int clientType_;
    /**
     * <code>.monitoring.ClientType clientType = 1;</code>
     */
    public int getClientTypeValue() {
      return clientType_;
    }
    /**
     * <code>.monitoring.ClientType clientType = 1;</code>
     */
    public ClientType getClientType() {
      // A null result for an unknown number becomes UNRECOGNIZED, while getClientTypeValue still
      // returns the raw number, for example 7.
      ClientType result = ClientType.valueOf(clientType_);
      return result == null ? ClientType.UNRECOGNIZED : result;
    }

    public static final int CLIENTID_FIELD_NUMBER = 2;
    /**
     * Holds either a String or its UTF-8 ByteString, and the getters below swap in whichever form
     * was last requested. It is volatile because getters write it after construction. Both forms
     * encode the same text, so a reader that sees either form gets the right value.
     */
    private volatile Object clientId_;
    /**
     * <code>string clientId = 2;</code>
     */
    public String getClientId() {
      Object ref = clientId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        // Decodes once and caches the String, so later calls skip decoding. This replaces the
        // ByteString, so a later getClientIdBytes call encodes again.
        String s = bs.toStringUtf8();
        clientId_ = s;
        return s;
      }
    }
    /**
     * <code>string clientId = 2;</code>
     */
    public ByteString
        getClientIdBytes() {
      Object ref = clientId_;
      if (ref instanceof String) {
        // Encodes once and caches the bytes. The stored ByteString can then be written during
        // serialization without another encoding pass.
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        clientId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int GROUP_FIELD_NUMBER = 3;
    /**
     * Same String-or-ByteString scheme as clientId_. session_, topic_, clusterId_ and clusterName_
     * follow it too.
     */
    private volatile Object group_;
    /**
     * <code>string group = 3;</code>
     */
    public String getGroup() {
      Object ref = group_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        group_ = s;
        return s;
      }
    }
    /**
     * <code>string group = 3;</code>
     */
    public ByteString
        getGroupBytes() {
      Object ref = group_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        group_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SESSION_FIELD_NUMBER = 4;
    private volatile Object session_;
    /**
     * <code>string session = 4;</code>
     */
    public String getSession() {
      Object ref = session_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        session_ = s;
        return s;
      }
    }
    /**
     * <code>string session = 4;</code>
     */
    public ByteString
        getSessionBytes() {
      Object ref = session_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        session_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * The field number constants feed hashCode and agree with the parser's case tags, where tag =
     * number << 3 | wire type.
     */
    public static final int SEQUENCE_FIELD_NUMBER = 5;
    private long sequence_;
    /**
     * <code>int64 sequence = 5;</code>
     */
    public long getSequence() {
      return sequence_;
    }

    public static final int WINDOW_FIELD_NUMBER = 6;
    private long window_;
    /**
     * <code>int64 window = 6;</code>
     */
    public long getWindow() {
      return window_;
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 7;
    private long timestamp_;
    /**
     * <code>int64 timestamp = 7;</code>
     */
    public long getTimestamp() {
      return timestamp_;
    }

    public static final int TOPIC_FIELD_NUMBER = 8;
    private volatile Object topic_;
    /**
     * <code>string topic = 8;</code>
     */
    public String getTopic() {
      Object ref = topic_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        topic_ = s;
        return s;
      }
    }
    /**
     * <code>string topic = 8;</code>
     */
    public ByteString
        getTopicBytes() {
      Object ref = topic_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        topic_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int PARTITION_FIELD_NUMBER = 9;
    private int partition_;
    /**
     * <code>int32 partition = 9;</code>
     */
    public int getPartition() {
      return partition_;
    }

    public static final int COUNT_FIELD_NUMBER = 10;
    private long count_;
    /**
     * <code>int64 count = 10;</code>
     */
    public long getCount() {
      return count_;
    }

    public static final int AGGREGATEBYTES_FIELD_NUMBER = 11;
    private long aggregateBytes_;
    /**
     * <code>int64 aggregateBytes = 11;</code>
     */
    public long getAggregateBytes() {
      return aggregateBytes_;
    }

    public static final int AGGREGATECRC_FIELD_NUMBER = 12;
    private int aggregateCrc_;
    /**
     * <code>int32 aggregateCrc = 12;</code>
     */
    public int getAggregateCrc() {
      return aggregateCrc_;
    }

    public static final int TOTALLATENCY_FIELD_NUMBER = 13;
    private long totalLatency_;
    /**
     * <code>int64 totalLatency = 13;</code>
     */
    public long getTotalLatency() {
      return totalLatency_;
    }

    public static final int MINLATENCY_FIELD_NUMBER = 14;
    private long minLatency_;
    /**
     * <code>int64 minLatency = 14;</code>
     */
    public long getMinLatency() {
      return minLatency_;
    }

    public static final int MAXLATENCY_FIELD_NUMBER = 15;
    private long maxLatency_;
    /**
     * <code>int64 maxLatency = 15;</code>
     */
    public long getMaxLatency() {
      return maxLatency_;
    }

    public static final int SAMPLEPERIOD_FIELD_NUMBER = 16;
    private long samplePeriod_;
    /**
     * <code>int64 samplePeriod = 16;</code>
     */
    public long getSamplePeriod() {
      return samplePeriod_;
    }

    public static final int TYPE_FIELD_NUMBER = 17;
    /**
     * Raw MessageType number. 0 (NORMAL) is the default and is never written by writeTo.
     */
    private int type_;
    /**
     * <code>.monitoring.MessageType type = 17;</code>
     */
    public int getTypeValue() {
      return type_;
    }
    /**
     * <code>.monitoring.MessageType type = 17;</code>
     */
    public MessageType getType() {
      // Converts an unknown number to UNRECOGNIZED. getTypeValue keeps the raw number.
      MessageType result = MessageType.valueOf(type_);
      return result == null ? MessageType.UNRECOGNIZED : result;
    }

    public static final int SHUTDOWN_FIELD_NUMBER = 18;
    /**
     * False is the default, so writeTo writes this field only when it is true.
     */
    private boolean shutdown_;
    /**
     * <code>bool shutdown = 18;</code>
     */
    public boolean getShutdown() {
      return shutdown_;
    }

    public static final int MINWINDOW_FIELD_NUMBER = 19;
    private long minWindow_;
    /**
     * <code>int64 minWindow = 19;</code>
     */
    public long getMinWindow() {
      return minWindow_;
    }

    public static final int MAXWINDOW_FIELD_NUMBER = 20;
    private long maxWindow_;
    /**
     * <code>int64 maxWindow = 20;</code>
     */
    public long getMaxWindow() {
      return maxWindow_;
    }

    public static final int MONITORINGTOPICPARTITION_FIELD_NUMBER = 21;
    private int monitoringTopicPartition_;
    /**
     * <code>int32 monitoringTopicPartition = 21;</code>
     */
    public int getMonitoringTopicPartition() {
      return monitoringTopicPartition_;
    }

    public static final int CLUSTERID_FIELD_NUMBER = 22;
    private volatile Object clusterId_;
    /**
     * <code>string clusterId = 22;</code>
     */
    public String getClusterId() {
      Object ref = clusterId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        clusterId_ = s;
        return s;
      }
    }
    /**
     * <code>string clusterId = 22;</code>
     */
    public ByteString
        getClusterIdBytes() {
      Object ref = clusterId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        clusterId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int CLUSTERNAME_FIELD_NUMBER = 23;
    private volatile Object clusterName_;
    /**
     * <code>string clusterName = 23;</code>
     */
    public String getClusterName() {
      Object ref = clusterName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        clusterName_ = s;
        return s;
      }
    }
    /**
     * <code>string clusterName = 23;</code>
     */
    public ByteString
        getClusterNameBytes() {
      Object ref = clusterName_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        clusterName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int ARRIVALTIME_FIELD_NUMBER = 24;
    private long arrivalTime_;
    /**
     * <code>int64 arrivalTime = 24;</code>
     */
    public long getArrivalTime() {
      return arrivalTime_;
    }

    /**
     * Cache for isInitialized: -1 means not yet checked, 0 means false, 1 means true. Nothing in
     * the method ever stores 0, so the first call stores 1 and every call returns true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in ascending field number and skips each one at its default (0, false, empty
     * string, CONSUMER, NORMAL), so a default message writes only its unknown fields. For example,
     * with only sequence set to 5, the output is tag 40 followed by varint 5, two bytes in total.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Compares the raw number with CONSUMER's 0. An unknown stored number such as 7 is nonzero,
      // so it is written as is.
      if (clientType_ != ClientType.CONSUMER.getNumber()) {
        output.writeEnum(1, clientType_);
      }
      // isStringEmpty accepts either stored form, String or ByteString, so no conversion is forced
      // just to test for emptiness.
      if (!GeneratedMessageV3.isStringEmpty(clientId_)) {
        GeneratedMessageV3.writeString(output, 2, clientId_);
      }
      if (!GeneratedMessageV3.isStringEmpty(group_)) {
        GeneratedMessageV3.writeString(output, 3, group_);
      }
      if (!GeneratedMessageV3.isStringEmpty(session_)) {
        GeneratedMessageV3.writeString(output, 4, session_);
      }
      if (sequence_ != 0L) {
        output.writeInt64(5, sequence_);
      }
      if (window_ != 0L) {
        output.writeInt64(6, window_);
      }
      if (timestamp_ != 0L) {
        output.writeInt64(7, timestamp_);
      }
      if (!GeneratedMessageV3.isStringEmpty(topic_)) {
        GeneratedMessageV3.writeString(output, 8, topic_);
      }
      if (partition_ != 0) {
        output.writeInt32(9, partition_);
      }
      if (count_ != 0L) {
        output.writeInt64(10, count_);
      }
      if (aggregateBytes_ != 0L) {
        output.writeInt64(11, aggregateBytes_);
      }
      if (aggregateCrc_ != 0) {
        output.writeInt32(12, aggregateCrc_);
      }
      if (totalLatency_ != 0L) {
        output.writeInt64(13, totalLatency_);
      }
      if (minLatency_ != 0L) {
        output.writeInt64(14, minLatency_);
      }
      if (maxLatency_ != 0L) {
        output.writeInt64(15, maxLatency_);
      }
      if (samplePeriod_ != 0L) {
        output.writeInt64(16, samplePeriod_);
      }
      if (type_ != MessageType.NORMAL.getNumber()) {
        output.writeEnum(17, type_);
      }
      if (shutdown_ != false) {
        output.writeBool(18, shutdown_);
      }
      if (minWindow_ != 0L) {
        output.writeInt64(19, minWindow_);
      }
      if (maxWindow_ != 0L) {
        output.writeInt64(20, maxWindow_);
      }
      if (monitoringTopicPartition_ != 0) {
        output.writeInt32(21, monitoringTopicPartition_);
      }
      if (!GeneratedMessageV3.isStringEmpty(clusterId_)) {
        GeneratedMessageV3.writeString(output, 22, clusterId_);
      }
      if (!GeneratedMessageV3.isStringEmpty(clusterName_)) {
        GeneratedMessageV3.writeString(output, 23, clusterName_);
      }
      if (arrivalTime_ != 0L) {
        output.writeInt64(24, arrivalTime_);
      }
      // Unknown fields go after all known ones. Their content is kept, but their position relative
      // to known fields may differ from the input.
      unknownFields.writeTo(output);
    }

    /**
     * Must count exactly the fields writeTo writes, with the same skip conditions. Otherwise,
     * length-prefixed output would disagree with the bytes actually written. The result is cached
     * in memoizedSize, where -1 means not yet computed.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // computeEnumSize counts the tag byte plus the varint. For clientType 2, that is 1 + 1 = 2
      // bytes.
      if (clientType_ != ClientType.CONSUMER.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(1, clientType_);
      }
      if (!GeneratedMessageV3.isStringEmpty(clientId_)) {
        size += GeneratedMessageV3.computeStringSize(2, clientId_);
      }
      if (!GeneratedMessageV3.isStringEmpty(group_)) {
        size += GeneratedMessageV3.computeStringSize(3, group_);
      }
      if (!GeneratedMessageV3.isStringEmpty(session_)) {
        size += GeneratedMessageV3.computeStringSize(4, session_);
      }
      if (sequence_ != 0L) {
        // For sequence 5, this counts one tag byte plus one value byte, 2 in total. A negative
        // value costs 1 + 10 = 11.
        size += CodedOutputStream
          .computeInt64Size(5, sequence_);
      }
      if (window_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(6, window_);
      }
      if (timestamp_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(7, timestamp_);
      }
      if (!GeneratedMessageV3.isStringEmpty(topic_)) {
        size += GeneratedMessageV3.computeStringSize(8, topic_);
      }
      if (partition_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(9, partition_);
      }
      if (count_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(10, count_);
      }
      if (aggregateBytes_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(11, aggregateBytes_);
      }
      if (aggregateCrc_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(12, aggregateCrc_);
      }
      if (totalLatency_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(13, totalLatency_);
      }
      if (minLatency_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(14, minLatency_);
      }
      if (maxLatency_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(15, maxLatency_);
      }
      if (samplePeriod_ != 0L) {
        // Fields 16 and above carry a two-byte tag, so samplePeriod 1 counts 2 + 1 = 3 bytes.
        size += CodedOutputStream
          .computeInt64Size(16, samplePeriod_);
      }
      if (type_ != MessageType.NORMAL.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(17, type_);
      }
      if (shutdown_ != false) {
        size += CodedOutputStream
          .computeBoolSize(18, shutdown_);
      }
      if (minWindow_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(19, minWindow_);
      }
      if (maxWindow_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(20, maxWindow_);
      }
      if (monitoringTopicPartition_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(21, monitoringTopicPartition_);
      }
      if (!GeneratedMessageV3.isStringEmpty(clusterId_)) {
        size += GeneratedMessageV3.computeStringSize(22, clusterId_);
      }
      if (!GeneratedMessageV3.isStringEmpty(clusterName_)) {
        size += GeneratedMessageV3.computeStringSize(23, clusterName_);
      }
      if (arrivalTime_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(24, arrivalTime_);
      }
      // Unknown fields add their own encoded size, which matches what unknownFields.writeTo emits
      // at the end of writeTo.
      size += unknownFields.getSerializedSize();
      // Caching holds because no field is reassigned after buildPartial returns. A string only
      // switches between String and ByteString form, and both give the same encoded length.
      memoizedSize = size;
      return size;
    }

    /**
     * Compares field by field for value equality, plus equal unknown fields.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof MonitoringMessage)) {
        // For any other object, including a different Message type, the base class comparison
        // decides.
        return super.equals(obj);
      }
      MonitoringMessage other = (MonitoringMessage) obj;

      boolean result = true;
      // Enums compare by raw number. Two different unknown numbers are therefore unequal, even
      // though both read as UNRECOGNIZED.
      result = result && clientType_ == other.clientType_;
      // Strings compare through the String getters, so a String on one side and an equal
      // ByteString on the other still match. The call may decode and cache the String form as a
      // side effect.
      result = result && getClientId()
          .equals(other.getClientId());
      result = result && getGroup()
          .equals(other.getGroup());
      result = result && getSession()
          .equals(other.getSession());
      result = result && (getSequence()
          == other.getSequence());
      result = result && (getWindow()
          == other.getWindow());
      result = result && (getTimestamp()
          == other.getTimestamp());
      result = result && getTopic()
          .equals(other.getTopic());
      result = result && (getPartition()
          == other.getPartition());
      result = result && (getCount()
          == other.getCount());
      result = result && (getAggregateBytes()
          == other.getAggregateBytes());
      result = result && (getAggregateCrc()
          == other.getAggregateCrc());
      result = result && (getTotalLatency()
          == other.getTotalLatency());
      result = result && (getMinLatency()
          == other.getMinLatency());
      result = result && (getMaxLatency()
          == other.getMaxLatency());
      result = result && (getSamplePeriod()
          == other.getSamplePeriod());
      result = result && type_ == other.type_;
      result = result && (getShutdown()
          == other.getShutdown());
      result = result && (getMinWindow()
          == other.getMinWindow());
      result = result && (getMaxWindow()
          == other.getMaxWindow());
      result = result && (getMonitoringTopicPartition()
          == other.getMonitoringTopicPartition());
      result = result && getClusterId()
          .equals(other.getClusterId());
      result = result && getClusterName()
          .equals(other.getClusterName());
      result = result && (getArrivalTime()
          == other.getArrivalTime());
      // Unknown fields count as well. A message that carried an extra field number, for example
      // 30, is unequal to one that did not.
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int hashCode() {
      // A memoizedHashCode of 0 means not yet computed. A hash that happens to equal 0 is simply
      // recomputed on each call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Mixes in the descriptor, then each field's number (times 37) and value (times 53), and
      // finally the unknown fields (times 29). Longs go through Internal.hashLong and booleans
      // through Internal.hashBoolean to fold them into an int. Fields at their default still
      // contribute, unlike in writeTo.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + CLIENTTYPE_FIELD_NUMBER;
      hash = (53 * hash) + clientType_;
      hash = (37 * hash) + CLIENTID_FIELD_NUMBER;
      hash = (53 * hash) + getClientId().hashCode();
      hash = (37 * hash) + GROUP_FIELD_NUMBER;
      hash = (53 * hash) + getGroup().hashCode();
      hash = (37 * hash) + SESSION_FIELD_NUMBER;
      hash = (53 * hash) + getSession().hashCode();
      hash = (37 * hash) + SEQUENCE_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getSequence());
      hash = (37 * hash) + WINDOW_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getWindow());
      hash = (37 * hash) + TIMESTAMP_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getTimestamp());
      hash = (37 * hash) + TOPIC_FIELD_NUMBER;
      hash = (53 * hash) + getTopic().hashCode();
      hash = (37 * hash) + PARTITION_FIELD_NUMBER;
      hash = (53 * hash) + getPartition();
      hash = (37 * hash) + COUNT_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getCount());
      hash = (37 * hash) + AGGREGATEBYTES_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getAggregateBytes());
      hash = (37 * hash) + AGGREGATECRC_FIELD_NUMBER;
      hash = (53 * hash) + getAggregateCrc();
      hash = (37 * hash) + TOTALLATENCY_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getTotalLatency());
      hash = (37 * hash) + MINLATENCY_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getMinLatency());
      hash = (37 * hash) + MAXLATENCY_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getMaxLatency());
      hash = (37 * hash) + SAMPLEPERIOD_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getSamplePeriod());
      hash = (37 * hash) + TYPE_FIELD_NUMBER;
      hash = (53 * hash) + type_;
      hash = (37 * hash) + SHUTDOWN_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashBoolean(
          getShutdown());
      hash = (37 * hash) + MINWINDOW_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getMinWindow());
      hash = (37 * hash) + MAXWINDOW_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getMaxWindow());
      hash = (37 * hash) + MONITORINGTOPICPARTITION_FIELD_NUMBER;
      hash = (53 * hash) + getMonitoringTopicPartition();
      hash = (37 * hash) + CLUSTERID_FIELD_NUMBER;
      hash = (53 * hash) + getClusterId().hashCode();
      hash = (37 * hash) + CLUSTERNAME_FIELD_NUMBER;
      hash = (53 * hash) + getClusterName().hashCode();
      hash = (37 * hash) + ARRIVALTIME_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getArrivalTime());
      // Stored in the inherited cache that the check at the top reads.
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every parseFrom overload routes through PARSER, which builds the message with the parsing
     * constructor. isInitialized is always true, so a completed parse never fails the
     * initialization check.
     */
    public static MonitoringMessage parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static MonitoringMessage parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static MonitoringMessage parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static MonitoringMessage parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static MonitoringMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static MonitoringMessage parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Stream overloads use parseWithIOException, so a plain IOException from the stream reaches
     * the caller as an IOException.
     */
    public static MonitoringMessage parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static MonitoringMessage parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and parses only that many bytes, so several messages can
     * be read one after another from a single stream.
     */
    public static MonitoringMessage parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }
    public static MonitoringMessage parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static MonitoringMessage parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static MonitoringMessage parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // DEFAULT_INSTANCE.toBuilder() returns a new empty Builder.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(MonitoringMessage prototype) {
      // Copies the non-default fields of prototype into the fresh builder. Default-valued fields
      // need no copy, since the builder already holds the defaults.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() {
      // Skips mergeFrom for the default instance, where it would have nothing to copy.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // The parent is passed to the base class, which forwards change notifications raised by this
      // builder's onChanged calls.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code monitoring.MonitoringMessage}
     */
    public  static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        MonitoringMessageOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return Monitoring.internal_static_monitoring_MonitoringMessage_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Monitoring.internal_static_monitoring_MonitoringMessage_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                MonitoringMessage.class, MonitoringMessage.Builder.class);
      }

      // Construct using io.confluent.shaded.io.confluent.monitoring.record.Monitoring.MonitoringMessage.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (MonitoringMessage.alwaysUseFieldBuilders) {
        }
      }
      /**
       * Resets every field to the same defaults the no-argument message constructor uses, after
       * super.clear() resets the base state. Returns this for chaining.
       */
      @Override
      public Builder clear() {
        super.clear();
        clientType_ = 0;

        clientId_ = "";

        group_ = "";

        session_ = "";

        sequence_ = 0L;

        window_ = 0L;

        timestamp_ = 0L;

        topic_ = "";

        partition_ = 0;

        count_ = 0L;

        aggregateBytes_ = 0L;

        aggregateCrc_ = 0;

        totalLatency_ = 0L;

        minLatency_ = 0L;

        maxLatency_ = 0L;

        samplePeriod_ = 0L;

        type_ = 0;

        shutdown_ = false;

        minWindow_ = 0L;

        maxWindow_ = 0L;

        monitoringTopicPartition_ = 0;

        clusterId_ = "";

        clusterName_ = "";

        arrivalTime_ = 0L;

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return Monitoring.internal_static_monitoring_MonitoringMessage_descriptor;
      }

      @Override
      public MonitoringMessage getDefaultInstanceForType() {
        return MonitoringMessage.getDefaultInstance();
      }

      @Override
      public MonitoringMessage build() {
        // isInitialized is always true, so build never throws the uninitialized-message exception
        // and behaves like buildPartial.
        MonitoringMessage result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public MonitoringMessage buildPartial() {
        // Copies each field into a new message. String fields are copied as whatever object they
        // hold, String or ByteString. Both are immutable, so the message and the builder can share
        // them.
        MonitoringMessage result = new MonitoringMessage(this);
        result.clientType_ = clientType_;
        result.clientId_ = clientId_;
        result.group_ = group_;
        result.session_ = session_;
        result.sequence_ = sequence_;
        result.window_ = window_;
        result.timestamp_ = timestamp_;
        result.topic_ = topic_;
        result.partition_ = partition_;
        result.count_ = count_;
        result.aggregateBytes_ = aggregateBytes_;
        result.aggregateCrc_ = aggregateCrc_;
        result.totalLatency_ = totalLatency_;
        result.minLatency_ = minLatency_;
        result.maxLatency_ = maxLatency_;
        result.samplePeriod_ = samplePeriod_;
        result.type_ = type_;
        result.shutdown_ = shutdown_;
        result.minWindow_ = minWindow_;
        result.maxWindow_ = maxWindow_;
        result.monitoringTopicPartition_ = monitoringTopicPartition_;
        result.clusterId_ = clusterId_;
        result.clusterName_ = clusterName_;
        result.arrivalTime_ = arrivalTime_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        // These reflective overrides only delegate to the base class. They narrow the return type
        // so chained calls keep Builder.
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
        // A MonitoringMessage takes the typed path below. Any other Message is merged reflectively
        // by the base class, matching fields by descriptor.
        if (other instanceof MonitoringMessage) {
          return mergeFrom((MonitoringMessage)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(MonitoringMessage other) {
        // Merging the default instance changes nothing, so the method returns at once, compared by
        // identity.
        if (other == MonitoringMessage.getDefaultInstance()) return this;
        // Only non-default source values overwrite this builder, so merging can set a field but
        // never reset it. For example, a source with sequence 0 leaves this builder's sequence of
        // 12 unchanged.
        if (other.clientType_ != 0) {
          setClientTypeValue(other.getClientTypeValue());
        }
        if (!other.getClientId().isEmpty()) {
          // Copies the raw stored object after the emptiness test. The getClientId() call on the
          // source may have just cached a String there.
          clientId_ = other.clientId_;
          onChanged();
        }
        if (!other.getGroup().isEmpty()) {
          group_ = other.group_;
          onChanged();
        }
        if (!other.getSession().isEmpty()) {
          session_ = other.session_;
          onChanged();
        }
        if (other.getSequence() != 0L) {
          setSequence(other.getSequence());
        }
        if (other.getWindow() != 0L) {
          setWindow(other.getWindow());
        }
        if (other.getTimestamp() != 0L) {
          setTimestamp(other.getTimestamp());
        }
        if (!other.getTopic().isEmpty()) {
          topic_ = other.topic_;
          onChanged();
        }
        if (other.getPartition() != 0) {
          setPartition(other.getPartition());
        }
        if (other.getCount() != 0L) {
          setCount(other.getCount());
        }
        if (other.getAggregateBytes() != 0L) {
          setAggregateBytes(other.getAggregateBytes());
        }
        if (other.getAggregateCrc() != 0) {
          setAggregateCrc(other.getAggregateCrc());
        }
        if (other.getTotalLatency() != 0L) {
          setTotalLatency(other.getTotalLatency());
        }
        if (other.getMinLatency() != 0L) {
          setMinLatency(other.getMinLatency());
        }
        if (other.getMaxLatency() != 0L) {
          setMaxLatency(other.getMaxLatency());
        }
        if (other.getSamplePeriod() != 0L) {
          setSamplePeriod(other.getSamplePeriod());
        }
        if (other.type_ != 0) {
          setTypeValue(other.getTypeValue());
        }
        if (other.getShutdown() != false) {
          setShutdown(other.getShutdown());
        }
        if (other.getMinWindow() != 0L) {
          setMinWindow(other.getMinWindow());
        }
        if (other.getMaxWindow() != 0L) {
          setMaxWindow(other.getMaxWindow());
        }
        if (other.getMonitoringTopicPartition() != 0) {
          setMonitoringTopicPartition(other.getMonitoringTopicPartition());
        }
        if (!other.getClusterId().isEmpty()) {
          clusterId_ = other.clusterId_;
          onChanged();
        }
        if (!other.getClusterName().isEmpty()) {
          clusterName_ = other.clusterName_;
          onChanged();
        }
        if (other.getArrivalTime() != 0L) {
          setArrivalTime(other.getArrivalTime());
        }
        // Unknown fields are merged rather than replaced, so the unknown entries from both sides
        // are kept.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // The builder can be built in any state, so this always answers true.
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Parses into a separate message, then merges it into this builder. Fields absent from the
        // input keep their current builder values.
        MonitoringMessage parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On a parse error, the partial message is still merged by the finally block, so the
          // builder keeps the fields read before the failure. unwrapIOException rethrows an
          // underlying IOException in its own type when there is one.
          parsedMessage = (MonitoringMessage) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          // parsedMessage stays null only when no message, not even a partial one, was obtained,
          // and then nothing is merged.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Raw enum number, as in the message. 0 means CONSUMER and is the default.
       */
      private int clientType_ = 0;
      /**
       * <code>.monitoring.ClientType clientType = 1;</code>
       */
      public int getClientTypeValue() {
        return clientType_;
      }
      /**
       * <code>.monitoring.ClientType clientType = 1;</code>
       */
      public Builder setClientTypeValue(int value) {
        // Accepts any int, including numbers ClientType does not list, so such values can be
        // carried through unchanged.
        clientType_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>.monitoring.ClientType clientType = 1;</code>
       */
      public ClientType getClientType() {
        ClientType result = ClientType.valueOf(clientType_);
        return result == null ? ClientType.UNRECOGNIZED : result;
      }
      /**
       * <code>.monitoring.ClientType clientType = 1;</code>
       */
      public Builder setClientType(ClientType value) {
        // Null is rejected. Passing UNRECOGNIZED also fails: getNumber below throws
        // IllegalArgumentException, and clientType_ keeps its old value.
        if (value == null) {
          throw new NullPointerException();
        }
        
        clientType_ = value.getNumber();
        onChanged();
        return this;
      }
      /**
       * <code>.monitoring.ClientType clientType = 1;</code>
       */
      public Builder clearClientType() {
        
        // Resets to 0, the CONSUMER number, which writeTo then omits.
        clientType_ = 0;
        onChanged();
        return this;
      }

      /**
       * Same String-or-ByteString holder as in the message, but not volatile, and changed by
       * setters as well as getters.
       */
      private Object clientId_ = "";
      /**
       * <code>string clientId = 2;</code>
       */
      public String getClientId() {
        Object ref = clientId_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          clientId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string clientId = 2;</code>
       */
      public ByteString
          getClientIdBytes() {
        Object ref = clientId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          clientId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string clientId = 2;</code>
       */
      public Builder setClientId(
          String value) {
        // Null is rejected. clearClientId or an empty string returns the field to its default,
        // which writeTo omits.
        if (value == null) {
    throw new NullPointerException();
  }
  
        clientId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string clientId = 2;</code>
       */
      public Builder clearClientId() {
        
        // The default instance's clientId is the empty string set by the no-argument constructor.
        clientId_ = getDefaultInstance().getClientId();
        onChanged();
        return this;
      }
      /**
       * <code>string clientId = 2;</code>
       */
      public Builder setClientIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Rejects byte strings that are not valid UTF-8, matching the check readStringRequireUtf8 makes
  // when parsing, so getClientId can decode what is stored.
  checkByteStringIsUtf8(value);
        
        clientId_ = value;
        onChanged();
        return this;
      }

      private Object group_ = "";
      /**
       * <code>string group = 3;</code>
       */
      public String getGroup() {
        Object ref = group_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          group_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string group = 3;</code>
       */
      public ByteString
          getGroupBytes() {
        Object ref = group_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          group_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string group = 3;</code>
       */
      public Builder setGroup(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        group_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string group = 3;</code>
       */
      public Builder clearGroup() {
        
        group_ = getDefaultInstance().getGroup();
        onChanged();
        return this;
      }
      /**
       * <code>string group = 3;</code>
       */
      public Builder setGroupBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        group_ = value;
        onChanged();
        return this;
      }

      private Object session_ = "";
      /**
       * <code>string session = 4;</code>
       */
      public String getSession() {
        Object ref = session_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          session_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string session = 4;</code>
       */
      public ByteString
          getSessionBytes() {
        Object ref = session_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          session_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string session = 4;</code>
       */
      public Builder setSession(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        session_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string session = 4;</code>
       */
      public Builder clearSession() {
        
        session_ = getDefaultInstance().getSession();
        onChanged();
        return this;
      }
      /**
       * <code>string session = 4;</code>
       */
      public Builder setSessionBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        session_ = value;
        onChanged();
        return this;
      }

      /**
       * Numeric setters accept any value without validation. Only 0 is treated as unset, by
       * writeTo and by mergeFrom.
       */
      private long sequence_ ;
      /**
       * <code>int64 sequence = 5;</code>
       */
      public long getSequence() {
        return sequence_;
      }
      /**
       * <code>int64 sequence = 5;</code>
       */
      public Builder setSequence(long value) {
        
        sequence_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 sequence = 5;</code>
       */
      public Builder clearSequence() {
        
        sequence_ = 0L;
        onChanged();
        return this;
      }

      private long window_ ;
      /**
       * <code>int64 window = 6;</code>
       */
      public long getWindow() {
        return window_;
      }
      /**
       * <code>int64 window = 6;</code>
       */
      public Builder setWindow(long value) {
        
        window_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 window = 6;</code>
       */
      public Builder clearWindow() {
        
        window_ = 0L;
        onChanged();
        return this;
      }

      private long timestamp_ ;
      /**
       * <code>int64 timestamp = 7;</code>
       */
      public long getTimestamp() {
        return timestamp_;
      }
      /**
       * <code>int64 timestamp = 7;</code>
       */
      public Builder setTimestamp(long value) {
        
        timestamp_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 timestamp = 7;</code>
       */
      public Builder clearTimestamp() {
        
        timestamp_ = 0L;
        onChanged();
        return this;
      }

      private Object topic_ = "";
      /**
       * <code>string topic = 8;</code>
       */
      public String getTopic() {
        Object ref = topic_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          topic_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string topic = 8;</code>
       */
      public ByteString
          getTopicBytes() {
        Object ref = topic_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          topic_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string topic = 8;</code>
       */
      public Builder setTopic(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        topic_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string topic = 8;</code>
       */
      public Builder clearTopic() {
        
        topic_ = getDefaultInstance().getTopic();
        onChanged();
        return this;
      }
      /**
       * <code>string topic = 8;</code>
       */
      public Builder setTopicBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Same UTF-8 check as setClientIdBytes. Malformed bytes throw, and topic_ keeps its old value.
  checkByteStringIsUtf8(value);
        
        topic_ = value;
        onChanged();
        return this;
      }

      private int partition_ ;
      /**
       * <code>int32 partition = 9;</code>
       */
      public int getPartition() {
        return partition_;
      }
      /**
       * <code>int32 partition = 9;</code>
       */
      public Builder setPartition(int value) {
        
        partition_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 partition = 9;</code>
       */
      public Builder clearPartition() {
        
        partition_ = 0;
        onChanged();
        return this;
      }

      private long count_ ;
      /**
       * <code>int64 count = 10;</code>
       */
      public long getCount() {
        return count_;
      }
      /**
       * <code>int64 count = 10;</code>
       */
      public Builder setCount(long value) {
        
        count_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 count = 10;</code>
       */
      public Builder clearCount() {
        
        count_ = 0L;
        onChanged();
        return this;
      }

      private long aggregateBytes_ ;
      /**
       * <code>int64 aggregateBytes = 11;</code>
       */
      public long getAggregateBytes() {
        return aggregateBytes_;
      }
      /**
       * <code>int64 aggregateBytes = 11;</code>
       */
      public Builder setAggregateBytes(long value) {
        
        aggregateBytes_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 aggregateBytes = 11;</code>
       */
      public Builder clearAggregateBytes() {
        
        aggregateBytes_ = 0L;
        onChanged();
        return this;
      }

      private int aggregateCrc_ ;
      /**
       * <code>int32 aggregateCrc = 12;</code>
       */
      public int getAggregateCrc() {
        return aggregateCrc_;
      }
      /**
       * <code>int32 aggregateCrc = 12;</code>
       */
      public Builder setAggregateCrc(int value) {
        
        aggregateCrc_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 aggregateCrc = 12;</code>
       */
      public Builder clearAggregateCrc() {
        
        aggregateCrc_ = 0;
        onChanged();
        return this;
      }

      private long totalLatency_ ;
      /**
       * <code>int64 totalLatency = 13;</code>
       */
      public long getTotalLatency() {
        return totalLatency_;
      }
      /**
       * <code>int64 totalLatency = 13;</code>
       */
      public Builder setTotalLatency(long value) {
        
        totalLatency_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 totalLatency = 13;</code>
       */
      public Builder clearTotalLatency() {
        
        totalLatency_ = 0L;
        onChanged();
        return this;
      }

      private long minLatency_ ;
      /**
       * <code>int64 minLatency = 14;</code>
       */
      public long getMinLatency() {
        return minLatency_;
      }
      /**
       * <code>int64 minLatency = 14;</code>
       */
      public Builder setMinLatency(long value) {
        
        minLatency_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 minLatency = 14;</code>
       */
      public Builder clearMinLatency() {
        
        minLatency_ = 0L;
        onChanged();
        return this;
      }

      private long maxLatency_ ;
      /**
       * <code>int64 maxLatency = 15;</code>
       */
      public long getMaxLatency() {
        return maxLatency_;
      }
      /**
       * <code>int64 maxLatency = 15;</code>
       */
      public Builder setMaxLatency(long value) {
        
        maxLatency_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 maxLatency = 15;</code>
       */
      public Builder clearMaxLatency() {
        
        maxLatency_ = 0L;
        onChanged();
        return this;
      }

      private long samplePeriod_ ;
      /**
       * <code>int64 samplePeriod = 16;</code>
       */
      public long getSamplePeriod() {
        return samplePeriod_;
      }
      /**
       * <code>int64 samplePeriod = 16;</code>
       */
      public Builder setSamplePeriod(long value) {
        
        samplePeriod_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 samplePeriod = 16;</code>
       */
      public Builder clearSamplePeriod() {
        
        samplePeriod_ = 0L;
        onChanged();
        return this;
      }

      /**
       * Raw MessageType number. setTypeValue accepts unknown numbers just as setClientTypeValue
       * does.
       */
      private int type_ = 0;
      /**
       * <code>.monitoring.MessageType type = 17;</code>
       */
      public int getTypeValue() {
        return type_;
      }
      /**
       * <code>.monitoring.MessageType type = 17;</code>
       */
      public Builder setTypeValue(int value) {
        type_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>.monitoring.MessageType type = 17;</code>
       */
      public MessageType getType() {
        MessageType result = MessageType.valueOf(type_);
        return result == null ? MessageType.UNRECOGNIZED : result;
      }
      /**
       * <code>.monitoring.MessageType type = 17;</code>
       */
      public Builder setType(MessageType value) {
        // Rejects null. UNRECOGNIZED throws through getNumber before type_ changes.
        if (value == null) {
          throw new NullPointerException();
        }
        
        type_ = value.getNumber();
        onChanged();
        return this;
      }
      /**
       * <code>.monitoring.MessageType type = 17;</code>
       */
      public Builder clearType() {
        
        type_ = 0;
        onChanged();
        return this;
      }

      /**
       * Counts as unset while false, since writeTo and mergeFrom both skip false.
       */
      private boolean shutdown_ ;
      /**
       * <code>bool shutdown = 18;</code>
       */
      public boolean getShutdown() {
        return shutdown_;
      }
      /**
       * <code>bool shutdown = 18;</code>
       */
      public Builder setShutdown(boolean value) {
        
        shutdown_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>bool shutdown = 18;</code>
       */
      public Builder clearShutdown() {
        
        shutdown_ = false;
        onChanged();
        return this;
      }

      private long minWindow_ ;
      /**
       * <code>int64 minWindow = 19;</code>
       */
      public long getMinWindow() {
        return minWindow_;
      }
      /**
       * <code>int64 minWindow = 19;</code>
       */
      public Builder setMinWindow(long value) {
        
        minWindow_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 minWindow = 19;</code>
       */
      public Builder clearMinWindow() {
        
        minWindow_ = 0L;
        onChanged();
        return this;
      }

      private long maxWindow_ ;
      /**
       * <code>int64 maxWindow = 20;</code>
       */
      public long getMaxWindow() {
        return maxWindow_;
      }
      /**
       * <code>int64 maxWindow = 20;</code>
       */
      public Builder setMaxWindow(long value) {
        
        maxWindow_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 maxWindow = 20;</code>
       */
      public Builder clearMaxWindow() {
        
        maxWindow_ = 0L;
        onChanged();
        return this;
      }

      private int monitoringTopicPartition_ ;
      /**
       * <code>int32 monitoringTopicPartition = 21;</code>
       */
      public int getMonitoringTopicPartition() {
        return monitoringTopicPartition_;
      }
      /**
       * <code>int32 monitoringTopicPartition = 21;</code>
       */
      public Builder setMonitoringTopicPartition(int value) {
        
        monitoringTopicPartition_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 monitoringTopicPartition = 21;</code>
       */
      public Builder clearMonitoringTopicPartition() {
        
        monitoringTopicPartition_ = 0;
        onChanged();
        return this;
      }

      private Object clusterId_ = "";
      /**
       * <code>string clusterId = 22;</code>
       */
      public String getClusterId() {
        Object ref = clusterId_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          clusterId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string clusterId = 22;</code>
       */
      public ByteString
          getClusterIdBytes() {
        Object ref = clusterId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          clusterId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string clusterId = 22;</code>
       */
      public Builder setClusterId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        clusterId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string clusterId = 22;</code>
       */
      public Builder clearClusterId() {
        
        clusterId_ = getDefaultInstance().getClusterId();
        onChanged();
        return this;
      }
      /**
       * <code>string clusterId = 22;</code>
       */
      public Builder setClusterIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        clusterId_ = value;
        onChanged();
        return this;
      }

      private Object clusterName_ = "";
      /**
       * <code>string clusterName = 23;</code>
       */
      public String getClusterName() {
        Object ref = clusterName_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          clusterName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string clusterName = 23;</code>
       */
      public ByteString
          getClusterNameBytes() {
        Object ref = clusterName_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          clusterName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string clusterName = 23;</code>
       */
      public Builder setClusterName(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        clusterName_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string clusterName = 23;</code>
       */
      public Builder clearClusterName() {
        
        clusterName_ = getDefaultInstance().getClusterName();
        onChanged();
        return this;
      }
      /**
       * <code>string clusterName = 23;</code>
       */
      public Builder setClusterNameBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        clusterName_ = value;
        onChanged();
        return this;
      }

      /**
       * The last field. Its setters follow the same pattern as the other int64 fields.
       */
      private long arrivalTime_ ;
      /**
       * <code>int64 arrivalTime = 24;</code>
       */
      public long getArrivalTime() {
        return arrivalTime_;
      }
      /**
       * <code>int64 arrivalTime = 24;</code>
       */
      public Builder setArrivalTime(long value) {
        
        arrivalTime_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int64 arrivalTime = 24;</code>
       */
      public Builder clearArrivalTime() {
        
        arrivalTime_ = 0L;
        onChanged();
        return this;
      }
      /**
       * Both unknown-field overrides only narrow the return type to Builder and are final, so
       * subclasses cannot redefine them.
       */
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }
    }

    /**
     * Shared empty message, built once when the class loads. newBuilder, toBuilder and mergeFrom
     * compare against it by identity.
     */
    private static final MonitoringMessage DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new MonitoringMessage();
    }

    public static MonitoringMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * The single parser for this type. parsePartialFrom runs the parsing constructor, and the
     * inherited parseFrom methods add the initialization check, which passes here.
     */
    private static final Parser<MonitoringMessage>
        PARSER = new AbstractParser<MonitoringMessage>() {
      public MonitoringMessage parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Each call makes a new message, so parses share no state.
        return new MonitoringMessage(input, extensionRegistry);
      }
    };

    /**
     * Returns the same PARSER that getParserForType returns.
     */
    public static Parser<MonitoringMessage> parser() {
      return PARSER;
    }

    @Override
    public Parser<MonitoringMessage> getParserForType() {
      return PARSER;
    }

    public MonitoringMessage getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Assigned once by the static block below. MonitoringMessage and its Builder both read them.
   */
  private static final Descriptors.Descriptor
    internal_static_monitoring_MonitoringMessage_descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_monitoring_MonitoringMessage_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Assigned once in the static block below. getDescriptor returns it, and the enum and message
   * descriptors are all looked up from it.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized form of the schema, written as string pieces joined by concatenation. The
    // accessors in this file depend on it: field numbers, the order of enum and message types, and
    // the order of enum values must all agree with it.
    String[] descriptorData = {
      "\n\020monitoring.proto\022\nmonitoring\"\227\004\n\021Monit" +
      "oringMessage\022*\n\nclientType\030\001 \001(\0162\026.monit" +
      "oring.ClientType\022\020\n\010clientId\030\002 \001(\t\022\r\n\005gr" +
      "oup\030\003 \001(\t\022\017\n\007session\030\004 \001(\t\022\020\n\010sequence\030" +
      "\005 \001(\003\022\016\n\006window\030\006 \001(\003\022\021\n\ttimestamp\030\007 \001(\003" +
      "\022\r\n\005topic\030\010 \001(\t\022\021\n\tpartition\030\t \001(\005\022\r\n\005co" +
      "unt\030\n \001(\003\022\026\n\016aggregateBytes\030\013 \001(\003\022\024\n\014agg" +
      "regateCrc\030\014 \001(\005\022\024\n\ftotalLatency\030\r \001(\003\022\022\n" +
      "\nminLatency\030\016 \001(\003\022\022\n\nmaxLatency\030\017 \001(\003\022\024\n" +
      "\014samplePeriod\030\020 \001(\003\022%\n\004type\030\021 \001(\0162\027.moni" +
      "toring.MessageType\022\020\n\010shutdown\030\022 \001(\010\022\021\n\t" +
      "minWindow\030\023 \001(\003\022\021\n\tmaxWindow\030\024 \001(\003\022 \n\030mo" +
      "nitoringTopicPartition\030\025 \001(\005\022\021\n\tclusterI" +
      "d\030\026 \001(\t\022\023\n\013clusterName\030\027 \001(\t\022\023\n\013arrivalT" +
      "ime\030\030 \001(\003*;\n\nClientType\022\014\n\010CONSUMER\020\000\022\014\n" +
      "\010PRODUCER\020\001\022\021\n\rCONTROLCENTER\020\002*3\n\013Messag" +
      "eType\022\n\n\006NORMAL\020\000\022\t\n\005ERROR\020\001\022\r\n\tHEARTBEA" +
      "T\020\002B \n\036io.confluent.monitoring.recordb\006pr" +
      "oto3"
    };
    // Parses the serialized definition into a file descriptor. The empty array means it depends on
    // no other schema files.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        });
    // MonitoringMessage is read as the first message type, at index 0.
    internal_static_monitoring_MonitoringMessage_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Property names in field order. The runtime derives accessor names from them, such as
    // getClientType and setClientType, so renaming an accessor or reordering fields requires
    // updating this list.
    internal_static_monitoring_MonitoringMessage_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_monitoring_MonitoringMessage_descriptor,
        new String[] { "ClientType", "ClientId", "Group", "Session", "Sequence", "Window", "Timestamp", "Topic", "Partition", "Count", "AggregateBytes", "AggregateCrc", "TotalLatency", "MinLatency", "MaxLatency", "SamplePeriod", "Type", "Shutdown", "MinWindow", "MaxWindow", "MonitoringTopicPartition", "ClusterId", "ClusterName", "ArrivalTime", });
  }
}
