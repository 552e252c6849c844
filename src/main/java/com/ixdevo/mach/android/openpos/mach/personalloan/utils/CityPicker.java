/*
 * Shows the region picker and passes its outcome to a BankPickerListener. An error message goes to
 * onMessage, and a selection goes to onAreaSelected with just the province and city names and
 * codes.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.utils;

import android.content.Context;

import com.ixdevo.mach.android.util.region.RegionPicker;

/**
 * 开户行所在地选择：在省市区选择器中选定省和市后回报名称和编码。
 */
public class CityPicker {

    public interface BankPickerListener {
        void onMessage(String msg);

        void onAreaSelected(String province, String provinceCode, String city, String cityCode);
    }

    public static void show(Context context, final BankPickerListener listener) {
        RegionPicker.showRegionPicker(context, new RegionPicker.RegionCallback() {
            @Override
            public void onError(String msg) {
                listener.onMessage(msg);
            }

            @Override
            public void onRegionSelected(String provinceName, String provinceNo, String cityName, String cityNo,
                                         String areaName, String areaNo) {
                // The area name and code from the picker are dropped, so only the province and
                // city reach the listener.
                listener.onAreaSelected(provinceName, provinceNo, cityName, cityNo);
            }
        });
    }
}
