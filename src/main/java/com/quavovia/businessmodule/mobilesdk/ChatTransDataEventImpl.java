/*
 * Receives data pushed through the mobile IM SDK. For a JSON message whose header buss_id is
 * "106", it opens AuthorizeSignActivity with the fields of that signing request. Other buss_id
 * values are ignored, and content that cannot be parsed or lacks a key is only logged. Server
 * error callbacks are logged at debug level and nothing else happens.
 */
package com.quavovia.businessmodule.mobilesdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quavovia.businessmodule.base.BaseApp;
import com.quavovia.businessmodule.login.enterpriselogin.safecore.SafeVerifyLogin;
import com.quavovia.businessmodule.main.electronicsignature.AuthorizeSignActivity;

import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ChatTransDataEventImpl implements ChatTransDataEvent
{
	private static final String TAG = "ChatTransDataEventImpl";
	
	private SafeVerifyLogin mainGUI = null;
    
	@Override
	public void onTransBuffer(String fingerPrint, int from, String dataContent) {
		JSONTokener jsonParser = new JSONTokener(dataContent);
		try {
			JSONObject rsMessage = (JSONObject) jsonParser.nextValue();
			JSONObject rsMessage_header = rsMessage.getJSONObject("message_header");
			JSONObject rsMessage_content = rsMessage.getJSONObject("message_content");

			// getString throws when buss_id is absent, so that case reaches the catch below
			// instead of being skipped quietly.
			if (rsMessage_header.getString("buss_id").equals("106")) {

				String loginType = rsMessage_content.getString("loginType");
				String orgCode = rsMessage_content.getString("orgCode");
				String orgName = rsMessage_content.getString("orgName");
				String signData = rsMessage_content.getString("signData");
				String signExplain = rsMessage_content.getString("signExplain");
				String random = rsMessage_content.getString("random");
	         
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Keys are renamed for the target screen: orgCode becomes societyCode, orgName
				// becomes companyName and signData becomes originalText, while systemName and
				// businessName are fixed labels.
				bundle.putString("loginType", loginType);
				bundle.putString("societyCode", orgCode);
				bundle.putString("companyName", orgName);
				bundle.putString("systemName","全程电子化-电子签名系统");
				bundle.putString("businessName","电子签名");
				bundle.putString("signExplain", signExplain);
				bundle.putString("originalText", signData);
				bundle.putString("random", random);
				// The target screen reads all of these under the single extra "bundle", not as
				// top-level extras.
				intent.putExtra("bundle", bundle);
				intent.setClass(BaseApp.getContextObject(),
						AuthorizeSignActivity.class);
				// Required because the activity is started from the application context, which has
				// no task of its own.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				BaseApp.getContextObject().startActivity(intent);
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception:" + e.getMessage());
			e.printStackTrace();
		}
		
	}

	@Override
	public void onErrorResponse(int errorCode, String errorMsg) {
		Log.d(TAG, "【DEBUG_UI】收到服务端错误消息，errorCode=" + errorCode + ", errorMsg=" + errorMsg);
	}
}
