/*
 * Downloads a business licence for the device type picked in a spinner, using details handed over
 * in the launching Intent. onCreate copies those extras into static fields and shows them, and the
 * confirm button then drives a chain of Handler messages: 10 asks the server to send an SMS code,
 * 8 prompts for it, 11 verifies it, 1 checks the device type, 3 gets a public key from
 * CertSafeServerPH and then requests and saves the licence, and 4 records the download. Each
 * network step runs on its own Thread and moves on only by posting the next message, so dialogs
 * and navigation happen on the main thread. Failures set errorCode and errorInfo and post 5 or 9,
 * whose dialogs read those fields. Cancelling and the error path both return to the activity named
 * by returnPath with a ResultBundle holding a code and info.
 */
package com.quavovia.businessmodule.main.downloadlicense;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.safeserver.CertSafeServerPH;
import com.quavovia.businessmodule.utils.Base64Code;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.Common;
import com.quavovia.businessmodule.utils.FileHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DownloadLicenseInfoActivity extends BaseTitleActivity {
	/**
	 * Set to the activity in onCreate and handed to FileHelper when the worker thread of message 3
	 * writes the licence files.
	 */
	Context con = null;
	/**
	 * Shown by messages 3 and 10, and dismissed from their worker threads before those threads
	 * post the next message or an error.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * errorCode and errorInfo are written by worker threads and read later on the main thread,
	 * when message 5 or 9 builds its dialog and message 5 builds the ResultBundle. A server header
	 * errorCode of "0" means success.
	 */
	private String errorCode = "";
	private String errorInfo = "";
	/**
	 * PIN typed by the user; it is read when the button is clicked and passed to issueCert in
	 * message 3.
	 */
	private String password = "";
	/**
	 * Copied from phone on each click, then sent as the number in the SMS requests and the licence
	 * request.
	 */
	private String phoneNum = "";
	/**
	 * Set to "0" once the licence files are saved and to "1" after a failure; message 4 sends it
	 * to the server as downSuccess.
	 */
	private String state="";
	/**
	 * Fully qualified class name taken from the caller's extras. The cancel and error-confirm
	 * paths start that class with FLAG_ACTIVITY_CLEAR_TOP, and the success screen receives it in
	 * its bundle.
	 */
	private static String returnPath = "";
	/**
	 * The public static fields below hold the caller's QR data for the current download. onCreate
	 * overwrites them each time this screen is created, and the worker threads read them while
	 * building requests.
	 */
	public static String bussType = "";// 业务类型
	public static String qrType = "";// 二维码类型
	public static String name = "";// 公司名称
	public static String id_2 = "";// 机构代码
	public static String time = "";// 申请时间
	public static String spinnerType = "";// 设备类型
	public static String att910 = "";
	public static String mac = "";
	public static String phone = "";// 企业手机号码
	public static String companyType="";//企业类型
	public static String pubKey = "";
	/**
	 * Six-character SMS code accepted by the dialog of message 8 and sent to the server by message
	 * 11.
	 */
	private String verifyCode = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		con = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ph_smq_zz_download);
		setRightBtnGone();//表示右边按钮不可见
		setTitleText("下载执照", true);
		setLeftBtnDisplay(R.drawable.ph_selector_back);//左上角返回按钮可见
		setLeftText("返回");
		
		
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			String[] mpermission={
					Manifest.permission.WRITE_EXTERNAL_STORAGE
			};
			// The array holds one permission, so the loop requests at most once; with more
			// entries, each missing one would re-request the whole array.
			for(int i=0;i<mpermission.length;i++){
				if(this.checkSelfPermission(mpermission[i])!= PackageManager.PERMISSION_GRANTED){
					this.requestPermissions(mpermission,101);
				}
			}
		}
		
		// Message 1 compares the selected label text, so the strings in R.array.download_spinner
		// must match "sim卡" and "安全模块" exactly.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.download_spinner,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = (Spinner) findViewById(R.id.spinner);
		spinner.setAdapter(adapter);

		// 获取二维码信息
		Bundle rbundle = getIntent().getExtras();
		// The caller must supply extras that include qr_bussType, qr_qrType and phone, because
		// equals is called on those values below.
		id_2 = rbundle.getString("qr_id");
		name = rbundle.getString("qr_name");
		bussType = rbundle.getString("qr_bussType");
		qrType = rbundle.getString("qr_qrType");
		time = rbundle.getString("qr_time");
		att910 = rbundle.getString("att910");
		mac = rbundle.getString("mac");
		phone = rbundle.getString("phone");
		returnPath = rbundle.getString("returnPath");
		
		companyType = rbundle.getString("companyType");
		
		TextView tvId = (TextView) findViewById(R.id.tv_id);
		TextView tvName = (TextView) findViewById(R.id.tv_name);
		TextView tvbussType = (TextView) findViewById(R.id.tv_bussType);
		TextView tvqrType = (TextView) findViewById(R.id.tv_qrType);
		TextView tvtime = (TextView) findViewById(R.id.tv_time);
		TextView tvqrTypeTitle = (TextView) findViewById(R.id.tv_qrTypeTitle);
		TextView tvtimeTitle = (TextView) findViewById(R.id.h_time);
		
		final EditText et_phonenum = (EditText) findViewById(R.id.et_phonenum);
		final EditText et_password = (EditText) findViewById(R.id.et_password);

		// bussType codes map to display labels. "10" and "20" share one label, and any other code
		// leaves the layout's default text.
		if (bussType.equals("A1001")) {
			tvbussType.setText("持照人柜台业务办理");
		} else if (bussType.equals("B1001")) {
			tvbussType.setText("办事人柜台业务办理");
		} else if (bussType.equals("10") || bussType.equals("20")) {
			tvbussType.setText("用户执照下载");
		}

		// "noqrcode" marks details that arrived without a scanned code. The titles are relabelled
		// and the phone number is shown in the type slot, and the same value later makes message 3
		// leave attribute910 empty.
		if (qrType.equals("noqrcode")) {
			tvtimeTitle.setText("下载时间");
			tvqrTypeTitle.setText("手机号码");
			tvqrType.setText(phone);
		} else if (qrType.equals("A1001")) {
			tvqrType.setText("持照人二维码");
		} else if (qrType.equals("B1001")) {
			tvqrType.setText("办事人二维码");
		} else if (qrType.equals("1")) {
			tvqrType.setText("执照下载二维码");
		}

		tvId.setText(id_2);
		tvName.setText(name);
		tvtime.setText(time);
		Button button = (Button) findViewById(R.id.simbutton1);
		// Checks run in order: company phone from the extras, then PIN. Only qrType "1" goes
		// through SMS verification (message 10); every other type jumps straight to the
		// device-type check (message 1).
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
					phoneNum = phone;
					// phone is not trimmed, so only an exactly empty string is rejected here,
					// while the PIN is trimmed before its check.
					if (phoneNum.equals("") || phoneNum.equals(null)) {
						showToast("该企业手机号码为空");
					} else {
						password = et_password.getText().toString().trim();
						if (password.equals("") || password.equals(null)) {
							showToast("请设置PIN码不能为空");
						} else {
							if (qrType.equals("1")) {
								// 发送短信验证码
								handler.sendEmptyMessage(10);
							} else {
								// 直接进入下载流程
								handler.sendEmptyMessage(1);
							}
					}
				}
			}
		});
		

	}
	
	@Override
	protected void onLeftClick() {
		
		// Cancelling sends result code 10001 with a cancel message to the returnPath activity and
		// closes this screen.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("code", "10001");
		bundle.putString("info", "取消下载电子营业执照");
		intent.putExtra("ResultBundle", bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// setClassName with the application context resolves returnPath inside this app's package,
		// so it must name a class of this app.
		intent.setClassName(this.getApplication(),
				returnPath);// 返回上一界面类型：String
		// 启动一个新的Activity
		this.startActivity(intent);
		
		finish();
	}

	
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * handleMessage runs on the main looper. Worker threads post here to get back to the UI thread
	 * for dialogs and navigation.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Entered directly from the button or after SMS verification (message 11). The spinner
			// label is read at this moment, and a label matching neither branch does nothing.
			case 1:// 按所选设备类型处理下载
				spinnerType = ((Spinner) findViewById(R.id.spinner))
				.getSelectedItem().toString();
				
				if (spinnerType.equals("sim卡")) {
					
					showToast("正在开发，尽情期待");
					
				} else if(spinnerType.equals("安全模块")) {
					
					handler.sendEmptyMessage(3);
				}
				break;
			case 3: // 下载电子营业执照

				// Indeterminate progress dialog kept open across issueCert and the licence
				// request; the paths below that post 4 or 5 dismiss it first, and the "01" path
				// dismisses it before asking to download again.
				progressDialog = ProgressDialog.show(
						DownloadLicenseInfoActivity.this, "请稍等...",
						"电子营业执照下载中...", true);
				new Thread() {
					@Override
					public void run() {
						try {
							// issueCert gets the PIN and organisation code and returns a map. Only
							// when its errorCode is "0" does the code go on to read basePubKey;
							// any other code is shown through message 5 with the map's errorInfo.
							CertSafeServerPH certServer = new CertSafeServerPH();
							Map<String, String> certInfo = certServer.issueCert(
									DownloadLicenseInfoActivity.this, "safeLicense",
									password, id_2);
							errorCode = certInfo.get("errorCode");
							if (!errorCode.equals("0")) {
								errorInfo = certInfo.get("errorInfo");
								progressDialog.dismiss();
								handler.sendEmptyMessage(5);
								return;
							}
							
							// This local shadows the static pubKey field. The issued key goes into
							// both attribute604 of the XML and the publicKey field of the request.
							String pubKey = certInfo.get("basePubKey");
							
							// 安全模块下载电子营业执照
							boolean isHuanfu = qrType.equals("noqrcode") ? true : false;
							String attribute910 = isHuanfu ?
									 "<?xml version='1.0' encoding='UTF-8'?>" +
									 "<licence>" +
									 "<attribute13>" + id_2 +   "</attribute13>" +
									 "<attribute18>" + name + "</attribute18>" +
									 "<attribute910></attribute910>" +
									 "<attribute911>" + bussType + "</attribute911>" +
									 "<attribute912>" + phone + "</attribute912>" +
									 "<attribute604>" + pubKey + "</attribute604>" +
									 "<attribute605></attribute605></licence>"
									 :
										 "<?xml version='1.0' encoding='UTF-8'?>" +
										 "<licence>" +
										 "<attribute13>" + id_2 +   "</attribute13>" +
										 "<attribute18>" + name + "</attribute18>" +
										 "<attribute910>" + att910 + "</attribute910>" +
										 "<attribute911>" + bussType + "</attribute911>" +
										 "<attribute912>" + phone + "</attribute912>" +
										 "<attribute604>" + pubKey + "</attribute604>" +
										 "<attribute605></attribute605></licence>";
							
							// 向服务端发送下载营业执照请求并保存
							try {
								JSONObject reqBody = new JSONObject();
								JSONObject req_header = new JSONObject();
								JSONObject req_content = new JSONObject();
								// Request envelope used by every call in this class:
								// message_header carries buss_id, and the reply must echo the same
								// buss_id before its errorCode is read; message_content carries
								// the business fields.
								req_header.put("buss_id", "101");
								req_content.put("mobileIdentify",
										CommConstant.phone_id);
								req_content.put("orgCode", id_2);
								req_content.put("companyName", name);
								req_content.put("companyType", companyType);
								req_content.put("publicKey", pubKey);
								req_content.put("reqXML", attribute910);
								req_content.put("telephone", phoneNum);
								reqBody.put("message_header", req_header);
								reqBody.put("message_content", req_content);
								String reqJson = reqBody.toString();
								String path = BasePath.mobileFuWu
										+ "/mobileFuwu/appLicApply/licenceApply.action";
								System.out.println("请求参数----" + reqJson);
								String result = Common
										.httpPost(path, reqJson);
								// The reply is parsed as a JSON object. A reply that is not an
								// object, or that lacks message_header or message_content, throws
								// and lands in the catch below with code 10013.
								JSONObject resBody = (JSONObject) new JSONTokener(
										result).nextValue();
								JSONObject res_header = resBody
										.getJSONObject("message_header");
								JSONObject res_content = resBody
										.getJSONObject("message_content");

								String resId = res_header.getString("buss_id");
								System.out
										.println("获取电子营业执照成功----" + result);
								System.out.println("path----" + path);
								if ("101".equals(resId)) {
									String errorcode = res_header
											.getString("errorCode");
									// On errorCode "0", licenceEntity is written to license.txt,
									// PDFentity is Base64-decoded and written as licence.png, then
									// state becomes "0" and message 4 records the download.
									if (errorcode.equals("0")) {
										System.out
												.println("获取电子营业执照成功");
										String licenceEntity = res_content
												.getString("licenceEntity");
										String PDFentity = res_content
												.getString("PDFentity");

										FileHelper fh = new FileHelper(con);
										// 保存文件
										fh.writeSDFile(licenceEntity,
												"license.txt"); // xml文件
										InputStream pdffis = null;
										// A decode failure returns before the image is written,
										// but license.txt has already been saved by this point.
										try {
											pdffis = Common
													.byte2Input(Base64Code
															.Decoder(PDFentity));


										} catch (IOException e) {
											e.printStackTrace();


											errorCode = "10015";


											errorInfo = "安全模块下载电子营业执照失败:" + e.getMessage();


											progressDialog.dismiss();
											state = "1";
											handler.sendEmptyMessage(5);


											return;


										}
										fh.writeSDImg(pdffis, "licence.png"); // 执照图片
										progressDialog.dismiss();
										state = "0";
										handler.sendEmptyMessage(4);
									} else {
										// "01" leads to a confirmation dialog, built through
										// runOnUiThread because this is a worker thread.
										// Confirming posts cancleLicence with buss_id 209 on a new
										// thread and, on code "0", re-enters message 3, which
										// calls issueCert and the licence request again from the
										// start.
										if(errorcode.equals("01")){
											progressDialog.dismiss();

											DownloadLicenseInfoActivity.this.runOnUiThread(new Runnable(){

												@Override
												public void run() {
													
												     new AlertDialog.Builder(DownloadLicenseInfoActivity.this)
												     .setTitle("确认")
													 .setMessage("此公司营业执照已被其他设备下载。重新下载此公司营业执照时，通过其他设备下载的此公司的营业执照将失效，是否重新下载？")											    
												     .setPositiveButton("确定", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															new Thread(){
																public void run() {
																	try {
																		String path = BasePath.mobileFuWu
																				+ "/mobileFuwu/appLicApply/cancleLicence.action";
																		JSONObject reqBody = new JSONObject();
																		JSONObject req_header = new JSONObject();
																		JSONObject req_content = new JSONObject();
																		req_header.put("buss_id", "209");
																		req_content.put("mobileIdentify",
																				CommConstant.phone_id);
																		req_content.put("companyName", name);
																		req_content.put("orgCode", id_2);
																		reqBody.put("message_header", req_header);
																		reqBody.put("message_content", req_content);
																		String reqJson = reqBody.toString();
																		System.out.println("===reqJson====>>>"
																				+ reqJson);
																		String resJson = Common.httpPost(path,
																				reqJson);
																		Log.i("resJson", ">>>>resJson: " + resJson);
																		JSONObject resBody = (JSONObject) new JSONTokener(
																				resJson).nextValue();
																		JSONObject res_header = resBody
																				.getJSONObject("message_header");
																		String _buss_id = res_header
																				.getString("buss_id");
																		if (_buss_id.equals("209")) {
																			errorCode = res_header
																					.getString("errorCode");
																			if (errorCode.equals("0")) {
																				handler.sendEmptyMessage(3);
																			} else {
																				errorInfo = res_header
																						.getString("errorInfo");
																				errorCode = errorCode;
																				errorInfo = errorInfo;
																				state = "1";
																				handler.sendEmptyMessage(5);
																			}
																		}
																	} catch (JSONException e) {	
																		// A JSON failure in the cancel request is reported
																		// through message 5 as 10013 with state "1".
																		errorCode = "10013";
																		errorInfo = "安全模块下载电子营业执照异常";
																		state = "1";
																		handler.sendEmptyMessage(5);
																	}
																}
															}.start();
														}
													})
													.setNegativeButton("取消", null)
													.show();
												}
											});


										} else {
											 // Any other server code is reported as 10013, with
											 // the server's errorInfo appended after a fixed
											 // prefix.
											 errorCode = "10013";

											 errorInfo = res_header.getString("errorInfo");

											 errorInfo = "下载电子营业执照失败：" + errorInfo;
												progressDialog.dismiss();
												state = "1";
												handler.sendEmptyMessage(5);
										}


									}
								}
							} catch (Exception e) {
								errorCode = "10013";

								errorInfo = "安全模块下载电子营业执照异常";


								progressDialog.dismiss();
								state = "1";
								handler.sendEmptyMessage(5);
							}
							
						} catch (Exception e) {
							// Catches anything thrown by issueCert or while reading its result
							// map, and reports it as 10013 through message 5.
							errorCode = "10013";

							errorInfo = "安全模块下载电子营业执照异常";


							progressDialog.dismiss();
							state = "1";
							handler.sendEmptyMessage(5);
						}

					}
				}.start();

				break;
			// Posted only after the licence files are saved. It sends recordDownInfo with buss_id
			// 101 and downSuccess set to state, and on server code "0" opens
			// DownloadLicenseSuccessActivity.
			case 4: // 下载电子营业执照成功，记录下载信息
				new Thread() {
					@Override
					public void run() {
						try {
							String path = BasePath.mobileFuWu
									+ "/mobileFuwu/appLicApply/recordDownInfo.action";
							JSONObject reqBody = new JSONObject();
							JSONObject req_header = new JSONObject();
							JSONObject req_content = new JSONObject();
							req_header.put("buss_id", "101");
							req_content.put("mobileIdentify",
									CommConstant.phone_id);
							req_content.put("orgCode", id_2);
							req_content.put("companyName", name);
							req_content.put("downSuccess",
									state);
							reqBody.put("message_header", req_header);
							reqBody.put("message_content", req_content);
							String reqJson = reqBody.toString();
							System.out.println(">>>reqJson====>>>" + reqJson);
							String resJson = Common.httpPost(path,
									reqJson);
							JSONObject resBody = (JSONObject) new JSONTokener(
									resJson).nextValue();
							JSONObject res_header = resBody
									.getJSONObject("message_header");
							String _buss_id = res_header
									.getString("buss_id");
							if (_buss_id.equals("101")) {
								errorCode = res_header
										.getString("errorCode");
								if (errorCode.equals("0")) {
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									// The success screen receives the company name under the key
									// companyCode, along with orgCode and returnPath.
									bundle.putString("companyCode", name);
									bundle.putString("orgCode", id_2);
									bundle.putString("returnPath", returnPath);
									intent.putExtras(bundle);
									intent.setClass(
											DownloadLicenseInfoActivity.this,
											DownloadLicenseSuccessActivity.class);
									startActivity(intent);
								} else {
									errorInfo = res_header
											.getString("errorInfo");
									progressDialog.dismiss();
									handler.sendEmptyMessage(5);
								}
							}
						} catch (Exception e) {
							errorCode = "10013";

							errorInfo = "安全模块下载电子营业执照异常";


							progressDialog.dismiss();
							handler.sendEmptyMessage(5);
						}
					}
				}.start();
				
				
				break;
				


			// Error dialog for the download path: it shows errorCode, errorInfo and
			// BasePath.callPhone. Confirming sends the same code and text back as a ResultBundle
			// to returnPath, while cancelling only closes the dialog and stays on this screen.
			case 5: // 安全模块终端下载电子营业执照失败
				AlertDialog.Builder builder_error = new AlertDialog.Builder(
						DownloadLicenseInfoActivity.this);
				builder_error.setTitle("下载执照");
				builder_error.setMessage("失败，错误代码："
						+ DownloadLicenseInfoActivity.this.errorCode + "\n"
						+ DownloadLicenseInfoActivity.this.errorInfo + BasePath.callPhone);
				builder_error.setNegativeButton("取消", null);
				builder_error.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("code", errorCode);
								bundle.putString("info", errorInfo + BasePath.callPhone);
								intent.putExtra("ResultBundle", bundle);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.setClassName(getApplication(),
										returnPath);
								startActivity(intent);
							}
						}).show();
				break;
			// Prompt for the SMS code after message 10 succeeds. The dialog is not cancelable, so
			// only its buttons close it.
			case 8:// 输入短信验证码界面处理
				final EditText ed = new EditText(
						DownloadLicenseInfoActivity.this);
				ed.setTextSize(20.0f);
				ed.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
				ed.setHint("请输入短信验证码");
				ed.setPadding(0, 50, 0, 50);
				AlertDialog.Builder builder_dx = new AlertDialog.Builder(
						DownloadLicenseInfoActivity.this);
				builder_dx.setCancelable(false);
				builder_dx.setTitle("手机号（" + phoneNum + "）").setView(ed)
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									// Reflection reaches the mShowing field on Dialog, the
									// superclass of the built AlertDialog. While that field is
									// false the platform's dismiss does nothing, which is how the
									// positive button keeps the dialog open on bad input; cancel
									// sets it to true so the dialog closes.
									Field field = dialog.getClass().getSuperclass()
											.getDeclaredField("mShowing");
									field.setAccessible(true);
									// 将mShowing变量设为true，允许对话框关闭
									field.set(dialog, true);
								} catch (Exception e) {
									e.printStackTrace();
									// If the field can't be reached, code 10002 is shown through
									// message 9, the plain error dialog.
									errorCode = "10002";
									errorInfo = "弹出框生成出错";

									handler.sendEmptyMessage(9);
								}
							}
						})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										try {
											Field field = dialog.getClass()
													.getSuperclass()
													.getDeclaredField("mShowing");
											field.setAccessible(true);
			
											verifyCode = ed.getText().toString();
			
											// An empty entry, or any length other than 6, keeps
											// the dialog open with a toast. For example, "12345"
											// fails the length check, while "123456" passes,
											// closes the dialog and posts message 11.
											if (verifyCode.equals("")
													|| verifyCode == null) {
												showToast("请输入短信验证码");
			
												// 将mShowing变量设为false，阻止对话框关闭
												field.set(dialog, false);
												return;
											}
											if (verifyCode.length() != 6) {
												showToast("请输入有效的验证码");
			
												// 将mShowing变量设为false，阻止对话框关闭
												field.set(dialog, false);
												return;
											}
											// 将mShowing变量设为true，允许对话框关闭
											field.set(dialog, true);
											handler.sendEmptyMessage(11);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
				builder_dx.create().show();
				break;
			// Error dialog for the SMS steps. Unlike message 5, it only shows the code and text
			// and leaves the user on this screen to try again.
			case 9:// 错误提示
		
				AlertDialog.Builder builder_error2 = new AlertDialog.Builder(
						DownloadLicenseInfoActivity.this);
				builder_error2.setTitle("下载执照出错");
				builder_error2.setMessage("错误代码："
						+ DownloadLicenseInfoActivity.this.errorCode + "\n"
						+ DownloadLicenseInfoActivity.this.errorInfo + BasePath.callPhone);
				builder_error2.setPositiveButton("确定",null).show();
				
				break;
				
			// Sends phoneNum and verifyCode with buss_id 211. Server code "0" continues to message
			// 1, any other code shows message 9 with a "验证失败" prefix, and exceptions become 10003.
			case 11:// 校验短信验证码
				new Thread() {
					@Override
					public void run() {
						try {
							String path = BasePath.mobileFuWu
									+ "/mobileFuwu/verifyMessage.action";
							JSONObject reqBody = new JSONObject();
							JSONObject req_header = new JSONObject();
							JSONObject req_content = new JSONObject();
							req_header.put("buss_id", "211");
							req_content.put("phoneNum", phoneNum);
							req_content.put("verifyCode", verifyCode);
							reqBody.put("message_header", req_header);
							reqBody.put("message_content", req_content);
							String reqJson = reqBody.toString();
							System.out.println("-reqJson====>>>" + reqJson);
							String resJson = Common.httpPost(path, reqJson);
							JSONObject resBody = (JSONObject) new JSONTokener(
									resJson).nextValue();
							JSONObject res_header = resBody
									.getJSONObject("message_header");
							String _buss_id = res_header.getString("buss_id");
							if ("211".equals(_buss_id)) {
								errorCode = res_header.getString("errorCode");
								if (errorCode.equals("0")) {
									handler.sendEmptyMessage(1);
								} else {
									errorInfo = "验证失败，"
											+ res_header.getString("errorInfo");
									handler.sendEmptyMessage(9);
								}
							}
						} catch (Exception e) {
							errorCode = "10003";

							errorInfo = "发送短信验证码异常";


							handler.sendEmptyMessage(9);
						}
					}
				}.start();
				break;
			// First step of the SMS path: shows a progress dialog and posts phoneNum with buss_id
			// 210. Code "0" opens the code-entry dialog of message 8, other codes go to message 9,
			// and exceptions become 10001.
			case 10:	
				progressDialog = ProgressDialog.show(
						DownloadLicenseInfoActivity.this, "请稍等...", "正在发送验证信息...",
						true);
				new Thread() {
					@Override
					public void run() {
						try {
							String path = BasePath.mobileFuWu
									+ "/mobileFuwu/sendMessage.action";
							JSONObject reqBody = new JSONObject();
							JSONObject req_header = new JSONObject();
							JSONObject req_content = new JSONObject();
							req_header.put("buss_id", "210");
							req_content.put("phoneNum", phoneNum);
							reqBody.put("message_header", req_header);
							reqBody.put("message_content", req_content);
							// reqJson holds the server's reply here, not the request body.
							String reqJson = Common.httpPost(path, reqBody.toString());
							JSONObject resBody = (JSONObject) new JSONTokener(
									reqJson).nextValue();
							JSONObject res_header = resBody
									.getJSONObject("message_header");
							JSONObject res_content = resBody
									.getJSONObject("message_content");
							String buss_id = res_header.getString("buss_id");
							if ("210".equals(buss_id)) {
								errorCode = res_header.getString("errorCode");
								if (errorCode.equals("0")) {
									progressDialog.dismiss();
									handler.sendEmptyMessage(8);
								} else {
									errorInfo = res_header
											.getString("errorInfo");
									progressDialog.dismiss();
									handler.sendEmptyMessage(9);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							errorCode = "10001";
		
							errorInfo = "发送短信验证码异常";
		
		
							progressDialog.dismiss();
							handler.sendEmptyMessage(9);
						}
					}
				}.start();
				break;
			}
		}
	};

	/**
	 * Back behaves like the title bar's left button: it reports the cancel result to returnPath
	 * and finishes.
	 */
	@Override
	public void onBackPressed() {
		onLeftClick();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
