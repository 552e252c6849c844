package com.ixdevo.mach.android.openpos.bean;

public class SubmitImgBean extends BaseBean {
	/*操作返回码
	Result  string  操作结果， 1:成功，0:失败
	errCode string  操作返回码。
	errMsg  string  操作返回说明。
	Data    obj     返回图片地址*/

	// 备注： Data对象内容如下
	// Url  string  图片url地址。

	String url;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
