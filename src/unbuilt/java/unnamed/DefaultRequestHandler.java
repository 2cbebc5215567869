/*
 * Message builder seeded with the default RequestMessage instance. The constructor that takes a
 * tag ignores it and builds the same thing.
 */
package unnamed;

public final class DefaultRequestHandler extends MessageBuilder implements MessageView {
    public DefaultRequestHandler() {
        super(RequestMessage.defaultInstance());
    }

    public DefaultRequestHandler(ConstructorTag tag) {
        super(RequestMessage.defaultInstance());
    }
}
