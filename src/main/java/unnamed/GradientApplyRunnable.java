/*
 * Runnable that copies a content item's gradient settings onto an image view. When the named
 * drawable resolves, it renders that drawable at the view's current size and applies it as a mask.
 * Width and height are read when the runnable runs, and toBitmap needs both to be positive, so it
 * should run once the view has been measured.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity;
import com.drabelix.card.maker.free.greetings.model.ContentItem;
import com.drabelix.card.maker.free.greetings.views.ObjImageView;

import androidx.core.graphics.drawable.DrawableKt;

import kotlin.jvm.internal.Intrinsics;

public final class GradientApplyRunnable implements Runnable {

    public final ObjImageView imageView;

    public final ContentItem contentItem;

    public final WorkSpaceActivity activity;

    public GradientApplyRunnable(ObjImageView imageView, ContentItem contentItem,
                             WorkSpaceActivity activity) {
        this.imageView = imageView;
        this.contentItem = contentItem;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ObjImageView imageView = this.imageView;
        ContentItem contentItem = this.contentItem;
        WorkSpaceActivity activity = this.activity;
        int requestCode = WorkSpaceActivity.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(imageView, "$imageView");
        Intrinsics.checkNotNullParameter(contentItem, "$contentItem");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // isGradient is an int, and only 1 enables the gradient.
        imageView.setGradientEnabled(contentItem.isGradient() == 1);
        imageView.setGradientResourceName(contentItem.getGradientResourceName());
        Resources resources = activity.getResources();
        AppCompatContext contextGallery = activity.getActivity();
        String gradientResourceName = contentItem.getGradientResourceName();
        Intrinsics.checkNotNullParameter(contextGallery, "context");
        Intrinsics.checkNotNullParameter(gradientResourceName, "name");
        // Looks up the drawable by name in the app's own package. An unknown name yields id 0, and
        // getDrawable then throws Resources.NotFoundException, so the code never reaches the null
        // check.
        int identifier = contextGallery.getResources().getIdentifier(gradientResourceName, "drawable", contextGallery.getPackageName());
        Drawable drawable = resources.getDrawable(identifier, null);
        Bitmap bitmap = null;
        if (drawable != null) {
            bitmap = DrawableKt.toBitmap(drawable, imageView.getWidth(), imageView.getHeight(), null);
        }
        if (bitmap != null) {
            // Drops any tint list so that the tint is not applied over the gradient mask.
            imageView.setImageTintList(null);
            imageView.applyMaskBitmap(bitmap, imageView.getWidth(), imageView.getHeight());
        }
    }
}
