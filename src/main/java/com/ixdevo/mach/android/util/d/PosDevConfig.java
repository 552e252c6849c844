/*
 * Keeps the chosen POS device name and a Bluetooth MAC address in the private "UserInfo" shared
 * preferences, and classifies the device from that saved name. A lazily built singleton owns the
 * preferences handle, so MyApplication must already exist on the first getInstance call. Each type
 * query re-reads the saved name and maps it through parsePosDevType, so the results always reflect
 * the latest save.
 */
package com.ixdevo.mach.android.util.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixdevo.mach.android.mpos.PosDevType;
import com.ixdevo.mach.android.openpos.MyApplication;

public class PosDevConfig {
    private SharedPreferences prefs = null;

    public static PosDevConfig instance = null;

    /**
     * Double-checked creation under the class lock: the first caller builds the instance and later
     * callers get the same one.
     */
    public static PosDevConfig getInstance() {
        if (instance == null) {
            synchronized (PosDevConfig.class) {
                if (instance == null) {
                    instance = new PosDevConfig();
                }
            }
        }
        return instance;
    }

    //常量
    public static final String PROPERTIES = "UserInfo";
    public static final String LESHUA_BL_DEV_MAC = "leposBlutoothDeviceMac";//乐刷蓝牙设备的Mac地址
    public static final String SAVE_POS = "savePos";//保存用户上次的选择

    private PosDevConfig() {
        prefs = MyApplication.getInstance().getSharedPreferences(PosDevConfig.PROPERTIES, Context.MODE_PRIVATE);
    }

    /**
     * Null arguments are stored as empty strings, so the getters, whose default is also "", cannot
     * tell "never saved" from "saved null". Each value is written with commit, which blocks until
     * the write finishes.
     */
    public void saveBluetoothAndPos(String mac, String savePOS) {
        if (mac == null) {
            mac = "";
        }
        if (savePOS == null) {
            savePOS = "";
        }
        prefs.edit().putString(PosDevConfig.LESHUA_BL_DEV_MAC, mac).commit();
        prefs.edit().putString(PosDevConfig.SAVE_POS, savePOS).commit();
    }

    /**
     * These writes use apply, so they are queued and the method returns before they reach storage;
     * reads through the same preferences still see the empty values at once.
     */
    public void clearSaved() {
        prefs.edit().putString(PosDevConfig.SAVE_POS, "").apply();
        prefs.edit().putString(PosDevConfig.LESHUA_BL_DEV_MAC, "").apply();
    }

    /**
     * 获取蓝牙的Mac地址
     */
    public String getBluetoothMac() {
        return prefs.getString(PosDevConfig.LESHUA_BL_DEV_MAC, "");
    }

    /**
     * 获取用户选择
     */
    public String getSavedPos() {
        return prefs.getString(PosDevConfig.SAVE_POS, "");
    }

    /**
     * 获取POS厂商类型
     */
    public PosDevType getPosDevType() {
        return parsePosDevType(prefs.getString(PosDevConfig.SAVE_POS, ""));
    }

    /**
     * 解析SAVE_POS，返回具体的设备类型
     */
    public PosDevType parsePosDevType(String deviceName) {
        // Prefixes are tested in the order below and the first match wins, so where one type's
        // prefix begins another's, reordering changes the result. An empty or unmatched name gives
        // DEFAULT_LESHUA.
        PosDevType ret = PosDevType.DEFAULT_LESHUA;
        if (TextUtils.isEmpty(deviceName)) {
            ret = PosDevType.DEFAULT_LESHUA;
        } else {
            if (deviceName.startsWith(PosDevType.ZHONGCI_POS.getNamePrefix())) {
                ret = PosDevType.ZHONGCI_POS;
            } else if (deviceName.startsWith(PosDevType.MOFANG_POS.getNamePrefix())) {
                ret = PosDevType.MOFANG_POS;
            } else if (deviceName.startsWith(PosDevType.MOFANG_P_POS.getNamePrefix())) {
                ret = PosDevType.MOFANG_P_POS;
            } else if (deviceName.startsWith(PosDevType.WITSI_POS.getNamePrefix())) {
                ret = PosDevType.WITSI_POS;
            } else if (deviceName.startsWith(PosDevType.LANDI_POS.getNamePrefix())) {
                ret = PosDevType.LANDI_POS;
            } else if (deviceName.startsWith(PosDevType.DONGLIAN_POS.getNamePrefix())) {
                ret = PosDevType.DONGLIAN_POS;
            } else if (deviceName.startsWith(PosDevType.DONGLIAN_111_POS.getNamePrefix())) {
                ret = PosDevType.DONGLIAN_111_POS;
            } else if (deviceName.startsWith(PosDevType.QPOS_POS.getNamePrefix())) {
                ret = PosDevType.QPOS_POS;
            } else if (deviceName.startsWith(PosDevType.JHL_POS.getNamePrefix())) {
                ret = PosDevType.JHL_POS;
            } else if (deviceName.startsWith(PosDevType.XGD_POS.getNamePrefix())) {
                ret = PosDevType.XGD_POS;
            } else if (deviceName.startsWith(PosDevType.CENTERM_POS.getNamePrefix())) {
                ret = PosDevType.CENTERM_POS;
            } else {
                ret = PosDevType.DEFAULT_LESHUA;// 默认为乐刷
            }
        }
        return ret;
    }

    /**
     * 设备名：保存的 POS 选择
     */
    public String getDeviceName() {
        return getSavedPos();
    }

    public boolean isLeposDevice() {
        return isLeshuaDevice();
    }

    /**
     * 已保存蓝牙地址的默认类型读卡设备
     */
    public boolean isBluetoothPosDevice() {
        // True only when the saved name maps to a non-listed type and a MAC address has been
        // saved.
        return isLeshuaDevice() && !TextUtils.isEmpty(getBluetoothMac());
    }

    /**
     * 是否为乐刷设备
     */
    public boolean isLeshuaDevice() {
        // The eleven listed types give false. parsePosDevType yields only these or DEFAULT_LESHUA,
        // so this is true exactly for DEFAULT_LESHUA, including when nothing is saved.
        PosDevType type = getPosDevType();
        boolean res;
        switch (type) {
            case MOFANG_POS:
            case LANDI_POS:
			case DONGLIAN_POS:
            case DONGLIAN_111_POS:
            case ZHONGCI_POS:
            case QPOS_POS:
            case JHL_POS:
            case XGD_POS:
            case CENTERM_POS:
            case MOFANG_P_POS:
            case WITSI_POS:
				res = false;
                break;
            default:
				res = true;
        }
        return res;
    }

    /**
     * 是否为非乐刷设备
     */
    public boolean isLegacyPosDevice() {
        // Lists the same eleven types as isLeshuaDevice with the results swapped, so for any saved
        // name exactly one of the two returns true.
        PosDevType type = getPosDevType();
        boolean res;
        switch (type) {
            case MOFANG_POS:
            case LANDI_POS:
			case DONGLIAN_POS:
            case DONGLIAN_111_POS:
            case ZHONGCI_POS:
            case QPOS_POS:
            case JHL_POS:
            case XGD_POS:
            case CENTERM_POS:
            case MOFANG_P_POS:
            case WITSI_POS:
				res = true;
                break;
            default:
				res = false;
        }
        return res;
    }
}
