/*
 * Shows a merchant's three verification tiers (primary, certified, enterprise) as rows, and sets
 * each row's status label, colours, arrow image and enabled state from audit fields inherited from
 * the base class. loadLimitStatus calls loadAuditStatus and then applyLevelStatus.
 * applyLevelStatus uses auditStatus, auditingLevel and auditPassLevel to pick one styling setter
 * per row. This runs in onCreate, in every onStart, and after a RESULT_OK for request code 8001.
 * The click handlers read back the text that the setters wrote into each row's status label. That
 * text alone decides what a tap does: open the tier's form, start the certified flow, or show an
 * in-review toast.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.merchantdata.recognition.FaceRcgBankCardActivity;
import com.ixdevo.mach.android.openpos.merchantdata.recognition.FaceRcgIDCardBackSideActivity;
import com.ixdevo.mach.android.openpos.merchantdata.recognition.FacesRecognitionActivity;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class MerchLevelActivity extends MerchBaseActivity {

	@BindView(R.id.actionbar)
	CommonActionBar mActionBar;
	/**
	 * Each tier has four views: a row layout that takes clicks, a key label, a status label whose
	 * text drives the click handlers, and an arrow image. The setters below restyle these views
	 * together.
	 */
	@BindView(R.id.bt_get_primary_limit)
	TextView bt_get_primary_limit;
	@BindView(R.id.tv_primary_limit_key)
	TextView tv_primary_limit_key;
	@BindView(R.id.bt_get_certified_limit)
	TextView bt_get_certified_limit;
	@BindView(R.id.tv_certified_limit_key)
	TextView tv_certified_limit_key;
	@BindView(R.id.bt_get_enterpris_limit)
	TextView bt_get_enterpris_limit;
	@BindView(R.id.tv_enterpris_limit_key)
	TextView tv_enterpris_limit_key;
	@BindView(R.id.rl_primary_limit)
	RelativeLayout rl_primary_limit;
	@BindView(R.id.rl_certified_limit)
	RelativeLayout rl_certified_limit;
	@BindView(R.id.rl_enterpris_limit)
	RelativeLayout rl_enterpris_limit;

	@BindView(R.id.img_primary_limit_key)
	ImageView img_primary_limit_key;
	@BindView(R.id.img_certified_limit_key)
	ImageView img_certified_limit_key;
	@BindView(R.id.img_enterpris_limit_key)
	ImageView img_enterpris_limit_key;

	/**
	 * Runs on taps of the primary row. Android delivers no click to a disabled view, so only
	 * states whose setter enabled the row reach this method.
	 */
	@OnClick(R.id.rl_primary_limit)
	public void primaryLimit() {
		// The label is compared against string resources after trimming and without regard to
		// case. So Certified (setPrimaryCertified) and Failed (setPrimaryFailed(true)) both reopen
		// the primary form. Text matching none of the four strings makes the tap do nothing.
		if (getString(R.string.certified).equalsIgnoreCase(bt_get_primary_limit.getText().toString().trim()) ||
				getString(R.string.certified_fail).equalsIgnoreCase(bt_get_primary_limit.getText().toString().trim())) {
			// 8001 is the only request code that onActivityResult reloads on.
			startActivity(LevelPrimaryMerchantActivity.class, Integer.valueOf(8001));
		} else if (getString(R.string.certified_no).equalsIgnoreCase(bt_get_primary_limit.getText().toString().trim())) {
			startActivity(LevelPrimaryMerchantActivity.class, Integer.valueOf(8001));
			// The event is logged only for the not-certified label, after the form has been
			// started.
			AnalyticsReporter.trackEvent(this, "enter_base_audit");
		} else if (getString(R.string.in_review).equalsIgnoreCase(bt_get_primary_limit.getText().toString().trim())) {
			MessageUtils.showDefaultToast(myApplication, getResources().getString(R.string.in_review_notice));
		}
	}

	@OnClick(R.id.rl_certified_limit)
	public void certifiedLimit() {
		// Uses the same label dispatch as primaryLimit, except that the not-certified state goes
		// through startCertifiedFlow. That method may open a recognition screen instead of the
		// form.
		if (getString(R.string.certified).equalsIgnoreCase(bt_get_certified_limit.getText().toString().trim()) || getString(R.string.certified_fail).equalsIgnoreCase(bt_get_certified_limit.getText().toString().trim())) {
			startActivity(LevelCertifiedMerchtActivity.class, Integer.valueOf(8001));
		} else if (getString(R.string.certified_no).equalsIgnoreCase(bt_get_certified_limit.getText().toString().trim())) {
			startCertifiedFlow();
			AnalyticsReporter.trackEvent(this, "enter_audit_sup");
		} else if (getString(R.string.in_review).equalsIgnoreCase(bt_get_certified_limit.getText().toString().trim())) {
			MessageUtils.showDefaultToast(myApplication, getResources().getString(R.string.in_review_notice));
		}
	}

	@OnClick(R.id.rl_enterpris_limit)
	public void enterprisLimit() {
		// Certified, failed and not-certified labels all open the enterprise form, and no
		// analytics event is sent. Only In review behaves differently.
		if (getString(R.string.certified).equalsIgnoreCase(bt_get_enterpris_limit.getText().toString().trim()) || getString(R.string.certified_fail).equalsIgnoreCase(bt_get_enterpris_limit.getText().toString().trim())) {
			startActivity(LevelEnterprisMerchtActivity.class, Integer.valueOf(8001));
		} else if (getString(R.string.certified_no).equalsIgnoreCase(bt_get_enterpris_limit.getText().toString().trim())) {
			startActivity(LevelEnterprisMerchtActivity.class, Integer.valueOf(8001));
		} else if (getString(R.string.in_review).equalsIgnoreCase(bt_get_enterpris_limit.getText().toString().trim())) {
			MessageUtils.showDefaultToast(myApplication, getResources().getString(R.string.in_review_notice));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merch_level);

		// Binding must come before initActionBar and loadLimitStatus, because both touch bound
		// view fields that are null until this call.
		ButterKnife.bind(this);
		initActionBar();

		// onStart runs right after onCreate, so on first launch the status is loaded and applied a
		// second time.
		loadLimitStatus();

	}

	private void initActionBar() {
		mActionBar.setActionBarListener(new LevelActionListener(this));
	}

	/**
	 * loadAuditStatus is called before applyLevelStatus reads the inherited audit fields.
	 */
	private void loadLimitStatus() {
		loadAuditStatus();
		applyLevelStatus();
	}

	/**
	 * auditStatus selects the branch, then auditingLevel or auditPassLevel selects the style of
	 * each row. A switch on a null String throws NullPointerException, so auditStatus and
	 * auditingLevel must be non-null here.
	 */
	private void applyLevelStatus() {
		switch (auditStatus) {
			// Status "0": the row named by auditingLevel ("2" primary, "3" certified, "4"
			// enterprise) shows In review, and the rows after it are grey and disabled. Example:
			// auditingLevel "3" with level "2" reached gives primary Certified, certified In
			// review and enterprise disabled. Without level "2" the primary row also shows In
			// review.
			case "0":
				switch (auditingLevel) {
					case "2":
						setPrimaryInReview();
						setCertifiedFailed(false);
						setEnterprisFailed(false);
						break;
					case "3":
						if (isAuditLevelReached("2"))
							setPrimaryCertified();
						else
							setPrimaryInReview();
						setCertifiedInReview();
						setEnterprisFailed(false);
						break;
					case "4":
						if (isAuditLevelReached("2"))
							setPrimaryCertified();
						else
							setPrimaryFailed(false);

						if (isAuditLevelReached("3"))
							setCertifiedDone();
						else
							setCertifiedFailed(false);

						setEnterprisInReview();
						break;
					// Any other auditingLevel leaves only the primary row clickable, labelled
					// Failed.
					default:
						setPrimaryFailed(true);
						setCertifiedFailed(false);
						setEnterprisFailed(false);
						break;
				}
				break;
			// Status "2" hands the choice to auditPassLevel. Example: auditingLevel "2" with
			// auditPassLevel "1" gives primary Failed (clickable), certified Not certified in red
			// (clickable) and enterprise grey and disabled.
			case "2":
				switch (auditingLevel) {
					case "2":
						setLevelTwoStatus(true);
						break;
					case "3":
						setLevelThreeStatus(true);
						break;
					default:
						setLevelTwoStatus(false);
						break;
				}
				break;
			// "-2016" disables all three rows with the grey not-certified look, so no row accepts
			// taps.
			case "-2016":
				setPrimaryFailed(false);
				setCertifiedFailed(false);
				setEnterprisFailed(false);
				break;
			// "-1", "1" and any unlisted status go to setDefaultStatus(false); the false only
			// matters when auditPassLevel is "1", where it disables the certified row.
			case "-1":
			case "1":
			default:
				setDefaultStatus(false);
				break;
		}
	}

	/**
	 * Each case marks the tiers up to auditPassLevel as Certified, the next tier as failed and
	 * clickable, and later tiers as disabled. An auditPassLevel outside "1" to "4" matches no
	 * case, so no setter runs and each row keeps its previous label and look. The same holds for
	 * the two methods below.
	 */
	private void setLevelTwoStatus(boolean clickEnabled) {
		switch (auditPassLevel) {
			case "1":
				setPrimaryFailed(true);
				setCertifiedNoStatus(true);
				setEnterprisFailed(false);
				break;
			case "2":
				setPrimaryCertified();
				setCertifiedFailed(true);
				setEnterprisFailed(false);
				break;
			case "3":
				setPrimaryCertified();
				setCertifiedDone();
				setEnterprisFailed(true);
				break;
			case "4":
				setPrimaryCertified();
				setCertifiedDone();
				setEnterprisCertified();
				break;
		}
	}

	/**
	 * Same as setLevelTwoStatus except for case "1". There the certified row uses the Failed style
	 * instead of Not certified, and its clickability follows clickEnabled, which applyLevelStatus
	 * passes as true.
	 */
	private void setLevelThreeStatus(boolean clickEnabled) {
		switch (auditPassLevel) {
			case "1":
				setPrimaryFailed(true);
				setCertifiedFailed(clickEnabled);
				setEnterprisFailed(false);
				break;
			case "2":
				setPrimaryCertified();
				setCertifiedFailed(true);
				setEnterprisFailed(false);
				break;
			case "3":
				setPrimaryCertified();
				setCertifiedDone();
				setEnterprisFailed(true);
				break;
			case "4":
				setPrimaryCertified();
				setCertifiedDone();
				setEnterprisCertified();
				break;
		}
	}

	/**
	 * The first tier not yet passed shows a red Not certified label and is clickable, and later
	 * tiers are grey and disabled. Example: auditPassLevel "2" gives primary Certified, certified
	 * red and clickable, enterprise grey.
	 */
	private void setDefaultStatus(boolean enabled) {
		switch (auditPassLevel) {
			case "1":
				//显示为待认证，点击进入认证
				setPrimaryNotCertified(true);
				setCertifiedAuditNo(enabled);
				setEnterprisNoStatus(false);
				break;
			case "2":
				setPrimaryCertified();
				setCertifiedAuditNo(true);
				setEnterprisNoStatus(false);
				break;
			case "3":
				setPrimaryCertified();
				setCertifiedDone();
				setEnterprisNoStatus(true);
				break;
			case "4":
				setPrimaryCertified();
				setCertifiedDone();
				setEnterprisCertified();
				break;
		}
	}

	/**
	 * Every setter writes the status label text together with the row's look, and that text is
	 * what primaryLimit later compares against.
	 */
	private void setPrimaryCertified() {

		rl_primary_limit.setEnabled(true);
		img_primary_limit_key.setBackgroundResource(R.drawable.item_clickable_right_arrow);
		tv_primary_limit_key.setTextColor(ContextCompat.getColor(myApplication, R.color.new_txt_black11));
		bt_get_primary_limit.setTextColor(ContextCompat.getColor(myApplication, R.color.new_txt_black11));
		bt_get_primary_limit.setText(getString(R.string.certified));
	}

	private void setPrimaryInReview() {
		rl_primary_limit.setEnabled(true);
		img_primary_limit_key.setBackgroundResource(R.drawable.item_clickable_right_arrow);
		tv_primary_limit_key.setTextColor(ContextCompat.getColor(myApplication, R.color.new_txt_black11));
		bt_get_primary_limit.setTextColor(ContextCompat.getColor(myApplication, R.color.new_orange));
		bt_get_primary_limit.setText(getString(R.string.in_review));
	}

	/**
	 * When not clickable, the label shows the not-certified text in grey rather than the failed
	 * text. The row is disabled, so that text is never acted on.
	 */
	private void setPrimaryFailed(boolean isClickable) {
		rl_primary_limit.setEnabled(isClickable);
		if (isClickable) {
			img_primary_limit_key.setBackgroundResource(R.drawable.item_clickable_right_arrow);
			tv_primary_limit_key.setTextColor(ContextCompat.getColor(myApplication, R.color.new_txt_black11));
			bt_get_primary_limit.setTextColor(ContextCompat.getColor(myApplication, R.color.new_txt_black11));
			bt_get_primary_limit.setText(getString(R.string.certified_fail));
		} else {
			bt_get_primary_limit.setText(getString(R.string.certified_no));
			img_primary_limit_key.setBackgroundResource(R.drawable.item_clickable_right_arrow_gray);
			bt_get_primary_limit.setTextColor(ContextCompat.getColor(myApplication, R.color.new_gray_bg7));
			tv_primary_limit_key.setTextColor(ContextCompat.getColor(myApplication, R.color.new_gray_bg7));
		}
	}

	/**
	 * The clickable variant shows Not certified in red, so a tap opens the primary form and logs
	 * enter_base_audit.
	 */
	private void setPrimaryNotCertified(boolean isClickable) {
		rl_primary_limit.setEnabled(isClickable);
		if (isClickable) {
			img_primary_limit_key.setBackgroundResource(R.drawable.item_clickable_right_arrow);
			tv_primary_limit_key.setTextColor(ContextCompat.getColor(myApplication, R.color.new_txt_black11));
			bt_get_primary_limit.setTextColor(ContextCompat.getColor(myApplication, R.color.new_red_bgF));
			bt_get_primary_limit.setText(getString(R.string.certified_no));
		} else {
			bt_get_primary_limit.setText(getString(R.string.certified_no));
			bt_get_primary_limit.setTextColor(ContextCompat.getColor(myApplication, R.color.new_gray_bg7));
			tv_primary_limit_key.setTextColor(ContextCompat.getColor(myApplication, R.color.new_gray_bg7));
			img_primary_limit_key.setBackgroundResource(R.drawable.item_clickable_right_arrow_gray);
		}
	}

	/**
	 * Unlike the failed and not-certified setters, this one and setCertifiedInReview leave
	 * tv_certified_limit_key's colour untouched. It keeps whatever the layout or an earlier setter
	 * gave it.
	 */
	private void setCertifiedDone() {
		rl_certified_limit.setEnabled(true);
		bt_get_certified_limit.setTextColor(ContextCompat.getColor(myApplication, R.color.new_txt_black11));
		bt_get_certified_limit.setText(getString(R.string.certified));
		img_certified_limit_key.setBackgroundResource(R.drawable.item_clickable_right_arrow);
	}

	private void setCertifiedInReview() {
		rl_certified_limit.setEnabled(true);
		bt_get_certified_limit.setTextColor(ContextCompat.getColor(myApplication, R.color.new_orange));
		bt_get_certified_limit.setText(getString(R.string.in_review));
		img_certified_limit_key.setBackgroundResource(R.drawable.item_clickable_right_arrow);
	}

	private void setCertifiedFailed(boolean clickEnabled) {
		rl_certified_limit.setEnabled(clickEnabled);
		if (clickEnabled) {
			img_certified_limit_key.setBackgroundResource(R.drawable.item_clickable_right_arrow);
			tv_certified_limit_key.setTextColor(ContextCompat.getColor(myApplication, R.color.new_txt_black11));
			bt_get_certified_limit.setText(getString(R.string.certified_fail));
			bt_get_certified_limit.setTextColor(ContextCompat.getColor(myApplication, R.color.new_red_bgF));
		} else {
			bt_get_certified_limit.setText(getString(R.string.certified_no));
			bt_get_certified_limit.setTextColor(ContextCompat.getColor(myApplication, R.color.new_gray_bg7));
			tv_certified_limit_key.setTextColor(ContextCompat.getColor(myApplication, R.color.new_gray_bg7));
			img_certified_limit_key.setBackgroundResource(R.drawable.item_clickable_right_arrow_gray);
		}
	}

	/**
	 * The black and red active look is applied even when clickEnabled is false; only the enabled
	 * state follows the flag.
	 */
	private void setCertifiedNoStatus(boolean clickEnabled) {
		rl_certified_limit.setEnabled(clickEnabled);
		bt_get_certified_limit.setText(getString(R.string.certified_no));
		tv_certified_limit_key.setTextColor(ContextCompat.getColor(myApplication, R.color.new_txt_black11));
		bt_get_certified_limit.setTextColor(ContextCompat.getColor(myApplication, R.color.new_red_bgF));
		img_certified_limit_key.setBackgroundResource(R.drawable.item_clickable_right_arrow);
	}

	/**
	 * Both branches show the not-certified text. Only the colours, the arrow and the enabled state
	 * change with the flag.
	 */
	private void setCertifiedAuditNo(boolean clickEnabled) {
		rl_certified_limit.setEnabled(clickEnabled);
		if (clickEnabled) {
			img_certified_limit_key.setBackgroundResource(R.drawable.item_clickable_right_arrow);
			bt_get_certified_limit.setText(getString(R.string.certified_no));
			bt_get_certified_limit.setTextColor(ContextCompat.getColor(myApplication, R.color.new_red_bgF));
			tv_certified_limit_key.setTextColor(ContextCompat.getColor(myApplication, R.color.new_txt_black11));
		} else {
			bt_get_certified_limit.setText(getString(R.string.certified_no));
			bt_get_certified_limit.setTextColor(ContextCompat.getColor(myApplication, R.color.new_gray_bg7));
			tv_certified_limit_key.setTextColor(ContextCompat.getColor(myApplication, R.color.new_gray_bg7));
			img_certified_limit_key.setBackgroundResource(R.drawable.item_clickable_right_arrow_gray);
		}
	}

	private void setEnterprisCertified() {
		rl_enterpris_limit.setEnabled(true);
		bt_get_enterpris_limit.setTextColor(ContextCompat.getColor(myApplication, R.color.new_txt_black11));
		tv_enterpris_limit_key.setTextColor(ContextCompat.getColor(myApplication, R.color.new_txt_black11));
		bt_get_enterpris_limit.setText(getString(R.string.certified));
		img_enterpris_limit_key.setBackgroundResource(R.drawable.item_clickable_right_arrow);
	}

	private void setEnterprisInReview() {
		rl_enterpris_limit.setEnabled(true);
		tv_enterpris_limit_key.setTextColor(ContextCompat.getColor(myApplication, R.color.new_txt_black11));
		bt_get_enterpris_limit.setTextColor(ContextCompat.getColor(myApplication, R.color.new_orange));
		bt_get_enterpris_limit.setText(getString(R.string.in_review));
		img_enterpris_limit_key.setBackgroundResource(R.drawable.item_clickable_right_arrow);
	}

	private void setEnterprisFailed(boolean clickEnabled) {
		rl_enterpris_limit.setEnabled(clickEnabled);
		if (clickEnabled) {
			img_enterpris_limit_key.setBackgroundResource(R.drawable.item_clickable_right_arrow);
			bt_get_enterpris_limit.setText(getString(R.string.certified_fail));
			tv_enterpris_limit_key.setTextColor(ContextCompat.getColor(myApplication, R.color.new_txt_black11));
			bt_get_enterpris_limit.setTextColor(ContextCompat.getColor(myApplication, R.color.new_red_bgF));
		} else {
			bt_get_enterpris_limit.setText(getString(R.string.certified_no));
			bt_get_enterpris_limit.setTextColor(ContextCompat.getColor(myApplication, R.color.new_gray_bg7));
			tv_enterpris_limit_key.setTextColor(ContextCompat.getColor(myApplication, R.color.new_gray_bg7));
			img_enterpris_limit_key.setBackgroundResource(R.drawable.item_clickable_right_arrow_gray);
		}
	}

	/**
	 * Both branches write the same label text, so a tap on an enabled row and a disabled one's
	 * display differ only by styling and whether enterprisLimit can run.
	 */
	private void setEnterprisNoStatus(boolean clickEnabled) {
		rl_enterpris_limit.setEnabled(clickEnabled);
		if (clickEnabled) {
			img_enterpris_limit_key.setBackgroundResource(R.drawable.item_clickable_right_arrow);
			bt_get_enterpris_limit.setText(getString(R.string.certified_no));
			tv_enterpris_limit_key.setTextColor(ContextCompat.getColor(myApplication, R.color.new_txt_black11));
			bt_get_enterpris_limit.setTextColor(ContextCompat.getColor(myApplication, R.color.new_red_bgF));
		} else {
			img_enterpris_limit_key.setBackgroundResource(R.drawable.item_clickable_right_arrow_gray);
			bt_get_enterpris_limit.setText(getString(R.string.certified_no));
			bt_get_enterpris_limit.setTextColor(ContextCompat.getColor(myApplication, R.color.new_gray_bg7));
			tv_enterpris_limit_key.setTextColor(ContextCompat.getColor(myApplication, R.color.new_gray_bg7));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Also runs each time the activity becomes visible again after being stopped, so the rows
		// refresh even when a launched screen returns without RESULT_OK.
		LogUtil2.logDebug("LePOS_Privilege", "onStart");
		loadLimitStatus();
	}

	@Override
	public void handleCommand(ApiResult apiResult) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 8001 triggers a reload here; other codes and results
		// are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 8001:
					loadLimitStatus();
					break;
			}

		}
	}

	/**
	 * Chooses the next screen for a not-certified certified row. Without level "2" reached it
	 * opens the certified form. With bCertifyPass "1" it opens the ID-card back screen if that
	 * photo is empty, and the bank-card screen otherwise. With bAutoCertify "0" it opens face
	 * recognition. Otherwise face recognition is allowed only while centifyCount is below 2.
	 */
	private void startCertifiedFlow() {
		try {
			if (!isAuditLevelReached("2"))
				startActivity(LevelCertifiedMerchtActivity.class, Integer.valueOf(8001));
			else if ("1".equalsIgnoreCase(myApplication.getMerchantInfo().getbCertifyPass())) {
				if (TextUtils.isEmpty(myApplication.getMerchantInfo().getIdcard_back_photo())) {
					startActivity(FaceRcgIDCardBackSideActivity.class);
				} else if (TextUtils.isEmpty(myApplication.getMerchantInfo().getBankcard_front_photo())) {
					startActivity(FaceRcgBankCardActivity.class);
				} else {
					startActivity(FaceRcgBankCardActivity.class);
				}
			} else if ("0".equals(myApplication.getMerchantInfo().getbAutoCertify()))
				startActivity(FacesRecognitionActivity.class);
			else {
				// Example: centifyCount "1" opens FacesRecognitionActivity and "2" opens the form.
				// parseInt throws NumberFormatException on a null or non-numeric count, and a null
				// merchant info throws NullPointerException; both end in the catch below.
				if (Integer.parseInt(myApplication.getMerchantInfo().getCentifyCount()) < 2) {
					startActivity(FacesRecognitionActivity.class);
				} else {
					startActivity(LevelCertifiedMerchtActivity.class, Integer.valueOf(8001));
				}
			}
		} catch (Exception e) {
			// Any exception falls back to the certified form with request code 8001.
			startActivity(LevelCertifiedMerchtActivity.class, Integer.valueOf(8001));
		}
	}
}
