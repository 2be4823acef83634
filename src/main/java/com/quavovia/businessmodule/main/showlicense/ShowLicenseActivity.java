/*
 * Asks for the electronic business licence PIN in a modal dialog, signs a fixed text with it
 * through CertSafeServerPH and shows the result as a QR code. The positive button only stores the
 * PIN and posts message 1. The handler then moves from 1 (sign) to 2 (build the QR image) or to 3
 * (show the error and finish). The fields password, signature and errorInfo carry data between
 * these steps, and all of them run on the main thread's handler.
 */
package com.quavovia.businessmodule.main.showlicense;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.safeserver.CertSafeServerPH;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.Common;
import com.quavovia.businessmodule.utils.Log;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;

public class ShowLicenseActivity extends BaseTitleActivity {
	private String reqJson = "";
	private ImageView qrCodeImage;
	private Bitmap bitmap = null;

	/**
	 * Fixed text passed to signText and copied unchanged into the QR payload next to its
	 * signature.
	 */
	private String originalText = "MjAxNTA4MTkxODMzMDg6MTczNzgwOjE3NDg3NQ==";
	private String signature = "";

	private String errorCode = "";
	private String errorInfo = "";
	private String password = "";
	private String companyCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.ph_activity_entrust_show);
		setRightBtnGone();
		setTitleText("出示执照", true);
		setLeftBtnDisplay(R.drawable.ph_selector_back);
		setLeftText("返回");

		// The launching intent must carry a Bundle under "bundle" holding "companyCode"; without
		// it getBundleExtra returns null and the next line throws.
		Bundle bd = this.getIntent().getBundleExtra("bundle");
		companyCode = bd.getString("companyCode");

		TextView tv_tiltleText = (TextView) findViewById(R.id.tv_title);
		tv_tiltleText.setText("出示执照二维码");

		final TextView entrustText = (TextView) findViewById(R.id.entrustText);
		entrustText.setVisibility(View.GONE);
		final TextView licenseText = (TextView) findViewById(R.id.licenseText);
		licenseText.setVisibility(View.VISIBLE);

		// Masked PIN field placed inside the dialog; its text is read only when the positive
		// button is pressed.
		final EditText inputServer = new EditText(this);
		inputServer.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		inputServer.setTextSize(20);
		inputServer.setGravity(Gravity.CENTER);
		inputServer.setHint("请输入电子营业执照PIN码");
		inputServer.setPadding(0, 50, 0, 50);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so back presses and outside taps cannot dismiss it and the two buttons
		// are the only way out.
		builder.setCancelable(false);

		builder.setTitle("PIN 码").setView(inputServer)

				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The field is looked up on the superclass of the dialog's runtime
							// class. Cancel forces it back to true because an earlier empty-PIN
							// press on the positive button may have left it false, which would
							// otherwise stop this click from closing the dialog.
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							// mShowing true lets the dialog close on this click
							field.set(dialog, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					field.setAccessible(true);

					// Kept in a field because the handler reads it later, in message 1.
					password = inputServer.getText().toString();

					if (password.equals("") || password == null) {
						showToast("请输入执照PIN码");
						// mShowing false keeps the dialog open until a PIN is entered
						field.set(dialog, false);
						return;
					} else {
						field.set(dialog, true);
						// Signing happens in the handler after this click returns, not inside the
						// listener.
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A reflection or other failure here ends the activity through message 3 with
					// this text.
					errorInfo = "生成弹出框出错";
					handler.sendEmptyMessage(3);
				}

			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Created while the activity is constructed on the main thread, so every case below, including
	 * the signing call, runs on the main thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {

				CertSafeServerPH ch = new CertSafeServerPH();
				// On success the map carries errorCode "0" and strSignature; otherwise its
				// errorInfo is what message 3 shows.
				Map<String,String> map = ch.signText(ShowLicenseActivity.this, "safeLicense", companyCode, password, originalText);
				Log.i("signText数据map--", map.toString());
				errorCode = map.get("errorCode");
				// Comparing against the literal means a missing errorCode takes the failure branch
				// instead of throwing.
				if ("0".equals(errorCode)) {
					signature = map.get("strSignature");
					handler.sendEmptyMessage(2);
				} else {
					errorInfo = map.get("errorInfo");
					handler.sendEmptyMessage(3);
				}
			}
				break;
			case 2: {
				try {
					// All five keys go into one JSON string, for example
					// {"qrCodeTime":…,"companyCode":…,"phoneID":…,"originalText":…,"signature":…},
					// which is encoded as a single QR bitmap.
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("qrCodeTime", Common.currentTime());
					jsonObject.put("companyCode", companyCode);
					jsonObject.put("phoneID", CommConstant.phone_id);
					jsonObject.put("originalText", originalText);
					jsonObject.put("signature", signature);

					reqJson = jsonObject.toString();
					bitmap = Common.createQRCode(reqJson);

				} catch (Exception e) {
					e.printStackTrace();
					// On failure only errorInfo is set and bitmap keeps its earlier value (null on
					// the first run), so the image below is cleared and the activity stays open.
					errorInfo = "生成二维码出错";
				}
				qrCodeImage = (ImageView) findViewById(R.id.ECoder_image);
				qrCodeImage.setImageBitmap(bitmap);
			}
				break;
			case 3: {
				showToast("出示执照失败，" + errorInfo);
				// onLeftClick finishes the activity, so a signing failure does not leave an empty
				// screen open.
				onLeftClick();
			}
				break;
			}
		};
	};

	@Override
	protected void onLeftClick() {
		finish();
	}
}
