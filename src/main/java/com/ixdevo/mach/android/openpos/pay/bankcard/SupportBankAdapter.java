/*
 * Backs the supported-bank ListView: it keeps the list it is given as is, reports its size and
 * items by position, and fills a listview_item_support_bank row for each entry, using the row
 * position as its id.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqSupportQpayBankListBean;

import java.util.List;

/**
 * One row per supported bank: bank name and card type ("1" debit card, "2" credit card).
 */
class SupportBankAdapter extends BaseAdapter {

    private final List<ReqSupportQpayBankListBean.SupportQpayBankItem> banks;
    private final LayoutInflater inflater;

    SupportBankAdapter(Context context, List<ReqSupportQpayBankListBean.SupportQpayBankItem> banks) {
        this.banks = banks;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; both text views are rewritten below, so no text from an
        // earlier bank stays behind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_support_bank, parent, false);
        }
        ReqSupportQpayBankListBean.SupportQpayBankItem item = banks.get(position);
        ((TextView) convertView.findViewById(R.id.tv_support_bank_name)).setText(item.getBank_name());
        // Only "2" maps to credit card; "1", any other value and null all show 储蓄卡, since
        // "2".equals(null) is false.
        String cardType = "2".equals(item.getCard_type()) ? "信用卡" : "储蓄卡";
        ((TextView) convertView.findViewById(R.id.tv_support_bank_card_type)).setText(cardType);
        return convertView;
    }
}
