/*
 * Callback that receives a single value of type T.
 */
package unnamed;

public interface ValueCallback<T> {
    void accept(T t2);
}
