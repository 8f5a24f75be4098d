/*
 * Shows one bitmap as a movable sticker drawn through a Matrix, with four control icons on its
 * transformed corners for delete, rotate-and-scale, mirror and bring-to-front. onDraw maps the
 * corners through the matrix and moves the four hit rectangles onto them. onTouchEvent tests those
 * rectangles on ACTION_DOWN to pick a mode, and ACTION_MOVE applies that mode to the matrix, so
 * hits use positions from the last draw. setBitmap or setImageResource must run first, since it
 * sets the scale limits and icons that the touch and draw code read.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import dotcom.creativephotoposter.R;

public class TextStickerView extends ImageView{

    /**
     * The view never removes itself on delete; onDelete must do that. onTouched fires for every
     * accepted event, moves included.
     */
    public interface TextStickerOperationListener {
        void onDelete();

        void onTouched(TextStickerView stickerView);

        void onBringToFront(TextStickerView stickerView);
    }

    private Matrix matrix;

    private Paint paint;
    private Bitmap bitmap;
    private Bitmap deleteIcon;
    private Bitmap resizeIcon;
    private Bitmap flipIcon;
    private Bitmap topIcon;
    private Rect deleteRect, resizeRect, flipRect, topRect;
    private PointF center = new PointF();
    /**
     * Half the bitmap's diagonal: a 300x400 bitmap gives 500 / 2 = 250. Rotate-scaling measures
     * finger distance against it, so the ratio is the sticker's scale.
     */
    private double diagonal;



    /**
     * When false, onDraw hides the outline and icons, but the hit rectangles are still updated, so
     * the controls keep responding to touches.
     */
    private boolean inEdit = true;

    private int deleteWidth,deleteHeight,resizeWidth,resizeHeight,flipWidth,flipHeight, topWidth,topHeight;

    private TextStickerOperationListener operationListener;
    private DisplayMetrics displayMetrics;

    public TextStickerView(Context context) {
        super(context);
        init();
    }

    private boolean pinching =false;
    private float startPinchDistance;
    private final float minPinchDistance=20;
    private final float scaleSensitivity=.09f;

    private void init() {

        matrix = new Matrix();
        deleteRect = new Rect();
        resizeRect = new Rect();
        flipRect= new Rect();
        topRect=new Rect();

        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.black));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

        // Screen size, not the view's size, is the pivot for the initial scale and the reference
        // for the scale limits.
        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

    }

    private int screenWidth,screenHeight;

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {

            // Each corner is (f[0]*bx + f[1]*by + f[2], f[3]*bx + f[4]*by + f[5]) for bitmap point
            // (bx, by): 1 is top-left, 2 top-right, 3 bottom-left, 4 bottom-right. For example, a
            // 0.8 scale with translation (108, 192) puts corner 2 of a 540 px wide bitmap at (540,
            // 192).
            float[] f = new float[9];
            matrix.getValues(f);
            float x1 = (f[0] * 0 + f[1] * 0 + f[2]);
            float y1 = (f[3] * 0 + f[4] * 0 + f[5]);
            float x2 = (f[0] * bitmap.getWidth() + f[1] * 0 + f[2]);
            float y2 = (f[3] * bitmap.getWidth() + f[4] * 0 + f[5]);
            float x3 = (f[0] * 0 + f[1] * bitmap.getHeight() + f[2]);
            float y3 = (f[3] * 0 + f[4] * bitmap.getHeight() + f[5]);
            float x4 = (f[0] * bitmap.getWidth() + f[1] * bitmap.getHeight() + f[2]);
            float y4 = (f[3] * bitmap.getWidth() + f[4] * bitmap.getHeight() + f[5]);

            canvas.save();
            canvas.drawBitmap(bitmap, matrix, null);

            // Delete is centred on the top-right corner, resize on the bottom-right, topRect on
            // the top-left and flipRect on the bottom-left.
            deleteRect.left = (int) (x2 - deleteWidth / 2);
            deleteRect.right = (int) (x2 + deleteWidth / 2);
            deleteRect.top = (int) (y2 - deleteHeight / 2);
            deleteRect.bottom = (int) (y2 + deleteHeight / 2);

            resizeRect.left = (int) (x4 - resizeWidth / 2);
            resizeRect.right = (int) (x4 + resizeWidth / 2);
            resizeRect.top = (int) (y4 - resizeHeight / 2);
            resizeRect.bottom = (int) (y4 + resizeHeight / 2);

            topRect.left = (int) (x1 - flipWidth / 2);
            topRect.right = (int) (x1 + flipWidth / 2);
            topRect.top = (int) (y1 - flipHeight / 2);
            topRect.bottom = (int) (y1 + flipHeight / 2);

            flipRect.left = (int) (x3- topWidth / 2);
            flipRect.right = (int) (x3 + topWidth / 2);
            flipRect.top = (int) (y3 - topHeight / 2);
            flipRect.bottom = (int) (y3 + topHeight / 2);

            if (inEdit) {
                canvas.drawLine(x1, y1, x2, y2, paint);
                canvas.drawLine(x2, y2, x4, y4, paint);
                canvas.drawLine(x3, y3, x4, y4, paint);
                canvas.drawLine(x3, y3, x1, y1, paint);

                canvas.drawBitmap(deleteIcon, null, deleteRect, null);
                canvas.drawBitmap(resizeIcon, null, resizeRect, null);

                canvas.drawBitmap(flipIcon, null, flipRect, null);
                canvas.drawBitmap(topIcon, null, topRect, null);
            }
            canvas.restore();
        }
    }

    @Override
    public void setImageResource(int resId) {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);
        setBitmap(bmp);
    }

    private float minScale=0.2f,maxScale=2.6f;

    /**
     * Drops earlier transforms, records the unscaled width for pinch limits, and starts at 0.8
     * scale about the screen centre. On a 1080x1920 screen the pivot is (540, 960), which puts the
     * top-left corner at (108, 192).
     */
    public void setBitmap(Bitmap bitmap) {
        matrix.reset();
        this.bitmap = bitmap;
        computeDiagonal();
        loadIcons();
        float wid = this.bitmap.getWidth();
        float hgt = this.bitmap.getHeight();
        baseWidth=wid;
        float scale = (minScale + maxScale) / 2;
        matrix.postScale(0.8f, 0.8f, screenWidth / 2, screenHeight / 2);
        invalidate();
    }

    private void computeDiagonal() {
        diagonal = Math.hypot(bitmap.getWidth(), bitmap.getHeight()) / 2;
    }

    /**
     * Limits come from the bitmap's longer side against the screen width. For a 1080 px screen and
     * a 540x300 bitmap, screenWidth/8 is 135 by integer division, so minScale = 135/540 = 0.25 and
     * maxScale = 1080/540 = 2.0. A side of 135 px or less gives minScale 1, and a side wider than
     * the screen gives maxScale 1.
     */
    private void loadIcons() {

        if(bitmap.getWidth()>=bitmap.getHeight())
        {
            if((screenWidth/8)<bitmap.getWidth())

                minScale = (screenWidth/8) * 1.0f / bitmap.getWidth();

            else
                minScale=1.0f;

            if(( bitmap.getWidth())>screenWidth)
                maxScale = 1.0f;
            else
                maxScale= screenWidth * 1.0f / bitmap.getWidth();

        }
        else
        {
            if((screenWidth/8)<bitmap.getHeight())

                minScale = (screenWidth/8) * 1.0f / bitmap.getHeight();
            else
                minScale=1.0f;

            if(( bitmap.getHeight())>screenWidth)
                maxScale = 1.0f;
            else
                maxScale= screenWidth * 1.0f / bitmap.getHeight();

        }

        topIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_top_enable);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_delete);
        flipIcon =  BitmapFactory.decodeResource(getResources(), R.mipmap.icon_flip);
        resizeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_resize);

        // Icons are drawn at 70% of their decoded size, truncated, so a 60 px icon is drawn at 42
        // px.
        deleteWidth = (int) ( 0.7f * deleteIcon.getWidth() );
        deleteHeight = (int) ( 0.7f * deleteIcon.getHeight() );
        resizeWidth = (int) ( 0.7f * resizeIcon.getWidth());
        resizeHeight = (int) ( 0.7f * resizeIcon.getHeight());
        flipWidth = (int) ( 0.7f * flipIcon.getWidth() );
        flipHeight = (int) ( 0.7f * flipIcon.getHeight() );
        topWidth = (int) ( 0.7f * topIcon.getWidth() );
        topHeight = (int) ( 0.7f * topIcon.getHeight() );

    }

    private boolean rotating = false,dragging;
    private float startAngle;
    private float lastRadius;
    private float lastX, lastY;
    private float baseWidth=0;
    private boolean flipped=false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // False only when ACTION_DOWN misses every control and the image. Android then withholds
        // the rest of that gesture, so such touches reach views beneath.
        boolean validTouch = true;
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN: {
                // This order settles overlaps: delete first, then the widened resize area, flip,
                // bring-to-front, and last the image body.
                if (isInsideRect(event, deleteRect)) {
                    if (operationListener != null) {
                        operationListener.onDelete();
                    }
                } else if (isNearResizeIcon(event)) {
                    rotating = true;
                    startAngle = getRotationAngle(event);
                    updateCenter(event);
                    lastRadius = getDistanceFromCenter(event);

                } else if(isInsideRect(event,flipRect)) {
                    PointF pointF=new PointF();
                    computeCenter(pointF);
                    matrix.postScale(-1,1, pointF.x,
                            pointF.y);
                     flipped = !flipped;
                     invalidate();
                } else if(isInsideRect(event,topRect)){
                    bringToFront();
                    if (operationListener != null) {
                        operationListener.onBringToFront(this);
                    }
                } else if(isInsideImage(event)) {
                    dragging = true;
                    lastX = event.getX(0);
                    lastY = event.getY(0);
                }
                else {
                    validTouch = false;
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {

                if (pinching) {
                    float newDist = getPinchDistance(event);
                    float scale;
                    if (newDist == 0 || newDist<minPinchDistance) {
                        scale = 1;
                    } else {
                        // startPinchDistance is fixed for the gesture, so each move applies this
                        // factor again. Start 200 px and now 300 px gives 1 + 0.5 * 0.09 = 1.045
                        // per event. Under 20 px, or anything other than exactly two pointers,
                        // gives 1.
                        scale = 1 + (newDist/startPinchDistance -1) * scaleSensitivity;
                    }
                    // The x-gap between the bottom-corner rectangles from the last draw stands for
                    // the drawn width. For example, 432 px times 1.045 over a 540 px baseWidth
                    // gives about 0.84.
                    float targetWidth=Math.abs(flipRect.left-resizeRect.left)*scale;
                    float newScale=targetWidth/baseWidth;
                    // Only scaling past a limit is blocked, so a sticker at a limit can still
                    // scale back.
                    if ( (newScale<= minScale&&scale<1) || (newScale>=maxScale&&scale>1)){ // keep scale within limits
                        scale=1;
                    } else {
                        this.lastRadius = getDistanceFromCenter(event);
                    }
                    matrix.postScale(scale, scale, center.x, center.y);
                    invalidate();

                }
                else if (rotating) {
                    float rotation = getRotationAngle(event);
                    // Turns by twice the change in corner-to-finger angle, so 30 to 35 degrees
                    // turns 10. A wrap from 179 to -179 gives -716, which is the same turn as the
                    // intended 4.
                    matrix.postRotate(2 * (rotation - startAngle), center.x, center.y);
                    // Re-read after rotating, since the corner the angle is measured from has just
                    // moved.
                    startAngle = getRotationAngle(event);

                    float newDist = getDistanceFromCenter(event);
                    // Scale is relative to the last accepted radius, so 200 px to 220 px gives
                    // 1.1.
                    float scale = newDist / lastRadius;

                    // At a limit, the mode ends once the finger leaves the widened resize area.
                    if ( (getDistanceFromCenter(event) / diagonal <=minScale && scale<1) || (getDistanceFromCenter(event) / diagonal >= maxScale && scale>1)){ // keep scale within limits
                        scale = 1;
                        if (isNearResizeIcon(event)) {

                        } else {
                            rotating=false;
                        }
                    } else {
                        this.lastRadius = getDistanceFromCenter(event);
                    }
                    matrix.postScale(scale, scale, center.x, center.y);
                    invalidate();

                }
                else if(dragging) {
                    // Follows only the first pointer, moving by its change since the previous
                    // event.
                    float x = event.getX(0);
                    float y = event.getY(0);
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                break;
            }
            // A second finger ends drag and rotate. Pinching starts only if exactly two fingers
            // are more than 20 px apart.
            case MotionEvent.ACTION_POINTER_DOWN:
            {
                if(getPinchDistance(event)>minPinchDistance){
                   startPinchDistance=getPinchDistance(event);
                    pinching=true;
                    updateCenter(event);
                } else {
                    pinching =false;
                }
                dragging = false;
                rotating = false;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:{
                rotating = false;
                dragging = false;
                pinching =false;
                break;
            }
        }
        if (validTouch) {
            if (operationListener != null) {
                operationListener.onTouched(this);
            }
        }
        return validTouch;
    }

    /**
     * Corners go to isPointInQuad in perimeter order (top-left, top-right, bottom-right,
     * bottom-left). With no bitmap or a zero-sized one, all but the first collapse to (0, 0).
     */
    private boolean isInsideImage(MotionEvent event){

        float[] f = new float[9];
        matrix.getValues(f);
        float x1 = (f[0] * 0 + f[1] * 0 + f[2]);
        float y1 = (f[3] * 0 + f[4] * 0 + f[5]);
        float x2 = (bitmap==null||bitmap.getWidth()==0||bitmap.getHeight()==0)?0:(f[0] * bitmap.getWidth() + f[1] * 0 + f[2]);
        float y2 = (bitmap==null||bitmap.getWidth()==0||bitmap.getHeight()==0)?0:(f[3] * bitmap.getWidth() + f[4] * 0 + f[5]);
        float x3 = (bitmap==null||bitmap.getWidth()==0||bitmap.getHeight()==0)?0:(f[0] * 0 + f[1] * bitmap.getHeight() + f[2]);
        float y3 = (bitmap==null||bitmap.getWidth()==0||bitmap.getHeight()==0)?0:(f[3] * 0 + f[4] * bitmap.getHeight() + f[5]);
        float x4 = (bitmap==null||bitmap.getWidth()==0||bitmap.getHeight()==0)?0:(f[0] * bitmap.getWidth() + f[1] * bitmap.getHeight() + f[2]);
        float y4 = (bitmap==null||bitmap.getWidth()==0||bitmap.getHeight()==0)?0:(f[3] * bitmap.getWidth() + f[4] * bitmap.getHeight() + f[5]);

        float[] xar= {x1,x2,x4,x3};
        float[] yar = {y1,y2,y4,y3};

        return isPointInQuad(xar,yar, event.getX(0),event.getY(0));
    }

    // check if point in quad
    private boolean isPointInQuad(float[] xar, float[] yar, float x , float y) {

        //Side side1 side2 side3 side4
        double s1 = Math.hypot(xar[0] - xar[1], yar[0] - yar[1]);
        double s2 = Math.hypot(xar[1] - xar[2], yar[1] - yar[2]);
        double s3 = Math.hypot(xar[3] - xar[2], yar[3] - yar[2]);
        double s4 = Math.hypot(xar[0] - xar[3], yar[0] - yar[3]);

        //Distances from the point to each corner
        double diag1 = Math.hypot(x - xar[0], y - yar[0]);
        double diag2 = Math.hypot(x - xar[1], y - yar[1]);
        double diag3 = Math.hypot(x - xar[2], y - yar[2]);
        double diag4 = Math.hypot(x - xar[3], y - yar[3]);

        //Heron's Formula triangle1,2,3 & 4
        double p = (s1 + diag1 + diag2)/2;
        // Heron's formula gives the area of the triangle between the point and one side, from that
        // side's length and the point's distances to its two corners.
        double triangle1 = Math.sqrt(p * (p - s1) * (p - diag1) * (p - diag2));

        p = (s2 + diag2 + diag3)/2;
        double triangle2 = Math.sqrt(p * (p - s2) * (p - diag2) * (p - diag3));

        p = (s3+ diag3 + diag4)/2;
        double triangle3 = Math.sqrt(p * (p - s3) * (p - diag3) * (p - diag4));

        p = (s4+ diag4 + diag1)/2;
        double triangle4 = Math.sqrt(p * (p - s4) * (p - diag4) * (p - diag1));


        //Area Rectangle
        double triangleTot = (s1 * s2);

        // Inside the quad the four triangles tile it, so their areas sum to its area; outside, the
        // sum is larger. s1 * s2 is that area because translate, rotate, uniform scale and mirror
        // keep it a rectangle. For a 100x100 square and its centre, four 2500 triangles match
        // 10000.
        double triangles = triangle1 + triangle2 + triangle3 + triangle4;

        // A 0.5 square-pixel tolerance absorbs rounding, so points on an edge count as inside.
        if(Math.abs (triangleTot-triangles) < 0.5) {
            return true;
        }

        return false;

    }
    private boolean isInsideRect(MotionEvent event, Rect rect) {
        int left = rect.left;
        int right = rect.right;
        int top = rect.top;
        int bottom = rect.bottom;
        return event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top && event.getY(0) <= bottom;
    }

    private boolean isNearResizeIcon(MotionEvent event) {
        int left = resizeRect.left - 20;
        int right = resizeRect.right + 20;
        int top = resizeRect.top - 20;
        int bottom = resizeRect.bottom + 20;
        return event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top && event.getY(0) <= bottom;
    }


    /**
     * The rotate and pinch centre is the midpoint of the top-left corner and the first finger, not
     * the bitmap's centre.
     */
    private void updateCenter(MotionEvent event) {
        float[] f = new float[9];
        matrix.getValues(f);
        float x1 = (f[0] * 0 + f[1] * 0 + f[2]);
        float y1 = (f[3] * 0 + f[4] * 0 + f[5]);
        float cX = (x1 + event.getX(0));
        float cY = (y1 + event.getY(0));
        center.set(cX / 2, cY / 2);

    }

    /**
     * The midpoint of the top-left and bottom-right corners is the bitmap's centre under any
     * affine matrix.
     */
    private void computeCenter(PointF pF) {
        float[] f = new float[9];
        matrix.getValues(f);
        float x1 = (f[0] * 0 + f[1] * 0 + f[2]);
        float y1 = (f[3] * 0 + f[4] * 0 + f[5]);
        float x4 = (f[0] * bitmap.getWidth() + f[1] * bitmap.getHeight() + f[2]);
        float y4 = (f[3] * bitmap.getWidth() + f[4] * bitmap.getHeight() + f[5]);
        pF.set((x1 + x4) / 2, (y1 + y4) / 2);


    }

    /**
     * atan2 gives -180 to 180 degrees. With view y growing downward, rising angles turn clockwise
     * on screen.
     */
    private float getRotationAngle(MotionEvent event) {
        float[] f = new float[9];
        matrix.getValues(f);
        float x1 = (f[0] * 0 + f[1] * 0 + f[2]);
        float y1 = (f[3] * 0 + f[4] * 0 + f[5]);
        double diffY = event.getY(0) - y1;
        double diffX = event.getX(0) - x1;
        return (float) Math.toDegrees(Math.atan2(diffY, diffX));
    }

    private float getDistanceFromCenter(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - center.x, event.getY(0) - center.y);
    }

    private float getPinchDistance(MotionEvent event){
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }
        return 0;
    }


    public void setOperationListener(TextStickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean isInEdit) {
        inEdit = isInEdit;
        invalidate();
    }

}
