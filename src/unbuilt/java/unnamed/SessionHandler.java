/*
 * Contract for a session that sends events, takes a session id and reports whether it is active.
 */
package unnamed;

public interface SessionHandler {
   void send(SessionEvent... event);

   void setSessionId(String id);

   boolean isActive();
}
