/*
 * oq5 subtype whose constructor hands wn5.q() to its superclass.
 */
package unnamed;

public final class ProtoWrapper extends oq5 implements rr5 {
    public ProtoWrapper(zm5 callConfig) {
        super(wn5.q());
    }
}
