// Stand-in for the eldero utility library (com.eldero.android.utilslibrary.ToastUtils).
package com.eldero.android.utilslibrary;

import android.widget.Toast;

import com.eldero.android.jssdklib.ElderoJSSDK;

public class ToastUtils {
    public static void showShort(String msg) {
        if (ElderoJSSDK.getContext() != null) {
            Toast.makeText(ElderoJSSDK.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
