/*
 * Drives the certificate download screen: it checks the applicant details passed in by the caller
 * and asks the backend whether a certificate already exists. It then reuses that certificate,
 * revokes and replaces it, or issues a new one into the secure module. Each step is a numbered
 * message to the handler field, whose handleMessage runs on the main thread; network and module
 * calls run on new worker threads that set errorCode and errorInfo before posting the next
 * message. A new download usually goes 12 (query), 1 (pick storage), 3 (keys and certificate
 * request), 2 or 4 (issue), 6 (import and report), 7 (success). Failures end in message 10, which
 * keeps the page open and re-enables the apply button, or in message 8, which returns to the
 * activity named by pathReturn with an error bundle.
 */
package com.quavovia.businessmodule.main.downloadcert;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.interfaceImp.impl.IInterfaceImpl;
import com.quavovia.businessmodule.main.downloadcert.entity.User;
import com.quavovia.businessmodule.main.downloadcert.judgeCert.EqualPublicKey;
import com.quavovia.businessmodule.phpkiTerminal.GenReqFunc;
import com.quavovia.businessmodule.safeserver.CertSafeServerPH;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.Common;
import com.quavovia.businessmodule.utils.PostRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 下载证书页面
 */
public class DownloadCertInfoActivity extends BaseTitleActivity {
	/**
	 * Static and not assigned in this class; it is only passed to onGenClick, which does not read
	 * its parameter.
	 */
	private static View currentView;
	/**
	 * Shared progress dialog shown in messages 9 and 12; every dismiss is wrapped in a try block
	 * so that a null or detached dialog does not stop the flow.
	 */
	private ProgressDialog progressDialog = null;
	
	/**
	 * Subject name read from the name view in onGenClick; it is sent as name in the 212 and 203
	 * requests.
	 */
	private String strCN = "";

	/**
	 * ID number read from the ID view in onGenClick; it becomes the request subject OU and is sent
	 * as certSN.
	 */
	private String strOU = "";

	/**
	 * Certificate request text built by onGenClick; message 3 clears it first, so an empty value
	 * afterwards means generation did not finish, and newlines are stripped before it is sent.
	 */
	private String certP10 = "";
	/**
	 * basePubKey and numberPubKey come from issueCert in message 3 and are sent again in the 212
	 * issue request and in both 205 reports.
	 */
	private String basePubKey = "";
	private String numberPubKey = "";

	/**
	 * Signature returned by issueCert, passed with basePubKey to genCertRequest.
	 */
	private String strSignature = "";

	private Button mApplyCert;

	private TextView cn_name = null;

	private TextView ou_idcard = null;

	private TextView tv_phonenum = null;

	/**
	 * Certificate text: certEntity from message 2 or 4, or cer of the existing record in message
	 * 12; message 6 imports it.
	 */
	private String cert;

	/**
	 * errorCode and errorInfo are written by worker threads just before they post 8 or 10, which
	 * display them; message 8 also returns them to the caller.
	 */
	private String errorCode = "";

	private String errorInfo = "";

	private EditText passWordL;

	private String passWord = "";

	private String phoneNum = "";

	private String userName = "";

	private String idCard = "";

	private String areaCode = "";

	/**
	 * Class name of the activity that messages 7 and 8 start with the result bundle.
	 */
	private String pathReturn = BasePath.returnPath;
	/**
	 * Download route: onCreate replaces it with the caller's downloadType or scanDownload, and
	 * initView sets faceVerify when no phone number was passed; message 3 sends faceVerify and
	 * directDownload to message 2 and any other value to message 4.
	 */
	private String downLoadType = "scan";
	private boolean downType = true;

	/**
	 * Token of the certificate already on record, taken from the 206 query; message 9 sends it to
	 * revoke that certificate.
	 */
	private String token = "";

	/**
	 * Status filter for the 206 query; it starts at 3, message 12 switches it to 2 once when
	 * nothing is found, and it stays 2 for later attempts.
	 */
	private String status = "3";
	/**
	 * Storage choice read from the spinner in message 1 and checked again after issuance in
	 * messages 2 and 4; it is static, so its value is kept across instances of this activity.
	 */
	private static String spinnerType = "";

	Map<String, String> mapInfo = new HashMap<String, String>();
	/**
	 * Created with the default constructor while the activity is being built on the main thread,
	 * so the handler is bound to the main looper and every case below runs on the UI thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 picks the storage from the spinner's selected text; a value other than the
			// two handled here posts nothing further.
			case 1:
				// 下载
				// 获取导入方式
				spinnerType = ((Spinner) findViewById(R.id.spinner))
						.getSelectedItem().toString();

				// The sim卡 option shows a notice and ends the attempt; only 安全模块 goes on to key
				// generation (case 3).
				if (spinnerType.equals("sim卡")) {
					showToast("正在开发，尽请期待");
					try {
						progressDialog.dismiss();
					} catch (Exception e) {
					}
					// Re-enables the apply button that the click listener disabled, so the user
					// can choose another option.
					mApplyCert.setClickable(true);
				} else if (spinnerType.equals("安全模块")) {
					handler.sendEmptyMessage(3);
				}
				break;
			case 2:
				// Message 2 issues through the 212 endpoint and is used for faceVerify and
				// directDownload; Common.httpPost returns the reply directly, so the call has to
				// run off the UI thread.
				new Thread() {
					public void run() {
						try {
							// Requires a device id in CommConstant.phone_id; without one the flow
							// stops with code 10000.
							if (CommConstant.phone_id!= null && !CommConstant.phone_id.equals("")) {
								try {
									// Each attempt gets a fresh session token made of a random
									// UUID with its hyphens removed plus a fixed suffix; the same
									// token is sent later in the 205 reports.
									CommConstant.token = UUID.randomUUID()
											.toString().replace("-", "")
											+ "@xingwang@" + "956347";
								} catch (Exception e1) {
									errorCode = "1010000";
									errorInfo = "下载异常";
									handler.sendEmptyMessage(10);
								}
								String path = BasePath.mobileFuWu
										+ "/mobileFuwu/queryCert.action"; // 远程服务器路径
								JSONObject reqJson = new JSONObject();
								JSONObject message_header = new JSONObject();
								JSONObject message_content = new JSONObject();

								// The header carries the permission ID and password from User; the
								// content carries the subject, the request, the contact data, the
								// device id, the token and both public keys.
								message_header.put("buss_id", "212");
								message_header.put("permissionID",
										User.getPermissionID());
								message_header.put("permissionPWD",
										User.getPermissionPWD());
								message_content.put("name", strCN);
								message_content.put("certSN", strOU);
								certP10 = certP10.replace("\n", "");
								Log.i("str", ">>>>>str: " + certP10);
								message_content.put("certP10", certP10);
								message_content.put("phoneNum", phoneNum);
								message_content.put("areaCode", areaCode);
								message_content.put("phoneCode",
										CommConstant.phone_id);
								message_content.put("token", CommConstant.token);
								message_content.put("numberPubKey", numberPubKey);
								message_content.put("basePubKey", basePubKey);

								reqJson.put("message_header", message_header);
								reqJson.put("message_content", message_content);
								String reqJsonN = reqJson.toString();
								Log.i("++++++下载证书输出请求数据", reqJsonN);
								String resJson;
								JSONObject rehJson;
								try {
									// A network failure and a reply that is not a JSON object (the
									// cast then fails) both end in code -100.
									resJson = Common.httpPost(path, reqJsonN);
									JSONTokener jsonParser = new JSONTokener(
											resJson);
									Log.i("下载证书响应数据JSONRET------", resJson);
									rehJson = (JSONObject) jsonParser
											.nextValue();
								} catch (Exception e1) {
									errorCode = "-100";
									errorInfo = "请检查网络状态";
									handler.sendEmptyMessage(10);

									return;
								}
								JSONObject msgHead = rehJson
										.getJSONObject("message_header");
								JSONObject msgContent = rehJson
										.getJSONObject("message_content");
								// Only a reply echoing buss_id 212 is handled; for any other value
								// the thread ends without posting a message.
								if ("212".equals(msgHead.getString("buss_id"))) {
									String errorCode1 = msgHead
											.getString("errorCode");
									errorInfo = msgHead.getString("errorInfo");
									if (errorCode1.equals("0")) {
										cert = msgContent
												.getString("certEntity");
										// Newlines are stripped before the empty check, so a reply
										// made only of line breaks counts as an empty certificate.
										cert = cert.replace("\n", "");
										if (cert == null || cert.equals("")) {
											errorCode = "10017";
											errorInfo = "下载证书为空";
											handler.sendEmptyMessage(10);
											return;
										}
										// The spinner choice is checked again after issuance, and
										// only 安全模块 goes on to the import in message 6.
										if (spinnerType.equals("sim卡")) {
											errorCode = "200021";
											errorInfo = "暂不支持下载到sim卡";
											handler.sendEmptyMessage(10);
										} else if (spinnerType.equals("安全模块")) {
											handler.sendEmptyMessage(6);
										}
									} else if (errorCode1.equals("82010401")) {
										errorCode = "82010401";
										errorInfo = "不允许重复签发";
										handler.sendEmptyMessage(10);
										return;
									} else {
										errorCode = "10006";
										errorInfo = errorCode1;
										handler.sendEmptyMessage(10);
									}
								}
							} else {
								errorCode = "10000";
								errorInfo = "获取硬件设备号失败";
								handler.sendEmptyMessage(10);
							}
						} catch (Exception e) {
							e.printStackTrace();
							errorCode = "40004";
							errorInfo = "连接服务器出错";
							handler.sendEmptyMessage(10);
						}
					};
				}.start();
				break;// 安全组件申请证书
			// Message 3 creates key material in the secure module with the entered PIN and ID
			// number, then builds the certificate request and chooses the issue route.
			case 3:
				new Thread() {
					public void run() {
						try {
							// 应用名
							CertSafeServerPH certSafeServerPH = new CertSafeServerPH();
							// issueCert reports through a map; on errorCode 0 the code reads
							// basePubKey, strSignature and numberPubKey from that map.
							Map<String, String> receiveMap = certSafeServerPH
									.issueCert(DownloadCertInfoActivity.this,
											"safeCoreCert", passWord, idCard);
							errorCode = receiveMap.get("errorCode");
							Log.i("输出errorCode------", strSignature);
							if (errorCode.equals("0")) {
								basePubKey = receiveMap.get("basePubKey");
								strSignature = receiveMap.get("strSignature");
								numberPubKey = receiveMap.get("numberPubKey");
								// Cleared before onGenClick because an early return or a generator
								// error leaves the field untouched, so the empty check below
								// catches both.
								certP10 = "";
								onGenClick(currentView);
								// An empty request stops here without a new message; onGenClick
								// has already dismissed the progress dialog and, after a generator
								// error, posted message 10.
								if (certP10.equals("")) {
									return;
								}
								// Example: a caller that passed no phone number got faceVerify in
								// initView and goes to message 2, while the default scanDownload
								// goes to message 4.
								if (downLoadType.equals("faceVerify")|| downLoadType.equals("directDownload")) {
									handler.sendEmptyMessage(2);
								} else {
									handler.sendEmptyMessage(4);
								}
							} else {
								// These three module codes are treated as a rejected PIN and get a
								// message that names the default PIN; any other failure shows the
								// module's own errorInfo.
								if (errorCode.equals("10010PIN码非法")
										|| errorCode.equals("10010PIN码错误")
										|| errorCode.equals("167776262")) {
									errorInfo = "您输入的Pin码不正确,如果您修改过pin码,请输入您修改之后的pin码,如果您没有修改过pin码,默认pin码为："
											+ "123456";

									handler.sendEmptyMessage(10);

								} else {
									errorInfo = receiveMap.get("errorInfo");
									handler.sendEmptyMessage(10);
								}
								return;
							}

						} catch (Exception e) {
							e.printStackTrace();
							errorCode = "10009";
							errorInfo = "安全模块出错";
							handler.sendEmptyMessage(10);
						}
					};
				}.start();
				break;// 传统下载证书
			// Message 4 issues through the 203 endpoint with PostRequest, whose listener receives
			// the body and the HTTP status; this worker thread only builds the request and starts
			// it.
			case 4:
				downType = false;
				new Thread() {
					public void run() {
						try {
							JSONObject reqJson = new JSONObject();
							JSONObject message_header = new JSONObject();
							JSONObject message_content = new JSONObject();

							// Smaller than the 212 request: it has no permission header, device
							// id, area code or public keys.
							message_header.put("buss_id", "203");
							message_content.put("name", strCN);
							message_content.put("certSN", strOU);
							certP10 = certP10.replace("\n", "");
							message_content.put("certP10", certP10);
							message_content.put("phoneNum", phoneNum);
							message_content.put("token", CommConstant.token);

							reqJson.put("message_header", message_header);
							reqJson.put("message_content", message_content);
							final String reqJsonN = reqJson.toString();
							PostRequest postRequest = new PostRequest();
							postRequest
									.setOnReceiveDataListener(new PostRequest.OnReceiveDataListener() {
										@Override
										public void onReceiveData(String str,
												int statusCode) {

											System.out.println(statusCode
													+ "--获得结果为===>>" + str);
											// Only HTTP 200 is parsed; any other status becomes
											// code 10016, with the status appended to the message.
											if (statusCode == 200) {
												try {
													JSONTokener jsonParser = new JSONTokener(
															str);
													JSONObject rehJson = (JSONObject) jsonParser
															.nextValue();
													JSONObject msgHead = rehJson
															.getJSONObject("message_header");
													JSONObject msgContent = rehJson
															.getJSONObject("message_content");
													if ("203"
															.equals(msgHead
																	.getString("buss_id"))) {
														String errorCode1 = msgHead
																.getString("errorCode");
														Log.i("输出错误代码------",
																errorCode1);
														if (errorCode1
																.equals("0")) {
															cert = msgContent
																	.getString("certEntity");
															cert = cert
																	.replace(
																			"\n",
																			"");
															if (cert == null
																	|| cert.equals("")) {
																errorCode = "10017";
																errorInfo = "下载证书为空";
																handler.sendEmptyMessage(10);
																return;
															}
															if (spinnerType
																	.equals("sim卡")) {
																handler.sendEmptyMessage(5);
															} else if (spinnerType
																	.equals("安全模块")) {
																handler.sendEmptyMessage(6);
															}
														} else if (errorCode1
																.equals("82010401")) {
															errorCode = "82010401";
															errorInfo = "下载失败，请联系统管理员！";
															handler.sendEmptyMessage(10);

															return;

														} else {
															errorCode = "10006";
															errorInfo = errorCode1;
															handler.sendEmptyMessage(10);
														}
													}
												} catch (Exception e) {
													e.printStackTrace();
													errorCode = "10006";
													errorInfo = "下载证书出错";
													handler.sendEmptyMessage(10);

												}
											} else {
												// 与后台连接错误
												errorCode = "10016";
												errorInfo = "下载数字证书失败："
														+ statusCode;
												handler.sendEmptyMessage(10);

											}
										}
									});
							postRequest.iniRequest("/queryCert.action", reqJson);
							postRequest.execute();
						} catch (Exception e) {
							e.printStackTrace();
							errorCode = "10007";
							errorInfo = "下载证书出错";
							handler.sendEmptyMessage(10);
						}
					};
				}.start();
				break;
			// Message 6 writes cert into the secure module under the ID number, then reports the
			// result to the backend with buss_id 205 and downloadCode 0 for success or 1 for
			// failure.
			case 6:
				new Thread() {
					public void run() {
						Map<String, String> map = new CertSafeServerPH()
								.importCert(
										DownloadCertInfoActivity.this,
										"safeCoreCert", idCard, cert);

						// The import's own errorCode and errorInfo are kept, so a failed import
						// shows the module's message in dialog 10.
						errorCode = map.get("errorCode");
						errorInfo = map.get("errorInfo");
						System.out.println("下载证书importCert====>>>"
								+ map.toString());
						String path = BasePath.mobileFuWu
								+ "/mobileFuwu/queryCert.action";
						IInterfaceImpl impI = new IInterfaceImpl();
						if (errorCode.equals("0")) {
							// 下载成功调用后台证书下载成功
							try {
								JSONObject reqJson = new JSONObject();
								JSONObject message_header = new JSONObject();
								JSONObject message_content = new JSONObject();

								message_header.put("buss_id", "205");
								message_content.put("downloadCode", "0");
								message_content.put("token", CommConstant.token);
								message_content.put("basePubKey", basePubKey);
								message_content.put("numberPubKey", numberPubKey);

								reqJson.put("message_header", message_header);
								reqJson.put("message_content", message_content);
								final String reqJsonN = reqJson.toString();
								System.out.println("下载证书发送reqJson1====>>>" + reqJsonN);
								// The success report runs synchronously on this thread and its
								// reply is only logged; only an exception while building or
								// sending it turns the download into error 10009.
								String impInfo = impI.moreVerifyDown(path,
										reqJsonN);
								Log.i("SKF_ImportCertificate", ">>>>SKF_ImportCertificate:"
										+ impInfo);

							} catch (Exception e) {
								e.printStackTrace();
								errorCode = "10009";
								errorInfo = "安全模块导入证书出错";
								handler.sendEmptyMessage(10);
								return;
							}
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									try {
										progressDialog.dismiss();
									} catch (Exception e) {
									}
								}
							});
							// The dismiss runnable and this message go to the same main queue in
							// that order, so the progress dialog closes before the success alert
							// appears.
							handler.sendEmptyMessage(7);
						} else {
							try {
								JSONObject reqJson = new JSONObject();
								JSONObject message_header = new JSONObject();
								JSONObject message_content = new JSONObject();

								message_header.put("buss_id", "205");
								message_content.put("downloadCode", "1");
								message_content.put("token", CommConstant.token);
								message_content.put("basePubKey", basePubKey);
								message_content.put("numberPubKey", numberPubKey);

								reqJson.put("message_header", message_header);
								reqJson.put("message_content", message_content);
								final String reqJsonN = reqJson.toString();
								// 导入失败时通知后台

								String impInfo = impI.moreVerifyDown(path,
										reqJsonN);
								Log.i("SKF_ImportCertificate", ">>>>SKF_ImportCertificate:"
										+ impInfo);

								// The reply to the failure report is not checked; dialog 10 shows
								// the import error kept above.
								handler.sendEmptyMessage(10);
							} catch (Exception e) {
								e.printStackTrace();
								errorCode = "10010";
								errorInfo = "安全模块导入证书出错,";
								handler.sendEmptyMessage(10);
							}
						}
					};
				}.start();
				break;// 弹出框返回申请页面
			case 7:
				// The success dialog cannot be cancelled, so its button is the only way on, and it
				// returns to the caller.
				new AlertDialog.Builder(DownloadCertInfoActivity.this)
						.setTitle("下载成功").setCancelable(false)
						.setMessage("成功下载数字证书，初始PIN码：" +"123456")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Log.i("case 7:", ">>>>case 7: " + pathReturn);
								JSONObject jsonResult = new JSONObject();
								try {
									jsonResult.put("name", userName);
									jsonResult.put("idCard", idCard);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// The ResultBundle extra holds code 0, a message, and a JSON
								// string with name and idCard.
								Intent intent = new Intent();
								Bundle bun = new Bundle();
								bun.putString("code", "0");
								bun.putString("info", "数字证书下载成功");
								bun.putString("content", jsonResult.toString());
								intent.putExtra("ResultBundle", bun);
								intent.setClassName(
												DownloadCertInfoActivity.this,
												pathReturn);
								// CLEAR_TOP brings an existing instance of the target to the front
								// and removes the activities above it; finish() also ends this
								// one.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								DownloadCertInfoActivity.this.finish();

							}
						}).show();

				break;// 失败弹出框
			// Message 8 handles invalid caller data found in message 12: it shows the error and
			// then returns errorCode and errorInfo to pathReturn instead of staying on this page.
			case 8:
				new AlertDialog.Builder(DownloadCertInfoActivity.this)
						.setTitle("下载失败")
						.setCancelable(false)
						.setMessage(
								"错误代码：" + errorCode + "\n" + errorInfo
										+ BasePath.callPhone)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent();
								Bundle bun = new Bundle();
								bun.putString("code", errorCode);
								bun.putString("info", errorInfo
										+ BasePath.callPhone);
								intent.putExtra("ResultBundle", bun);

								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.setClassName(
										DownloadCertInfoActivity.this
												.getApplication(), pathReturn);
								startActivity(intent);
								DownloadCertInfoActivity.this.finish();
							}
						}).show();

				break;// 注销证书

			// Message 9 revokes the certificate found in message 12 through buss_id 211 and the
			// stored token, removes it from the secure module, then restarts the download at
			// message 1.
			case 9:
				progressDialog = ProgressDialog.show(DownloadCertInfoActivity.this, "请稍等...",
						"正在注销当前数字证书...", true);
				new Thread() {
					public void run() {
						try {
							String path = BasePath.mobileFuWu
									+ "/mobileFuwu/queryCert.action";

							JSONObject reqJson = new JSONObject();
							JSONObject message_header = new JSONObject();
							JSONObject message_content = new JSONObject();

							message_header.put("buss_id", "211");

							message_content.put("token", token);
							reqJson.put("message_header", message_header);
							reqJson.put("message_content", message_content);
							String reqJsonN = reqJson.toString();
							System.out.println("获取reqJson====>>>" + reqJsonN);
							String resJson;
							JSONObject rehJson;
							try {
								resJson = Common.httpPost(path, reqJsonN);
								JSONTokener jsonParser = new JSONTokener(resJson);
								rehJson = (JSONObject) jsonParser.nextValue();
							} catch (Exception e) {
								errorCode = "-100";
								errorInfo = "请检查网络状态";
								handler.sendEmptyMessage(10);
								return;
							}
							Log.i("resJson", ">>>>resJson: " + resJson);
							JSONObject msgHead = rehJson
									.getJSONObject("message_header");
							if (msgHead.getString("buss_id").equals("211")) {
								errorCode = msgHead.getString("errorCode");
								if (errorCode.equals("0")) {
									// 注销成功后删除证书
									try {
										// Swaps the revoke progress dialog for a download one on
										// the UI thread; the later steps dismiss this new dialog.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												try {
													progressDialog.dismiss();
													progressDialog = ProgressDialog
															.show(DownloadCertInfoActivity.this,
																	"请稍等...",
																	"正在下载数字证书...",
																	true);
												} catch (Exception e) {

												}
											}
										});
										// 销毁证书
										CertSafeServerPH certSafeServerPH = new CertSafeServerPH();
										// Only an exception from cancelCert stops the flow here,
										// with code 100011.
										certSafeServerPH.cancelCert(
												DownloadCertInfoActivity.this,
												"safeCoreCert", idCard);
										handler.sendEmptyMessage(1);
									} catch (Exception e) {
										errorCode = "100011";
										errorInfo = "注销证书错误";
										handler.sendEmptyMessage(10);
									}
								} else {
									Log.i("errorCode",
											">>>>errorCode: " + errorCode);
									errorInfo = msgHead.getString("errorInfo");
									handler.sendEmptyMessage(10);
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
							errorCode = "100011";
							errorInfo = "注销证书错误";
							handler.sendEmptyMessage(10);
						}
					};
				}.start();
				break;// 出错弹出框

			// Message 10 is the error stop that keeps this page open: it closes any progress
			// dialog, and once the user confirms it re-enables the apply button for another
			// attempt.
			case 10:

				try {
					progressDialog.dismiss();

				} catch (Exception e) {
				}

				new AlertDialog.Builder(DownloadCertInfoActivity.this)
						.setTitle("证书下载").setCancelable(false)
						.setMessage("下载失败，错误代码："+ errorCode + "\n错误信息："+ errorInfo + BasePath.callPhone)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mApplyCert.setClickable(true);
							}
						}).show();

				break;

			// Message 11 asks before revoking: a certificate exists for this ID, but the
			// public-key check in message 12 did not return 0.
			case 11:
				new AlertDialog.Builder(DownloadCertInfoActivity.this)
						.setTitle("证书下载")
						.setCancelable(false)
						.setMessage(
								"由于您更换了设备或者卸载了软件，需要先注销原设备上的数字证书后，才能下载新数字证书到此设备。是否注销并下载数字证书？")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mApplyCert.setClickable(true);

							}
						})
						.setPositiveButton("注销并下载", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								handler.sendEmptyMessage(9);
							}

						}).show();

				break;

			// Message 12 is the entry point from the apply button: it validates the caller's data,
			// then queries existing certificates for this ID and status with buss_id 206.
			case 12:
				if (userName != null && !userName.equals("")) {
					// Only the length is checked: 15 or 18 characters pass, so a 17-character
					// value is rejected with code 1002.
					if (idCard == null
							|| idCard.equals("")
							|| !((idCard.length() == 15) || (idCard.length() == 18))) {
						errorCode = "1002";
						errorInfo = "身份证号码有误";
						handler.sendEmptyMessage(8);
						return;
					}
					if (areaCode == null || areaCode.equals("")) {
						errorCode = "1003";
						errorInfo = "区域代码为空";
						handler.sendEmptyMessage(8);
						return;
					}
					// The phone number must have exactly 11 characters; area code and phone errors
					// share code 1003.
					if (phoneNum == null || phoneNum.equals("")
							|| !(phoneNum.length() == 11)) {
						errorCode = "1003";
						errorInfo = "电话号码有误";
						handler.sendEmptyMessage(8);
						return;
					}
					progressDialog = ProgressDialog.show(DownloadCertInfoActivity.this, "请稍等...",
							"下载数字证书中...", true);
					// 先查询再下载
					new Thread() {
						public void run() {
							try {
								String path = BasePath.mobileFuWu
										+ "/mobileFuwu/queryCert.action";
								JSONObject reqJson = new JSONObject();
								JSONObject message_header = new JSONObject();
								JSONObject message_content = new JSONObject();

								message_header.put("buss_id", "206");
								message_content.put("idcard", idCard);
								message_content.put("status", status);
								reqJson.put("message_header", message_header);
								reqJson.put("message_content", message_content);
								String reqJsonN = reqJson.toString();
								Log.i("数据", ">>>>resJson: " + BasePath.mobileFuWu);
								Log.i("数据", ">>>>resJson: " + reqJsonN);
								String resJson;
								JSONObject rehJson;
								try {
									resJson = Common.httpPost(path, reqJsonN);
									JSONTokener jsonParser = new JSONTokener(
											resJson);
									rehJson = (JSONObject) jsonParser
											.nextValue();
								} catch (Exception e) {

									e.getStackTrace();
									System.out.println("连接后台报错了==================================="
											+ path);
									errorCode = "-100";
									errorInfo = "请检查网络状态，请把您wifi和4g网络切换进行重新操作";
									handler.sendEmptyMessage(10);
									return;
								}
								Log.i("path", ">>>>resJson: " + path);
								Log.i("获取查询证书返回resJson", ">>>>resJson: "
										+ rehJson);
								JSONObject msgHead = rehJson
										.getJSONObject("message_header");
								JSONObject msgContent = rehJson
										.getJSONObject("message_content");
								// A nonzero errorCode shows the server's errorInfo in dialog 10.
								errorCode = msgHead.getString("errorCode");
								if (errorCode.equals("0")) {
									String size = msgContent.getString("size");
									// size is parsed as a number: 2 or more records stop with
									// 10000011, exactly 1 is checked against the module, and 0
									// falls to the else branch; a non-numeric size throws and ends
									// in 10101.
									if (Integer.parseInt(size) > 1) {
										errorCode = "10000011";
										errorInfo = "请联系管理员";
										handler.sendEmptyMessage(10);
										return;

									}
									if (size.equals("1")) {
										JSONArray jArray = msgContent
												.getJSONArray("cerList");
										// Each cerList entry is itself a JSON string, so it is
										// parsed a second time to reach token and cer.
										JSONTokener jsonParser = new JSONTokener(
												jArray.getString(0));
										JSONObject jObject = (JSONObject) jsonParser
												.nextValue();
										token = jObject.getString("token");
										Log.d("----------status-----", status);
										// Statuses 2 and 3 run the same check: EqualPublicKey
										// compares the stored certificate with the secure module,
										// and on result 0 the certificate is imported directly
										// through message 6.
										if (status.equals("2")) {
											cert = jObject.getString("cer");
											Map<String, String> map = new HashMap<String, String>();
											map.put("cert", cert);
											map.put("appName", "safeCoreCert");
											map.put("idCard", idCard);
											map.put("password", passWord);
											Map<String, String> mapRes = EqualPublicKey
													.getReuslt(map, DownloadCertInfoActivity.this);
											String resultCode = mapRes.get("errorCode");
											String resultInfo = mapRes.get("errorInfo");
											Log.d("--------mapRes----",
													mapRes.get("errorCode"));
											if (resultCode.equals("0")) {
												// The record's token replaces the session token, so
												// message 6 sends its 205 report with it.
												CommConstant.token = token;
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														try {
															progressDialog
																	.dismiss();
														} catch (Exception e) {

														}
													}
												});
												handler.sendEmptyMessage(6);
												return;
											}
										}
										else if (status.equals("3")) {
											cert = jObject.getString("cer");
											Map<String, String> map = new HashMap<String, String>();
											map.put("cert", cert);
											map.put("appName", "safeCoreCert");
											map.put("password", passWord);
											map.put("idCard", idCard);
											Map<String, String> mapRes = EqualPublicKey
													.getReuslt(map, DownloadCertInfoActivity.this);
											String resultCode = mapRes.get("errorCode");
											String resultInfo = mapRes.get("errorInfo");
											Log.d("-------对比公钥结果mapRes----",
													mapRes.get("errorCode"));
											if (resultCode.equals("0")) {
												CommConstant.token = token;
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														try {
															progressDialog
																	.dismiss();
														} catch (Exception e) {

														}
													}
												});
												handler.sendEmptyMessage(6);
												return;
											}
										}
										// Reached when the status is neither 2 nor 3 or when the
										// key check fails; message 11 then asks the user whether
										// to revoke.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												try {
													progressDialog.dismiss();
												} catch (Exception e) {

												}
											}
										});
										handler.sendEmptyMessage(11);

									} else {
										// Worked case: the first query with status 3 finds
										// nothing, so status becomes 2 and message 12 runs again;
										// if that query also returns size 0, the download starts
										// at message 1.
										if (status.equals("3")) {
											status = "2";
											Log.d("----------status数据-----",
													status);
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													try {
														progressDialog
																.dismiss();
													} catch (Exception e) {

													}
												}
											});
											// Running message 12 again repeats the validation and
											// opens a new progress dialog, so the current dialog
											// is dismissed first.
											handler.sendEmptyMessage(12);

										} else {
											handler.sendEmptyMessage(1);
										}
									}

								} else {
									errorInfo = msgHead.getString("errorInfo");
									handler.sendEmptyMessage(10);
								}
							} catch (Exception e) {
								e.printStackTrace();
								errorCode = "10101";
								errorInfo = "下载证书异常";
								handler.sendEmptyMessage(10);
							}
						};
					}.start();
				} else {
					errorInfo = "用户姓名为空";
					errorCode = "1001";
					handler.sendEmptyMessage(8);
				}
				break;
			}

		}
	};
	/**
	 * Reads the applicant from the extra named bundle; if the bundle is missing, the access throws
	 * inside the try and is reported as code 2001 through message 10, which is handled after
	 * onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ph_activity_initial);
		setRightBtnGone();
		setTitleText("下载证书", true);
		setLeftBtnDisplay(R.drawable.ph_selector_back);
		setLeftText("返回");
		Log.i("phone_id", "DownloadCertInfoActivity: " + CommConstant.phone_id);
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		try {
			userName = bundle.getString("userName");
			idCard = bundle.getString("idCard");
			areaCode = bundle.getString("areaCode");
			phoneNum = bundle.getString("phoneNum");
			downLoadType = bundle.getString("downloadType");
			// A caller that gives no downloadType gets scanDownload, which message 3 routes to the
			// 203 issue.
			if (downLoadType == null) {
				downLoadType = "scanDownload";
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorInfo = "下载失败";
			errorCode = "2001";
			handler.sendEmptyMessage(10);
		}
		initView();
		// Spinner options come from the download_spinner array; message 1 compares the selected
		// text literally with sim卡 and 安全模块.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.download_spinner,
				android.R.layout.simple_spinner_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = (Spinner) findViewById(R.id.spinner);
		spinner.setAdapter(adapter);


	}

	// 尝试用默认PIN码修改PIN码，成功时隐藏密码输入框
	private void isChange() {
		passWordL = (EditText) findViewById(R.id.et_password);
		// Runs on a worker thread and touches views only through runOnUiThread; code 100603 is
		// accepted like 0, and on any other code the field is cleared so the user must enter the
		// PIN.
		new Thread() {
			public void run() {
				// 应用名
				Map<String, String> map = new CertSafeServerPH()
						.chanegPin(DownloadCertInfoActivity.this,"safeCoreCert","123456","123456");
				String errorCode = map.get("errorCode");
				Log.d("没有应用报错",errorCode);
				if (errorCode.equals("0") || errorCode.equals("100603")) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							LinearLayout ll_pwd = (LinearLayout) findViewById(R.id.ll_password);
							passWordL.setText("123456");
							ll_pwd.setVisibility(View.GONE);
						}
					});
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							passWordL.setText("");
						}
					});
				}
			};
		}.start();
	};

	private void initView() {
		// passWordL is assigned inside isChange, so isChange must run before the click listener
		// below can read it.
		isChange();
		cn_name = (TextView) this.findViewById(R.id.cn_name);
		cn_name.setText(userName);
		ou_idcard = (TextView) this.findViewById(R.id.ou_idcard);
		ou_idcard.setText(idCard);
		tv_phonenum = (TextView) this.findViewById(R.id.tv_phonenum);
		final EditText et_phonenum = (EditText) this
				.findViewById(R.id.et_phonenum);
		// A phone number from the caller is shown read-only; otherwise the user types one in and
		// the route becomes faceVerify, which message 3 sends to the 212 issue.
		if (phoneNum != null && !phoneNum.equals("")) {
			et_phonenum.setVisibility(View.GONE);
			tv_phonenum.setVisibility(View.VISIBLE);
			tv_phonenum.setText(phoneNum);
		} else { // 人脸识别来下载，就要判断是否手机号为空
			// 下载方式区分是扫码还是人脸识别

			// 为空
			downLoadType = "faceVerify";
			et_phonenum.setVisibility(View.VISIBLE);
			tv_phonenum.setVisibility(View.GONE);
		}
		mApplyCert = (Button) findViewById(R.id.applyCert);
		mApplyCert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The PIN is read at click time, so whatever isChange filled in or the user typed
				// is what messages 3 and 12 use.
				passWord = passWordL.getText().toString().trim();
				if (phoneNum == null || phoneNum.equals("")) {
					// 为空
					phoneNum = et_phonenum.getText().toString().trim();
					if (phoneNum == null || phoneNum.equals("")) {
						showToast("请输入手机号");
						return;
					}
				}
				// The button stays unclickable until message 10, the sim卡 notice or the revoke
				// prompt's cancel re-enables it, so repeated taps do not start a second download.
				mApplyCert.setClickable(false);

				handler.sendEmptyMessage(12);
			}
		});
	}

	/**
	 * Builds the certificate request from the on-screen subject and from the public key and
	 * signature that issueCert returned; it runs on the message 3 worker thread and signals
	 * success only by setting certP10.
	 */
	public void onGenClick(View v) throws Exception {

		strCN = cn_name.getText().toString().trim();
		if (strCN.equals("")) {
			Toast.makeText(this, "用户姓名不能为空", Toast.LENGTH_LONG).show();
			progressDialog.dismiss();
			return;
		}

		strOU = ou_idcard.getText().toString().trim();
		if (strOU.equals("")) {
			Toast.makeText(this, "身份证号码不能为空", Toast.LENGTH_LONG).show();
			progressDialog.dismiss();
			return;
		}

		// strO, strL, strT and strE are fixed strings passed to genCertRequest; only CN and OU
		// depend on the user.
		String strO = "上海市";
		String strL = "上海市";
		String strT = "模拟测试中心";
		String strE = "123@com.cn";

		GenReqFunc genReqFun = new GenReqFunc();

		try {
			certP10 = genReqFun.genCertRequest(basePubKey, strSignature, strCN,
					strO, strL, strT, strOU, strE);
		} catch (Exception e) {
			e.printStackTrace();

			// On failure certP10 stays empty, so message 3 stops once this method returns, and
			// message 10 shows code 10012.
			errorCode = "10012";
			errorInfo = "申请证书请求出错";
			progressDialog.dismiss();
			handler.sendEmptyMessage(10);
		}
	}

	/**
	 * The back button closes this page without sending a result bundle to the caller.
	 */
	@Override
	protected void onLeftClick() {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
