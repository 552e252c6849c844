/*
 * Builds and shows a province, city and area picker from region JSON read through AssetJsonReader.
 * The parsed beans are copied into three parallel lists indexed the same way: pureProvinces[i],
 * pureCities[i][j] and pureAreas[i][j][k]. OptionsPickerView uses these lists as its wheels, and
 * RegionPickerListener later indexes them with the chosen positions. Missing or empty data, and
 * any exception during loading or building, is reported through RegionCallback.onError instead of
 * showing the picker; a null callback silences those reports.
 */
package com.ixdevo.mach.android.util.region;

import android.content.Context;

import com.google.gson.Gson;
import com.ixdevo.mach.android.openpos.bean.PureArea;
import com.ixdevo.mach.android.openpos.bean.PureCity;
import com.ixdevo.mach.android.openpos.bean.PureProvince;
import com.ixdevo.mach.android.openpos.bean.QeuryPCBean;
import com.ixdevo.mach.android.openpos.bean.QeuryPCResultBean;
import com.ixdevo.mach.android.openpos.bean.QueryCityBean;
import com.ixdevo.mach.android.util.cache.AssetJsonReader;
import com.ixdevo.mach.android.widget.pickerview.OptionsPickerView;

import java.util.ArrayList;

public class RegionPicker {
    public static void showRegionPicker(Context context, RegionCallback callback) {
        ArrayList<PureProvince> pureProvinces = new ArrayList<>();
        ArrayList<ArrayList<PureCity>> pureCities = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<PureArea>>> pureAreas = new ArrayList<>();
        try {
            AssetJsonReader assetJsonReader = AssetJsonReader.getInstance(context);
            String jsonString = assetJsonReader.getData();
            Gson gson = new Gson();
            QeuryPCResultBean qeuryPCResultBean = gson.fromJson(jsonString, QeuryPCResultBean.class);
            if (qeuryPCResultBean == null) {
                if (callback != null) {
                    callback.onError("未获取到省市信息！");
                }
            } else {

                ArrayList<QeuryPCBean> province_city = qeuryPCResultBean.getProvince_city();
                // An empty province list is treated the same as a missing result, so the picker is
                // never shown with no rows.
                if (province_city == null || province_city.size() < 1) {
                    if (callback != null) {
                        callback.onError("未获取到省市信息！");
                    }
                    return;
                } else {
                    for (QeuryPCBean province_city_:province_city){
                        pureProvinces.add(new PureProvince(province_city_.getProvince_no(),province_city_.getProvince_name()));

                        // A city list and an area list are added for every province, even one with
                        // no cities, so index i in pureCities and pureAreas always matches index i
                        // in pureProvinces. For example, a province with two cities, the first
                        // with three areas and the second with none, gives pureCities[i] of size 2
                        // and pureAreas[i] holding lists of size 3 and 0.
                        ArrayList<PureCity> cityArray = new ArrayList<>();
                        ArrayList<ArrayList<PureArea>> araeaa = new ArrayList<>();


                        ArrayList<QueryCityBean> city_= province_city_.getCity();
                        if(city_!=null&&city_.size()>0){
                            for (QueryCityBean city__:city_){
                                cityArray.add(new PureCity(city__.getCity_no(),city__.getCity_name()));

                                // Each city likewise gets an area list, left empty when it has
                                // none, which keeps pureAreas[i][j] aligned with pureCities[i][j].
                                ArrayList<PureArea> areas = new ArrayList<>();

                                ArrayList<PureArea> area_ =city__.getArea();
                                if(area_!=null&&area_.size()>0){
                                    for (PureArea pureArea:area_){
                                        // Only the number and name are copied into the new
                                        // PureArea.
                                        areas.add(new PureArea(pureArea.getArea_no(),pureArea.getArea_name()));
                                    }
                                }
                                araeaa.add(areas);
                            }
                        }
                        pureCities.add(cityArray);
                        pureAreas.add(araeaa);
                    }
                    OptionsPickerView pvOptions = new OptionsPickerView(context);
                    // Only the first province's first city decides between a three-wheel and a
                    // two-wheel picker. If it has areas, every province shows an area wheel;
                    // otherwise no province does.
                    if (pureAreas.size() > 0&&pureAreas.get(0)!=null&&pureAreas.get(0).get(0)!=null&&pureAreas.get(0).get(0).size()>0) {
                        pvOptions.setPicker(pureProvinces, pureCities, pureAreas, true);
                    } else {
                        pvOptions.setPicker(pureProvinces, pureCities, true);
                    }
                    pvOptions.setTitleText("选择城市");
                    // None of the three wheels wraps around from its last item back to its first.
                    pvOptions.setCyclic(false, false, false);
                    //设置默认选中的三级项目
                    pvOptions.setSelectOptions(0, 0, 0);
                    // The listener gets the same list instances the picker shows, so the positions
                    // it receives map directly onto them.
                    pvOptions.setOnOptionsSelectListener(new RegionPickerListener(pureProvinces, pureCities, pureAreas, callback));
                    pvOptions.show();
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError("请重试2");
            }
        }
    }

    /**
     * onRegionSelected receives a name and number pair for the province, then the city, then the
     * area. RegionPickerListener passes empty strings, never null, for any level it cannot
     * resolve.
     */
    public interface RegionCallback {
        void onError(String msg);

        void onRegionSelected(String locationProvinceName, String pleaseProvinceNo, String locationCityName, String pleaseCityNo, String locationAreaName, String pleaseAreaNo);

    }
}
