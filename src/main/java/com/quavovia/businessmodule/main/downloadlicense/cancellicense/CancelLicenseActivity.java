/*
 * Shows the electronic business license stored on the phone and lets the user return it. On start,
 * the license file is parsed into display fields, checked against the company name and credit code
 * passed in, and shown. Confirming the return sends a cancel request to the server on a worker
 * thread, then calls LicenseSafeServer.cancelLicense. On success it hands off to the main-thread
 * handler, which deletes the local license and image files. Outcomes go to the activity named by
 * returnPath as a "ResultBundle" holding "code" and "info", while a server-side error is returned
 * through setResult instead.
 */
package com.quavovia.businessmodule.main.downloadlicense.cancellicense;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.phEbl.eblPara;
import com.quavovia.businessmodule.safeserver.LicenseSafeServer;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.Common;
import com.quavovia.businessmodule.utils.FileHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CancelLicenseActivity extends BaseTitleActivity {

	private Button btn_cancel;
	private TextView tv_companyName, tv_companyCode, tv_legalPerson,
			tv_establishTime, tv_term, tv_registrationAuthority,
			tv_signInstitution, tv_companyAddress;

	private String companyName = "";
	private String companyCode = "";
	private String legalPerson = "";
	private String establishTime = "";
	private String term = "";
	private String registrationAuthority = "";
	private String signInstitution = "";
	private String companyAddress = "";
	private String receiveCompanyName = "";// 传入的企业名称
	private String receiveCompanyCode = "";// 传入的统一信用代码

	/**
	 * Written by the worker thread from the response header's errorCode and read on the same
	 * thread to pick the next step.
	 */
	private String errorCode = "";
	/**
	 * Holds the activity itself, so the anonymous listeners, the worker thread and the handler can
	 * pass it to FileHelper, AlertDialog.Builder and cancelLicense.
	 */
	private Context context;
	/**
	 * Fully qualified class name of the caller's activity; every result intent targets it through
	 * setClassName.
	 */
	private String returnPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ph_license_info);
		setRightBtnGone();
		setTitleText("执照交回", true);
		setLeftBtnDisplay(R.drawable.ph_selector_back);
		setLeftText("返回");

		Intent intent = getIntent();
		// The caller must put a Bundle under "bundle" carrying companyName, companyCode and
		// returnPath.
		Bundle bundle = intent.getBundleExtra("bundle");
		receiveCompanyName = bundle.getString("companyName");
		receiveCompanyCode = bundle.getString("companyCode");
		returnPath = bundle.getString("returnPath");

		// initData must run first, because initView copies the fields it fills into the text
		// views.
		initData();
		initView();
	}

	private void initData() {
		FileHelper helper = new FileHelper(context);
		if (helper.existsFile("license.txt")) {
			// The file's text is parsed by eblPara.TemplateHelper, and the results are then read
			// back from eblPara's static fields.
			String ebl = helper.readZZ("license.txt");
			eblPara.TemplateHelper(ebl);
			Log.d("执照实体", ebl);
			System.out.println("执照实体" + ebl);

			companyName = eblPara.name;
			companyCode = eblPara.societyCode;
			legalPerson = eblPara.deputy;
			establishTime = eblPara.foundData;
			term = eblPara.endData;
			registrationAuthority = eblPara.registerOffice;
			signInstitution = eblPara.signInstitution;
			companyAddress = eblPara.address;

			// The name is compared before the credit code, so a license that differs in both
			// reports only the name mismatch, with code "-10001".
			if (!companyName.equals(receiveCompanyName)) {
				showToast("无当前企业的电子营业执照");

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("code", "-10001");
				bundle.putString("info", "传入的企业名称与执照中企业名称不一致");
				intent.putExtra("ResultBundle", bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClassName(this, returnPath);

				startActivity(intent);
			} else {
				// Reached only when the names match; a credit-code mismatch reports code "10002".
				if (!companyCode.equals(receiveCompanyCode)) {
					showToast("无当前企业的电子营业执照");
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("code", "10002");
					bundle.putString("info", "传入的企业统一信用代码与执照中企业统一信用代码不一致");
					intent.putExtra("ResultBundle", bundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClassName(this, returnPath);
					startActivity(intent);
				}
			}
		} else {
			// With no license file the caller gets code "-1", and the display fields keep their
			// empty-string defaults.
			showToast("当前手机无电子营业执照");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("code", "-1");
			bundle.putString("info", "当前手机无电子营业执照");
			intent.putExtra("ResultBundle", bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClassName(this, returnPath);
			startActivity(intent);
		}
	}

	private void initView() {
		tv_companyName = (TextView) findViewById(R.id.tv_companyName);
		tv_companyCode = (TextView) findViewById(R.id.tv_companyCode);
		tv_legalPerson = (TextView) findViewById(R.id.tv_legalPerson);
		tv_establishTime = (TextView) findViewById(R.id.tv_establishTime);
		tv_term = (TextView) findViewById(R.id.tv_term);
		tv_registrationAuthority = (TextView) findViewById(R.id.tv_registrationAuthority);
		tv_signInstitution = (TextView) findViewById(R.id.tv_signInstitution);
		tv_companyAddress = (TextView) findViewById(R.id.tv_companyAddress);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);

		tv_companyName.setText(companyName);
		tv_companyCode.setText(companyCode);
		tv_legalPerson.setText(legalPerson);
		tv_establishTime.setText(establishTime);
		tv_term.setText(term);
		tv_registrationAuthority.setText(registrationAuthority);
		tv_signInstitution.setText(signInstitution);
		tv_companyAddress.setText(companyAddress);

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request runs only after the user confirms in this dialog; "取消" has a null
				// listener, so it just closes the dialog.
				new AlertDialog.Builder(context)
						.setTitle("确认")
						.setMessage("是否交回本手机的电子营业执照。")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// The HTTP post blocks, so it runs on a new thread, and UI
										// work for the success case goes back through handler.
										new Thread() {
											public void run() {
												try {

													String reqUrl = BasePath.mobileFuWu
															+ "/mobileFuwu/appLicApply/cancleLicence.action";
													JSONObject requestData = new JSONObject();
													JSONObject messageHeader = new JSONObject();
													JSONObject messageContent = new JSONObject();

													// Business id "209" marks this cancel request; the
													// response is acted on only if its header echoes the
													// same id.
													messageHeader.put(
															"buss_id", "209");
													// The server is told which phone and company to
													// cancel, using CommConstant.phone_id and the name
													// and credit code read from the license.
													messageContent.put(
															"mobileIdentify",
															CommConstant.phone_id);
													messageContent
															.put("companyName",
																	companyName);
													messageContent.put(
															"orgCode",
															companyCode);
													requestData.put(
															"message_header",
															messageHeader);
													requestData.put(
															"message_content",
															messageContent);

													String reqJson = requestData
															.toString();
													System.out
															.println("reqJson====>>>"
																	+ reqJson);

													String resJson = com.quavovia.businessmodule.utils.Common
															.httpPost(reqUrl,
																	reqJson);
													Log.i("resJson",
															">>>>resJson: "
																	+ resJson);

													JSONObject root = (JSONObject) new JSONTokener(
															resJson)
															.nextValue();

													JSONObject jo1 = root
															.getJSONObject("message_header");
													String buss_id = jo1
															.getString("buss_id");
													if (buss_id.equals("209")) {
														errorCode = jo1
																.getString("errorCode");
														// A server errorCode of "0" means the server
														// accepted the cancel, and only then is the local
														// certificate store asked to cancel the certificate
														// for companyCode.
														if (errorCode.equals("0")) {
															LicenseSafeServer safeServer = new LicenseSafeServer();
															Map<String, String> cancelResult = safeServer
																	.cancelLicense(
																			context,
																			companyCode);
															// cancelLicense reports its outcome in a map with
															// "errorCode" and, on failure, "errorInfo"; "0"
															// means success.
															String code = cancelResult
																	.get("errorCode");
															Log.i("code",
																	">>>>code: "
																			+ code);
															if (code
																	.equals("0")) {
																// Message 1 makes handleMessage delete the local
																// files and show the result dialog on the main
																// thread.
																handler.sendEmptyMessage(1);// success
															} else {
																// A local cancel failure forwards the store's own
																// code and info to the returnPath activity
																// unchanged.
																String errorInfo = cancelResult
																		.get("errorInfo");

																Intent intent = new Intent();
																Bundle bundle = new Bundle();
																bundle.putString(
																		"code",
																		code);
																bundle.putString(
																		"info",
																		errorInfo);
																intent.putExtra(
																		"ResultBundle",
																		bundle);
																intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																intent.setClassName(
																		CancelLicenseActivity.this,
																		returnPath);
																startActivity(intent);
															}
														} else {
															// A server-side failure is returned to whoever
															// started this activity with result code 1002,
															// carrying the server's errorCode and errorInfo, and
															// this activity then finishes.
															String errorInfo = jo1
																	.getString("errorInfo");

															Intent intent = new Intent();
															Bundle bundle = new Bundle();
															bundle.putString(
																	"code",
																	errorCode);
															bundle.putString(
																	"info",
																	errorInfo);
															intent.putExtra(
																	"ResultBundle",
																	bundle);// 传递参数

															setResult(1002,
																	intent);
															CancelLicenseActivity.this
																	.finish();

														}
													}

												} catch (JSONException e) {
													handler.sendEmptyMessage(3);
												}
											};
										}.start();

									}
								}).setNegativeButton("取消", null).show();

			}
		});

	}

	// 本地执照交回
	Handler handler = new Handler() {
		// Acts only on what == 1, which the worker thread sends after both the server and the
		// local certificate cancel report "0".
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				FileHelper helper = new FileHelper(context);
				boolean deleteLicense = helper.deleteSDFile("license.txt");
				// Both files are always deleted, because each call runs before the && test; the
				// license counts as returned only if both deletions report true.
				boolean deleteLogo = helper.deleteSDFile("licence.png");

				if (deleteLicense && deleteLogo) {
					new AlertDialog.Builder(CancelLicenseActivity.this)
							.setTitle("执照交回")
							.setMessage("成功")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Sent once the user dismisses the success dialog,
											// with code "0", so the caller sees success only after
											// the files are gone.
											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											bundle.putString("code", "0");
											bundle.putString("info",
													"电子营业执照交回成功");
											intent.putExtra("ResultBundle",
													bundle);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.setClassName(
													CancelLicenseActivity.this,
													returnPath);
											startActivity(intent);
										}
									}).show();
				} else {
					new AlertDialog.Builder(CancelLicenseActivity.this)
							.setTitle("执照交回出错")
							.setMessage("错误代码：10004")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// If either deletion fails, the caller gets code
											// "10004", even though the server and the certificate
											// store have already cancelled the license.
											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											bundle.putString("code", "10004");
											bundle.putString("info",
													"电子营业执照交回出错");
											intent.putExtra("ResultBundle",
													bundle);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.setClassName(
													CancelLicenseActivity.this,
													returnPath);
											startActivity(intent);
										}
									}).show();
				}

			}
		}

	};

	@Override
	protected void onLeftClick() {
		// Back closes this screen without sending any ResultBundle to returnPath.
		this.finish();

	}
}
