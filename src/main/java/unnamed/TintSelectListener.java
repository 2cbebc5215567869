package unnamed;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.ManufacturerUtils;
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity;
import com.drabelix.card.maker.free.greetings.views.ScaleImageView;

public final class TintSelectListener implements AdapterView.OnItemClickListener {
    public final WorkSpaceActivity workspace;


    public TintSelectListener(WorkSpaceActivity workSpaceActivity) {
        this.workspace = workSpaceActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
        WorkSpaceActivity activity = this.workspace;
        int screenId = WorkSpaceActivity.SCREEN_ID;
        k58.e(activity, "");
        ((RecyclerView) activity.findCachedViewById(ViewIds.recyclerViewTextTints)).s0(position);
        ScaleImageView scaleImageView = activity.selectedImageView;
        if (scaleImageView != null) {
            if (position == 0) {
                k58.c(scaleImageView);
                scaleImageView.setTintAlpha(0.0f);
            } else {
                k58.c(scaleImageView);
                scaleImageView.setTintAlpha(0.5f);
            }
            ImageView imageView = activity.selectedImageView;
            k58.c(imageView);
            int colorName = activity.tintColors.get(position).getColorName();
            ScaleImageView alphaView = activity.selectedImageView;
            k58.c(alphaView);
            float tintAlpha = alphaView.getTintAlpha();
            imageView.setColorFilter(Color.argb(ManufacturerUtils.d1(((float) Color.alpha(colorName)) * tintAlpha), Color.red(colorName), Color.green(colorName), Color.blue(colorName)), PorterDuff.Mode.SRC_ATOP);
            ScaleImageView colorView = activity.selectedImageView;
            k58.c(colorView);
            colorView.setTintColor(activity.tintColors.get(position).getColorName());
            ScaleImageView colorNameView = activity.selectedImageView;
            k58.c(colorNameView);
            colorNameView.setTintColorName(activity.tintColors.get(position).getColorCode());
            if (position == 0) {
                activity.optionItems.get(3).setTintColor("");
            } else {
                activity.optionItems.get(3).setTintColor(activity.tintColors.get(position).getColorCode());
            }
            RecyclerView.Adapter adapter = activity.optionsAdapter;
            if (adapter != null) {
                k58.c(adapter);
                adapter.g(3);
                new Handler().postDelayed(new DelayedNotifyTask(activity), 500);
            }
        }
        PreferenceHelper preferences = activity.getPreferences();
        Constants constants = Constants.INSTANCE;
        if (!preferences.readBoolean(Constants.KEY_TINT_TIP_SHOWN)) {
            new Handler().postDelayed(new DelayedSelectTask(activity), 200);
        }
    }


}
