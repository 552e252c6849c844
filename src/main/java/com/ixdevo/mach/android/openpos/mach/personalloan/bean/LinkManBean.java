/*
 * Mutable holder of five String fields for a linked contact and a username, each with a plain
 * getter and setter. Nothing is validated or trimmed here, so checks such as phone length fall to
 * the code that fills the bean.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.bean;

public class LinkManBean {
    private String linkIdCard;
    private String linkName;
    private String linkPhone;
    private String relationship;
    private String username;

    public String getLinkIdCard() {
        return linkIdCard;
    }

    public void setLinkIdCard(String linkIdCard) {
        this.linkIdCard = linkIdCard;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
