// Stand-in for the eldero utility library (com.eldero.android.utilslibrary.SPUtils): SharedPreferences by file name.
package com.eldero.android.utilslibrary;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldero.android.jssdklib.ElderoJSSDK;

public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = ElderoJSSDK.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils init() {
        return new SPUtils("spUtils");
    }

    public static SPUtils init(String name) {
        return new SPUtils(name);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
