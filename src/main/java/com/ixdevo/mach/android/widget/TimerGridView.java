/*
 * Draws CELLS equal boxes across the view and paints the one at tick modulo CELLS dark grey. A
 * TimerGridTicker is posted 400 ms after the view attaches and removed when it detaches.
 */
package com.ixdevo.mach.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 等待动画：一排方格依次点亮，每 400 毫秒前进一格
 */
public class TimerGridView extends View {

	private static final int CELLS = 5;

	int tick;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final TimerGridTicker ticker = new TimerGridTicker(this);

	public TimerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(ticker, 400L);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(ticker);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each cell is width / 5, e.g. 200 px wide gives 40 px cells, each inset 2 px per side.
		float cell = getWidth() / (float) CELLS;
		for (int i = 0; i < CELLS; i++) {
			// The modulo wraps the highlight, e.g. tick 7 lights cell 2.
			paint.setColor(i == tick % CELLS ? Color.DKGRAY : Color.LTGRAY);
			canvas.drawRect(i * cell + 2, 0, (i + 1) * cell - 2, getHeight(), paint);
		}
	}
}
