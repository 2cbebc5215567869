/*
 * Handles taps on the workspace's bottom panel. It scrolls the panel to the tapped position, hides
 * the sub-panels that this tap does not use, and then runs that position's action. What a position
 * does depends on the activity's selectedElementType. With BACKGROUND, 0 shows text colors, 1
 * shows opacity and 2 clears the selection. Otherwise, 0 shows text colors, 1 deletes the selected
 * element, 2 shows opacity and 3 clears the selection. Deletion is throttled through the shared
 * AppConstants.lastClickTime, and it searches the list for the current element type for a view
 * whose tag matches the selected view's tag.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.card.maker.free.greetings.constants.ElementType;
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the activity whose views, element lists and selection state every tap reads and changes.
 */
public final class BottomPanelItemClickListener implements AdapterView.OnItemClickListener {

    public final WorkSpaceActivity activity;

    public BottomPanelItemClickListener(WorkSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int selectedPanel, long id) {
        int clickAllowed;
        WorkSpaceActivity activity = this.activity;
        int requestCode = WorkSpaceActivity.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Views come from the activity's view cache by id. The tapped position is also the adapter
        // index to scroll to.
        RecyclerView recyclerViewBottomPanel = (RecyclerView) activity.findCachedViewById(ViewIds.recyclerViewBottomPanel);
        recyclerViewBottomPanel.smoothScrollToPosition(selectedPanel);
        
        // Non-background layout: text colors stay visible only for position 0 and opacity only for
        // position 2. Every other tap hides them before its own action runs.
        if (activity.selectedElementType != ElementType.BACKGROUND) {
            if (selectedPanel != 3) {
                // Position 3 skips this call because its action below calls setPanelsVisible with
                // every flag false.
                WorkSpaceActivity.setPanelsVisible(activity, selectedPanel != 0, false, false, false, false, false, selectedPanel != 2, false, false, false, false, false, false, 8126);
            }
            if (selectedPanel != 0) {
                RecyclerView recyclerViewTextColors = (RecyclerView) activity.findCachedViewById(ViewIds.recyclerViewTextColors);
                Intrinsics.checkNotNullExpressionValue(recyclerViewTextColors, "recyclerViewTextColors");
                // 4 is View.INVISIBLE, so the hidden view keeps its layout space.
                activity.setPanelVisibility(recyclerViewTextColors, 4);
            }
            if (selectedPanel != 2) {
                ConstraintLayout layoutTextOpacity = (ConstraintLayout) activity.findCachedViewById(ViewIds.layoutTextOpacity);
                Intrinsics.checkNotNullExpressionValue(layoutTextOpacity, "layoutTextOpacity");
                activity.setPanelVisibility(layoutTextOpacity, 4);
            }

            // Only the delete branch below can lower this to 0, and only that branch reads it.
            clickAllowed = 1;
        } else {
            // Background layout: opacity sits at position 1, so the flag and the opacity hide key
            // on 1 instead of 2, and there is no position 3.
            if (selectedPanel != 2) {
                WorkSpaceActivity.setPanelsVisible(activity, selectedPanel != 0, false, false, false, false, false, selectedPanel != 1, false, false, false, false, false, false, 8126);
            }
            if (selectedPanel != 0) {
                RecyclerView recyclerViewTextColors2 = (RecyclerView) activity.findCachedViewById(ViewIds.recyclerViewTextColors);
                Intrinsics.checkNotNullExpressionValue(recyclerViewTextColors2, "recyclerViewTextColors");
                activity.setPanelVisibility(recyclerViewTextColors2, 4);
            }
            clickAllowed = 1;
            if (selectedPanel != 1) {
                ConstraintLayout layoutTextOpacity2 = (ConstraintLayout) activity.findCachedViewById(ViewIds.layoutTextOpacity);
                Intrinsics.checkNotNullExpressionValue(layoutTextOpacity2, "layoutTextOpacity");
                activity.setPanelVisibility(layoutTextOpacity2, 4);
            }
        }
        // The branches check selectedElementType again because the same position means different
        // actions with and without BACKGROUND.
        if (selectedPanel != 0) {
            if (selectedPanel != 1) {
                
                if (selectedPanel != 2) {
                    
                    if (selectedPanel == 3) {
                        // Index -1 deselects, and resetting the type to NONE makes later taps use
                        // the non-background layout.
                        WorkSpaceActivity.setPanelsVisible(activity, false, false, false, false, false, false, false, false, false, false, false, false, false, 8191);
                        activity.selectElement(-1, false);
                        activity.selectedElementType = ElementType.NONE;
                    }
                } else if (activity.selectedElementType == ElementType.BACKGROUND) {
                    // In the background layout, position 2 clears the selection instead of opening
                    // opacity.
                    WorkSpaceActivity.setPanelsVisible(activity, false, false, false, false, false, false, false, false, false, false, false, false, false, 8191);
                    activity.selectElement(-1, false);
                    activity.selectedElementType = ElementType.NONE;
                } else {
                    
                    activity.prepareOpacityControls();
                    ConstraintLayout layoutTextOpacity3 = (ConstraintLayout) activity.findCachedViewById(ViewIds.layoutTextOpacity);
                    Intrinsics.checkNotNullExpressionValue(layoutTextOpacity3, "layoutTextOpacity");
                    activity.showPanel(layoutTextOpacity3);
                }
            } else if (activity.selectedElementType != ElementType.BACKGROUND) {
                // Ignore repeated clicks within 600 ms.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                Constants instance = Constants.INSTANCE;
                // Example: the last accepted tap was at 10,000 ms and this one is at 10,400 ms.
                // The gap of 400 is under 600, so clickAllowed drops to 0 and lastClickTime stays
                // at 10,000, which means the window counts from the last accepted tap.
                if (elapsedRealtime - AppConstants.lastClickTime >= 600L) {
                    AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                } else {
                    clickAllowed = 0;
                }

                // Deletion happens only outside the background layout; with BACKGROUND, position 1
                // opens opacity instead.
                if (clickAllowed != 0) {
                    try {
                        // ElementType.BG is a different value from the BACKGROUND checked above.
                        // Each element type has its own list and its own selected view.
                        ElementType elementType = activity.selectedElementType;

                        if (elementType == ElementType.BG) {
                            int index;
                            if (activity.selectedBg != null) {
                                // Walks the list from the last index down to 0, comparing view
                                // tags; size holds the next index, and the loop stops after
                                // checking index 0. An empty list gives -1 and skips the loop.
                                // Only the match nearest the end is removed, and refreshLayers
                                // runs after the view has left both the layout and the list.
                                index = activity.bgImageList.size() - 1;
                                if (index >= 0) {
                                    while (true) {
                                        int size = index - 1;
                                        Object tag = activity.bgImageList.get(index).getTag();
                                        ImageView imageView = activity.selectedBg;
                                        Intrinsics.checkNotNull(imageView);
                                        if (Intrinsics.areEqual(tag, imageView.getTag())) {
                                            ((RelativeLayout) activity.findCachedViewById(ViewIds.bgLayout)).removeView(activity.bgImageList.get(index));
                                            activity.bgImageList.remove(index);
                                            activity.refreshLayers();
                                            break;
                                        }
                                        if (size < 0) {
                                            break;
                                        } else {
                                            index = size;
                                        }
                                    }
                                }
                            }
                        } else {
                            int index;

                            // DRAW uses lineTextList and selectedLineText, STRO uses textList and
                            // selectedText, and OBJ uses stickerList and selectedSticker; any
                            // other type deletes nothing.
                            if (elementType != ElementType.DRAW) {
                                if (elementType != ElementType.STRO) {
                                    // Stickers are removed from objectView only.
                                    if (elementType == ElementType.OBJ && activity.selectedSticker != null) {
                                        index = activity.stickerList.size() - 1;
                                        if (index >= 0) {
                                            while (true) {
                                                int size = index - 1;
                                                Object tag = activity.stickerList.get(index).getTag();
                                                ImageView imageView = activity.selectedSticker;
                                                Intrinsics.checkNotNull(imageView);
                                                if (Intrinsics.areEqual(tag, imageView.getTag())) {
                                                    ((RelativeLayout) activity.findCachedViewById(ViewIds.objectView)).removeView(activity.stickerList.get(index));
                                                    activity.stickerList.remove(index);
                                                    activity.refreshLayers();
                                                    break;
                                                }
                                                if (size < 0) {
                                                    break;
                                                } else {
                                                    index = size;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (activity.selectedText != null) {
                                        index = activity.textList.size() - 1;
                                        if (index >= 0) {
                                            while (true) {
                                                int size = index - 1;
                                                Object tag = activity.textList.get(index).getTag();
                                                ImageView imageView = activity.selectedText;
                                                Intrinsics.checkNotNull(imageView);
                                                if (Intrinsics.areEqual(tag, imageView.getTag())) {
                                                    // Items whose view type is "b" are removed from
                                                    // bgLayout, and all others from objectView.
                                                    if (Intrinsics.areEqual(activity.textList.get(index).getViewType(), "b")) {
                                                        ((RelativeLayout) activity.findCachedViewById(ViewIds.bgLayout)).removeView(activity.textList.get(index));
                                                    } else {
                                                        ((RelativeLayout) activity.findCachedViewById(ViewIds.objectView)).removeView(activity.textList.get(index));
                                                    }
                                                    activity.textList.remove(index);
                                                    activity.refreshLayers();
                                                    break;
                                                }
                                                if (size < 0) {
                                                    break;
                                                } else {
                                                    index = size;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (activity.selectedLineText != null) {
                                index = activity.lineTextList.size() - 1;
                                if (index >= 0) {
                                    while (true) {
                                        int size = index - 1;
                                        Object tag = activity.lineTextList.get(index).getTag();
                                        ImageView imageView = activity.selectedLineText;
                                        Intrinsics.checkNotNull(imageView);
                                        if (Intrinsics.areEqual(tag, imageView.getTag())) {
                                            // Uses the same layout choice by view type as the
                                            // textList branch.
                                            if (Intrinsics.areEqual(activity.lineTextList.get(index).getViewType(), "b")) {
                                                ((RelativeLayout) activity.findCachedViewById(ViewIds.bgLayout)).removeView(activity.lineTextList.get(index));
                                            } else {
                                                ((RelativeLayout) activity.findCachedViewById(ViewIds.objectView)).removeView(activity.lineTextList.get(index));
                                            }
                                            activity.lineTextList.remove(index);
                                            activity.refreshLayers();
                                            break;
                                        }
                                        if (size < 0) {
                                            break;
                                        } else {
                                            index = size;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception during deletion is printed and swallowed, and changes made
                        // before it, such as a view already removed from its layout, remain.
                        e.printStackTrace();
                    }
                }
            } else {
                
                // Position 1 in the background layout runs the same opacity action as position 2
                // outside it.
                activity.prepareOpacityControls();
                ConstraintLayout layoutTextOpacity4 = (ConstraintLayout) activity.findCachedViewById(ViewIds.layoutTextOpacity);
                Intrinsics.checkNotNullExpressionValue(layoutTextOpacity4, "layoutTextOpacity");
                activity.showPanel(layoutTextOpacity4);
            }
        } else {
            
            // Position 0 in either layout shows text colors first and then fills them with
            // prepareTextColors.
            RecyclerView recyclerViewTextColors3 = (RecyclerView) activity.findCachedViewById(ViewIds.recyclerViewTextColors);
            Intrinsics.checkNotNullExpressionValue(recyclerViewTextColors3, "recyclerViewTextColors");
            activity.showPanel(recyclerViewTextColors3);
            activity.prepareTextColors();
        }
    }
}
