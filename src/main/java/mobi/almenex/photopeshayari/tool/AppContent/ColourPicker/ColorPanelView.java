/*
 * Draws a swatch of one color as a square or a circle, with a border, a checkered backdrop behind
 * translucent colors and, in circle mode, an optional half-and-half preview. XML attributes fix
 * the shape, the preview flag and the border color at construction. onSizeChanged then computes
 * the rectangles that onDraw uses, and the setters only store a value and redraw. The color
 * survives state saving through a Bundle, and showColorToast displays it as hex near the view.
 */
package mobi.almenex.photopeshayari.tool.AppContent.ColourPicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.util.Locale;

import rat.photo.peshayarilikhe.R;

public class ColorPanelView
        extends View {
    private Paint alphaPaint;
    private Paint borderPaint;
    private int borderWidth;
    private Rect colorRect;
    private Paint colorPaint;
    private RectF circleBounds = new RectF();
    private Drawable alphaPatternDrawable;
    private Paint previewPaint;
    private Rect panelRect;
    private boolean showPreview;
    /**
     * This value marks "no border color given", and initAttributes compares against it to decide
     * whether to fall back to a theme color.
     */
    private int borderColor = -9539986;
    private int color = Color.BLACK;
    /**
     * Shape codes, as used by onDraw and onMeasure: 0 is a square and 1 is a circle. Any other
     * value draws nothing and uses default measuring.
     */
    private int shape;

    public ColorPanelView(Context context) {
        this(context, null);
    }

    public ColorPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.ColorPanelView);
        this.shape = typedArray.getInt(R.styleable.ColorPanelView_cpv_colorShape, 1);
        this.showPreview = typedArray.getBoolean(R.styleable.ColorPanelView_cpv_showPreview, false);
        // The preview is drawn only as two half circles, so asking for it with a non-circle shape
        // throws during inflation.
        if (this.showPreview && this.shape != 1) {
            throw new IllegalStateException("Color preview is only available in circle mode");
        } else {
            this.borderColor = typedArray.getColor(R.styleable.ColorPanelView_cpv_borderColor, -9539986);
            typedArray.recycle();
            // If the attribute is absent or equals the marker, textColorSecondary is read instead.
            // If that cannot be resolved, the marker value stays in place.
            if (this.borderColor == -9539986) {
                TypedValue typedValue = new TypedValue();
                int[] themeAttrs = new int[]{android.R.attr.textColorSecondary};
                typedArray = context.obtainStyledAttributes(typedValue.data, themeAttrs);
                this.borderColor = typedArray.getColor(0, this.borderColor);
                typedArray.recycle();
            }

            // The border is one density-independent pixel converted to pixels. onDraw draws
            // borders only when it is above zero, and the inner bounds are inset by it.
            this.borderWidth = DrawingUtils.dpToPx(context, 1.0F);
            this.borderPaint = new Paint();
            this.borderPaint.setAntiAlias(true);
            this.colorPaint = new Paint();
            this.colorPaint.setAntiAlias(true);
            if (this.showPreview) {
                this.previewPaint = new Paint();
            }

            // In circle mode, translucent colors sit over a repeating shader tiled from the
            // checker bitmap. Square mode uses AlphaPatternDrawable instead, created in
            // initSquareBounds.
            if (this.shape == 1) {
                BitmapDrawable alphaDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.cpv_alpha);
                Bitmap alphaBitmap = alphaDrawable.getBitmap();
                this.alphaPaint = new Paint();
                this.alphaPaint.setAntiAlias(true);
                BitmapShader shader = new BitmapShader(alphaBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                this.alphaPaint.setShader(shader);
            }

        }
    }

    private void initCircleBounds() {
        // The bounds are inset by borderWidth on every side. For example, a 100 by 100 panel with
        // a 3 px border gives a circle box from 3 to 97.
        int left = this.panelRect.left + this.borderWidth;
        int top = this.panelRect.top + this.borderWidth;
        int bottom = this.panelRect.bottom - this.borderWidth;
        int right = this.panelRect.right - this.borderWidth;
        this.circleBounds = new RectF(left, top, right, bottom);
    }

    private void initSquareBounds() {
        int left = this.panelRect.left + this.borderWidth;
        int top = this.panelRect.top + this.borderWidth;
        int bottom = this.panelRect.bottom - this.borderWidth;
        int right = this.panelRect.right - this.borderWidth;
        this.colorRect = new Rect(left, top, right, bottom);
        // The pattern drawable is rebuilt on every size change and fitted to the inner rectangle,
        // so it never covers the border ring.
        this.alphaPatternDrawable = new AlphaPatternDrawable(DrawingUtils.dpToPx(this.getContext(), 4.0F));
        this.alphaPatternDrawable
                .setBounds(this.colorRect.left, this.colorRect.top,
                        this.colorRect.right, this.colorRect.bottom);
    }

    public void showColorToast() {
        int[] location = new int[2];
        Rect displayFrame = new Rect();
        this.getLocationOnScreen(location);
        this.getWindowVisibleDisplayFrame(displayFrame);
        Context context = this.getContext();
        int width = this.getWidth();
        int height = this.getHeight();
        int centerY = location[1] + height / 2;
        int referenceX = location[0] + width / 2;
        // In a left-to-right layout, referenceX is measured from the right edge. For example, a
        // screen 1080 wide with the center at 200 gives 880.
        if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_LTR) {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            referenceX = screenWidth - referenceX;
        }

        String hex;
        // A translucent color keeps its alpha digits, so 0x80FF0000 shows as #80FF0000. An opaque
        // color is masked to 24 bits and padded to six digits, so opaque red shows as #FF0000.
        if (Color.alpha(this.color) != 255) {
            hex = Integer.toHexString(this.color);
        } else {
            int rgb = this.color & 16777215;
            hex = String.format("%06X", rgb);
        }

        Toast toast = Toast
                .makeText(context, "#" + hex.toUpperCase(Locale.ENGLISH), Toast.LENGTH_SHORT);
        // If the view's vertical center lies within the visible frame's height, the toast goes at
        // the top end, just below the view. Otherwise it sits at the bottom center, raised by the
        // view's height.
        if (centerY < displayFrame.height()) {
            toast.setGravity(Gravity.TOP | Gravity.END, referenceX, location[1] + height - displayFrame.top);
        } else {
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
        }

        toast.show();
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public int getColor() {
        return this.color;
    }

    public int getShape() {
        return this.shape;
    }

    protected void onDraw(Canvas canvas) {
        this.borderPaint.setColor(this.borderColor);
        this.colorPaint.setColor(this.color);
        // Square mode fills panelRect with the border color and then paints the pattern and color
        // over the inset colorRect, so the border appears as the strip left between the two. Both
        // rectangles come from onSizeChanged.
        if (this.shape == 0) {
            if (this.borderWidth > 0) {
                canvas.drawRect(this.panelRect, this.borderPaint);
            }

            if (this.alphaPatternDrawable != null) {
                this.alphaPatternDrawable.draw(canvas);
            }

            canvas.drawRect(this.colorRect, this.colorPaint);
        } else if (this.shape == 1) {
            // The radius is half the measured width, which onMeasure makes equal to the height in
            // circle mode.
            int radius = this.getMeasuredWidth() / 2;
            if (this.borderWidth > 0) {
                canvas.drawCircle(this.getMeasuredWidth() / 2,
                        this.getMeasuredHeight() / 2, radius, this.borderPaint);
            }

            // The checker backdrop is painted only when the color is translucent.
            if (Color.alpha(this.color) < 255) {
                canvas.drawCircle(this.getMeasuredWidth() / 2,
                        this.getMeasuredHeight() / 2, radius - this.borderWidth,
                        this.alphaPaint);
            }

            if (this.showPreview) {
                // Angles start at three o'clock and run clockwise, so the first arc covers the
                // left half with previewPaint and the second covers the right half with the
                // current color.
                canvas.drawArc(this.circleBounds, 90.0F, 180.0F, true, this.previewPaint);
                canvas.drawArc(this.circleBounds, 270.0F, 180.0F, true, this.colorPaint);
            } else {
                canvas.drawCircle(this.getMeasuredWidth() / 2,
                        this.getMeasuredHeight() / 2, radius - this.borderWidth,
                        this.colorPaint);
            }

        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.shape == 0) {
            // Square mode takes the spec sizes as given, whatever their modes.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            this.setMeasuredDimension(width, height);
        } else if (this.shape == 1) {
            // Circle panels are square, sized by the width spec
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            int width = this.getMeasuredWidth();
            int height = this.getMeasuredWidth();
            this.setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle written by onSaveInstanceState is unpacked, and the nested parent state
        // goes to super. The keys "color" and "instanceState" must match in both methods.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            this.color = bundle.getInt("color");
            state = bundle.getParcelable("instanceState");
        }

        super.onRestoreInstanceState(state);
    }

    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        Parcelable superState = super.onSaveInstanceState();
        bundle.putParcelable("instanceState", superState);
        bundle.putInt("color", this.color);
        return bundle;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A circle without preview needs no stored bounds, because onDraw works from the measured
        // size.
        if (this.shape == 0 || this.showPreview) {
            this.panelRect = new Rect();
            this.panelRect.left = this.getPaddingLeft();
            this.panelRect.right = w - this.getPaddingRight();
            this.panelRect.top = this.getPaddingTop();
            this.panelRect.bottom = h - this.getPaddingBottom();
            if (this.showPreview) {
                this.initCircleBounds();
            } else {
                this.initSquareBounds();
            }
        }

    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        this.invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        this.invalidate();
    }

    public void setShape(int shape) {
        // The shape is only stored and redrawn here. Square-mode bounds are computed in
        // onSizeChanged, not by this setter.
        this.shape = shape;
        this.invalidate();
    }
}
