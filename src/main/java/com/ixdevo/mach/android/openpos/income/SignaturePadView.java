/*
 * Strokes are kept in an offscreen bitmap. onDraw paints that bitmap and then the stroke in
 * progress. The bitmap and canvas exist only after init with a non-zero size, or are created on
 * the first touch. signed records whether anything has been drawn or loaded, and
 * getSignatureBitmap returns an image only when it is set.
 */
package com.ixdevo.mach.android.openpos.income;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名板：手指在板上写，笔迹画在与板同大的图上；init 在板的大小确定后建图，
 * clear 清空，setDefaultBitmap 以给出的图为底（null 为空白），getSignatureBitmap 取签名图片。
 */
public class SignaturePadView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas canvas;
    /**
     * Set by touch strokes or a default image; only clear sets it back to false.
     */
    private boolean signed;
    /**
     * The previous touch point, used as the curve's control point on the next move.
     */
    private float lastX, lastY;

    public SignaturePadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** 按板的大小建画布（大小为 0 时不建） */
    public void init(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    public void clear() {
        path.reset();
        signed = false;
        if (bitmap != null) {
            bitmap.eraseColor(Color.WHITE);
        }
        invalidate();
    }

    /** 以给出的图为底，null 时为空白 */
    public void setDefaultBitmap(Bitmap defaultBitmap) {
        clear();
        if (defaultBitmap != null && canvas != null) {
            // The default image is stretched to the pad's size and counts as a signature. Because
            // init sets canvas and bitmap together, a non-null canvas means bitmap is non-null
            // too.
            canvas.drawBitmap(Bitmap.createScaledBitmap(defaultBitmap, bitmap.getWidth(), bitmap.getHeight(), true),
                    0, 0, null);
            signed = true;
        }
        invalidate();
    }

    public boolean isSigned() {
        return signed;
    }

    /** 签名图片；还没有签名时为 null */
    public Bitmap getSignatureBitmap() {
        if (!signed || bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canvas == null) {
            // On a first touch before init, the canvas is built from the current view size and
            // painted white.
            init(getWidth(), getHeight());
            clear();
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // The curve ends at the midpoint of the last and current points. Example: last
                // (10,10), now (20,30) gives control (10,10) and end (15,20), which smooths the
                // line. The growing path is redrawn into the bitmap on each move.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                canvas.drawPath(path, paint);
                signed = true;
                break;
            case MotionEvent.ACTION_UP:
                // The stroke ends at the finger's final position. The path is reset so onDraw no
                // longer draws it separately.
                path.lineTo(x, y);
                canvas.drawPath(path, paint);
                path.reset();
                signed = true;
                break;
            default:
                // Other actions, such as cancel, are not consumed, and lastX and lastY keep their
                // old values.
                return false;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (bitmap != null) {
            c.drawBitmap(bitmap, 0, 0, null);
        }
        // The path drawn here is also in the bitmap, because each move already copied it there.
        c.drawPath(path, paint);
    }
}
