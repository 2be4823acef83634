package com.quavovia.businessmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The module's settings (PIN state, login flag, old phone identifiers), kept in one preferences file.
 */
public class SPUtil {
    private static final String NAME = "businessmodule";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putData(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getData(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static void deleteData(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
