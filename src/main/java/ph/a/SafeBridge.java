/*
 * Static helpers that work out a device identifier and record error messages. getDeviceId tries a
 * chain of sources in turn: the telephony device ID, the system serial property, ANDROID_ID, then
 * an ID kept in app storage that it creates on first need. savesException builds a message,
 * appends it to the in-memory exceptionStr through saveNetException, then writes a timestamped
 * block to phException.txt.
 */
package ph.a;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import iie.dcs.securecore.blob.ECCPublicKeyBlob;
import iie.dcs.securecore.cls.ILocalApplication;
import iie.dcs.securecore.cls.ILocalContainer;
import iie.dcs.securecore.cls.ILocalDevice;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import ph.b.FileAction;
import ph.b.SafeCoreListen;

public class SafeBridge {

    private static String appAuthInfo;
    private static ECCPublicKeyBlob encPubKeyBlobs;
    protected static String ip;
    private static ILocalApplication mApp;
    private static ILocalContainer mContainer;
    private static ILocalDevice mSecureCoreDevice;
    private static Integer port;
    private static SafeCoreListen safeCoreListen;
    private static String secrets;
    private static FileAction fileAction = new FileAction();
    public static Integer REQUEST_IMAGE = 30003;
    /**
     * Grows by one separator-prefixed entry per saveNetException call and lives as long as the
     * class.
     */
    public static String exceptionStr = "";
    private final int REQUEST_CODE_CONTACT;

    public SafeBridge() {
        REQUEST_CODE_CONTACT = 101;
    }

    /**
     * 获取设备SN号
     *
     * @return 返回硬件设备的SN号
     */
    public static String getDeviceSN() {
        String serial = null;
        try {
            // SystemProperties is reached by reflection, so any lookup or invoke failure is
            // swallowed and the method returns null.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // The receiver argument is ignored because get is static.
            serial = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
        }
        return serial;
    }

    /**
     * 新增异常处理
     *
     * @param methodName 方法名称
     * @param parames    参数,多个值用逗号隔开
     */
    public static void savesException(String methodName, String parames) {
        String exceptionMessage = "";
        try {
            // A null parames becomes empty, so methodName "connect" gives the name, an empty
            // parameter label, then the end marker.
            exceptionMessage = methodName + "，入参：" + (parames == null ? "" : parames) + ",结束";
            //记录端口连接异常
            saveNetException(exceptionMessage);
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd 'at' HH:mm:ss z");
            String ex = "\r\n=======================" + dateFormat.format(new Date(System.currentTimeMillis()))
                    + "============================\r\n" + exceptionMessage;
            FileAction.writerDataSD("phException.txt", ex + "\r\n====================================================");
        } catch (Exception e) {
            // Failures are only printed; callers never learn the log write failed.
            e.printStackTrace();
        }
    }

    public static void saveNetException(String exceptionMessage) {
        try {
            exceptionStr += "\r\n分割符:" + exceptionMessage;
        } catch (Exception e) {

        }
    }

    /**
     * 获取设备ID号
     *
     * @param ctx 上下文
     * @return 设备ID号
     */
    public static String getDeviceId(Context ctx) {
        // activity is null when ctx is not an Activity.
        Activity activity = ctx instanceof Activity ? (Activity) ctx : null;
        String deviceId = null;
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // A null telephony ID falls through to the serial lookup.
        if (tm.getDeviceId() != null) {
            deviceId = tm.getDeviceId();
        } else {
            deviceId = getDeviceSN();
        }
        //获取ANDROID_ID
        if (deviceId == null || deviceId.equals("")) {
            deviceId = Settings.Secure.getString(ctx.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        //获取随机标识
        if (deviceId == null || deviceId.equals("")) {
            try {
                // Reading the stored value first keeps the generated ID stable across calls and
                // restarts.
                deviceId = fileAction.reader(ctx, "UUID_APPLICATION");

                if (deviceId == null || deviceId.equals("")) {
                    // The ID is "ANDROID", then the current milliseconds, then a rounded random
                    // number from 0 to 2000.
                    deviceId = "ANDROID" + System.currentTimeMillis() + Math.round(Math.random() * 2000);
                    fileAction.writer(ctx, "UUID_APPLICATION", deviceId);
                }
            } catch (IOException e) {
                // On IOException the method may return null, or an ID that was generated but not
                // saved.
                e.printStackTrace();
            }
        }
        return deviceId;
    }
}
