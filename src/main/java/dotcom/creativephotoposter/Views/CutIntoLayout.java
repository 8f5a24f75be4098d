/*
 * Composites a single child view with a mask drawable and draws the result in place of the child.
 * Measuring allocates an offscreen ARGB bitmap the size of the view and sizes the mask to it. Each
 * layout pass snapshots the child into a bitmap, records its offset and hides the child. Drawing
 * clears the offscreen bitmap, paints the mask, blends the snapshot over it and copies the result
 * onto the view's canvas. The offscreen canvas and both bitmaps are shared across these callbacks
 * and released on detach.
 */
package dotcom.creativephotoposter.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import dotcom.creativephotoposter.R;

/**
 * The layout with an image as a mask so that the mask image will be imposed upon the children
 * of this viewgroup.
 *
 * Must be a fixed size. This viewgroup may have at most a single child.
 */
public class CutIntoLayout extends FrameLayout {

    private Drawable mask;
    private final RectF bounds = new RectF();
    /**
     * XOR keeps pixels where only one of mask or child is opaque; where both are opaque the result
     * is transparent, so the child cuts holes into the mask.
     */
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG) {{
        setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
    }};
    private Bitmap childBitmap;
    private Bitmap maskedBitmap;
    /**
     * The child's position inside this layout when the snapshot was taken, used as the offset when
     * blending the snapshot.
     */
    private int childLeft, childTop;
    private Canvas maskCanvas = new Canvas();

    public CutIntoLayout(Context context) {
        this(context, null);
    }

    public CutIntoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutIntoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setLayerType(this, View.LAYER_TYPE_SOFTWARE, null);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CutIntoLayout);
        try {
            // index 0 is the mask attribute
            setMask(typedArray.getDrawable(0));
        } finally {
            typedArray.recycle();
        }
    }

    public Drawable getMask() {
        return mask;
    }

    public void setMask(Drawable mask) {
        this.mask = mask;
        // Layout is requested so onMeasure applies the new mask's bounds and onLayout retakes the
        // snapshot.
        requestLayout();
    }

    //region Overides
    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        bounds.set(0f, 0f, getMeasuredWidth(), getMeasuredHeight());
        // A new bitmap is made on every measure pass, and createBitmap throws on a zero width or
        // height, which is why the layout must have a fixed, non-zero size.
        maskedBitmap = Bitmap.createBitmap(
                (int) bounds.width(),
                (int) bounds.height(), Bitmap.Config.ARGB_8888);
        maskCanvas.setBitmap(maskedBitmap);
        if (mask != null) {
            mask.setBounds(0, 0, (int) bounds.width(), (int) bounds.height());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mask != null && childBitmap != null) {
            // Cleared first because the offscreen bitmap still holds the previous frame, which
            // would otherwise mix into this one.
            maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            mask.draw(maskCanvas);
            maskCanvas.drawBitmap(childBitmap, childLeft, childTop, maskPaint);
            canvas.drawBitmap(maskedBitmap, 0, 0, null);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (getChildCount() > 1) {
            throw new IllegalArgumentException(getResources().getString(R.string.child_exception));
        }

        View child = getChildAt(0);         //there only one child
        if (child == null) {
            return;
        }
        // Made visible again because the previous pass left it GONE, and its cache must be rebuilt
        // from its current content.
        child.setVisibility(VISIBLE);
        child.setDrawingCacheEnabled(true);
        child.buildDrawingCache();
        Bitmap temp = child.getDrawingCache();

        // A null cache keeps the old snapshot and leaves the child visible.
        if (temp != null) {
            childBitmap = Bitmap.createBitmap(temp);
            temp.recycle();
            childLeft = child.getLeft();
            childTop = child.getTop();
            child.setDrawingCacheEnabled(false);
            // Hidden so that only the masked copy drawn in onDraw appears, not the child itself.
            child.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both bitmaps are recycled and nulled, so onDraw skips compositing until a new measure
        // and layout provide fresh ones.
        if (childBitmap != null) {
            childBitmap.recycle();
        }
        childBitmap = null;
        maskCanvas.setBitmap(null);
        if (maskedBitmap != null) {
            maskedBitmap.recycle();
        }
        maskedBitmap = null;
    }


    //endregion


}
