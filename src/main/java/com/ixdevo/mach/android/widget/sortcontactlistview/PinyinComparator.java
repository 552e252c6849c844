/*
 * Orders contacts by plain string comparison of sortLetters, with "#" after every other value;
 * contacts sharing the same letters compare equal, so nothing here orders them by name.
 */
package com.ixdevo.mach.android.widget.sortcontactlistview;

import java.util.Comparator;

/**
 * 按首字母排序，# 排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        String leftLetters = o1.getSortLetters();
        String rightLetters = o2.getSortLetters();
        if (leftLetters.equals(rightLetters)) {
            return 0;
        }
        if (leftLetters.equals("#")) {
            return 1;
        }
        if (rightLetters.equals("#")) {
            return -1;
        }
        // e.g. "A" against "C" gives a negative result, so "A" comes first.
        return leftLetters.compareTo(rightLetters);
    }
}
