/*
 * Holds the authority, table name and column list shared by LogProvider and its callers, so the
 * content URI and the table schema are built from one place.
 */
package com.ixdevo.mach.android.DB.provider;

import android.net.Uri;

/**
 * 本地日志（待上传的统计/错误日志）的 ContentProvider 约定：{@link LogProvider} 提供，表 logs
 */
public final class LogContract {

	public static final String AUTHORITY = "com.ixdevo.mach.android.openpos.log";

	public static final String TABLE = "logs";

	/**
	 * Built from AUTHORITY and TABLE; LogProvider takes this URI for the whole table and this URI
	 * plus "/<number>" for one row.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

	/** LogHelper 写入和读回的列（_id 为主键） */
	static final String[] COLUMNS = { "app_type", "page_type", "ip", "op", "session_id", "server_ip", "mobile",
			"uname", "network_type", "version", "device_id", "device_info", "result", "cost", "come_from", "time",
			"error_type", "error_info", "gps", "tbs", "event_type", "channel_name", "access_session_id",
			"trans_fail_info", "trans_type", "province", "city", "ctype", "cid", "merchantid", "amount", "orderid",
			"pos_sn", "pos_conn_fail_msg" };

	/**
	 * Holds constants only, so it is never instantiated.
	 */
	private LogContract() {
	}
}
