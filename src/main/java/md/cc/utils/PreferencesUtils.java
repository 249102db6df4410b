/*
 * Thin static wrapper around one private SharedPreferences file: each call fetches the file from
 * the Context and then reads or writes a single key.
 */
package md.cc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置: the "APP_SETTING" preferences, the same file HttpCallback clears the token in.
 */
public class PreferencesUtils {
    public static final String NAME = "APP_SETTING";
    public static final String ACCESS_TOKEN = "access_token";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 当前登录的 token, "" 表示未登录
     */
    public static String getAccessToken(Context context) {
        return get(context).getString(ACCESS_TOKEN, "");
    }

    /**
     * apply() updates the in-memory value at once, so the next read here sees it, but writes to
     * disk in the background without waiting.
     */
    public static void putAccessToken(Context context, String token) {
        get(context).edit().putString(ACCESS_TOKEN, token).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // A key that was never stored reads as false.
        return get(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String key) {
        get(context).edit().remove(key).apply();
    }
}
