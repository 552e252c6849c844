package im.baida.ui.util;

import android.content.Context;

/**
 * Reads and writes string values in a named private SharedPreferences file.
 */
public class BaidaPreferenceHelper {

    /**
     * @return the stored value, "" when the key is absent
     */
    public static String readString(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void write(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
