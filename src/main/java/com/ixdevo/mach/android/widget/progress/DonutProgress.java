/*
 * Circular progress view that draws a light grey full ring, then a blue arc starting at the top
 * and running clockwise for the clamped progress value.
 */
package com.ixdevo.mach.android.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度条，进度 0–100
 */
public class DonutProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        // Clamps the value, e.g. 150 becomes 100 and -5 becomes 0. invalidate schedules a redraw
        // with the new value.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side, and the oval is inset by half a stroke so the
        // ring is not clipped. For 200×200 this gives stroke 20 and an oval spanning 10..190.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(0xff3399ff);
        // -90 degrees is twelve o'clock. Progress 25 sweeps 90 degrees, a quarter of the ring.
        canvas.drawArc(bounds, -90, progress * 360f / 100, false, paint);
    }
}
