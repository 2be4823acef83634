/*
 * Runs a face detection screen that matches the captured face against the ID number saved in
 * preferences. After the detector reports success, a confirmation dialog lets the user start the
 * match request, while a timeout ends the screen instead. A successful match either returns
 * RESULT_OK, when no "type" extra was given, or for type "licenceDownLoad" opens the license
 * download screen with company data from the "msgResults" extra. Failures show an error dialog
 * that finishes the activity.
 */
package cn.gov.zenvimex.portal.activity.face;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.gov.zenvimex.portal.mode.MsgResults;
import cn.gov.zenvimex.portal.mode.RealNameResult;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.DialogHelper;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.view.DefaultDialog;
import cn.gov.zenvimex.portal.view.WaitDialog;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.quavovia.businessmodule.main.downloadlicense.DownloadLicenseActivity;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 人脸检测界面
 */
public class SignFaceActivity extends FaceDetectActivity {

	private CustomDialog customDialog;
	private DefaultDialog mDefaultDialog;
	private WaitDialog waitDialog;
	private String bestImage0_base64ImageMap;
	private  SharedPreferences preferences;
	/**
	 * Optional intent extra: null means the caller only expects a result code, and
	 * "licenceDownLoad" starts the license download.
	 */
	private String type;
	/**
	 * Company record from the intent; only downloadPHLicense reads it.
	 */
	private MsgResults msgResults;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivityList(this);
		type = getIntent().getStringExtra("type");
		msgResults = (MsgResults) getIntent().getSerializableExtra("msgResults");
		preferences = getSharedPreferences("JSGS",
				Context.MODE_PRIVATE);
		waitDialog = DialogHelper.getWaidDialog(this, "");
	}

	/**
	 * Acts only on success with mIsCompletion set and on the three timeout statuses; other
	 * statuses do nothing here.
	 */
	@Override
	public void onDetectCompletion(FaceStatusEnum status, String message,
			HashMap<String, String> base64ImageMap) {
		super.onDetectCompletion(status, message, base64ImageMap);
		if (status == FaceStatusEnum.OK && mIsCompletion) {
			bestImage0_base64ImageMap = base64ImageMap.get("bestImage0");
			showMessageDialog("人脸图像采集", "采集成功");
		}else if(status == FaceStatusEnum.Error_DetectTimeout ||
				status == FaceStatusEnum.Error_LivenessTimeout ||
				status == FaceStatusEnum.Error_Timeout){
			showMessageDialog("人脸图像采集", "采集超时");
		}
	}


	/**
	 * The dialog is built only on the first call, so its title, message and button action stay
	 * those of that call and later calls only re-show it. Its button starts verification only when
	 * that first message was the success text; otherwise it finishes the screen.
	 */
	private void showMessageDialog(String title, final String message) {
		  if (mDefaultDialog == null) {
	            DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
	            builder.setTitle(title)
	                    .setMessage(message)
	                    .setNegativeButton("确认", new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            mDefaultDialog.dismiss();
	                            if(message.equals("采集成功")) {
									faceVerification();
								}else{
	                            	finish();
								}
	                        }
	                    });
	            mDefaultDialog = builder.create();
	            mDefaultDialog.setCancelable(true);
	        }
	        mDefaultDialog.dismiss();
	        mDefaultDialog.show();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Sends the captured base64 frame with the "idNumber" preference, which is empty if unset; the
	 * signature covers those two entries and is then added as "sign".
	 */
	void faceVerification() {
		Map<String, String> map = new HashMap<>();
		map.put("face_photo", bestImage0_base64ImageMap);
		map.put("id_number", preferences.getString("idNumber", ""));

		String encryString = SHA1.signRequestParameters(map);
		map.put("sign", encryString);

		if (waitDialog != null) {
			waitDialog.show();
		}
		new OkHttpRequest.Builder()
				.url("https://zenvimex.gov.cn:19008/yzwH5/home/api/user/face_match")
				.params(map).post(
						new ResultCallback<cn.gov.zenvimex.portal.mode.Response<RealNameResult>>() {

							@Override
							public void onError(Request arg0, Exception e) {
								// A network error closes the wait dialog and shows an error dialog
								// that finishes this screen.
								waitDialog.dismiss();
								regErrorDialog("网络请求失败");
							}

							@Override
							public void onResponse(
									cn.gov.zenvimex.portal.mode.Response<RealNameResult> res) {
								waitDialog.dismiss();

								if (res != null) {
									// Only code 1 with a successful body counts as a match; any
									// other reply, including null, shows the failure dialog.
									if (res.getCode() == 1
											&& res.getBody().getSuccess()) {
										verificationSuccess();
									} else {
										verificationFail();
									}
								} else {
									verificationFail();
								}
							}
						}

						, null, null);

	}

	/**
	 * With no type, the caller gets RESULT_OK and the screen closes; with "licenceDownLoad" the
	 * download screen opens and this one stays on the stack; any other type does nothing.
	 */
	void verificationSuccess() {
	if(type == null){
		Intent intent = new Intent();
		setResult(RESULT_OK,intent);
		finish();
	}else {
		if (type.equals("licenceDownLoad")) {
			downloadPHLicense(msgResults);
		}
	}
	}

	/**
	 * Packs the company identifier and name into a bundle; the phone comes from the operator when
	 * one is present, else from the "mobile" preference. Company type "8" and the return
	 * activity's class name are fixed values passed through to the download screen.
	 */
	void downloadPHLicense(MsgResults results){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("societyCode", results.getEntityIdentifier());
		bundle.putString("companyName",  results.getEntityName());
		if(results.getOperator() != null){
			bundle.putString("phone",  results.getOperator().getPhoneNumber());
		}else{
			bundle.putString("phone",  preferences.getString("mobile",""));
		}
		bundle.putString("companyType", "8");
		bundle.putString("returnPath", "cn.gov.zenvimex.portal.activity.LicenseDownloadActivity_");
		intent.putExtra("bundle", bundle);
		intent.setClass(this, DownloadLicenseActivity.class);
		startActivity(intent);
	}

	void verificationFail() {
		regErrorDialog("人脸认证失败");
	}

	public void regErrorDialog(String msg) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(msg);
		builder.edtshow(false);
		builder.setNegativeButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						customDialog.dismiss();
						finish();
					}
				});

		customDialog = builder.create("one");
		customDialog.setCancelable(false);
		customDialog.show();

	}

	/**
	 * Shows the signing error code in the title; this dialog is not stored in customDialog, and
	 * its button dismisses the clicked dialog directly before finishing.
	 */
	public void SignErrorDialog(String number){
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("签名失败;错误代码("+number+")");
		builder.edtshow(false);
		builder.setNegativeButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});

		builder.create("one").show();

	}
}
