/*
 * Reads the device position from the platform LocationManager, reverse-geocodes it into province,
 * city, district and address text, and keeps every result in static fields that the getters
 * return. startLocation stores an application context and a pending callback, processes each
 * enabled provider's last known location and subscribes one shared listener. Every new position
 * goes through onLocation, which geocodes on a worker thread and posts a BDLocation to deliver on
 * the main thread; deliver clears the callback first, so a registered callback runs at most once.
 * load turns geocoded names into list codes; stop ends updates.
 */
package com.ixdevo.mach.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.ixdevo.mach.android.openpos.bean.PureArea;
import com.ixdevo.mach.android.openpos.bean.QeuryPCBean;
import com.ixdevo.mach.android.openpos.bean.QueryCityBean;

import java.util.List;
import java.util.Locale;

/**
 * 定位：经纬度、地址和省市区（系统 LocationManager）
 */
public class LocationUtil {
    private static final String TAG = "LocationUtil";

    /**
     * 定位失败时的经纬度
     */
    public static final double DEFAULT_LATITUDE = 4.9E-324;
    public static final double DEFAULT_LONGITUDE = 4.9E-324;

    /**
     * Coordinates from before the latest position; onLocation copies the current values here just
     * before overwriting them.
     */
    public static double lastLatitude = -1.0;
    public static double lastLongitude = -1.0;
    public static double sightedLatitude = -1.0;
    public static double sightedLongitude = -1.0;

    /**
     * -1 means no position yet; checkLocation treats it, like the DEFAULT_ values, as unusable.
     */
    private static double latitude = -1.0;
    private static double longitude = -1.0;
    /**
     * Name fields start empty and are only ever assigned non-null text, from resolveAddress,
     * setGpsLocation or the matched list entries in load.
     */
    private static String address = "";
    private static String province = "";
    private static String provinceNo = "";
    private static String city = "";
    private static String cityNo = "";
    private static String area = "";
    private static String areaNo = "";

    private static Context appContext;
    private static LeposLocationCallBack callBack;
    private static LocationManager locationManager;

    /**
     * 定位结果回调
     */
    public interface LeposLocationCallBack {
        void locationCallBack(BDLocation location);
    }

    /**
     * One listener instance for both providers, so stop can unregister every subscription with one
     * removeUpdates call.
     */
    private static final LocationListener LISTENER = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    // ---------------- 定位 ----------------

    public static void requestLocation(Context context, LeposLocationCallBack cb) {
        startLocation(context, cb);
    }

    public static void startLocation(Context context, LeposLocationCallBack cb) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        // A null callback keeps the pending one, so checkLocation can restart without dropping a
        // caller that is still waiting.
        if (cb != null) {
            callBack = cb;
        }
        startLocation();
    }

    /**
     * 用上次的 Context 重新开始定位；结果交给 setCallBack 设置的回调
     */
    public static void startLocation() {
        // With no context from an earlier call this returns silently and no callback is invoked.
        if (appContext == null) {
            return;
        }
        // Either permission is enough; with neither, the pending callback gets null straight away.
        if (appContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && appContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LogUtil2.logDebug(TAG, "no location permission");
            deliver(null);
            return;
        }
        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            deliver(null);
            return;
        }
        try {
            boolean requested = false;
            // Network is handled before GPS; both are subscribed when both are enabled, and
            // positions from either reach onLocation.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // A cached position is processed at once and competes with later updates for
                    // the one-shot callback.
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null) {
                        onLocation(last);
                    }
                    // At most one update per 60 * 1000 ms with no minimum distance, delivered on
                    // the main looper whatever thread called this; updates continue until stop.
                    locationManager.requestLocationUpdates(provider, 60 * 1000L, 0f, LISTENER, Looper.getMainLooper());
                    requested = true;
                }
            }
            // No enabled provider: answer with null rather than leave the callback waiting.
            if (!requested) {
                deliver(null);
            }
        } catch (SecurityException e) {
            LogUtil2.logDebug(TAG, "startLocation " + e);
            deliver(null);
        }
    }

    public static void stop() {
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(LISTENER);
            } catch (Exception e) {
                LogUtil2.logDebug(TAG, "stop " + e);
            }
        }
    }

    public static void setCallBack(LeposLocationCallBack cb) {
        callBack = cb;
    }

    /**
     * Called on the main looper for listener updates and on the caller's thread for last known
     * locations; coordinates change at once, names only after geocoding.
     */
    private static void onLocation(final Location location) {
        lastLatitude = latitude;
        lastLongitude = longitude;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // 地址查询走网络：在子线程里做，结果回到主线程交给回调
        new Thread(new Runnable() {
            @Override
            public void run() {
                resolveAddress(location);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Coordinates come from this location, while address and city are read
                        // from the shared fields when the post runs, so a failed lookup reports
                        // the previous names.
                        BDLocation bd = new BDLocation();
                        bd.setLatitude(location.getLatitude());
                        bd.setLongitude(location.getLongitude());
                        bd.setAddrStr(address);
                        bd.setCity(city);
                        bd.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
                        deliver(bd);
                    }
                });
            }
        }).start();
    }

    private static void deliver(BDLocation location) {
        // Taking and clearing the callback before the call means it runs once, and a callback that
        // starts a new request can register a fresh one.
        LeposLocationCallBack cb = callBack;
        callBack = null;
        if (cb != null) {
            cb.locationCallBack(location);
        }
    }

    private static void resolveAddress(Location location) {
        if (appContext == null || !Geocoder.isPresent()) {
            return;
        }
        try {
            // Locale.CHINA asks for Chinese names so they can be matched against the province list
            // in load; only one result is requested.
            List<Address> list = new Geocoder(appContext, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                province = nonNull(a.getAdminArea());
                city = nonNull(a.getLocality());
                area = nonNull(a.getSubLocality());
                // Uses the first address line when there is one, otherwise joins the parts, e.g.
                // 广东省, 深圳市 and 南山区 give 广东省深圳市南山区.
                address = a.getMaxAddressLineIndex() >= 0 ? nonNull(a.getAddressLine(0)) : province + city + area;
            }
        } catch (Exception e) {
            LogUtil2.logDebug(TAG, "geocoder " + e);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * 定位是否可用；不可用时提示并重新定位
     */
    public static boolean checkLocation(Activity activity) {
        if (latitude != -1 && longitude != -1 && latitude != DEFAULT_LATITUDE && longitude != DEFAULT_LONGITUDE) {
            return true;
        }
        MessageUtils.showToast(activity, "正在获取位置信息，请稍后再试");
        // Null keeps any waiting callback; this caller gets false now and has to try again after a
        // position arrives.
        startLocation(activity, null);
        return false;
    }

    // ---------------- 经纬度 ----------------

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static void setLatitude(double value) {
        latitude = value;
    }

    public static void setLongitude(double value) {
        longitude = value;
    }

    public static String getLatitudeText() {
        return String.valueOf(latitude);
    }

    public static String getLongitudeText() {
        return String.valueOf(longitude);
    }

    /**
     * 纬度,经度
     */
    public static String getLocation() {
        // E.g. latitude 22.5 and longitude 113.9 give 22.5,113.9; before any position it is
        // -1.0,-1.0.
        return getLatitudeText() + "," + getLongitudeText();
    }

    public static void setGpsLocation(String addr, String cityName) {
        address = nonNull(addr);
        city = nonNull(cityName);
    }

    // ---------------- 地址 ----------------

    public static String getAddress() {
        return address;
    }

    public static String getProvince() {
        return province;
    }

    public static String getProvinceNo() {
        return provinceNo;
    }

    public static String getCity() {
        return city;
    }

    public static String getCityNo() {
        return cityNo;
    }

    public static String getArea() {
        return area;
    }

    public static String getAreaName() {
        return area;
    }

    public static String getAreaNo() {
        return areaNo;
    }

    /**
     * 按定位到的省市区名称在省市列表中取编号（名称取列表中的写法）
     */
    public static void load(List<QeuryPCBean> provinceCity) {
        // Codes are cleared first so a failed match never leaves codes from an earlier location.
        provinceNo = "";
        cityNo = "";
        areaNo = "";
        if (provinceCity == null || province.length() == 0) {
            return;
        }
        // Only the first matching province is examined; the method returns after it whether or not
        // a city matches.
        for (QeuryPCBean p : provinceCity) {
            if (!sameName(p.getProvince_name(), province)) {
                continue;
            }
            // Located names take the list's spelling, e.g. a located 广东省 matching the listed 广东
            // becomes 广东.
            province = p.getProvince_name();
            provinceNo = p.getProvince_no();
            if (p.getCity() == null) {
                return;
            }
            for (QueryCityBean c : p.getCity()) {
                if (!sameName(c.getCity_name(), city)) {
                    continue;
                }
                city = c.getCity_name();
                cityNo = c.getCity_no();
                // A district that is not found leaves areaNo empty but keeps the city result.
                if (c.getArea() != null) {
                    for (PureArea a : c.getArea()) {
                        if (sameName(a.getArea_name(), area)) {
                            area = a.getArea_name();
                            areaNo = a.getArea_no();
                            break;
                        }
                    }
                }
                return;
            }
            return;
        }
    }

    public static void setProvinceCityData(List<QeuryPCBean> provinceCity) {
        load(provinceCity);
    }

    /**
     * “广东”与“广东省”、“深圳”与“深圳市”视为同一地名
     */
    private static boolean sameName(String listed, String located) {
        if (listed == null || located == null || listed.length() == 0 || located.length() == 0) {
            return false;
        }
        // Prefix match either way: 广东省 starts with 广东, so the two match; names of unequal length
        // only need the shorter one to be a prefix of the longer.
        return listed.startsWith(located) || located.startsWith(listed);
    }
}
