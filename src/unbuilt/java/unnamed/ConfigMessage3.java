/*
 * A generated message with an int flags field, a nested KeyTemplateDefinition and a zzgjf payload.
 * A single default instance is built and registered with GeneratedMessage when the class loads.
 * Parsing and builder creation both start from that instance. GeneratedMessage calls dynamicMethod
 * to get initialization state, schema info, new instances and builders, so the switch there must
 * stay in step with the fields. Field writes go through static setters that take the target
 * message.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgjf;

public final class ConfigMessage3 extends GeneratedMessage<ConfigMessage3, ConfigMessage3Builder> implements KeyTemplateMarker {
    /**
     * Created and registered in the static block, before fromBytes or newBuilder can run, since
     * both use it as their prototype.
     */
    private static final ConfigMessage3 DEFAULT_INSTANCE;
    private int flags;
    private KeyTemplateDefinition settings;
    /**
     * Starts as zzgjf.zzb rather than null, so getPayload returns non-null on a fresh instance.
     */
    private zzgjf payload = zzgjf.zzb;

    static {
        ConfigMessage3 configMessage3 = new ConfigMessage3();
        DEFAULT_INSTANCE = configMessage3;
        GeneratedMessage.registerDefaultInstance(ConfigMessage3.class, configMessage3);
    }

    public static ConfigMessage3 fromBytes(zzgjf data, ExtensionRegistry extensionRegistry) {
        // Parsing is delegated to GeneratedMessage, with the default instance as the prototype for
        // the result.
        return GeneratedMessage.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public final KeyTemplateDefinition getSettings() {
        KeyTemplateDefinition keyTemplateDefinition = this.settings;
        // An unset field returns the shared KeyTemplateDefinition default rather than null.
        if (keyTemplateDefinition == null) {
            keyTemplateDefinition = KeyTemplateDefinition.getDefaultInstance();
        }
        return keyTemplateDefinition;
    }

    @Override // unnamed.GeneratedMessage
    public final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        // The selector is 1-based. For example 4 reaches case 3 and returns a new empty message,
        // and 6 reaches case 5 and returns the shared default. Unknown selectors return null.
        switch (methodToInvoke - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                Object[] objectsD = {"", "", ""};
                return new RawInfo(DEFAULT_INSTANCE, "", objectsD);
            case 3:
                return new ConfigMessage3();
            case 4:
                return new ConfigMessage3Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static void setSettings(ConfigMessage3 configMessage3, KeyTemplateDefinition keyTemplateDefinition) {
        // Calling getClass() makes a null argument throw NullPointerException before the field is
        // touched.
        keyTemplateDefinition.getClass();
        configMessage3.settings = keyTemplateDefinition;
    }

    public static void clearFlags(ConfigMessage3 configMessage3) {
        // Sets flags back to 0 and leaves the other fields unchanged.
        configMessage3.flags = 0;
    }

    public final zzgjf getPayload() {
        return this.payload;
    }

    public final int getFlags() {
        return this.flags;
    }

    public static void setPayload(ConfigMessage3 configMessage3, zzgjf zzgjfVar) {
        configMessage3.payload = zzgjfVar;
    }

    public static ConfigMessage3 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ConfigMessage3 getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public static ConfigMessage3Builder newBuilder() {
        // The builder comes from the default instance, so it starts with every field at its
        // default.
        return (ConfigMessage3Builder) DEFAULT_INSTANCE.createBuilder();
    }
}
