/*
 * Shows SortModel contacts as checkable rows, one CheckedTextView per row with name and phone
 * number. Check states live in a static list indexed by position in the list given to the
 * constructor (sourceList). updateListView swaps in a filtered list without touching those states,
 * and toggle and getView map a shown row back to its source position through indexOf. A new
 * adapter clears and resizes the shared states, so any earlier instance's checks are lost.
 * getPositionForSection searches the currently shown list for the side-bar jump.
 */
package com.ixdevo.mach.android.widget.sortcontactlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表：每行“姓名 号码”和勾选框。勾选状态按第一次给的（完整）列表的位置记录，
 * 过滤后的列表也记在原位置上，由 getSelectedStates 取出。
 */
public class ContactAdapter extends BaseAdapter {

    /**
     * Static, so it is shared by every adapter and by getSelectedStates callers; the constructor
     * sizes it to sourceList with all entries false.
     */
    private static final List<Boolean> selectedStates = new ArrayList<Boolean>();

    private final Context context;
    private final List<SortModel> sourceList;
    private List<SortModel> list;

    public ContactAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.sourceList = list;
        this.list = list;
        selectedStates.clear();
        for (int i = 0; i < list.size(); i++) {
            selectedStates.add(false);
        }
    }

    /**
     * 按完整列表位置的勾选状态
     */
    public static List<Boolean> getSelectedStates() {
        return selectedStates;
    }

    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 切换第 position 行的勾选
     */
    public void toggle(int position) {
        // Maps the shown row to its source position; SortModel does not override equals, so
        // indexOf matches the same object, and a model not in sourceList gives -1 and the tap is
        // ignored.
        int index = sourceList.indexOf(list.get(position));
        if (index >= 0) {
            selectedStates.set(index, !selectedStates.get(index));
            notifyDataSetChanged();
        }
    }

    /**
     * 首字母为 section 的第一行，没有时为 -1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            String letters = list.get(i).getSortLetters();
            // section is a char code compared with the first character of sortLetters, e.g. 'B'
            // (66) matches "B"; null or empty letters are skipped.
            if (letters != null && letters.length() > 0 && letters.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the shown list, so the same contact gets a different id after
        // filtering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) convertView;
        if (row == null) {
            // Converts 12dp to pixels, e.g. density 2.0 gives 24px of padding on each side.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row = new CheckedTextView(context);
            row.setPadding(pad, pad, pad, pad);
            row.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
        }
        SortModel model = list.get(position);
        row.setText(model.getName() + "  " + model.getPhoneNumber());
        int index = sourceList.indexOf(model);
        boolean checked = index >= 0 && selectedStates.get(index);
        row.setChecked(checked);
        // Set on every bind because a recycled row still carries the mark of the row it showed
        // before.
        row.setCheckMarkDrawable(checked ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
        return row;
    }
}
