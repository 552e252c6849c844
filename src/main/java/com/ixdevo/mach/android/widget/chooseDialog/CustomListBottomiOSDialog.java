/*
 * Shows an action-sheet style list of string options at the bottom of the screen, with an optional
 * message above it and a cancel entry below. The cancelable flag controls both back-key and
 * outside-touch dismissal. onCreate shows or hides the message and the list depending on their
 * content, then builds the adapter with roundedTop set when the message is hidden. The adapter
 * picks a row background from that flag and the row's position. Cancel dismisses the dialog and
 * reports the cancel label through onValueSelected, while row taps go to IosListItemClickListener.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

import java.util.ArrayList;

public class CustomListBottomiOSDialog extends Dialog implements View.OnClickListener {
    private TextView contentText;
    private TextView cancelText;
    private ListView listView;

    IosListListener listener;

    private Context context;
    private boolean cancelable;
    private IosListAdapter adapter;
    private ArrayList<String> items;
    private String content;
    private String cancelLabel;

    public CustomListBottomiOSDialog(Context context, boolean cancelable, String content, String cancelLabel, ArrayList<String> items) {
        super(context, R.style.NewCustomDialog);
        this.context = context;
        this.cancelable = cancelable;
        this.content = content;
        this.cancelLabel = cancelLabel;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, since the window rejects feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_bottom_list_ios);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.DialogBottomInOut);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);

        contentText = (TextView) findViewById(R.id.tv_content_txt);
        cancelText = (TextView) findViewById(R.id.tv_cancel_text);
        listView = (ListView) findViewById(R.id.listview);
        cancelText.setText(cancelLabel);
        cancelText.setOnClickListener(this);
        // A null or empty message hides the message view, which also makes the first list row draw
        // the rounded top.
        if (TextUtils.isEmpty(content)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(content);
        }

        // A null or empty item list hides the list, leaving only the message and the cancel entry.
        if (items != null && items.size() > 0) {
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }
        // roundedTop is true only when the message is hidden, so the list itself then forms the
        // top edge of the sheet.
        adapter = new IosListAdapter(context, contentText.getVisibility() == View.GONE);
        // A null list is ignored and the adapter keeps its empty list.
        adapter.setItems(items);
        listView.setAdapter(adapter);
        if (contentText.getVisibility() != View.GONE) {
            // A ViewStub is an invisible, zero-sized view, so this header adds no visible row.
            // ListView still counts it in item-click positions, so the first option arrives as
            // position 1 when the message is shown.
            listView.addHeaderView(new ViewStub(context));
        }

        listView.setOnItemClickListener(new IosListItemClickListener(this));
    }


    public CustomListBottomiOSDialog setListener(IosListListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view has this dialog as its click listener, so other ids are not
        // expected here.
        switch (v.getId()) {
            case R.id.tv_cancel_text:
                // The dialog closes first, then the cancel label itself is reported as the chosen
                // value; the listener's boolean result is ignored.
                this.dismiss();
                if (listener != null) {
                    listener.onValueSelected(this.cancelLabel);
                }
                break;
        }

    }

    private static class IosListAdapter extends BaseAdapter {

        private ArrayList<String> items = new ArrayList<>();
        LayoutInflater inflater;
        private Context context;
        boolean roundedTop;

        public IosListAdapter(Context context, boolean roundedTop) {
            this.context = context;
            this.roundedTop = roundedTop;
            inflater = LayoutInflater.from(this.context);
        }

        public void setItems(ArrayList<String> items) {
            if (items != null)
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IosItemViewHolder holder;
            if (convertView == null) {
                holder = new IosItemViewHolder();
                convertView = inflater.inflate(R.layout.dialog_listview_item_layout, null);
                holder.itemRoot = (RelativeLayout) convertView.findViewById(R.id.rl_item_root);
                holder.itemText = (TextView) convertView.findViewById(R.id.tv_item_txt);
                convertView.setTag(holder);
            } else {
                holder = (IosItemViewHolder) convertView.getTag();
            }

            holder.itemText.setText(items.get(position));

            // With roundedTop and three items, rows 0, 1 and 2 get the top, middle and bottom
            // backgrounds. Without roundedTop they get middle, middle and bottom, and a lone item
            // gets the bottom background unless roundedTop makes it the single one.
            if (roundedTop && items.size() == 1) {
                holder.itemRoot.setBackgroundResource(R.drawable.item_layout_single_selector);
            } else if (roundedTop && position == 0) {
                holder.itemRoot.setBackgroundResource(R.drawable.item_layout_top_selector);
            } else if (position == items.size() - 1) {
                holder.itemRoot.setBackgroundResource(R.drawable.item_layout_bottom_selector);
            } else {
                holder.itemRoot.setBackgroundResource(R.drawable.item_layout_selector);
            }

            return convertView;
        }

        private static class IosItemViewHolder {
            private RelativeLayout itemRoot;
            private TextView itemText;
        }
    }

    /**
     * Both methods return a boolean; onClick here ignores the value returned by onValueSelected.
     */
    public interface IosListListener {
        boolean onItemClick(View v, int position, String item);

        boolean onValueSelected(String input);
    }

    /**
     * A no-op IosListListener whose methods both return false, for callers that override only the
     * callbacks they need.
     */
    public static class EmptyIosListListener implements IosListListener {

        @Override
        public boolean onItemClick(View v, int position, String item) {
            return false;
        }

        @Override
        public boolean onValueSelected(String input) {
            return false;
        }
    }
}
