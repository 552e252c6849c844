/*
 * Shows a centred list of strings in a dialog, with an optional title and message above it. The
 * constructor only stores the options. onCreate inflates the layout, hides whichever header parts
 * are empty, and feeds the stored list into the nested ItemAdapter. The adapter picks a rounded
 * top, rounded bottom or plain row background from each row's position, and it rounds the first
 * row only when the whole header is hidden. Row clicks go to a CustomListCenterItemClickListener
 * built with this dialog, and setOnItemSelectListener can be chained onto the constructor.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

import java.util.ArrayList;

public class CustomListCenterDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private TextView titleView, messageView;
    private ListView listView;
    private LinearLayout titleLayout;

    private ArrayList<String> items;
    private ItemAdapter adapter;

    /**
     * Applied in onCreate both to back-key cancel and to touch-outside cancel, so this one flag
     * governs both.
     */
    private boolean cancelable = false;
    private String title = "";
    private String message = "";

    public interface ItemSelectListener {
        boolean onItemSelected(View view, int position, String item);
    }

    /**
     * Package-visible so other classes in this package can read the callback; it stays null until
     * setOnItemSelectListener is called.
     */
    ItemSelectListener itemSelectListener;

    /**
     * Only stores its arguments, and onCreate reads them once. The items list is kept by reference
     * and handed to the adapter as the same object.
     */
    public CustomListCenterDialog(Context context, boolean cancelable, String title, String message, ArrayList<String> items) {
        super(context, R.style.NewCustomDialog);
        this.context = context;
        this.cancelable = cancelable;
        this.title = title;
        this.message = message;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_center_list_confirm);

        // Stretches the window to full screen width while its height follows the content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);

        titleLayout = (LinearLayout) findViewById(R.id.ll_title_msg);

        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_message);

        titleView = (TextView) findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        messageView = (TextView) findViewById(R.id.tv_message);
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }

        // The header container is hidden only when both texts are null or empty; with just one of
        // them empty, only that text view is gone.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            titleLayout.setVisibility(View.GONE);
        }

        listView = (ListView) findViewById(R.id.listview);

        // Passes true only when the header is hidden, so only then does row 0 get the top-rounded
        // background.
        adapter = new ItemAdapter(context, (titleLayout.getVisibility() == View.GONE));
        adapter.setItems(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CustomListCenterItemClickListener(this));

    }

    /**
     * Returns this so it can be chained, e.g. new
     * CustomListCenterDialog(...).setOnItemSelectListener(l).show().
     */
    public CustomListCenterDialog setOnItemSelectListener(ItemSelectListener listener) {
        itemSelectListener = listener;
        return this;
    }

    private static class ItemAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<String> items = new ArrayList<String>();
        LayoutInflater inflater;
        boolean firstItemTop = true;

        public ItemAdapter(Context context, boolean firstItemTop) {
            this.context = context;
            this.firstItemTop = firstItemTop;
            inflater = LayoutInflater.from(this.context);
        }

        /**
         * A null list is ignored and the current list stays (empty at first); the change is
         * announced either way so the ListView redraws.
         */
        public void setItems(ArrayList<String> items) {
            if (items != null) {
                this.items = items;
            }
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
            // The position doubles as the id, so an id only names the same item while the list is
            // unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is offered, and caches its two children in
            // a ViewHolder tag so reused rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.dialog_listview_item_layout, null);
                holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_root);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_item_txt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textView.setText(items.get(position));

            // The top check comes first: with firstItemTop and a single row, position 0 is also
            // the last row but gets the top selector. With three rows and a hidden header, rows 0,
            // 1 and 2 get top, plain and bottom; with the header shown, row 0 gets plain.
            if (firstItemTop && position == 0) {
                holder.rootLayout.setBackgroundResource(R.drawable.item_layout_top_selector);
            } else if (position == items.size() - 1) {
                holder.rootLayout.setBackgroundResource(R.drawable.item_layout_bottom_selector);
            } else {
                holder.rootLayout.setBackgroundResource(R.drawable.item_layout_selector);
            }

            return convertView;
        }

        private static class ViewHolder {
            private RelativeLayout rootLayout;
            private TextView textView;
        }
    }

    /**
     * Required by View.OnClickListener but empty; onCreate registers this object on no view.
     */
    @Override
    public void onClick(View v) {

    }

}
