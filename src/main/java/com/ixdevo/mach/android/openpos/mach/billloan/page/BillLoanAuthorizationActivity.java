/*
 * Runs a three-page authorization flow in a ViewPager. Page 0 opens an authorization page, page 1
 * shows the user's bound credit cards with borrowing limits, and page 2 takes a phone number and
 * password and submits an authorization request. updatePageState picks the page from
 * BillLoanManager's step flags, or moves on to the apply-first activity when no step is
 * incomplete. Bus events refresh the card info or re-run the page choice after the manager reloads
 * its parameters. Card limits come from the manager's chargeInfo, and the page finishes if
 * chargeInfo is null when cards are refreshed.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLBankInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.event.BillLoanEvent;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanManager;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanServiceFactory;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanUrls;
import com.ixdevo.mach.android.openpos.mach.billloan.util.ValidateUtils;
import com.ixdevo.mach.android.util.BankCardUtils;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MerchantIdHelper;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.List;

public class BillLoanAuthorizationActivity extends BillLoanBaseActivity implements View.OnClickListener {

    @BindView(R.id.topBar)
    TopBar topBar;

    @BindView(R.id.view_page)
    ViewPager viewPager;

    /**
     * Holds the first, second and third pages in that order. Their indexes 0, 1 and 2 are the
     * pager positions used by handleBack, onClick and updatePageState.
     */
    ArrayList<View> pageViews;

    private View unbindCardInfoView;
    private View cardListInfoView;
    private TextView bindCardInfo1Text;
    private TextView bindCardInfo2Text;
    private Button bindCardButton1;
    private Button bindCardButton2;
    private Button nextStepAuthButton1;
    private Button nextStepAuthButton2;
    private View bindCreditCardLayout;
    private View authButtonLayout;
    private ListView cardListView;
    private BankCardAdapter cardAdapter;

    private TextView unbindTip2Text;
    private TextView unbindTip3Text;
    private TextView unbindTip4Text;
    private TextView unbindTip5Text;

    Button goToAuthButton;

    private EditText phoneEdit;
    private EditText pwdEdit;
    private Button submitAuthButton;
    private TextView forgetPwdText;
    private String phone;
    private String pwd;
    /**
     * Null until refreshCardInfo copies the manager's credit card list into it.
     */
    public List<BLBankInfo> bankCards;
    
    /**
     * Opens the authorization page through the navigator without finishing this activity.
     */
    public void openAuthorization() {
        AppNavigator.getInstance().openAuthorizationPage(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_loan_authorization);
        ButterKnife.bind(this);
        initAll();
        // Needs the views bound just above, because initPages uses viewPager.
        initPages();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
    	super.initData();
    }
    
    @Override
    protected void initView() {
    	super.initView();
    }

    /**
     * Holds the pager's adapter and is built with this activity at construction, so it exists when
     * initPages sets it on the pager.
     */
    PagerAdapter pageChangeListener = new com.ixdevo.mach.android.openpos.mach.billloan.page.BillLoanAuthorizationPagerAdapter(BillLoanAuthorizationActivity.this);

    /**
     * From page 2 while step three is still incomplete, back returns to page 1 without animation.
     * On any other page, or once step three is done, the activity finishes.
     */
    final void handleBack() {
        int currentItem = viewPager.getCurrentItem();
        if (BillLoanManager.getInstance().isStepThreeIncomplete() && (currentItem == 2)) {
            viewPager.setCurrentItem(1, false);
        } else {
            finish();
        }
    }

    public void initPages() {

        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new com.ixdevo.mach.android.openpos.mach.billloan.page.BillLoanAuthorizationTopBarListener(BillLoanAuthorizationActivity.this));

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent. The pages are placed into the pager by the adapter.
        View firstPage = inflater.inflate(R.layout.bill_loan_authorization_first, null);
        View secondPage = inflater.inflate(R.layout.bill_loan_authorization_second, null);
        View thirdPage = inflater.inflate(R.layout.bill_loan_authorization_third, null);
        pageViews = new ArrayList<View>();
        pageViews.add(firstPage);
        pageViews.add(secondPage);
        pageViews.add(thirdPage);
        viewPager.setAdapter(pageChangeListener);
        viewPager.addOnPageChangeListener(new BillLoanAuthorizationPageChangeListener(BillLoanAuthorizationActivity.this));

        goToAuthButton = (Button) firstPage.findViewById(R.id.btn_go_to_auth);
        goToAuthButton.setOnClickListener(this);

        unbindCardInfoView = secondPage.findViewById(R.id.ll_unbind_credit_card_info);
        cardListInfoView = secondPage.findViewById(R.id.ll_credit_card_list_info);

        bindCardInfo1Text = (TextView) secondPage.findViewById(R.id.tv_bind_credit_card_info1);
        bindCardInfo2Text = (TextView) secondPage.findViewById(R.id.tv_bind_credit_card_info2);

        unbindTip2Text = (TextView) secondPage.findViewById(R.id.tv_unbind_credit_card_tip2);
        unbindTip3Text = (TextView) secondPage.findViewById(R.id.tv_unbind_credit_card_tip3);
        unbindTip4Text = (TextView) secondPage.findViewById(R.id.tv_unbind_credit_card_tip4);
        unbindTip5Text = (TextView) secondPage.findViewById(R.id.tv_unbind_credit_card_tip5);

        cardListView = (ListView) secondPage.findViewById(R.id.list_view);
        cardAdapter = new BankCardAdapter(BillLoanAuthorizationActivity.this);
        // bankCards is usually still null here. setItems keeps its empty list in that case but
        // still notifies the list.
        cardAdapter.setItems(bankCards);
        cardListView.setAdapter(cardAdapter);

        bindCardButton1 = (Button) secondPage.findViewById(R.id.btn_bind_credit_card1);
        bindCardButton2 = (Button) secondPage.findViewById(R.id.btn_bind_credit_card2);
        nextStepAuthButton1 = (Button) secondPage.findViewById(R.id.btn_next_step_auth1);
        nextStepAuthButton2 = (Button) secondPage.findViewById(R.id.btn_next_step_auth2);

        bindCreditCardLayout = secondPage.findViewById(R.id.ll_bind_credit_card);
        authButtonLayout = secondPage.findViewById(R.id.ll_btn_auth);

        bindCardButton1.setOnClickListener(this);
        bindCardButton2.setOnClickListener(this);
        nextStepAuthButton1.setOnClickListener(this);
        nextStepAuthButton2.setOnClickListener(this);

        // The whole bind-card layout is clickable too, and onClick treats it like the two bind
        // buttons.
        bindCreditCardLayout.setOnClickListener(this);

        // Starts in the no-card state. refreshCardInfo swaps to the card list once the manager
        // reports any cards.
        unbindCardInfoView.setVisibility(View.VISIBLE);
        cardListInfoView.setVisibility(View.GONE);



        phoneEdit = (EditText) thirdPage.findViewById(R.id.et_auth_phone);
        pwdEdit = (EditText) thirdPage.findViewById(R.id.et_auth_pwd);
        forgetPwdText = (TextView) thirdPage.findViewById(R.id.tv_forget_service_pwd);
        submitAuthButton = (Button) thirdPage.findViewById(R.id.btn_submit_auth);

        forgetPwdText.setOnClickListener(this);
        submitAuthButton.setOnClickListener(this);

        // Runs last because refreshCardInfo writes to the second-page views found above.
        updatePageState();
    }


    /**
     * One handler serves every clickable view on all three pages and dispatches on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_to_auth:
                openAuthorization();
                break;
            case R.id.btn_bind_credit_card1:
            case R.id.btn_bind_credit_card2:
            case R.id.ll_bind_credit_card:
                // All three bind controls open the same page, looked up by key.
                AppNavigator.getInstance().openPageByKey(context, "bill_load_request_add_new_credit_card");
                break;
            case R.id.btn_next_step_auth1:
            case R.id.btn_next_step_auth2:
                // With step three still open, next step moves to the password page. Otherwise step
                // three is treated as done and the flow leaves for the apply-first page.
                if (BillLoanManager.getInstance().isStepThreeIncomplete()) {
                    viewPager.setCurrentItem(2, false);
                } else {
                    goToApplyFirst();
                }
                break;
            case R.id.btn_submit_auth:
                validateAndSubmit();
                break;
            case R.id.tv_forget_service_pwd:
                // Opens the shared web view page on the forgot-password URL with an empty title
                // and title type 1.
                Intent intent = new Intent(context, BLCommonWebViewActivity.class);
                intent.putExtra("url", BillLoanUrls.FORGET_PASSWORD_URL);
                intent.putExtra("title", "");
                intent.putExtra("titleType", 1);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 用户提交
     */
    private void validateAndSubmit() {
        // Both values are stored in fields because requestAuth reads phone and pwd from them
        // rather than taking them as parameters.
        phone = phoneEdit.getText().toString().trim();
        pwd = pwdEdit.getText().toString().trim();
        // The checks run in order: empty phone, bad phone format, empty password. The first
        // failure shows its toast and sends nothing. For example, a phone of spaces trims to empty
        // and hits the first check.
        if (TextUtils.isEmpty(phone)) {
            MessageUtils.showDefaultToast(context, getString(R.string.auth_input_phone_error_tip1));
        } else if (!ValidateUtils.isPhoneNumber(phone)) {
            MessageUtils.showDefaultToast(context, getString(R.string.auth_input_phone_error_tip2));
        } else if (TextUtils.isEmpty(pwd)) {
            MessageUtils.showDefaultToast(context, getString(R.string.auth_input_pwd_error_tip1));
        } else {
            // As on the protocol page, a missing merchant id shows a toast and closes the page
            // instead of sending the request.
            if (!MerchantIdHelper.hasMerchantId(myApplication)) {
                MessageUtils.showDefaultToast(BillLoanAuthorizationActivity.this, getString(R.string.bl_merchant_id_error_tip));
                finish();
            } else {
                requestAuth(MerchantIdHelper.resolveMerchantId(myApplication), BillLoanManager.getInstance().getUserToken());
            }
        }
    }

    /**
     * 跳转到申请第一步页面
     */
    final void goToApplyFirst() {
        // Finishing right after the start keeps this page out of the back stack once the flow has
        // moved on.
        startActivity(context, BillLoanApplyFirstActivity.class);
        finish();
    }

    private void requestAuth(String merchant, String token) {
        // Must be called after validateAndSubmit has filled phone and pwd. The callback gets this
        // activity to handle the result.
        DialogUtil.showWaitDialog(BillLoanAuthorizationActivity.this,getString(R.string.hint_processing_pls_wait));
        BillLoanServiceFactory.getApiService().authorize(merchant, token, phone, pwd)
                .enqueue(new com.ixdevo.mach.android.openpos.mach.billloan.page.BillLoanAuthorizationCallback(this));
    }

    private void updatePageState() {
        // The first incomplete step decides the page. For example, with step one done and step two
        // open it shows page 1 and refreshes the cards. Pages 0 and 1 refresh card info, page 2
        // does not, and no open step leaves the flow.
        if (BillLoanManager.getInstance().isStepOneIncomplete()) {
            viewPager.setCurrentItem(0, false);
            refreshCardInfo();
        } else if (!BillLoanManager.getInstance().isStepOneIncomplete() && BillLoanManager.getInstance().isStepTwoIncomplete()) {
            viewPager.setCurrentItem(1, false);
            refreshCardInfo();
        } else if (!BillLoanManager.getInstance().isStepOneIncomplete() && !BillLoanManager.getInstance().isStepTwoIncomplete() && BillLoanManager.getInstance().isStepThreeIncomplete()) {
            viewPager.setCurrentItem(2, false);
        } else {
            goToApplyFirst();
        }
    }

    /**
     * 2031 reloads the manager's params under that code. 2032 refreshes the cards. 2033 re-runs
     * the page choice and then reloads the params. 2034 only re-runs the page choice. Other codes
     * are ignored.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(BillLoanEvent e) {
        switch (e.code) {
            case 2031:
                BillLoanManager.getInstance().loadParams(context, 2031);
                break;
            case 2032:
                refreshCardInfo();
                break;
            case 2033:
                updatePageState();
                BillLoanManager.getInstance().loadParams(context, 2033);
                break;
            case 2034:
                updatePageState();
                break;
            default:
                break;
        }
    }

    private void refreshCardInfo() {
        // Without charge info no limits can be shown, so the page closes. This can happen from
        // updatePageState as well as from a bus event.
        if (BillLoanManager.getInstance().chargeInfo == null) {
            finish();
        } else {
            bankCards = BillLoanManager.getInstance().getCreditCards();
            // Defaults apply when a value is empty: at least 2 cards, at most 5, 2000 per card and
            // 10000 in total. The amounts are divided by 100 and truncated, so "250000" gives 2500
            // and "123456" gives 1234. A non-numeric string throws NumberFormatException.
            int baseCount = TextUtils.isEmpty(BillLoanManager.getInstance().chargeInfo.min_number_creditcard) ? 2 : Integer.valueOf(BillLoanManager.getInstance().chargeInfo.min_number_creditcard); //基础信用卡张数
            int maxCount = TextUtils.isEmpty(BillLoanManager.getInstance().chargeInfo.max_number_creditcard) ? 5 : Integer.valueOf(BillLoanManager.getInstance().chargeInfo.max_number_creditcard); //最多信用卡绑定张数
            int limitPerCard = TextUtils.isEmpty(BillLoanManager.getInstance().chargeInfo.amount_percard) ? 2000 : (int) (Double.valueOf(BillLoanManager.getInstance().chargeInfo.amount_percard) / 100d); //基础每张信用卡借款额度
            int limitAll = TextUtils.isEmpty(BillLoanManager.getInstance().chargeInfo.max_amount) ? 10000 : (int) (Double.valueOf(BillLoanManager.getInstance().chargeInfo.max_amount) / 100d); //限制最多总额度

            // A null card list counts as zero cards.
            int count = bankCards != null ? bankCards.size() : 0;

            // Every tip text is filled with the numbers turned into strings, whether or not any
            // card is bound.
            unbindTip2Text.setText(String.format(context.getString(R.string.unbind_credit_card_tip2), "" + baseCount));
            unbindTip3Text.setText(String.format(context.getString(R.string.unbind_credit_card_tip3), "" + limitPerCard));
            unbindTip4Text.setText(String.format(context.getString(R.string.unbind_credit_card_tip4), "" + limitAll));
            unbindTip5Text.setText(String.format(context.getString(R.string.unbind_credit_card_tip5), "" + limitPerCard, "" + limitAll));

            bindCardInfo1Text.setText(String.format(context.getString(R.string.bind_credit_card_info1), "" + baseCount));

            if (count > 0) {
                unbindCardInfoView.setVisibility(View.GONE);
                cardListInfoView.setVisibility(View.VISIBLE);
                // The shown total is count times the per-card limit, for example 3 cards at 2000
                // give 6000. It is not capped by limitAll here.
                bindCardInfo2Text.setText(String.format(context.getString(R.string.bind_credit_card_info2), "" + count, "" + count * limitPerCard));

                // There are three bands, shown here with the defaults of 2 and 5. One card shows
                // the bind button and the first info text. Two to four cards show the auth button
                // layout and the count text. Five or more show only the first next-step button.
                if (count < baseCount) {
                    bindCardButton2.setVisibility(View.VISIBLE);
                    nextStepAuthButton1.setVisibility(View.GONE);
                    bindCardButton2.setVisibility(View.VISIBLE);
                    nextStepAuthButton1.setVisibility(View.GONE);
                    authButtonLayout.setVisibility(View.GONE);
                    bindCardInfo1Text.setVisibility(View.VISIBLE);
                    bindCardInfo2Text.setVisibility(View.GONE);

                } else if ((count >= baseCount) && (count < maxCount)) {
                    bindCardButton2.setVisibility(View.GONE);
                    nextStepAuthButton1.setVisibility(View.GONE);
                    authButtonLayout.setVisibility(View.VISIBLE);
                    bindCardInfo1Text.setVisibility(View.GONE);
                    bindCardInfo2Text.setVisibility(View.VISIBLE);
                } else {
                    bindCardButton2.setVisibility(View.GONE);
                    nextStepAuthButton1.setVisibility(View.VISIBLE);
                    authButtonLayout.setVisibility(View.GONE);
                    bindCardInfo1Text.setVisibility(View.GONE);
                    bindCardInfo2Text.setVisibility(View.VISIBLE);
                }
                // The adapter is updated only when there are cards. With zero cards the list keeps
                // its previous rows, but the list view is hidden.
                cardAdapter.setItems(bankCards);
                // The item click listener is attached again on each refresh that finds cards.
                cardListView.setOnItemClickListener(new com.ixdevo.mach.android.openpos.mach.billloan.page.BillLoanAuthorizationItemClickListener(BillLoanAuthorizationActivity.this));

            } else {
                unbindCardInfoView.setVisibility(View.VISIBLE);
                cardListInfoView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Adapts the card list for the ListView. Rows are filled only for items that are BLBankInfo.
     */
    private static class BankCardAdapter extends BaseAdapter {
        private Context context;
        private List<?> items = new ArrayList<BLBankInfo>();
        LayoutInflater inflater;

        public BankCardAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        /**
         * A null list is ignored and the current items are kept, but the list is still told to
         * redraw.
         */
        public void setItems(List<?> items) {
            if (items != null) {
                this.items = items;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids follow the list order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (items == null || items.isEmpty()) {
                return null;
            }

            ViewHolder viewHolder = null;
            // Each row layout is inflated once and its child views are cached in a tagged
            // ViewHolder. Recycled rows reuse that holder instead of searching the views again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.bill_loan_list_item_bankcard, null);
                viewHolder.cardLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bankcard);

                viewHolder.logoView = (ImageView) convertView.findViewById(R.id.iv_bankcard_logo);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_bankcard_name);
                viewHolder.typeView = (TextView) convertView.findViewById(R.id.tv_bankcard_type);
                viewHolder.numberView = (TextView) convertView.findViewById(R.id.tv_bankcard_number);
                viewHolder.maskView = convertView.findViewById(R.id.iv_bankcard_logo_mask);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Object item = items.get(position);
            if (item instanceof BLBankInfo) {
                BLBankInfo bankCard = (BLBankInfo) item;
                viewHolder.cardLayout.setBackgroundResource(R.drawable.bl_bank_item_bg);
                // The same background is set and the logo mask is hidden for each card row, so a
                // recycled row does not keep another row's look.
                viewHolder.maskView.setVisibility(View.GONE);
                viewHolder.logoView.setImageResource(BankCardUtils.getBankBlueIconResId(bankCard.bank_code));
                viewHolder.nameView.setText(bankCard.bank_name);
                viewHolder.typeView.setText(context.getString(R.string.bl_credit_card));
                // The number shown is the card's masked form from getCard_mask_id_by_star.
                viewHolder.numberView.setText(bankCard.getCard_mask_id_by_star());
            }
            return convertView;
        }

        /**
         * Caches one row's child views so getView looks them up only when the row is first
         * inflated.
         */
        private static class ViewHolder {

            private RelativeLayout cardLayout;
            private ImageView logoView;
            private TextView nameView;
            private TextView typeView;
            private TextView numberView;
            private View maskView;
        }
    }
}
