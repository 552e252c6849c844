/*
 * Turns the three wheel positions chosen in the region picker into names and numbers by indexing
 * the parallel lists that RegionPicker built, then passes them to the callback. Each level is
 * filled only when its list is non-empty and its entry is non-null; otherwise it stays an empty
 * string. Any null read from the beans is also replaced by an empty string. Any exception, such as
 * a position past the end of a list, becomes a call to onError instead.
 */
package com.ixdevo.mach.android.util.region;

import com.ixdevo.mach.android.openpos.bean.PureArea;
import com.ixdevo.mach.android.openpos.bean.PureCity;
import com.ixdevo.mach.android.openpos.bean.PureProvince;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.widget.pickerview.OptionsPickerView;

import java.util.ArrayList;

final class RegionPickerListener implements OptionsPickerView.OnOptionsSelectListener {

    final RegionPicker.RegionCallback callback;
    final ArrayList<PureProvince> pureProvinces ;
    final ArrayList<ArrayList<PureCity>> pureCities;
    final ArrayList<ArrayList<ArrayList<PureArea>>> pureAreas;

    RegionPickerListener(ArrayList<PureProvince> pureProvinces, ArrayList<ArrayList<PureCity>> pureCities,
                         ArrayList<ArrayList<ArrayList<PureArea>>> pureAreas, RegionPicker.RegionCallback callback){
        this.pureProvinces = pureProvinces;
        this.pureCities = pureCities;
        this.pureAreas = pureAreas;
        this.callback = callback;
    }

    @Override
    public void onOptionsSelected(int options1, int options2, int options3) {
        // Every value starts as an empty string, so a level that cannot be resolved, such as the
        // area of a city with no areas, reaches the callback as empty rather than null.
        String locationProvinceName = "";
        String pleaseProvinceNo = "";
        String locationCityName = "";
        String pleaseCityNo = "";
        String locationAreaName = "";
        String pleaseAreaNo = "";
        try {
            //返回的分别是三个级别的选中位置
            if (pureProvinces.size() > 0 && pureProvinces.get(options1) != null) {
                locationProvinceName = pureProvinces.get(options1).getProvince_name();
                pleaseProvinceNo = pureProvinces.get(options1).getProvince_no();
            }
            // The city is looked up only when the chosen province has at least one city; with
            // options1 = 2 and options2 = 1, it reads pureCities[2][1].
            if (pureCities.size() > 0&&pureCities.get(options1)!=null&&pureCities.get(options1).size() >0&&pureCities.get(options1).get(options2)!=null) {
                locationCityName = pureCities.get(options1).get(options2).getCity_name();
                pleaseCityNo = pureCities.get(options1).get(options2).getCity_no();
            }
            // The area needs both its province's city list and the chosen city's area list to be
            // non-empty; a city with no areas leaves the area name and number empty.
            if (pureAreas.size() > 0&&pureAreas.get(options1)!=null&&pureAreas.get(options1).size()>0&&pureAreas.get(options1).get(options2)!=null&&pureAreas.get(options1).get(options2).size()>0&&pureAreas.get(options1).get(options2).get(options3)!=null) {
                locationAreaName = pureAreas.get(options1).get(options2).get(options3).getArea_name();
                pleaseAreaNo = pureAreas.get(options1).get(options2).get(options3).getArea_no();
            }
            // A getter that returned null is turned into an empty string here, so the callback
            // never receives null.
            if(locationProvinceName ==null){
                locationProvinceName = "";
            }
            if(pleaseProvinceNo ==null){
                pleaseProvinceNo = "";
            }
            if(locationCityName ==null){
                locationCityName = "";
            }
            if(pleaseCityNo ==null){
                pleaseCityNo = "";
            }
            if(locationAreaName ==null){
                locationAreaName = "";
            }
            if(pleaseAreaNo ==null){
                pleaseAreaNo = "";
            }

            // With no callback, nothing happens at all, not even the debug log.
            if (callback != null) {
                LogUtil2.logDebug("ProvinceUtils", locationProvinceName + pleaseProvinceNo + locationCityName + pleaseCityNo + locationAreaName + pleaseAreaNo);
                callback.onRegionSelected(locationProvinceName, pleaseProvinceNo, locationCityName, pleaseCityNo, locationAreaName, pleaseAreaNo);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError("请重试1");
            }
        }
    }
}
