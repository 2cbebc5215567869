/*
 * Click handler for an enlarge action in the workspace. When a text element is selected, it
 * resizes the box of the matching text view. Otherwise it grows the current sticker by scaling
 * that sticker's matrix around its center, then redraws the sticker layout. Selection state is
 * read from the activity, and the sticker layout is looked up through the activity's view cache on
 * every access.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;

import com.drabelix.card.maker.free.greetings.constants.ElementType;
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity;
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView;

import kotlin.jvm.internal.Intrinsics;

public final class TextStickerClickListener implements View.OnClickListener
{
    public final WorkSpaceActivity activity;
    
    public TextStickerClickListener(final WorkSpaceActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        final WorkSpaceActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "");
        // The selected layout is matched to a text view by comparing tags, and only the first
        // match gets resizeBox(false); with no selected layout, nothing happens.
        if (activity.selectedElementType == ElementType.TX) {
            if (activity.selectedTextLayout != null) {
                for (int size = activity.textViews.size(), i = 0; i < size; ++i) {
                    if (Intrinsics.areEqual(activity.textViews.get(i).getTag(), activity.selectedTextLayout.getTag())) {
                        activity.textViews.get(i).resizeBox(false);
                        break;
                    }
                }
            }
        }
        else if (((TextStickerView)activity.findCachedViewById(ViewIds.stickerLayout)).getCurrentSticker() != null) {
            // Grow the current sticker by 5 units, scaling around its center
            final float enlargedSize = ((MaskableDrawable)((TextStickerView)activity.findCachedViewById(ViewIds.stickerLayout)).getCurrentSticker()).getCurrentWidth() + 5;
            // The ratio makes the new width exactly 5 larger: a width of 100 gives 105 / 100 =
            // 1.05. It is applied on both axes, so the height grows by the same ratio rather than
            // by 5.
            final float scale = enlargedSize / ((MaskableDrawable)((TextStickerView)activity.findCachedViewById(ViewIds.stickerLayout)).getCurrentSticker()).getCurrentWidth();
            ((MaskableDrawable)((TextStickerView)activity.findCachedViewById(ViewIds.stickerLayout)).getCurrentSticker()).getCurrentHeight();
            ((MaskableDrawable)((TextStickerView)activity.findCachedViewById(ViewIds.stickerLayout)).getCurrentSticker()).getCurrentHeight();
            final Matrix matrix = new Matrix();
            final Sticker sticker = ((TextStickerView)activity.findCachedViewById(ViewIds.stickerLayout)).getCurrentSticker();
            Intrinsics.checkNotNull(sticker);
            // The existing matrix is copied first so that the scale is applied after its current
            // transform instead of replacing it.
            matrix.set(sticker.matrix);
            matrix.postScale(scale, scale, ((MaskableDrawable)((TextStickerView)activity.findCachedViewById(ViewIds.stickerLayout)).getCurrentSticker()).getCenterPoint().x, ((MaskableDrawable)((TextStickerView)activity.findCachedViewById(ViewIds.stickerLayout)).getCurrentSticker()).getCenterPoint().y);
            final Sticker sticker2 = ((TextStickerView)activity.findCachedViewById(ViewIds.stickerLayout)).getCurrentSticker();
            Intrinsics.checkNotNull(sticker2);
            // Writing into the sticker's own matrix commits the change, and the invalidate that
            // follows redraws it.
            sticker2.matrix.set(matrix);
            ((TextStickerView)activity.findCachedViewById(ViewIds.stickerLayout)).invalidate();
        }
    }
}
