/*
 * Draws a divider after each visible RecyclerView child, either below it or to its right depending
 * on the orientation. The two-argument constructor uses only the theme's listDivider drawable. The
 * four-argument one also adds a filled paint of the given color and size. When both exist, each
 * divider is drawn with the drawable first and then the paint on top of it.
 */
package com.ixdevo.mach.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
* RecyclerView的分隔线
*/
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 默认属性
     */
    private final static int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * Taken from the theme's listDivider attribute; it may be null, in which case only the paint
     * draws.
     */
    private Drawable divider;
    /**
     * int: 0 垂直
     * int: 1 水平
     */
    private int orientation;

    /**
     * Thickness in pixels, used both for the reserved space and for the drawn rectangle; the
     * default is 1.
     */
    private int dividerSize = 1;
    /**
     * Stays null unless the color constructor created it.
     */
    private Paint paint;

    public DividerItemDecoration(Context context, int orientation) {
        // 参数验证
        if (orientation != 1 && orientation != 0) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * 自定义颜色
     */
    public DividerItemDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        this(context, orientation);
        this.dividerSize = dividerSize;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A gap of dividerSize is always reserved below each item, whatever the orientation.
        outRect.set(0, 0, 0, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // A value of 1 draws to the right of each child; any other value, that is 0, draws below
        // it.
        if (orientation == 1) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /**
     * 垂直方向
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin, e.g. with bottom 200,
            // margin 0 and size 2 it covers 200 to 202. Horizontally it spans the parent's width
            // inside its padding.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * 水平方向
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors drawVertical: the divider starts just past the child's right margin and
            // spans the parent's height inside its padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
