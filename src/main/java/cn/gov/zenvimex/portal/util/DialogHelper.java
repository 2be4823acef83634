/*
 * Creates a WaitDialog with the given message that the back key cannot cancel; it is returned
 * unshown, so the caller must show and dismiss it.
 */
package cn.gov.zenvimex.portal.util;

import android.app.Activity;

import cn.gov.zenvimex.portal.view.WaitDialog;

/**
 * 等待框
 */
public class DialogHelper {

    public static WaitDialog getWaidDialog(Activity activity, String message) {
        WaitDialog dialog = new WaitDialog(activity, message);
        dialog.setCancelable(false);
        return dialog;
    }
}
