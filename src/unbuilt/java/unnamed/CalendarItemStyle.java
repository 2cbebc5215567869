/*
 * Holds the styling for one calendar item and applies it to a TextView. create reads insets, fill,
 * text and stroke colors, stroke width and shape appearance from a style resource's
 * MaterialCalendarItem attributes, then recycles the array. apply builds a shaped background with
 * fill and stroke, adds a ripple tinted from the text color, wraps it in the insets and sets it as
 * the view's background.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.TextView;

import com.google.android.material.internal.ManufacturerUtils;

import java.util.concurrent.atomic.AtomicInteger;

public final class CalendarItemStyle {
    public final Rect insets;
    public final ColorStateList fillColor;
    public final ShapeAppearance shapeAppearance;
    public final ColorStateList strokeColor;
    public final int strokeWidth;
    public final ColorStateList textColor;

    /**
     * Every inset must be zero or more. The Rect is stored as given, so later changes to it show
     * up here.
     */
    public CalendarItemStyle(ColorStateList colorStateList, ColorStateList colorStateList2, ColorStateList colorStateList3, int i, ShapeAppearance appearance, Rect rect) {
        Validation.checkNonNegative(rect.left);
        Validation.checkNonNegative(rect.top);
        Validation.checkNonNegative(rect.right);
        Validation.checkNonNegative(rect.bottom);
        this.insets = rect;
        this.textColor = colorStateList2;
        this.fillColor = colorStateList;
        this.strokeColor = colorStateList3;
        this.strokeWidth = i;
        this.shapeAppearance = appearance;
    }

    public static CalendarItemStyle create(Context context, int i) {
        // A style id of 0 names no resource, so it is rejected before any attribute is read.
        Validation.checkArgument(i != 0, "Cannot create a CalendarItemStyle with a styleResId of 0");
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(i, Styleable.MaterialCalendarItem);
        // Any missing inset attribute defaults to 0.
        Rect rect = new Rect(obtainStyledAttributes.getDimensionPixelOffset(Styleable.MaterialCalendarItem_android_insetLeft, 0), obtainStyledAttributes.getDimensionPixelOffset(Styleable.MaterialCalendarItem_android_insetTop, 0), obtainStyledAttributes.getDimensionPixelOffset(Styleable.MaterialCalendarItem_android_insetRight, 0), obtainStyledAttributes.getDimensionPixelOffset(Styleable.MaterialCalendarItem_android_insetBottom, 0));
        ColorStateList fillColor = ManufacturerUtils.Q(context, obtainStyledAttributes, Styleable.MaterialCalendarItem_itemFillColor);
        ColorStateList textColor = ManufacturerUtils.Q(context, obtainStyledAttributes, Styleable.MaterialCalendarItem_itemTextColor);
        ColorStateList strokeColor = ManufacturerUtils.Q(context, obtainStyledAttributes, Styleable.MaterialCalendarItem_itemStrokeColor);
        // A missing stroke width defaults to 0.
        int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(Styleable.MaterialCalendarItem_itemStrokeWidth, 0);
        // Builds the shape from the appearance and overlay resource ids, each 0 when absent.
        ShapeAppearance appearance = ShapeAppearance.builder(context, obtainStyledAttributes.getResourceId(Styleable.MaterialCalendarItem_itemShapeAppearance, 0), obtainStyledAttributes.getResourceId(Styleable.MaterialCalendarItem_itemShapeAppearanceOverlay, 0)).build();
        // Recycled only after every attribute has been read, because a recycled TypedArray must
        // not be used again.
        obtainStyledAttributes.recycle();
        return new CalendarItemStyle(fillColor, textColor, strokeColor, dimensionPixelSize, appearance, rect);
    }

    public void apply(TextView textView) {
        ShapeBackgroundDrawable background = new ShapeBackgroundDrawable();
        // The mask shares the background's shape, so the ripple follows the same outline.
        ShapeBackgroundDrawable mask = new ShapeBackgroundDrawable();
        background.setShapeAppearanceModel(this.shapeAppearance);
        mask.setShapeAppearanceModel(this.shapeAppearance);
        background.setFillColor(this.fillColor);
        background.setStroke(this.strokeWidth, this.strokeColor);
        textView.setTextColor(this.textColor);
        // The ripple uses the text colors at alpha 30 out of 255.
        RippleDrawable rippleDrawable = new RippleDrawable(this.textColor.withAlpha(30), background, mask);
        Rect rect = this.insets;
        InsetDrawable insetDrawable = new InsetDrawable(rippleDrawable, rect.left, rect.top, rect.right, rect.bottom);
        AtomicInteger atomicInteger = ViewSupport.nextGeneratedId;
        // The inset wrapper pulls the drawn area in from the view's edges by the stored insets.
        ViewSupport.BackgroundAccess.setBackground(textView, insetDrawable);
    }
}
