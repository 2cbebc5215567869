/*
 * Produces KeyProto keys from KeyFormat messages for its parent KeyTypeHandler. newKey parses raw
 * bytes into a KeyFormat with an empty extension table, and validateKey checks that format's key
 * size and params. parseKey turns a validated format into a new KeyProto through toProto.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgjf;

public final class ProtoConverter extends KeyCreator {
    public final KeyTypeHandler parent;

    public ProtoConverter(KeyTypeHandler parent, Class keyClass) {
        super(keyClass);
        this.parent = parent;
    }

    /**
     * toProto copies the format's params, fills the key value with random bytes generated for the
     * format's key size, sets the version, and builds the message.
     */
    public static final KeyProto toProto(KeyFormat format) {
        GeneratedMessageBuilder builder = KeyProto.newBuilder();
        KeyParams params = format.getParams();
        // The builder is copied before each setter while needsCopy is set, so the setters write to
        // a private instance rather than a shared one; then the flag is cleared.
        if (builder.needsCopy) {
            builder.copyOnWrite();
            builder.needsCopy = false;
        }
        KeyProto.setParams((KeyProto) builder.instance, params);
        zzgjf keyValue = zzgjf.zzv(RandomBytes.generate(format.getKeySize()));
        if (builder.needsCopy) {
            builder.copyOnWrite();
            builder.needsCopy = false;
        }
        KeyProto.setKeyValue((KeyProto) builder.instance, keyValue);
        if (builder.needsCopy) {
            builder.copyOnWrite();
            builder.needsCopy = false;
        }
        KeyProto.initVersion((KeyProto) builder.instance);
        return (KeyProto) builder.build();
    }

    @Override
    public final ProtoMessage newKey(zzgjf bytes) {
        return KeyFormat.parseFrom(bytes, ExtensionTable.empty());
    }

    @Override
    public final Object parseKey(ProtoMessage message) {
        return toProto((KeyFormat) message);
    }

    @Override
    public final void validateKey(ProtoMessage message) {
        KeyFormat format = (KeyFormat) message;
        // The key size is validated before the params, so a format that fails both checks reports
        // the size error.
        KeySizeValidator.validate(format.getKeySize());
        KeyTypeHandler.validateParams(format.getParams());
    }
}
