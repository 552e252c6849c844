/*
 * Lists the user's bound quick-payment cards and leads on to adding a card, editing one, the
 * free-date help page or income input. onStart shows progress and asks the presenter for cards;
 * the view callback showCards then fills the RecyclerView adapter or switches to an empty state.
 * The adapter is created on the first answer and reused after that, and taps on a row or on
 * textViewCompleteInfo read the card back out of the adapter by position before opening
 * EditCreditCardActivity.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.pay.PayConfigManager;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.bankcard.BCMAddBankCardActivity;
import com.ixdevo.mach.android.openpos.web.LePosWebActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.widget.CommonActionBar;

import java.util.ArrayList;

public class CreditCardManageCenterActivity extends CreditCardBaseActivity
        implements CreditCardManageAdapter.OnItemClickListener, CreditCardQueryContract.CardQueryView {

    @BindView(R.id.actionbar)
    CommonActionBar mActionbar;

    @BindView(R.id.viewStubBottomAddNewCard)
    ViewStub mViewStubBottomAddNewCard;

    @BindView(R.id.recyclerViewCard)
    RecyclerView mRecyclerViewCard;

    private CreditCardQueryContract.CardQueryPresenter presenter;
    /**
     * Null until the first showCards call; later calls replace its items instead of building a new
     * adapter.
     */
    private CreditCardManageAdapter<ReqBoundQpayBankCardBean.BoundQpayBankCardItem> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_card_manage_center);
        // Binding must run before initViews, which uses mActionbar and mRecyclerViewCard.
        ButterKnife.bind(this);
        presenter = new CreditCardManagePresenter(this);
        initViews();
    }

    private void initViews() {
        mActionbar.setActionBarListener(new CenterActionBarListener(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CreditCardManageCenterActivity.this);
        mRecyclerViewCard.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        showProgress();
        presenter.queryCards(device, PaySubType.QUICK_PAYMENT);
    }

    @Override
    public void handleCommand(ApiResult apiResult) {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.layoutAddNewCard:
            case R.id.textViewAddNewCard:
                // Stores the quick-payment type in preferences before the add-card screen opens;
                // commit writes synchronously.
                PayConfigManager.getInstance().getPreferences().edit().putInt("KEY_QUICKPAY_TYPE", PaySubType.QUICK_PAYMENT.getKey()).commit();
                Intent intent = new Intent(CreditCardManageCenterActivity.this, BCMAddBankCardActivity.class);
                intent.putExtra("cdm_request_add_new_card", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.layoutFreeDate:
                // Reuses the intent variable declared in the previous case, which stays in scope
                // across the whole switch.
                intent = new Intent(_this, LePosWebActivity.class);
                intent.putExtra("LePosWeb_title", getString(R.string.cdm_title_free_date));
                intent.putExtra("LePosWeb_URL", Device.CREDIT_CARD_HELP);
                intent.putExtra("LePosWeb_action", "1");
                startActivity(intent);
                break;

            case R.id.textViewSwipingCard:

                startActivity(IncomeInputActivity.class);
                finish();
                break;

            case R.id.textViewCompleteInfo:
                // The tag must hold the row's adapter position as an Integer; a null tag makes the
                // unboxing throw NullPointerException.
                int pos = (int) view.getTag();
                ReqBoundQpayBankCardBean.BoundQpayBankCardItem info = adapter.getItems().get(pos);
                EditCreditCardActivity.start2(CreditCardManageCenterActivity.this,
                        16, info.getCard_mask_id(), info.getCardidLast4Char(),
                        info.getBank_name(), info.getCard_limit(), info.getCard_bill_day(),
                        info.getCard_repayment_day(), info.getBind_id(), info.getAuth_mode());
                break;

            default:
                break;
        }
    }

    @Override
    public void showCards(ArrayList<ReqBoundQpayBankCardBean.BoundQpayBankCardItem> list) {
        LogUtil2.logDebug("CreditCardManageCenterA", "setCreditCardList");

        if (list == null || list.isEmpty()) {
            showEmptyState();
        } else {
            bindCardList(list);
        }
    }

    private void bindCardList(ArrayList<ReqBoundQpayBankCardBean.BoundQpayBankCardItem> list) {
        // Making the ViewStub visible inflates its layout the first time, so textViewAddNewCard
        // can only be found after this line.
        mViewStubBottomAddNewCard.setVisibility(View.VISIBLE);
        findViewById(R.id.textViewAddNewCard).setOnClickListener(this);

        if (adapter == null) {
            adapter = new CreditCardManageAdapter<>(CreditCardManageCenterActivity.this, list);
            adapter.setClickListener(this);
            adapter.setItemClickListener(this);
            mRecyclerViewCard.setAdapter(adapter);
        } else {
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void showEmptyState() {
        // A non-null add-card view means the stub was already inflated; the stub then passes the
        // visibility on to the inflated layout.
        if (findViewById(R.id.textViewAddNewCard) != null) {
            mViewStubBottomAddNewCard.setVisibility(View.GONE);
        }

        if (adapter == null) {
            adapter = new CreditCardManageAdapter<>(CreditCardManageCenterActivity.this, null);
            adapter.setClickListener(this);
            mRecyclerViewCard.setAdapter(adapter);
        } else {
            // Clearing the items lets a list that became empty stop showing the cards of the
            // previous query.
            adapter.setItems(null);
            adapter.notifyDataSetChanged();
        }

        // Turns off the over-scroll glow on the empty list.
        mRecyclerViewCard.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter the screen is finished; the null check covers destruction before
        // onCreate assigned it.
        if (presenter != null) {
            presenter.onFinish();
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        ReqBoundQpayBankCardBean.BoundQpayBankCardItem info = adapter.getItems().get(position);
        EditCreditCardActivity.start2(CreditCardManageCenterActivity.this,
                16, info.getCard_mask_id(), info.getCardidLast4Char(),
                info.getBank_name(), info.getCard_limit(), info.getCard_bill_day(),
                info.getCard_repayment_day(), info.getBind_id(), info.getAuth_mode());
    }
}
