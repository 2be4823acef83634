/*
 * Runs the license download flow for a company's legal representative. A form collects the company
 * code or name, the phone number and the app password. A Handler then acts as a state machine
 * keyed by message.what: each network step runs on a new background thread and posts the next step
 * back to it. The usual order is 1 (ask the server for an SMS code), 2 (enter the code), 8 (verify
 * it), 4 (issue a certificate and apply for the license), then 6 (record the download and open the
 * success screen); step 1 can jump straight to 4. Failures end in 3 (an error dialog that stays on
 * this screen), 5 (a toast, then a return to the caller) or 7 (a notice, then a return). The
 * instance fields are shared between the UI thread and the worker threads, so each step relies on
 * values the previous step wrote.
 */
package com.quavovia.businessmodule.main.downloadlicense.bearerVerify;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.main.downloadlicense.DownloadLicenseSuccessActivity;
import com.quavovia.businessmodule.safeserver.CertSafeServerPH;
import com.quavovia.businessmodule.safeserver.LicenseSafeServer;
import com.quavovia.businessmodule.utils.Base64Code;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.Common;
import com.quavovia.businessmodule.utils.FileHelper;
import com.quavovia.businessmodule.utils.SPUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BearerVerifyDownLicenseActivity extends BaseTitleActivity {
	private LinearLayout ll_password;
	private Button btn_downLicense;
	private EditText et_companyName, et_password, et_companyCode,
			et_phoneNum;
	/**
	 * Class name of the activity to go back to on failure, read in onCreate. Because it is static,
	 * each new instance overwrites the value for all instances.
	 */
	private static String returnPath = "";
	private ProgressDialog progressDialog = null;
	private String companyName = "";
	private String companyCode = "";
	private String phoneNum = "";
	private String password = "";
	/**
	 * Set to "0" just before step 6 and "1" on the failure paths; step 6 sends it as downSuccess.
	 */
	private String state = "";
	/**
	 * Filled by the SMS dialog's OK button and read by step 8 on a worker thread.
	 */
	private String verifyCode = "";
	/**
	 * errorCode and errorInfo are written just before a message is sent, and cases 3, 5 and 7 read
	 * them to build their text and result extras.
	 */
	private String errorCode = "";
	private String errorInfo = "";
	/**
	 * Never read on screen; it is only passed through to the license application in step 4.
	 */
	private String companyType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ph_msg_zz_download);
		setRightBtnGone();
		setTitleText("法定代表人下载", true);
		setLeftBtnDisplay(R.drawable.ph_selector_back);
		setLeftText("返回");
		Bundle extr = getIntent().getExtras();
		// getExtras() is used without a null check, so the starting intent must carry extras with
		// returnPath and companyType.
		returnPath = extr.getString("returnPath");
		companyType = extr.getString("companyType");
		initView();

	}

	private void initView() {

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.download_spinner,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner sp = (Spinner) findViewById(R.id.spinner);
		sp.setAdapter(adapter);



		et_companyName = (EditText) findViewById(R.id.et_companyName);
		et_companyCode = (EditText) findViewById(R.id.et_companyCode);
		et_phoneNum = (EditText) findViewById(R.id.et_phoneNum);
		ll_password = (LinearLayout) findViewById(R.id.ll_password);
		et_password  = (EditText) findViewById(R.id.et_password);
		// Only the stored value "true" shows the password row. A missing value or any other value
		// keeps the row as laid out and prefills a fixed password, so the non-empty check on click
		// still passes.
		String str = SPUtil.getData(BearerVerifyDownLicenseActivity.this,
				"Modify_Pin");
		if (str != null) {
			if (str.equals("true")) {
				ll_password.setVisibility(View.VISIBLE);
			} else {
				et_password.setText("123456");
			}
		} else {
			et_password.setText("123456");
		}


		btn_downLicense = (Button) findViewById(R.id.btn_downLicense);
		btn_downLicense.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				companyCode = et_companyCode.getText().toString().trim();
				companyName = et_companyName.getText().toString().trim();
				// At least one of code and name is needed. For example, an empty code with the
				// name "X" passes. The phone check only tests for exactly 11 characters, so
				// "1234567890a" is also accepted.
				if ((companyCode.equals("") || companyCode == null)
						&& (companyName.equals("") || companyName == null)) {
					showToast("请输入企业统一信用代码或者企业名称");
				} else {
					phoneNum = et_phoneNum.getText().toString().trim();
					if (phoneNum.equals("") || phoneNum == null) {
						showToast("请输入该企业法人手机号码");
					} else if (phoneNum.length() != 11) {
						showToast("请输入有效的手机号码");
					} else {
						password = et_password.getText().toString().trim();
						if (password.equals("") || password == null) {
							showToast( "请输入App密码");
						} else {
							// Validation runs on the UI thread, and the network work starts in
							// case 1 of the handler.
							handler.sendEmptyMessage(1);
						}
					}
				}

			}
		});

	}

	/**
	 * Created during field initialization on the main thread without an explicit Looper, so every
	 * case below runs on the UI thread. The worker threads only write fields and post messages
	 * back here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Indeterminate progress dialog. Each branch of the worker below dismisses it
				// before posting the next message.
				progressDialog = ProgressDialog.show(BearerVerifyDownLicenseActivity.this,
						"请稍等...", "信息校验中...", true);
				new Thread() {
					public void run() {

						try {
							String reqUrl = BasePath.mobileFuWu
									+ "/mobileFuwu/appDownLicence.action";

							JSONObject reqJson = new JSONObject();
							JSONObject msgHeader = new JSONObject();
							JSONObject msgContent = new JSONObject();

							// The server echoes buss_id, and only a response carrying "310" is
							// acted on. If a different id comes back, no message is posted.
							msgHeader.put("buss_id", "310");
							msgContent.put("companyCode", companyCode);
							msgContent.put("companyName", companyName);
							msgContent.put("phoneNum", phoneNum);
							msgContent.put("type", "bearer");
							reqJson.put("message_header", msgHeader);
							reqJson.put("message_content", msgContent);
							String reqJsonStr = reqJson.toString();
							Log.i("下载授权发送短信验证码发送后台数据-----", ">>>> " + reqJsonStr);
							String resJsons = Common.httpPost(reqUrl,
									reqJsonStr);
							Log.i("下载授权后台数据resJson-----", ">>>> " + resJsons);
							JSONTokener jsonParser = new JSONTokener(resJsons);
							JSONObject mainJson = (JSONObject) jsonParser
									.nextValue();
							JSONObject msgHeaders = mainJson
									.getJSONObject("message_header");
							JSONObject resContent = mainJson
									.getJSONObject("message_content");

							String transactionID = msgHeaders
									.getString("buss_id");
							// "0" goes to the SMS dialog (case 2). "99999" skips SMS and issues
							// the license directly (case 4). "5" and every other code show the
							// error dialog (case 3), with a fixed message or the server's
							// errorInfo.
							if ("310".equals(transactionID)) {
								errorCode = msgHeaders.getString("errorCode");
								if (errorCode.equals("0")) {
									// The server's companyName and companyCode replace what the
									// user typed. All later requests and the license XML use these
									// values.
									companyName = resContent
											.getString("companyName");
									companyCode = resContent
											.getString("companyCode");
									progressDialog.dismiss();
									handler.sendEmptyMessage(2);
								} else if (errorCode.equals("99999")) {
									errorInfo = "不需要短信认证";

									progressDialog.dismiss();
									handler.sendEmptyMessage(4);

								} else if (errorCode.equals("5")) {
									errorInfo = "请微信搜索电子营业执照小程序进行下载执照";

									progressDialog.dismiss();
									handler.sendEmptyMessage(3);
								} else {
									errorInfo = msgHeaders.getString("errorInfo");
									progressDialog.dismiss();
									handler.sendEmptyMessage(3);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							errorCode = "10001";
							errorInfo = "发送短信验证码异常";
							progressDialog.dismiss();
							handler.sendEmptyMessage(3);
						}
					};
				}.start();
				break;
			case 2:
				// Input box for the SMS code, shown inside a dialog titled with the phone number.
				final EditText inputServer = new EditText(
						BearerVerifyDownLicenseActivity.this);
				inputServer.setTextSize(20);
				inputServer.setGravity(Gravity.CENTER);
				inputServer.setHint("请输入短信验证码");
				inputServer.setPadding(0, 50, 0, 50);
				AlertDialog.Builder builder = new AlertDialog.Builder(BearerVerifyDownLicenseActivity.this);
				// With cancelable off, back or an outside tap cannot close the dialog; only the
				// two buttons can.
				builder.setCancelable(false);
				// Setting mShowing via reflection decides whether the dialog closes on a button click
				builder.setTitle("手机号（" + phoneNum + "）").setView(inputServer)
						.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									// Looks up the mShowing flag declared by the dialog's
									// superclass. Dialog's dismiss step does nothing while this
									// flag is false, so setting it to true here lets Cancel close
									// the dialog even after OK set it to false.
									Field field = dialog.getClass()
											.getSuperclass()
											.getDeclaredField("mShowing");
									field.setAccessible(true);
									field.set(dialog, true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									// Setting the flag to false keeps the dialog open for another
									// try. If the field lookup throws, no check runs, no message
									// is sent, and the dialog closes as usual.
									Field field = dialog.getClass()
											.getSuperclass()
											.getDeclaredField("mShowing");
									field.setAccessible(true);

									verifyCode = inputServer.getText().toString();
									// The code must be exactly 6 characters. For example, "12345"
									// shows a toast and keeps the dialog open, while any six
									// characters close it and start verification (case 8).
									if (verifyCode.equals("") || verifyCode == null) {
										showToast("请输入短信验证码");
										field.set(dialog, false);
									} else if (verifyCode.length() != 6) {
										showToast("请输入有效的验证码");
										field.set(dialog, false);
									} else {
										field.set(dialog, true);
										handler.sendEmptyMessage(8);
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
				break;
			case 3:
				// Stays on this screen, so the user can correct the form and try again. The
				// configured contact text is appended after errorInfo.
				AlertDialog.Builder builders = new AlertDialog.Builder(
						BearerVerifyDownLicenseActivity.this);
				AlertDialog alertDialog = builders.setTitle("下载执照出错")
						.setMessage(
								"错误代码：" + errorCode + "\n" + errorInfo + BasePath.callPhone)
						.setPositiveButton("确定", null).show();
				break;
			case 4:
				// Can be reached from step 1, from step 8, or again after a conflicting download
				// has been cancelled.
				progressDialog = ProgressDialog.show(BearerVerifyDownLicenseActivity.this, "请稍等...",
						"电子营业执照下载中...", true);

				new Thread() {
					public void run() {
						try {
							// The local certificate module issues a certificate using the app
							// password and company code. errorCode "0" in the returned map means
							// basePubKey holds the public key used below.
							CertSafeServerPH server = new CertSafeServerPH();
							Map infoMap = server.issueCert(BearerVerifyDownLicenseActivity.this,
									"safeLicense", password, companyCode);
							errorCode = (String) infoMap.get("errorCode");

							Log.i("map", "map====>>>" + infoMap);
							if (errorCode.equals("0")) {
								String publicKey = (String) infoMap.get("basePubKey");
								StringBuilder sb = new StringBuilder();
								// License request XML. Values typed by the user are escaped with
								// htmlEncode, while the device id and the public key are inserted
								// as they are. attribute911 is fixed to "10" and attribute605 is
								// left empty.
								sb.append("<?xml version='1.0' encoding='UTF-8'?><licence>");
								sb.append("<attribute13>" + TextUtils.htmlEncode(companyCode)
										+ "</attribute13>");
								sb.append("<attribute18>" + TextUtils.htmlEncode(companyName)
										+ "</attribute18>");
								sb.append("<attribute910></attribute910>");
								sb.append("<attribute911>" + "10" + "</attribute911>");
								sb.append("<attribute912>" + TextUtils.htmlEncode(phoneNum)
										+ "</attribute912>");
								sb.append("<attribute913>" + CommConstant.phone_id
										+ "</attribute913>");
								sb.append("<attribute604>" + publicKey
										+ "</attribute604>");
								sb.append("<attribute605>" + ""
										+ "</attribute605>");
								sb.append("</licence>");

								String message = sb.toString();
								JSONObject reqJson = new JSONObject();
								JSONObject msgHeader = new JSONObject();
								JSONObject msgContent = new JSONObject();

								// buss_id "101" must be echoed back; any other id leaves the flow
								// without a further message.
								msgHeader.put("buss_id", "101");
								msgContent.put("mobileIdentify",
										CommConstant.phone_id);
								msgContent.put("orgCode", companyCode);
								msgContent.put("companyName", companyName);
								msgContent.put("companyType", companyType);
								msgContent.put("publicKey", publicKey);
								msgContent.put("reqXML", message);
								msgContent.put("telephone", phoneNum);
								reqJson.put("message_header", msgHeader);
								reqJson.put("message_content", msgContent);
								String reqJsonStr = reqJson.toString();
								Log.i("reqJson", "reqJson====>>>" + reqJsonStr);
								String reqUrl = BasePath.mobileFuWu
										+ "/mobileFuwu/appLicApply/licenceApply.action";
								String resJsons = Common.httpPost(reqUrl,
										reqJsonStr);


								JSONTokener jsonParser = new JSONTokener(
										resJsons);
								JSONObject mainJson = (JSONObject) jsonParser
										.nextValue();
								JSONObject msgHeaders = mainJson
										.getJSONObject("message_header");

								JSONObject resContent = mainJson
										.getJSONObject("message_content");

								String transactionID = msgHeaders
										.getString("buss_id");
								if ("101".equals(transactionID)) {
									String resultCode = msgHeaders
											.getString("errorCode");
									// On success, licenceEntity is written as text to license.txt,
									// and PDFentity is Base64-decoded and written as licence.png.
									if (resultCode.equals("0")) {
										System.out.println("获取电子营业执照成功");
										String mwxml = resContent
												.getString("licenceEntity");
										String gifBaseString = resContent
												.getString("PDFentity");

										FileHelper fileHelper = new FileHelper(
												BearerVerifyDownLicenseActivity.this);
										fileHelper.writeSDFile(mwxml, "license.txt");
										byte[] gifbyte = null;
										try {
											// If decoding fails, license.txt has already been
											// written, but the image is not. The flow returns to
											// the caller through case 5 with code 10015.
											gifbyte = Base64Code.Decoder(gifBaseString);
										} catch (IOException e) {
											e.printStackTrace();
											errorCode = "10015";
											errorInfo = "安全模块下载电子营业执照失败:"
													+ e.getMessage();
											progressDialog.dismiss();
											state = "1";
											handler.sendEmptyMessage(5);
											return;
										}

										fileHelper
												.writeSDImg(Common.byte2Input(gifbyte),
														"licence.png");

										// The success state must be set before step 6, because
										// step 6 reports it to the server.
										progressDialog.dismiss();
										state = "0";
										handler.sendEmptyMessage(6);
									} else if (resultCode.equals("10226")) {
										String errorinfo = msgHeaders
												.getString("errorInfo");

										errorCode = "10226";
										errorInfo = "执照下载申请已提交，请等待1个小时之后再来获取电子营业执照。";
										progressDialog.dismiss();
										handler.sendEmptyMessage(7);
									} else if (resultCode.equals("10227")) {
										String errorinfo = msgHeaders
												.getString("errorInfo");

										errorCode = "10227";
										errorInfo = "电子营业执照还未生成，请再耐心等待。";
										progressDialog.dismiss();
										handler.sendEmptyMessage(7);
									} else if (resultCode.equals("01")) {
										progressDialog.dismiss();
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												new AlertDialog.Builder(
														BearerVerifyDownLicenseActivity.this)
														.setTitle("确认")
														.setMessage(
																"此公司营业执照已被其他设备下载。重新下载此公司营业执照时，通过其他设备下载的此公司的营业执照将失效，是否重新下载？")
														.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface arg0,
																			int arg1) {
																		new Thread() {
																			public void run() {
																				try {
																					String reqUrl = BasePath.mobileFuWu
																							+ "/mobileFuwu/appLicApply/cancleLicence.action";

																					JSONObject reqJson = new JSONObject();
																					JSONObject msgHeader = new JSONObject();
																					JSONObject msgContent = new JSONObject();

																					// buss_id "209" is the cancel request; only a
																					// response echoing "209" is handled.
																					msgHeader
																							.put("buss_id",
																									"209");
																					msgContent
																							.put("mobileIdentify",
																									CommConstant.phone_id);
																					msgContent
																							.put("companyName",
																									companyName);
																					msgContent
																							.put("orgCode",
																									companyCode);
																					reqJson.put(
																							"message_header",
																							msgHeader);
																					reqJson.put(
																							"message_content",
																							msgContent);
																					String reqJsonStr = reqJson
																							.toString();
																					System.out
																							.println("reqJson====>>>"
																									+ reqJsonStr);
																					String resJsons = Common
																							.httpPost(
																									reqUrl,
																									reqJsonStr);

																					Log.i("resJson",
																							">>>>resJson: "
																									+ resJsons);

																					JSONTokener jsonParser = new JSONTokener(
																							resJsons);
																					JSONObject mainJson = (JSONObject) jsonParser
																							.nextValue();
																					JSONObject msgHeaders = mainJson
																							.getJSONObject("message_header");

																					String buss_id = msgHeaders
																							.getString("buss_id");
																					if (buss_id
																							.equals("209")) {
																						errorCode = msgHeaders
																								.getString("errorCode");
																						if (errorCode
																								.equals("0")) {
																							// The local cancel result is only logged. Step 4
																							// runs again whatever code it returns.
																							LicenseSafeServer ln = new LicenseSafeServer();
																							Map cancel = ln
																									.cancelLicense(
																											BearerVerifyDownLicenseActivity.this,
																											companyName
);
																							String codes = (String) cancel
																									.get("errorCode");
																							Log.i("code",
																									">>>>code: "
																											+ codes);
																							handler.sendEmptyMessage(4);

																						} else {
																							String errorinfo = msgHeaders
																									.getString("errorInfo");

																							errorCode = errorCode;
																							errorInfo = errorinfo;
																							// A failed server-side cancel returns to the caller
																							// with the server's errorCode and errorInfo.
																							state = "1";
																							handler.sendEmptyMessage(5);
																						}

																					}

																				} catch (JSONException e) {
																					errorInfo = "网络服务异常";
																					errorCode = "-100";
																					handler.sendEmptyMessage(3);
																				}

																			}
																		}.start();
																	}
																})
														.setNegativeButton("取消",
																null)
														.show();
											}
										});

									} else {
										// Any other result code is reported as 10013, with the
										// server's errorInfo appended.
										String errorinfo = msgHeaders
												.getString("errorInfo");

										errorCode = "10013";
										errorInfo = "安全模块下载电子营业执照失败："
												+ errorinfo;
										progressDialog.dismiss();
										state = "1";
										handler.sendEmptyMessage(5);
									}
								}
							} else {
								// The certificate module failed: errorCode is taken from its map,
								// and the matching errorInfo is shown while returning to the
								// caller.
								errorInfo = (String) infoMap.get("errorInfo");
								progressDialog.dismiss();
								state = "1";
								handler.sendEmptyMessage(5);
							}

						} catch (Exception e) {
							e.printStackTrace();
							errorCode = "-100";
							errorInfo = "网络服务异常";
							progressDialog.dismiss();
							state = "1";
							handler.sendEmptyMessage(5);
						}
					}
				}.start();
				break;
			case 5:
				// Sends code and info in a "ResultBundle" extra to the activity named by
				// returnPath. FLAG_ACTIVITY_CLEAR_TOP removes any activities above it if it is
				// already in the task.
				showToast("下载电子营业执照失败，" + errorInfo);
				Intent intent1 = new Intent();
				Bundle extras1 = new Bundle();
				extras1.putString("code", errorCode);
				extras1.putString("info", (errorInfo + BasePath.callPhone));
				intent1.putExtra("ResultBundle", extras1);
				intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent1.setClassName(BearerVerifyDownLicenseActivity.this, returnPath);
				startActivity(intent1);

				break;
			case 6:
				// Reached only after the files were saved and state was set to "0". The server is
				// told about the download, and the success screen opens only if that report
				// succeeds.
				new Thread() {
					public void run() {
						try {
							String reqUrl = BasePath.mobileFuWu
									+ "/mobileFuwu/appLicApply/recordDownInfo.action";

							JSONObject reqJson = new JSONObject();
							JSONObject msgHeader = new JSONObject();
							JSONObject msgContent = new JSONObject();

							msgHeader.put("buss_id", "311");
							msgContent.put("mobileIdentify",
									CommConstant.phone_id);
							msgContent.put("orgCode", companyCode);
							msgContent.put("companyName", companyName);
							msgContent.put("downSuccess", state);
							reqJson.put("message_header", msgHeader);
							reqJson.put("message_content", msgContent);
							String reqJsonStr = reqJson.toString();
							System.out.println("reqJson====>>>" + reqJsonStr);
							String resJsons = Common.httpPost(reqUrl,
									reqJsonStr);


							JSONTokener jsonParser = new JSONTokener(resJsons);
							JSONObject mainJson = (JSONObject) jsonParser
									.nextValue();
							JSONObject msgHeaders = mainJson
									.getJSONObject("message_header");

							JSONObject resContent = mainJson
									.getJSONObject("message_content");

							String transactionID = msgHeaders
									.getString("buss_id");

							if ("311".equals(transactionID)) {
								errorCode = msgHeaders.getString("errorCode");
								if (errorCode.equals("0")) {
									Intent intent1 = new Intent();
									Bundle extras1 = new Bundle();
									extras1.putString("returnPath", returnPath);
									extras1.putString("companyName", companyName);
									extras1.putString("orgCode", companyCode);
									intent1.putExtras(extras1);
									intent1.setClass(
											BearerVerifyDownLicenseActivity.this,
											DownloadLicenseSuccessActivity.class);
									startActivity(intent1);
								} else {
									errorInfo = msgHeaders.getString("errorInfo");
									handler.sendEmptyMessage(5);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							errorCode = "-100";
							errorInfo = "网络服务异常";
							handler.sendEmptyMessage(5);
						}
					}

				}.start();
				break;
			case 7:
				// The notice only moves on when OK is pressed; it then returns to the caller in
				// the same way as case 5.
				new AlertDialog.Builder(BearerVerifyDownLicenseActivity.this)
						.setTitle("注意").setMessage(errorInfo)
						.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								Intent intent1 = new Intent();
								Bundle extras1 = new Bundle();
								extras1.putString("code", errorCode);
								extras1.putString("info", (errorInfo + BasePath.callPhone));
								intent1.putExtra("ResultBundle", extras1);
								intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent1.setClassName(BearerVerifyDownLicenseActivity.this,
										returnPath);
								startActivity(intent1);
							}
						}).show();
				break;
			case 8:
				// Sends the phone number and SMS code for verification. A "0" in the echoed header
				// moves on to issuing the license (case 4).
				new Thread() {
					public void run() {
						try {
							String reqUrl = BasePath.mobileFuWu
									+ "/mobileFuwu/appDownVerify.action";

							JSONObject reqJson = new JSONObject();
							JSONObject msgHeader = new JSONObject();
							JSONObject msgContent = new JSONObject();

							// Uses the same buss_id as the download record in step 6; only a
							// response echoing "311" is handled.
							msgHeader.put("buss_id", "311");

							msgContent.put("phoneNum", phoneNum);
							msgContent.put("verifyCode", verifyCode);
							reqJson.put("message_header", msgHeader);
							reqJson.put("message_content", msgContent);
							String reqJsonStr = reqJson.toString();
							System.out.println("reqJson====>>>" + reqJsonStr);
							String resJsons = Common.httpPost(reqUrl,
									reqJsonStr);


							JSONTokener jsonParser = new JSONTokener(resJsons);
							JSONObject mainJson = (JSONObject) jsonParser
									.nextValue();
							JSONObject msgHeaders = mainJson
									.getJSONObject("message_header");

							String transactionID = msgHeaders
									.getString("buss_id");
							if ("311".equals(transactionID)) {

								errorCode = msgHeaders.getString("errorCode");
								if (errorCode.equals("0")) {
									handler.sendEmptyMessage(4);
								} else {
									// A failed check shows the error dialog, keeping the user on
									// this screen to request a new code.
									errorInfo = "验证失败，"
											+ msgHeaders.getString("errorInfo");
									handler.sendEmptyMessage(3);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							errorCode = "10003";
							errorInfo = "发送短信验证码异常";
							handler.sendEmptyMessage(3);
						}
					}
				}.start();
				break;

			}
		}

	};

	@Override
	protected void onLeftClick() {
		finish();

	}

}
