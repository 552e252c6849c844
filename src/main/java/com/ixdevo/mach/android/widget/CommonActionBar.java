/*
 * Inflates a fixed layout into this RelativeLayout and routes clicks from its back, image and text
 * views to a single handler. The title and right text are read from layout attributes at
 * construction, and the right-side views stay hidden unless they have content. The back view
 * notifies both the ActionBarListener and the CommonActionBarCallback; with neither set, it
 * finishes the hosting Activity. The right-side views notify only the listener. Every
 * setXxxListener alias replaces the same single listener.
 */
package com.ixdevo.mach.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

/**
 * 通用标题栏：左侧返回，中间标题，右侧图片按钮(right1)和文字按钮(right2)。
 * 标题可在布局中用 android:text 给出，也可用 setTitle 设置；右侧文字按钮可在布局中用 app:rightText 给出。
 */
public class CommonActionBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Reading android:text from a custom view's attributes requires the Android namespace URI.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private View leftView;
    private TextView titleView;
    private ImageView right1View;
    private TextView right2View;

    private ActionBarListener listener;
    private CommonActionBarCallback callback;

    public CommonActionBar(Context context) {
        this(context, null);
    }

    public CommonActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's children directly. Each id below
        // must exist in it, or findViewById returns null and the following setOnClickListener
        // calls throw.
        LayoutInflater.from(context).inflate(R.layout.common_action_bar, this);
        leftView = findViewById(R.id.action_bar_left);
        titleView = (TextView) findViewById(R.id.action_bar_title);
        right1View = (ImageView) findViewById(R.id.action_bar_right1);
        right2View = (TextView) findViewById(R.id.action_bar_right2);

        leftView.setOnClickListener(this);
        right1View.setOnClickListener(this);
        right2View.setOnClickListener(this);

        String title = null;
        if (attrs != null) {
            // A resource reference such as @string/x is resolved through getString. Otherwise the
            // literal value is used, and an absent attribute leaves null, which setTitle shows as
            // empty.
            int titleRes = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
            title = titleRes != 0 ? context.getString(titleRes) : attrs.getAttributeValue(ANDROID_NS, "text");
        }
        setTitle(title);
        // 右侧按钮默认隐藏，设置了图片或文字才显示
        if (right1View.getDrawable() == null) {
            right1View.setVisibility(View.GONE);
        }
        // Works without attrs as well. A missing rightText yields null, which hides the text
        // button.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {R.attr.rightText});
        setRightText(a.getString(0));
        a.recycle();
    }

    public void setTitle(CharSequence title) {
        // Null becomes an empty string, so the title view never receives null.
        titleView.setText(title == null ? "" : title);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    /**
     * 右侧文字按钮，空文字时隐藏
     */
    public void setRightText(String text) {
        right2View.setText(text);
        // TextUtils.isEmpty treats both null and "" as empty.
        right2View.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * 右侧图片按钮，null 时隐藏
     */
    public void setRightDrawable(Drawable drawable) {
        right1View.setImageDrawable(drawable);
        right1View.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    public void setActionBarListener(ActionBarListener listener) {
        // Only one listener is held, so whichever alias is called last wins.
        this.listener = listener;
    }

    /** 同 setActionBarListener */
    public void setOnActionBarClickListener(ActionBarListener listener) {
        setActionBarListener(listener);
    }

    /** 同 setActionBarListener */
    public void setOnActionBarListener(ActionBarListener listener) {
        setActionBarListener(listener);
    }

    /** 同 setActionBarListener */
    public void setActionBarClickListener(ActionBarListener listener) {
        setActionBarListener(listener);
    }

    /** 同 setActionBarListener */
    public void setOnActionListener(ActionBarListener listener) {
        setActionBarListener(listener);
    }

    /** 同 setActionBarListener */
    public void setOnActionClickListener(ActionBarListener listener) {
        setActionBarListener(listener);
    }

    /** 同 setActionBarListener */
    public void setLeftClickListener(ActionBarListener listener) {
        setActionBarListener(listener);
    }

    /** 同 setActionBarListener */
    public void setBackListener(ActionBarListener listener) {
        setActionBarListener(listener);
    }

    /**
     * 只关心返回键时使用
     */
    public void setCallback(CommonActionBarCallback callback) {
        // Kept alongside the listener; on the back view both fire, the listener first.
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v == leftView) {
            if (listener != null) {
                listener.onLeftClick(v);
            }
            if (callback != null) {
                callback.onReturnButtonClicked();
            }
            // 没有设置任何监听时，返回键关闭当前页面
            if (listener == null && callback == null && getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (listener != null) {
            // Right-side clicks are ignored when no listener is set.
            if (v == right1View) {
                listener.onRight1Click(v);
            } else if (v == right2View) {
                listener.onRight2Click(v);
            }
        }
    }

    public interface ActionBarListener {
        void onLeftClick(View v);

        void onRight1Click(View v);

        void onRight2Click(View v);
    }

    /**
     * 默认实现：左键转到 onLeftClick()，右侧按钮不处理
     */
    public static class ActionBarLeftClickListener implements ActionBarListener {

        public void onLeftClick() {
        }

        @Override
        public void onLeftClick(View v) {
            onLeftClick();
        }

        @Override
        public void onRight1Click(View v) {
        }

        @Override
        public void onRight2Click(View v) {
        }
    }

    public interface CommonActionBarCallback {
        void onReturnButtonClicked();
    }
}
