package io.confluent.shaded.io.confluent.command.record;

import io.confluent.shaded.com.google.protobuf.AbstractMessageLite;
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
import io.confluent.shaded.com.google.protobuf.SingleFieldBuilderV3;
import io.confluent.shaded.com.google.protobuf.UnknownFieldSet;
import io.confluent.shaded.io.confluent.command.cluster_metadata.CommandClusterMetadata;
import io.confluent.shaded.io.confluent.command.record.alert.CommandAlert;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Command {
    private static final Descriptors.Descriptor internal_static_command_CommandKey_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_command_CommandKey_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_command_LicenseInfo_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_command_LicenseInfo_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_command_CommandMessage_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_command_CommandMessage_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    private Command() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite)registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = new String[]{"\n\u0015command/command.proto\u0012\u0007command\u001a\u001bcommand/command_alert.proto\u001a&command/command_cluster_metadata.proto\"S\n\nCommandKey\u0012.\n\nconfigType\u0018\u0001 \u0001(\u000e2\u001a.command.CommandConfigType\u0012\u000e\n\u0004guid\u0018\u0002 \u0001(\tH\u0000B\u0005\n\u0003key\"\u001a\n\u000bLicenseInfo\u0012\u000b\n\u0003jwt\u0018\u0001 \u0001(\t\"\u008e\u0002\n\u000eCommandMessage\u0012+\n\u000blicenseInfo\u0018\u0001 \u0001(\u000b2\u0014.command.LicenseInfoH\u0000\u00123\n\factionConfig\u0018\u0002 \u0001(\u000b2\u001b.command_alert.ActionConfigH\u0000\u0012I\n\u0017monitoringTriggerConfig\u0018\u0003 \u0001(\u000b2&.command_alert.MonitoringTriggerConfigH\u0000\u0012D\n\u000fclusterMetadata\u0018\u0004 \u0001(\u000b2).command_cluster_metadata.ClusterMetadataH\u0000B\t\n\u0007command*m\n\u0011CommandConfigType\u0012\u0010\n\fLICENSE_INFO\u0010\u0000\u0012\u0011\n\rACTION_CONFIG\u0010\u0001\u0012\u001d\n\u0019MONITORING_TRIGGER_CONFIG\u0010\u0002\u0012\u0014\n\u0010CLUSTER_METADATA\u0010\u0003B\u001d\n\u001bio.confluent.command.recordb\u0006proto3"};
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{CommandAlert.getDescriptor(), CommandClusterMetadata.getDescriptor()});
        internal_static_command_CommandKey_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_command_CommandKey_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_command_CommandKey_descriptor, new String[]{"ConfigType", "Guid", "Key"});
        internal_static_command_LicenseInfo_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_command_LicenseInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_command_LicenseInfo_descriptor, new String[]{"Jwt"});
        internal_static_command_CommandMessage_descriptor = getDescriptor().getMessageTypes().get(2);
        internal_static_command_CommandMessage_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_command_CommandMessage_descriptor, new String[]{"LicenseInfo", "ActionConfig", "MonitoringTriggerConfig", "ClusterMetadata", "Command"});
        CommandAlert.getDescriptor();
        CommandClusterMetadata.getDescriptor();
    }

    public static enum CommandConfigType implements ProtocolMessageEnum {
        LICENSE_INFO(0),
        ACTION_CONFIG(1),
        MONITORING_TRIGGER_CONFIG(2),
        CLUSTER_METADATA(3),
        UNRECOGNIZED(-1);

        public static final int LICENSE_INFO_VALUE = 0;
        public static final int ACTION_CONFIG_VALUE = 1;
        public static final int MONITORING_TRIGGER_CONFIG_VALUE = 2;
        public static final int CLUSTER_METADATA_VALUE = 3;
        private static final Internal.EnumLiteMap<CommandConfigType> internalValueMap = new Internal.EnumLiteMap<CommandConfigType>() {
            public CommandConfigType findValueByNumber(int number) {
                return CommandConfigType.forNumber(number);
            }
        };
        private static final CommandConfigType[] VALUES = values();
        private final int value;

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static CommandConfigType valueOf(int value) {
            return forNumber(value);
        }

        public static CommandConfigType forNumber(int value) {
            switch(value) {
                case 0:
                    return LICENSE_INFO;
                case 1:
                    return ACTION_CONFIG;
                case 2:
                    return MONITORING_TRIGGER_CONFIG;
                case 3:
                    return CLUSTER_METADATA;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<CommandConfigType> internalGetValueMap() {
            return internalValueMap;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            } else {
                return getDescriptor().getValues().get(this.ordinal());
            }
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return Command.getDescriptor().getEnumTypes().get(0);
        }

        public static CommandConfigType valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return desc.getIndex() == -1 ? UNRECOGNIZED : VALUES[desc.getIndex()];
            }
        }

        private CommandConfigType(int value) {
            this.value = value;
        }
    }

    public static final class CommandMessage extends GeneratedMessageV3 implements CommandMessageOrBuilder {
        private static final long serialVersionUID = 0L;
        private int commandCase_;
        private Object command_;
        public static final int LICENSEINFO_FIELD_NUMBER = 1;
        public static final int ACTIONCONFIG_FIELD_NUMBER = 2;
        public static final int MONITORINGTRIGGERCONFIG_FIELD_NUMBER = 3;
        public static final int CLUSTERMETADATA_FIELD_NUMBER = 4;
        private byte memoizedIsInitialized;
        private static final CommandMessage DEFAULT_INSTANCE = new CommandMessage();
        private static final Parser<CommandMessage> PARSER = new AbstractParser<CommandMessage>() {
            public CommandMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new CommandMessage(input, extensionRegistry);
            }
        };

        private CommandMessage(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.commandCase_ = 0;
            this.memoizedIsInitialized = -1;
        }

        private CommandMessage() {
            this.commandCase_ = 0;
            this.memoizedIsInitialized = -1;
        }

        protected Object newInstance(UnusedPrivateParameter unused) {
            return new CommandMessage();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private CommandMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

                try {
                    boolean done = false;

                    while(!done) {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                LicenseInfo.Builder subBuilder = null;
                                if (this.commandCase_ == 1) {
                                    subBuilder = ((LicenseInfo)this.command_).toBuilder();
                                }

                                this.command_ = input.readMessage(LicenseInfo.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((LicenseInfo)this.command_);
                                    this.command_ = subBuilder.buildPartial();
                                }

                                this.commandCase_ = 1;
                                break;
                            }
                            case 18: {
                                CommandAlert.ActionConfig.Builder subBuilder = null;
                                if (this.commandCase_ == 2) {
                                    subBuilder = ((CommandAlert.ActionConfig)this.command_).toBuilder();
                                }

                                this.command_ = input.readMessage(CommandAlert.ActionConfig.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((CommandAlert.ActionConfig)this.command_);
                                    this.command_ = subBuilder.buildPartial();
                                }

                                this.commandCase_ = 2;
                                break;
                            }
                            case 26: {
                                CommandAlert.MonitoringTriggerConfig.Builder subBuilder = null;
                                if (this.commandCase_ == 3) {
                                    subBuilder = ((CommandAlert.MonitoringTriggerConfig)this.command_).toBuilder();
                                }

                                this.command_ = input.readMessage(CommandAlert.MonitoringTriggerConfig.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((CommandAlert.MonitoringTriggerConfig)this.command_);
                                    this.command_ = subBuilder.buildPartial();
                                }

                                this.commandCase_ = 3;
                                break;
                            }
                            case 34: {
                                CommandClusterMetadata.ClusterMetadata.Builder subBuilder = null;
                                if (this.commandCase_ == 4) {
                                    subBuilder = ((CommandClusterMetadata.ClusterMetadata)this.command_).toBuilder();
                                }

                                this.command_ = input.readMessage(CommandClusterMetadata.ClusterMetadata.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((CommandClusterMetadata.ClusterMetadata)this.command_);
                                    this.command_ = subBuilder.buildPartial();
                                }

                                this.commandCase_ = 4;
                                break;
                            }
                            default:
                                if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Command.internal_static_command_CommandMessage_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Command.internal_static_command_CommandMessage_fieldAccessorTable.ensureFieldAccessorsInitialized(CommandMessage.class, Builder.class);
        }

        public CommandCase getCommandCase() {
            return CommandCase.forNumber(this.commandCase_);
        }

        public boolean hasLicenseInfo() {
            return this.commandCase_ == 1;
        }

        public LicenseInfo getLicenseInfo() {
            return this.commandCase_ == 1 ? (LicenseInfo)this.command_ : LicenseInfo.getDefaultInstance();
        }

        public LicenseInfoOrBuilder getLicenseInfoOrBuilder() {
            return this.commandCase_ == 1 ? (LicenseInfo)this.command_ : LicenseInfo.getDefaultInstance();
        }

        public boolean hasActionConfig() {
            return this.commandCase_ == 2;
        }

        public CommandAlert.ActionConfig getActionConfig() {
            return this.commandCase_ == 2 ? (CommandAlert.ActionConfig)this.command_ : CommandAlert.ActionConfig.getDefaultInstance();
        }

        public CommandAlert.ActionConfigOrBuilder getActionConfigOrBuilder() {
            return this.commandCase_ == 2 ? (CommandAlert.ActionConfig)this.command_ : CommandAlert.ActionConfig.getDefaultInstance();
        }

        public boolean hasMonitoringTriggerConfig() {
            return this.commandCase_ == 3;
        }

        public CommandAlert.MonitoringTriggerConfig getMonitoringTriggerConfig() {
            return this.commandCase_ == 3 ? (CommandAlert.MonitoringTriggerConfig)this.command_ : CommandAlert.MonitoringTriggerConfig.getDefaultInstance();
        }

        public CommandAlert.MonitoringTriggerConfigOrBuilder getMonitoringTriggerConfigOrBuilder() {
            return this.commandCase_ == 3 ? (CommandAlert.MonitoringTriggerConfig)this.command_ : CommandAlert.MonitoringTriggerConfig.getDefaultInstance();
        }

        public boolean hasClusterMetadata() {
            return this.commandCase_ == 4;
        }

        public CommandClusterMetadata.ClusterMetadata getClusterMetadata() {
            return this.commandCase_ == 4 ? (CommandClusterMetadata.ClusterMetadata)this.command_ : CommandClusterMetadata.ClusterMetadata.getDefaultInstance();
        }

        public CommandClusterMetadata.ClusterMetadataOrBuilder getClusterMetadataOrBuilder() {
            return this.commandCase_ == 4 ? (CommandClusterMetadata.ClusterMetadata)this.command_ : CommandClusterMetadata.ClusterMetadata.getDefaultInstance();
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.commandCase_ == 1) {
                output.writeMessage(1, (LicenseInfo)this.command_);
            }

            if (this.commandCase_ == 2) {
                output.writeMessage(2, (CommandAlert.ActionConfig)this.command_);
            }

            if (this.commandCase_ == 3) {
                output.writeMessage(3, (CommandAlert.MonitoringTriggerConfig)this.command_);
            }

            if (this.commandCase_ == 4) {
                output.writeMessage(4, (CommandClusterMetadata.ClusterMetadata)this.command_);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.commandCase_ == 1) {
                    size += CodedOutputStream.computeMessageSize(1, (LicenseInfo)this.command_);
                }

                if (this.commandCase_ == 2) {
                    size += CodedOutputStream.computeMessageSize(2, (CommandAlert.ActionConfig)this.command_);
                }

                if (this.commandCase_ == 3) {
                    size += CodedOutputStream.computeMessageSize(3, (CommandAlert.MonitoringTriggerConfig)this.command_);
                }

                if (this.commandCase_ == 4) {
                    size += CodedOutputStream.computeMessageSize(4, (CommandClusterMetadata.ClusterMetadata)this.command_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof CommandMessage)) {
                return super.equals(obj);
            } else {
                CommandMessage other = (CommandMessage)obj;
                if (!this.getCommandCase().equals(other.getCommandCase())) {
                    return false;
                } else {
                    switch(this.commandCase_) {
                        case 1:
                            if (!this.getLicenseInfo().equals(other.getLicenseInfo())) {
                                return false;
                            }
                            break;
                        case 2:
                            if (!this.getActionConfig().equals(other.getActionConfig())) {
                                return false;
                            }
                            break;
                        case 3:
                            if (!this.getMonitoringTriggerConfig().equals(other.getMonitoringTriggerConfig())) {
                                return false;
                            }
                            break;
                        case 4:
                            if (!this.getClusterMetadata().equals(other.getClusterMetadata())) {
                                return false;
                            }
                    }

                    return !this.unknownFields.equals(other.unknownFields) ? false : true;
                }
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                switch(this.commandCase_) {
                    case 1:
                        hash = 37 * hash + 1;
                        hash = 53 * hash + this.getLicenseInfo().hashCode();
                        break;
                    case 2:
                        hash = 37 * hash + 2;
                        hash = 53 * hash + this.getActionConfig().hashCode();
                        break;
                    case 3:
                        hash = 37 * hash + 3;
                        hash = 53 * hash + this.getMonitoringTriggerConfig().hashCode();
                        break;
                    case 4:
                        hash = 37 * hash + 4;
                        hash = 53 * hash + this.getClusterMetadata().hashCode();
                }

                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static CommandMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CommandMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CommandMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CommandMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CommandMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CommandMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CommandMessage parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CommandMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static CommandMessage parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static CommandMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static CommandMessage parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CommandMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public CommandMessage.Builder newBuilderForType() {
            return newBuilder();
        }

        public static CommandMessage.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static CommandMessage.Builder newBuilder(CommandMessage prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public CommandMessage.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new CommandMessage.Builder() : (new CommandMessage.Builder()).mergeFrom(this);
        }

        protected CommandMessage.Builder newBuilderForType(BuilderParent parent) {
            CommandMessage.Builder builder = new CommandMessage.Builder(parent);
            return builder;
        }

        public static CommandMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<CommandMessage> parser() {
            return PARSER;
        }

        public Parser<CommandMessage> getParserForType() {
            return PARSER;
        }

        public CommandMessage getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static enum CommandCase implements Internal.EnumLite, AbstractMessageLite.InternalOneOfEnum {
            LICENSEINFO(1),
            ACTIONCONFIG(2),
            MONITORINGTRIGGERCONFIG(3),
            CLUSTERMETADATA(4),
            COMMAND_NOT_SET(0);

            private final int value;

            private CommandCase(int value) {
                this.value = value;
            }

            @Deprecated
            public static CommandCase valueOf(int value) {
                return forNumber(value);
            }

            public static CommandCase forNumber(int value) {
                switch(value) {
                    case 0:
                        return COMMAND_NOT_SET;
                    case 1:
                        return LICENSEINFO;
                    case 2:
                        return ACTIONCONFIG;
                    case 3:
                        return MONITORINGTRIGGERCONFIG;
                    case 4:
                        return CLUSTERMETADATA;
                    default:
                        return null;
                }
            }

            public int getNumber() {
                return this.value;
            }
        }

        public static final class Builder extends GeneratedMessageV3.Builder<CommandMessage.Builder> implements CommandMessageOrBuilder {
            private int commandCase_;
            private Object command_;
            private SingleFieldBuilderV3<LicenseInfo, LicenseInfo.Builder, LicenseInfoOrBuilder> licenseInfoBuilder_;
            private SingleFieldBuilderV3<CommandAlert.ActionConfig, CommandAlert.ActionConfig.Builder, CommandAlert.ActionConfigOrBuilder> actionConfigBuilder_;
            private SingleFieldBuilderV3<CommandAlert.MonitoringTriggerConfig, CommandAlert.MonitoringTriggerConfig.Builder, CommandAlert.MonitoringTriggerConfigOrBuilder> monitoringTriggerConfigBuilder_;
            private SingleFieldBuilderV3<CommandClusterMetadata.ClusterMetadata, CommandClusterMetadata.ClusterMetadata.Builder, CommandClusterMetadata.ClusterMetadataOrBuilder> clusterMetadataBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return Command.internal_static_command_CommandMessage_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Command.internal_static_command_CommandMessage_fieldAccessorTable.ensureFieldAccessorsInitialized(CommandMessage.class, Builder.class);
            }

            private Builder() {
                this.commandCase_ = 0;
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.commandCase_ = 0;
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (CommandMessage.alwaysUseFieldBuilders) {
                }

            }

            public CommandMessage.Builder clear() {
                super.clear();
                this.commandCase_ = 0;
                this.command_ = null;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return Command.internal_static_command_CommandMessage_descriptor;
            }

            public CommandMessage getDefaultInstanceForType() {
                return CommandMessage.getDefaultInstance();
            }

            public CommandMessage build() {
                CommandMessage result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public CommandMessage buildPartial() {
                CommandMessage result = new CommandMessage(this);
                if (this.commandCase_ == 1) {
                    if (this.licenseInfoBuilder_ == null) {
                        result.command_ = this.command_;
                    } else {
                        result.command_ = this.licenseInfoBuilder_.build();
                    }
                }

                if (this.commandCase_ == 2) {
                    if (this.actionConfigBuilder_ == null) {
                        result.command_ = this.command_;
                    } else {
                        result.command_ = this.actionConfigBuilder_.build();
                    }
                }

                if (this.commandCase_ == 3) {
                    if (this.monitoringTriggerConfigBuilder_ == null) {
                        result.command_ = this.command_;
                    } else {
                        result.command_ = this.monitoringTriggerConfigBuilder_.build();
                    }
                }

                if (this.commandCase_ == 4) {
                    if (this.clusterMetadataBuilder_ == null) {
                        result.command_ = this.command_;
                    } else {
                        result.command_ = this.clusterMetadataBuilder_.build();
                    }
                }

                result.commandCase_ = this.commandCase_;
                this.onBuilt();
                return result;
            }

            public CommandMessage.Builder clone() {
                return super.clone();
            }

            public CommandMessage.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public CommandMessage.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public CommandMessage.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public CommandMessage.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public CommandMessage.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public CommandMessage.Builder mergeFrom(Message other) {
                if (other instanceof CommandMessage) {
                    return this.mergeFrom((CommandMessage)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public CommandMessage.Builder mergeFrom(CommandMessage other) {
                if (other == CommandMessage.getDefaultInstance()) {
                    return this;
                } else {
                    switch(other.getCommandCase()) {
                        case LICENSEINFO:
                            this.mergeLicenseInfo(other.getLicenseInfo());
                            break;
                        case ACTIONCONFIG:
                            this.mergeActionConfig(other.getActionConfig());
                            break;
                        case MONITORINGTRIGGERCONFIG:
                            this.mergeMonitoringTriggerConfig(other.getMonitoringTriggerConfig());
                            break;
                        case CLUSTERMETADATA:
                            this.mergeClusterMetadata(other.getClusterMetadata());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public CommandMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                CommandMessage parsedMessage = null;

                try {
                    parsedMessage = CommandMessage.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CommandMessage)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public CommandCase getCommandCase() {
                return CommandMessage.CommandCase.forNumber(this.commandCase_);
            }

            public CommandMessage.Builder clearCommand() {
                this.commandCase_ = 0;
                this.command_ = null;
                this.onChanged();
                return this;
            }

            public boolean hasLicenseInfo() {
                return this.commandCase_ == 1;
            }

            public LicenseInfo getLicenseInfo() {
                if (this.licenseInfoBuilder_ == null) {
                    return this.commandCase_ == 1 ? (LicenseInfo)this.command_ : LicenseInfo.getDefaultInstance();
                } else {
                    return this.commandCase_ == 1 ? this.licenseInfoBuilder_.getMessage() : LicenseInfo.getDefaultInstance();
                }
            }

            public CommandMessage.Builder setLicenseInfo(LicenseInfo value) {
                if (this.licenseInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.command_ = value;
                    this.onChanged();
                } else {
                    this.licenseInfoBuilder_.setMessage(value);
                }

                this.commandCase_ = 1;
                return this;
            }

            public CommandMessage.Builder setLicenseInfo(LicenseInfo.Builder builderForValue) {
                if (this.licenseInfoBuilder_ == null) {
                    this.command_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.licenseInfoBuilder_.setMessage(builderForValue.build());
                }

                this.commandCase_ = 1;
                return this;
            }

            public CommandMessage.Builder mergeLicenseInfo(LicenseInfo value) {
                if (this.licenseInfoBuilder_ == null) {
                    if (this.commandCase_ == 1 && this.command_ != LicenseInfo.getDefaultInstance()) {
                        this.command_ = LicenseInfo.newBuilder((LicenseInfo)this.command_).mergeFrom(value).buildPartial();
                    } else {
                        this.command_ = value;
                    }

                    this.onChanged();
                } else {
                    if (this.commandCase_ == 1) {
                        this.licenseInfoBuilder_.mergeFrom(value);
                    }

                    this.licenseInfoBuilder_.setMessage(value);
                }

                this.commandCase_ = 1;
                return this;
            }

            public CommandMessage.Builder clearLicenseInfo() {
                if (this.licenseInfoBuilder_ == null) {
                    if (this.commandCase_ == 1) {
                        this.commandCase_ = 0;
                        this.command_ = null;
                        this.onChanged();
                    }
                } else {
                    if (this.commandCase_ == 1) {
                        this.commandCase_ = 0;
                        this.command_ = null;
                    }

                    this.licenseInfoBuilder_.clear();
                }

                return this;
            }

            public LicenseInfo.Builder getLicenseInfoBuilder() {
                return this.getLicenseInfoFieldBuilder().getBuilder();
            }

            public LicenseInfoOrBuilder getLicenseInfoOrBuilder() {
                return this.commandCase_ == 1 && this.licenseInfoBuilder_ != null ? this.licenseInfoBuilder_.getMessageOrBuilder() : (this.commandCase_ == 1 ? (LicenseInfo)this.command_ : LicenseInfo.getDefaultInstance());
            }

            private SingleFieldBuilderV3<LicenseInfo, LicenseInfo.Builder, LicenseInfoOrBuilder> getLicenseInfoFieldBuilder() {
                if (this.licenseInfoBuilder_ == null) {
                    if (this.commandCase_ != 1) {
                        this.command_ = LicenseInfo.getDefaultInstance();
                    }

                    this.licenseInfoBuilder_ = new SingleFieldBuilderV3<>((LicenseInfo)this.command_, this.getParentForChildren(), this.isClean());
                    this.command_ = null;
                }

                this.commandCase_ = 1;
                this.onChanged();
                return this.licenseInfoBuilder_;
            }

            public boolean hasActionConfig() {
                return this.commandCase_ == 2;
            }

            public CommandAlert.ActionConfig getActionConfig() {
                if (this.actionConfigBuilder_ == null) {
                    return this.commandCase_ == 2 ? (CommandAlert.ActionConfig)this.command_ : CommandAlert.ActionConfig.getDefaultInstance();
                } else {
                    return this.commandCase_ == 2 ? this.actionConfigBuilder_.getMessage() : CommandAlert.ActionConfig.getDefaultInstance();
                }
            }

            public CommandMessage.Builder setActionConfig(CommandAlert.ActionConfig value) {
                if (this.actionConfigBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.command_ = value;
                    this.onChanged();
                } else {
                    this.actionConfigBuilder_.setMessage(value);
                }

                this.commandCase_ = 2;
                return this;
            }

            public CommandMessage.Builder setActionConfig(CommandAlert.ActionConfig.Builder builderForValue) {
                if (this.actionConfigBuilder_ == null) {
                    this.command_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.actionConfigBuilder_.setMessage(builderForValue.build());
                }

                this.commandCase_ = 2;
                return this;
            }

            public CommandMessage.Builder mergeActionConfig(CommandAlert.ActionConfig value) {
                if (this.actionConfigBuilder_ == null) {
                    if (this.commandCase_ == 2 && this.command_ != CommandAlert.ActionConfig.getDefaultInstance()) {
                        this.command_ = CommandAlert.ActionConfig.newBuilder((CommandAlert.ActionConfig)this.command_).mergeFrom(value).buildPartial();
                    } else {
                        this.command_ = value;
                    }

                    this.onChanged();
                } else {
                    if (this.commandCase_ == 2) {
                        this.actionConfigBuilder_.mergeFrom(value);
                    }

                    this.actionConfigBuilder_.setMessage(value);
                }

                this.commandCase_ = 2;
                return this;
            }

            public CommandMessage.Builder clearActionConfig() {
                if (this.actionConfigBuilder_ == null) {
                    if (this.commandCase_ == 2) {
                        this.commandCase_ = 0;
                        this.command_ = null;
                        this.onChanged();
                    }
                } else {
                    if (this.commandCase_ == 2) {
                        this.commandCase_ = 0;
                        this.command_ = null;
                    }

                    this.actionConfigBuilder_.clear();
                }

                return this;
            }

            public CommandAlert.ActionConfig.Builder getActionConfigBuilder() {
                return this.getActionConfigFieldBuilder().getBuilder();
            }

            public CommandAlert.ActionConfigOrBuilder getActionConfigOrBuilder() {
                return this.commandCase_ == 2 && this.actionConfigBuilder_ != null ? this.actionConfigBuilder_.getMessageOrBuilder() : (this.commandCase_ == 2 ? (CommandAlert.ActionConfig)this.command_ : CommandAlert.ActionConfig.getDefaultInstance());
            }

            private SingleFieldBuilderV3<CommandAlert.ActionConfig, CommandAlert.ActionConfig.Builder, CommandAlert.ActionConfigOrBuilder> getActionConfigFieldBuilder() {
                if (this.actionConfigBuilder_ == null) {
                    if (this.commandCase_ != 2) {
                        this.command_ = CommandAlert.ActionConfig.getDefaultInstance();
                    }

                    this.actionConfigBuilder_ = new SingleFieldBuilderV3<>((CommandAlert.ActionConfig)this.command_, this.getParentForChildren(), this.isClean());
                    this.command_ = null;
                }

                this.commandCase_ = 2;
                this.onChanged();
                return this.actionConfigBuilder_;
            }

            public boolean hasMonitoringTriggerConfig() {
                return this.commandCase_ == 3;
            }

            public CommandAlert.MonitoringTriggerConfig getMonitoringTriggerConfig() {
                if (this.monitoringTriggerConfigBuilder_ == null) {
                    return this.commandCase_ == 3 ? (CommandAlert.MonitoringTriggerConfig)this.command_ : CommandAlert.MonitoringTriggerConfig.getDefaultInstance();
                } else {
                    return this.commandCase_ == 3 ? this.monitoringTriggerConfigBuilder_.getMessage() : CommandAlert.MonitoringTriggerConfig.getDefaultInstance();
                }
            }

            public CommandMessage.Builder setMonitoringTriggerConfig(CommandAlert.MonitoringTriggerConfig value) {
                if (this.monitoringTriggerConfigBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.command_ = value;
                    this.onChanged();
                } else {
                    this.monitoringTriggerConfigBuilder_.setMessage(value);
                }

                this.commandCase_ = 3;
                return this;
            }

            public CommandMessage.Builder setMonitoringTriggerConfig(CommandAlert.MonitoringTriggerConfig.Builder builderForValue) {
                if (this.monitoringTriggerConfigBuilder_ == null) {
                    this.command_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.monitoringTriggerConfigBuilder_.setMessage(builderForValue.build());
                }

                this.commandCase_ = 3;
                return this;
            }

            public CommandMessage.Builder mergeMonitoringTriggerConfig(CommandAlert.MonitoringTriggerConfig value) {
                if (this.monitoringTriggerConfigBuilder_ == null) {
                    if (this.commandCase_ == 3 && this.command_ != CommandAlert.MonitoringTriggerConfig.getDefaultInstance()) {
                        this.command_ = CommandAlert.MonitoringTriggerConfig.newBuilder((CommandAlert.MonitoringTriggerConfig)this.command_).mergeFrom(value).buildPartial();
                    } else {
                        this.command_ = value;
                    }

                    this.onChanged();
                } else {
                    if (this.commandCase_ == 3) {
                        this.monitoringTriggerConfigBuilder_.mergeFrom(value);
                    }

                    this.monitoringTriggerConfigBuilder_.setMessage(value);
                }

                this.commandCase_ = 3;
                return this;
            }

            public CommandMessage.Builder clearMonitoringTriggerConfig() {
                if (this.monitoringTriggerConfigBuilder_ == null) {
                    if (this.commandCase_ == 3) {
                        this.commandCase_ = 0;
                        this.command_ = null;
                        this.onChanged();
                    }
                } else {
                    if (this.commandCase_ == 3) {
                        this.commandCase_ = 0;
                        this.command_ = null;
                    }

                    this.monitoringTriggerConfigBuilder_.clear();
                }

                return this;
            }

            public CommandAlert.MonitoringTriggerConfig.Builder getMonitoringTriggerConfigBuilder() {
                return this.getMonitoringTriggerConfigFieldBuilder().getBuilder();
            }

            public CommandAlert.MonitoringTriggerConfigOrBuilder getMonitoringTriggerConfigOrBuilder() {
                return this.commandCase_ == 3 && this.monitoringTriggerConfigBuilder_ != null ? this.monitoringTriggerConfigBuilder_.getMessageOrBuilder() : (this.commandCase_ == 3 ? (CommandAlert.MonitoringTriggerConfig)this.command_ : CommandAlert.MonitoringTriggerConfig.getDefaultInstance());
            }

            private SingleFieldBuilderV3<CommandAlert.MonitoringTriggerConfig, CommandAlert.MonitoringTriggerConfig.Builder, CommandAlert.MonitoringTriggerConfigOrBuilder> getMonitoringTriggerConfigFieldBuilder() {
                if (this.monitoringTriggerConfigBuilder_ == null) {
                    if (this.commandCase_ != 3) {
                        this.command_ = CommandAlert.MonitoringTriggerConfig.getDefaultInstance();
                    }

                    this.monitoringTriggerConfigBuilder_ = new SingleFieldBuilderV3<>((CommandAlert.MonitoringTriggerConfig)this.command_, this.getParentForChildren(), this.isClean());
                    this.command_ = null;
                }

                this.commandCase_ = 3;
                this.onChanged();
                return this.monitoringTriggerConfigBuilder_;
            }

            public boolean hasClusterMetadata() {
                return this.commandCase_ == 4;
            }

            public CommandClusterMetadata.ClusterMetadata getClusterMetadata() {
                if (this.clusterMetadataBuilder_ == null) {
                    return this.commandCase_ == 4 ? (CommandClusterMetadata.ClusterMetadata)this.command_ : CommandClusterMetadata.ClusterMetadata.getDefaultInstance();
                } else {
                    return this.commandCase_ == 4 ? this.clusterMetadataBuilder_.getMessage() : CommandClusterMetadata.ClusterMetadata.getDefaultInstance();
                }
            }

            public CommandMessage.Builder setClusterMetadata(CommandClusterMetadata.ClusterMetadata value) {
                if (this.clusterMetadataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.command_ = value;
                    this.onChanged();
                } else {
                    this.clusterMetadataBuilder_.setMessage(value);
                }

                this.commandCase_ = 4;
                return this;
            }

            public CommandMessage.Builder setClusterMetadata(CommandClusterMetadata.ClusterMetadata.Builder builderForValue) {
                if (this.clusterMetadataBuilder_ == null) {
                    this.command_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.clusterMetadataBuilder_.setMessage(builderForValue.build());
                }

                this.commandCase_ = 4;
                return this;
            }

            public CommandMessage.Builder mergeClusterMetadata(CommandClusterMetadata.ClusterMetadata value) {
                if (this.clusterMetadataBuilder_ == null) {
                    if (this.commandCase_ == 4 && this.command_ != CommandClusterMetadata.ClusterMetadata.getDefaultInstance()) {
                        this.command_ = CommandClusterMetadata.ClusterMetadata.newBuilder((CommandClusterMetadata.ClusterMetadata)this.command_).mergeFrom(value).buildPartial();
                    } else {
                        this.command_ = value;
                    }

                    this.onChanged();
                } else {
                    if (this.commandCase_ == 4) {
                        this.clusterMetadataBuilder_.mergeFrom(value);
                    }

                    this.clusterMetadataBuilder_.setMessage(value);
                }

                this.commandCase_ = 4;
                return this;
            }

            public CommandMessage.Builder clearClusterMetadata() {
                if (this.clusterMetadataBuilder_ == null) {
                    if (this.commandCase_ == 4) {
                        this.commandCase_ = 0;
                        this.command_ = null;
                        this.onChanged();
                    }
                } else {
                    if (this.commandCase_ == 4) {
                        this.commandCase_ = 0;
                        this.command_ = null;
                    }

                    this.clusterMetadataBuilder_.clear();
                }

                return this;
            }

            public CommandClusterMetadata.ClusterMetadata.Builder getClusterMetadataBuilder() {
                return this.getClusterMetadataFieldBuilder().getBuilder();
            }

            public CommandClusterMetadata.ClusterMetadataOrBuilder getClusterMetadataOrBuilder() {
                return this.commandCase_ == 4 && this.clusterMetadataBuilder_ != null ? this.clusterMetadataBuilder_.getMessageOrBuilder() : (this.commandCase_ == 4 ? (CommandClusterMetadata.ClusterMetadata)this.command_ : CommandClusterMetadata.ClusterMetadata.getDefaultInstance());
            }

            private SingleFieldBuilderV3<CommandClusterMetadata.ClusterMetadata, CommandClusterMetadata.ClusterMetadata.Builder, CommandClusterMetadata.ClusterMetadataOrBuilder> getClusterMetadataFieldBuilder() {
                if (this.clusterMetadataBuilder_ == null) {
                    if (this.commandCase_ != 4) {
                        this.command_ = CommandClusterMetadata.ClusterMetadata.getDefaultInstance();
                    }

                    this.clusterMetadataBuilder_ = new SingleFieldBuilderV3<>((CommandClusterMetadata.ClusterMetadata)this.command_, this.getParentForChildren(), this.isClean());
                    this.command_ = null;
                }

                this.commandCase_ = 4;
                this.onChanged();
                return this.clusterMetadataBuilder_;
            }

            public final CommandMessage.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final CommandMessage.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public static final class LicenseInfo extends GeneratedMessageV3 implements LicenseInfoOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int JWT_FIELD_NUMBER = 1;
        private volatile Object jwt_;
        private byte memoizedIsInitialized;
        private static final LicenseInfo DEFAULT_INSTANCE = new LicenseInfo();
        private static final Parser<LicenseInfo> PARSER = new AbstractParser<LicenseInfo>() {
            public LicenseInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new LicenseInfo(input, extensionRegistry);
            }
        };

        private LicenseInfo(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private LicenseInfo() {
            this.memoizedIsInitialized = -1;
            this.jwt_ = "";
        }

        protected Object newInstance(UnusedPrivateParameter unused) {
            return new LicenseInfo();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private LicenseInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

                try {
                    boolean done = false;

                    while(!done) {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                String s = input.readStringRequireUtf8();
                                this.jwt_ = s;
                                break;
                            default:
                                if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Command.internal_static_command_LicenseInfo_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Command.internal_static_command_LicenseInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(LicenseInfo.class, Builder.class);
        }

        public String getJwt() {
            Object ref = this.jwt_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.jwt_ = s;
                return s;
            }
        }

        public ByteString getJwtBytes() {
            Object ref = this.jwt_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.jwt_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (!isStringEmpty(this.jwt_)) {
                writeString(output, 1, this.jwt_);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (!isStringEmpty(this.jwt_)) {
                    size += computeStringSize(1, this.jwt_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof LicenseInfo)) {
                return super.equals(obj);
            } else {
                LicenseInfo other = (LicenseInfo)obj;
                if (!this.getJwt().equals(other.getJwt())) {
                    return false;
                } else {
                    return !this.unknownFields.equals(other.unknownFields) ? false : true;
                }
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getJwt().hashCode();
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static LicenseInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LicenseInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LicenseInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LicenseInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LicenseInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LicenseInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LicenseInfo parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static LicenseInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static LicenseInfo parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static LicenseInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static LicenseInfo parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static LicenseInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public LicenseInfo.Builder newBuilderForType() {
            return newBuilder();
        }

        public static LicenseInfo.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static LicenseInfo.Builder newBuilder(LicenseInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public LicenseInfo.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new LicenseInfo.Builder() : (new LicenseInfo.Builder()).mergeFrom(this);
        }

        protected LicenseInfo.Builder newBuilderForType(BuilderParent parent) {
            LicenseInfo.Builder builder = new LicenseInfo.Builder(parent);
            return builder;
        }

        public static LicenseInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<LicenseInfo> parser() {
            return PARSER;
        }

        public Parser<LicenseInfo> getParserForType() {
            return PARSER;
        }

        public LicenseInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<LicenseInfo.Builder> implements LicenseInfoOrBuilder {
            private Object jwt_;

            public static final Descriptors.Descriptor getDescriptor() {
                return Command.internal_static_command_LicenseInfo_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Command.internal_static_command_LicenseInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(LicenseInfo.class, Builder.class);
            }

            private Builder() {
                this.jwt_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.jwt_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (LicenseInfo.alwaysUseFieldBuilders) {
                }

            }

            public LicenseInfo.Builder clear() {
                super.clear();
                this.jwt_ = "";
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return Command.internal_static_command_LicenseInfo_descriptor;
            }

            public LicenseInfo getDefaultInstanceForType() {
                return LicenseInfo.getDefaultInstance();
            }

            public LicenseInfo build() {
                LicenseInfo result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public LicenseInfo buildPartial() {
                LicenseInfo result = new LicenseInfo(this);
                result.jwt_ = this.jwt_;
                this.onBuilt();
                return result;
            }

            public LicenseInfo.Builder clone() {
                return super.clone();
            }

            public LicenseInfo.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public LicenseInfo.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public LicenseInfo.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public LicenseInfo.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public LicenseInfo.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public LicenseInfo.Builder mergeFrom(Message other) {
                if (other instanceof LicenseInfo) {
                    return this.mergeFrom((LicenseInfo)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public LicenseInfo.Builder mergeFrom(LicenseInfo other) {
                if (other == LicenseInfo.getDefaultInstance()) {
                    return this;
                } else {
                    if (!other.getJwt().isEmpty()) {
                        this.jwt_ = other.jwt_;
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public LicenseInfo.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                LicenseInfo parsedMessage = null;

                try {
                    parsedMessage = LicenseInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (LicenseInfo)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public String getJwt() {
                Object ref = this.jwt_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.jwt_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getJwtBytes() {
                Object ref = this.jwt_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.jwt_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public LicenseInfo.Builder setJwt(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.jwt_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public LicenseInfo.Builder clearJwt() {
                this.jwt_ = LicenseInfo.getDefaultInstance().getJwt();
                this.onChanged();
                return this;
            }

            public LicenseInfo.Builder setJwtBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    AbstractMessageLite.checkByteStringIsUtf8(value);
                    this.jwt_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final LicenseInfo.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final LicenseInfo.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface CommandMessageOrBuilder extends MessageOrBuilder {
        boolean hasLicenseInfo();

        LicenseInfo getLicenseInfo();

        LicenseInfoOrBuilder getLicenseInfoOrBuilder();

        boolean hasActionConfig();

        CommandAlert.ActionConfig getActionConfig();

        CommandAlert.ActionConfigOrBuilder getActionConfigOrBuilder();

        boolean hasMonitoringTriggerConfig();

        CommandAlert.MonitoringTriggerConfig getMonitoringTriggerConfig();

        CommandAlert.MonitoringTriggerConfigOrBuilder getMonitoringTriggerConfigOrBuilder();

        boolean hasClusterMetadata();

        CommandClusterMetadata.ClusterMetadata getClusterMetadata();

        CommandClusterMetadata.ClusterMetadataOrBuilder getClusterMetadataOrBuilder();

        CommandMessage.CommandCase getCommandCase();
    }

    public interface LicenseInfoOrBuilder extends MessageOrBuilder {
        String getJwt();

        ByteString getJwtBytes();
    }

    public static final class CommandKey extends GeneratedMessageV3 implements CommandKeyOrBuilder {
        private static final long serialVersionUID = 0L;
        private int keyCase_;
        private Object key_;
        public static final int CONFIGTYPE_FIELD_NUMBER = 1;
        private int configType_;
        public static final int GUID_FIELD_NUMBER = 2;
        private byte memoizedIsInitialized;
        private static final CommandKey DEFAULT_INSTANCE = new CommandKey();
        private static final Parser<CommandKey> PARSER = new AbstractParser<CommandKey>() {
            public CommandKey parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new CommandKey(input, extensionRegistry);
            }
        };

        private CommandKey(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.keyCase_ = 0;
            this.memoizedIsInitialized = -1;
        }

        private CommandKey() {
            this.keyCase_ = 0;
            this.memoizedIsInitialized = -1;
            this.configType_ = 0;
        }

        protected Object newInstance(UnusedPrivateParameter unused) {
            return new CommandKey();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private CommandKey(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

                try {
                    boolean done = false;

                    while(!done) {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                int rawValue = input.readEnum();
                                this.configType_ = rawValue;
                                break;
                            case 18:
                                String s = input.readStringRequireUtf8();
                                this.keyCase_ = 2;
                                this.key_ = s;
                                break;
                            default:
                                if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Command.internal_static_command_CommandKey_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Command.internal_static_command_CommandKey_fieldAccessorTable.ensureFieldAccessorsInitialized(CommandKey.class, Builder.class);
        }

        public KeyCase getKeyCase() {
            return CommandKey.KeyCase.forNumber(this.keyCase_);
        }

        public int getConfigTypeValue() {
            return this.configType_;
        }

        public CommandConfigType getConfigType() {
            CommandConfigType result = CommandConfigType.valueOf(this.configType_);
            return result == null ? CommandConfigType.UNRECOGNIZED : result;
        }

        public boolean hasGuid() {
            return this.keyCase_ == 2;
        }

        public String getGuid() {
            Object ref = "";
            if (this.keyCase_ == 2) {
                ref = this.key_;
            }

            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if (this.keyCase_ == 2) {
                    this.key_ = s;
                }

                return s;
            }
        }

        public ByteString getGuidBytes() {
            Object ref = "";
            if (this.keyCase_ == 2) {
                ref = this.key_;
            }

            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                if (this.keyCase_ == 2) {
                    this.key_ = b;
                }

                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.configType_ != CommandConfigType.LICENSE_INFO.getNumber()) {
                output.writeEnum(1, this.configType_);
            }

            if (this.keyCase_ == 2) {
                writeString(output, 2, this.key_);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.configType_ != CommandConfigType.LICENSE_INFO.getNumber()) {
                    size += CodedOutputStream.computeEnumSize(1, this.configType_);
                }

                if (this.keyCase_ == 2) {
                    size += computeStringSize(2, this.key_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof CommandKey)) {
                return super.equals(obj);
            } else {
                CommandKey other = (CommandKey)obj;
                if (this.configType_ != other.configType_) {
                    return false;
                } else if (!this.getKeyCase().equals(other.getKeyCase())) {
                    return false;
                } else {
                    switch(this.keyCase_) {
                        case 2:
                            if (!this.getGuid().equals(other.getGuid())) {
                                return false;
                            }
                    }

                    return !this.unknownFields.equals(other.unknownFields) ? false : true;
                }
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.configType_;
                switch(this.keyCase_) {
                    case 2:
                        hash = 37 * hash + 2;
                        hash = 53 * hash + this.getGuid().hashCode();
                }

                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static CommandKey parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CommandKey parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CommandKey parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CommandKey parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CommandKey parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CommandKey parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CommandKey parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CommandKey parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static CommandKey parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static CommandKey parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static CommandKey parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CommandKey parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public CommandKey.Builder newBuilderForType() {
            return newBuilder();
        }

        public static CommandKey.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static CommandKey.Builder newBuilder(CommandKey prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public CommandKey.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new CommandKey.Builder() : (new CommandKey.Builder()).mergeFrom(this);
        }

        protected CommandKey.Builder newBuilderForType(BuilderParent parent) {
            CommandKey.Builder builder = new CommandKey.Builder(parent);
            return builder;
        }

        public static CommandKey getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<CommandKey> parser() {
            return PARSER;
        }

        public Parser<CommandKey> getParserForType() {
            return PARSER;
        }

        public CommandKey getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static enum KeyCase implements Internal.EnumLite, AbstractMessageLite.InternalOneOfEnum {
            GUID(2),
            KEY_NOT_SET(0);

            private final int value;

            private KeyCase(int value) {
                this.value = value;
            }

            @Deprecated
            public static KeyCase valueOf(int value) {
                return forNumber(value);
            }

            public static KeyCase forNumber(int value) {
                switch(value) {
                    case 0:
                        return KEY_NOT_SET;
                    case 2:
                        return GUID;
                    default:
                        return null;
                }
            }

            public int getNumber() {
                return this.value;
            }
        }

        public static final class Builder extends GeneratedMessageV3.Builder<CommandKey.Builder> implements CommandKeyOrBuilder {
            private int keyCase_;
            private Object key_;
            private int configType_;

            public static final Descriptors.Descriptor getDescriptor() {
                return Command.internal_static_command_CommandKey_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Command.internal_static_command_CommandKey_fieldAccessorTable.ensureFieldAccessorsInitialized(CommandKey.class, Builder.class);
            }

            private Builder() {
                this.configType_ = 0;
                this.keyCase_ = 0;
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.configType_ = 0;
                this.keyCase_ = 0;
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (CommandKey.alwaysUseFieldBuilders) {
                }

            }

            public CommandKey.Builder clear() {
                super.clear();
                this.configType_ = 0;
                this.keyCase_ = 0;
                this.key_ = null;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return Command.internal_static_command_CommandKey_descriptor;
            }

            public CommandKey getDefaultInstanceForType() {
                return CommandKey.getDefaultInstance();
            }

            public CommandKey build() {
                CommandKey result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public CommandKey buildPartial() {
                CommandKey result = new CommandKey(this);
                result.configType_ = this.configType_;
                if (this.keyCase_ == 2) {
                    result.key_ = this.key_;
                }

                result.keyCase_ = this.keyCase_;
                this.onBuilt();
                return result;
            }

            public CommandKey.Builder clone() {
                return super.clone();
            }

            public CommandKey.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public CommandKey.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public CommandKey.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public CommandKey.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public CommandKey.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public CommandKey.Builder mergeFrom(Message other) {
                if (other instanceof CommandKey) {
                    return this.mergeFrom((CommandKey)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public CommandKey.Builder mergeFrom(CommandKey other) {
                if (other == CommandKey.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.configType_ != 0) {
                        this.setConfigTypeValue(other.getConfigTypeValue());
                    }

                    switch(other.getKeyCase()) {
                        case GUID:
                            this.keyCase_ = 2;
                            this.key_ = other.key_;
                            this.onChanged();
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public CommandKey.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                CommandKey parsedMessage = null;

                try {
                    parsedMessage = CommandKey.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CommandKey)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public KeyCase getKeyCase() {
                return CommandKey.KeyCase.forNumber(this.keyCase_);
            }

            public CommandKey.Builder clearKey() {
                this.keyCase_ = 0;
                this.key_ = null;
                this.onChanged();
                return this;
            }

            public int getConfigTypeValue() {
                return this.configType_;
            }

            public CommandKey.Builder setConfigTypeValue(int value) {
                this.configType_ = value;
                this.onChanged();
                return this;
            }

            public CommandConfigType getConfigType() {
                CommandConfigType result = CommandConfigType.valueOf(this.configType_);
                return result == null ? CommandConfigType.UNRECOGNIZED : result;
            }

            public CommandKey.Builder setConfigType(CommandConfigType value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.configType_ = value.getNumber();
                    this.onChanged();
                    return this;
                }
            }

            public CommandKey.Builder clearConfigType() {
                this.configType_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasGuid() {
                return this.keyCase_ == 2;
            }

            public String getGuid() {
                Object ref = "";
                if (this.keyCase_ == 2) {
                    ref = this.key_;
                }

                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if (this.keyCase_ == 2) {
                        this.key_ = s;
                    }

                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getGuidBytes() {
                Object ref = "";
                if (this.keyCase_ == 2) {
                    ref = this.key_;
                }

                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    if (this.keyCase_ == 2) {
                        this.key_ = b;
                    }

                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public CommandKey.Builder setGuid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.keyCase_ = 2;
                    this.key_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public CommandKey.Builder clearGuid() {
                if (this.keyCase_ == 2) {
                    this.keyCase_ = 0;
                    this.key_ = null;
                    this.onChanged();
                }

                return this;
            }

            public CommandKey.Builder setGuidBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    AbstractMessageLite.checkByteStringIsUtf8(value);
                    this.keyCase_ = 2;
                    this.key_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final CommandKey.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final CommandKey.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface CommandKeyOrBuilder extends MessageOrBuilder {
        int getConfigTypeValue();

        CommandConfigType getConfigType();

        boolean hasGuid();

        String getGuid();

        ByteString getGuidBytes();

        CommandKey.KeyCase getKeyCase();
    }
}
