/*
 * Builds a bottom pop-up date picker entirely in code: a white vertical layout holds a
 * right-aligned button row above a DatePicker, inside a focusable PopupWindow. Each button is
 * added through addButton and ends in pick, which dismisses the window and then hands a string to
 * the OnClickOkListener. The built-in OK button passes the picked date, and subclasses add buttons
 * carrying their own values.
 */
package cn.gov.zenvimex.portal.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.Locale;

/**
 * A pop-up date picker at the bottom of the screen; its OK button hands the date on as
 * "yyyy-MM-dd".
 */
public class PopDateHelper {

    public interface OnClickOkListener {
        void onClickOk(String date);
    }

    protected final Context context;
    protected final PopupWindow popupWindow;
    protected final LinearLayout buttons;
    protected final DatePicker datePicker;
    protected OnClickOkListener onClickOkListener;

    public PopDateHelper(Context context) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        root.addView(buttons);
        datePicker = new DatePicker(context);
        root.addView(datePicker);
        addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getMonth is zero-based, hence the +1; zero padding turns month 0 and day 5 into
                // "01" and "05".
                pick(String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
            }
        });
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // With the window focusable, a touch outside the picker dismisses it.
        popupWindow.setOutsideTouchable(true);
    }

    protected void addButton(String text, View.OnClickListener l) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(l);
        buttons.addView(button);
    }

    protected void pick(String value) {
        popupWindow.dismiss();
        // The window closes even with no listener set, and the value is then dropped.
        if (onClickOkListener != null) {
            onClickOkListener.onClickOk(value);
        }
    }

    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }

    public void show(View view) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
