package com.ixdevo.mach.android.openpos.application;

import android.content.Context;
import android.os.Handler;

import com.ixdevo.mach.android.util.ServerResponse;

/**
 * The login screen's name for CardTransDataSaveThread: with type 6 it makes sure the local bank
 * database exists before logging in and answers "copyDataBaseFile".
 */
public class UserGuidThread extends CardTransDataSaveThread {

	public UserGuidThread(Context context, ServerResponse response, int type, Handler handler) {
		super(context, response, type, handler);
	}
}
