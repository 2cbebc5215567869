/*
 * Handles a tap in the tint palette. It scrolls the tint list to the tapped item. When the
 * workspace has a selected mask, it applies the tapped color as a SRC_ATOP color filter, with the
 * color's alpha scaled by the mask's tint strength, and records the color on the mask and on
 * options entry 3. It then refreshes that option and schedules a follow-up task after 500 ms.
 * Whether or not a mask is selected, it schedules a tip task after 200 ms while the stored tip
 * flag is false.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity;
import com.drabelix.card.maker.free.greetings.views.ScaleImageView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class TintSelectListener implements AdapterView.OnItemClickListener {
    public final WorkSpaceActivity workspace;


    public TintSelectListener(WorkSpaceActivity workSpaceActivity) {
        this.workspace = workSpaceActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
        WorkSpaceActivity activity = this.workspace;
        Intrinsics.checkNotNullParameter(activity, "");
        ((RecyclerView) activity.findCachedViewById(ViewIds.recyclerViewTextTints)).smoothScrollToPosition(position);
        ScaleImageView scaleImageView = activity.selectedMask;
        if (scaleImageView != null) {
            // Position 0 sets the tint strength to 0 and any other position to 0.5; the mask keeps
            // the value so the filter below reads it back through getTintAlpha().
            if (position == 0) {
                Intrinsics.checkNotNull(scaleImageView);
                scaleImageView.setTintAlpha(0.0f);
            } else {
                Intrinsics.checkNotNull(scaleImageView);
                scaleImageView.setTintAlpha(0.5f);
            }
            ImageView imageView = activity.selectedMask;
            Intrinsics.checkNotNull(imageView);
            // tintColors is indexed by the clicked position, so it must hold an entry for every
            // palette position or get() throws IndexOutOfBoundsException.
            int colorName = activity.tintColors.get(position).getColorName();
            ScaleImageView alphaView = activity.selectedMask;
            Intrinsics.checkNotNull(alphaView);
            float tintAlpha = alphaView.getTintAlpha();
            // The color's alpha is multiplied by the strength and rounded, and RGB is kept: an
            // opaque color (alpha 255) at 0.5 gives round(127.5) = 128, while position 0 gives
            // alpha 0, so the filter has no visible effect.
            imageView.setColorFilter(Color.argb(MathKt.roundToInt(((float) Color.alpha(colorName)) * tintAlpha), Color.red(colorName), Color.green(colorName), Color.blue(colorName)), PorterDuff.Mode.SRC_ATOP);
            ScaleImageView colorView = activity.selectedMask;
            Intrinsics.checkNotNull(colorView);
            colorView.setTintColor(activity.tintColors.get(position).getColorName());
            ScaleImageView colorNameView = activity.selectedMask;
            Intrinsics.checkNotNull(colorNameView);
            colorNameView.setTintColorName(activity.tintColors.get(position).getColorCode());
            // optionItems index 3 must exist and must match the adapter row refreshed below;
            // position 0 stores an empty tint string instead of a color code.
            if (position == 0) {
                activity.optionItems.get(3).setTintColor("");
            } else {
                activity.optionItems.get(3).setTintColor(activity.tintColors.get(position).getColorCode());
            }
            RecyclerView.Adapter adapter = activity.optionsAdapter;
            if (adapter != null) {
                Intrinsics.checkNotNull(adapter);
                adapter.notifyItemChanged(3);
                // new Handler() binds to the calling thread's Looper, so this listener must run on
                // a thread that has one, such as the UI thread that delivers item clicks.
                new Handler().postDelayed(new DelayedNotifyTask(activity), 500);
            }
        }
        PreferenceHelper preferences = activity.getStoreUserData();
        Constants constants = Constants.INSTANCE;
        // The tip task is posted only while the stored flag reads false; nothing here sets that
        // flag, so each tap repeats the check.
        if (!preferences.readBoolean(Constants.KEY_TINT_TIP_SHOWN)) {
            new Handler().postDelayed(new DelayedSelectTask(activity), 200);
        }
    }


}
