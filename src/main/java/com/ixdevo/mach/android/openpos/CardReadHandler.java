package com.ixdevo.mach.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.CardInfoModel;

/**
 * Reader messages of a BaseReadCardActivity (ApplicationInitializer codes): 5 the reader is
 * connected, -17 it is not, 3 a card was read (obj is the CardInfoModel), which is stored before
 * the screen goes on.
 */
class CardReadHandler extends Handler {
	final BaseReadCardActivity activity;

	CardReadHandler(BaseReadCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 5:
			activity.setReadingEnabled(true);
			break;
		case -17:
			activity.setReadingEnabled(false);
			break;
		case 3:
			if (msg.obj instanceof CardInfoModel) {
				activity.myApplication.setCardInfo((CardInfoModel) msg.obj);
				activity.cardReadDone = true;
				activity.onReadCardReset();
			}
			break;
		default:
			break;
		}
	}
}
