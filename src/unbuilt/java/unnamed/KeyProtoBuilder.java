/*
 * Builder for KeyProto messages that starts from the default instance; the token constructor
 * ignores its argument.
 */
package unnamed;

public final class KeyProtoBuilder extends ProtoMessageBuilder<KeyProto, KeyProtoBuilder> implements MessageBuilderInterface
{
    public KeyProtoBuilder() {
        super(KeyProto.getDefaultInstance());
    }
    
    public KeyProtoBuilder(final BuilderToken token) {
        super(KeyProto.getDefaultInstance());
    }
}
