package com.quavovia.businessmodule.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.quavovia.businessmodule.utils.CommConstant;

import java.util.ArrayList;
import java.util.UUID;

public class Permission {
    public static  ArrayList array;
    // Set once the request has been issued, so the dialog below waits for the user's answer.
    private static boolean asked = false;


    static {
        array = new ArrayList();
        array.add("<PASSWORD>");
    }

    public static  ArrayList getArryList (){
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("<PASSWORD>");
        return stringArrayList;
    }

    public static String getDeviceId(Context context) {
        String deviceId ="";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            deviceId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }catch (Exception e){

        }
        // The fallback is a random 32-character hex id, new on every call and not stored here.
        if (deviceId ==null || "".equals(deviceId)){
            deviceId = UUID.randomUUID().toString().replaceAll("-","");
        }

        return deviceId;
    }

    public static void getPermission(Activity activity){
        // Below API 23 permissions are granted at install, so only the device id is set.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M ){
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ,Manifest.permission.READ_PHONE_STATE
            };
            boolean requested = false;
            //验证是否许可权限
            for (String str : permissions) {
                // requestPermissions is asynchronous. It is issued once in the process, with the
                // full list and request code 101, when any permission is missing.
                if (!asked && activity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    activity.requestPermissions(permissions, 100+1);
                    asked = requested = true;
                    break;
                }
            }
            // Skipped while the request just issued awaits the user's answer. On a later call any
            // permission still not granted brings up the dialog, whose button finishes the activity.
            for (String str : permissions) {
                if (!requested && activity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(activity).setCancelable(false).setTitle("应用授权").setMessage("未获取到系统相关权限，请到手机设置中打开。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    }).show();
                    // Returning here means this call does not update CommConstant.phone_id.
                    return;
                }
            }
        }
        CommConstant.phone_id = getDeviceId(activity);
        Log.i("phone_id", ">>>>>>>phone_id: "+CommConstant.phone_id);

        Log.i("version", "SDKVersion--------------->>>>>"+ BasePath.SDKVersion);
    }
}
