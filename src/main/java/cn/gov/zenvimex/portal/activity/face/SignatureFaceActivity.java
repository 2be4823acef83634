/*
 * Captures a face with the detection SDK and matches it against the ID number stored in
 * preferences, reporting RESULT_OK to the calling activity when the match succeeds. The success
 * dialog from the capture starts the request and the timeout dialog ends the screen. A failed or
 * unreachable match shows an error dialog that finishes it. The wait dialog is created per request
 * and closed by both callbacks.
 */
package cn.gov.zenvimex.portal.activity.face;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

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
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 人脸检测界面
 */
public class SignatureFaceActivity extends FaceDetectActivity {

	private CustomDialog customDialog;
	private DefaultDialog mDefaultDialog;
	/**
	 * Base64 best frame from the last successful detection, sent as face_photo.
	 */
	private String bestImage0_base64ImageMap;
	private  SharedPreferences preferences;
	private static final Logger logger = LoggerFactory.getLogger(SignatureFaceActivity.class);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivityList(this);
		preferences = getSharedPreferences("JSGS",
				Context.MODE_PRIVATE);
	}

	/**
	 * Only success with mIsCompletion set and the three timeout statuses lead to a dialog; other
	 * statuses are left to the base class.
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
	 * Builds the dialog on the first call only, so later calls re-show it with the first message
	 * and action. Confirming the success text starts the match; any other message finishes the
	 * screen.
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
	 * Creates its own wait dialog for this request. The map holds the frame and the "idNumber"
	 * preference, which is empty if unset, and the signature over those two is added as "sign".
	 */
	void faceVerification() {
		final WaitDialog wait = DialogHelper.getWaidDialog(this,"");
		wait.show();
		Map<String, String> map = new HashMap<>();
		map.put("face_photo", bestImage0_base64ImageMap);
		map.put("id_number", preferences.getString("idNumber", ""));

		String encryString = SHA1.signRequestParameters(map);
		map.put("sign", encryString);

			new OkHttpRequest.Builder()
				.url("https://zenvimex.gov.cn:19008/yzwH5/home/api/user/face_match")
				.params(map).post(
						new ResultCallback<cn.gov.zenvimex.portal.mode.Response<RealNameResult>>() {

							@Override
							public void onError(Request arg0, Exception e) {
								// A network error closes the wait dialog and shows an error dialog
								// that finishes this screen.
								wait.dismiss();
								regErrorDialog("网络请求失败");
							}

							@Override
							public void onResponse(
									cn.gov.zenvimex.portal.mode.Response<RealNameResult> res) {
								wait.dismiss();
								if (res != null) {
									// Code 1 with a successful body is the only success; null or
									// any other reply shows the failure dialog.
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
	 * Returns RESULT_OK with no data, so the caller learns only that the match passed.
	 */
	void verificationSuccess() {
		setResult(RESULT_OK);
		finish();
	}

	void verificationFail() {
		regErrorDialog("人脸认证失败");
	}

	/**
	 * The dialog is non-cancelable; its button dismisses the stored dialog and finishes, ending
	 * the screen whatever the message.
	 */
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
}
