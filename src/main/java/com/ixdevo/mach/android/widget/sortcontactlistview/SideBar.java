/*
 * Draws a vertical A to Z plus "#" index and turns a finger's vertical position into one of those
 * letters. dispatchTouchEvent maps the touch to an index in letters and reports a changed letter
 * to the registered listener. It also shows the letter in the optional TextView, stores the index
 * in choose and redraws, and onDraw then highlights the row at choose. Lifting the finger resets
 * the background to transparent and hides the TextView.
 */
package com.ixdevo.mach.android.widget.sortcontactlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

public class SideBar extends View {
	// 触摸事件
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };
	/**
	 * Index into letters of the highlighted row, with -1 meaning none; it keeps its value after
	 * the finger lifts.
	 */
	private int choose = -1;
	private Paint paint = new Paint();

	private TextView mTextDialog;

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		// Integer division, so each row is floor(height / 27) pixels; for example, a 540 px bar
		// gives 20 px rows.
		int singleHeight = height / letters.length;// 获取每一个字母的高度

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.rgb(33, 65, 98));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(20);
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// The text baseline sits at the bottom of row i; for example, row 2 with 20 px rows
			// draws at y = 60.
			float yPos = singleHeight * i + singleHeight;
			// 选中的状态
			if (i == choose) {

				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
				canvas.drawRect(0, singleHeight * i + singleHeight/3
						, width, yPos + singleHeight/3, paint);
			}
			paint.setColor(Color.rgb(33, 65, 98));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Clears everything set on paint, including fake bold from a highlighted row, before
			// the next letter is drawn.
			paint.reset();

		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();// 点击y坐标
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// Example: with height 540, a touch at y = 100 gives 100 / 540 * 27 = 5.0, so c = 5, which
		// is letter "F".
		final int c = (int) (y / getHeight() * letters.length);// 点击y坐标所占总高度的比例*letters数组的长度就等于点击letters中的个数。

		switch (action) {
		case MotionEvent.ACTION_UP:
			setBackgroundDrawable(new ColorDrawable(0x00000000));
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			setBackgroundResource(R.drawable.sortlistview_sidebar_background);
			// Moving within the same row fires nothing, so the listener only hears about a new
			// letter.
			if (oldChoose != c) {
				// A touch that yields a c outside 0 to 26 is ignored.
				if (c >= 0 && c < letters.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(letters[c]);
					}
					if (mTextDialog != null) {
						mTextDialog.setText(letters[c]);
						mTextDialog.setVisibility(View.VISIBLE);
					}

					choose = c;
					invalidate();
				}
			}

			break;
		}
		return true;
	}

	/**
	 * 向外公开的方法
	 * 
	 * @param onTouchingLetterChangedListener
	 */
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * 接口
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

}
