/*
 * Edits one field of a basic merchant's data, chosen by the input type from the intent. The type
 * selects the title, label, hint and initial value, and on save it selects the check and the bean
 * setter. modifyStatus decides whether the field is editable, whether the save text is shown and
 * whether the clear icon can appear. onInputChanged works out the clear icon from text, focus and
 * modifyStatus, and it also runs once at the end of onCreate.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.CommonActionBar;

//初级商户资料单项输入：2001 店铺名称，2002 身份证姓名，2003 身份证号
public class MerchDataInputActivity extends MerchBaseActivity
{
    private CommonActionBar actionBar;
    private TextView inputLabelText;
    EditText inputEditText;
    private ImageView clearImage;

    /**
     * KEY_INPUT_ACTION from startMerchDataInput, also the request code the caller waits on.
     */
    int inputType;
    private boolean modifyStatus;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.priv_merch_data_input_layout);
        // An absent or unknown type falls through to the default branch and is handled as 2001,
        // both here and in handleRight2Click.
        inputType = getIntent().getIntExtra("KEY_INPUT_ACTION", 2001);
        // A missing extra means the field is editable.
        modifyStatus = getIntent().getBooleanExtra("KEY_MODIFY_STATU", true);

        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        inputLabelText = (TextView) findViewById(R.id.tv_input_label);
        inputEditText = (EditText) findViewById(R.id.et_input);
        clearImage = (ImageView) findViewById(R.id.iv_input_clear);

        MerchantDataBean bean = myApplication.getMerchantData();
        switch (inputType)
        {
            case 2002:
                actionBar.setTitle(getString(R.string.priv_idcard_name));
                inputLabelText.setText(getString(R.string.priv_idcard_name));
                inputEditText.setHint(getString(R.string.priv_pls_input_name));
                bindEditText(inputEditText, bean != null ? bean.getApplicant() : null, modifyStatus);
                break;
            case 2003:
                actionBar.setTitle(getString(R.string.priv_idcard_number));
                inputLabelText.setText(getString(R.string.priv_idcard_number));
                inputEditText.setHint(getString(R.string.priv_pls_input_idno));
                // The length filter caps input at 18 characters, the longest number accepted on
                // save.
                inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                bindEditText(inputEditText, bean != null ? bean.getIdcard() : null, modifyStatus);
                break;
            case 2001:
            default:
                actionBar.setTitle(getString(R.string.priv_store_name));
                inputLabelText.setText(getString(R.string.priv_store_name));
                inputEditText.setHint(getString(R.string.priv_pls_input_stnm));
                bindEditText(inputEditText, bean != null ? bean.getStore_name() : null, modifyStatus);
                break;
        }
        // Without modifyStatus there is no save text, so a read-only field offers nothing to save.
        if (modifyStatus)
        {
            actionBar.setRightText(getString(R.string.priv_save));
        }
        actionBar.setActionBarListener(new DataInputActionListener(this));
        inputEditText.addTextChangedListener(new DataInputTextWatcher(this));
        inputEditText.setOnFocusChangeListener(new DataInputFocusListener(this));
        clearImage.setOnClickListener(this);
        // Moves the cursor to the end of the pre-filled text; onInputChanged then sets the clear
        // icon's starting state.
        inputEditText.setSelection(inputEditText.getText().length());
        onInputChanged();
    }

    @Override
    public void handleCommand(ApiResult result)
    {

    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_input_clear)
        {
            // Clearing only empties the field; the stored data changes only through saving.
            inputEditText.setText("");
        }
    }

    //输入框内容或焦点变化：有内容且获得焦点时显示清除按钮
    void onInputChanged()
    {
        boolean hasText = inputEditText.getText().length() > 0;
        // For example, the text abc with focus on an editable screen shows the icon, while losing
        // focus, an empty field or modifyStatus false hides it.
        clearImage.setVisibility(hasText && inputEditText.hasFocus() && modifyStatus ? View.VISIBLE : View.GONE);
    }

    //保存
    void handleRight2Click()
    {
        // The text is trimmed, so a value of only spaces counts as empty for the name and store
        // name checks.
        String text = inputEditText.getText().toString().trim();
        // Only the merchant id and the one edited field are set, so the submission carries just
        // that change.
        MerchantDataBean bean = new MerchantDataBean();
        bean.setMerchant_id(myApplication.getUserInfo().getMerchantId());
        switch (inputType)
        {
            case 2002:
                if (TextUtils.isEmpty(text))
                {
                    MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_input_name));
                    return;
                }
                bean.setApplicant(text);
                break;
            // The pattern must match the whole text: 15 digits, or 17 digits followed by a digit
            // or an upper-case X. A lower-case x or 16 digits is rejected and shows the ID prompt.
            case 2003:
                // 15 or 18 characters, the last of an 18-character number may be X.
                if (!text.matches("\\d{15}|\\d{17}[0-9X]"))
                {
                    MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_input_idno));
                    return;
                }
                bean.setIdcard(text);
                break;
            case 2001:
            default:
                if (TextUtils.isEmpty(text))
                {
                    MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_input_stnm));
                    return;
                }
                bean.setStore_name(text);
                break;
        }
        // MerchBaseDataCallback stores the returned data, sets RESULT_OK and finishes.
        submitMerchantData(bean);
    }

    @Override
    protected void onAuditMessage(String message)
    {
        // The audit message is shown in a one-button dialog. The plain new Handler has no
        // handleMessage override, so any message it receives when the dialog closes triggers
        // nothing further.
        showOneButtonDialog(message, new Handler());
    }
}
