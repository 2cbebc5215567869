/*
 * Message class whose shared default instance is registered with sq5 at class load and backs
 * newBuilder and both default getters. Repeated fields start on the shared empty list yr5.p, and p
 * dispatches message operations by a numeric code.
 */
package unnamed;

import java.util.List;

public final class ProtoListMessage extends sq5 implements rr5 {
    private static final ProtoListMessage DEFAULT_INSTANCE = new ProtoListMessage();
    private int bitField;
    private long timestamp;
    private int version;
    private boolean enabled;
    private String label = "";
    /**
     * keys, options and entries begin as the same shared yr5.p object, and secretsView as the same
     * object as secrets.
     */
    private xq5 entries = yr5.p;
    private xq5 keys = entries;
    private xq5 options = entries;
    private String description = "";
    private xq5 secrets = entries;
    private xq5 secretsView = secrets;
    private String title = "";

    static {
        ProtoListMessage defaultInstance = ProtoListMessage.DEFAULT_INSTANCE;
        sq5.n(ProtoListMessage.class, defaultInstance);
    }

    public static void setKeyAt(ProtoListMessage message, int index, sm5 sm5Var) {
        xq5 xq5Var = message.keys;
        // When b() is false, the list is first replaced by sq5.l's copy, so the set lands on that
        // new list rather than the original.
        if (!xq5Var.b()) {
            message.keys = sq5.l(xq5Var);
        }
        message.keys.set(index, sm5Var);
    }

    public static void clearOptions(ProtoListMessage message) {
        // Points options back at the shared empty list instead of clearing the current one.
        message.options = yr5.p;
    }

    public static tm5 newBuilder() {
        return (tm5) ProtoListMessage.DEFAULT_INSTANCE.h();
    }

    @Override
    public final Object p(int i2, Object obj, Object obj2) {

        // Codes are shifted down by one: 1 returns byte 1, 3 the field-info zr5, 4 a new message,
        // 5 a new builder and 6 the default instance; 2 and anything else return null.
        i2 = i2 - 1;
        if (i2 == 0) {
            return (byte) 1;
        } else if (i2 != 2) {
            if (i2 != 3) {
                if (i2 != 4) {
                    if (i2 != 5) {
                        return null;
                    }
                    return ProtoListMessage.DEFAULT_INSTANCE;
                }
                return new tm5(null);
            }
            return new ProtoListMessage();
        } else {
            ProtoListMessage protoWrapper = ProtoListMessage.DEFAULT_INSTANCE;
            // The info array lists the element classes ym5, sm5, yl5, io5 and qm5 among its
            // entries.
            return new zr5(protoWrapper, "", new Object[]{"", "", "", "", "", ym5.class, "", sm5.class, "", yl5.class, "", "", "", io5.class, "", qm5.class, ""});
        }
    }

    public final int getSecretsCount() {
        return secrets.size();
    }

    public final int getKeysCount() {
        return keys.size();
    }

    public final sm5 getKey(int i2) {
        return (sm5) keys.get(i2);
    }

    public static ProtoListMessage getDefaultInstance() {
        return ProtoListMessage.DEFAULT_INSTANCE;
    }

    public static ProtoListMessage getDefault() {
        return ProtoListMessage.DEFAULT_INSTANCE;
    }

    public final List getSecretsView() {
        return secretsView;
    }

    public final List getSecrets() {
        return secrets;
    }

    public final List getEntries() {
        return entries;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean hasTimestamp() {
        // Presence bits are 2 for timestamp and 1 for version; getTimestamp returns the field
        // regardless of its bit.
        return (bitField & 2) != 0;
    }

    public final boolean hasVersion() {
        return (bitField & 1) != 0;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final String getLabel() {
        return label;
    }

    public final String getTitle() {
        return title;
    }

    public final List getOptions() {
        return options;
    }
}
