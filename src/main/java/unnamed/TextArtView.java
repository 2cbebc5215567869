/*
 * A RelativeLayout that inflates a text-art layout and lets the user drag, resize, rotate, delete
 * and restyle an AutoResizeTextView placed on a canvas RelativeLayout. Position and size live only
 * in this view's RelativeLayout.LayoutParams: the left and top margins place it, and width and
 * height size it. The drag, zoom and rotate listeners share anchorX/anchorY,
 * startWidth/startHeight and startLeftMargin/startTopMargin, and each listener rewrites them on
 * its own down event, so a move must follow a down of the same gesture. Hosts receive events
 * through ViewChangeListener and EditListener. Both listeners and the view's tag must be set
 * before the first touch, because the handlers call them directly and use getTag().toString() as
 * the id. Style setters pass each value to the text view and store it so the matching getter can
 * report it back.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.constants.TextCaseType;
import com.drabelix.card.maker.free.greetings.textart.AutoResizeTextView;

import java.util.Locale;

public class TextArtView extends RelativeLayout {

    public Activity activity;
    public ImageButton closeButton;
    public RelativeLayout parentView;
    public ViewChangeListener viewChangeListener;
    public ImageButton rotateButton;
    public ImageButton zoomButton;
    public EditListener editListener;
    public LayoutInflater inflater;

    /**
     * Box size in pixels, captured on zoom or pinch down. The zoom move computes the new width and
     * height from these, not from the current size, so each move is absolute rather than
     * cumulative.
     */
    public int startWidth, startHeight;
    /**
     * Left and top margins captured with the start size. Zoom subtracts half-deltas from these so
     * the box grows about its centre.
     */
    public float startLeftMargin, startTopMargin;

    public boolean frozen = false;
    /**
     * Zoom only applies a new width or height while the text view's size is at least this many
     * pixels. The constructor separately sets the text view's own minimum to 12.
     */
    public float minTextSizeLimit = 10f;

    public ImageView outRing;
    public RelativeLayout clipLayout;
    public RelativeLayout clipLayoutInner;
    public FrameLayout baselineFrame;
    public ImageView clipartOverlay;
    public ImageButton editButton, moveHandle;
    public int alpha = 255;
    public float shadowDistance = 2.0f;
    public float shadowRadius = 2.0f;
    public String strokeColorHex = "#000000";
    public int shadowColor = -16777216;

    public View horizontalGuide, verticalGuide;
    /**
     * Shared by three listeners with different meanings. Zoom stores the raw screen point of the
     * down. Drag stores the finger's offset from the box's top-left, as raw position minus
     * margins. Rotate stores the vector from the box centre to the finger, with y pointing up.
     */
    public int anchorX, anchorY;
    /**
     * Rotation at the rotate handle's down. Each move adds the swept angle to it instead of to the
     * current rotation.
     */
    public float startRotation;
    /**
     * Box centre in parent coordinates, as margin plus half this view's size, set on rotate down.
     */
    public int centerX, centerY;
    public RelativeLayout canvasLayout;
    public AutoResizeTextView textView;
    public RelativeLayout rootView;
    public int fontSelectionIndex = 0;
    public int fontTypeSelectionIndex = 0;
    /**
     * 0 is start, 1 is centre and 2 is end. resizeBox reads it to decide which edge stays put. The
     * default of 1 matches the CENTER gravity set in the constructor.
     */
    public int textGravityIndex = 1;

    /**
     * Running pinch scale, kept within 0.1 to 100 by ScaleListener.
     */
    public float scaleFactor = 0.1f;
    public boolean touchEnabledFlag = false;

    public String pendingText = "";

    /**
     * Creates a movable, resizable and rotatable text view.
     *
     * @param context        host activity
     * @param _canvasLayout  parent RelativeLayout that bounds dragging
     * @param imageID        not used
     * @param horizontalRef  guide shown while the view is centred horizontally
     * @param verticalRef    guide shown while the view is centred vertically
     * @param screenWidth    initial width of the view
     * @param screenHeight   initial height of the view
     * @param textSize       initial text size
     * @param height         not used
     * @param isTouchEnabled whether the touch handlers are attached
     */
    public TextArtView(Activity context,
                       View _canvasLayout,
                       int imageID,
                       View horizontalRef,
                       View verticalRef,
                       int screenWidth,
                       int screenHeight,
                       float textSize,
                       int height,
                       boolean isTouchEnabled) {
        super(context);
        this.activity=context;
        this.canvasLayout = (RelativeLayout) _canvasLayout;
        this.horizontalGuide = horizontalRef;
        this.verticalGuide = verticalRef;
        getScreenSizeInPixels();
        rootView = this;
        // Canvas width and height are read now. If the canvas has not been laid out they are 0, so
        // these centres and the initial margins below come out as 0 or negative.
        anchorX = this.canvasLayout.getWidth()/2;
        anchorY = this.canvasLayout.getHeight()/2;
        centerX = this.canvasLayout.getWidth()/2;
        centerY = this.canvasLayout.getHeight()/2;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become children of this view, and the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.textart, this, true);
        LayoutParams params = new LayoutParams(screenWidth, screenHeight);

        // The box is centred on the canvas. For example, with a 1080 px canvas and screenWidth
        // 600, leftMargin is 540 - 300 = 240.
        params.leftMargin = this.canvasLayout.getWidth() / 2 - params.width / 2;
        params.topMargin = this.canvasLayout.getHeight() / 2 - params.height / 2;
        rootView.setLayoutParams(params);
        // This view has not been added to a parent yet, so getParent() gives null here. Each
        // listener reads getParent() again on every event.
        parentView = (RelativeLayout) getParent();
        textView = (AutoResizeTextView) findViewById(R.id.textviewart);

        textView.setText(com.reactiveandroid.R.string.app_name);
        textView.setGravity(Gravity.CENTER);
        textGravityIndex = 1;

        textView.cacheEnabled=false;
        textView.textSizeCache.clear();
        textView.getText().toString();
        textView.resizeText();

        textView.setCursorVisible(false);
        // The requested size replaces whatever size the earlier resize produced. The 12 minimum
        // below is separate from minTextSizeLimit, which guards zooming.
        textView.setTextSize(textSize);
        textView.setTextColor(Color.BLACK);
        // The colour is kept in textColor too, because setTextColor clears the paint's shader.
        // getTextColor then reports this int.
        textColor=Color.BLACK;
        textView.setMinTextSize(12f);
        closeButton = (ImageButton) findViewById(R.id.close);
        rotateButton = (ImageButton) findViewById(R.id.rotate);
        zoomButton = (ImageButton) findViewById(R.id.zoom);
        outRing = (ImageView) findViewById(R.id.outring);
        clipLayout = (RelativeLayout) findViewById(R.id.layout_clip);
        clipLayoutInner = (RelativeLayout) findViewById(R.id.layout_clip1);
        baselineFrame = (FrameLayout) findViewById(R.id.frame_baseline);
        clipartOverlay = (ImageView) findViewById(R.id.clipart_overlay);
        clipartOverlay.setVisibility(View.VISIBLE);
        editButton = (ImageButton) findViewById(R.id.image_edit);
        moveHandle = (ImageButton) findViewById(R.id.extraMoveView);
        // Without this flag no listener is attached, and the view only displays text. Its buttons
        // and handles then do nothing.
        if (isTouchEnabled) {

            zoomButton.setOnTouchListener(new ZoomTouchListener());
            rotateButton.setOnTouchListener(new RotateTouchListener());
            closeButton.setOnClickListener(new CloseClickListener());
            // The overlay and the move handle each get their own DragTouchListener instance. Snap
            // state and pinch distance are therefore separate per handle, while anchors and start
            // sizes are shared fields of the outer view.
            clipartOverlay.setOnTouchListener(new DragTouchListener());
            moveHandle.setOnTouchListener(new DragTouchListener());
            new ScaleGestureDetector(getContext(), new ScaleListener());
            editButton.setOnClickListener(new OnClickListener() {
                @Override

                public void onClick(View view) {
                    setSelectedState(true);
                    editListener.onEditRequest(TextArtView.this, getTag().toString());
                }
            });
            // While the move handle is visible, meaning the box shows its selection border, a
            // touch on the clip area reports onSelect. Otherwise the parent may intercept the
            // touch again, so canvas gestures keep working. Returning false lets the event
            // continue to other handlers.
            clipLayout.setOnTouchListener(new OnTouchListener() {
                @Override

                public boolean onTouch(View arg0, MotionEvent arg1) {
                    if (moveHandle.getVisibility() == View.VISIBLE) {
                        viewChangeListener.onSelect(TextArtView.this, getTag().toString());
                    } else {
                        rootView.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });

            // Same interception release as the outer clip area, but no onSelect report.
            clipLayoutInner.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    if (moveHandle.getVisibility() != View.VISIBLE) {
                        rootView.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });

            // Touches on the box itself also hand interception back to the parent when the box is
            // not selected.
            rootView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent l) {
                    if (moveHandle.getVisibility() != View.VISIBLE) {
                        rootView.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });
        }
    }



    /**
     * Filters only ACTION_DOWN. A down outside the inner clip area's hit rect and outside the move
     * handle returns false, so the box does not take the gesture and touches there reach views
     * beneath it. Hit rects are in this view's coordinates, the same space as event.getX/getY.
     * Later events of an accepted gesture pass through unfiltered.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Rect outRect1 = new Rect();
        clipLayoutInner.getHitRect(outRect1);
        Rect outRect2 = new Rect();
        moveHandle.getHitRect(outRect2);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (outRect1.contains((int) event.getX(), (int) event.getY())) {
                return super.dispatchTouchEvent(event);
            } else if (outRect2.contains((int) event.getX(), (int) event.getY())) {
                return super.dispatchTouchEvent(event);
            } else {
                return false;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Hides the close, rotate, zoom and edit buttons. Only when the flag is true are the ring and
     * the move handle hidden as well. Hiding the move handle also changes touch routing, because
     * the clip-area listeners and dispatchTouchEvent check it.
     */
    public void hideControls(boolean showBoarder) {
        closeButton.setVisibility(View.GONE);
        rotateButton.setVisibility(View.GONE);
        zoomButton.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        if (showBoarder) {
            outRing.setVisibility(GONE);
            moveHandle.setVisibility(GONE);
        }
        invalidate();
    }

    /**
     * Mirror of hideControls. A true flag also shows the ring and move handle, which makes the box
     * count as selected for onSelect.
     */
    public void showControls(boolean showBoarder) {
        closeButton.setVisibility(View.VISIBLE);
        rotateButton.setVisibility(View.VISIBLE);
        zoomButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);
        if (showBoarder) {
            outRing.setVisibility(VISIBLE);
            moveHandle.setVisibility(VISIBLE);
        }

    }


    public void setViewChangeListener(ViewChangeListener viewChangeListener) {
        this.viewChangeListener = viewChangeListener;
    }

    /**
     * Both callbacks pass this view and its tag string as the id. onTextDoubleTap comes from a
     * double tap on a drag handle, and onEditRequest from the edit button.
     */
    public interface EditListener {
        void onTextDoubleTap(View view, String id);
        void onEditRequest(View view, String id);
    }

    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }

    /**
     * Resizes the box from the zoom handle using raw screen coordinates. Returning false hands the
     * event on to the button's own touch handling, so the rest of the gesture still arrives.
     */
    public class ZoomTouchListener implements OnTouchListener {
        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            int x_cord, y_cord;
            x_cord = (int) arg1.getRawX();
            y_cord = (int) arg1.getRawY();
            // The parent is re-read every event because it is only known after the host adds this
            // view.
            parentView = (RelativeLayout) getParent();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            switch (arg1.getAction()) {
                // Stores the finger's raw position as the origin for this resize, and snapshots
                // size and margins.
                case MotionEvent.ACTION_DOWN:
                    anchorX = x_cord;
                    anchorY = y_cord;
                    startWidth = rootView.getWidth();
                    startHeight = rootView.getHeight();
                    int[] points = new int[2];
                    rootView.getLocationOnScreen(points);
                    startLeftMargin = layoutParams.leftMargin;
                    startTopMargin = layoutParams.topMargin;
                    break;

                case MotionEvent.ACTION_UP:
                    break;


                case MotionEvent.ACTION_POINTER_UP:
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    break;

                case MotionEvent.ACTION_MOVE:
                    // The finger's offset from the down point becomes an angle in 0 to 360 degrees
                    // and a length. Subtracting the view's rotation projects that offset onto the
                    // box's own axes, so width follows the box's x axis even when it is turned.
                    float angle = (float) Math.toDegrees(Math.atan2(y_cord - anchorY, x_cord - anchorX));
                    if (angle < 0)
                        angle = angle + 360;
                    int posX = (x_cord - anchorX);
                    int posY = (y_cord - anchorY);
                    int posYSquared = posY * posY;
                    double diagonal = Math.sqrt((posX * posX) + posYSquared);
                    // half of the width change, measured along the rotated axis
                    int varW = (int) (Math.cos(Math.toRadians(angle - rootView.getRotation())) * diagonal);
                    double diagonalW = diagonal;
                    int varH = (int) (Math.sin(Math.toRadians(angle - rootView.getRotation())) * diagonalW);
                    // Both sides move by varW, so the width changes by twice that. Trace with
                    // rotation 0, finger 30 right and 40 down: angle 53.13°, diagonal 50, varW 30,
                    // varH 40. Width becomes startWidth + 60 with leftMargin startLeft - 30, and
                    // height becomes startHeight + 80 with topMargin startTop - 40. With rotation
                    // 90, a straight 50 px drag down gives varW 50 and widens the box.
                    int w = varW * 2 + startWidth;
                    int h = varH * 2 + startHeight;
                    int parentW = parentView.getWidth();
                    // Width is accepted only up to 1.5 times the parent width, above 150 px, and
                    // while the text size is at least minTextSizeLimit. Otherwise width and left
                    // margin keep their previous values.
                    if (w <= parentView.getWidth() / 2 + parentW) {
                        if (textView.getTextSize() >= minTextSizeLimit && w > 150) {
                            layoutParams.width = w;
                            layoutParams.leftMargin = (int) (startLeftMargin - varW);
                        }
                    }

                    int parentH = parentView.getHeight();
                    if (h <= parentView.getHeight() / 2 + parentH) {
                        // The minimum height is 65 dp plus 135 px. At density 3 that is 195 + 135
                        // = 330 px. The same limit appears in resizeBox.
                        if (textView.getTextSize() >= minTextSizeLimit && h > Resources.getSystem().getDisplayMetrics().density * 65 + 135) {
                            layoutParams.height = h;
                            layoutParams.topMargin = (int) (startTopMargin - varH);
                        }
                    }
                    rootView.setLayoutParams(layoutParams);
                    break;
            }

            rootView.invalidate();
            return false;
        }
    }

    /**
     * Steps the box by 6 px: smaller when the flag is true, larger otherwise. The margins shift
     * according to textGravityIndex so the text's anchored edge stays still. Index 1 moves both
     * sides by 3 and stays centred, index 2 moves the left margin by 6 and keeps the right edge,
     * and index 0 changes no margin and keeps the left edge. For example, a centred box 400 wide
     * at leftMargin 100 shrinks to 394 wide at leftMargin 103.
     */
    public void resizeBox(boolean isEditMode) {
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            if (isEditMode) {
                // Shrinking stops at 150 px wide and at the 65 dp + 135 px height limit, each axis
                // checked on its own. Growing has no upper limit.
                if (layoutParams.width > 150) {
                    layoutParams.width = layoutParams.width - 6;
                    switch (textGravityIndex) {
                        case 0:
                            break;
                        case 1:
                            layoutParams.setMargins(layoutParams.leftMargin + 3, layoutParams.topMargin, layoutParams.rightMargin + 3, layoutParams.bottomMargin);
                            break;
                        case 2:
                            layoutParams.setMargins(layoutParams.leftMargin + 6, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
                            break;
                    }
                }
                if (layoutParams.height > 135 + Resources.getSystem().getDisplayMetrics().density * 65) {
                    layoutParams.height = layoutParams.height - 6;
                    switch (textGravityIndex) {
                        case 0:
                            break;
                        case 1:
                            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + 3, layoutParams.rightMargin, layoutParams.bottomMargin + 3);
                            break;
                        case 2:
                            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin + 6);
                            break;
                    }
                }

            } else {
                // Grow path. Both dimensions always gain 6 px, whatever the current size.
                layoutParams.width = layoutParams.width + 6;
                layoutParams.height = layoutParams.height + 6;
                switch (textGravityIndex) {
                    case 0:
                        break;
                    case 1:
                        layoutParams.setMargins(layoutParams.leftMargin - 3, layoutParams.topMargin - 3, layoutParams.rightMargin - 3, layoutParams.bottomMargin - 3);
                        break;
                    case 2:
                        layoutParams.setMargins(layoutParams.leftMargin - 6, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin - 6);
                        break;
                }
            }

            rootView.setLayoutParams(layoutParams);
            rootView.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Accumulates pinch scale multiplicatively and clamps it. For example, 0.1 with a detector
     * factor of 1.5 becomes 0.15, and any product under 0.1 is held at 0.1.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleFactor *= detector.getScaleFactor();
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 100.0f));
            textView.invalidate();
            return true;
        }
    }

    /**
     * Marks the text view as both selected and clickable; false clears both.
     */
    public void setSelectedState(boolean clickable) {
        textView.setSelected(clickable);
        textView.setClickable(clickable);
    }

    /**
     * Every callback receives this view and its tag string. onTouchAt passes raw screen
     * coordinates, with isTapConfirmed false on the drag down and true once a single tap is
     * confirmed.
     */
    public interface ViewChangeListener {

        void onDelete(View view, String id);

        void onSelect(View view, String id);

        void onDragStart(View view, String id);

        void onTouchAt(View view, String id, float x, float y, boolean isTapConfirmed);

    }

    /**
     * Deletes the box when its close button is clicked.
     */
    public class CloseClickListener implements OnClickListener {

        @Override
        public void onClick(View arg0) {
            parentView = (RelativeLayout) getParent();
            parentView.performClick();
            // onDelete runs before removeView, so the listener still sees the box attached to its
            // parent.
            viewChangeListener.onDelete(TextArtView.this, getTag().toString());
            parentView.removeView(rootView);
        }
    }

    /**
     * Moves the box by rewriting its margins and snaps it to the canvas centre lines. One instance
     * serves each handle, and it also feeds every event to a GestureDetector for taps.
     */
    public class DragTouchListener implements OnTouchListener {
        public final GestureDetector gestureDetector;
        public float pinchDistance;
        /**
         * True while the box sits on the horizontal centre line. While it stays true, small finger
         * moves do not move the box.
         */
        public boolean isMainSnaped;
        public boolean isVerticalSnaped;
        /**
         * Raw finger X when the horizontal snap last held. 0 means no snap is recorded, and the
         * first snap uses that to re-base its anchor once.
         */
        public int previousLeft;
        public int previousTop;
        public int downRawX;
        public int downRawY;

        public DragTouchListener() {
            new Matrix();
            new Matrix();
            new PointF();
            new PointF();
            pinchDistance = 1.0f;
            isMainSnaped = false;
            isVerticalSnaped = false;
            previousLeft = 0;
            previousTop = 0;
            downRawX = 0;
            downRawY = 0;
            // Taps are detected through the activity's context with TapListener, which reaches the
            // outer view's listeners.
            gestureDetector = new GestureDetector(activity, new TapListener());
        }

        @Override
        public boolean onTouch(View view, MotionEvent arg1) {
            parentView = (RelativeLayout) getParent();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            // The masked action lets the pointer down and up of any secondary finger match their
            // cases.
            switch (arg1.getAction() & MotionEvent.ACTION_MASK) {
                // The drag origin is set here: anchor = raw finger minus current margin. Each move
                // then computes margin = raw - anchor. For example, a down at raw X 500 with
                // leftMargin 200 gives anchorX 300, and a move to 540 sets leftMargin 240. The box
                // is brought to front and its controls are shown, so the touched box is drawn
                // above its siblings.
                case MotionEvent.ACTION_DOWN:
                    downRawX = (int) arg1.getRawX();
                    downRawY = (int) arg1.getRawY();
                    isMainSnaped = false;
                    isVerticalSnaped = false;
                    previousLeft = 0;
                    previousTop = 0;
                    parentView = (RelativeLayout) getParent();
                    rootView.performClick();
                    viewChangeListener.onTouchAt(TextArtView.this, getTag().toString(), downRawX, downRawY, false);
                    showControls(true);
                    rootView.bringToFront();
                    anchorX = (downRawX - layoutParams.leftMargin);
                    anchorY = (downRawY - layoutParams.topMargin);
                    break;
                // When a second finger lifts, the pinch distance resets to 1 and the anchor is
                // re-based on the event's raw position, so the drag continues from there without a
                // jump.
                case MotionEvent.ACTION_POINTER_UP:
                    pinchDistance = 1.0f;
                    anchorX = (int) (arg1.getRawX() - layoutParams.leftMargin);
                    anchorY = (int) (arg1.getRawY() - layoutParams.topMargin);
                    showControls(true);
                    break;

                // Lifting the last finger hides both guide lines and clears snap state, so the
                // next drag starts unsnapped.
                case MotionEvent.ACTION_UP:
                    verticalGuide.setVisibility(View.GONE);
                    horizontalGuide.setVisibility(View.GONE);
                    isMainSnaped = false;
                    isVerticalSnaped = false;
                    previousLeft = 0;
                    previousTop = 0;
                    showControls(true);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    showControls(true);
                    break;

                // A second finger snapshots the box's size and margins like a zoom down. It also
                // stores the distance between the first two pointers; for example, pointers at
                // (0,0) and (30,40) give 50.
                case MotionEvent.ACTION_POINTER_DOWN:
                    PointF pointF = new PointF(downRawX, downRawY);
                    pointF.set((arg1.getX(0) + arg1.getX(1)) / 2, (arg1.getY(0) + arg1.getY(1)) / 2);
                    anchorX = (int) (arg1.getRawX() - layoutParams.leftMargin);
                    anchorY = (int) (arg1.getRawY() - layoutParams.topMargin);
                    startWidth = rootView.getWidth();
                    startHeight = rootView.getHeight();
                    int[] points = new int[2];
                    rootView.getLocationOnScreen(points);
                    startLeftMargin = layoutParams.leftMargin;
                    startTopMargin = layoutParams.topMargin;
                    arg1.getX(0);
                    arg1.getY(0);
                    arg1.getX(1);
                    arg1.getY(1);
                    float x = (arg1.getX(0) - arg1.getX(1));
                    float y = (arg1.getY(0) - arg1.getY(1));
                    pinchDistance = (float) Math.sqrt(x * x + y * y);
                    break;

                // X and Y are handled alike. A margin changes only inside the bounds: up to a
                // third of the box may leave the left or top edge, the margin stays below the
                // parent size minus a sixth of the box, and it stays below the canvas size minus
                // 150 px horizontally or minus 70 px vertically.
                case MotionEvent.ACTION_MOVE:
                    downRawX = (int) arg1.getRawX();
                    downRawY = (int) arg1.getRawY();
                    int paddingX = rootView.getWidth() / 6;
                    int params2 = paddingX;
                    if (downRawX - anchorX > -(rootView.getWidth() * 2 / 6)) {
                        if (downRawX - anchorX < parentView.getWidth() - params2) {
                            if (isMainSnaped) {
                                // While snapped, a finger move of 3 px or less from the snap point
                                // leaves the margin alone and only re-bases the anchor, so the box
                                // holds on the centre line. A larger move releases the snap and
                                // lets the margin follow the finger again.
                                if (Math.abs(previousLeft - downRawX) > 3) {
                                    isMainSnaped = false;
                                    previousLeft = 0;
                                    if (downRawX - anchorX < canvasLayout.getWidth() - 150) {
                                        layoutParams.leftMargin = downRawX - anchorX;
                                    }
                                } else {
                                    anchorX = (int) (downRawX - layoutParams.leftMargin);
                                }
                            } else if (downRawX - anchorX < canvasLayout.getWidth() - 150) {
                                layoutParams.leftMargin = downRawX - anchorX;
                            }
                        }
                    }
                    int paddingY = rootView.getHeight() / 6;
                    params2 = paddingY;
                    if (downRawY - anchorY > -(rootView.getHeight() * 2 / 6)) {
                        if (downRawY - anchorY < parentView.getHeight() - params2) {
                            if (isVerticalSnaped) {
                                if (Math.abs(previousTop - downRawY) > 3) {
                                    isVerticalSnaped = false;
                                    previousTop = 0;
                                    if (downRawY - anchorY < canvasLayout.getHeight() - 70) {
                                        layoutParams.topMargin = downRawY - anchorY;
                                    }
                                } else {
                                    anchorY = (int) (downRawY - layoutParams.topMargin);
                                }
                            } else if (downRawY - anchorY < canvasLayout.getHeight() - 70) {
                                layoutParams.topMargin = downRawY - anchorY;
                            }
                        }
                    }
                    // Large negative right and bottom margins stop those margins from limiting the
                    // box as it nears the parent's right or bottom edge.
                    layoutParams.rightMargin = -1000;
                    layoutParams.bottomMargin = -1000;
                    // snap to the horizontal centre of the canvas
                    paddingX = canvasLayout.getWidth() / 2;
                    // getX()/getWidth() give the position from the last layout pass, not the
                    // margins just set. A snap is detected when the box centre plus 4 px lies
                    // within ±3 px of the canvas centre. On the first snap the anchor is re-based
                    // and the calling thread is blocked for 50 ms before previousLeft records the
                    // finger.
                    if (getX() + (float) 4 + (float) (getWidth() / 2) >= (float) (paddingX - 3) && getX() + (float) 4 + (float) (getWidth() / 2) <= (float) (paddingX + 3)) {

                        horizontalGuide.setVisibility(View.VISIBLE);
                        isMainSnaped = true;
                        if (previousLeft <= 0) {
                            anchorX = (int) (downRawX - layoutParams.leftMargin);
                            try {
                                Thread.sleep(50);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        previousLeft = downRawX;
                    } else {
                        horizontalGuide.setVisibility(View.GONE);
                        isMainSnaped = false;
                    }
                    // snap to the vertical centre of the canvas
                    paddingY = canvasLayout.getHeight() / 2;
                    // The vertical test is the same, except that 32.5 dp is subtracted from the
                    // box centre. At density 2 that is 65 px.
                    if (getY() + (float) 4 + (float) (getHeight() / 2) - Resources.getSystem().getDisplayMetrics().density * 32.5f >= (float) (paddingY - 3) && getY() + (float) 4 + (float) (getHeight() / 2) - 32.5f * Resources.getSystem().getDisplayMetrics().density <= (float) (paddingY + 3)) {

                        verticalGuide.setVisibility(View.VISIBLE);
                        isVerticalSnaped = true;
                        if (previousTop <= 0) {
                            anchorY = (int) (downRawY - layoutParams.topMargin);
                            try {
                                Thread.sleep(50);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        previousTop = downRawY;
                    } else {
                        verticalGuide.setVisibility(View.GONE);
                        isVerticalSnaped = false;
                    }

                    rootView.setLayoutParams(layoutParams);
                    break;

            }
            rootView.invalidate();
            // Every event reaches the gesture detector, so taps are recognised alongside dragging.
            // Whether the event counts as consumed depends on the detector's result.
            return gestureDetector.onTouchEvent(arg1);
        }

        public class TapListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDoubleTap(MotionEvent arg0) {
                setSelectedState(true);
                editListener.onTextDoubleTap(TextArtView.this, getTag().toString());
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent arg0) {
                // A confirmed single tap repeats onTouchAt with isTapConfirmed true, after the
                // down already reported it with false.
                viewChangeListener.onTouchAt(TextArtView.this, getTag().toString(), arg0.getRawX(), arg0.getRawY(), true);
                showControls(true);
                return true;
            }
        }
    }

    /**
     * Rotates the box around its inner clip area's centre by the angle the finger sweeps around
     * the box centre. Returning true keeps the whole gesture on the rotate handle.
     */
    public class RotateTouchListener implements OnTouchListener {
        /**
         * Finger position relative to the parent's top-left on screen, recomputed for every event
         * before the switch.
         */
        public int diffx = 0, diffy = 0;
        public int[] location = new int[2];

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            parentView = (RelativeLayout) getParent();
            parentView.getLocationOnScreen(location);
            diffx = (int) arg1.getRawX() - location[0];
            diffy = (int) arg1.getRawY() - location[1];

            switch (arg1.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The pivot is the centre of the inner clip area, the same pivot
                    // setRotationAngle uses, so touch and programmatic rotation agree.
                    rootView.setPivotX(clipLayoutInner.getWidth() / 2f);
                    rootView.setPivotY(clipLayoutInner.getHeight() / 2f);

                    viewChangeListener.onDragStart(TextArtView.this, getTag().toString());
                    startRotation = rootView.getRotation();
                    centerX = layoutParams.leftMargin + getWidth() / 2;
                    centerY = layoutParams.topMargin + getHeight() / 2;
                    // The y difference is flipped (centre minus finger) so that up is positive for
                    // atan2.
                    anchorX = (diffx - centerX);
                    anchorY = (centerY - diffy);
                    break;


                case MotionEvent.ACTION_UP:
                    baselineFrame.setVisibility(View.GONE);
                    break;


                case MotionEvent.ACTION_MOVE:
                    int actvX = (diffx - centerX);
                    int actvY = (centerY - diffy);
                    double valE = Math.atan2(anchorY, anchorX);
                    double valK = Math.atan2(actvY, actvX);
                    // Start angle minus current angle, in degrees, truncated to int and lifted
                    // into 0 to 360. Trace: the start vector (100,0) is at 0°. If the finger moves
                    // straight below the centre, the vector is (0,-100) at -90°, so the difference
                    // is 90 and the box turns 90° clockwise from startRotation.
                    double valKE = (int) (Math.toDegrees(valE) - Math.toDegrees(valK));
                    if (valKE < 0) {
                        valKE = valKE + 360;
                    }
                    // The sum is taken modulo 360, so the stored rotation stays below 360 for
                    // non-negative starts.
                    float sum = (startRotation + (float) valKE) % 360.0f;
                    rootView.setRotation(sum);
                    // The baseline frame shows only when the rotation lands exactly on a right
                    // angle, and it hides again on ACTION_UP.
                    if (rootView.getRotation() == 0 || rootView.getRotation() == 90 || rootView.getRotation() == 180 || rootView.getRotation() == 270 || rootView.getRotation() == 360) {
                        baselineFrame.setVisibility(VISIBLE);
                    } else {
                        baselineFrame.setVisibility(GONE);
                    }
                    break;
            }
            rootView.invalidate();
            rootView.setEnabled(true);
            return true;
        }
    }

    /**
     * Reads the default display's metrics through the activity and returns {widthPixels,
     * heightPixels} in pixels.
     */
    public int[] getScreenSizeInPixels() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return new int[]{displaymetrics.widthPixels, displaymetrics.heightPixels};
    }

    public TextPaint getPaint() {
        return textView.getPaint();
    }

    public float getTextSize() {
        return textView.getTextSize();
    }

    public int getTextGravityIndex() {
        return textGravityIndex;
    }

    /**
     * Indices 0, 1 and 2 give start, centre and end gravity, each vertically centred. Other values
     * are stored, but the gravity is left unchanged.
     */
    public void setTextGravityIndex(int index) {
        textGravityIndex = index;
        switch (index) {
            case 0:
                textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                break;
            case 1:
                textView.setGravity(Gravity.CENTER);
                break;
            case 2:
                textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                break;
        }
    }

    /**
     * Sets any gravity directly without touching textGravityIndex, so resizeBox keeps anchoring by
     * the previous index.
     */
    public void setTextGrevity(int gravity) {
        textView.setGravity(gravity);
    }

    public int getTextColor() {
        return textColor;
    }
    /**
     * Last colour passed to setTextColor or set by the constructor. It is kept here because a
     * shader may replace the visible colour.
     */
    public int textColor = 0;

    /**
     * Any exception is printed and swallowed, leaving the rotation unchanged.
     */
    public void setRotationAngle(float rotation) {
        try {

            rootView.setPivotX(clipLayoutInner.getWidth() / 2f); //Needed Used for Rotate
            rootView.setPivotY(clipLayoutInner.getHeight() / 2f); //Needed Used for Rotate
            rootView.setRotation(rotation);
            rootView.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public TextCaseType caseType = TextCaseType.DEFAULT;

    /**
     * Rewrites the current text according to the case type's ordinal. Ordinals 1 to 4 apply
     * sentence, word-capital, upper and lower case. Any other ordinal stores the type and leaves
     * the text unchanged. The text itself is changed, so switching back to another case cannot
     * restore the original casing.
     */
    public void setCaseType(TextCaseType caseType) {
        this.caseType = caseType;
        switch (caseType.ordinal()) {
            case 1: // sentence case
                CharSequence ob = getText();
                // Sentence case lowercases everything, then uppercases the first char: "hELLO
                // wORLD" becomes "Hello world". Empty text makes substring throw; the exception is
                // printed and the text stays as it is.
                try {
                    String str = ob.toString();
                    str = str.toLowerCase(Locale.getDefault());
                    setText(str.substring(0, 1).toUpperCase(Locale.getDefault()) + str.substring(1));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 2: // capitalize each word
                CharSequence ob2 = getText();
                setText(capitalizeEachFirst(ob2.toString()));
                break;
            case 3: // upper case
                CharSequence cq = getText();
                try {
                    setText(cq.toString().toUpperCase());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 4: // lower case
                CharSequence obj = getText();
                try {
                    setText(obj.toString().toLowerCase());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

        }
    }

    /**
     * Walks the text once with a capNext flag. The first non-whitespace char after a start,
     * whitespace, '.', '!' or '?' is title-cased, and every other char is lowercased. Trace:
     * "hello WORLD. how ARE you" becomes "Hello World. How Are You". A hyphen does not start a
     * word, so "jean-luc" becomes "Jean-luc". A leading "'hi" stays "'hi", because the quote takes
     * the capital slot. Null input returns null.
     */
    private static String capitalizeEachFirst(String input) {
        if (input == null) {
            return null;
        }
        boolean capNext = true;
        final StringBuilder sb = new StringBuilder(input);
        final int len = sb.length();
        for (int i = 0; i < len; i++) {
            final char c = sb.charAt(i);
            if (capNext) {
                if (!Character.isWhitespace(c)) { //leave whitespace as-is
                    sb.setCharAt(i, Character.toTitleCase(c));
                    capNext = false;
                }
            } else {
                // Word breaks leave the char itself unchanged and only arm capitalisation for the
                // next non-whitespace char.
                if (Character.isWhitespace(c) || Character.isWhitespace(c) ||
                        c == '.' || c == '!' || c == '?') {
                    capNext = true;

                } else {
                    sb.setCharAt(i, Character.toLowerCase(c));
                }
            }
        }
        return sb.toString();
    }


    /**
     * Returns the text view's current contents as a String.
     */
    public String getText() {
        return textView.getText().toString();
    }


    public void setTextColor(int checkedId) {
        textColor = checkedId;
        // The shader is cleared so the plain colour shows; a gradient or pattern set earlier would
        // otherwise stay visible. The text then refits.
        textView.getPaint().setShader(null);
        textView.setTextColor(checkedId);
        textView.refitText();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public int letterSpacing = 0;

    public int getLatterSpacing() {
        return letterSpacing;
    }

    /**
     * The stored int is divided by 20 to get ems. For example, 10 gives 0.5 em extra between
     * letters. The raw int is what getLatterSpacing returns.
     */
    public void setLatterSpacing(int letterSpacing) {
        this.letterSpacing = letterSpacing;
        textView.setLetterSpacing((float) letterSpacing / 20);
        textView.refitText();
    }

    public int lineSpacing = 0;

    public int getLineSpacing() {
        return lineSpacing;
    }

    /**
     * Values from -20 to 20 give a line-height multiplier of 1 + value × 0.05 with no extra
     * spacing. For example, 6 gives 1.3, -20 gives 0 and 20 gives 2. Any other value falls back to
     * 1, but the raw value is still stored for getLineSpacing.
     */
    public void setLineSpacing(int value) {
        this.lineSpacing = value;
        switch (String.valueOf(value)) {
            case "-20":
                textView.setLineSpacing((float) 0, 0);
                break;
            case "-19":
                textView.setLineSpacing((float) 0, 0.05f);
                break;
            case "-18":
                textView.setLineSpacing((float) 0, 0.1f);
                break;
            case "-17":
                textView.setLineSpacing((float) 0, 0.15f);
                break;
            case "-16":
                textView.setLineSpacing((float) 0, 0.2f);
                break;
            case "-15":
                textView.setLineSpacing((float) 0, 0.25f);
                break;
            case "-14":
                textView.setLineSpacing((float) 0, 0.3f);
                break;
            case "-13":
                textView.setLineSpacing((float) 0, 0.35f);
                break;
            case "-12":
                textView.setLineSpacing((float) 0, 0.4f);
                break;
            case "-11":
                textView.setLineSpacing((float) 0, 0.45f);
                break;
            case "-10":
                textView.setLineSpacing((float) 0, 0.5f);
                break;
            case "-9":
                textView.setLineSpacing((float) 0, 0.55f);
                break;
            case "-8":
                textView.setLineSpacing((float) 0, 0.6f);
                break;
            case "-7":
                textView.setLineSpacing((float) 0, 0.65f);
                break;
            case "-6":
                textView.setLineSpacing((float) 0, 0.7f);
                break;
            case "-5":
                textView.setLineSpacing((float) 0, 0.75f);
                break;
            case "-4":
                textView.setLineSpacing((float) 0, 0.8f);
                break;
            case "-3":
                textView.setLineSpacing((float) 0, 0.85f);
                break;
            case "-2":
                textView.setLineSpacing((float) 0, 0.9f);
                break;
            case "-1":
                textView.setLineSpacing((float) 0, 0.95f);
                break;
            case "0":
                textView.setLineSpacing((float) 0, 1);
                break;
            case "1":
                textView.setLineSpacing((float) 0, 1.05f);
                break;
            case "2":
                textView.setLineSpacing((float) 0, 1.1f);
                break;
            case "3":
                textView.setLineSpacing((float) 0, 1.15f);
                break;
            case "4":
                textView.setLineSpacing((float) 0, 1.2f);
                break;
            case "5":
                textView.setLineSpacing((float) 0, 1.25f);
                break;
            case "6":
                textView.setLineSpacing((float) 0, 1.3f);
                break;
            case "7":
                textView.setLineSpacing((float) 0, 1.35f);
                break;
            case "8":
                textView.setLineSpacing((float) 0, 1.4f);
                break;
            case "9":
                textView.setLineSpacing((float) 0, 1.45f);
                break;
            case "10":
                textView.setLineSpacing((float) 0, 1.5f);
                break;
            case "11":
                textView.setLineSpacing((float) 0, 1.55f);
                break;
            case "12":
                textView.setLineSpacing((float) 0, 1.6f);
                break;
            case "13":
                textView.setLineSpacing((float) 0, 1.65f);
                break;
            case "14":
                textView.setLineSpacing((float) 0, 1.7f);
                break;
            case "15":
                textView.setLineSpacing((float) 0, 1.75f);
                break;
            case "16":
                textView.setLineSpacing((float) 0, 1.8f);
                break;
            case "17":
                textView.setLineSpacing((float) 0, 1.85f);
                break;
            case "18":
                textView.setLineSpacing((float) 0, 1.9f);
                break;
            case "19":
                textView.setLineSpacing((float) 0, 1.95f);
                break;
            case "20":
                textView.setLineSpacing((float) 0, 2f);
                break;
            default:
                textView.setLineSpacing((float) 0, 1);
                break;
        }
    }

    /**
     * Passes the size straight to the text view, with no refit step like the other style setters.
     */
    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    public String fontName = "";

    public Typeface getTypeFace() {
        return typeFace;
    }

    public Typeface typeFace = null;

    /**
     * Resetting with a null typeface and NORMAL style clears any fake bold or skew left by an
     * earlier styled typeface call. Setting the new typeface alone would leave them. The text then
     * refits to the new glyph widths.
     */
    public void setFont(Typeface typeFace) {
        this.typeFace = typeFace;
        textView.setTypeface(null, Typeface.NORMAL);
        textView.setTypeface(typeFace);
        textView.refitText();
    }

    public String getFontName() {
        return fontName;
    }

    /**
     * The font name and both selection indices are only stored for their getters; setting them
     * does not change how the text renders.
     */
    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getFontSelectionIndex() {
        return fontSelectionIndex;
    }

    public void setFontSelectionIndex(int fontSelectionIndex) {
        this.fontSelectionIndex = fontSelectionIndex;
    }

    public int getFontTypeSelectionIndex() {
        return fontTypeSelectionIndex;
    }

    public void setFontTypeSelectionIndex(int fontTypeSelectionIndex) {
        this.fontTypeSelectionIndex = fontTypeSelectionIndex;
    }

    public void setTouchEnabled(boolean touchEnabled) {
    }

    public void setFreeze(boolean freeze) {
    }

    public void setShadowColor(int shadowColor) {
    }

    public void setStorkeColor(int storkeColor) {
    }

}
