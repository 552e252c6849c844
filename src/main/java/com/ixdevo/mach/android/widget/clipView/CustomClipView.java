/*
 * Overlay view that darkens everything outside a centered crop rectangle and outlines that
 * rectangle. getClipRect derives the rectangle from the view size and from static fields that are
 * shared by all instances and set before the view is used; onDraw calls it on every draw, so a
 * change to those fields shows on the next redraw.
 */
package com.ixdevo.mach.android.widget.clipView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 裁剪框：盖在图片上，框外变暗，框内就是要裁下的区域。框的大小由打开裁剪页前设好的静态字段决定：
 * useDefaultRect 为 true 时用居中的正方形，否则按 clipWidth:clipHeight 的比例尽量撑满；
 * isLand 为 true 时宽高对调（横拍的图）。isFromCamera 记录图片来自拍照还是相册。
 */
public class CustomClipView extends View {

    /**
     * Parts of the aspect ratio; zero or a negative value in either falls back to a square.
     */
    public static double clipWidth = 0;
    public static double clipHeight = 0;
    public static boolean useDefaultRect = true;
    public static boolean isLand = false;
    public static boolean isFromCamera = false;

    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint();

    public CustomClipView(Context context) {
        this(context, null);
    }

    public CustomClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Partly transparent black for the area outside the rectangle.
        shadePaint.setColor(0xaa000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // 2 dp converted to pixels for the outline.
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 裁剪框在本视图中的位置
     */
    public Rect getClipRect() {
        int width = getWidth();
        int height = getHeight();
        // Landscape swaps the ratio parts, e.g. 4:3 becomes 3:4.
        double ratioW = isLand ? clipHeight : clipWidth;
        double ratioH = isLand ? clipWidth : clipHeight;
        if (useDefaultRect || ratioW <= 0 || ratioH <= 0) {
            ratioW = 1;
            ratioH = 1;
        }
        // 四周各留 1/10 的边
        int maxW = width * 8 / 10;
        int maxH = height * 8 / 10;
        int rectW = maxW;
        // Fits the width first; e.g. a 1000x1600 view with ratio 4:3 gives maxW 800, rectH 600,
        // left 100 and top 500.
        int rectH = (int) (maxW * ratioH / ratioW);
        // Too tall, so fit the height instead; e.g. ratio 1:2 in a 1000x1000 view gives rectH 1600
        // > 800, so the rectangle becomes 800 high and 400 wide.
        if (rectH > maxH) {
            rectH = maxH;
            rectW = (int) (maxH * ratioW / ratioH);
        }
        int left = (width - rectW) / 2;
        int top = (height - rectH) / 2;
        return new Rect(left, top, left + rectW, top + rectH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = getClipRect();
        Path shade = new Path();
        // With even-odd filling, the inner rectangle lies inside both subpaths and stays clear, so
        // only the frame around it is shaded.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(rect.left, rect.top, rect.right, rect.bottom, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(rect, borderPaint);
    }
}
