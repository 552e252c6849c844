/*
 * Shows one system news item, chosen by the POSITION intent extra from the application's system
 * message list. After the layout is set, onCreate reads the position, finds the views, wires the
 * back button and then fills the screen, in that order since loadNews needs both the position and
 * the views. When the item has a QR code address a QR bitmap is shown with its description; when
 * it has both a jump address and a jump type, the content gets an appended link label and a tap
 * runs NewsJumpClickListener.
 */
package com.ixdevo.mach.android.openpos.notification;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.NoticeAndSysNewsBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.QrCodeUtils;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class SystemNewsDetailActivity extends BaseActivity {

	private CommonActionBar actionBar;
	private TextView dateText, titleText, contentText, qrcodeDesc;
	private RelativeLayout qrcodeLayout;
	private ImageView qrcodeImage;
	/**
	 * One-based index into the system message list; -1 when the extra is missing.
	 */
	int position;

	@Override
	public void handleCommand(ApiResult apiResult) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_news_detail_layout);
		readIntent();
		initViews();
		setupActionBar();
		loadNews();
	}
	
	private void readIntent()
	{
		position = getIntent().getIntExtra("POSITION", -1);
	}

	private void initViews() {
		actionBar = (CommonActionBar) findViewById(R.id.actionbar);
		contentText = (TextView) findViewById(R.id.tv_news_content);
		dateText = (TextView) findViewById(R.id.tv_news_date);
		titleText = (TextView) findViewById(R.id.tv_news_title);
		qrcodeDesc = (TextView) findViewById(R.id.tv_qrcode_descripe);
		qrcodeImage = (ImageView) findViewById(R.id.iv_public_qrcode);
		qrcodeLayout = (RelativeLayout) findViewById(R.id.rl_qcode);
	}

	private void setupActionBar() {
		actionBar.setOnActionBarClickListener(new BackClickListener(this));
	}

	private void loadNews() {

		try {

			// Position 1 maps to list index 0; 0 or -1 leaves every field empty. An index past the
			// end throws and is caught below.
			if (position > 0) {
				NoticeAndSysNewsBean.SystemNewsBean news = myApplication.getNoticeData().getSystemMsgList().get(position - 1);
				String qrCode = news.getFQrcodeUrl();

				Bitmap qrCodeBmp = null;
				if (!TextUtils.isEmpty(qrCode)) {
					// The QR code address is encoded into a 350 by 350 pixel bitmap.
					qrCodeBmp = QrCodeUtils.createQrCodeBitmap(qrCode, 350, 350);
					qrcodeImage.setImageBitmap(qrCodeBmp);
					qrcodeDesc.setText(news.getFQrcodeDesc());
					qrcodeLayout.setVisibility(View.VISIBLE);
					qrcodeDesc.setVisibility(View.VISIBLE);
				} else {
					qrcodeLayout.setVisibility(View.GONE);
					qrcodeDesc.setVisibility(View.GONE);
				}

				// The link label is appended only when both jump address and jump type are
				// non-empty; otherwise the content is shown as plain text with no tap action.
				if (!TextUtils.isEmpty(news.getFJumpUrl()) && !TextUtils.isEmpty(news.getFjumpType())) {				
					String newsContent = news.getFContent() + "<font color=0x0000FF><u> 【点击查看详情】</u></font>";
					// Html.fromHtml treats raw line breaks as spaces, so CRLF pairs become br tags
					// to keep the content's lines.
					newsContent = newsContent.replace("\r\n", "<br>");
					contentText.setText(Html.fromHtml(newsContent));
					contentText.setOnClickListener(new NewsJumpClickListener(this, news));
				} else {
					contentText.setText(news.getFContent());
				}

				dateText.setText(news.getFStartTime());
				titleText.setText(news.getFTitle());
			}
		} catch (Exception e) {
			// Any failure while filling the screen is logged, leaving the remaining views as laid
			// out.
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
