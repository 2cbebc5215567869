package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.appcompat.app.AlertController;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.constants.ElementType;
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity;
import com.drabelix.card.maker.free.greetings.views.ScaleImageView;

public final class WorkSpaceItemClickListener implements AdapterView.OnItemClickListener {

    public final WorkSpaceActivity activity;

    public WorkSpaceItemClickListener(WorkSpaceActivity workSpaceActivity) {
        this.activity = workSpaceActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        WorkSpaceActivity activity = this.activity;
        int panelState = WorkSpaceActivity.panelState;
        ((RecyclerView) activity.findCachedViewById(ViewIds.recyclerViewBottomPanel)).s0(position);
        if (position != 5) {
            WorkSpaceActivity.setPanelsVisible(activity, false, false, position != 3, false, false, false,
                    position != 4, false, false, false, position != 2, false, false, 7099);
        }
        if (position != 2) {
            RecyclerView filters = (RecyclerView) activity.findCachedViewById(ViewIds.recyclerViewImageFilters);
            activity.hidePanel(filters, 4);
        }
        if (position != 3) {
            RecyclerView tints = (RecyclerView) activity.findCachedViewById(ViewIds.recyclerViewTextTints);
            activity.hidePanel(tints, 4);
        }
        if (position != 4) {
            ConstraintLayout opacityLayout = (ConstraintLayout) activity.findCachedViewById(ViewIds.layoutTextOpacity);
            activity.hidePanel(opacityLayout, 4);
        }
        switch (position) {
            case 0: {
                ImageRequests imageRequests = ImageRequests.INSTANCE;
                activity.imagePickMode = 0;
                activity.requestImagePick(10);
                break;
            }
            case 1:
                if (activity.selectedImage != null) {
                    SelectionState selectionState = SelectionState.INSTANCE;
                    if (SelectionState.selectedIndex != -1) {
                        try {
                            AlertDialogCompat.Builder builder = new AlertDialogCompat.Builder(activity.getHostActivity());
                            builder.params.f = activity.getString(R.string.remove_image_warning);
                            String noLabel = activity.getString(R.string.label_no).toUpperCase();
                            RemoveImageNoListener noListener = new RemoveImageNoListener(activity);
                            AlertController.b params = builder.params;
                            params.g = noLabel;
                            params.h = noListener;
                            String yesLabel = activity.getString(R.string.label_yes).toUpperCase();
                            RemoveImageYesListener yesListener = new RemoveImageYesListener(activity);
                            AlertController.b params2 = builder.params;
                            params2.i = yesLabel;
                            params2.j = yesListener;
                            AlertDialogCompat dialog = builder.create();
                            dialog.setOnDismissListener(new RemoveImageDismissListener(activity));
                            if (!activity.getHostActivity().isDestroyed()) {
                                dialog.show();
                                Button positiveButton = dialog.getButton(-1);
                                positiveButton.setTypeface(FontLoader.getFont(activity.getHostActivity(), R.font.nunito_bold));
                                positiveButton.setTextColor(ColorLoader.getColor(activity.getHostActivity(), R.color.dialog_no_1));
                                Button negativeButton = dialog.getButton(-2);
                                negativeButton.setTypeface(FontLoader.getFont(activity.getHostActivity(), R.font.nunito_bold));
                                negativeButton.setTextColor(ColorLoader.getColor(activity.getHostActivity(), R.color.dialog_yes_1));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 2: {
                if (activity.selectedImage != null) {
                    activity.runOnUiThread(new FilterPreviewTask(activity));
                }
                RecyclerView filters = (RecyclerView) activity.findCachedViewById(ViewIds.recyclerViewImageFilters);
                activity.showPanel(filters);
                break;
            }
            case 3: {
                TintAdapter tintAdapter = activity.tintAdapter;
                if (tintAdapter != null) {
                    int tintPosition = tintAdapter.indexOfColor(activity.selectedImage.getTintColor());
                    ((RecyclerView) activity.findCachedViewById(ViewIds.recyclerViewTextTints)).s0(tintPosition);
                }
                RecyclerView tints = (RecyclerView) activity.findCachedViewById(ViewIds.recyclerViewTextTints);
                activity.showPanel(tints);
                break;
            }
            case 4: {
                activity.refreshOpacityControls();
                ConstraintLayout opacityLayout = (ConstraintLayout) activity.findCachedViewById(ViewIds.layoutTextOpacity);
                activity.showPanel(opacityLayout);
                break;
            }
            case 5:
                if (activity.selectedImage != null && activity.selectedImage.getDrawable() != null
                        && activity.selectedImage.getDrawable() instanceof BitmapDrawable) {
                    try {
                        Drawable drawable = activity.selectedImage.getDrawable();
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.RGB_565, false);
                        ScaleImageView imageView = activity.selectedImage;
                        if (imageView != null && bitmap != null) {
                            // Advance the stored angle by a quarter turn, wrapping back to 0
                            float rotationAngle = imageView.getRotationAngle();
                            if (rotationAngle == 90.0F) {
                                activity.selectedImage.setRotationAngle(180.0F);
                            } else if (rotationAngle == 180.0F) {
                                activity.selectedImage.setRotationAngle(270.0F);
                            } else if (rotationAngle == 270.0F) {
                                activity.selectedImage.setRotationAngle(0.0F);
                            } else {
                                activity.selectedImage.setRotationAngle(90.0F);
                            }
                            float pivotX = activity.selectedImage.getWidth() / 2.0F;
                            float pivotY = activity.selectedImage.getHeight() / 2.0F;
                            Matrix matrix = new Matrix();
                            matrix.postRotate(90.0F, pivotX, pivotY);
                            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                    bitmap.getHeight(), matrix, true);
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            if (activity.selectedImage != null) {
                                activity.selectedImage.setImageBitmap(rotatedBitmap);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 6:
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
