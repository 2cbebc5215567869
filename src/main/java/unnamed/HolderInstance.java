/*
 * Mutable holder for one string, reachable through a static INSTANCE field.
 */
package unnamed;

import android.annotation.TargetApi;

@TargetApi(17)
public final class HolderInstance {
    public String value;
    public static HolderInstance INSTANCE;
}
