/*
 * Shows the license request passed in through Intent extras, collects a PIN, and on button press
 * runs the download as a chain of Handler messages. Message 1 reads the spinner and routes to 2 or
 * 3. Message 3 runs a worker thread that calls issueLicense, posts an XML-in-JSON request, and
 * saves the returned license text and image. It then sends 4, 5 or 6. Message 4 reports the result
 * and opens the success screen; 5 and 6 show dialogs that return to returnPath. Fields filled in
 * onCreate and the click listener are read by those threads, so onCreate must run before any
 * message.
 */
package com.quavovia.businessmodule.main.downloadlicense.downloaded;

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
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.main.downloadlicense.DownloadLicenseActivity;
import com.quavovia.businessmodule.main.downloadlicense.DownloadLicenseSuccessActivity;
import com.quavovia.businessmodule.safeserver.LicenseSafeServer;
import com.quavovia.businessmodule.utils.Base64Code;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.Common;
import com.quavovia.businessmodule.utils.FileHelper;
import com.quavovia.businessmodule.utils.SPUtil;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 已下载执照信息界面
 */
public class DownloadedLicenseInfoActivity extends BaseTitleActivity {
	Context context = null;
	/**
	 * These static fields are filled from the launching Intent in onCreate and read by the worker
	 * threads and the XML builder. Being static, they keep the last assigned values for as long as
	 * the process lives, across every instance of this activity.
	 */
	public static String att910 = "";					//attribute910值
	public static String spinnerType = "";				//保存下载执照选项
	public static String bussType = "";					//业务类型
	public static String orgCode = "";
	public static String mac = "";
	public static String name = "";
	public static String pubKey = "";
	public static String qrType = "";
	public static String time = "";
	private static long initialTimestamp = -1;
	private ProgressDialog progressDialog = null;		//进度框
	/**
	 * Worker threads write errorCode and errorInfo before sending message 5 or 6. The dialogs, and
	 * the bundles their buttons send, read whatever values were stored just before that message.
	 */
	private String errorCode = "";						//返回值编码
	private String errorInfo = "";						//返回值描述
	private String phoneNum = "";						//手机号码
	private String password = "";						//PIN密码
	private String oldMobileIdentify = "";				//执照替换原硬件身份识别码
	/**
	 * Set to "0" after both files are written and to "1" on each failure path. Message 4 reports
	 * it as downSuccess, and in this code 4 is sent only after state becomes "0".
	 */
	private String state = "";							//执照下载状态
	private String returnPath = "";						//返回路径
	
	/**
	 * Built as an instance field while the activity is constructed, so handleMessage runs on that
	 * thread's looper. Dialogs can therefore be shown here, while network calls go to the new
	 * Thread instances started in cases 3 and 4.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
				case 1:
					Spinner spinner = (Spinner) findViewById(R.id.spinner);				//获取选中选项
					// The selected item text is matched against the two exact labels. Any other
					// label sends no message, so the button press then does nothing further.
					spinnerType = spinner.getSelectedItem().toString();
					if(spinnerType.equals("sim卡")){
						handler.sendEmptyMessage(2);
					}else if(spinnerType.equals("安全模块")){
						handler.sendEmptyMessage(3);
					}
					break;
				case 2:		//sim卡下载暂未实现
					break;
				case 3:		//安全模块
					// Shown on the UI thread before the worker starts. The worker dismisses it
					// right before it sends message 4, 5 or 6.
					progressDialog = ProgressDialog.show(DownloadedLicenseInfoActivity.this, "请稍等...", "电子营业执照下载中...", true);
					new Thread(){
						@Override
						public void run() {
							try {
								LicenseSafeServer r006Api = new LicenseSafeServer();
								// issueLicense takes the PIN and organization code and returns a
								// map. errorCode "0" means basePubKey holds the public key that is
								// placed in both the XML and the JSON below.
								Map<String, String> map = r006Api.issueLicense(DownloadedLicenseInfoActivity.this, password, orgCode);		//调用发证接口
								errorCode = map.get("errorCode");
								if(errorCode.equals("0")){
									String pubKeyTem = map.get("basePubKey");				//获取公钥
									String reqXML = "";
									// For phone-number downloads attribute910 stays empty; other
									// QR types carry att910 from the Intent. Every value passes
									// through xmlText, so a null field becomes the text "null".
									if(qrType.equals("noqrcode")){								//手机号码下载
										reqXML = "<?xml version='1.0' encoding='UTF-8'?>" +
												"<licence>" +
												"<attribute13>"+ xmlText(orgCode) +"</attribute13>" +
												"<attribute18>"+ xmlText(name) +"</attribute18>" +
												"<attribute910></attribute910>" +	
												"<attribute911>"+ xmlText(bussType) +"</attribute911>" +	
												"<attribute912>"+ xmlText(phoneNum) +"</attribute912>" +
												"<attribute913>"+ xmlText(CommConstant.phone_id) +"</attribute913>" +
												"<attribute604>"+ xmlText(pubKeyTem) +"</attribute604>" +	
												"<attribute605></attribute605>" +	
												"</licence>";
									}else{
										reqXML = "<?xml version='1.0' encoding='UTF-8'?>" +
												"<licence>" +
												"<attribute13>"+ xmlText(orgCode) +"</attribute13>" +
												"<attribute18>"+ xmlText(name) +"</attribute18>" +
												"<attribute910>"+ xmlText(att910) +"</attribute910>" +	
												"<attribute911>"+ xmlText(bussType) +"</attribute911>" +	
												"<attribute912>"+ xmlText(phoneNum) +"</attribute912>" +
												"<attribute913>"+ xmlText(CommConstant.phone_id) +"</attribute913>" +
												"<attribute604>"+ xmlText(pubKeyTem) +"</attribute604>" +	
												"<attribute605></attribute605>" +	
												"</licence>";
									}
									// The envelope has message_header.buss_id "101" and a
									// message_content holding identity fields plus the XML. The
									// reply is only processed when it echoes the same buss_id.
									JSONObject reqJSON = new JSONObject();					//网络接口数据
									JSONObject mesHead = new JSONObject();
									JSONObject mesContent = new JSONObject();
									mesHead.put("buss_id", "101");
									mesContent.put("mobileIdentify", CommConstant.phone_id);
									mesContent.put("orgCode", DownloadedLicenseInfoActivity.orgCode);
									mesContent.put("companyName", DownloadedLicenseInfoActivity.name);
									mesContent.put("companyType", "8");
									mesContent.put("publicKey", pubKeyTem);
									mesContent.put("reqXML", reqXML);
									mesContent.put("telephone", phoneNum);
									reqJSON.put("message_header", mesHead);
									reqJSON.put("message_content", mesContent);
									String reqStr = reqJSON.toString();
									System.out.println("=>reqJson====>>>"+reqStr);
									String str = BasePath.mobileFuWu+"/mobileFuwu/appLicApply/licenceApply.action";
									String resStr = Common.httpPost(str, reqStr);			//调用电子营业执照下载接口
									
									// nextValue is cast to JSONObject, so a reply that is not a
									// JSON object throws. The outer catch turns that into the
									// 10013 failure dialog.
									JSONObject jsonObj = (JSONObject) new JSONTokener(resStr).nextValue();
									JSONObject responseHead = jsonObj.getJSONObject("message_header");
									JSONObject responseContent = jsonObj.getJSONObject("message_content");
									// When the reply's buss_id is not "101", none of the branches
									// below run and this thread sends no further message.
									if("101".equals(responseHead.getString("buss_id"))){
										String code = responseHead.getString("errorCode");
										if(code.equals("0")){
											System.out.println("获取电子营业执照成功");
											String licenceStr = responseContent.getString("licenceEntity");				//明文执照数据
											String licencePicture = responseContent.getString("PDFentity");				//执照图片数据
											
											// license.txt is written before the image is decoded.
											// If decoding fails, that text file has already been
											// saved when the 10015 failure is reported and the
											// method returns.
											FileHelper helper = new FileHelper(context);
											helper.writeSDFile(licenceStr, "license.txt");
											byte[] bytes = null;
											try {
												bytes = Base64Code.Decoder(licencePicture);
											} catch (IOException e) {
												e.printStackTrace();
												errorCode = "10015";
												errorInfo = "安全模块下载电子营业执照失败:"+e.getMessage();
												progressDialog.dismiss();
												state = "1";
												handler.sendEmptyMessage(5);
												return;
											}
											// byte2Input wraps the decoded bytes for writeSDImg,
											// which saves them as licence.png. Only after both
											// writes does state become "0" and message 4 start the
											// report.
											helper.writeSDImg(Common.byte2Input(bytes), "licence.png");
											progressDialog.dismiss();
											state = "0";
											handler.sendEmptyMessage(4);
										}else if(code.equals("10226") || code.equals("10227")){
											responseHead.getString("errorInfo");
											errorCode = "310000";
											errorInfo = "执照下载申请已提交，请等待1个小时之后再来获取电子营业执照。";
											progressDialog.dismiss();
											handler.sendEmptyMessage(6);
										}else{
											// Any other server code is reported as 10013, with the
											// server's errorInfo appended to the failure text.
											String info = responseHead.getString("errorInfo");
											errorCode = "10013";
											errorInfo = "安全模块下载电子营业执照失败："+info;
											progressDialog.dismiss();
											state = "1";
											handler.sendEmptyMessage(5);
										}
									}
								}else{
									// When issueLicense fails, errorCode keeps the value taken
									// from the map, and errorInfo is taken from the same map for
									// the failure dialog.
									errorInfo = map.get("errorInfo");
									progressDialog.dismiss();
									state = "1";
									handler.sendEmptyMessage(5);
								}
							} catch (Exception e) {
								e.printStackTrace();
								errorCode = "10013";
								errorInfo = "安全模块下载电子营业执照失败："+e.getMessage();
								progressDialog.dismiss();
								state = "1";
								handler.sendEmptyMessage(5);
							}
						}
					}.start();
					break;
				case 4:		//执照下载成功上报数据接口
					// Reports the outcome of the download to the record endpoint under buss_id
					// "51". Only a reply with errorCode "0" moves on to the success screen.
					new Thread() {
						@Override
						public void run() {
							try {
								String str = BasePath.mobileFuWu+"/mobileFuwu/appLicApply/recordDownInfo.action";		//调用执照下载上报接口
								JSONObject jsonObj = new JSONObject();
								JSONObject responseHead = new JSONObject();
								JSONObject responseContent = new JSONObject();
								responseHead.put("buss_id", "51");
								// ReplacePhone sends the old device identifier read from the
								// extras in onCreate. noqrcode reads it from SPUtil under the
								// organization code, sends it only if present, and then deletes
								// that entry. Other QR types send no old identifier.
								if(qrType.equals("ReplacePhone")){
									responseContent.put("oldMobileIdentify", oldMobileIdentify);
								}else if(qrType.equals("noqrcode")){
									oldMobileIdentify = SPUtil.getData(DownloadedLicenseInfoActivity.this, orgCode);
									if(oldMobileIdentify != null){
										responseContent.put("oldMobileIdentify", oldMobileIdentify);
									}
									SPUtil.deleteData(DownloadedLicenseInfoActivity.this, orgCode);
								}
								responseContent.put("mobileIdentify", CommConstant.phone_id);
								responseContent.put("orgCode", orgCode);
								responseContent.put("companyName", name);
								responseContent.put("downSuccess", state);
								jsonObj.put("message_header", responseHead);
								jsonObj.put("message_content", responseContent);
								String reqStr = jsonObj.toString();
								System.out.println(">reqJson====>>>"+reqStr);
								String resStr = Common.httpPost(str, reqStr);
								JSONObject resJSONorg = (JSONObject) new JSONTokener(resStr).nextValue();
								JSONObject mesHead = resJSONorg.getJSONObject("message_header");
								resJSONorg.getJSONObject("message_content");
								// On "0" the success activity receives returnPath, companyName and
								// orgCode, and startActivity is called from this worker thread.
								// Any other code shows the failure dialog with the server's
								// errorInfo.
								if("51".equals(mesHead.getString("buss_id"))){
									errorCode = mesHead.getString("errorCode");
									if(errorCode.equals("0")){
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										bundle.putString("returnPath", returnPath);
										bundle.putString("companyName", name);
										bundle.putString("orgCode", orgCode);
										intent.putExtras(bundle);
										intent.setClass(DownloadedLicenseInfoActivity.this, DownloadLicenseSuccessActivity.class);
										startActivity(intent);
									}else{
										errorInfo = mesHead.getString("errorInfo");
										handler.sendEmptyMessage(5);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								errorCode = "10013";
								errorInfo = "安全模块下载电子营业执照失败："+e.getMessage();
								handler.sendEmptyMessage(5);
							}
						}
					}.start();
					break;
				case 5:		//异常弹出框
					// The message joins code and text on two lines, for example "错误代码:10013"
					// followed by the failure text. Confirm passes both back in ResultBundle.
					new AlertDialog.Builder(DownloadedLicenseInfoActivity.this)
					.setTitle("下载失败")
					.setMessage("错误代码:"+errorCode+"\n"+errorInfo)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("code", errorCode);
							bundle.putString("info", errorInfo);
							intent.putExtra("ResultBundle", bundle);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			//清空堆栈信息
							// setClassName with the application context resolves returnPath inside
							// this app's package, so returnPath must be the full class name of an
							// activity there. CLEAR_TOP removes the activities above it.
							intent.setClassName(getApplication(), returnPath);
							startActivity(intent);
						}
					}).show();
					break;
				case 6:		//正常提示弹出框
					// Shows only the pending-download text. Confirm returns the same way as
					// message 5, carrying code 310000 in ResultBundle.
					new AlertDialog.Builder(DownloadedLicenseInfoActivity.this)
					.setTitle("注意")
					.setMessage(errorInfo)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("code", errorCode);
							bundle.putString("info", errorInfo);
							intent.putExtra("ResultBundle", bundle);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			//清空堆栈信息
							intent.setClassName(getApplication(), returnPath);
							startActivity(intent);
						}
					}).show();
					break;
				default:
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate. The worker thread later passes it to FileHelper.
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ph_smq_zz_download);
		setRightBtnGone();
		setTitleText("下载执照", true);
		setLeftBtnDisplay(com.quavovia.businessmodule.R.drawable.ph_selector_back);
		setLeftText("返回");

		// On API 23 and above, WRITE_EXTERNAL_STORAGE is requested when it is not granted. The
		// request is asynchronous, so onCreate goes on without waiting; the storage writes in
		// message 3 happen only after a later button press.
		int REQUEST_CODE_CONTACT = 101;
		String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE}; 
		//验证是否许可权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		    // Each entry that is not granted requests the whole array. With the single entry here,
		    // that means at most one request.
		    for (String str : permissions) {
		        if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
		            //申请权限
		            requestPermissions(permissions, REQUEST_CODE_CONTACT);
		        }
		    }
		}
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.download_spinner, 
					android.R.layout.simple_spinner_item);		//下载方式选择框赋值
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		Spinner spinner = (Spinner) findViewById(R.id.spinner);
		spinner.setAdapter(adapter);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Extras are read without a null check, so the Intent must carry them. bussType and qrType
		// must also be non-null, because equals is called on them below.
		returnPath = extras.getString("returnPath");
		orgCode = extras.getString("qr_id");
		name = extras.getString("qr_name");
		bussType = extras.getString("qr_bussType");					//业务类型：A1001、B1001、10、20、ReplacePhone
		qrType = extras.getString("qr_qrType");						//二维码类型
		time = extras.getString("qr_time");							//二维码失效时间
		att910 = extras.getString("att910");						//attribute910值
		mac = extras.getString("mac");
		phoneNum = extras.getString("phone");						//手机号码
		
		TextView tv_id = (TextView) findViewById(R.id.tv_id);		//二维码组织机构代码
		TextView tv_name = (TextView) findViewById(R.id.tv_name);	//二维码企业名称
		TextView tv_bussType= (TextView) findViewById(R.id.tv_bussType);	//二维码业务类型
		TextView tv_qrType = (TextView) findViewById(R.id.tv_qrType);		//二维码类型
		TextView tv_time = (TextView) findViewById(R.id.tv_time);			//二维码有效期时间
		TextView tv_qrTypeTitle = (TextView) findViewById(R.id.tv_qrTypeTitle);					//二维码类型标题
		TextView tv_time_title = (TextView) findViewById(R.id.h_time);							//二维码有效期标题
		TextView phone = (TextView) findViewById(R.id.tv_phonenum);								//手机号码
		final EditText et = (EditText) findViewById(R.id.et_password);							//PIN码
		// When the stored value is "true", the PIN entry row is made visible. A missing key or any
		// other value instead pre-fills the field with a fixed PIN and leaves that row's
		// visibility as the layout sets it.
		String mobile_networking = SPUtil.getData(DownloadedLicenseInfoActivity.this, "Modify_Pin");		//获取PIN码设置状态
		if(mobile_networking != null){
			if(mobile_networking.equals("true")){												//允许修改PIN码就显示PIN码框，否则使用默认密码
				LinearLayout ll_pin = (LinearLayout) findViewById(R.id.ll_password);			//PIN码窗口模块
				ll_pin.setVisibility(View.VISIBLE);
			}else{
				et.setText("123456");
			}
		}else{
			et.setText("123456");
		}
		// Maps the business type to its label; an unrecognized value leaves the label as the
		// layout sets it. Only ReplacePhone also loads oldMobileIdentify, which message 4 reports.
		if(bussType.equals("A1001")){				//根据不同的业务类型显示业务名称
			tv_bussType.setText("持照人柜台业务办理");
		}else if(bussType.equals("B1001")){
			tv_bussType.setText("办事人柜台业务办理");
		}else if(bussType.equals("10")||bussType.equals("20")){	
			tv_bussType.setText("用户执照下载");
		}else if(bussType.equals("ReplacePhone")){			//执照更换手机
			tv_bussType.setText("执照更换手机");
			oldMobileIdentify = extras.getString("oldMobileIdentify");			//原硬件设备编码识别码
		}
		
		// noqrcode retitles the type row as a phone number and the time row as download time.
		// ReplacePhone and "1" reveal a separate phone row. Other values set no type text.
		if(qrType.equals("noqrcode")){				//根据输入不同内容显示框输入
			tv_time_title.setText("下载时间");
			tv_qrTypeTitle.setText("手机号码");
			tv_qrType.setText(phoneNum);
		}else if(qrType.equals("ReplacePhone")){
			tv_qrType.setText("更换手机二维码");
			LinearLayout l_phone = (LinearLayout) findViewById(R.id.ll_phoneNum);
			l_phone.setVisibility(View.VISIBLE);
			phone.setText(phoneNum);
		}else if(qrType.equals("A1001")){
			tv_qrType.setText("持照人二维码");
		}else if(qrType.equals("B1001")){
			tv_qrType.setText("办事人二维码");
		}else if(qrType.equals("1")){
			tv_qrType.setText("执照下载二维码");
			LinearLayout l_phone = (LinearLayout) findViewById(R.id.ll_phoneNum);
			l_phone.setVisibility(View.VISIBLE);
			phone.setText(phoneNum);
		}

		tv_id.setText(orgCode);
		tv_name.setText(name);
		tv_time.setText(time);

		Button spinnerButton = (Button) findViewById(R.id.simbutton1);
		spinnerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed PIN must not be empty. A non-empty PIN starts the chain at message
				// 1, and each tap sends its own message.
				password = et.getText().toString().trim();					//获取PIN码
				if(password.equals("") || password.equals(null)){
					showToast("请设置PIN码不能为空");
				}else{
					handler.sendEmptyMessage(1);
				}
			}
		});	
	}
	
	
	/**
	 * 左键关闭
	 */
	@Override
	protected void onLeftClick() {
		// Phone-number downloads return to returnPath with cancel code 10001 in ResultBundle.
		// ReplacePhone just finishes, and every other type goes back to DownloadLicenseActivity,
		// clearing the activities above it.
		if(qrType.equals("noqrcode")){
			Intent intent = new Intent();						//手机号码执照下载取消
			Bundle bundle = new Bundle();
			bundle.putString("code", "10001");
			bundle.putString("info", "取消下载电子营业执照");
			intent.putExtra("ResultBundle", bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClassName(getApplication(), returnPath);
			startActivity(intent);
		}else if(qrType.equals("ReplacePhone")){
			finish();
		}else{
			Intent backintent = new Intent(DownloadedLicenseInfoActivity.this, DownloadLicenseActivity.class);
			backintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);      //清空该activity上的所有activity,并将该activity置于栈顶
			startActivity(backintent);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Routes the back key through the same three-way exit as the title bar's left button,
		// instead of the default finish.
		onLeftClick();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * String.valueOf turns a null field into the text "null" before escaping. htmlEncode escapes
	 * markup characters so a value such as "A&B" reaches the XML as "A&amp;B" and cannot break the
	 * element structure.
	 */
	private static String xmlText(String value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}
}
