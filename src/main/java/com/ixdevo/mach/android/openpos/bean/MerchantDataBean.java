/*
 * Holds a merchant's whole profile as strings: identity and licence data, store name and address,
 * bank account details with province and city codes, photo references and audit state. Most fields
 * are read through getters, and many also have setters, so a loaded profile can be edited in
 * place; account_type, change_bank_acount, data, ext and photo_name have setters only. Two methods
 * derive values: canModifyAccount compares can_modify_account with CAN_MODIFY, and
 * getMerchantLevelNameTxt maps audit_pass_level to a string resource through the application
 * instance.
 */
package com.ixdevo.mach.android.openpos.bean;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;

import java.io.Serializable;

/**
 * 商户资料：基本信息、收款账户、证件与门店照片、审核状态。
 */
public class MerchantDataBean implements Serializable {
    /**
     * Read through getAuditting_level only, with no setter; it is separate from audit_pass_level,
     * which is the field that drives the level name.
     */
    private String auditting_level;
    /**
     * A raw status code kept as text; nothing in this class maps it to a meaning.
     */
    private String audit_status;
    /**
     * Public, so callers can compare against the same value. canModifyAccount calls equals on this
     * constant, so a null can_modify_account yields false instead of throwing.
     */
    public static final String CAN_MODIFY = "1";

    private String can_modify_account;    // 审核通过后是否允许修改收款账户，"1" 允许
    private String address;
    private String applicant;
    private String area;
    /**
     * Selects the level name in getMerchantLevelNameTxt; any value other than "3" or "4", null
     * included, falls back to the primary name.
     */
    private String audit_pass_level;
    private String bank_account;
    private String bank_branch;
    private String bank_city;
    private String bank_city_code;
    /**
     * Has a getter but, unlike most bank fields, no setter.
     */
    private String bank_holder;
    /**
     * Bank fields come as name and code pairs: bank_name with bank_name_code, bank_province with
     * bank_province_code, and bank_city with bank_city_code. Each half has its own setter, so
     * changing one half leaves its partner as it was until that is set too.
     */
    private String bank_name;
    private String bank_name_code;
    private String bank_phone;
    private String bank_province;
    private String bank_province_code;
    /**
     * The photo fields are plain strings; this class neither loads, decodes nor validates what
     * they refer to.
     */
    private String bankcard_front_photo;
    private String business_license_addr;
    private String business_license_front_photo;
    private String business_license_name;
    private String business_license_no;
    private String city;
    /**
     * Has both a getter and a setter; it shares its name with the field that FaceLogBean pairs
     * with merchant_id.
     */
    private String face_recognize_facepic;
    /**
     * Kept as text, so leading zeros and letters survive unchanged.
     */
    private String idcard;
    private String idcard_back_photo;
    private String idcard_front_photo;
    private String idcard_hand_photo;
    private String merchant_id;
    private String merchant_protocol_page1;
    private String merchant_protocol_page2;
    private String nopass_reason;
    private String province;
    private String store_certificate_photo;
    private String store_checkstand_photo;
    private String store_door_photo;
    private String store_inside_photo;
    private String store_name;
    private String unionpay_code;
    private String account_type;
    /**
     * Set-only, like account_type, data, ext and photo_name; values written to these are not read
     * back through any getter of this class.
     */
    private String change_bank_acount;
    private String data;
    private String ext;
    private String photo_name;
    private String bCertifyPass;    // 人脸识别认证通过 "1"
    private String bAutoCertify;    // "0" 尚未自动认证
    /**
     * A String, so callers must parse it before comparing it with a number.
     */
    private String centifyCount;    // 已认证次数

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getApplicant() {
        return applicant;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAudit_pass_level() {
        return audit_pass_level;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getBank_branch() {
        return bank_branch;
    }

    public void setBank_branch(String bank_branch) {
        this.bank_branch = bank_branch;
    }

    public String getBank_city() {
        return bank_city;
    }

    public void setBank_city(String bank_city) {
        this.bank_city = bank_city;
    }

    public String getBank_city_code() {
        return bank_city_code;
    }

    public void setBank_city_code(String bank_city_code) {
        this.bank_city_code = bank_city_code;
    }

    public String getBank_holder() {
        return bank_holder;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_name_code() {
        return bank_name_code;
    }

    public void setBank_name_code(String bank_name_code) {
        this.bank_name_code = bank_name_code;
    }

    public String getBank_phone() {
        return bank_phone;
    }

    public void setBank_phone(String bank_phone) {
        this.bank_phone = bank_phone;
    }

    public String getBank_province() {
        return bank_province;
    }

    public void setBank_province(String bank_province) {
        this.bank_province = bank_province;
    }

    public String getBank_province_code() {
        return bank_province_code;
    }

    public void setBank_province_code(String bank_province_code) {
        this.bank_province_code = bank_province_code;
    }

    public String getBankcard_front_photo() {
        return bankcard_front_photo;
    }

    public String getBusiness_license_addr() {
        return business_license_addr;
    }

    public String getBusiness_license_front_photo() {
        return business_license_front_photo;
    }

    public String getBusiness_license_name() {
        return business_license_name;
    }

    public String getBusiness_license_no() {
        return business_license_no;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFace_recognize_facepic() {
        return face_recognize_facepic;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getIdcard_back_photo() {
        return idcard_back_photo;
    }

    public String getIdcard_front_photo() {
        return idcard_front_photo;
    }

    public String getIdcard_hand_photo() {
        return idcard_hand_photo;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getMerchant_protocol_page1() {
        return merchant_protocol_page1;
    }

    public String getMerchant_protocol_page2() {
        return merchant_protocol_page2;
    }

    public String getNopass_reason() {
        return nopass_reason;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getStore_certificate_photo() {
        return store_certificate_photo;
    }

    public String getStore_checkstand_photo() {
        return store_checkstand_photo;
    }

    public String getStore_door_photo() {
        return store_door_photo;
    }

    public String getStore_inside_photo() {
        return store_inside_photo;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getUnionpay_code() {
        return unionpay_code;
    }

    public void setUnionpay_code(String unionpay_code) {
        this.unionpay_code = unionpay_code;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setChange_bank_acount(String change_bank_acount) {
        this.change_bank_acount = change_bank_acount;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setPhoto_name(String photo_name) {
        this.photo_name = photo_name;
    }

    /**
     * Example: "1" gives true, while "0" or null give false.
     */
    public boolean canModifyAccount() {
        return CAN_MODIFY.equals(can_modify_account);
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public String getAuditting_level() {
        return auditting_level;
    }

    /**
     * 商户级别名称：审核通过级别 "3" 为已认证商户，"4" 为企业商户，其余为未认证商户。
     */
    public String getMerchantLevelNameTxt() {
        // The default resource is chosen first and replaced only on a match, so a null or unknown
        // level keeps it.
        int resId = R.string.PrimaryMerchantNameTxt;
        // Exact string match: for example, "3" picks the certified name, but "03" or " 3" do not.
        if ("3".equals(audit_pass_level)) {
            resId = R.string.CertifiedMerchtNameTxt;
        } else if ("4".equals(audit_pass_level)) {
            resId = R.string.EnterprisMerchtNameTxt;
        }
        // Resolves the text through the MyApplication singleton, so it follows the app's current
        // resource configuration and needs that instance to exist before this is called.
        return MyApplication.getInstance().getString(resId);
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setBusiness_license_name(String business_license_name) {
        this.business_license_name = business_license_name;
    }

    public void setBusiness_license_no(String business_license_no) {
        this.business_license_no = business_license_no;
    }

    public void setBusiness_license_addr(String business_license_addr) {
        this.business_license_addr = business_license_addr;
    }

    public void setFace_recognize_facepic(String face_recognize_facepic) {
        this.face_recognize_facepic = face_recognize_facepic;
    }

    /**
     * Returns the raw flag string; there is no boolean helper here, so callers compare it with "1"
     * themselves.
     */
    public String getbCertifyPass() {
        return bCertifyPass;
    }

    /**
     * Raw string as well; callers test it against "0" themselves.
     */
    public String getbAutoCertify() {
        return bAutoCertify;
    }

    public String getCentifyCount() {
        return centifyCount;
    }
}
