/*
 * Shows a read-only summary of the merchant: store name, merchant number, level, applicant, phone
 * and address, each written as grey right-hand text on a choose-item row. The values come from the
 * application's merchant, account and user data, with fallbacks for an empty phone or merchant id.
 * Tapping the level row opens the data-completion flow with SWIP_CARD_PAY, and tapping the address
 * row opens MerchMyDetailAddressActivity. handleCommand does nothing, so this screen issues no
 * commands of its own.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.CustomChooseItemLayout;

/**
 * 商户信息展示
 */

public class MerchantDataDisplayActivity extends
        MerchBaseActivity {

    /**
     * Only the level and address rows get click listeners; the other rows just display values.
     */
    private CustomChooseItemLayout    nameLayout, numberLayout,levelLayout, applicationLayout, phoneLayout, addressLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_merchant_data_display);

        initActionBarAndViews();

        bindListeners();

        fillData() ;
    }

    public void initActionBarAndViews() {
        ((CommonActionBar) findViewById(R.id.actionbar)).setOnActionClickListener(new MerchantDataDisplayBackListener(this));
        nameLayout = (CustomChooseItemLayout) findViewById(R.id.rl_merchant_name);
        numberLayout = (CustomChooseItemLayout) findViewById(R.id.rl_merchant_numb);
        levelLayout = (CustomChooseItemLayout) findViewById(R.id.rl_merchant_level);
        applicationLayout = (CustomChooseItemLayout) findViewById(R.id.rl_merchant_application);
        phoneLayout = (CustomChooseItemLayout) findViewById(R.id.rl_merchant_phone);
        addressLayout = (CustomChooseItemLayout) findViewById(R.id.rl_merchant_addr);
    }

    //填充数据
    private void fillData() {
        MerchantDataBean dataBean = myApplication.getMerchantData();

        setItemText(nameLayout, dataBean.getStore_name());

        // When the account has no mobile number, the login name is shown in its place.
        String phoneNum = myApplication.getAccountInfo().getMobile();
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = myApplication.getUserInfo().getLoginName();
        }
        setItemText(phoneLayout, phoneNum);

        String merch_id = dataBean.getMerchant_id();
        // When the stored merchant data has no merchant id, the id from the user info is used
        // instead.
        if (TextUtils.isEmpty(merch_id)) {
            merch_id = myApplication.getUserInfo().getMerchantId();
        }
        setItemText(numberLayout, merch_id);

        setItemText(levelLayout, myApplication.getMerchantData().getMerchantLevelNameTxt());

        setItemText(applicationLayout,dataBean.getApplicant());

        // Province, city and area are joined directly with no separator.
        setItemText(addressLayout, dataBean.getProvince() + dataBean.getCity() + dataBean.getArea());

    }

    private void bindListeners() {
        levelLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void handleCommand(ApiResult result) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_merchant_level: {
                // 完善资料

                gotoMerchDataHome(PaymentType.SWIP_CARD_PAY);
                break;
            }
            case R.id.rl_merchant_addr:{
                startTargetActivity(MerchMyDetailAddressActivity.class, false);
                break ;
            }
            default:
                break;
        }
    }

    private void setItemText(CustomChooseItemLayout chooseItemLayout, String text){
        // Every row uses the same new_txt_black9 color.
        chooseItemLayout.setRightTextAndColor(text, getResources().getColor(R.color.new_txt_black9));
    }

}
