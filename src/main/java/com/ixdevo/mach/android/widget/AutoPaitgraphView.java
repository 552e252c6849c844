/*
 * setPointList turns a list of points into one Path, onDraw draws that path, and cut renders the
 * same path into a white bitmap cropped to the points' bounding box. The point list and path are
 * replaced together on each setPointList.
 */
package com.ixdevo.mach.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 按设备上传的轨迹点自动绘出签名，并可截取签名图片
 */
public class AutoPaitgraphView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private List<Point> points = new ArrayList<Point>();

	public AutoPaitgraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4f);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setPointList(List<Point> pointList) {
		// The caller's list is kept by reference. Later changes to it affect cut's bounds but not
		// the drawn path until setPointList is called again.
		points = pointList == null ? new ArrayList<Point>() : pointList;
		path.reset();
		for (Point p : points) {
			// The first point always starts with moveTo even when it is not flagged, so a path
			// never begins with a line from the origin.
			if (p.strokeStart || path.isEmpty()) {
				path.moveTo(p.x, p.y);
			} else {
				path.lineTo(p.x, p.y);
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(path, paint);
	}

	/**
	 * 截取签名所在区域的图片；没有签名时返回 null
	 */
	public Bitmap cut() {
		if (points.isEmpty()) {
			return null;
		}
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = 0, maxY = 0;
		for (Point p : points) {
			minX = Math.min(minX, p.x);
			minY = Math.min(minY, p.y);
			maxX = Math.max(maxX, p.x);
			maxY = Math.max(maxY, p.y);
		}
		// Padding equals the stroke width, 4, on each side. Points spanning x 10 to 110 give a
		// width of 100 + 8 + 1 = 109, and the translate moves minX to x = 4.
		int pad = (int) paint.getStrokeWidth();
		int width = (int) (maxX - minX) + pad * 2 + 1;
		int height = (int) (maxY - minY) + pad * 2 + 1;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.translate(pad - minX, pad - minY);
		canvas.drawPath(path, paint);
		return bitmap;
	}

	/**
	 * 轨迹点；strokeStart 为 true 表示新的一笔从此点开始
	 */
	public static class Point {
		public final float x;
		public final float y;
		public final boolean strokeStart;

		public Point(float x, float y, boolean strokeStart) {
			this.x = x;
			this.y = y;
			this.strokeStart = strokeStart;
		}
	}
}
