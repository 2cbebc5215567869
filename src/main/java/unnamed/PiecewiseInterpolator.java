/*
 * Maps animation progress through a table of evenly spaced samples and blends neighbouring samples
 * with StringUtils.lerp; inputs at or beyond 0 and 1 clamp to 0 and 1.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class PiecewiseInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public PiecewiseInterpolator(float[] values) {
        this.values = values;
        // Width of one segment. The array needs at least two entries; for example, five samples
        // give 0.25.
        this.step = 1.0f / (this.values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        // Interpolate linearly between the two samples around the input.
        int target = Math.min((int) (input * (this.values.length - 1)), this.values.length - 2);
        return StringUtils.lerp(this.values[target + 1], this.values[target], (input - (target * this.step)) / this.step, this.values[target]);
    }
}
