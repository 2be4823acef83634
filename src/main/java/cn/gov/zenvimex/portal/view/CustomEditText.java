/*
 * An EditText whose two-argument constructor, the one used when inflating from XML, installs a
 * focus listener that registers another leading-zero watcher each time the view gains focus; the
 * other constructors install nothing.
 */
package cn.gov.zenvimex.portal.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class CustomEditText extends EditText{

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		try{
			setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						CustomEditText.this.addTextChangedListener(new CustomTextWatcher());
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private class CustomTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			/*
			 * 限制输入内容首位为0
			 */
			if (!s.toString().isEmpty() && s.length()>1 && s.toString().substring(0,1).equals("0")) {
					// One leading zero is removed only when more than one character is present, so
					// "07" becomes "7" while a lone "0" stays; the edit fires the watchers again,
					// so "007" shrinks to "7".
					s.delete(0, 1);
			}
		}
	}
}
