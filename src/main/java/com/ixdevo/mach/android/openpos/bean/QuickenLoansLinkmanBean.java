/*
 * Describes one contact person of a loan application: name, identity number, mobile, company,
 * address parts, and the relationship as both an int code and a text note. The class has setters
 * only, so its values cannot be read back through a method.
 */
package com.ixdevo.mach.android.openpos.bean;

public class QuickenLoansLinkmanBean {
    private String address;
    private String area;
    private String city;
    /**
     * The field is spelled comapny, and its setter uses the same spelling.
     */
    private String comapny;
    private int id;
    private String identityNum;
    private String mobile;
    private String name;
    private String province;
    private String relationBak;
    /**
     * relationship is an int code, while relationBak next to it is free text. The two are set
     * independently and nothing here keeps them consistent.
     */
    private int relationship;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setComapny(String comapny) {
        this.comapny = comapny;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdentityNum(String identityNum) {
        this.identityNum = identityNum;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRelationBak(String relationBak) {
        this.relationBak = relationBak;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }
}
