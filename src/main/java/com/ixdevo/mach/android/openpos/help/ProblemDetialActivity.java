/*
 * Shows one help problem. Its title and content come from a serializable ProblemItemBean in the
 * launching intent's "data" extra, and the item's type name becomes the action bar title. Below it
 * sit feedback, phone call and online service rows with a reply badge and an unread marker. The
 * activity registers with the OnlineServiceManager singleton in onCreate, seeds the marker from
 * the manager's cached count and unregisters in onDestroy.
 */
package com.ixdevo.mach.android.openpos.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.ProblemItemBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.OnlineServiceHelper;
import com.ixdevo.mach.android.widget.CommonActionBar;

import im.baida.ui.OnlineServiceManager;
import im.baida.ui.util.BaidaMsg;

public class ProblemDetialActivity extends BaseActivity implements OnlineServiceManager.IBaidaMsgListener {
    @BindView(R.id.actionbar)
    CommonActionBar commonActionBar;
    @BindView(R.id.text_problem_title)
    TextView text_problem_title;
    @BindView(R.id.text_problem_content)
    TextView text_problem_content;

    private ProblemItemBean problemItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_detial);
        ButterKnife.bind(this);
        initContent();

        updateReplyBadge();

        // The marker is seeded from the cached count after registering; unlike the help hub, this
        // screen requests no fresh count.
        OnlineServiceManager.getInstance().addListener(this);
        updateOnlineServiceBadge(OnlineServiceManager.getInstance().getNoReadMsgNum());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OnlineServiceManager.getInstance().removeListener(this);
    }

    private void initContent() {
        commonActionBar.setLeftClickListener(new ProblemDetailBackListener(this));

        Intent intent = getIntent();
        // Without a "data" extra, or with a null item, the title and text views keep their layout
        // defaults.
        if (intent != null && intent.getExtras().containsKey("data")) {
            problemItem = (ProblemItemBean) intent.getSerializableExtra("data");
            if (problemItem != null) {
                commonActionBar.setTitle(problemItem.getTypename());
                text_problem_title.setText(problemItem.getTitle());
                text_problem_content.setText(problemItem.getContent());
            }
        }
    }

    @Override
    public void handleCommand(ApiResult apiResult) {

    }

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.help_feedback)
    public void gotoFeedBack() {
        startActivity(FeedBackCenterActivity.class);
    }

    @OnClick(R.id.help_customer_service_number)
    public void gotoCall() {
        String phone = getResources().getString(R.string.number);
        // ACTION_CALL places the call directly, which requires the CALL_PHONE permission.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    @OnClick(R.id.rl_online_service)
    public void gotoOnlineService() {
        // Online service opens only for a user with a merchant id; otherwise a toast shows the
        // error and nothing opens.
        if (!OnlineServiceHelper.hasMerchantId(myApplication)) {
            MessageUtils.showDefaultToast(this, getString(R.string.merchant_id_error_tip));
        } else {
            OnlineServiceHelper.openOnlineService(myApplication);
            // Replaces the default transition for the screen just started with a fade.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Same rule as the help hub: a null reply count or a parsed value of zero or less hides the
     * badge.
     */
    private void updateReplyBadge() {
        if (myApplication.getReplyCount() != null) {
            if (Integer.valueOf(myApplication.getReplyCount()) <= 0) {
                findViewById(R.id.tv_reply_number).setVisibility(View.GONE);
            } else {
                findViewById(R.id.tv_reply_number).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.tv_reply_number).setVisibility(View.GONE);
        }
    }

    private void updateOnlineServiceBadge(int unReadMsgCount) {
        if (unReadMsgCount > 0) {
            findViewById(R.id.iv_online_service_number).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_online_service_number).setVisibility(View.GONE);
        }
    }

    @Override
    public void onNewBaidaMsg(BaidaMsg baidaMsg, String s) {

    }

    @Override
    public void onUnReadBaidaMsgCount(int i) {
        // Listener callback for unread-count changes while this activity is registered.
        updateOnlineServiceBadge(i);
    }
}
