/*
 * Protobuf-style message that holds start and end times, a score, a float, a label and a tag, with
 * one bitmask recording which fields were set. Static setters store a value and set its bit, clear
 * methods unset the bit and restore a default, and has methods test the bit. dynamicMethod answers
 * the runtime's requests for instances, builders and schema.
 */
package unnamed;

public final class Measurement extends ProtoMessage implements MessageView
{
    private static final Measurement DEFAULT_INSTANCE;
    /**
     * Bit meanings: 0x1 start, 0x2 label, 0x4 tag, 0x8 end, 0x20 score.
     */
    private int presenceBits;
    private double score;
    private float floatValue;
    private String label = "";
    private String tag = "";
    private long endMillis;
    private long startMillis;
    
    public static EntryValueBuilder newBuilder() {
        return (EntryValueBuilder)Measurement.DEFAULT_INSTANCE.createBuilder();
    }
    
    public static Measurement getDefaultInstance() {
        return Measurement.DEFAULT_INSTANCE;
    }
    
    public final boolean hasStartMillis() {
        return (this.presenceBits & 0x1) != 0x0;
    }
    
    public static void setStartMillis(final Measurement measurement, final long startMillis) {
        measurement.presenceBits |= 0x1;
        measurement.startMillis = startMillis;
    }
    
    public final boolean hasEndMillis() {
        return (this.presenceBits & 0x8) != 0x0;
    }
    
    public static void setEndMillis(final Measurement measurement, final long endMillis) {
        measurement.presenceBits |= 0x8;
        measurement.endMillis = endMillis;
    }
    
    public static void clearEndMillis(final Measurement measurement) {
        // 0xFFFFFFF7 keeps every bit except 0x8, so only the end-time flag is cleared, and the
        // value returns to 0.
        measurement.presenceBits &= 0xFFFFFFF7;
        measurement.endMillis = 0L;
    }
    
    public final long getStartMillis() {
        return this.startMillis;
    }
    
    public final long getEndMillis() {
        return this.endMillis;
    }
    
    public final boolean hasScore() {
        return (this.presenceBits & 0x20) != 0x0;
    }
    
    public static void setScore(final Measurement measurement, final double score) {
        measurement.presenceBits |= 0x20;
        measurement.score = score;
    }
    
    public final double getScore() {
        return this.score;
    }
    
    public static void clearScore(final Measurement measurement) {
        // 0xFFFFFFDF keeps every bit except 0x20, so only the score flag drops and the score
        // returns to 0.0.
        measurement.presenceBits &= 0xFFFFFFDF;
        measurement.score = 0.0;
    }
    
    public final boolean hasTag() {
        return (this.presenceBits & 0x4) != 0x0;
    }
    
    public static void setTag(final Measurement measurement, final String tag) {
        // getClass throws NullPointerException on a null tag before any state changes, so the tag
        // never becomes null.
        tag.getClass();
        measurement.presenceBits |= 0x4;
        measurement.tag = tag;
    }
    
    public final String getLabel() {
        return this.label;
    }
    
    public static void setLabel(final Measurement measurement, final String label) {
        label.getClass();
        measurement.presenceBits |= 0x2;
        measurement.label = label;
    }
    
    public final String getTag() {
        return this.tag;
    }
    
    public static void clearTag(final Measurement measurement) {
        measurement.presenceBits &= 0xFFFFFFFB;
        // The tag is reset from the shared default instance rather than from a literal.
        measurement.tag = Measurement.DEFAULT_INSTANCE.tag;
    }
    
    @Override
    public final Object dynamicMethod(final int n, Object o, Object o2) {
        // The request code is shifted down by one: request 1 returns the byte 1, 3 the schema
        // info, 4 a new message, 5 a new builder and 6 the default instance, and every other code
        // returns null.
        switch (n - 1) {
            default: {
                return null;
            }
            case 5: {
                return Measurement.DEFAULT_INSTANCE;
            }
            case 4: {
                return new EntryValueBuilder(null);
            }
            case 3: {
                return new Measurement();
            }
            case 2: {
                o = new Object[] { "", "", "", "", "", "", "" };
                final Measurement defaultInstance = Measurement.DEFAULT_INSTANCE;
                o2 = "";
                return new MessageSchemaInfo(defaultInstance, (String)o2, (Object[])o);
            }
            case 0: {
                return (byte)1;
            }
        }
    }
    
    static {
        // The single default instance is created here and registered by class so the runtime can
        // find it.
        ProtoMessage.registerDefaultInstance(Measurement.class, DEFAULT_INSTANCE = new Measurement());
    }
}
