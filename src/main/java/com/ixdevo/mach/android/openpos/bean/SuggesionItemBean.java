/*
 * One suggestion entry: id, creation time, content and a reply-refresh flag, all package-private
 * fields with getters and setters.
 */
package com.ixdevo.mach.android.openpos.bean;

public class SuggesionItemBean extends BaseBean {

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

	/**
	 * SuggestionBean.checkHasNewAnswer treats a value of 1 as a new unread reply; an unset value
	 * reads as 0.
	 */
	int FReplyRefresh;
	String FCreateTime;
	String FId;
	String FSuggestionContent;
}
