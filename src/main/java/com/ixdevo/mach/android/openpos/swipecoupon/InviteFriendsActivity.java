/*
 * Builds the invite-friends screen: a styled hint, the number of invited friends and the profit
 * earned, and entries to the money page, the invite record and sharing. The invite numbers come
 * from an asynchronous server query. InviteProfitCallback writes them into the two package-private
 * text views and closes the progress dialog that requestInviteInfo opened. Tapping invite opens a
 * share dialog with a merchant-specific link. The matching request code lets onActivityResult
 * count a successful share.
 */
package com.ixdevo.mach.android.openpos.swipecoupon;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.BaseMenuActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.dialog.CommonShareDialog;
import com.ixdevo.mach.android.widget.textView.CustomTextView;

public class InviteFriendsActivity extends BaseMenuActivity {

    private CommonActionBar actionBar;

    private RelativeLayout recordLayout;

    private RelativeLayout profitLayout;

    private RelativeLayout myMoneyLayout;

    private CustomTextView hintText;

    private CustomTextView inviteText;

    /**
     * Package-private so InviteProfitCallback can fill it when the server replies; the same holds
     * for profitText.
     */
    CustomTextView inviteRecordText;

    CustomTextView profitText;

    /**
     * Links the share dialog launch to its result in onActivityResult; any other request code is
     * ignored there.
     */
    final int shareRequestCode = 101;

    private String logTag = "InviteFriendsActivity";

    LinearLayout backgroundLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        // Clears the window's background drawable, so only the layout's views paint the screen.
        this.getWindow().setBackgroundDrawable(null);
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        recordLayout = (RelativeLayout) findViewById(R.id.layout_record);
        myMoneyLayout = (RelativeLayout) findViewById(R.id.layout_mymoney);
        profitLayout = (RelativeLayout) findViewById(R.id.layout_profit);
        hintText = (CustomTextView) findViewById(R.id.tv_hint);
        inviteText = (CustomTextView) findViewById(R.id.tv_invite);
        inviteRecordText = (CustomTextView) findViewById(R.id.tv_invite_record);
        profitText = (CustomTextView) findViewById(R.id.tv_profit);
        backgroundLayout = (LinearLayout) findViewById(R.id.layout_background);
        myMoneyLayout.setOnClickListener(this);
        profitLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        inviteText.setOnClickListener(this);
        // leftClickListener is a field initializer, so it is already built when onCreate runs,
        // even though it is declared further down.
        actionBar.setActionBarListener(leftClickListener);
        showHint();
        // Returns at once; the progress dialog stays up until the callback closes it.
        requestInviteInfo();
        int width = DialogUtil.getScreenWidth(this);
        // Height is twice the screen width, so a 720-pixel-wide screen gives a 720 × 1440
        // background.
        backgroundLayout.getLayoutParams().height = (int) (width * 2);
        backgroundLayout.getLayoutParams().width = width;
        backgroundLayout.invalidate();
    }

    private void showHint() {
        String text = getString(R.string.swipe_card_money_hint);
        Spannable spannableString = new SpannableString(text);

        // These are fixed character offsets into the string resource. If the text changes, the
        // highlight lands elsewhere, and a string shorter than 42 characters makes setSpan throw.
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.Swipe_Coupon_TextView), 13, 18,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new TextAppearanceSpan(this, R.style.Swipe_Coupon_TextView), 37, 42,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Italic covers the whole text; with INCLUSIVE_EXCLUSIVE, text inserted at the start would
        // become italic but text appended at the end would not.
        spannableString.setSpan(new StyleSpan(Typeface.ITALIC), 0, text.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        hintText.setText(spannableString);
    }

    private CommonActionBar.ActionBarListener leftClickListener = new InviteFriendsActionBarListener(this);

    @Override
    public void handleCommand(ApiResult msgObj) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_mymoney:
                AppNavigator.getInstance().openMyMoney(_this);
                break;
            case R.id.layout_record:
            // Record and profit both open the same invite-record web page.
            case R.id.layout_profit:
                startWebView(Device.SWIPE_COUPON_INVITE_RECORD);
                break;
            case R.id.tv_invite:
                AnalyticsReporter.trackEvent(_this, "click_invite_friends");
                Intent intent = new Intent(this, CommonShareDialog.class);
                // The query begins with "?", so the link is well formed only while the base URL
                // has no query of its own, e.g. base + "?merchant_id=123".
                StringBuilder stringBuilder = new StringBuilder(Device.SWIPE_CARD_SHARE);
                stringBuilder.append("?merchant_id=").append(myApplication.getUserInfo().getMerchantId());
                intent.putExtra("title", getString(R.string.wx_share_title));
                intent.putExtra("content", getString(R.string.wx_share_content));
                intent.putExtra("jumpUrl", stringBuilder.toString());
                intent.putExtra("resourceId", R.drawable.icon_wx_share_image);
                // The dialog's outcome comes back through onActivityResult with shareRequestCode.
                startActivityForResult(intent, shareRequestCode);
                break;
        }
    }

    private void requestInviteInfo() {
        showProgressDialog();
        // The activity is passed twice: once as the owner of the views to fill and once as the
        // Context that ApiCallback needs.
        ApiClient.getService(Device.GENERAL_AD_HOST).querySwipeCouponProfit(myApplication.getUserInfo().getMerchantId(),
                new InviteProfitCallback(this, this));
    }

    final private int firstMode = 1;

    final private int secondMode = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(logTag, "onActivityResult requestCode=" + requestCode + "result=" + resultCode);
        // Only an OK result of the share request is counted; cancels and other codes are just
        // logged.
        if (requestCode == shareRequestCode && resultCode == RESULT_OK) {
            Log.d(logTag, "success");
            AnalyticsReporter.trackEvent(this, "share_swipe_money_success");
        }
    }
}
