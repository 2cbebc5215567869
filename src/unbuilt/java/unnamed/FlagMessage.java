/*
 * Message type with an optional flag and an int value; each is recorded in bitField0 when set. The
 * static setters mark bit 1 for flag and bit 2 for value before storing. dispatch answers the base
 * class by code in the same way as the other message types. newBuilder gets its builder from the
 * registered default instance.
 */
package unnamed;

public final class FlagMessage extends ProtoMessageBase<FlagMessage, FlagBuilder> implements MessageBuilderInterface {
    private static final FlagMessage DEFAULT_INSTANCE = new FlagMessage();
    private int bitField0;
    private boolean flag;
    private int value;

    static {
        ProtoMessageBase.registerDefaultInstance(FlagMessage.class, DEFAULT_INSTANCE);
    }

    public static FlagMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static FlagBuilder newBuilder() {
        return (FlagBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dispatch(int method, Object arg1, Object arg2) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new FlagMessage();
            case 4:
                return new FlagBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static void setFlag(FlagMessage message, boolean flag) {
        // The presence bit lets a flag set to false be told apart from one never set.
        message.bitField0 |= 1;
        message.flag = flag;
    }

    public static void setValue(FlagMessage message, int value) {
        // Setting both fields leaves bitField0 at 1 | 2 = 3.
        message.bitField0 |= 2;
        message.value = value;
    }

    /**
     * Returns false for a flag never set; bitField0 is not consulted.
     */
    public final boolean getFlag() {
        return flag;
    }
}
