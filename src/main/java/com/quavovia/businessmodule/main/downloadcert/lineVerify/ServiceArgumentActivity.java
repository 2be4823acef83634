/*
 * Shows the digital certificate application agreement under a title bar with a back button. Both
 * the accept button and the title bar's left button only finish the activity, and neither sets a
 * result.
 */
package com.quavovia.businessmodule.main.downloadcert.lineVerify;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BaseTitleActivity;

public class ServiceArgumentActivity extends BaseTitleActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ph_activity_service_argument);
		setRightBtnGone();
		setTitleText("数字证书申请协议书", true);
		setLeftBtnDisplay(R.drawable.ph_selector_back);
		setLeftText("返回");
		
		Button service_arg_accept=(Button)findViewById(R.id.service_argument_accept);
		service_arg_accept.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Accepting closes the agreement and returns to the IDVerification that opened it.
				finish();
			}
		});
	}
	
	/**
	 * Declining through the title bar looks the same to the opening screen as accepting, because
	 * both just finish.
	 */
	@Override
	protected void onLeftClick() {
		finish();
	}
}
