/*
 * Base activity for module screens; showToast shows a long toast, skipping null or empty text.
 */
package com.quavovia.businessmodule.base;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {

	protected void showToast(String label) {
		if(label != null && ! label.equals("")){
			Toast.makeText(this, label, Toast.LENGTH_LONG).show();
		}
	}
}
