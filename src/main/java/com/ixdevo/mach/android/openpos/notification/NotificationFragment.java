/*
 * Shows the application's list of activity notices, or an empty placeholder when there are none,
 * and reacts to taps on the list. A tap runs markAsRead, which sends a read-status request only
 * for unread notices, with MarkReadCallback flipping the local flag once the server confirms; then
 * openUrl starts the web view activity on the notice's address. The adapter shows the
 * application's own list object, so flags changed on those beans appear when onResume redraws the
 * rows. The root view and list setup are built once and reused across view recreations.
 */
package com.ixdevo.mach.android.openpos.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.NoticeAndSysNewsBean;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.util.image.ImageLoader2;

import java.util.ArrayList;

public class NotificationFragment extends Fragment implements View.OnClickListener {
    /**
     * Cached across onCreateView calls so the layout is inflated only once per fragment instance.
     */
    private View rootView;
    private ListView listView;
    private NoticeAdapter adapter;
    private static String TAG = "NotificationFragment";
    private LinearLayout emptyLayout;
    private Context context;
    /**
     * Set after the first initView; while true, later onViewCreated calls skip setup and keep the
     * first adapter and visibility choice.
     */
    boolean initialized = false;
    private LayoutInflater inflater;

    @Override
    public void onAttach(Context conf) {
        super.onAttach(conf);
        context = conf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // On a second call the cached view may still be attached to its old container, and a view
        // can have only one parent, so it is detached before being returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.notification_fragment_layout, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

    }


    private void initView(View view) {
        if (!initialized) {
            LogUtil2.logDebug(TAG, "initing view");
            emptyLayout = (LinearLayout) view.findViewById(R.id.ll_no_content);
            listView = (ListView) view.findViewById(R.id.listview);
            // The choice between list and placeholder is made once, from the size of the
            // application's activity message list at first setup; it is not re-checked on later
            // resumes.
            if (MyApplication.getInstance().getNoticeData().getActivityMsgList().size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                adapter = new NoticeAdapter(context);
                listView.setAdapter(adapter);
                // Passes the application's list object itself, so read flags later set on those
                // beans show up on the next notifyDataSetChanged.
                adapter.setItems(MyApplication.getInstance().getNoticeData().getActivityMsgList());
                listView.setOnItemClickListener(new ActivityItemClickListener(this));
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

            initialized = true;
        }


    }


    /**
     * The address and title flag go to the web view activity through its static fields rather than
     * intent extras, so they are set before startActivity. A null or empty url does nothing.
     */
    void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            MachInfoWebViewActivity.url = url;
            MachInfoWebViewActivity.isNeedUseTitle = true;
            Intent intent = new Intent();
            intent.setClass(context, MachInfoWebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }


    /**
     * Sends the update only when the read flag is "0"; the local flag changes later in
     * MarkReadCallback, so a failed request leaves the dot showing.
     */
    void markAsRead(NoticeAndSysNewsBean.ActivitiesNoticeBean clikedItem) {
        if (clikedItem == null)
            return;
        if ("0".equalsIgnoreCase(clikedItem.getFIsRead()))
            ApiClient.getService(Device.NOTICE_SYSNEWS_HOST).updateNoticeReadStatus(MyApplication.getInstance().getUserInfo().getUserId(), "1", clikedItem.getFId(),new MarkReadCallback(this,clikedItem));
    }

    /**
     * Binds activity notices to rows showing image, title, start time and an unread red dot.
     */
    static class NoticeAdapter extends BaseAdapter {
        private ArrayList<NoticeAndSysNewsBean.ActivitiesNoticeBean> items = new ArrayList<NoticeAndSysNewsBean.ActivitiesNoticeBean>();

        private Context context;
        LayoutInflater inflater;

        public NoticeAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }


        public void setItems(ArrayList<NoticeAndSysNewsBean.ActivitiesNoticeBean> items) {
            // Keeps the caller's list reference rather than a copy, then asks the list view to
            // redraw.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the id, since the beans expose no numeric id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // A recycled row already carries its view holder as a tag, so lookups by id happen
            // only when a new row is inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.notification_list_item_layout, null);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_notice);
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_notice_title);
                viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_notice_date);
                viewHolder.redPoint = (ImageView) convertView.findViewById(R.id.view_red_point);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }
            NoticeAndSysNewsBean.ActivitiesNoticeBean item = items.get(position);
            viewHolder.titleText.setText(item.getFTitle());
            viewHolder.dateText.setText(item.getFStartTime());
            LogUtil2.logDebug(TAG, "URL = " + item.getFImgUrl());
            ImageLoader2.getInstance(context).displayImage(item.getFImgUrl(), viewHolder.icon);

            // The dot shows only for the exact flag "0" (case-insensitive); any other value,
            // including null, hides it.
            if ("0".equalsIgnoreCase(item.getFIsRead())) {
                viewHolder.redPoint.setVisibility(View.VISIBLE);
            } else {
                viewHolder.redPoint.setVisibility(View.GONE);
            }

            return convertView;
        }

        private static class ViewHolder {
            private ImageView icon, redPoint;
            private TextView titleText, dateText;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows so read flags changed while away, such as by MarkReadCallback after a tap,
        // are reflected; adapter is null when the list was empty at setup.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }
}
