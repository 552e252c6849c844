/*
 * Shows the merchant's business address and, when the caller allows it, lets it be edited: the
 * province, city and area come from a region picker, and the street detail comes from a text
 * field. onCreate reads the edit flag, finds the views, binds the listeners and fills them from
 * the application's stored merchant data. It then makes sure province/city reference data exists,
 * either from the JSON cached by AssetJsonReader or by running the "rigsterPrinceCity" command on
 * a background thread, whose result returns through handleCommand. The province, city and area
 * fields hold the current selection, and saveAddress sends them with the typed address once
 * validateAddress accepts the bean.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.openpos.bean.OACMDProvinceCity;
import com.ixdevo.mach.android.openpos.bean.QeuryPCResultBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LocationUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.cache.AssetJsonReader;
import com.ixdevo.mach.android.util.region.RegionPicker;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.CustomChooseItemLayout;

public class MerchMyDetailAddressActivity extends MerchBaseActivity
{
    private CommonActionBar  actionBar;

    private EditText addressEdit;

    CustomChooseItemLayout provinceCityLayout ;

    /**
     * Comes from the "KEY_MODIFY_STATU" intent extra and defaults to true when the extra is
     * absent; it decides the Save label and whether the address fields are enabled.
     */
    private boolean modifyStatus;


    /**
     * Current region selection. It is filled from stored merchant data, from cached defaults in
     * loadCityFromCache, or by the picker callback, and saveAddress copies it into the outgoing
     * bean.
     */
    String province, city, area ;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.priv_my_detail_addrerss_layout);

        // Has to run before showMerchantAddress, because that method reads modifyStatus.
        readIntentExtras();

        initViews();

        bindListeners();

        // Runs last because it writes into the views that initViews looks up.
        showMerchantAddress();
    }

    private void readIntentExtras()
    {
        Intent intent = getIntent();
        modifyStatus = intent.getBooleanExtra("KEY_MODIFY_STATU", true);
    }

    private void initViews()
    {
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);

        provinceCityLayout = (CustomChooseItemLayout) findViewById(R.id.rl_prov_city) ;

        addressEdit = (EditText) findViewById(R.id.et_detail_address) ;
    }

    /**
     * 绑定事件
     */
    private void bindListeners()
    {
        actionBar.setOnActionClickListener(new MerchMyDetailAddressBackListener(this));

        provinceCityLayout.setOnClickListener(this);
    }

    /**
     * 显示商家地址信息
     */
    private void showMerchantAddress()
    {
        /*
          首先加载审核状态
         */
        loadAuditStatus();

        /*
          加载地址信息
         */
        MerchantDataBean dataBean = myApplication.getMerchantData();

        if (dataBean != null)
        {
            // In read-only mode the action bar's right text is blank, so no Save label is shown.
            if (modifyStatus == false)
            {//只读
                this.actionBar.setRightText("");
            }
            else
            {//可编辑
                this.actionBar.setRightText("保存");
            }

            province = dataBean.getProvince() ;
            city = dataBean.getCity() ;
            area = dataBean.getArea() ;

            bindChooseItemByText(provinceCityLayout, modifyStatus, joinNullable(province, city) + area);

            addressEdit.setEnabled(modifyStatus) ;
            addressEdit.setText(dataBean.getAddress());
        }

        // Runs even when there is no stored merchant data, so loadCityFromCache can still fill in
        // default province and city values.
        requestCityDataIfNeeded();
    }

    @Override
    public void handleCommand(ApiResult result)
    {
        if (result.isCommand("rigsterPrinceCity"))
        {
            // A result code of 0 means the region data arrived. Any other code shows the error
            // dialog and leaves the cache empty, so the request is made again the next time the
            // screen opens.
            if (result.getResultCode() == 0)
            {
                saveCityData(result);
            }
            else
            {
                DialogUtil.showResultError(context, result);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_prov_city:
                showProvinceCityPicker();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    /**
     * 保存地址
     */
    final void saveAddress()
    {
        // Starts from a fresh bean that holds only the merchant id and the address fields, not the
        // whole stored record.
        MerchantDataBean dataBean = new MerchantDataBean();

        dataBean.setMerchant_id(MyApplication.getInstance().getUserInfo().getMerchantId());

        dataBean.setAddress(addressEdit.getText().toString().trim());

        dataBean.setProvince(province);

        dataBean.setCity(city);

        dataBean.setArea(area);

        if (validateAddress(dataBean, true))
        {
            submitMerchantData(dataBean);
        }
    }

    private void saveCityData(ApiResult result) {
        OACMDProvinceCity c = (OACMDProvinceCity) result.getBody();
        if (c != null && c.getD() != null){
            // Only the d part of the response is stored as JSON, so hasJson is true on later
            // visits and the server request is skipped.
            AssetJsonReader.getInstance(this).saveJson(new Gson().toJson(c.getD()));
            loadCityFromCache();
        }
    }

    /**
     * 如果没有缓存的省市数据，则请求服务器数据
     */
    private void requestCityDataIfNeeded() {
        if (!AssetJsonReader.getInstance(this).hasJson()) {
            DialogUtil.showProgressDialog(context, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
            new ReflectInvokeThread(device, commHandler, "rigsterPrinceCity").start();
        }else {
            loadCityFromCache();
        }
    }

    private void loadCityFromCache(){
        // Defaults are applied only when province or city is missing, so an existing stored
        // selection is never overwritten.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            QeuryPCResultBean bean = new Gson().fromJson(AssetJsonReader.getInstance(this).getJson(), QeuryPCResultBean.class);
            if (bean != null) {
                LocationUtil.setProvinceCityData(bean.getProvince_city());
                province = LocationUtil.getProvince() ;
                city = LocationUtil.getCity() ;
                area = LocationUtil.getArea();
                // The joined default text is bound with editing enabled (true), whatever
                // modifyStatus is.
                bindChooseItemByText(provinceCityLayout, true, joinNullable(joinNullable(province, city), area));
            }
        }
    }

    private void showProvinceCityPicker()
    {
        // The callback receives this activity so the chosen region can be written back into the
        // province, city and area fields.
        RegionPicker.showRegionPicker(this, new MerchMyDetailAddressCallback(this));
    }
}
