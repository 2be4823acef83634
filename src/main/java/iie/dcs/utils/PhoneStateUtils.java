package iie.dcs.utils;

import android.content.Context;
import android.provider.Settings;

/** The device's identity, as the SDK authenticates it with its key server. */
public final class PhoneStateUtils {
    private PhoneStateUtils() {
    }

    /** The ANDROID_ID, or "" when there is none. */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
