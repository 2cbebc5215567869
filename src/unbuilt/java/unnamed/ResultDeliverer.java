/*
 * Generic interface for handing a value of type T to a DeliveryCallback.
 */
package unnamed;

public interface ResultDeliverer<T> {
    void deliver(T object, DeliveryCallback callback);
}
