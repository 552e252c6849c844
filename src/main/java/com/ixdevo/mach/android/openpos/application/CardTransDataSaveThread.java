package com.ixdevo.mach.android.openpos.application;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdevo.mach.android.db.BankInfoDbHelper;
import com.ixdevo.mach.android.openpos.bean.QueryCardTransBankListBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.ServerResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the card transfer bank data of a server reply in the local bank database, off the main
 * thread, then posts a ServerResponse naming what was saved to the screen's command handler:
 * <ul>
 * <li>1, queryCardTransBankList: the banks (bn name, bv code) replace bank_list_info and the
 * data version is kept as "card_trans_info_version"; reply "saveCardTransBankListData".</li>
 * <li>4, queryCardTransBankSettleTimeInfo: the settle times per bank replace
 * bank_settle_time_info; reply "saveCardTransBankSettleTimeData".</li>
 * <li>5, queryCardTransBankSpecificBankBranchInfo: the branches of one bank replace that bank's
 * rows of bank_branch_info; reply "saveCardTransBankSpecificBankBranchData".</li>
 * <li>6, before login: makes sure the local bank database exists; reply "copyDataBaseFile".</li>
 * </ul>
 * The reply's code is 0, or -1 when saving failed.
 */
public class CardTransDataSaveThread extends Thread {

	private static final String TABLE_SETTLE_TIME = "bank_settle_time_info";
	private static final String TABLE_BRANCH = "bank_branch_info";

	private final Context context;
	private final ServerResponse response;
	private final int type;
	private final Handler handler;

	public CardTransDataSaveThread(Context context, ServerResponse response, int type, Handler handler) {
		this.context = context.getApplicationContext();
		this.response = response;
		this.type = type;
		this.handler = handler;
	}

	@Override
	public void run() {
		String command;
		switch (type) {
		case 1:
			command = "saveCardTransBankListData";
			break;
		case 4:
			command = "saveCardTransBankSettleTimeData";
			break;
		case 5:
			command = "saveCardTransBankSpecificBankBranchData";
			break;
		default:
			command = "copyDataBaseFile";
			break;
		}

		int code = 0;
		SQLiteDatabase db = null;
		// one writer at a time: the branch data of several banks is saved by parallel threads
		synchronized (CardTransDataSaveThread.class) {
		try {
			db = new BankInfoDbHelper(context).getWritableDatabase();
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SETTLE_TIME
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, bv TEXT, data TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_BRANCH
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, bv TEXT, data TEXT)");
			if (type == 1 || type == 4 || type == 5) {
				save(db);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
		} finally {
			if (db != null) {
				db.close();
			}
		}
		}

		if (handler != null) {
			handler.obtainMessage(0, new ServerResponse(command, new ApiResult(code))).sendToTarget();
		}
	}

	private void save(SQLiteDatabase db) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		collectRows(replyJson(), rows);

		db.beginTransaction();
		try {
			if (type == 1) {
				db.delete(BankInfoDbHelper.TABLE_BANK_LIST, null, null);
				for (JsonObject row : rows) {
					ContentValues values = new ContentValues();
					values.put("bn", text(row, "bn"));
					values.put("bv", text(row, "bv"));
					db.insert(BankInfoDbHelper.TABLE_BANK_LIST, null, values);
				}
			} else {
				String table = type == 4 ? TABLE_SETTLE_TIME : TABLE_BRANCH;
				if (type == 4) {
					db.delete(table, null, null);
				} else {
					List<String> banks = new ArrayList<String>();
					for (JsonObject row : rows) {
						String bv = text(row, "bv");
						if (!banks.contains(bv)) {
							banks.add(bv);
							db.delete(table, "bv = ?", new String[] { bv });
						}
					}
				}
				for (JsonObject row : rows) {
					ContentValues values = new ContentValues();
					values.put("bv", text(row, "bv"));
					values.put("data", row.toString());
					db.insert(table, null, values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		if (type == 1) {
			Object bean = response.getResultBean();
			if (bean instanceof QueryCardTransBankListBean
					&& ((QueryCardTransBankListBean) bean).getVer() != null) {
				context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
						.putString("card_trans_info_version", ((QueryCardTransBankListBean) bean).getVer())
						.apply();
			}
		}
	}

	/** The reply body as JSON: the decoded bean, or else the raw reply. */
	private JsonElement replyJson() {
		Object bean = response.getResultBean();
		if (bean != null) {
			return new Gson().toJsonTree(bean);
		}
		byte[] raw = response.getContent();
		if (raw != null) {
			try {
				return JsonParser.parseString(new String(raw, "UTF-8"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return null;
	}

	/** Every object that carries a bank code "bv", wherever it sits in the reply. */
	private static void collectRows(JsonElement element, List<JsonObject> rows) {
		if (element == null || element.isJsonNull()) {
			return;
		}
		if (element.isJsonArray()) {
			for (JsonElement child : (JsonArray) element) {
				collectRows(child, rows);
			}
		} else if (element.isJsonObject()) {
			JsonObject object = element.getAsJsonObject();
			if (object.has("bv") && object.get("bv").isJsonPrimitive()) {
				rows.add(object);
				return;
			}
			for (String key : object.keySet()) {
				collectRows(object.get(key), rows);
			}
		}
	}

	private static String text(JsonObject row, String key) {
		JsonElement value = row.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}
}
