/*
 * Abstract action that carries a final tm0 callback and declares execute() for subclasses.
 */
package unnamed;

public abstract class BaseAction {
    public final tm0 callback;

    public BaseAction(tm0 callback) {
        this.callback = callback;
    }

    public abstract void execute();
}
