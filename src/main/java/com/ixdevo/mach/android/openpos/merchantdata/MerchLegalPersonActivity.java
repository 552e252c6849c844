/*
 * Shows the applicant name and ID number from the shared MerchantDataBean as plain text. Nothing
 * on the screen can be changed, no command is sent, and click handling is empty; only the action
 * bar's back listener is wired.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.CommonActionBar;

//法人信息：身份证姓名、身份证号（只读）
public class MerchLegalPersonActivity extends MerchBaseActivity
{
    private CommonActionBar actionBar;
    private TextView nameText;
    private TextView idcardText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.priv_legal_person_layout);
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        nameText = (TextView) findViewById(R.id.tv_legal_person_name);
        idcardText = (TextView) findViewById(R.id.tv_legal_person_idno);
        actionBar.setBackListener(new LegalPersonActionListener(this));
        MerchantDataBean bean = myApplication.getMerchantData();
        // With no merchant data loaded, both text views keep their layout text.
        if (bean != null)
        {
            nameText.setText(bean.getApplicant());
            idcardText.setText(bean.getIdcard());
        }
    }

    @Override
    public void handleCommand(ApiResult result)
    {

    }

    /**
     * No view on this screen registers the activity as its click listener, so this empty handler
     * is not reached from here.
     */
    @Override
    public void onClick(View v)
    {

    }
}
