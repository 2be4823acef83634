/*
 * Builds one-button prompts through CustomDialog.Builder: the message goes in the title, the input
 * field is hidden, and the single button only dismisses. showDialog1 lets showDialog build and
 * show the dialog, then overwrites the title text with the message parsed as HTML.
 */
package cn.gov.zenvimex.portal.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;

/**
 * 只有"确定"键的提示框
 */
public class DialogUtil {

    /**
     * @param cancelable 能否用返回键关闭
     */
    public static CustomDialog showDialog(Activity activity, String msg, boolean cancelable) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(msg);
        builder.edtshow(false);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog = builder.create("one");
        dialog.setCancelable(cancelable);
        // A finishing activity gets no show call, yet the unshown dialog is still returned.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 同 showDialog, msg 为 HTML (如带颜色的字)
     */
    public static CustomDialog showDialog1(Activity activity, String msg, boolean cancelable) {
        CustomDialog dialog = showDialog(activity, msg, cancelable);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(Html.fromHtml(msg));
        return dialog;
    }
}
