package im.baida.core.util;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.UUID;

public class BaidaUtil {

	/** The app's package name, sent as "package" with each request. */
	public static String getNick(Context context) {
		return context.getPackageName();
	}

	/** A stable id of this device, sent with the first message. */
	public static String getImei(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** A new unique message id. */
	public static String newMsgId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * The socket sends a message either as a JSON object or as a JSON string holding that object;
	 * this returns the object's text.
	 */
	public static String unwrapMessage(String message) {
		String text = message.trim();
		if (text.startsWith("\"")) {
			try {
				return new JSONArray("[" + text + "]").getString(0);
			} catch (JSONException e) {
				return message;
			}
		}
		return message;
	}
}
