/*
 * Draws a fixed-size square focus frame: a green 3-pixel stroked rectangle inset from the edges,
 * plus a short tick at the midpoint of each side. The size passed to the constructor sets both the
 * measured dimensions and the geometry that onMeasure computes. onDraw then reads that geometry.
 */
package com.ixdevo.mach.android.widget.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class FocusFrameView extends View {
    private int size;

    private int centerX;
    private int centerY;
    private int halfSize;

    private Paint paint;

    /**
     * Private, so every instance has to come through the sized constructor, which is the only
     * place the paint is created.
     */
    private FocusFrameView(Context c) {
        super(c);
    }

    public FocusFrameView(Context c, int size) {
        super(c);
        this.size = size;
        paint = new Paint();
        paint.setAntiAlias(true); //抗锯齿  无论字体大小都显示出真实字形，饭正有损失性能
        paint.setDither(true);    //防抖动  递进显示过程
        paint.setColor(0xff00cc00); //颜色
        paint.setStrokeWidth(3f); //粗细
        paint.setStyle(Paint.Style.STROKE); //空心
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = (int) (size / 2f);
        centerY = (int) (size / 2f);
        // The rectangle is inset two pixels inside half the size. For example, size 100 gives
        // center 50 and halfSize 48, so the rectangle spans 2 to 98 on each axis.
        halfSize = (int) (size / 2f) - 2;
        // The parent's measure specs are ignored; the view is always size by size.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(centerX - halfSize, centerY - halfSize, centerX
                + halfSize, centerY + halfSize, paint);


        //四条边中点的短刻度线
        canvas.drawLine(2, getHeight()/2, size/10, getHeight()/2, paint);
        // The left tick runs from x = 2 to x = size/10. This right tick mirrors it, so size 100
        // draws it from 98 to 90.
        canvas.drawLine(getWidth()-2, getHeight()/2, getWidth()-size/10, getHeight()/2, paint);

        canvas.drawLine(getWidth()/2, 2, getWidth()/2, size/10, paint);
        canvas.drawLine(getWidth()/2, getHeight()-2, getWidth()/2, getHeight()-size/10, paint);

    }


}
