/*
 * Sends a licence's company code, phone ID, signed text and signature, taken from the launching
 * intent, to the licence service and shows the licence image the service returns. Message 1 starts
 * a worker thread that posts the request and decodes the reply. That thread reports back with
 * message 2 (image ready) or 3 (error, then leave). The fields bitmap, errorCode and errorInfo are
 * written on that thread and read by the handler on the main thread after the message arrives.
 */
package com.quavovia.businessmodule.main.verifyLicense;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.utils.Base64Code;
import com.quavovia.businessmodule.utils.Common;

import java.io.IOException;

import org.json.JSONObject;
import org.json.JSONTokener;

public class VerifyLicenseActivity extends BaseTitleActivity {

	private String companyCode = "";
	private String phoneID = "";
	private String originalText = "";
	private String signature = "";
	private Bitmap bitmap = null;
	private ProgressDialog progressDialog = null;
	private String errorCode = "";
	private String errorInfo = "";

	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ph_activity_checklicense);
		setRightBtnGone();
		setTitleText("执照信息", true);
		setLeftBtnDisplay(R.drawable.ph_selector_back);
		setLeftText("返回");

		// All four keys are read from the intent's top-level extras; if there are no extras, the
		// next line throws.
		Bundle bd = this.getIntent().getExtras();
		companyCode = bd.getString("companyCode");
		phoneID = bd.getString("phoneID");
		originalText = bd.getString("originalText");
		signature = bd.getString("signature");
		// The message is queued and handled only after onCreate returns, so progressDialog below
		// is already set when message 2 or 3 dismisses it.
		handler.sendEmptyMessage(1);
		progressDialog = ProgressDialog.show(VerifyLicenseActivity.this,
				"请稍等...", "正在验证执照...", true);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// The network call runs off the main thread, and its results come back only
				// through handler messages.
				new Thread() {
					public void run() {
						try {
							String serverLocal = BasePath.mobileFuWu
									+ "/mobileFuwu/appLicApply/showLicence.action";
							JSONObject message = new JSONObject();
							JSONObject message_header = new JSONObject();
							JSONObject message_content = new JSONObject();
							// Request and reply both use the message_header/message_content
							// layout, and the reply is accepted only when its buss_id is also
							// "51".
							message_header.put("buss_id", "51");
							message_content.put("mobileIdentify", phoneID);
							message_content.put("orgCode", companyCode);
							message_content.put("signText", originalText);
							message_content.put("signValue", signature);
							message.put("message_header", message_header);
							message.put("message_content", message_content);
							String reqJson = message.toString();
							System.out.println("reqJson====>>>" + reqJson);
							String positionJSON = Common.httpPost(serverLocal,
									reqJson);
							JSONTokener jsonParser = new JSONTokener(
									positionJSON);
							JSONObject rsMessage = (JSONObject) jsonParser
									.nextValue();
							JSONObject rsMessage_header = rsMessage
									.getJSONObject("message_header");
							JSONObject rsMessage_content = rsMessage
									.getJSONObject("message_content");
							// A reply with a different buss_id sends no message, so neither
							// dismiss runs and the progress dialog stays up.
							if ("51".equals(rsMessage_header
									.getString("buss_id"))) {
								errorCode = rsMessage_header
										.getString("errorCode");
								if (errorCode.equals("0")) {
									// licenceShow holds Base64 image data, and the decoded bytes
									// become the bitmap shown in message 2.
									String licenceShow = rsMessage_content
											.getString("licenceShow");
									byte[] licenceJPG = null;
									try {
										licenceJPG = Base64Code
												.Decoder(licenceShow);
									} catch (IOException e) {
										e.printStackTrace();
										// Decode failures get their own code, separate from the
										// 10016 used for any other exception below.
										errorCode = "10015";
										errorInfo = "获取执照信息失败";
										handler.sendEmptyMessage(3);
										return;
									}
									bitmap = Common.Bytes2Bimap(licenceJPG);
									handler.sendEmptyMessage(2);
								} else {
									errorInfo = rsMessage_header
											.getString("errorInfo");
									handler.sendEmptyMessage(3);
								}
							}
						} catch (Exception e) {
							// Network, JSON and missing-key errors all land here, and each one
							// ends in message 3.
							e.printStackTrace();
							errorCode = "10016";
							errorInfo = "获取执照信息异常";
							handler.sendEmptyMessage(3);
						}
					}

				}.start();
			}
				break;
			case 2: {
				progressDialog.dismiss();
				imageView = (ImageView) findViewById(R.id.pdf_zz);
				imageView.setImageBitmap(bitmap);
				showToast("执照验证成功");
			}
				break;
			case 3: {
				progressDialog.dismiss();
				showToast("执照验证失败，" + errorInfo);
				// onLeftClick goes through onBackPressed, which leaves this activity after the
				// failure toast.
				onLeftClick();
			}
				break;
			}
		};
	};

	@Override
	protected void onLeftClick() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
