/*
 * Supplies four fixed guide pages to a ViewPager, inflating each layout when the pager asks and
 * removing it on destroy. The last page needs a start button with id buttonStartUse; if its layout
 * lacks one, the page is wrapped in a FrameLayout with such a button at the bottom center. The
 * button's clicks go to the context only when it implements View.OnClickListener, otherwise the
 * button does nothing. The returned object is the view itself, so isViewFromObject compares by
 * identity.
 */
package com.ixdevo.mach.android.widget.viewflow;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ixdevo.mach.android.openpos.R;

/**
 * 引导页：依次是 welcome_pager1 到 welcome_pager4，最后一页底部有“立即开始”按钮（buttonStartUse），
 * 点击交给 context（引导页 Activity 的 onClick）。
 */
public class GuideAdapter extends PagerAdapter {

    private static final int[] PAGES = {R.layout.welcome_pager1, R.layout.welcome_pager2,
            R.layout.welcome_pager3, R.layout.welcome_pager4};

    private final Context context;

    public GuideAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false so the page can still be wrapped; it is added to the container
        // once, below.
        View page = LayoutInflater.from(context).inflate(PAGES[position], container, false);
        if (position == PAGES.length - 1) {
            View start = page.findViewById(R.id.buttonStartUse);
            if (start == null) {
                FrameLayout frame = new FrameLayout(context);
                frame.addView(page);
                Button button = new Button(context);
                button.setId(R.id.buttonStartUse);
                button.setText("立即开始");
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                // 48dp above the bottom edge, e.g. density 3.0 gives 144px.
                lp.bottomMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
                frame.addView(button, lp);
                start = button;
                // The wrapper becomes the returned page, so destroyItem later removes the wrapper
                // together with its content.
                page = frame;
            }
            if (context instanceof View.OnClickListener) {
                start.setOnClickListener((View.OnClickListener) context);
            }
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
