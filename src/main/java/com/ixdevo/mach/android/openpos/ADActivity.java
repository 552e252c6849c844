/*
 * Shows a timed advertisement screen. The picture URL, the duration in seconds and the
 * click-through link come from the launching Intent extras. onCreate builds the countdown timer
 * from the duration, then initViews shows the starting seconds, wires both clicks and loads the
 * picture. Tapping the picture cancels the timer and opens the link in the web view activity. The
 * skip button, back, and the timer's finish each open the login activity with request code 10.
 */
package com.ixdevo.mach.android.openpos;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.user.login.UserLoginActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.image.ImageLoader;

public class ADActivity extends BaseActivity {

	private Button passButton;
	private TextView countdownText;
	ImageView adImageView;
	Handler handler = new AdHandler(this);

	private String adTime;
	private String adPicUrl;
	private String adJumpUrl;
	private ImageLoader imageFetcher;
	AdCountDownTimer countDownTimer;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ad_main);

		this.adTime = this.getIntent().getStringExtra("ad_time");
		this.adPicUrl = this.getIntent().getStringExtra("ad_pic");
		this.adJumpUrl = this.getIntent().getStringExtra("ad_url");

		// 数字倒计时模式
		long totalTime = Integer.parseInt(this.adTime);
		countDownTimer = new AdCountDownTimer(totalTime * 1000, 1000);

		imageFetcher = ImageLoader.getInstance(this);

		this.initViews();
	}

	@Override
	public void handleCommand(ApiResult apiResult) {

	}

	private void initViews()
	{
		this.adImageView = (ImageView)this.findViewById(R.id.imageViewADPic);
		this.passButton = (Button)this.findViewById(R.id.buttonPass);
		this.countdownText = (TextView)this.findViewById(R.id.textViewCountdown);

		this.countdownText.setText(adTime);

		this.passButton.setOnClickListener(this);
		adImageView.setOnClickListener(this);

		this.imageFetcher.loadImage(adPicUrl, new AdImageCallback(this));

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.imageViewADPic:
				openAdPage();
				break;
			case R.id.buttonPass:
				skipToLogin();
				break;
			default:
				break;
		}
	}

	private void openAdPage() {
			//此处打开链接
		countDownTimer.cancel();
		// The link and the login flag reach the web view activity through its static fields rather
		// than through Intent extras.
		MachInfoWebViewActivity.url= this.adJumpUrl;
		MachInfoWebViewActivity.goToUserLogin = true;
		this.startActivity(MachInfoWebViewActivity.class);
	}

	private void skipToLogin() {
		countDownTimer.cancel();
		Intent userIntent = new Intent();
		userIntent.setClass(this, UserLoginActivity.class);
		// With CLEAR_TOP, a login activity already in the task is brought forward and the
		// activities above it are finished, instead of another copy being stacked.
		userIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(userIntent, 10);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		skipToLogin();
	}

	class AdCountDownTimer extends CountDownTimer {

		public AdCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 4300 ms left shows "4".
			String countDownString = String.valueOf(millisUntilFinished / 1000);
			countdownText.setText(countDownString);
		}
		@Override
		public void onFinish() {
			Intent userIntent = new Intent();
			userIntent.setClass(ADActivity.this, UserLoginActivity.class);
			userIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(userIntent, 10);
		}
	}
}
