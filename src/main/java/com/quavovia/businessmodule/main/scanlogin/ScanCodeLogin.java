/*
 * Opens a barcode scanner and, when the scanned text is a JSON object with random and sysName,
 * passes both plus the caller's returnPath on to AuthorizeLogin. On Android 6.0 and later a
 * missing camera permission is requested first, and the scanner then opens from
 * onRequestPermissionsResult instead of onCreate, so it opens once on either path. Scan failures
 * are reported through a main-thread Handler as a long toast.
 */
package com.quavovia.businessmodule.main.scanlogin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quavovia.businessmodule.main.authorizelogin.AuthorizeLogin;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 扫码授权登录
 */
public class ScanCodeLogin extends Activity {

    /**
     * Copied from the launching bundle in onCreate and forwarded to AuthorizeLogin; it stays null
     * when no bundle was passed.
     */
    private String returnPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set when a permission request is pending, so that onCreate does not also open the
        // scanner.
        boolean requested = false;

        // 6.0以上权限判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 要申请的权限
            String[] permissions = {android.Manifest.permission.CAMERA};
            // The whole array is requested, so with one permission there is at most one request.
            // The scanner then opens in onRequestPermissionsResult, once the answer is in.
            for (int i = 0; i < permissions.length; i++) {
                int chechPermission = checkSelfPermission(permissions[i]);
                // 判断是否还有权限没有允许
                if (chechPermission != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions, 101);
                    requested = true;
                }
            }
        }

        // Without a Bundle extra named bundle the scanner never opens, neither here nor after the
        // permission answer.
        Bundle bb = getIntent().getBundleExtra("bundle");

        // 判断是否有数据
        if(bb != null) {
            returnPath = bb.getString("returnPath");
            // 打开扫描界面扫描条形码或二维码
            if (!requested) {
                Intent openCameraIntent = new Intent(this, CaptureActivity.class);
                startActivityForResult(openCameraIntent, 10001);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The scanner that onCreate held back opens now, whatever the answer.
        if (requestCode == 101 && getIntent().getBundleExtra("bundle") != null) {
            startActivityForResult(new Intent(this, CaptureActivity.class), 10001);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode ==  10001) {
            // A result with no data, for example when the scanner closes without returning
            // anything, ends quietly with no toast.
            if(data == null) {
                return;
            }
            Bundle bundle = data.getExtras();

            // 如果为空，解析二维码失败
            if (bundle == null) {
                handler.sendEmptyMessage(1);
                return;
            }

            // 如果为1，成功；如果为2，失败
            if(bundle.getInt("result_type") == 1) {
                String code = bundle.getString("result_string");
                // 定义变量
                String random = "";
                String sysName = "";
                try { // 将结果转化为json格式对象
                    // nextValue returns whatever value the text starts with, so plain text or an
                    // array fails the cast and is reported like invalid JSON; a missing random or
                    // sysName key also leads to the toast.
                    Object obj = new JSONTokener(code).nextValue();
                    JSONObject reqJson = (JSONObject) obj;

                    // 获取数据
                    random = reqJson.getString("random");
                    sysName = reqJson.getString("sysName");
                } catch (JSONException | ClassCastException e) {
                    // 异常提醒
                    handler.sendEmptyMessage(1);
                    return;
                }

                // 定义intent
                Intent intent = new Intent();
                Bundle bb = new Bundle();
                // These values go in as top-level extras of the intent, not nested under a bundle
                // key.
                bb.putString("qr_qrContent", random);
                bb.putString("qr_qrSystem", sysName);
                bb.putString("returnPath", returnPath);
                intent.putExtras(bb);
                intent.setClass(ScanCodeLogin.this, AuthorizeLogin.class);
                startActivity(intent);

            } else if(bundle.getInt("result_type") == 2){
                handler.sendEmptyMessage(1);
            }
        }
    }


    /**
     * Created in a field initializer of the activity, so it runs on the main thread; code 1 is the
     * only code handled.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // 解析失败提示
                case 1:
                    Toast.makeText(ScanCodeLogin.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
}
