/*
 * Shows one feedback suggestion and its first reply. onCreate binds the views and installs the
 * back handler. If the launching Intent carries an "FId" extra, it shows a loading dialog and
 * requests the detail. SuggestionDetialCallback then calls showDetail with the result, followed by
 * markRead, whose callback dismisses the loading dialog. The scroll view is made visible only in
 * showDetail.
 */
package com.ixdevo.mach.android.openpos.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.SuggestionDetialDataBean;
import com.ixdevo.mach.android.openpos.bean.SuggestionReplyItemBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ImageOptionsHelper;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.net.ApiFactory;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class SuggestionDetialActivity extends BaseActivity {

	@BindView(R.id.actionbar) CommonActionBar commonActionBar;

	@BindView(R.id.suggestion_scroll) ScrollView scrollView;

	@BindView(R.id.txt_suggestion_detial_content) TextView text_content;

	@BindView(R.id.img_suggestion_detial) ImageView img_suggestion;

	@BindView(R.id.text_suggestion_detial_time) TextView text_detial_time;

	@BindView(R.id.text_suggestion_answer_time) TextView text_answer_time;

	@BindView(R.id.txt_suggestion_detial_answer) TextView text_answer;

	@BindView(R.id.lin_suggestion_answer) LinearLayout lin_suggestion_answer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion_detial);
		// ButterKnife.bind must follow setContentView so that the views exist, and must come
		// before initActionBar, which uses commonActionBar.
		ButterKnife.bind(this);
        initActionBar();
		loadSuggestionFromIntent();
    }

	private void initActionBar() {
		commonActionBar.setActionBarListener(new SuggestionDetialActionBarListener(this));
	}

	private void loadSuggestionFromIntent() {
		Intent intent = getIntent();
		// Without an "FId" extra nothing is requested and no loading dialog is shown.
		if(intent.getExtras() != null && intent.getExtras().containsKey("FId")) {
			String id = intent.getStringExtra("FId");
			fetchDetail(id);
		}
	}

    @Override
    public void handleCommand(ApiResult apiResult) {

    }

    @Override
    public void onClick(View view) {
    }

	void showDetail(SuggestionDetialDataBean data) {
		String FSuggestionContent = data.getFSuggestionContent();
		String FTime = data.getFCreateTime();
		String FImgUrl = data.getFImgUrl();

		LogUtil2.logDebug("SuggestionDetialActivity", "FSuggestionContent--" + FSuggestionContent);
		LogUtil2.logDebug("SuggestionDetialActivity", "FTime--" + FTime);
		LogUtil2.logDebug("SuggestionDetialActivity", "FImgUrl--" + FImgUrl);
		text_content.setText(FSuggestionContent);
		text_detial_time.setText(FTime);

		// Only the first entry of the reply list is shown; with a null or empty list the whole
		// answer block is hidden.
		if(data.getFFeedbackContent() != null && data.getFFeedbackContent().size() > 0){
			SuggestionReplyItemBean replyItem = data.getFFeedbackContent().get(0);
			String FReplyContent = replyItem.getFFeedbackContent();
			String FReplyTime = replyItem.getFReplyTime();
			text_answer.setText(FReplyContent);
			text_answer_time.setText(FReplyTime);
		}else{
			lin_suggestion_answer.setVisibility(View.GONE);
		}

		// The image URL goes straight to the shared image loader with the display options from
		// ImageOptionsHelper; the plain listener adds no load handling.
		ImageLoader.getInstance().displayImage(FImgUrl, img_suggestion, new ImageOptionsHelper(this).getDisplayOptions(), new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener());

		scrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * The loading dialog opened here is closed by the detail callback on failure, error or missing
	 * data, or by the read callback after markRead.
	 */
	private void fetchDetail(final String id) {
		DialogUtil.showLoading(_this, getString(R.string.hint_processing_pls_wait));
		ApiFactory.createApi(Device.IXDEVO_WEB_HOST).getSuggestionDetail(id).enqueue(new SuggestionDetialCallback(this, id));
	}

	/**
	 * Called by the detail callback after showDetail; the response goes to SuggestionReadCallback,
	 * which dismisses the loading dialog.
	 */
	final void markRead(String id) {
		ApiFactory.createApi(Device.IXDEVO_WEB_HOST).markSuggestionRead(id).enqueue(new SuggestionReadCallback(this));
	}
}
