/*
 * Runs a certificate login in stages, passing state between worker threads and a Handler through
 * instance fields. onCreate starts the IM SDK and reads the PIN, name, ID card, phone and
 * returnPath extras. CertSignVerify then signs on a worker thread. Message 1 exports the
 * certificate, checks its CN name against the entered name, and posts the signature to the
 * digitalCertVertify service. Message 4 logs into the MobileIMSDK server over UDP, and the
 * observer built in initForLogin posts message 2 or 3. Messages 2 and 3 store the login flag and
 * start the returnPath activity with a "ResultBundle".
 */
package com.quavovia.businessmodule.login.personlogin.safecore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.mobilesdk.event.IMClientManager;
import com.quavovia.businessmodule.safeserver.CertSafeServer;
import com.quavovia.businessmodule.utils.AnalyticalCertificate;
import com.quavovia.businessmodule.utils.Base64Code;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.SPUtil;

import java.net.URI;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import net.openmob.mobileimsdk.android.conf.ConfigEntity;
import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;
import net.openmob.mobileimsdk.android.core.LocalUDPSocketProvider;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

/*
	* 数字证书登录接口
	* */
public class SafeVerifyLogin extends BaseTitleActivity {
	private HttpResponse httpResponse;
	private Context con = null;
	private String password = "";
	private String strSignature = "";
	private String cert = "";
	private String plain = "";
	private String resJson = "";
	private String returnPath = "";
	//摘要信息
	private String hashtext = "";

	private String name = "";
	private String idCard = "";
	private String phoneNum = "";
	/**
	 * errorCode and errorInfo are written by the worker threads just before they send message 3,
	 * which copies them into the result bundle as "code" and "info".
	 */
	private String errorCode = "";
	private String errorInfo = "";
	/**
	 * Base64 of the ID card number followed by CommConstant.phone_id. It goes to the IM login
	 * inside mobileThree and is returned to the caller as "uniqueIdentify".
	 */
	private String token = "";
	/**
	 * JSON text {"cardType":"7","token":...}, built only after the verify service accepts the
	 * signature. It is passed as the third argument of SendLoginDataAsync.
	 */
	private String mobileThree = "";

	/**
	 * Stays null until initForLogin runs. doLoginImpl registers it with the IM event listener, and
	 * onDestroy unregisters it.
	 */
	private Observer onLoginSucessObserver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// con is set before super.onCreate, and message 1's thread later passes it to exportCert.
		con = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ph_qy_login_wait);
		setRightBtnGone();
		setTitleText("个人登录", true);
		setLeftBtnDisplay(R.drawable.ph_selector_back);
		setLeftText("返回");
		//MobileIMSDK进行SDK（IM通信）组件的初始化
		IMClientManager.getInstance(this).initMobileIMSDK();

		Bundle bundle = getIntent().getExtras();
		// These keys match the ones PersonLoginActivity puts. The entered PIN arrives as "PIN" and
		// serves as the certificate password.
		password = bundle.getString("PIN");
		name = bundle.getString("name");
		idCard = bundle.getString("idCard");
		phoneNum = bundle.getString("phoneNum");
		returnPath = bundle.getString("returnPath");

		try {
			CertSignVerify(password);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 移动证书登录
	 */
	private void CertSignVerify(final String password) {
		// loginCert runs off the main thread. An errorCode of "0" means success and yields
		// hashtext and strSignature, which the later verify request uses. Any other code yields
		// errorInfo and message 3.
		new Thread() {
			public void run() {
				CertSafeServer certServer = new CertSafeServer();
				Map<String, String> map = certServer.loginCert(SafeVerifyLogin.this, password, idCard);
				errorCode = map.get("errorCode");
				if (errorCode.equals("0")) {
					hashtext = map.get("hashtext");
					strSignature = map.get("strSignature");
					handler.sendEmptyMessage(1);
				} else {
					errorInfo = map.get("errorInfo");
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}


	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Clears the registered observer so the IM event listener no longer reaches this activity
		// once it is destroyed.
		IMClientManager.getInstance(this).getBaseEventListener().setLoginOkForLaunchObserver(null);
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages 1 and 4 start threads because they do network work. Messages 2 and 3 run on
			// the main thread, where they show toasts and start activities.
			switch (msg.what) {
				case 1:
					new Thread() {
						public void run() {
							Log.i("cert", ">>>>cert");

							CertSafeServer certServer = new CertSafeServer();
							Map<String, String> map = certServer.exportCert(con, idCard);

							errorCode = map.get("errorCode");
							if (!errorCode.equals("0")) {
								errorInfo = map.get("errorInfo");
								handler.sendEmptyMessage(3);
								return;
							}
							AnalyticalCertificate AC = new AnalyticalCertificate();
							// The subject is parsed from CommConstant.cert. Its CN is split on '@'
							// and the first piece must equal the entered name, so a CN of
							// "ABC@123" gives "ABC".
							Map subject = AC.BusinessLicenceGetLicenceInfo(CommConstant.cert);
							String s = (String) subject.get("CN");
							String[] ss = s.split("@");
							String accountName = ss[0];

							if (!accountName.equals(name)) {
								errorCode = "20001";
								errorInfo = "用户姓名有误";
								handler.sendEmptyMessage(3);
								return;
							}

							CommConstant.safeCertName = name;
							CommConstant.safeCertNo = idCard;
							// If Base64 encoding throws, token keeps the plain concatenation of ID
							// card number and phone_id.
							token = CommConstant.safeCertNo + CommConstant.phone_id;
							try {
								token = Base64Code.Encode(token.getBytes());
							} catch (Exception e1) {
								e1.printStackTrace();
							}

							try {
								// 手机基服务地址
								String url = BasePath.mobileFuWu + "/mobileFuwu/cert/digitalCertVertify.action";
								JSONObject jsonObject = new JSONObject();
								JSONObject message_header = new JSONObject();
								JSONObject message_content = new JSONObject();
								//判断接口类型

								message_header.put("buss_id", "01");
								//登录信息
								message_content.put("idCard", idCard);
								message_content.put("phoneNum", phoneNum);
								message_content.put("certEntity", CommConstant.cert);
								message_content.put("signText", hashtext);
								message_content.put("signValue", strSignature);

								jsonObject.put("message_header", message_header);
								jsonObject.put("message_content", message_content);
								String reqJson = jsonObject.toString();
								System.out.println("reqJson====>>>digitalCertVertify");
								HttpPost httpPost = new HttpPost();
								httpPost.addHeader("Content-Type", "text/json");
								httpPost.addHeader("charset", "UTF-8");
								httpPost.addHeader("Cache-Control", "no-cache");
								httpPost.addHeader("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
								HttpParams params = httpPost.getParams();
								// The connect timeout and the read timeout are both 60 seconds.
								HttpConnectionParams.setConnectionTimeout(params, 60 * 1000);
								HttpConnectionParams.setSoTimeout(params, 60 * 1000);
								httpPost.setParams(params);
								httpPost.setURI(new URI(url));
								httpPost.setEntity(new StringEntity(reqJson, "UTF-8"));
								httpResponse = null;
								HttpClient httpClient = new DefaultHttpClient();

								try {
									httpResponse = httpClient.execute(httpPost);
									resJson = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
								} finally {
									// Shutting down in finally releases the client's connections
									// even when execute or reading the body throws.
									httpClient.getConnectionManager().shutdown();
								}
								System.out.println(">>>>resJson:" + resJson);
								JSONObject json = (JSONObject) new JSONTokener(resJson).nextValue();
								JSONObject message_header2 = json.getJSONObject("message_header");
								String buss_id2 = message_header2.getString("buss_id");

								// Only a reply whose header buss_id is "01" is handled. For any
								// other value no message is sent, and the screen stays on the wait
								// layout.
								if ("01".equals(buss_id2)) {

									String errorCode2 = message_header2.getString("errorCode");
									// A code of "0" leads to the IM login through message 4. Any
									// other code becomes errorCode 10011, with the server's
									// errorInfo appended to the message.
									if (errorCode2.equals("0")) {
										//安全模块数字证书登录后，返回成功进行im服务登录，分配网络通信（aysc异步线程处理）
										JSONObject mobileObject = new JSONObject();
										mobileObject.put("cardType", "7");
										mobileObject.put("token", token);
										mobileThree = mobileObject.toString();

										handler.sendEmptyMessage(4);
									} else {
										String errorInfo2 = message_header2.getString("errorInfo");
										errorCode = "10011";
										errorInfo = "安全模块数字证书登录失败：" + errorInfo2;
										handler.sendEmptyMessage(3);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.e("Exception", ">>>>Exception" + e.getMessage());

								// Any exception from building, sending or parsing the request ends
								// up here and is reported through message 3 with code 10012.
								errorCode = "10012";
								errorInfo = "安全模块数字证书登录出错:" + e.getMessage();
								handler.sendEmptyMessage(3);
							}

						}
					}.start();
					break;
				// 数字证书登录异常
				case 3:
					showToast("登录失败");
					// The flag is stored as the string "false". CLEAR_TOP brings back an existing
					// returnPath activity instead of stacking a new one.
					SPUtil.putData(SafeVerifyLogin.this, "login_flag", "false");
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  //创建Bundle对象
					bundle.putString("code", errorCode);
					bundle.putString("info", errorInfo);
					intent.putExtra("ResultBundle", bundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					///判断从那个入口点来的数字证书登录
					intent.setClassName(SafeVerifyLogin.this, returnPath);
					startActivity(intent);
					break;
				// 数字证书登录成功
				case 2:
					// Success stores login_flag "true", plus the ID card number and name under the
					// keys userIDCard and companyName.
					SPUtil.putData(SafeVerifyLogin.this, "login_flag", "true");
					SPUtil.putData(SafeVerifyLogin.this, "userIDCard",
							CommConstant.safeCertNo);
					SPUtil.putData(SafeVerifyLogin.this, "companyName",
							CommConstant.safeCertName);
					showToast("登录成功");
					Intent intent1 = new Intent();
					Bundle bundle1 = new Bundle();  //创建Bundle对象
					bundle1.putString("code", "0");
					bundle1.putString("info", "数字证书登录成功");
					bundle1.putString("userIDCard", CommConstant.safeCertNo);
					bundle1.putString("userName", CommConstant.safeCertName);
					bundle1.putString("phoneNum", phoneNum);
					bundle1.putString("uniqueIdentify", token);
					intent1.putExtra("ResultBundle", bundle1);
					intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent1.setClassName(SafeVerifyLogin.this, returnPath);
					startActivity(intent1);
					break;
				// initForLogin must run before doLogin because doLoginImpl registers
				// onLoginSucessObserver, which would otherwise still be null.
				case 4:
					new Thread() {
						public void run() {
							//登录
							initForLogin();
							// 开启MobileIMSDK的服务
							doLogin();
						}
					}.start();

			}

		}

	};

	private void doLogin() {
		// 在进行登录前，确保断开了先前可能的连接
		String mobileSDKIP = BasePath.mobileSDKIP;
		String mobileSDKPort =  BasePath.mobileSDKPort;
		// Both values must be non-blank. If parsing the port fails, the method logs and returns
		// without posting any message.
		if (mobileSDKIP.trim().length() > 0 && mobileSDKPort.trim().length() > 0) {
			LocalUDPSocketProvider.getInstance().closeLocalUDPSocket();

			ConfigEntity.serverIP = mobileSDKIP.trim();

			try {
				ConfigEntity.serverUDPPort = Integer.parseInt(mobileSDKPort.trim());
			} catch (Exception e) {
				Log.e("doLogin", "请输入合法的端口号！");
				return;
			}

			// The login is sent only when CommConstant.safeCertName is non-empty.
			if (CommConstant.safeCertName.length() > 0) {
				doLoginImpl();
			} else {
				Log.e("LoginName", "txt.len=" + CommConstant.safeCertName.length());
			}
		} else {
			Toast.makeText(getApplicationContext(), "请确保服务端地址和端口号都不为空！", Toast.LENGTH_SHORT).show();
		}
	}

	private void doLoginImpl() {
		// 监听登录成功后发出的广播消息（当收到登录成功的广播时会由此observer来调用处理）
		IMClientManager.getInstance(this).getBaseEventListener().setLoginOkForLaunchObserver(onLoginSucessObserver);
		// The login is sent with the name, the ID card number and mobileThree. fireAfterSendLogin
		// only logs whether sending worked. The login outcome arrives later through the registered
		// observer.
		new LocalUDPDataSender.SendLoginDataAsync(SafeVerifyLogin.this, CommConstant.safeCertName, CommConstant.safeCertNo, mobileThree) {
			@Override
			protected void fireAfterSendLogin(int code) {
				if (code == 0) {
					Log.d(SafeVerifyLogin.class.getSimpleName(), "登陆信息已成功发出！");
				} else {
					Log.d(SafeVerifyLogin.class.getSimpleName(), "数据发送失败。错误码是：" + code);
				}
			}
		}.execute();
	}


	private void initForLogin() {
		// 观察登录成功、失败的消息广播
		onLoginSucessObserver = (o, arg) -> {
			// 登录失败
			if ((int) arg != 0) {
				Log.i("initForLogin", "登录失败");
				errorCode = "10012";
				errorInfo = "IM登录失败，错误码：" + arg;
				handler.sendEmptyMessage(3);
			}
			// 登录成功
			else {
				handler.sendEmptyMessage(2);
				finish();
			}
		};
	}
}
