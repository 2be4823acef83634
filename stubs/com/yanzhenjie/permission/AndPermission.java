// Stand-in for AndPermission as the app calls it (com.yanzhenjie:permission 1.0.x): the one version
// served here, 1.0.7, has no static onRequestPermissionsResult and its with() overloads need the old
// support library, so the package is not used; this class and PermissionListener stand in for it.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class AndPermission {

    public static boolean hasPermission(Context context, String... permissions) {
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static Request with(Activity activity) {
        return new Request(activity, null);
    }

    public static Request with(Fragment fragment) {
        return new Request(null, fragment);
    }

    /** A permission request: asks the system, whose answer comes to onRequestPermissionsResult. */
    public static class Request {
        private final Activity activity;
        private final Fragment fragment;
        private int requestCode;
        private String[] permissions;

        Request(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public void send() {
            if (activity != null) activity.requestPermissions(permissions, requestCode);
            else fragment.requestPermissions(permissions, requestCode);
        }
    }

    /** The form that hands the answer to annotated methods of the target; nothing here is annotated. */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionListener listener) {
        List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (denied.isEmpty()) listener.onSucceed(requestCode, granted);
        else listener.onFailed(requestCode, denied);
    }

    /** True when a denied permission may no longer be asked for (the user chose "don't ask again"). */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String p : deniedPermissions) {
            if (!activity.shouldShowRequestPermissionRationale(p)) return true;
        }
        return false;
    }

    public static SettingDialog defaultSettingDialog(Activity activity, int requestCode) {
        return new SettingDialog(activity, requestCode);
    }

    /** Tells the user to grant the permission in the app's settings, which its positive button opens. */
    public static class SettingDialog {
        private final AlertDialog.Builder builder;

        SettingDialog(final Activity activity, final int requestCode) {
            builder = new AlertDialog.Builder(activity).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.startActivityForResult(new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            android.net.Uri.fromParts("package", activity.getPackageName(), null)), requestCode);
                }
            });
        }

        public SettingDialog setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public SettingDialog setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public SettingDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public void show() {
            builder.show();
        }
    }
}
