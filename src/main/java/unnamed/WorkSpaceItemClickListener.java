/*
 * Handles taps on the workspace's bottom panel list. It scrolls the tapped item into view, hides
 * panels that don't belong to the tapped position, then acts on the activity's current selection.
 * Positions 0 to 6 in order: request an image pick, confirm removing the image, show filters, show
 * tints, show opacity controls, rotate the selected bitmap a quarter turn, or clear the selection.
 * All state is read from and written to the one WorkSpaceActivity passed in, mainly selectedMask,
 * the selected element's view.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.constants.ElementType;
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity;
import com.drabelix.card.maker.free.greetings.views.ScaleImageView;

public final class WorkSpaceItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Every branch reads or changes state on this activity rather than keeping any of its own.
     */
    public final WorkSpaceActivity activity;

    public WorkSpaceItemClickListener(WorkSpaceActivity workSpaceActivity) {
        this.activity = workSpaceActivity;
    }

    /**
     * Position is the tapped item's index in the bottom panel; the view and id arguments are not
     * read.
     */
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        WorkSpaceActivity activity = this.activity;
        ((RecyclerView) activity.findCachedViewById(ViewIds.recyclerViewBottomPanel)).smoothScrollToPosition(position);
        // Position 5 rotates in place and leaves panel visibility as it is. Otherwise the three
        // booleans that depend on position are false only for the item whose panel is about to
        // open (3, 4 or 2), and the trailing int is passed through unchanged.
        if (position != 5) {
            WorkSpaceActivity.setPanelsVisible(activity, false, false, position != 3, false, false, false,
                    position != 4, false, false, false, position != 2, false, false, 7099);
        }
        // Each of these three blocks passes 4 for the subpanel unless it is the one being opened,
        // so at most the tapped item's own subpanel is left up.
        if (position != 2) {
            RecyclerView filters = (RecyclerView) activity.findCachedViewById(ViewIds.recyclerViewImageFilters);
            activity.setPanelVisibility(filters, 4);
        }
        if (position != 3) {
            RecyclerView tints = (RecyclerView) activity.findCachedViewById(ViewIds.recyclerViewTextTints);
            activity.setPanelVisibility(tints, 4);
        }
        if (position != 4) {
            ConstraintLayout opacityLayout = (ConstraintLayout) activity.findCachedViewById(ViewIds.layoutTextOpacity);
            activity.setPanelVisibility(opacityLayout, 4);
        }
        switch (position) {
            case 0: {
                // Resets the pick mode before requesting, so a pick started here never reuses a
                // mode left by an earlier request.
                activity.imagePickMode = 0;
                activity.requestImagePick(10);
                break;
            }
            case 1:
                if (activity.selectedMask != null) {
                    // The dialog appears only when an element is selected and
                    // FrameUtils.selectedTag is not -1; otherwise the tap does nothing beyond the
                    // panel changes above.
                    if (FrameUtils.selectedTag != -1) {
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
                            builder.setMessage(activity.getString(R.string.remove_image_warning));
                            String noLabel = activity.getString(R.string.label_no).toUpperCase();
                            RemoveImageNoListener noListener = new RemoveImageNoListener(activity);
                            // "No" goes in the positive slot and "Yes" in the negative slot, so
                            // the styling below pairs dialog_no_1 with the positive button and
                            // dialog_yes_1 with the negative one.
                            builder.setPositiveButton(noLabel, noListener);
                            String yesLabel = activity.getString(R.string.label_yes).toUpperCase();
                            RemoveImageYesListener yesListener = new RemoveImageYesListener(activity);
                            builder.setNegativeButton(yesLabel, yesListener);
                            AlertDialog dialog = builder.create();
                            dialog.setOnDismissListener(new RemoveImageDismissListener(activity));
                            // Skips showing when the host activity is already destroyed, so no
                            // dialog window is attached to a dead activity.
                            if (!activity.getActivity().isDestroyed()) {
                                dialog.show();
                                // AlertDialog creates its buttons only when it is shown, so
                                // getButton and the styling must come after show().
                                Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                positiveButton.setTypeface(ResourcesCompat.getFont(activity.getActivity(), R.font.nunito_bold));
                                positiveButton.setTextColor(ContextCompat.getColor(activity.getActivity(), R.color.dialog_no_1));
                                Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                negativeButton.setTypeface(ResourcesCompat.getFont(activity.getActivity(), R.font.nunito_bold));
                                negativeButton.setTextColor(ContextCompat.getColor(activity.getActivity(), R.color.dialog_yes_1));
                            }
                        } catch (Exception e) {
                            // Any failure while building or showing the dialog is only printed,
                            // and the tap has no further effect.
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 2: {
                if (activity.selectedMask != null) {
                    // The filter panel is shown even with no selection; only the preview task
                    // depends on one.
                    activity.runOnUiThread(new FilterPreviewTask(activity));
                }
                RecyclerView filters = (RecyclerView) activity.findCachedViewById(ViewIds.recyclerViewImageFilters);
                activity.showPanel(filters);
                break;
            }
            case 3: {
                ColorAdapter tintAdapter = activity.tintAdapter;
                if (tintAdapter != null) {
                    // Scrolls the tint list to the index selectColorIndex returns for the selected
                    // element's current tint colour.
                    int tintPosition = tintAdapter.selectColorIndex(activity.selectedMask.getTintColor());
                    ((RecyclerView) activity.findCachedViewById(ViewIds.recyclerViewTextTints)).smoothScrollToPosition(tintPosition);
                }
                RecyclerView tints = (RecyclerView) activity.findCachedViewById(ViewIds.recyclerViewTextTints);
                activity.showPanel(tints);
                break;
            }
            case 4: {
                // The opacity controls are prepared before the layout becomes visible, so they do
                // not first appear with stale values.
                activity.prepareOpacityControls();
                ConstraintLayout opacityLayout = (ConstraintLayout) activity.findCachedViewById(ViewIds.layoutTextOpacity);
                activity.showPanel(opacityLayout);
                break;
            }
            case 5:
                if (activity.selectedMask != null && activity.selectedMask.getDrawable() != null
                        && activity.selectedMask.getDrawable() instanceof BitmapDrawable) {
                    try {
                        Drawable drawable = activity.selectedMask.getDrawable();
                        // The rotation works on an immutable RGB_565 copy, which has no alpha
                        // channel, and recycles only that copy, never the drawable's own bitmap.
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.RGB_565, false);
                        ScaleImageView imageView = activity.selectedMask;
                        if (imageView != null && bitmap != null) {
                            // Advance the stored angle by a quarter turn, wrapping back to 0
                            float rotationAngle = imageView.getRotationAngle();
                            // 270 becomes 0, and any value other than 90, 180 or 270 (0, or say
                            // 45) becomes 90.
                            if (rotationAngle == 90.0F) {
                                activity.selectedMask.setRotationAngle(180.0F);
                            } else if (rotationAngle == 180.0F) {
                                activity.selectedMask.setRotationAngle(270.0F);
                            } else if (rotationAngle == 270.0F) {
                                activity.selectedMask.setRotationAngle(0.0F);
                            } else {
                                activity.selectedMask.setRotationAngle(90.0F);
                            }
                            float pivotX = activity.selectedMask.getWidth() / 2.0F;
                            float pivotY = activity.selectedMask.getHeight() / 2.0F;
                            Matrix matrix = new Matrix();
                            // Each tap rotates the displayed bitmap a further 90 degrees whatever
                            // the stored angle, so the stored angle only records the total.
                            matrix.postRotate(90.0F, pivotX, pivotY);
                            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                    bitmap.getHeight(), matrix, true);
                            if (!bitmap.isRecycled()) {
                                // The intermediate copy is not needed once the rotated bitmap
                                // exists.
                                bitmap.recycle();
                            }
                            if (activity.selectedMask != null) {
                                activity.selectedMask.setImageBitmap(rotatedBitmap);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 6:
                // Clears the selection: element type NONE, every panel flag false, and
                // selectElement with index -1.
                activity.selectedElementType = ElementType.NONE;
                WorkSpaceActivity.setPanelsVisible(activity, false, false, false, false, false, false, false, false,
                        false, false, false, false, false, 8191);
                activity.selectElement(-1, false);
                break;
            default:
                break;
        }
    }
}
