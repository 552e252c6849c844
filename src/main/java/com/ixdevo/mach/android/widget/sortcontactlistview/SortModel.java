/*
 * Holds one contact's name, phone number and sort letters, filled through setters. It does not
 * override equals or hashCode, so ContactAdapter's indexOf finds a contact only as the same
 * object.
 */
package com.ixdevo.mach.android.widget.sortcontactlistview;

/**
 * 通讯录的一位联系人：姓名、号码和排序用的拼音首字母（A 到 Z，其他为 #）
 */
public class SortModel {

    private String name;
    private String phoneNumber;
    /**
     * Read by PinyinComparator, which puts "#" last, and by getPositionForSection, which compares
     * only its first character.
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
