package com.ixdevo.mach.android.openpos.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.IbeaconH5Page;

import java.util.List;

/**
 * Checkable rows of the H5 pages that can still be bound; a row's check box shows the page's
 * isChecked flag, which the item click toggles. The selection screen passes no action listener:
 * these rows have no buttons.
 */
class PageListAdapter extends BaseAdapter {

    private final List<IbeaconH5Page> pages;
    private final LayoutInflater inflater;

    PageListAdapter(Context context, List<IbeaconH5Page> pages, H5PageActionListener listener) {
        this.pages = pages;
        this.inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.page_list_item, parent, false);
        }
        IbeaconH5Page page = pages.get(position);
        ((TextView) convertView.findViewById(R.id.textPageTitle)).setText(page.getTitle());
        ((ImageView) convertView.findViewById(R.id.imgCheck)).setBackgroundResource(
                page.isChecked ? R.drawable.checkbox_rectangle_on : R.drawable.checkbox_rectangle_off);
        return convertView;
    }
}
