/*
 * Wraps one private SharedPreferences file named "settings" with string and int getters and
 * setters, all static.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and playback positions. A setting never saved reads "0", a number
 * never saved reads 0.
 */
public class PreferenceHelper {
    /**
     * Every call looks the file up again by name, so all methods read and write the same store.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static String getSettings(Context context, String key) {
        return prefs(context).getString(key, "0");
    }

    public static void saveSettings(Context context, String key, String value) {
        // apply updates memory at once and writes to disk later, so a read right after sees the
        // new value.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * A key must keep one type: reading a key saved as a string through getInt throws
     * ClassCastException.
     */
    public static int getDuration(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void saveDuration(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Reads exactly as getDuration does.
     */
    public static int getLocation(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }
}
