/*
 * Stores, deletes and reads log records through a content provider at one fixed URI. insertAsync
 * and insertAsyncWithCallback wrap insert in an InsertTask and hand it to the AsyncTask thread
 * pool, while insert itself copies a LogInfo's fields into column values and calls the resolver
 * directly. queryLogs returns rows oldest first, each built by readLogInfo, and deleteById removes
 * one row by its id. A successful insert with notify set, or a delete that removes rows, tells
 * observers of the log URI that it changed.
 */
package com.ixdevo.mach.android.DB.log;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixdevo.mach.android.DB.provider.LogContract;
import com.ixdevo.mach.android.openpos.bean.LogInfo;
import com.ixdevo.mach.android.util.LogUtil2;

import java.util.ArrayList;
import java.util.List;

public class LogHelper {

	/**
	 * Every insert, delete, query and change notification in this class targets this one URI.
	 */
	private static Uri logUri = LogContract.CONTENT_URI;
	
	private static LogHelper instance = null;
	
	/**
	 * InsertTask reads this tag for its own debug lines.
	 */
	String tag = "LogHelper";
	
	/**
	 * Lazy singleton: the first call creates the instance and every later call returns that same
	 * object.
	 */
	public static LogHelper getInstance(){
		if(instance == null)
			instance = new LogHelper();
		return instance;
	}
	
	private final int maxSize = 10;
	
	private LogHelper(){
		
	}
	
	/**
	 * InsertTask calls exactly one of these after its insert, on the background thread that ran
	 * it, not on the main thread.
	 */
	public interface InsertCallback {
		void onSuccess();

		void onFailure();
	}
	
	/**
	 * Without a callback, the outcome shows up only in the debug log.
	 */
	public void insertAsync(final ContentResolver resolver, final LogInfo log, final boolean notify) {
		insertAsyncWithCallback(resolver, log, notify, null);
	}

	public void insertAsyncWithCallback(final ContentResolver resolver, final LogInfo log, final boolean notify, final InsertCallback callback) {
		// Returns at once; the insert and the callback happen later on an AsyncTask pool thread.
		AsyncTask.execute(new InsertTask(this, resolver, log, notify, callback));
	}
	
	/**
	 * Returns false for a null log without touching the resolver, and true only when the provider
	 * hands back a non-null row URI. Exceptions from the resolver reach the caller; InsertTask
	 * catches them.
	 */
	public boolean insert(ContentResolver resolver, LogInfo log, boolean notify){
		boolean result = false;
		if(log == null)
			return false;
		
		ContentValues values = new ContentValues();
		values.put("app_type", log.app_type);
		values.put("page_type", log.page_type);
		values.put("ip", log.ip);
		values.put("op", log.op);
		values.put("session_id", log.session_id);
		values.put("server_ip", log.server_ip);
		values.put("mobile", log.mobile);
		values.put("uname", log.uname);
		values.put("network_type", log.network_type);
		values.put("version", log.version);
		values.put("device_id", log.device_id);
		values.put("device_info", log.device_info);
		values.put("result", log.result);
		values.put("cost", log.cost);
		values.put("come_from", log.come_from);
		values.put("time", log.time);
		values.put("error_type", log.error_type);
		values.put("error_info", log.error_info);
		values.put("gps", log.gps);
		values.put("tbs", log.tbs);
		values.put("event_type", log.event_type);
		values.put("channel_name", log.channel_name);
		values.put("access_session_id", log.access_session_id);
		values.put("trans_fail_info", log.trans_fail_info);
		values.put("trans_type", log.trans_type);
		values.put("province", log.province);
		values.put("city", log.city);
		values.put("ctype", log.ctype);
		values.put("cid", log.cid);
		values.put("merchantid", log.merchantid);
		values.put("amount", log.amount);
		values.put("orderid", log.orderid);
		// The LogInfo fields with the blu_ prefix go into columns without it; readLogInfo maps
		// them back the same way.
		values.put("pos_sn", log.blu_pos_sn);
		values.put("pos_conn_fail_msg", log.blu_pos_conn_fail_msg);
		
		Uri newInsertedLogUri = resolver.insert(logUri, values);
		if(newInsertedLogUri != null)
			result = true;
		LogUtil2.logDebug(tag, "result=" + result);
		// Observers are notified only after a successful insert, and only when the caller asked
		// for it.
		if(result && notify){
			resolver.notifyChange(logUri, null);
		}
			
		return result;
	}
	
	/**
	 * The id is bound as a selection argument. Returns the number of rows removed, 0 when no row
	 * matches, and notifies observers only when that number is above 0.
	 */
	public int deleteById(ContentResolver resolver, String id){
		String selection = "_id = ?";
		int result = resolver.delete(logUri, selection, new String[]{id});
		if(result > 0)
			resolver.notifyChange(logUri, null);
		LogUtil2.logDebug(tag, "delete result =" + result);
		return result;
	}
	
	/**
	 * Queries every row sorted by time ascending, then copies at most limit rows. For example,
	 * with 5 rows and limit 3 it returns the three oldest. With rows present and a limit of 0 or
	 * less, it returns an empty list. When the cursor is null or has no rows it returns null
	 * rather than an empty list, so callers must check for null.
	 */
	public List<LogInfo> queryLogs(ContentResolver resolver, int limit){
		
		String sortOrder = "time ASC";
		Cursor cursor = resolver.query(logUri, null, null, null, sortOrder); 
		List<LogInfo> logs = new ArrayList<LogInfo>();
		if(cursor != null){
			if(cursor.getCount() > 0){
				LogUtil2.logDebug(tag, "cursor more than 0: " + cursor.getCount());
				try {
					while (logs.size() < limit && cursor.moveToNext()) {
						logs.add(readLogInfo(cursor));
					}
				} finally {
					cursor.close();
				}
			}else{
				LogUtil2.logDebug(tag, "cursor less than 0");
				logs = null;
			}
		}else{
			logs = null;
		}
		
		return logs;
		
	}
	
	/**
	 * Reads only the row the cursor is on now; the caller positions it. Returns null for a null
	 * cursor. _id is read as an int and every other column as a string.
	 */
	public LogInfo readLogInfo(Cursor cursor){
		LogInfo log = null;
		if(cursor == null)
			return log;
		
		log = new LogInfo();
		
		log.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		log.setApp_type(cursor.getString(cursor.getColumnIndex("app_type")));
		log.setCome_from(cursor.getString(cursor.getColumnIndex("come_from")));
		log.setCost(cursor.getString(cursor.getColumnIndex("cost")));
		log.setDevice_id(cursor.getString(cursor.getColumnIndex("device_id")));
		log.setDevice_info(cursor.getString(cursor.getColumnIndex("device_info")));
		log.setError_type(cursor.getString(cursor.getColumnIndex("error_type")));
		log.setError_info(cursor.getString(cursor.getColumnIndex("error_info")));
		log.setGps(cursor.getString(cursor.getColumnIndex("gps")));
		log.setTbs(cursor.getString(cursor.getColumnIndex("tbs")));
		log.setTime(cursor.getString(cursor.getColumnIndex("time")));
		log.setResult(cursor.getString(cursor.getColumnIndex("result")));
		log.setPage_type(cursor.getString(cursor.getColumnIndex("page_type")));
		log.setUname(cursor.getString(cursor.getColumnIndex("uname")));
		log.setVersion(cursor.getString(cursor.getColumnIndex("version")));
		log.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
		log.setIp(cursor.getString(cursor.getColumnIndex("ip")));
		log.setServer_ip(cursor.getString(cursor.getColumnIndex("server_ip")));
		log.setSession_id(cursor.getString(cursor.getColumnIndex("session_id")));
		log.setOp(cursor.getString(cursor.getColumnIndex("op")));
		log.setChannel_name(cursor.getString(cursor.getColumnIndex("channel_name")));
		log.setEvent_type(cursor.getString(cursor.getColumnIndex("event_type")));
		log.setAccess_session_id(cursor.getString(cursor.getColumnIndex("access_session_id")));
		log.setTrans_fail_info(cursor.getString(cursor.getColumnIndex("trans_fail_info")));
		log.setTrans_type(cursor.getString(cursor.getColumnIndex("trans_type")));
		log.setProvince(cursor.getString(cursor.getColumnIndex("province")));
		log.setCity(cursor.getString(cursor.getColumnIndex("city")));
		log.setCtype(cursor.getString(cursor.getColumnIndex("ctype")));
		log.setCid(cursor.getString(cursor.getColumnIndex("cid")));
		
		log.setAmount(cursor.getString(cursor.getColumnIndex("amount")));
		log.setMerchantid(cursor.getString(cursor.getColumnIndex("merchantid")));
		log.setOrderid(cursor.getString(cursor.getColumnIndex("orderid")));
		
		log.setBlu_pos_sn(cursor.getString(cursor.getColumnIndex("pos_sn")));
		log.setBlu_pos_conn_fail_msg(cursor.getString(cursor.getColumnIndex("pos_conn_fail_msg")));
		
		return log;
		
	}
	
}
