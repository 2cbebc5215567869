/*
 * Builder that both constructors seed with ProtoListMessage's default instance.
 */
package unnamed;

public final class DefaultRegistry extends AbstractMessageBuilder implements MessageAccessor {
        public DefaultRegistry() {
            super(ProtoListMessage.getDefaultInstance());
        }

        public DefaultRegistry(BuilderAccess access) {
            super(ProtoListMessage.getDefaultInstance());
        }
}
