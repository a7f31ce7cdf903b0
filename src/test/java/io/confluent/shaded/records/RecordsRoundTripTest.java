/*
 * Serializes one sample of each generated record type and checks that it parses back identically,
 * both with its generated parser and from its descriptor alone. A second test checks how merging
 * into a nested builder combines fields. Every sample sets at least one field, because roundTrip
 * rejects a message equal to its default instance.
 */
package io.confluent.shaded.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import io.confluent.shaded.com.google.protobuf.ByteString;
import io.confluent.shaded.com.google.protobuf.Descriptors.FieldDescriptor;
import io.confluent.shaded.com.google.protobuf.DynamicMessage;
import io.confluent.shaded.com.google.protobuf.Message;
import io.confluent.shaded.com.google.protobuf.Timestamp;
import io.confluent.shaded.io.cloudevents.v0.proto.Spec.CloudEvent;
import io.confluent.shaded.io.cloudevents.v0.proto.Spec.CloudEvent.CloudEventAttribute;
import io.confluent.shaded.io.confluent.command.record.Command.CommandConfigType;
import io.confluent.shaded.io.confluent.command.record.Command.CommandKey;
import io.confluent.shaded.io.confluent.command.record.Command.CommandMessage;
import io.confluent.shaded.io.confluent.command.record.Command.LicenseInfo;
import io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusKey;
import io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiStatusMessage;
import io.confluent.shaded.io.confluent.databalancer.record.ApiStatus.ApiType;
import io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.BrokerRemovalStateRecordProto;
import io.confluent.shaded.io.confluent.databalancer.record.RemoveBroker.RemovalState;
import io.confluent.shaded.io.confluent.monitoring.record.Monitoring.ClientType;
import io.confluent.shaded.io.confluent.monitoring.record.Monitoring.MessageType;
import io.confluent.shaded.io.confluent.monitoring.record.Monitoring.MonitoringMessage;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class RecordsRoundTripTest {

  @Test
  public void everyRecordTypeRoundTripsThroughItsBytes() throws Exception {
    roundTrip(CommandKey.newBuilder().setConfigType(CommandConfigType.CLUSTER_METADATA)
        .setGuid("g-1").build());
    roundTrip(CommandMessage.newBuilder()
        .setLicenseInfo(LicenseInfo.newBuilder().setJwt("jwt 9")).build());

    // Kept in a variable so the same removal record is also round-tripped nested inside
    // ApiStatusMessage.
    BrokerRemovalStateRecordProto removal = BrokerRemovalStateRecordProto.newBuilder()
        .setVersion(2).setBrokerId(3).setError("disk")
        .setRemovalState(RemovalState.plan_execution_failed)
        .setStartTime(10L).setLastUpdateTime(20L).build();
    roundTrip(removal);
    roundTrip(ApiStatusKey.newBuilder().setConfigType(ApiType.ADD_BROKER).setBrokerId(4).build());
    roundTrip(ApiStatusMessage.newBuilder().setRemoveBrokerStatus(removal).build());

    roundTrip(MonitoringMessage.newBuilder()
        .setType(MessageType.HEARTBEAT).setClientType(ClientType.CONSUMER)
        .setClientId("c").setGroup("g").setSession("s").setClusterId("id").setClusterName("n")
        .setSequence(1).setWindow(2).setMinWindow(3).setMaxWindow(4).setTimestamp(5)
        .setArrivalTime(6).setTopic("t").setPartition(7).setMonitoringTopicPartition(8)
        .setCount(9).setAggregateBytes(10).setAggregateCrc(11).setTotalLatency(12)
        .setMinLatency(13).setMaxLatency(14).setSamplePeriod(15).setShutdown(true).build());

    // The attributes map holds boolean, integer and timestamp values, so each of those kinds of
    // attribute is covered, along with binary data.
    roundTrip(CloudEvent.newBuilder().setId("e-1").setSource("/src").setSpecVersion("1.0")
        .setType("io.test")
        .putAttributes("flag", CloudEventAttribute.newBuilder().setCeBoolean(true).build())
        .putAttributes("n", CloudEventAttribute.newBuilder().setCeInteger(42).build())
        .putAttributes("at", CloudEventAttribute.newBuilder()
            .setCeTimestamp(Timestamp.newBuilder().setSeconds(99)).build())
        .setBinaryData(ByteString.copyFromUtf8("payload")).build());
  }

  @Test
  public void aMessageMergedIntoAMemberBeingBuiltKeepsTheMembersFields() {
    ApiStatusMessage.Builder status = ApiStatusMessage.newBuilder();
    // Getting the nested builder on an empty builder starts the nested message, with brokerId 3
    // set.
    status.getRemoveBrokerStatusBuilder().setBrokerId(3);
    // The merge combines the nested message field by field rather than replacing it, so brokerId 3
    // survives and error "disk" is added.
    status.mergeFrom(ApiStatusMessage.newBuilder().setRemoveBrokerStatus(
        BrokerRemovalStateRecordProto.newBuilder().setError("disk")).build());
    assertEquals(BrokerRemovalStateRecordProto.newBuilder().setBrokerId(3).setError("disk").build(),
        status.getRemoveBrokerStatus());
  }

  /**
   * Parses the bytes back with the generated parser and, independently, from the descriptor alone,
   * and checks that both agree with the original on every field.
   */
  private static void roundTrip(Message message) throws Exception {
    // Equality, hash code and a rebuild through toBuilder must all match the original.
    byte[] bytes = message.toByteArray();
    Message parsed = message.getParserForType().parseFrom(bytes);
    assertEquals(message, parsed);
    assertEquals(message.hashCode(), parsed.hashCode());
    assertEquals(message, message.toBuilder().build());
    // Guards against a sample that sets nothing, which would pass every other check trivially.
    assertNotEquals(message, message.getDefaultInstanceForType());

    // Parsed from the descriptor alone, with no generated code, so both decodings are checked
    // independently.
    DynamicMessage dynamic = DynamicMessage.parseFrom(message.getDescriptorForType(), bytes);
    // Compared by field name because the two messages return their fields in different map types.
    assertEquals(byName(dynamic.getAllFields()).keySet(), byName(parsed.getAllFields()).keySet());
    assertEquals(message.getDescriptorForType().getFields().size() > 0, true);
    for (FieldDescriptor field : message.getDescriptorForType().getFields()) {
      // Map and message fields are skipped here, because the dynamic form holds DynamicMessage
      // values where the generated one holds generated classes. They are covered by the byte
      // comparison below.
      if (!field.isMapField() && field.getJavaType() != FieldDescriptor.JavaType.MESSAGE) {
        assertEquals(field.getFullName(), dynamic.getField(field), parsed.getField(field));
      }
    }
    // Re-encoding both must give identical bytes, which covers the nested and map fields skipped
    // above.
    assertEquals(dynamic.toByteString(), parsed.toByteString());
  }

  private static Map<String, Object> byName(Map<FieldDescriptor, Object> fields) {
    // A TreeMap keys the fields by name in sorted order; field names are unique within one
    // message, so no entry is overwritten.
    Map<String, Object> named = new TreeMap<>();
    fields.forEach((field, value) -> named.put(field.getName(), value));
    return named;
  }
}
