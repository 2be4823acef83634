/*
 * Scans a QR code, takes a token, area code and phone number from its JSON, and sends them to the
 * certificate query service on a background thread. The reply's errorCode and certCode decide the
 * next screen: either DownloadCertInfoActivity with the user's details, or the class named by
 * BasePath.returnPath together with a toast. onActivityResult fills the token, areaCode and
 * phoneNum fields before it posts message 1, and the worker thread reads them. All toasts go
 * through the handler's messages 2 to 4, so they are shown on the main thread.
 */
package com.quavovia.businessmodule.main.downloadcert.verifyname;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.main.downloadcert.DownloadCertInfoActivity;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.Log;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VerifyNameActivity extends BaseTitleActivity {
	/**
	 * Set to null before each request and then assigned that request's response.
	 */
	private HttpResponse httpResponse;
	private Button scanDownloadCert;
	private TextView tv_system;
	private String verifyType = "";// 验证类型
	private String token = "";
	private String areaCode = "";
	private String phoneNum = "";
	/**
	 * Built on the worker thread just before sending. If building throws, the previous value,
	 * initially empty, is sent as it is.
	 */
	private String reqJson = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ph_activity_verifyname);
		setRightBtnGone();
		setTitleText("下载证书", true);
		setLeftBtnDisplay(R.drawable.ph_selector_back);
		setLeftText("返回");

		// The launching intent must carry a Bundle extra named "bundle". If that extra is missing,
		// getString is called on null and throws NullPointerException.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		verifyType = bundle.getString("verifyType");
		Log.i("verifyType", ">>>>>>>verifyType: " + verifyType);
		initView();
	}

	private void initView() {
		tv_system = (TextView) findViewById(R.id.tv_system);
		tv_system.setText(verifyType);
		scanDownloadCert = (Button) findViewById(R.id.scanDownloadCert);
		scanDownloadCert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 启动二维码扫描的Activity
				Intent intent = new Intent(VerifyNameActivity.this,
						CaptureActivity.class);
				// The request code 1000 is what onActivityResult checks to recognise the scanner's
				// reply.
				startActivityForResult(intent, 1000);
			}
		});
	}

	// 接收二维码数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000) {
			if (data == null)
				return;
			// 扫码后，将二维码中的有效信息提取出来
			Bundle bundle = data.getExtras();
			if (bundle == null)
				return;
			// A missing result_type reads as 0, so neither branch runs and the screen stays as it
			// was.
			if (bundle.getInt("result_type") == 1) {// 当返回的类型为1时，说明，正确的二维码信息
				String content = bundle.getString("result_string");
				try {
					// nextValue returns whatever JSON value the text starts with. A non-object
					// value, such as a bare string, fails the cast below, and that
					// ClassCastException is caught, which leaves the button visible.
					Object jsonCont = new JSONTokener(content).nextValue();
					JSONObject jsonDetail = (JSONObject) jsonCont;
					// getString throws when a key is missing, and fields assigned before that
					// point keep their new values. For example, if token is present but areaCode
					// is absent, the token is stored and no request is made.
					CommConstant.token = token = jsonDetail.getString("token"); // 记录下载的token
					areaCode = jsonDetail.getString("areaCode");
					phoneNum = jsonDetail.getString("phone");

				    // Nothing in this class makes the button visible again, so each screen gets
				    // one successful scan.
				    scanDownloadCert.setVisibility(View.GONE);
					// Message 1 makes handleMessage start the worker thread. The handler was
					// created while the activity was being constructed, so it runs on the main
					// thread.
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ClassCastException e) {
					e.printStackTrace();
				}

			} else if (bundle.getInt("result_type") == 2) {// 当返回类型为2时，说明，所扫描的二维码的图片，无法解析
				Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	/**
	 * 异步
	 * */
	Handler handler = new Handler() {
		// Message codes: 1 starts the query, 2 shows "certificate already downloaded", 3 shows
		// "failed to get user info", and 4 shows "error getting user info".
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				new Thread() {
					@Override
					public void run() {
						try {
							JSONObject json = new JSONObject();
							JSONObject message_header = new JSONObject();
							JSONObject message_content = new JSONObject();
							try {
								// The request is shaped as
								// {"message_header":{"buss_id":"204"},"message_content":{token,
								// areaCode, phoneCode}}. phoneCode comes from
								// CommConstant.phone_id, not from the scanned phone.
								message_header.put("buss_id", "204");
								message_content.put("token", token);
								message_content.put("areaCode", areaCode);
								message_content.put("phoneCode",
										CommConstant.phone_id);
								json.put("message_header", message_header);
								json.put("message_content", message_content);
								reqJson = json.toString();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							String url = BasePath.mobileFuWu
									+ "/mobileFuwu/queryCert.action";
							HttpPost httppost = new HttpPost();
							httppost.addHeader("Content-Type", "text/json");
							httppost.addHeader("charset", "UTF-8");
							httppost.addHeader("Cache-Control", "no-cache");
							httppost.addHeader("user-agent",
									"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
							HttpParams params = httppost.getParams();
							// Both the connect and read timeouts are 60 000 ms, so a dead server
							// can hold this thread for up to two minutes.
							HttpConnectionParams.setConnectionTimeout(params,
									60 * 1000);
							HttpConnectionParams.setSoTimeout(params, 60 * 1000);
							httppost.setParams(params);
							httppost.setURI(new URI(url));
							httppost.setEntity(new StringEntity(reqJson,
									"UTF-8"));
							httpResponse = null;
							HttpClient httpClient = new DefaultHttpClient();
							String resJson;
							try {
								httpResponse = httpClient.execute(httppost);
								resJson = EntityUtils
										.toString(httpResponse.getEntity(), "UTF-8");
							} finally {
								httpClient.getConnectionManager().shutdown();
							}
							Log.i("resJson", ">>>>resJson:" + resJson);
							Object jsonCont = new JSONTokener(resJson)
									.nextValue();
							JSONObject jsonmsg = (JSONObject) jsonCont;
							message_header = jsonmsg
									.getJSONObject("message_header");
							message_content = jsonmsg
									.getJSONObject("message_content");
							// A reply whose buss_id is not "204" is ignored, with no navigation
							// and no toast.
							if ("204".equals(message_header
									.getString("buss_id"))) {
								String errorCode = message_header
										.getString("errorCode");// 获取返回的错误码
								// errorCode handling: "0" goes on to check certCode; "1" opens
								// returnPath with toast 3; "2" opens returnPath with toast 2; any
								// other value opens returnPath with toast 4.
								if (errorCode.equals("0")) {
									String certCode = message_content
											.getString("certCode");
									String userName = message_content
											.getString("userName");
									String idCard = message_content
											.getString("idCard");
									// certCode "0", "1" or "2" opens DownloadCertInfoActivity. "3"
									// opens returnPath with toast 2. Any other certCode does
									// nothing.
									if (certCode.equals("0")
											|| certCode.equals("1")
											|| certCode.equals("2")) {
										// 进入获取用户信息的界面
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										bundle.putString("userName", userName);
										bundle.putString("idCard", idCard);
										bundle.putString("areaCode", areaCode);
										bundle.putString("phoneNum", phoneNum);
										intent.putExtra("bundle", bundle);
										intent.setClass(
												VerifyNameActivity.this,
												DownloadCertInfoActivity.class);
										startActivity(intent);
									} else if (certCode.equals("3")) {
										Intent intent = new Intent(
												VerifyNameActivity.this, Class
														.forName(BasePath.returnPath));
										startActivity(intent);
										handler.sendEmptyMessage(2);
									}
								} else if (errorCode.equals("1")) {
									Intent intent1 = new Intent(
											VerifyNameActivity.this, Class
													.forName(BasePath.returnPath));
									startActivity(intent1);
									handler.sendEmptyMessage(3);
								} else if (errorCode.equals("2")) {
									// 为下载过证书的用户，再次点击到获取返回主页面
									Intent intent2 = new Intent(
											VerifyNameActivity.this, Class
													.forName(BasePath.returnPath));
									startActivity(intent2);
									handler.sendEmptyMessage(2);
								} else {
									Intent intent = new Intent(
											VerifyNameActivity.this, Class
													.forName(BasePath.returnPath));
									startActivity(intent);
									handler.sendEmptyMessage(4);
								}
							}
						} catch (Exception e) {
							Log.e("AuthorizeLogin",
									"Exception:" + e.getMessage());
							handler.sendEmptyMessage(4);
						}
					}
				}.start();

				break;
			case 2:
				// 为下载过证书的用户，再次点击到获取返回主页面
				Toast.makeText(VerifyNameActivity.this, "该用户已下载过数字证书，如果重新下载，请先注销已下载的数字证书",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(VerifyNameActivity.this, "获取用户信息失败", Toast.LENGTH_LONG)
						.show();
				break;
			case 4:
				// 异常
				Toast.makeText(VerifyNameActivity.this, "获取用户信息异常", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		}
	};
}
