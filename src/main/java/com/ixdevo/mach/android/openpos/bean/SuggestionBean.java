/*
 * Holds the list of suggestion entries and reports whether any of them has a new reply.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.List;

public class SuggestionBean extends BaseBean {
	private List<SuggesionItemBean>list;

	public List<SuggesionItemBean> getList() {
		return list;
	}

	public void setList(List<SuggesionItemBean> list) {
		this.list = list;
	}

	// 控制有没有新的未读消息
	public boolean checkHasNewAnswer() {
		// A null list gives false; otherwise the method returns true at the first entry whose
		// FReplyRefresh is 1, so flags [0,1,0] stop at index 1.
		if (this.getList() != null) {
			for (int i = 0; i< this.getList().size(); i++) {
				if (this.getList().get(i).getFReplyRefresh() == 1) {
					return true;
				}
			}
		}
		return false;
	}
}
