/*
 * Collects the applicant's basic details and saves them in one request. The address region comes
 * from RegionPicker, whose callback fills the six province, city and area fields and the label.
 * save validates the typed fields, sends them with the region and a married flag to
 * saveInfoLinkman, and on a successful reply opens the next page according to LoanAuthPrefs. This
 * page stays open underneath because save never calls finish.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.openpos.mach.personalloan.api.ApiServiceFactory;
import com.ixdevo.mach.android.openpos.mach.personalloan.util.IdCardValidator;
import com.ixdevo.mach.android.openpos.mach.personalloan.util.LoanAuthPrefs;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.region.RegionPicker;
import com.ixdevo.mach.android.widget.CommonActionBar;

import retrofit2.Response;

/**
 * 基本信息：姓名、身份证号、手机号、居住地址和工作单位。保存后需要联系人认证时进入联系人页，否则进入身份证页。
 */
public class LoanBasicInfoActivity extends ActivityLauncher implements View.OnClickListener {

    CommonActionBar commonActionBar;
    EditText et_apply_name;
    EditText et_id_card;
    EditText et_phone;
    TextView tv_area;
    EditText et_address;
    EditText et_company_name;
    EditText et_company_address;
    CheckBox cb_married;
    Button btn_next_step;

    /**
     * All six start as empty strings; cityCode staying empty is how save knows that no region has
     * been picked.
     */
    String province = "", provinceCode = "", city = "", cityCode = "", area = "", areaCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_loan_basic_info);
        initAll();
    }

    @Override
    protected void initView() {
        super.initView();
        commonActionBar = (CommonActionBar) findViewById(R.id.actionbar);
        et_apply_name = (EditText) findViewById(R.id.et_apply_name);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_area = (TextView) findViewById(R.id.tv_area);
        et_address = (EditText) findViewById(R.id.et_address);
        et_company_name = (EditText) findViewById(R.id.et_company_name);
        et_company_address = (EditText) findViewById(R.id.et_company_address);
        cb_married = (CheckBox) findViewById(R.id.cb_married);
        btn_next_step = (Button) findViewById(R.id.btn_next_step);
        commonActionBar.setActionBarListener(new CommonActionBar.ActionBarLeftClickListener() {
            @Override
            public void onLeftClick() {
                // Back simply finishes the page, and nothing typed is saved.
                finish();
            }
        });
        tv_area.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_area) {
            RegionPicker.showRegionPicker(this, new RegionPicker.RegionCallback() {
                @Override
                public void onError(String msg) {
                    MessageUtils.showPlainToast(context, msg);
                }

                @Override
                public void onRegionSelected(String provinceName, String provinceNo, String cityName, String cityNo,
                                             String areaName, String areaNo) {
                    province = provinceName;
                    provinceCode = provinceNo;
                    city = cityName;
                    cityCode = cityNo;
                    // A null area name or number becomes an empty string, so the label never ends
                    // in the text null and the request sends an empty value. With province A, city
                    // B and a null area, the label reads AB, because names are joined without a
                    // separator.
                    area = areaName == null ? "" : areaName;
                    areaCode = areaNo == null ? "" : areaNo;
                    tv_area.setText(province + city + area);
                }
            });
        } else if (v.getId() == R.id.btn_next_step) {
            save();
        }
    }

    private static String text(EditText editText) {
        // Trims surrounding whitespace, so input made only of spaces counts as empty.
        return editText.getText().toString().trim();
    }

    private void save() {
        String name = text(et_apply_name);
        String idCard = text(et_id_card);
        String phone = text(et_phone);
        if (TextUtils.isEmpty(name)) {
            MessageUtils.showPlainToast(context, "请输入姓名");
            return;
        }
        // Any exception thrown by IdCardValidator is treated as an invalid ID rather than escaping
        // from save.
        boolean idValid;
        try {
            idValid = IdCardValidator.isValid(idCard);
        } catch (Exception e) {
            idValid = false;
        }
        if (!idValid) {
            MessageUtils.showPlainToast(context, "请输入正确的身份证号");
            return;
        }
        // Only the trimmed length is checked, so any 11 characters pass.
        if (phone.length() != 11) {
            MessageUtils.showPlainToast(context, "请输入正确的手机号");
            return;
        }
        // cityCode is empty until a region has been picked, so this check rejects a missing region
        // as well as a blank street address; the company fields are optional.
        if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(text(et_address))) {
            MessageUtils.showPlainToast(context, "请填写居住地址");
            return;
        }
        // Fields go in the order saveInfoLinkman expects. The married checkbox becomes 1 when
        // checked and 0 otherwise, and the empty strings fill the remaining slots unchanged.
        ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                .saveInfoLinkman(myApplication.getUserInfo().getUsername(), myApplication.getUserInfo().getSessionId(),
                        idCard, name, phone, "", province, provinceCode, city, cityCode, area, areaCode,
                        text(et_address), text(et_company_name), text(et_company_address), cb_married.isChecked() ? 1 : 0,
                        "", "", "", "")
                .enqueue(new ApiCallbacks.BaseResponseCallback<BaseBean>() {
                    @Override
                    public void onSucceed(Response<BaseBean> result) {
                        BaseBean bean = result.body();
                        // A null body gives a fixed retry toast, and a body whose isSucceed() is
                        // false shows its error_msg; in both cases no page opens.
                        if (bean == null || !bean.isSucceed()) {
                            MessageUtils.showPlainToast(context, bean == null ? "保存失败，请重试！" : "" + bean.getError_msg());
                            return;
                        }
                        // When contact auth is needed the linkman page opens next; otherwise the
                        // ID card page opens.
                        startActivity(context, LoanAuthPrefs.isNeedContactAuth(context) ? LoanLinkmanActivity.class : LoanIdCardActivity.class);
                    }

                    @Override
                    public void onFailure(String error) {
                        // Request failures show the error text through the default toast.
                        MessageUtils.showDefaultToast(context, error);
                    }
                });
    }
}
