/*
 * Message type with an id, a nested message and a label that defaults to "", registered at class
 * load as its own default instance. dispatch answers the base class by code: 1 gives byte 1, 3 the
 * raw field info, 4 a new message, 5 a new builder and 6 the shared default. Any other code gives
 * null.
 */
package unnamed;

public final class ConfigMessage2 extends ProtoMessageBase<ConfigMessage2, ConfigBuilder2> implements MessageBuilderInterface {
    private static final ConfigMessage2 DEFAULT_INSTANCE = new ConfigMessage2();
    private int bitField0;
    private int id;
    private NestedMessage subMessage;
    private String label = "";

    static {
        ProtoMessageBase.registerDefaultInstance(ConfigMessage2.class, DEFAULT_INSTANCE);
    }

    public static ConfigMessage2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dispatch(int method, Object arg1, Object arg2) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", DefaultValues.DEFAULT_VALUE, ""});
            case 3:
                return new ConfigMessage2();
            case 4:
                return new ConfigBuilder2();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
