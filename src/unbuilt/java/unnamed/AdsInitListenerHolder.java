/*
 * Contract for registering listeners and later releasing the holder.
 */
package unnamed;

public interface AdsInitListenerHolder {
    void addListener(AdsInitListener listener);

    void release();
}
