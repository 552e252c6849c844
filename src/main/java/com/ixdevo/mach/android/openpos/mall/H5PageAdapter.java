/*
 * Backs the list of pages on the equipment details screen: each row shows a page title and routes
 * its remove button to H5PageActionListener, which calls back into the activity. The adapter reads
 * the caller's list directly, so list changes show only after the owner calls
 * notifyDataSetChanged.
 */
package com.ixdevo.mach.android.openpos.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.IbeaconH5Page;

import java.util.List;

/**
 * Rows of the H5 pages bound to an iBeacon, each with a remove button that goes to the action
 * listener. The list is held by reference; the screen refills it and notifies.
 */
class H5PageAdapter extends BaseAdapter {

    private final List<IbeaconH5Page> pages;
    private final LayoutInflater inflater;
    private final H5PageActionListener listener;

    H5PageAdapter(Context context, List<IbeaconH5Page> pages, H5PageActionListener listener) {
        this.pages = pages;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object getItem(int position) {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when a page is removed; they are not stable page
        // identifiers.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so the title and click handler below are reset on
        // every call and a reused row never keeps a previous page.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.equipment_details_page_item, parent, false);
        }
        final IbeaconH5Page page = pages.get(position);
        ((TextView) convertView.findViewById(R.id.textPageTitle)).setText(page.getTitle());
        Button removeButton = (Button) convertView.findViewById(R.id.btnRemovePage);
        // A fresh listener captures this row's final page and replaces the one bound when the view
        // showed another position.
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null action listener makes the button do nothing instead of throwing.
                if (listener != null) {
                    listener.onRemoveClick(page);
                }
            }
        });
        return convertView;
    }
}
