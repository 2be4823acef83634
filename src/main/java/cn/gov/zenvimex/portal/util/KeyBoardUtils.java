/*
 * Helpers that show or hide the soft keyboard for an EditText and briefly disable a view to block
 * repeated taps.
 */
package cn.gov.zenvimex.portal.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {
    /**
     * 打开软键盘
     */
    public static void openKeybord(final EditText mEditText, Context context) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        // Focus moves to the field first, so the input method attaches to it before it is asked to
        // show.
        mEditText.requestFocus();
        imm.showSoftInput(mEditText, InputMethodManager.RESULT_SHOWN);

    }

    /**
     * 关闭软键盘
     */
    public static void closeKeybord(EditText mEditText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding works through the field's window token rather than through focus.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    public static void confiltClick(View view) {

        view.setEnabled(false);
        // The Handler binds to the calling thread's Looper, so this needs a thread that has one,
        // normally the UI thread. The view is re-enabled 1000 ms later.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {

                view.setEnabled(true);
            }
        };
        handler.postDelayed(runnable, 1000);
    }
}
