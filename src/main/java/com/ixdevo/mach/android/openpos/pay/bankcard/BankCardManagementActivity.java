/*
 * Lists the user's bound bank cards for either quick payment or real-name payment, chosen by the
 * inherited paySubType. onCreate builds the screen and then sends a bound-card query whose result
 * goes to BankCardListCallback. updateCardList filters myApplication.getBoundCardData() by subtype
 * and shows either the card list or the empty layout. Adding a card goes through startAddCard,
 * from the add layout or the list footer. Unbinding and code sending start in the package-private
 * showUnbindDialog, sendVerifyCode and unbindCard, which listener classes in this package call,
 * and each request shows a loading dialog before it is sent.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean.BoundQpayBankCardItem;
import com.ixdevo.mach.android.openpos.pay.PayLauncher;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.QpayBindCardActivity;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.BankCardUtils;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.chooseDialog.CustomListBottomiOSDialog;

import java.util.ArrayList;

/**
 * 类功能说明: 快捷支付管理/实名支付银行卡管理
 */
public class BankCardManagementActivity extends QpayBindCardActivity {

	private TextView haveCardHintView; //实名支付的标题信息视图（有卡）
	private TextView noCardHintView; //实名支付的标题信息视图（无卡）
	private RelativeLayout emptyLayout; //实名支付的空值布局
	private RelativeLayout contentLayout; //实名支付的实际内容布局
	private LinearLayout addCardLayout; // 添加新卡的布局
	private ListView cardListView; // 银行卡列表视图
	/**
	 * Replaced on every updateCardList; the adapter receives this same list reference.
	 */
	private ArrayList <BoundQpayBankCardItem> cardList; // 钱包中银行卡类
	/**
	 * Size of the last filtered list; zero selects the empty layout and anything above zero the
	 * list.
	 */
	private int cardCount = 0; // 钱包列表的个数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bank_card_management);
		onSetupViews();
		onBindData();
		onInitListeners();
		//发送银行卡查询请求
		queryBankCards();
	}

	/**
	 * Shows a loading dialog, then queries the cards for this device and subtype; the callback is
	 * given this activity.
	 */
	final void queryBankCards() {
		CommonUtils.showLoadingDialog(context, "正在查询，请稍后");
		com.ixdevo.mach.android.util.net.QpayRequestApi.queryBoundBankCards(device, paySubType, new BankCardListCallback(this));
	}


	@Override
	protected void onSetupViews() {
		super.onSetupViews();
	}

	@Override
	protected void onBindData() {
		super.onBindData();
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_null_bindcard);
		contentLayout = (RelativeLayout) findViewById(R.id.rl_have_bindcard);
		addCardLayout = (LinearLayout) findViewById(R.id.ll_add_bankcard);

		haveCardHintView = (TextView) findViewById(R.id.tv_bindcard_hint_have);
		noCardHintView = (TextView) findViewById(R.id.tv_bindcard_hint_none);
		cardListView = (ListView) findViewById(R.id.listview);

		// The footer is inflated with no parent and becomes the list's "add card" row;
		// addFooterView runs here, before showCardList sets an adapter, which older Android
		// versions require.
		View footerView = getLayoutInflater().inflate(R.layout.listview_item_bankcard_footerview, null);
		footerView.setOnClickListener(new BankCardManagementAddClickListener(this));
		cardListView.addFooterView(footerView);
	}

	@Override
	protected void onInitListeners() {
		super.onInitListeners();
		actionBar = (CommonActionBar) findViewById(R.id.actionbar);
		// Quick payment gets a back listener and real-name payment a close listener; both clear
		// the right text, and any other subtype leaves the action bar listener unset here.
		switch (paySubType) {
			case QUICK_PAYMENT:
				actionBar.setRightText("");
				actionBar.setTitle("我的支付卡");
				actionBar.setActionBarListener(new BankCardManagementBackListener(this));
				break;
			case RNAME_PAYMENT:
				actionBar.setTitle("实名支付银行卡");
				actionBar.setRightText("");
				actionBar.setActionBarListener(new BankCardManagementCloseListener(this));
				break;
			default:
		}
		addCardLayout.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Quick payment keeps the cards that filterMyPayCards selects and real-name payment those that
	 * filterRpayCards selects. For example, a filtered list of two cards gives cardCount 2 and
	 * shows the list, while an empty one shows the empty layout.
	 */
	final void updateCardList() {
		if (paySubType == PaySubType.QUICK_PAYMENT) {
			cardList = BankCardUtils.filterMyPayCards(myApplication.getBoundCardData());
		} else if (paySubType == PaySubType.RNAME_PAYMENT){
			cardList = BankCardUtils.filterRpayCards(myApplication.getBoundCardData());
		}
		cardCount = cardList.size();
		if (cardCount > 0) {
			showCardList();
		} else {
			showEmptyState();
		}
	}

	/**
	 * A new adapter is created on each call, so every refresh rebuilds the rows from the current
	 * cardList, and the item click listener is set again along with it.
	 */
	private void showCardList() {
		contentLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		haveCardHintView.setText(getBindCardHint());
		BankCardAdapter bankCardAdapter = new BankCardAdapter(this, paySubType);
		bankCardAdapter.setCards(cardList);
		cardListView.setAdapter(bankCardAdapter);
		cardListView.setOnItemClickListener(new BankCardItemClickListener(this));
	}

	/**
	 * "解除绑定" is always offered; a second entry is added only when the card reports isCanUpgrade6.
	 * For example, such a card shows two options. The listener is given the card, so it knows
	 * which one to act on.
	 */
	final void showUnbindDialog(BoundQpayBankCardItem boundQpayBankCardItem) {
		ArrayList<String> itemList = new ArrayList<>();
		itemList.add("解除绑定");
		if (boundQpayBankCardItem.isCanUpgrade6()) {
			itemList.add("提交安全码和有效期");
		}
		new CustomListBottomiOSDialog(
				context, true, "您确定需要解除绑定吗", "取消", itemList)
				.setListener(new BankCardItemDialogListener(this, boundQpayBankCardItem)).show();
	}

	/**
	 * Sends the subtype value, "0" and the phone number; phone and boundId go to the callback so
	 * it has them once the code is sent.
	 */
	final void sendVerifyCode(final String phone, final String boundId) {
		CommonUtils.showLoadingDialog(context, "正在发送验证码，请稍后");

		com.ixdevo.mach.android.util.net.QpayRequestApi.resendQpayVerifyCode(device, paySubType.getValue(), "0", phone,
				new SendVerifyCodeCallback(this, phone, boundId));
	}

	/**
	 * The request carries the card's model, bind id and auth mode, all taken from the item chosen
	 * in the list.
	 */
	final void unbindCard(BoundQpayBankCardItem cardItem) {
		CommonUtils.showLoadingDialog(context, "正在解绑，请稍后");

		com.ixdevo.mach.android.util.net.QpayRequestApi.unbindQpayBankCard(device, cardItem.getModel(),
				cardItem.getBind_id(), cardItem.getAuth_mode(), new UnbindCallback(this));
	}

	private void showEmptyState() {
		contentLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		noCardHintView.setText(getBindCardHint());
	}

	/**
	 * Real-name payment gets its own hint; every other subtype gets the quick-pay text. The same
	 * text is used by both the list and the empty layout.
	 */
	private String getBindCardHint() {
		return paySubType == PaySubType.RNAME_PAYMENT ? "绑卡后即可使用实名支付功能" :
				"绑定银行卡可进行快捷支付交易，此卡单笔刷卡额度也将提升至10万元";
	}


	@Override
	public void handleCommand(ApiResult cmdResult) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_add_bankcard:
				startAddCard();
				break;
		}
	}

	/**
	 * Quick payment opens BCMAddBankCardActivity directly, while real-name payment starts the pay
	 * flow through PayLauncher. Each records its own analytics event, and any other subtype does
	 * nothing.
	 */
	final void startAddCard() {
		switch (paySubType) {
			case QUICK_PAYMENT:
				startActivity(BCMAddBankCardActivity.class);
				AnalyticsReporter.trackEvent(this, "bind_quick_pay_card");
				break;
			case RNAME_PAYMENT:
				PayLauncher.startPayFlow(context, device, paySubType);
				AnalyticsReporter.trackEvent(this, "bind_name_pay_card");
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result for request code 6000 is handled; the returned intent is retargeted to
		// BCMAddBankCardActivity, so its extras are carried into that screen.
		if(Activity.RESULT_OK == resultCode && 6000 == requestCode) {
			data.setClass(this, BCMAddBankCardActivity.class);
			this.startActivity(data);
		}
	}

	/**
	 * Static, so it holds no hidden reference to the activity beyond the context passed in; cards
	 * starts as an empty list, so getCount returns 0 before setCards is called.
	 */
	private static class BankCardAdapter extends BaseAdapter {

		private Context context;
		LayoutInflater inflater;
		private ArrayList<BoundQpayBankCardItem> cards = new ArrayList<>();
		private PaySubType payType;

		private static class ViewHolder {
			private RelativeLayout cardLayout;
			private TextView nameView; //卡名视图
			private TextView typeView; //卡类型视图
			private TextView numberView; //卡号视图
			private ImageView bankLogoView; //银行图标视图
			private ImageView bindStateTagView; //绑定状态视图
			private ImageView quickPayTagView; //是否为快捷支付卡
			private ImageView frequentlyUsedTagView; //是否为常用卡
			private View maskView; // 透明图层
		}

		public BankCardAdapter(final Context context, final PaySubType paySubType) {
			super();
			this.context = context;
			this.payType = paySubType;
			this.inflater = LayoutInflater.from(this.context);
		}

		/**
		 * A null argument keeps the current list, but the adapter is notified either way.
		 */
		public void setCards(ArrayList<BoundQpayBankCardItem> cards) {
			if (cards != null) {
				this.cards = cards;
			}
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return this.cards.size();
		}

		@Override
		public Object getItem(int location) {
			return this.cards.get(location);
		}

		@Override
		public long getItemId(int location) {
			// The row position serves as the id.
			return location;
		}

		/**
		 * Uses the ViewHolder stored as the row's tag to skip repeated findViewById calls on
		 * recycled rows. Every branch below sets every style property, because a recycled row
		 * still carries the previous card's look.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.listview_item_bankcard, null);
				holder.cardLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bankcard);
				holder.bankLogoView = (ImageView) convertView.findViewById(R.id.iv_bankcard_logo);
				holder.bindStateTagView = (ImageView) convertView.findViewById(R.id.iv_bind_state_tag);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_bankcard_name);
				holder.typeView = (TextView) convertView.findViewById(R.id.tv_bankcard_type);
				holder.numberView = (TextView) convertView.findViewById(R.id.tv_bankcard_number);
				holder.maskView = (View) convertView.findViewById(R.id.iv_bankcard_logo_mask);
				holder.quickPayTagView = (ImageView) convertView.findViewById(R.id.iv_quick_pay_card);
				holder.frequentlyUsedTagView = (ImageView) convertView.findViewById(R.id.iv_frequently_used);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// State "3" gives a blue card with white text, no tag or mask, and icon flag true.
			// State "1" gives light blue with the "binding" tag and mask. "4" and any other value
			// give gray with the failure tag, mask and icon flag false.
			BoundQpayBankCardItem cardItem = cards.get(position);
			//根据绑定状态设置银行卡样式
			switch (cardItem.getState()) {
				case "3":
					holder.cardLayout.setBackgroundResource(R.drawable.shap_bank_card_blue_bg);
					holder.bindStateTagView.setVisibility(View.GONE);
					holder.maskView.setVisibility(View.GONE);
					holder.nameView.setTextColor(Color.parseColor("#FFFFFF"));
					holder.typeView.setTextColor(Color.parseColor("#FFFFFF"));
					holder.numberView.setTextColor(Color.parseColor("#FFFFFF"));
					holder.bankLogoView.setImageResource(BankCardUtils.getBankIconResId(cardItem.getBank_code(), true));
					break;
				case "1":
					holder.cardLayout.setBackgroundResource(R.drawable.shap_bank_card_light_blue_bg);
					holder.bindStateTagView.setVisibility(View.VISIBLE);
					holder.maskView.setVisibility(View.VISIBLE);
					holder.bindStateTagView.setImageResource(R.drawable.icon_tagbankcard_is_binding);
					holder.nameView.setTextColor(Color.parseColor("#D3DEEE"));
					holder.typeView.setTextColor(Color.parseColor("#D3DEEE"));
					holder.numberView.setTextColor(Color.parseColor("#D3DEEE"));
					holder.bankLogoView.setImageResource(BankCardUtils.getBankIconResId(cardItem.getBank_code(), true));
					break;
				case "4":
				default:
					holder.cardLayout.setBackgroundResource(R.drawable.shap_bank_card_gray_bg);
					holder.bindStateTagView.setVisibility(View.VISIBLE);
					holder.maskView.setVisibility(View.VISIBLE);
					holder.bindStateTagView.setImageResource(R.drawable.icon_tag_bankcard_bind_failure);
					holder.nameView.setTextColor(Color.parseColor("#87888A"));
					holder.typeView.setTextColor(Color.parseColor("#87888A"));
					holder.numberView.setTextColor(Color.parseColor("#87888A"));
					holder.bankLogoView.setImageResource(BankCardUtils.getBankIconResId(cardItem.getBank_code(), false));
					break;
			}
			//设置银行卡显示名字
			holder.nameView.setText(cardItem.getBank_name());
			//设置银行卡的类型
			holder.typeView.setText(cardItem.getCard_type_Txt());
			//设值绑定的卡信息
			holder.numberView.setText(cardItem.getCard_mask_id_by_star());
			//设置是否是快捷支付卡
			if (payType == PaySubType.QUICK_PAYMENT) {
				// Quick payment shows both the quick-pay and frequently-used tags; other subtypes
				// hide both. Both branches set both views because rows are recycled.
				holder.quickPayTagView.setVisibility(View.VISIBLE);
				holder.frequentlyUsedTagView.setVisibility(View.VISIBLE);
			} else {
				holder.frequentlyUsedTagView.setVisibility(View.GONE);
				holder.quickPayTagView.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

}
