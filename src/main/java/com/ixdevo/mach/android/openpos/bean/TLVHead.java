/*
 * Builds the fixed header record of a request. Each construction advances a sequence counter
 * shared by all instances and sets the type tag, and setV() packs the header fields into an
 * 11-byte value stored through TLV.setV. Because setV() reads the shared counter when it is
 * called, constructing another TLVHead before calling setV() on this one changes the sequence this
 * header carries.
 */
package com.ixdevo.mach.android.openpos.bean;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.util.DialogUtil;

public class TLVHead extends TLV {

    /**
     * Shared by every instance and also writable through setSeq, so it is not tied to any single
     * header.
     */
    public static short Seq = 0;
    private byte UserType = 2;	// 用户类型
    private byte LoginType = 1;	// 登录类型
    private int AppVersion = Device.DEVICE_VERSION;	// 程序版本号
    private String Sign; 	// 签名
    private short Business = 30;	// 业务类型
    private byte CryptMethod = 10;	// 加密方式


    public TLVHead() {
        TLVHead.Seq++;
        if(TLVHead.Seq > 0x0000FFFF)
        {
            TLVHead.Seq = 0;
        }
        this.t = 0xF0000010;
    }

    public int getUserType() {
        return UserType;
    }

    public int getLoginType() {
        return LoginType;
    }

    public int getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(int appVersion) {
        AppVersion = appVersion;
    }

    public int getBusiness() {
        return Business;
    }

    public int getSeq()
    {
        return TLVHead.Seq;
    }

    public int getCryptMethod() {
        return CryptMethod;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        this.Sign = sign;
    }

    public void setUserType(byte userType) {
        UserType = userType;
    }

    public void setLoginType(byte loginType) {
        LoginType = loginType;
    }

    public void setBusiness(short business) {
        Business = business;
    }

    public void setSeq(short seq) {
        TLVHead.Seq = seq;
    }

    public void setCryptMethod(byte cryptMethod) {
        this.CryptMethod = cryptMethod;
    }

    /**
     * Layout of the 11 bytes: user type at 0, login type at 1, app version at 2-5, business type
     * at 6-7, sequence at 8-9 and encryption method at 10. Passing the array to TLV.setV also sets
     * the length to 11.
     */
    public void setV()
    {
        byte[] a;
        a = new byte[11];

        a[0] = this.UserType;
        a[1] = this.LoginType;
        System.arraycopy(DialogUtil.intToBytes(this.AppVersion), 0, a, 2, 4);
        System.arraycopy(DialogUtil.shortToBytes(this.Business), 0, a, 6, 2);
        System.arraycopy(DialogUtil.shortToBytes(TLVHead.Seq), 0, a, 8, 2);
        a[10] = this.CryptMethod;

        this.setV(a);
    }
}
