/*
 * Message type that holds an int and two nested parts, with static setters, a builder factory,
 * parsing, and a shared default instance registered with tv4 when the class loads. The getters
 * return the default instance of a part (yo4.z() or ir4.z()) when that field is unset, so they
 * never return null.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgjf;

public final class ConfigMessage extends tv4<ConfigMessage, ro4> implements vw4 {
    private static final ConfigMessage DEFAULT_INSTANCE;
    private int zze;
    private yo4 zzf;
    private ir4 zzg;

    public static void setFirstPart(ConfigMessage message, yo4 firstPart) {
        // getClass() acts as a null check: a null part throws NullPointerException before the
        // field is written.
        firstPart.getClass();
        message.zzf = firstPart;
    }

    public static void setSecondPart(ConfigMessage message, ir4 secondPart) {
        secondPart.getClass();
        message.zzg = secondPart;
    }

    public static ro4 newBuilder() {
        // Builders come from the default instance through r(); the cast relies on r() returning an
        // ro4.
        return (ro4) DEFAULT_INSTANCE.r();
    }

    public static ConfigMessage parseFrom(zzgjf zzgjf, gv4 registry) {
        return tv4.u(DEFAULT_INSTANCE, zzgjf, registry);
    }

    public final yo4 getFirstPart() {
        yo4 part = this.zzf;
        return part == null ? yo4.z() : part;
    }

    public final ir4 getSecondPart() {
        ir4 part = this.zzg;
        return part == null ? ir4.z() : part;
    }

    @Override
    public final Object v(int i, Object obj, Object obj2) {
        // The switch is offset by one: i = 1 returns the byte 1, i = 3 an ex4 over the default
        // instance, i = 4 a new empty message, i = 5 a new ro4 and i = 6 the default instance; i =
        // 2 and all other values return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", ""};
                return new ex4(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ConfigMessage();
            case 4:
                return new ro4(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static void setVersion(ConfigMessage message, int version) {
        message.zze = version;
    }

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final int getVersion() {
        return this.zze;
    }

    static {
        // The default instance is stored before tv4.o receives it, so newBuilder, parseFrom and
        // getDefaultInstance have it as soon as the class is initialized.
        ConfigMessage instance = new ConfigMessage();
        DEFAULT_INSTANCE = instance;
        tv4.o(ConfigMessage.class, instance);
    }
}
