/*
 * Supplier that takes a session from its provider and wraps it in a new SessionBridge on every get
 * call.
 */
package unnamed;

public final class SessionBridgeProvider implements Supplier
{
    public final Provider<Session> sessionProvider;
    
    public SessionBridgeProvider(final Provider<Session> sessionProvider) {
        this.sessionProvider = sessionProvider;
    }
    
    @Override
    public final Object get() {
        final Session session = this.sessionProvider.get();
        return new SessionBridge(session);
    }
}
