/*
 * Collects a card number, checks it and opens the matching transaction list. The delete button
 * empties the field; the query button strips spaces, requires 12 to 19 digits, and stores the
 * number in session data before starting a list screen chosen by the runtime class of this
 * activity.
 */
package com.ixdevo.mach.android.openpos.query;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.back.BackQueryInputActivity;
import com.ixdevo.mach.android.openpos.back.BackQueryResultListActivity;
import com.ixdevo.mach.android.openpos.cancel.CancelQueryInputActivity;
import com.ixdevo.mach.android.openpos.cancel.CancelQueryResultListActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Asks for the card number whose transactions are listed. The number goes into
 * myApplication.sessionData under "cardId", where QueryResultListActivity reads it for
 * queryTransByCardId; the refund and cancel inputs open their own result lists.
 */
public class QueryInputActivity extends BaseActivity {

    protected TopBar topBar;
    private EditText cardIdEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_input);

        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new TopBarActionListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });

        cardIdEdit = (EditText) findViewById(R.id.editTextCardId);
        ((Button) findViewById(R.id.buttonDel)).setOnClickListener(this);
        ((Button) findViewById(R.id.buttonQuery)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonDel:
                cardIdEdit.setText("");
                break;
            case R.id.buttonQuery:
                // Only spaces are removed, so "1234 5678 9012 3456" becomes 16 digits and passes,
                // while an empty field, 11 digits, or any dash or letter fails the check.
                String cardId = cardIdEdit.getText().toString().replace(" ", "");
                if (!cardId.matches("\\d{12,19}")) {
                    DialogUtil.showToast(this, "请输入正确的银行卡号");
                    // Focus returns to the field and nothing is stored, so any earlier session
                    // value is left in place.
                    cardIdEdit.requestFocus();
                    break;
                }
                // Stored before any list starts, so whichever screen opens can read it when it is
                // created.
                myApplication.sessionData.put("cardId", cardId);
                // The subclass checks come first; any other instance, including a plain
                // QueryInputActivity, falls through to QueryResultListActivity.
                if (this instanceof BackQueryInputActivity) {
                    startActivity(BackQueryResultListActivity.class);
                } else if (this instanceof CancelQueryInputActivity) {
                    startActivity(CancelQueryResultListActivity.class);
                } else {
                    startActivity(QueryResultListActivity.class);
                }
                break;
        }
    }

    @Override
    public void handleCommand(ApiResult apiResult) {
    }

}
