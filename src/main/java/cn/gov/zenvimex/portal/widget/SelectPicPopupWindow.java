/*
 * A bottom popup inflated from popup_select that fills the screen width and is focusable (the
 * final true). With type "LOGOUT" it swaps in the logout title and button text. Both buttons call
 * the same caller-supplied listener, which tells them apart by view id.
 */
package cn.gov.zenvimex.portal.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;

/**
 * 底部弹出的选择框. "LOGOUT" 时为退出登录确认: btn_2 退出, btn_cancel 取消; 点击交给调用者的监听.
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, String type) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        if ("LOGOUT".equals(type)) {
            ((TextView) view.findViewById(R.id.tv_popup_title)).setText(R.string.logout_tip);
            ((Button) view.findViewById(R.id.btn_2)).setText(R.string.logout);
        }
        view.findViewById(R.id.btn_2).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
        // A translucent dark background behind the popup content.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
