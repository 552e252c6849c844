/*
 * Bottom-sheet dialog for choosing coupons: a tickable coin coupon and a swipe-coupon balance
 * shown beside a switch. onCreate inflates the layout and pins the window to the bottom. initViews
 * then fills in the texts and calls updateSwipeBalance and updateCouponState with the counts held
 * in the fields. onClick refuses to change the tick while the switch is on or the count is short,
 * and reports selections and right-button presses to the CouponActionListener.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.PayConfig;
import com.ixdevo.mach.android.widget.textView.CustomTextView;

public class CouponBottomDialog extends Dialog implements View.OnClickListener {
    MyApplication app;
    private TextView mainTitleView, expDateView, instructionsView;
    private TextView rightButton, centerTextView, closeTextView;
    private RelativeLayout titleLayout,
            emptyLayout, swipeLayout;
    private LinearLayout couponItemLayout;
    private LinearLayout couponLayout;
    private ImageView selectedView;
    private SwitchButton switchButton;
    private CustomTextView swipeTipView;
    private CouponActionListener listener;
    private Context context;
    /**
     * These fields are package-private and read once by initViews, so any value must be set before
     * the dialog is shown.
     */
    int couponCount, swipeBalance,requiredCount;
    /**
     * initViews and updateCouponState show a null or empty text as an empty string.
     */
    private String centerText, rightButtonText, mainTitle, expDate, instructions;

    private String logTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        setContentView(R.layout.dialog_coupon_checkuse_layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Unlike the confirm dialogs, a tap outside closes this one.
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.DialogBottomInOut);
        // Pins the window to the bottom of the screen; setLayout above makes it full width.
        getWindow().setGravity(Gravity.BOTTOM);
        initViews();
        bindListeners();
    }

    private void initViews() {
        centerTextView = findViewById(R.id.tv_center_text);
        rightButton = findViewById(R.id.tv_rigt_button);
        closeTextView = findViewById(R.id.tv_rigt_close);

        couponItemLayout = findViewById(R.id.rl_coupon_item);
        couponLayout = findViewById(R.id.layout_coupon);
        emptyLayout = findViewById(R.id.layout_empty);
        swipeTipView = findViewById(R.id.tv_swipe_coupon);

        switchButton = findViewById(R.id.sb_switch);
        titleLayout = findViewById(R.id.layout_title);

        centerTextView.setText(TextUtils.isEmpty(centerText) ? "" : centerText);
        rightButton.setText(TextUtils.isEmpty(rightButtonText) ? "" : rightButtonText);

        swipeLayout = findViewById(R.id.layout_swipe);

        // With no right-button text, both right controls are hidden. With text, only the button
        // shows and the close view stays gone.
        if (TextUtils.isEmpty(rightButtonText)) {
            rightButton.setVisibility(View.GONE);
            closeTextView.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            closeTextView.setVisibility(View.GONE);
        }
        mainTitleView = findViewById(R.id.tv_main_title);
        expDateView = findViewById(R.id.tv_exp_date);
        instructionsView = findViewById(R.id.tv_instructions);
        selectedView = findViewById(R.id.iv_selected);

        LogUtil2.logDebug("ReadCardAndPasswordTAG", "initView ***************  " + selectedView.isSelected());
        // Keeps the check image in step with the selected flag, using the same rule as onClick.
        if (selectedView.isSelected()) {
            selectedView.setImageResource(R.drawable.icon_blue_checked);
        } else {
            selectedView.setImageBitmap(null);
        }

        // Both updaters dereference the views found above, so these calls must stay after the
        // findViewById block.
        updateSwipeBalance(swipeBalance,requiredCount);
        updateCouponState(app,couponCount,requiredCount);
    }

    private void bindListeners() {
        rightButton.setOnClickListener(this);
        closeTextView.setOnClickListener(this);
        selectedView.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        swipeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left_button:
                if (listener != null) {
                    listener.onLeftClick(v);
                }
                break;
            // The right button and the close view share one handler, which reports whether the
            // coin coupon is ticked.
            case R.id.tv_rigt_button:
            case R.id.tv_rigt_close:
                if (listener != null) {
                    listener.onRightClick(v, selectedView.isSelected());
                }
                break;
            case R.id.layout_title:
                // Tapping the title area closes the dialog.
                this.dismiss();
                break;
            case R.id.layout_swipe:
                // A message appears only for a nonzero balance below the requirement. For example,
                // balance 50 with requirement 100 warns, while balance 0 is silent.
                if (swipeBalance != 0 && swipeBalance<requiredCount) {
                    DialogUtil.showMessage(context,context.getString(R.string.swipe_not_enough));
                }
                break;
            case R.id.iv_selected:
                // The coupon cannot be ticked while the swipe switch is on. Unticking an already
                // selected coupon passes this check.
                if (switchButton.isChecked() && !selectedView.isSelected()) {
                    DialogUtil.showMessage(context,context.getString(R.string.can_not_together));
                    break;
                }
                // A short count blocks both ticking and unticking. For example, count 1 with
                // requirement 2 shows the message and leaves the tick unchanged.
                if (couponCount<requiredCount){
                    DialogUtil.showMessage(context,context.getString(R.string.coupon_not_enough));
                    break;
                }
                // Flips the selection, then syncs the check image. The listener receives type 0,
                // an empty object and the new state.
                this.selectedView.setSelected(!this.selectedView.isSelected());
                if (this.selectedView.isSelected()) {
                    selectedView.setImageResource(R.drawable.icon_blue_checked);
                } else {
                    this.selectedView.setImageBitmap(null);
                }
                if (listener != null) {
                    listener.onSelectChanged(v, 0, selectedView.isSelected(), "");
                }
                break;
        }
    }


    /**
     * 刷卡券的剩余数量
     *
     * @param count 卡券数量
     */
    public void updateSwipeBalance(int count,int requiredCount) {
        // A zero balance disables the switch and shows the no-coupon text. Otherwise the text
        // shows count/100, and the switch is enabled only when the balance reaches requiredCount.
        LogUtil2.logDebug(logTag, "swipe balance amount=" + count);

        if (count == 0) {
            switchButton.setEnabled(false);
            swipeTipView.setText(context.getString(R.string.no_swipe_coupon));
            swipeTipView.setTextColor(context.getResources().getColor(R.color.text_grey9));
        } else {
            // An exception from formatting or the resource lookups also skips the colour and
            // switch updates below.
            try {
                // Integer division drops the remainder, so a count of 250 displays as 2.
                String tipText = String.format(context.getString(R.string.swipe_coupon_available),
                        String.valueOf(count/100));
                swipeTipView.setText(tipText);

                // Equality qualifies: a balance of 100 with a requirement of 100 enables the
                // switch.
                if (count>=requiredCount) {
                    swipeTipView.setTextColor(context.getResources().getColor(R.color.new_bottombar_txtcolor));
                    switchButton.setEnabled(true);
                } else {
                    swipeTipView.setTextColor(context.getResources().getColor(R.color.text_grey9));
                    switchButton.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 投币券状态
     */
    public void updateCouponState(MyApplication app,int count,int requiredCount) {
        // When PayConfig reports coupons off, only the empty layout and divider show. Otherwise
        // the coupon details show, and the tick is enabled only when the count meets the
        // requirement.
        LogUtil2.logDebug(logTag, "coupon balance amount=" + count);

        if (!PayConfig.isCouponOn(app)) {
            couponLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
        } else {
            if (count<requiredCount) {
                // A disabled view gets no click callbacks, so the tick cannot be toggled while the
                // count is short.
                selectedView.setEnabled(false);
            } else {
                selectedView.setEnabled(true);
            }

            findViewById(R.id.view_divider).setVisibility(View.GONE);
            couponLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            mainTitleView.setText(TextUtils.isEmpty(mainTitle) ? "" : mainTitle);
            expDateView.setText(TextUtils.isEmpty(expDate) ? "" : expDate);
            instructionsView.setText(TextUtils.isEmpty(instructions) ? "" : instructions);
        }
    }

    /**
     * onSelectChanged fires after the tick has flipped and carries the new state.
     */
    public interface CouponActionListener {
        void onLeftClick(View v);

        void onRightClick(View v, boolean isCouponSelected);

        void onSelectChanged(View v, int type, boolean isSelected, Object obj);
    }

    public void setCouponActionListener(CouponActionListener listener) {
        this.listener = listener;
    }

    /**
     * Protected, so instances come from subclasses or code in the same package.
     */
    protected CouponBottomDialog(Context context) {
        super(context);
    }

}
