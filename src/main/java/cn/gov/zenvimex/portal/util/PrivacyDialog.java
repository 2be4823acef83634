package cn.gov.zenvimex.portal.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import cn.gov.zenvimex.portal.R;

/**
 * 首次启动的隐私政策提示: 正文 tv_privacy_tips, 按键 btn_exit (不同意) 与 btn_enter (同意), 不能取消
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
