/*
 * Holds one reply to a feedback entry as two strings, its text and its reply time, with plain
 * getters and setters. Implementing Serializable lets it be written with Java object
 * serialization.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

public class SuggestionReplyItemBean implements Serializable {
    /**
     * FFeedbackContent : 问题回复内容
     * FReplyTime : 回复时间
     */
    String FFeedbackContent;
    String FReplyTime;

    public String getFFeedbackContent() {
        return FFeedbackContent;
    }

    public void setFFeedbackContent(String FFeedbackContent) {
        this.FFeedbackContent = FFeedbackContent;
    }

    public String getFReplyTime() {
        return FReplyTime;
    }

    public void setFReplyTime(String FReplyTime) {
        this.FReplyTime = FReplyTime;
    }
}
