/*
 * When a touch ends on an EditText, this either opens the custom keyboard for that field or, if
 * the field is already the active one, only moves the keyboard cursor. The keyboard type and
 * scroll target given at construction are passed on each time.
 */
package com.talrelor.safekeyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class KeyboardTouchListener implements View.OnTouchListener {
	private KeyboardUtil keyboardUtil;
	private int keyboardType = 1;
	private int scrollTo = -1;

	public KeyboardTouchListener(KeyboardUtil keyboardUtil, int keyboardType, int scrollTo) {
		this.keyboardUtil = keyboardUtil;
		this.keyboardType = keyboardType;
		this.scrollTo = scrollTo;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Fields are matched by view id, not by reference, and nothing happens when
			// keyboardUtil is null.
			if (null != keyboardUtil && null != keyboardUtil.getEd()
					&& v.getId() != keyboardUtil.getEd().getId()) {
				keyboardUtil.showKeyBoardLayout((EditText) v, keyboardType, scrollTo);
			} else if (null != keyboardUtil && null == keyboardUtil.getEd()) {
				keyboardUtil.showKeyBoardLayout((EditText) v, keyboardType, scrollTo);
			} else if (null != keyboardUtil) {
				keyboardUtil.setKeyBoardCursorNew((EditText) v);
			}
		}

		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
