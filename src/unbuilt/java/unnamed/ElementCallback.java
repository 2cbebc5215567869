/*
 * Interface that binds ListenerBase to ElementListener and adds no members of its own.
 */
package unnamed;

public interface ElementCallback extends ListenerBase<ElementListener> {
}
