/*
 * Feeds a ListView with one row per IbeaconBean in the caller's list and reuses row views through
 * a ViewHolder kept in each row's tag. Each row takes its icon and label from the bean's iBeacon
 * type. Type "2" gets one icon and label, and every other type gets the other. The row also shows
 * the UUID and wires the unbind button to an UnbindClickListener built with this adapter and that
 * bean. The list is held by reference, so the owner must call notifyDataSetChanged after changing
 * it.
 */
package com.ixdevo.mach.android.openpos.hongbao;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.IbeaconBean;

import java.util.List;

public class IbeaconDeviceAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. getCount, getItem and getView read it live, so it must not be
     * modified without notifying the adapter.
     */
    private List<IbeaconBean> ibeacons;
    private BaseActivity activity;
    private LayoutInflater inflater;
    private MyApplication application;
    private Device device;

    Handler handler;
    
    public IbeaconDeviceAdapter(BaseActivity activity, MyApplication myApplication, List<IbeaconBean> ibeacons, Handler handler, Device device){
        this.ibeacons = ibeacons;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.handler = handler;
        this.application = myApplication;
        this.device = device;
    }
    
    @Override
    public int getCount() {
        return ibeacons.size();
    }
    @Override
    public Object getItem(int position) {
        return ibeacons.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IbeaconBean bean = ibeacons.get(position);
        ViewHolder viewHolder;
        // A null convertView means no recycled row is offered. A new row is inflated, its child
        // views are looked up once, and the holder is stored in the tag. Recycled rows reuse that
        // holder and skip the findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.bind_ibeacon_device_item, null);
            viewHolder.logoImage = (ImageView) convertView.findViewById(R.id.imgLogo);
            viewHolder.unbindButton = (Button) convertView.findViewById(R.id.btnUnbind);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.textName);
            viewHolder.snText = (TextView) convertView.findViewById(R.id.textSN);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getIBeaconType must not be null here because equals is called on it. Any value other
        // than "2", including an empty string, takes the else branch.
        if (bean.getIBeaconType().equals("2")) {
            viewHolder.logoImage.setBackgroundResource(R.drawable.shanghuibao_ico);
        }
        else {
            viewHolder.logoImage.setBackgroundResource(R.drawable.ibeacon_icon);
        }
        
        if (bean.getIBeaconType().equals("2")) {
            // An empty or null nickname shows the bare label. Otherwise the label, a full-width
            // colon and the nickname are joined into one string.
            if (TextUtils.isEmpty(bean.getNickName())) {
                viewHolder.nameText.setText("商惠宝");
            }
            else {
                viewHolder.nameText.setText("商惠宝：" + bean.getNickName());
            }
        }
        else {
            if (TextUtils.isEmpty(bean.getNickName())) {
                viewHolder.nameText.setText("快付iBeacon");
            }
            else {
                viewHolder.nameText.setText("快付iBeacon：" + bean.getNickName());
            }
        }
        
        viewHolder.snText.setText("编号：" + bean.getUUID());
        
        // A new listener is set on every bind, so a recycled row's button acts on the bean at its
        // current position, not the one the row first showed.
        viewHolder.unbindButton.setOnClickListener(new UnbindClickListener(IbeaconDeviceAdapter.this, bean));
        
        return convertView;
    }

    private class ViewHolder {
        private ImageView logoImage;
        private TextView nameText;
        private TextView snText;
        
        private Button unbindButton;
    }
}
