/*
 * Holds one feedback entry together with its replies: the submitter's text, an optional image URL,
 * contact, creation time, a reply-state flag and a list of SuggestionReplyItemBean objects. Every
 * field is package-private and reached through the getter and setter pairs below, which store and
 * return references without copying or checking them.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.List;

public class SuggestionDetialDataBean extends BaseBean{
    /**
     * FId : 反馈编号
     * FSuggestionContent : 反馈问题的内容描述
     * FImgUrl : 一张问题图
     * FContact : 联系方式
     * FReplyRefresh : 该条建议是否显示标识：0-未回复1-有回复，未刷新2-有回复，已刷新
     * FCreateTime : 问题新建时间
     * FFeedbackContent : [{"FFeedbackContent":"问题回复内容","FReplyTime":"回复时间"}]
     */
    String FId;
    String FSuggestionContent;
    String FImgUrl;
    String FContact;
    /**
     * An unset int field defaults to 0, which is the same code as the not-replied state.
     */
    int FReplyRefresh;
    String FCreateTime;
    /**
     * Stays null until setFFeedbackContent is called, so callers of the getter must handle null as
     * well as an empty list.
     */
    List<SuggestionReplyItemBean> FFeedbackContent;

    public String getFId() {
        return FId;
    }

    public void setFId(String FId) {
        this.FId = FId;
    }

    public String getFSuggestionContent() {
        return FSuggestionContent;
    }

    public void setFSuggestionContent(String FSuggestionContent) {
        this.FSuggestionContent = FSuggestionContent;
    }

    public String getFImgUrl() {
        return FImgUrl;
    }

    public void setFImgUrl(String FImgUrl) {
        this.FImgUrl = FImgUrl;
    }

    public String getFContact() {
        return FContact;
    }

    public void setFContact(String FContact) {
        this.FContact = FContact;
    }

    public int getFReplyRefresh() {
        return FReplyRefresh;
    }

    public void setFReplyRefresh(int FReplyRefresh) {
        this.FReplyRefresh = FReplyRefresh;
    }

    public String getFCreateTime() {
        return FCreateTime;
    }

    public void setFCreateTime(String FCreateTime) {
        this.FCreateTime = FCreateTime;
    }

    public List<SuggestionReplyItemBean> getFFeedbackContent() {
        return FFeedbackContent;
    }

    public void setFFeedbackContent(List<SuggestionReplyItemBean> FFeedbackContent) {
        this.FFeedbackContent = FFeedbackContent;
    }
}
