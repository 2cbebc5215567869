/*
 * Builds the fixed list of gradient choices in descending order, from gradient_23 down to
 * gradient_1, each as an unselected GradientItem that names a preview resource and a full
 * resource.
 */
package unnamed

import android.app.Activity
import com.drabelix.card.maker.free.greetings.model.GradientItem

/**
 * A new list is built on every call, so changing the returned list does not affect later calls;
 * the activity argument is not read here.
 */
fun createGradientItems(activity: Activity): ArrayList<GradientItem> {
    val gradientColors = ArrayList<GradientItem>()

    // Order matters: index 0 is gradient_23, so list positions count down from the highest number.
    gradientColors.add(GradientItem(false, "prev_gradient_23", "gradient_23", 0, 0))
    gradientColors.add(GradientItem(false, "prev_gradient_22", "gradient_22", 0, 0))
    gradientColors.add(GradientItem(false, "prev_gradient_21", "gradient_21", 0, 0))
    gradientColors.add(GradientItem(false, "prev_gradient_20", "gradient_20", 0, 0))
    gradientColors.add(GradientItem(false, "prev_gradient_19", "gradient_19", 0, 0))
    gradientColors.add(GradientItem(false, "prev_gradient_18", "gradient_18", 0, 0))
    gradientColors.add(GradientItem(false, "prev_gradient_17", "gradient_17", 0, 0))
    gradientColors.add(GradientItem(false, "prev_gradient_16", "gradient_16", 0, 0))
    gradientColors.add(GradientItem(false, "prev_gradient_15", "gradient_15", 0, 0))
    gradientColors.add(GradientItem(false, "prev_gradient_14", "gradient_14", 0, 0))
    // From here on the last constructor argument is 1 instead of 0; the ten items 23 to 14 carry 0
    // and the thirteen items 13 to 1 carry 1.
    gradientColors.add(GradientItem(false, "prev_gradient_13", "gradient_13", 0, 1))
    gradientColors.add(GradientItem(false, "prev_gradient_12", "gradient_12", 0, 1))
    gradientColors.add(GradientItem(false, "prev_gradient_11", "gradient_11", 0, 1))
    gradientColors.add(GradientItem(false, "prev_gradient_10", "gradient_10", 0, 1))
    gradientColors.add(GradientItem(false, "prev_gradient_9", "gradient_9", 0, 1))
    gradientColors.add(GradientItem(false, "prev_gradient_8", "gradient_8", 0, 1))
    gradientColors.add(GradientItem(false, "prev_gradient_7", "gradient_7", 0, 1))
    gradientColors.add(GradientItem(false, "prev_gradient_6", "gradient_6", 0, 1))
    gradientColors.add(GradientItem(false, "prev_gradient_5", "gradient_5", 0, 1))
    gradientColors.add(GradientItem(false, "prev_gradient_4", "gradient_4", 0, 1))
    gradientColors.add(GradientItem(false, "prev_gradient_3", "gradient_3", 0, 1))
    gradientColors.add(GradientItem(false, "prev_gradient_2", "gradient_2", 0, 1))
    gradientColors.add(GradientItem(false, "prev_gradient_1", "gradient_1", 0, 1))

    // Always returns 23 items.
    return gradientColors
}
