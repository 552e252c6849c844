package com.ixdevo.mach.android.openpos.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.ProblemItemBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.OnlineServiceHelper;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.DividerItemDecoration;

import im.baida.ui.OnlineServiceManager;
import im.baida.ui.util.BaidaMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Help screen listing the problems of one type. It shows badges for unread feedback replies and
 * online-service messages, and listens to OnlineServiceManager while alive.
 */
public class ProblemListActivity extends BaseActivity implements OnlineServiceManager.IBaidaMsgListener{

	@BindView(R.id.actionbar) CommonActionBar commonActionBar;

	@BindView(R.id.problem_list) RecyclerView recyclerView;

	private ProblemListAdapter adapter;

	private List<ProblemItemBean> problems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem_list);
		ButterKnife.bind(this);
		initActionBar();
		initContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener added in initContent so the manager stops calling back into a
		// destroyed activity.
		OnlineServiceManager.getInstance().removeListener(this);
	}

	private void initActionBar() {
		commonActionBar.setActionBarListener(new ProblemListBackListener(this));
		Intent intent = getIntent();
		// Without a "title" extra the action bar keeps the title set by its layout.
		if(intent != null && intent.getExtras().containsKey("title")){
			String title = intent.getStringExtra("title");
			commonActionBar.setTitle(title);
		}
	}

	private void initContent() {
		loadProblems();
		// An adapter is only created when at least one problem matched. With none, the
		// RecyclerView never gets an adapter and stays empty.
		if(problems != null && problems.size() > 0){
			showProblems(problems);
		}

		updateReplyBadge();

		// The listener is registered before the current count is read, so later changes arrive
		// through onUnReadBaidaMsgCount.
		OnlineServiceManager.getInstance().addListener(this);
		updateOnlineServiceBadge(OnlineServiceManager.getInstance().getNoReadMsgNum());
	}

	@OnClick
	public void gotoFeedBack(){
		startActivity(FeedBackCenterActivity.class);
	}

	@OnClick
	public void gotoOnlineService(){
		// Online service needs a merchant id. Without one, only a toast is shown and nothing is
		// opened.
		if(OnlineServiceHelper.hasMerchantId(myApplication)){
			OnlineServiceHelper.openOnlineService(myApplication);
			this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}else
			MessageUtils.showDefaultToast(this, getString(R.string.merchant_id_error_tip));
	}

	@OnClick
	public void gotoCall(){
		String number = getResources().getString(R.string.number);
		// ACTION_CALL places the call directly instead of opening the dialer, so the app needs the
		// CALL_PHONE permission.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
	}

	@Override
	public void handleCommand(ApiResult apiResult) {

	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Appends every problem whose type equals the "type" extra, keeping the application's order.
	 * Without the extra the list stays empty. The list is never cleared, so a second call adds the
	 * matches again.
	 */
	private void loadProblems(){
		if(problems == null)
			problems = new ArrayList<ProblemItemBean>();

		Intent intent = getIntent();
		if(intent != null && intent.getExtras().containsKey("type")){
			String type = intent.getStringExtra("type");
			for(int i = 0;i < myApplication.getProblemData().getProblem().size(); i++){
				if(myApplication.getProblemData().getProblem().get(i).getType().equals(type)){
					problems.add(myApplication.getProblemData().getProblem().get(i));
				}
			}
		}
	}

	/**
	 * The first call creates the adapter on this list. Later calls ignore the argument and only
	 * refresh, so changes must be made to the same list instance.
	 */
	private void showProblems(List<ProblemItemBean> problems){
		if(adapter == null) {
			adapter = new ProblemListAdapter(_this, problems);
			recyclerView.setLayoutManager(new LinearLayoutManager(_this));
			recyclerView.addItemDecoration(new DividerItemDecoration(_this, 0, 1, android.support.v4.content.ContextCompat.getColor(_this, R.color.divider)));
			recyclerView.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The count is stored as a string. Null, zero or negative hides the reply badge, and a
	 * non-numeric value makes Integer.valueOf throw NumberFormatException.
	 */
	private void updateReplyBadge() {
		if (
				myApplication.getNewReplyCount() != null) {

			int newReplyNumber = Integer.valueOf(myApplication.getNewReplyCount());
			if (newReplyNumber <= 0) {
				findViewById(R.id.tv_reply_number).setVisibility(View.GONE);
			} else {
				findViewById(R.id.tv_reply_number).setVisibility(View.VISIBLE);
			}
		} else {
			findViewById(R.id.tv_reply_number).setVisibility(View.GONE);
		}
	}

	@Override
	public void onNewBaidaMsg(BaidaMsg baidaMsg, String s) {

	}

	@Override
	public void onUnReadBaidaMsgCount(int unReadCnt) {
		updateOnlineServiceBadge(unReadCnt);
	}

	/**
	 * Only the badge's visibility changes; the number itself is never shown.
	 */
	private void updateOnlineServiceBadge(int count)
	{
		if(count > 0)
			findViewById(R.id.iv_online_service_number).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.iv_online_service_number).setVisibility(View.GONE);

	}
}
