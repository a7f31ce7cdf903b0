/*
 * Defines this server's REST settings by adding five entries to the base REST definition: API
 * flavor, user store, credential file path, OpenAPI UI switch and initial cluster registry JSON.
 * One definition is built when the class loads and is shared by the constructors that take no
 * definition. scoped turns a broker-wide property map into one for this server, keeping security
 * keys and stripping the server prefix from its own keys.
 */
package io.confluent.rbacapi.app;

import io.confluent.rest.RestConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.kafka.common.config.ConfigDef;

public class RbacApiAppConfig extends RestConfig {

    /**
     * Shared by the constructors that take no ConfigDef; it is assigned once in the static block
     * below.
     */
    private static ConfigDef config;

    public static final String CONFIG_PREFIX = "confluent.metadata.server.";

    public static final int MDS_PORT_DEFAULT = 8090;

    public static final String MDS_LISTENERS_DEFAULT = "http://0.0.0.0:" + MDS_PORT_DEFAULT;

    public static final String MDS_USER_STORE_CONFIG = "user.store";
    public static final String MDS_USER_STORE_LDAP = "LDAP";
    public static final String MDS_USER_STORE_FILE = "FILE";
    public static final String MDS_USER_STORE_NONE = "NONE";
    public static final ConfigDef.ValidString MDS_USER_STORE_VALIDATOR = ConfigDef.ValidString.in(
        MDS_USER_STORE_LDAP, MDS_USER_STORE_FILE, MDS_USER_STORE_NONE);
    public static final String MDS_USER_STORE_DOC =
        String.format("What MDS should authenticate users against. Default is LDAP, "
            + "which then expects Kafka Ldap settings to be configured."
            + "Other options include NONE and FILE."
            + " NONE implies that that only bearer auth is supported, without"
            + " fallback to a user store to verify user credentials."
            + " FILE validates user credentials against a local file using "
            + "Jetty's HashLoginService. FILE should NOT be used in a production environment. "
            + "Note that choice of user store only matters as long as "
            + "'authentication.method' is not NONE.");

    // Specifies the file path from which to read user credentials when
    // 'user.store' is set to FILE.
    public static final String FILE_LOGIN_PATH_PROP = "user.store.file.path";
    private static final String FILE_LOGIN_PROP_PATH_DOC = "Property file containing user credentials in Jetty HashLoginService style.";

    public static final String MDS_OPENAPI_ENABLE_CONFIG = "openapi.enable";
    public static final String MDS_OPENAPI_ENABLE_DOC = "Enables the OpenApi UI to be run on this MDS node. " +
        " Allows clients to be able to see and interact with the Api for learning and development purposes." +
        "Should not be run in production.";


    public static final String MDS_API_FLAVOR_PROP = "api.flavor";
    public static final String MDS_API_FLAVOR_CP = "CP";
    public static final String MDS_API_FLAVOR_CC = "CC";
    public static final String MDS_API_FLAVOR_CP_TRANSITIONAL = "CP_TRANSITIONAL";
    public static final String MDS_API_FLAVOR_DOC = "Which flavor of the MDS API should be run.";
    public static final String MDS_API_FLAVOR_DEFAULT = MDS_API_FLAVOR_CP;
    public static final ConfigDef.ValidString MDS_API_FLAVOR_VALIDATOR = ConfigDef.ValidString.in(
            MDS_API_FLAVOR_CP, MDS_API_FLAVOR_CC, MDS_API_FLAVOR_CP_TRANSITIONAL);

    public static final String CLUSTER_REGISTRY_MDS_PROP = "cluster.registry.clusters";

    static {
        // This block must stay below the validator fields, because static initializers run in
        // source order and a validator declared later would still be null when define receives it.
        config = baseConfigDef();
    }

    /**
     * Starts from the base REST definition with port 8090 and adds settings that all have
     * defaults, so an empty map is valid. For example, a missing api.flavor resolves to CP, while
     * a value of XX is rejected by the ValidString check.
     */
    public static ConfigDef baseConfigDef() {
        return baseConfigDef(MDS_PORT_DEFAULT, "")
                .define(MDS_API_FLAVOR_PROP, ConfigDef.Type.STRING, MDS_API_FLAVOR_DEFAULT,
                        MDS_API_FLAVOR_VALIDATOR, ConfigDef.Importance.LOW, MDS_API_FLAVOR_DOC)
                .define(MDS_USER_STORE_CONFIG, ConfigDef.Type.STRING, MDS_USER_STORE_LDAP,
                        MDS_USER_STORE_VALIDATOR, ConfigDef.Importance.LOW, MDS_USER_STORE_DOC)
                .define(FILE_LOGIN_PATH_PROP, ConfigDef.Type.STRING, "",
                        ConfigDef.Importance.LOW, FILE_LOGIN_PROP_PATH_DOC)
                .define(MDS_OPENAPI_ENABLE_CONFIG, ConfigDef.Type.BOOLEAN, false,
                        ConfigDef.Importance.LOW, MDS_OPENAPI_ENABLE_DOC)
                .define(CLUSTER_REGISTRY_MDS_PROP, ConfigDef.Type.STRING, "[]", ConfigDef.Importance.LOW,
                        "JSON defining initial state of Cluster Registry. This should not be set manually, "
                                + "instead Cluster Registry http apis should be used.");
    }

    public RbacApiAppConfig() {
        super(config);
    }

    public RbacApiAppConfig(Map<?, ?> props) {
        super(config, props);
    }

    /**
     * Passing an empty map makes every setting take its default from the given definition.
     */
    public RbacApiAppConfig(ConfigDef definition) {
        super(definition, new TreeMap<>());
    }

    public RbacApiAppConfig(ConfigDef definition, Map<?, ?> props) {
        super(definition, props);
    }

    /**
     * Keys that match neither prefix are dropped. Security keys keep their full names, while
     * server keys lose the prefix, so the result can be read with the unprefixed names defined
     * above.
     */
    public static RbacApiAppConfig scoped(Map<String, ?> originals) {
        Map<String, Object> scoped = new HashMap<>();

        // Add Confluent Security MDS configs
        originals.forEach((k, v) -> {
            // The length check skips a key that is exactly the prefix, which would carry no
            // setting name.
            if (k.startsWith("confluent.security.")
                    && k.length() > "confluent.security.".length()) {
                scoped.put(k, v);
            }
        });

        // Override configs with MDS-specific settings, if present
        for (Map.Entry<String, ?> entry : originals.entrySet()) {
            String key = entry.getKey();
            // Running after the security copy lets a stripped server key replace a same-named
            // entry already copied.
            if (key.startsWith(CONFIG_PREFIX)
                    && key.length() != CONFIG_PREFIX.length()) {
                // For example, confluent.metadata.server.listeners becomes listeners, and
                // confluent.metadata.server.api.flavor becomes api.flavor.
                scoped.put(entry.getKey().substring(CONFIG_PREFIX.length()), entry.getValue());
            }
        }

        // Built against the shared definition, so these scoped values are checked by the same
        // validators as the other constructors use.
        return new RbacApiAppConfig(scoped);
    }

}
