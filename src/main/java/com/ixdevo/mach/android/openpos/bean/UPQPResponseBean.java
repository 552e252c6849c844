/*
 * Holds the server's reply for a payment order: its status, error details and a base64-encoded
 * info field that getTn decodes.
 */
package com.ixdevo.mach.android.openpos.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdevo.android.lepos.Base64Encoder;
import com.ixdevo.mach.android.util.LogUtil2;

public class UPQPResponseBean extends BaseBean{

	/**
	 * 指令
	 */
	public String cmd;

	public String leshua_order_id;

	public String pay_time;
	/**
	 * 内容是经过base64编码的
	 */
	public String info;


	public String status;

	/**
	 * 此值内部查询交易状态，无需关注
	 */
	public String internal_error_code;
	public String internal_error_msg;
	public String internal_error_tip;

	/**
	 * 内部查询需要传给银联的信息
	 */
	public String merchant_id;

	public String scan_type;

	public String amount;

	public String getInternal_error_msg() {
		return internal_error_msg;
	}

	public String getInternal_error_code() {
		return internal_error_code;
	}

	public String getInternal_error_tip() {
		return internal_error_tip;
	}

	/**
	 * 解析tn
	 *
	 * @return base64解码后的info，info为空或解码出错时返回空字符串
	 */
	public String getTn() {
		// Decodes info with Base64Encoder and builds the string with the platform default charset.
		// Invalid base64 raises IllegalArgumentException, which is caught, so the empty starting
		// value is returned. The decoded text is also written to the log.
		String tn = "";
		if (!TextUtils.isEmpty(info)) {
			try {
				tn = new String(Base64Encoder.decode(info));
				LogUtil2.logInfo("OkHttp", tn);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return tn;
	}

	@Override
	public String toString() {

		// Serializes this object to JSON with Gson's defaults, which leave null fields out.
		Gson gson = new Gson();
		return gson.toJson(this);

	}
}
