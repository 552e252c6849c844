/*
 * When the side bar reports a touched letter, finds the first shown row whose sort letter starts
 * with it and scrolls the list there; a letter with no contacts leaves the list where it is.
 */
package com.ixdevo.mach.android.widget.sortcontactlistview;

/**
 * 触摸右侧字母时列表跳到以该字母开头的第一位联系人
 */
class SideBarLetterListener implements SideBar.OnTouchingLetterChangedListener {

    final SortListViewMainActivity activity;

    SideBarLetterListener(SortListViewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        int position = activity.adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            activity.listView.setSelection(position);
        }
    }
}
