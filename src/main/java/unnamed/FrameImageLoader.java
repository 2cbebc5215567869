/*
 * Loads the photo for one frame slot of the workspace and reapplies the item's saved edits to its
 * view. The slot's path lives in the shared FrameUtils.HORIZONTAL_LIST at the given index, and
 * FrameUtils.selectedTag marks that slot as busy while it loads. run decodes the file, caps its
 * size, corrects EXIF orientation and adds the item's own rotation. It then restores zoom, filter,
 * tint and alpha, hides the slot's loading view, resets selectedTag to -1 and may start a filter
 * task on the activity.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity;
import com.drabelix.card.maker.free.greetings.model.ContentItem;
import com.drabelix.card.maker.free.greetings.views.ScaleImageView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

/**
 * Each instance captures one slot index, its saved item, the activity and the target view, and run
 * reads them once.
 */
public final class FrameImageLoader implements Runnable {
    public final int index;
    public final ContentItem contentItem;
    public final WorkSpaceActivity activity;
    public final ScaleImageView imageView;

    @Override
    public final void run() {
        int index = this.index;
        ContentItem contentItem = this.contentItem;
        WorkSpaceActivity activity = this.activity;
        ScaleImageView imageView = this.imageView;
        int GALLERY_CODE = WorkSpaceActivity.GALLERY_CODE;
        Intrinsics.checkNotNullParameter(contentItem, "$contentItem");
        Intrinsics.checkNotNullParameter(activity, "");
        Intrinsics.checkNotNullParameter(imageView, "$editingMaskImageView");
        // The decode success and decode failure branches below both put selectedTag back to -1.
        FrameUtils.selectedTag = index;
        boolean isValidPath = contentItem.getPicture().length() > 0;
        // An empty picture keeps whatever path the list already holds for this slot, and a
        // non-empty one replaces it. List.set throws if index is past the list's end, so the slot
        // must already exist.
        if (isValidPath) {
            // Only the project's "IMG_" prefix goes: photos' own names often start with it too.
            String picturePath = StringsKt.removePrefix(contentItem.getPicture(), "IMG_");
            FrameUtils.HORIZONTAL_LIST.set(index, picturePath);
        }
        // With an empty entry nothing is loaded and the loading view is left untouched.
        if (!FrameUtils.HORIZONTAL_LIST.isEmpty() && index < FrameUtils.HORIZONTAL_LIST.size()) {
            Object obj = FrameUtils.HORIZONTAL_LIST.get(index);
            Intrinsics.checkNotNullExpressionValue(obj, "FrameUtils.HORIZONTAL_LIST[index]");
            boolean isLoadPath = ((CharSequence) obj).length() > 0;
            if (isLoadPath) {
                Context context = activity.getActivity();
                String path = FrameUtils.HORIZONTAL_LIST.get(index);
                // The stored value is a plain file path, so it is wrapped as a file URI before the
                // content resolver opens it read-only.
                Uri uri = Uri.fromFile(new File(path));
                Intrinsics.checkNotNullExpressionValue(uri, "fromFile(File(FrameUtils.HORIZONTAL_LIST[index]))");
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(uri, "uri");
                Bitmap mImage2 = null;
                ContentResolver cr = context.getContentResolver();
                if (cr != null) {
                    // Any failure to open or decode, such as a missing file, is printed and leaves
                    // mImage2 null, which sends control to the branch that clears the slot.
                    try {
                        ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                        if (parcelFileDescriptor != null) {
                            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                            if (fileDescriptor != null) {
                                // decodeFileDescriptor returns null for data it cannot decode,
                                // which takes the same failure path.
                                Bitmap image2 = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                                parcelFileDescriptor.close();
                                mImage2 = image2;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Bitmap bitmap = mImage2;
                if (bitmap != null) {
                    int imageWidth = bitmap.getWidth();
                    int imageHeight = bitmap.getHeight();
                    // Caps the longer side at 2000 pixels and scales the other by the same ratio,
                    // floored. A 4000x3000 photo becomes 2000x1500, a 3000x4000 one becomes
                    // 1500x2000, and a square goes through the else branch and becomes 2000x2000.
                    // Images with both sides at most 2000 keep their size.
                    if (imageWidth > 2000 || imageHeight > 2000) {
                        int finalWidth, finalHeight;
                        if (imageHeight > imageWidth) {
                            finalHeight = 2000;
                            finalWidth = MathKt.roundToInt(Math.floor(((double) imageWidth / (double) imageHeight) * 2000));
                        } else {
                            finalWidth = 2000;
                            finalHeight = MathKt.roundToInt(Math.floor(((double) imageHeight / (double) imageWidth) * 2000));
                        }
                        // The last argument turns on filtering, which smooths the downscaled
                        // pixels.
                        Bitmap resized = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true);
                        bitmap = resized;
                    }
                    Intrinsics.checkNotNull(bitmap);
                    FrameUtils frameUtils = FrameUtils.INSTANCE;
                    Object pathObj = FrameUtils.HORIZONTAL_LIST.get(index);
                    Intrinsics.checkNotNullExpressionValue(pathObj, "FrameUtils.HORIZONTAL_LIST[index]");
                    String image_absolute_path = (String) pathObj;
                    Intrinsics.checkNotNullParameter(bitmap, "bitmap");
                    Intrinsics.checkNotNullParameter(image_absolute_path, "image_absolute_path");
                    ExifInterface ei;
                    try {
                        // EXIF is read again from the file path, and the fix is applied to the
                        // already scaled bitmap. An IOException is rethrown unchecked and ends run
                        // before the loading view is hidden.
                        ei = new ExifInterface(image_absolute_path);
                    } catch (IOException e) {
                        throw rethrow(e);
                    }
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    // The three rotations and the two flips are undone here. Transpose, transverse
                    // and normal leave the bitmap as decoded.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            bitmap = ImageUtilsKt.rotateBitmap(bitmap, 90.0f);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            bitmap = ImageUtilsKt.rotateBitmap(bitmap, 180.0f);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            bitmap = ImageUtilsKt.rotateBitmap(bitmap, 270.0f);
                            break;
                        case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                            bitmap = ImageUtilsKt.flipBitmap(bitmap, true, false);
                            break;
                        case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                            bitmap = ImageUtilsKt.flipBitmap(bitmap, false, true);
                            break;
                        case ExifInterface.ORIENTATION_NORMAL:
                        default:
                    }
                    // The quarter turns given to the photo in its frame.
                    if (contentItem.getRotationAngle() != 0.0f) {
                        bitmap = ImageUtilsKt.rotateBitmap(bitmap, contentItem.getRotationAngle());
                    }
                    // The view records the item's angle even when it is 0, while the bitmap itself
                    // is only rotated for a non-zero angle.
                    imageView.setRotationAngle(contentItem.getRotationAngle());
                    // Puts the IMG_ prefix back onto the stored path, the same prefix that was
                    // stripped from the item's picture above.
                    imageView.setOriginalFilePath(Intrinsics.stringPlus("IMG_", FrameUtils.HORIZONTAL_LIST.get(index)));
                    imageView.setImageBitmap(bitmap);
                    // A scale of 0 means none was saved, so no zoom is applied. Otherwise the view
                    // zooms about its centre, using integer halves of its current width and
                    // height.
                    boolean isScale = contentItem.getScale() == 0.0f;
                    if (!isScale) {
                        imageView.zoomAt(contentItem.getScale(), imageView.getWidth() / 2, imageView.getHeight() / 2);
                    }

                    // After this block the item's filter code is always -1, and its lower-cased
                    // filter name is what later code reads. Code 0 clears the name, -1 keeps and
                    // lower-cases the existing name, and any other code is first turned into a
                    // name.
                    if (contentItem.getFilter() == 0) {
                        contentItem.setFilterName("");
                        contentItem.setFilter(-1);
                    } else if (contentItem.getFilter() == -1) {
                        String str = contentItem.getFilterName().toLowerCase();
                        Intrinsics.checkNotNullExpressionValue(str, "this as java.lang.String).toLowerCase()");
                        contentItem.setFilterName(str);
                    } else {
                        String filterName = "";
                        switch (contentItem.getFilter()) {
                            case 1:
                                filterName = "";
                                break;
                            case 2:
                                filterName = "";
                                break;
                            case 3:
                                filterName = "";
                                break;
                            case 4:
                                filterName = "";
                                break;
                            case 5:
                                filterName = "";
                                break;
                            case 6:
                                filterName = "";
                                break;
                            case 7:
                                filterName = "";
                                break;
                            case 8:
                                filterName = "";
                                break;
                            case 9:
                                filterName = "";
                                break;
                            case 10:
                                filterName = "";
                                break;
                            case 11:
                                filterName = "";
                                break;
                            case 12:
                                filterName = "";
                                break;
                            case 13:
                                filterName = "";
                                break;
                            case 14:
                                filterName = "";
                                break;
                            case 15:
                                filterName = "";
                                break;
                            case 16:
                                filterName = "";
                                break;
                            case 17:
                                filterName = "";
                                break;
                            case 18:
                                filterName = "";
                                break;
                            case 19:
                                filterName = "";
                                break;
                            default:
                                break;
                        }
                        String str2 = filterName.toLowerCase();
                        Intrinsics.checkNotNullExpressionValue(str2, "this as java.lang.String).toLowerCase()");
                        contentItem.setFilterName(str2);
                        contentItem.setFilter(-1);
                    }

                    // Tint alpha is set before the colour filter because adjustAlpha reads it back
                    // from the view.
                    imageView.setTintAlpha(contentItem.getTintAlpha());
                    boolean containsTintColor = contentItem.getTintColorName().length() > 0;
                    if (containsTintColor) {
                        // Color.parseColor throws IllegalArgumentException for a name it cannot
                        // parse, which ends run before the loading view is hidden. SRC_ATOP paints
                        // the colour only where the image already has pixels.
                        imageView.setColorFilter(ImageUtilsKt.adjustAlpha(Color.parseColor(contentItem.getTintColorName()), imageView.getTintAlpha()), PorterDuff.Mode.SRC_ATOP);
                    }

                    imageView.setTintColorName(contentItem.getTintColorName());
                    // An empty colour name stores a tint colour of 0.
                    imageView.setTintColor(contentItem.getTintColorName().length() > 0 ? Color.parseColor(contentItem.getTintColorName()) : 0);
                    imageView.setAlpha(contentItem.getViewAlpha());
                    // 8 is View.GONE, and loadingViews is indexed by slot in the same way as
                    // HORIZONTAL_LIST.
                    activity.loadingViews.get(index).setVisibility(8);
                    FrameUtils.selectedTag = -1;

                    boolean isFilter;
                    // A filter task is started only when the activity has filters and the item has
                    // a filter name.
                    if (activity.filterList.size() > 0) {
                        isFilter = contentItem.getFilterName().length() > 0;
                        if (isFilter) {
                            String lowerCaseFilterName = contentItem.getFilterName();
                            lowerCaseFilterName = lowerCaseFilterName.toLowerCase();
                            Intrinsics.checkNotNullExpressionValue(lowerCaseFilterName, "this as java.lang.String).toLowerCase()");
                            WorkSpaceActivity.FilterTask task = activity.new FilterTask(lowerCaseFilterName, imageView, false);
                            Void[] params = new Void[0];
                            task.execute(params);
                        }
                    }
                    // imageLoaded is set only on this success path, and the failure branch leaves
                    // it unchanged.
                    activity.imageLoaded = true;
                } else {
                    // A file that could not be decoded has its path cleared, so a later run for
                    // this slot sees an empty entry and skips loading.
                    FrameUtils.HORIZONTAL_LIST.set(index, "");
                    activity.loadingViews.get(index).setVisibility(8);
                    FrameUtils.selectedTag = -1;
                }
            }
        }
    }

    public FrameImageLoader(int index, ContentItem contentItem, WorkSpaceActivity activity, ScaleImageView imageView) {
        this.index = index;
        this.contentItem = contentItem;
        this.activity = activity;
        this.imageView = imageView;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object is thrown
        // unchanged. The method never returns, and its RuntimeException return type exists only so
        // that callers can write throw rethrow(e).
        throw (T) thrown;
    }
}
