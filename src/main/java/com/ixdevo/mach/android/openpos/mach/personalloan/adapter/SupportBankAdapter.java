/*
 * Lists supported banks, one row per SupportBankBean showing its name and logo, and reports a
 * tapped row's position to an OnBankClickListener. onCreateViewHolder and onBindViewHolder
 * delegate to the public createBankViewHolder and bindViewHolder, and every row uses the same
 * layout whatever the view type.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.SupportBankBean;
import com.ixdevo.mach.android.util.image.ImageLoader2;

import java.util.List;

public class SupportBankAdapter extends RecyclerView.Adapter {


    private Context context;
    /**
     * Must not be null, since getItemCount and bindViewHolder read it without a check.
     */
    private List<SupportBankBean> banks;
    OnBankClickListener listener;

    public interface OnBankClickListener {
        public void onBankClick(int position);
    }

    public SupportBankAdapter(Context context, List<SupportBankBean> banks, OnBankClickListener listener) {

        this.context = context;
        this.banks = banks;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBankViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SupportBankViewHolder)holder, position);
    }

    public SupportBankViewHolder createBankViewHolder(ViewGroup parent, int viewType) {
        return new SupportBankViewHolder(LayoutInflater.from(context).inflate(R.layout.bank_list_item, parent, false));
    }

    /**
     * A null entry leaves the row as it is; otherwise the logo loads through ImageLoader2, and the
     * click listener goes on the logo's parent view rather than on the logo itself.
     */
    public void bindViewHolder(SupportBankViewHolder holder, final int position) {
        SupportBankBean bean = banks.get(position);
        if (bean != null) {
            String name = bean.getBankName();
            String logo = bean.getBankLogo();
            holder.nameView.setText(name);
            ImageLoader2.getInstance(context).displayImage(logo, holder.logoView);
            ((View) holder.logoView.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound, not the holder's
                    // current adapter position.
                    listener.onBankClick(position);
                }
            });
        }

    }

    class SupportBankViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView logoView;

        public SupportBankViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.support_bank_name);
            logoView = (ImageView) view.findViewById(R.id.support_bank_icon);
        }
    }
}
