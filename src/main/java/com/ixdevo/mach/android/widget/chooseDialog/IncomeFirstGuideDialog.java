/*
 * Shows one of six full-screen first-use guide overlays, chosen by the guideType passed to the
 * constructor. onCreate uses guideType as an index into guideTexts. It also uses guideType to
 * choose which areas show, which views take clicks and which repeating hint animation runs. Every
 * click first notifies priorityListener, then reports a guide id to the GuideClickListener. Most
 * targets dismiss at once, while root taps dismiss only on a quick double tap the listener
 * accepts. setListener and setAmount must be called before the first show to take effect.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

public class IncomeFirstGuideDialog extends PriorityDialog implements View.OnClickListener {
    private Context context;

    private RelativeLayout rootLayout, topLayout, bottomLayout, blueSwitchLayout, topRightLayout,
            swipeHandLayout, swipeCardLayout, couponCheckLayout;
    private LinearLayout arrowLayout;
    private ImageView upArrow, downArrow, upArrowRight, swipeHandImage, swipeHandImage1;
    private TextView tipText, swipeCouponTitle;
    private RelativeLayout aliyWechatLayout;

    /**
     * Must be 0 to 5 when onCreate runs; the default -1, or any other value, makes the guideTexts
     * lookup throw ArrayIndexOutOfBoundsException.
     */
    private int guideType = -1;

    /**
     * Times of the previous and latest root taps in milliseconds; both start at 0.
     */
    final long[] clickTimes = new long[2];

    /**
     * onGuideClick gets 1 for bt_bluswitch, 2 for aliy_wechat_rl, 3 for swipecard_rl, 4 for
     * rl_top_right, 5 for the root and 6 for rl_coupon_check. isDoubleTap is asked only after two
     * root taps less than 800 ms apart.
     */
    public interface GuideClickListener {
        void onGuideClick(View view, int guideId);

        boolean isDoubleTap();
    }

    private GuideClickListener listener;

    public void setListener(GuideClickListener listener) {
        this.listener = listener;
    }

    /**
     * Indexed by guideType, so this order must match the branches in onCreate.
     */
    private String[] guideTexts = {"点击切换按钮，多种扫码支付方式相互切换！",
            "长按两秒，多种扫码支付方式相互切换！", "输入完金额，点击这里选择收款方式！",
            "POS机可终身换新啦！\n机具出现异常/损坏/丢失等问题点此处可免费申请换新哦",
            "先刷50元，体验下免费刷卡，\n极速到账", "点击使用刷卡金，免手续费"};
    /**
     * Used only by guide type 5, as the number in front of the fixed suffix in swipeCouponTitle.
     */
    private String amount = "888";

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public IncomeFirstGuideDialog(Context context, int guideType) {
        super(context);
        this.context = context;
        this.guideType = guideType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_income_first_guide);

        getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.dialog_fadein_fadeout_style);

        setCanceledOnTouchOutside(true);

        rootLayout = (RelativeLayout) findViewById(R.id.dialog_root);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bt);

        arrowLayout = (LinearLayout) findViewById(R.id.ll_arrow);
        upArrow = (ImageView) findViewById(R.id.iv_up_arrow);
        downArrow = (ImageView) findViewById(R.id.iv_down_arrow);

        tipText = (TextView) findViewById(R.id.tv_tip_text);

        blueSwitchLayout = (RelativeLayout) findViewById(R.id.bt_bluswitch);
        aliyWechatLayout = (RelativeLayout) findViewById(R.id.aliy_wechat_rl);
        swipeCardLayout = (RelativeLayout) findViewById(R.id.swipecard_rl);

        couponCheckLayout = (RelativeLayout) findViewById(R.id.rl_coupon_check);
        swipeCouponTitle = (TextView) findViewById(R.id.tv_swipe_coupon_title);

        topRightLayout = (RelativeLayout) findViewById(R.id.rl_top_right);
        upArrowRight = (ImageView) findViewById(R.id.iv_up_arrow_right);

        swipeHandImage = (ImageView) findViewById(R.id.iv_swipe_coupon_hand);
        swipeHandLayout = (RelativeLayout) findViewById(R.id.rl_swipe_coupon_hand);

        swipeHandImage1 = (ImageView) findViewById(R.id.iv_swipe_coupon_hand1);

        // Runs before the branches, so an out-of-range guideType fails here before any area is set
        // up.
        tipText.setText(guideTexts[guideType]);

        // Type 0 shows only the top area and makes the switch button the only click target. Its up
        // arrow moves 50 px up and back over each 1000 ms cycle, repeating Integer.MAX_VALUE
        // times.
        if (guideType == 0) {
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            arrowLayout.setVisibility(View.GONE);
            swipeHandLayout.setVisibility(View.GONE);

            blueSwitchLayout.setOnClickListener(this);

            ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(upArrow,
                    "translationY", new float[]{0.0f, -50.0f, 0.0f});
            arrowAnimator.setRepeatCount(Integer.MAX_VALUE);
            arrowAnimator.setRepeatMode(ValueAnimator.RESTART);
            arrowAnimator.setDuration(1000);
            arrowAnimator.start();
        } else if (guideType == 1) {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            arrowLayout.setVisibility(View.VISIBLE);
            swipeHandLayout.setVisibility(View.GONE);

            swipeCardLayout.setVisibility(View.INVISIBLE);
            arrowLayout.setWeightSum(2);

            aliyWechatLayout.setOnClickListener(this);

            ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(arrowLayout,
                    "translationY", new float[]{0.0f, 50.0f, 0.0f});
            arrowAnimator.setRepeatCount(Integer.MAX_VALUE);
            arrowAnimator.setRepeatMode(ValueAnimator.RESTART);

            arrowAnimator.setDuration(1000);

            arrowAnimator.start();
        } else if (guideType == 2) {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            arrowLayout.setVisibility(View.VISIBLE);
            swipeCardLayout.setVisibility(View.VISIBLE);
            swipeHandLayout.setVisibility(View.GONE);
            arrowLayout.setWeightSum(1);

            aliyWechatLayout.setOnClickListener(this);
            swipeCardLayout.setOnClickListener(this);

            ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(arrowLayout,
                    "translationY", new float[]{0.0f, 50.0f, 0.0f});
            arrowAnimator.setRepeatCount(Integer.MAX_VALUE);
            arrowAnimator.setRepeatMode(ValueAnimator.RESTART);

            arrowAnimator.setDuration(1000);

            arrowAnimator.start();

        } else if (guideType == 3) {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            arrowLayout.setVisibility(View.GONE);
            swipeHandLayout.setVisibility(View.GONE);
            topRightLayout.setVisibility(View.VISIBLE);

            topRightLayout.setOnClickListener(this);

            ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(upArrowRight,
                    "translationY", new float[]{0.0f, -50.0f, 0.0f});
            arrowAnimator.setRepeatCount(Integer.MAX_VALUE);
            arrowAnimator.setRepeatMode(ValueAnimator.RESTART);
            arrowAnimator.setDuration(1000);
            arrowAnimator.start();
        } else if (guideType == 4) {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            arrowLayout.setVisibility(View.GONE);
            topRightLayout.setVisibility(View.GONE);
            aliyWechatLayout.setVisibility(View.INVISIBLE);
            couponCheckLayout.setVisibility(View.GONE);

            rootLayout.setOnClickListener(this);
            swipeCardLayout.setOnClickListener(this);

            ObjectAnimator animator1 = ObjectAnimator.ofFloat(swipeHandImage,
                    "scaleX", new float[]{1f, 0.6f, 1f});
            animator1.setRepeatCount(Integer.MAX_VALUE);
            animator1.setRepeatMode(ValueAnimator.RESTART);

            ObjectAnimator animator2 = ObjectAnimator.ofFloat(swipeHandImage,
                    "scaleY", new float[]{1f, 0.6f, 1f});
            animator2.setRepeatCount(Integer.MAX_VALUE);
            animator2.setRepeatMode(ValueAnimator.RESTART);

            // The set's 1000 ms duration is applied to both child animators, so the hand shrinks
            // to 60% on both axes and grows back in step.
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(1000);
            animatorSet.playTogether(animator1, animator2);
            animatorSet.start();
        } else if (guideType == 5) {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            arrowLayout.setVisibility(View.GONE);
            topRightLayout.setVisibility(View.GONE);
            couponCheckLayout.setVisibility(View.VISIBLE);

            rootLayout.setOnClickListener(this);
            couponCheckLayout.setOnClickListener(this);

            swipeCouponTitle.setText(String.format("%s刷卡金", amount));

            ObjectAnimator animator1 = ObjectAnimator.ofFloat(swipeHandImage1,
                    "scaleX", new float[]{1f, 0.6f, 1f});
            animator1.setRepeatCount(Integer.MAX_VALUE);
            animator1.setRepeatMode(ValueAnimator.RESTART);

            ObjectAnimator animator2 = ObjectAnimator.ofFloat(swipeHandImage1,
                    "scaleY", new float[]{1f, 0.6f, 1f});
            animator2.setRepeatCount(Integer.MAX_VALUE);
            animator2.setRepeatMode(ValueAnimator.RESTART);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(1000);
            animatorSet.playTogether(animator1, animator2);
            animatorSet.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch on every click, including root taps that do not dismiss.
        if (priorityListener != null) {
            priorityListener.onDialogClick();
        }

        switch (v.getId()) {
            case R.id.bt_bluswitch:
                if (this.listener != null) {
                    listener.onGuideClick(v, 1);
                }
                dismiss();
                break;

            case R.id.aliy_wechat_rl:
                if (this.listener != null) {
                    listener.onGuideClick(v, 2);
                }
                dismiss();
                break;

            case R.id.swipecard_rl:
                if (this.listener != null) {
                    listener.onGuideClick(v, 3);
                }
                dismiss();
                break;

            case R.id.rl_top_right:
                if (this.listener != null) {
                    listener.onGuideClick(v, 4);
                }
                dismiss();
                break;

            case R.id.rl_coupon_check:
                if (this.listener != null) {
                    listener.onGuideClick(v, 6);
                }
                dismiss();
                break;

            case R.id.dialog_root:
                if (this.listener != null) {
                    listener.onGuideClick(v, 5);
                }
                // Two taps within 800 ms may close the guide
                clickTimes[0] = clickTimes[1];
                // Moves the previous time into slot 0 before storing the current one, so the test
                // compares the two newest taps. Taps at 10000 and 10500 ms give 500, under 800,
                // and dismiss if isDoubleTap() returns true. The very first tap is compared with
                // 0, so it never counts.
                clickTimes[1] = System.currentTimeMillis();
                if (clickTimes[1] - clickTimes[0] < 800L) {
                    // With no listener, root double taps never dismiss, though the back key still
                    // can, since cancelable is left at its default.
                    if (this.listener != null && this.listener.isDoubleTap()) {
                        dismiss();
                    }
                }
                break;

            default:
                break;
        }
    }
}
