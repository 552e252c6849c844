package com.ixdevo.mach.android.openpos;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;

/**
 * Version check of ThirdWelcomeActivity (msg.obj is the ApiResult of "checkVersion"): 0 and the
 * optional update (-2) go on to the next screen, -999 / -998 show the network / system error, and
 * any other code is a forced update whose download page is opened.
 */
class CheckVersionHandler extends Handler {
	final ThirdWelcomeActivity activity;

	CheckVersionHandler(ThirdWelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!(msg.obj instanceof ApiResult)) {
			return;
		}
		ApiResult result = (ApiResult) msg.obj;
		if (!result.matchesTag("checkVersion")) {
			return;
		}
		int code = result.getCode();
		if (code == 0 || code == -2) {
			activity.openNextScreen();
		} else if (code == -999) {
			DialogUtil.showErrorDialog(activity, activity.getString(R.string.net_connect_fail), activity, activity.device, activity.deviceIndex);
		} else if (code == -998) {
			DialogUtil.showErrorDialog(activity, activity.getString(R.string.system_fail), activity, activity.device, activity.deviceIndex);
		} else {
			String url = result.getString("update_url");
			if (url != null && url.length() > 0) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			activity.finish();
		}
	}
}
