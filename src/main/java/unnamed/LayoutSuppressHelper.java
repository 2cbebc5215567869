/*
 * Toggles layout suppression on a ViewGroup. API 29 and up call suppressLayout directly, while
 * older releases try the same call until it throws NoSuchMethodError, after which the static flag
 * turns later calls into no-ops.
 */
package unnamed;

import android.os.Build;
import android.view.ViewGroup;

import java.lang.reflect.Method;

public class LayoutSuppressHelper {
    public static boolean useSuppressLayout = true;
    public static Method suppressLayoutMethod;
    public static boolean methodResolved;

    public static void suppressLayout(ViewGroup container, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            container.suppressLayout(suppress);
        } else if (useSuppressLayout) {
            // Hidden before API 29; stop trying once the method turns out to be missing
            try {
                container.suppressLayout(suppress);
            } catch (NoSuchMethodError e2) {
                useSuppressLayout = false;
            }
        }
    }
}
