// Stand-in for the "safekeyboard" library's KeyboardUtil (a custom secure on-screen keyboard).
// Plain stand-in: it tracks the focused field and shows the system soft keyboard for it.
package com.talrelor.safekeyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class KeyboardUtil {
    public interface InputFinishListener { void inputHasOver(int onclickType, EditText editText); }
    public interface KeyBoardStateChangeListener { void KeyBoardStateChange(int state, EditText editText); }

    public boolean isShow = false;
    private final Activity activity;
    private EditText ed;
    private InputFinishListener inputOver;
    private KeyBoardStateChangeListener stateListener;

    public KeyboardUtil(Activity activity, LinearLayout root, ScrollView scroll) { this.activity = activity; }

    public EditText getEd() { return ed; }
    public void setOtherEdittext(EditText... others) { }
    public void setInputOverListener(InputFinishListener l) { inputOver = l; }
    public void setKeyBoardStateChangeListener(KeyBoardStateChangeListener l) { stateListener = l; }

    public void showKeyBoardLayout(EditText editText, int keyBoardType, int scrollTo) {
        ed = editText;
        isShow = true;
        editText.requestFocus();
        imm().showSoftInput(editText, 0);
        if (stateListener != null) stateListener.KeyBoardStateChange(1, editText);
    }
    public void setKeyBoardCursorNew(EditText editText) { ed = editText; editText.setSelection(editText.getText().length()); }
    public void hideSystemKeyBoard() {
        View v = activity.getCurrentFocus();
        if (v != null) imm().hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    public void hideAllKeyBoard() { hideSystemKeyBoard(); }
    public void hideKeyboardLayout() {
        if (!isShow) return;
        isShow = false;
        if (stateListener != null) stateListener.KeyBoardStateChange(2, ed);
        if (inputOver != null) inputOver.inputHasOver(0, ed);
    }
    private InputMethodManager imm() { return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE); }
}
