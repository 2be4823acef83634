// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat, served by no registry here). Nothing is sent anywhere:
// it only records, in this process, the pages and events reported while collection is authorised.
package com.baidu.mobstat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class StatService {
    private static boolean authorized;
    private static String appKey;
    private static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, String key, String channel) {
        appKey = key;
    }

    public static void setAuthorizedState(Context context, boolean state) {
        authorized = state;
    }

    public static boolean isAuthorized() {
        return authorized;
    }

    private static void record(String what) {
        if (authorized && appKey != null) {
            records.add(what);
        }
    }

    /** what has been recorded so far ("resume:Class", "event:id:label" ...) */
    public static List<String> getRecords() {
        return records;
    }

    public static void onResume(Context context) {
        record("resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("pause:" + context.getClass().getSimpleName());
    }

    public static void onPageStart(Context context, String page) {
        record("pageStart:" + page);
    }

    public static void onPageEnd(Context context, String page) {
        record("pageEnd:" + page);
    }

    public static void onEventStart(Context context, String eventId, String label) {
        record("eventStart:" + eventId + ":" + label);
    }

    public static void onEventEnd(Context context, String eventId, String label) {
        record("eventEnd:" + eventId + ":" + label);
    }

    /** a device id for this installation, made once and kept */
    public static String getTestDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("mobstat", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
