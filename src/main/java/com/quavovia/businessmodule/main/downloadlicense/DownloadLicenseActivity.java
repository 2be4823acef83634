/*
 * Shows the licence-download screen. On Android 6.0 and above it needs camera, storage and
 * phone-state permissions, and once all three are granted it loads a download page into the bridge
 * web view through BLActivityManage, using the company values from the launching "bundle" extra.
 * Three tiles lead elsewhere: a QR scanner, whose result is parsed in onActivityResult and passed
 * on, and two verification screens that receive returnPath and companyType. Replies from the page
 * reach ListenCallImp, which finishes this activity with a ResultBundle. Back and the left title
 * button both go to the activity named by returnPath, clearing the activities above it.
 */
package com.quavovia.businessmodule.main.downloadlicense;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import melvinix.com.github.lzyzsd.jsbridge.BridgeWebView;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.main.downloadlicense.bearerVerify.BearerVerifyDownLicenseActivity;
import com.quavovia.businessmodule.main.downloadlicense.liaisonVerify.LiaisonVerifyDownLicenseActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import ph.a.BLActivityManage;
import ph.b.SafeCoreListen;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class DownloadLicenseActivity extends BaseTitleActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Found in onCreate before requestPermission runs, because requestPermission can call
     * beginCert straight away, and beginCert hands this view to loadPage.
     */
    BridgeWebView webView;
    LinearLayout linearLayout;
    LinearLayout relaveLay;
    /**
     * Click targets set in initView. The scan tile starts the QR capture, and the other two start
     * the liaison and bearer verification screens.
     */
    private FrameLayout scan_downloadZZ;
    private FrameLayout verifyllr;
    private FrameLayout verifyczr;

    /**
     * Starts as BasePath.returnPath. Whenever a "bundle" extra is present it is overwritten by
     * that bundle's value, which is null if the key is absent. onLeftClick opens it as a class
     * name, and every screen started from here receives it.
     */
    private String returnPath = "";

    /**
     * Assigned only in beginCert, right after the back-arrow listener is registered. The listener
     * reads this field when tapped, and by then the field is set.
     */
    BLActivityManage blActivityManage;

    /**
     * Filled from the "bundle" extra. societyCode and companyName go into the page URL, and
     * companyType travels on to the screens started from here.
     */
    private String societyCode = "";
    private String companyName = "";
    private String phone = "";
    private String companyType = "";

    /**
     * Both request codes are 101. Results from the three-permission request and from the
     * EasyPermissions camera request therefore land in the same case of
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_CONTACT = 101;
    public static final int REQUEST_CAMERA_PERM  = 101;
    /**
     * The camera request starts before the layout is set. The view must exist before
     * requestPermission runs, since requestPermission may start beginCert at once.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraTask();

        returnPath = BasePath.returnPath;

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // Without a "bundle" extra, the four company fields stay empty strings and returnPath
        // keeps the BasePath default.
        if (bundle != null) {
            societyCode = bundle.getString("societyCode");
            companyName = bundle.getString("companyName");
            phone = bundle.getString("phone");
            returnPath = bundle.getString("returnPath");
            companyType = bundle.getString("companyType");
        }


        setContentView(R.layout.ph_qy_download_main);
        setRightBtnGone();
        setTitleText("下载执照", true);
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setLeftText("返回");

        webView = findViewById(R.id.webView);
        initView();

        requestPermission();
    }

    /**
     * Registers the back arrow, builds the download URL and loads it. companyName and orgCode are
     * appended to the query as they are, and params is a JSON object holding only appAuth.
     * Example: companyName "A" and societyCode "91X" give a URL ending in
     * LicenceDownload?companyName=A&orgCode=91X&appAuth=... .
     */
    private void beginCert() {
        ImageView ll_back = (ImageView) findViewById(R.id.btn_left);
        // After beginCert has run, a tap on the title's left arrow goes to
        // blActivityManage.backActivity with an empty argument.
        ll_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                blActivityManage.backActivity("");
            }
        });
        String url = BasePath.mobileFuWu + "/Lis/ebl/LicenceDownload";
        String orgCode = societyCode;
        String params = "";


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appAuth", "YOUR_APP_AUTH");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params = jsonObject.toString();
         url = url + "?companyName=" + companyName + "&orgCode=" + orgCode + "&appAuth=YOUR_APP_AUTH";

        // Each call creates a new manager and gives it this activity, the web view, a fresh
        // ListenCallImp for the page's replies, the URL and the JSON params.
        blActivityManage = new BLActivityManage();
        blActivityManage.loadPage(this, webView, new ListenCallImp(), url, params);

    }

    /**
     * Running count of granted permissions, shared by requestPermission and
     * onRequestPermissionsResult. It is only ever incremented, and beginCert starts once the count
     * reaches 3.
     */
    private int permissionNum = 0;
    /**
     * Counts which of the three permissions are already held and removes those from notGranted. If
     * all three are held, beginCert runs at once; otherwise only the missing ones are requested.
     * Example: with only camera held, permissionNum becomes 1 and storage and phone state are
     * requested. Below Android 6.0 this method does nothing.
     */
    private void requestPermission() {
        //判断是否是android6.0系统版本，如果是，需要动态添加权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
//需要确认的权限
            String[] PERMISSIONS = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };
            List<String> notGranted = new ArrayList<>(Arrays.asList(PERMISSIONS));
            //循环判断权限
            for (int i = 0; i < 3; i++) {
                String permission = PERMISSIONS[i];
                if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    notGranted.remove(permission);
                    permissionNum++;
                }
            }
            //转为数组
            String[] toRequest = notGranted.toArray(new String[notGranted.size()]);
            // A count above 2 means all three permissions were already granted.
            if (permissionNum > 2) {
                beginCert();
            } else {
                requestPermissions(toRequest, REQUEST_CODE_CONTACT);
            }
        }
    }

    /**
     * Adds each newly granted permission to the count found in requestPermission, and the total
     * must reach 3. Example: one permission held before plus two granted now gives 3, so beginCert
     * runs. One denial leaves the total at 2 and shows a toast with the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CONTACT:
                for (int i = 0; i < permissions.length; i++) {
                    // The length check covers an interrupted request, where grantResults can be
                    // empty.
                    if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        System.out.println("进入权限选择" + permissions[i]);
                        permissionNum++;
                    } else {
                        System.out.println("拒绝权限选择" + permissions[i]);
                    }
                }
                if (permissionNum < 3) {
                    Toast.makeText(this, "请打开相关权限" + requestCode, Toast.LENGTH_SHORT).show();
                } else {
                    beginCert();
                }
                break;
        }
    }


    private void initView() {
        scan_downloadZZ = findViewById(R.id.scan_downloadZZ);
        scan_downloadZZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner's result comes back to onActivityResult with request code 1000.
                Intent intent = new Intent(DownloadLicenseActivity.this, CaptureActivity.class);
                startActivityForResult(intent, 1000);
            }
        });

        verifyllr = (FrameLayout) findViewById(R.id.verifyllr);
        verifyllr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only returnPath and companyType are passed on, as plain extras rather than
                // wrapped in a "bundle" extra.
                Intent intent = new Intent();
                Bundle bd = new Bundle();
                bd.putString("returnPath", returnPath);
                bd.putString("companyType", companyType);
                intent.putExtras(bd);
                intent.setClass(DownloadLicenseActivity.this, LiaisonVerifyDownLicenseActivity.class);
                startActivity(intent);
            }
        });

        verifyczr = (FrameLayout) findViewById(R.id.verifyczr);
        verifyczr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bd = new Bundle();
                bd.putString("returnPath", returnPath);
                bd.putString("companyType", companyType);
                intent.putExtras(bd);
                intent.setClass(DownloadLicenseActivity.this, BearerVerifyDownLicenseActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Created as a field, so it is bound to the main thread's looper. Message 1 is the invalid-QR
     * path: it shows a toast and starts a fresh DownloadLicenseActivity whose "bundle" carries
     * only companyType and returnPath, which that instance's onCreate reads back.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(DownloadLicenseActivity.this, "请扫描有效的二维码", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    Bundle bd = new Bundle();
                    bd.putString("companyType", companyType);
                    bd.putString("returnPath", returnPath);
                    intent.putExtra("bundle", bd);
                    intent.setClass(getApplication(), DownloadLicenseActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Handles only request 1000 from the scanner. When result_type is 1, the scanned text must be
     * a JSON object whose message_header holds all eight string keys; any missing key or
     * non-object text jumps to handler message 1. When result_type is 2, it goes straight to
     * message 1. Other result types, null data and null extras are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    String qrType;
                    String bussType;
                    String id;
                    String name;
                    String time;
                    String att910;
                    String mac;
                    String att52;
                    try {

                        JSONTokener jsonTokener = new JSONTokener(result);// 此时还未读出一个
                        // nextValue returns the first JSON value of any type. A non-object makes
                        // the cast throw ClassCastException, which the catch of Exception also
                        // handles.
                        JSONObject message_control = (JSONObject) jsonTokener.nextValue();// 此时已经读入一个
                        JSONObject message_header = message_control.getJSONObject("message_header");

                        qrType = message_header.getString("qrType");
                        bussType = message_header.getString("bussType");
                        id = message_header.getString("id");
                        name = message_header.getString("name");
                        time = message_header.getString("time");
                        att910 = message_header.getString("att910");
                        mac = message_header.getString("mac");
                        att52 = message_header.getString("att52");
                    } catch (Exception e) {
                        // Returning here keeps the partly filled locals from reaching the intent
                        // below.
                        handler.sendEmptyMessage(1);
                        return;
                    }

//                    ######执照下载
                    Intent intent = new Intent();
                    Bundle bd = new Bundle();
                    bd.putString("qr_qrType", qrType);
                    bd.putString("qr_bussType", bussType);
                    bd.putString("qr_id", id);
                    bd.putString("qr_name", name);
                    bd.putString("qr_time", time);
                    bd.putString("att910", att910);
                    bd.putString("mac", mac);
                    bd.putString("companyType", companyType);
                    // The QR header's att52 is passed on under the key "phone".
                    bd.putString("phone", att52);
                    bd.putString("returnPath", returnPath);
                    intent.putExtras(bd);
                    // QR types other than A1001 and B1001 are routed to
                    // DownloadLicenseInfoActivity.
                    if (!qrType.equals("A1001") && !qrType.equals("B1001")) {
                        intent.setClass(this, DownloadLicenseInfoActivity.class);
                    }
                    startActivity(intent);

                } else if (bundle.getInt("result_type") == 2) {
                    handler.sendEmptyMessage(1);
                }


            }
        }
    }

    /**
     * Asks for CAMERA through EasyPermissions, showing a rationale, and only when the camera
     * permission is not already held.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    public void cameraTask() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            // Request one permission
            EasyPermissions.requestPermissions(this, "需要请求camera权限", REQUEST_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        System.out.println("执行onPermissionsGranted...");
    }

    /**
     * If a denied permission was set to never ask again, offers to open the app's settings page;
     * that dialog reports back under REQUEST_CAMERA_PERM.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 拒绝授权
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale("当前App需要申请camera权限,需要打开设置页面么?")
                    .setTitle("权限申请")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消")
                    .setRequestCode(REQUEST_CAMERA_PERM)
                    .build()
                    .show();
        }
    }

    /**
     * Handles text replies from the loaded page. It acts only on businessID "103" with errorCode
     * "0" or "00", and checks cert, signValue and cachetImg in that order. It finishes with result
     * code 0x3E9 (1001) and a ResultBundle: code 1001, 1002 or 1003 for the first empty value, or
     * code 0 with all three values. Other IDs and error codes are ignored, and malformed JSON or a
     * missing key is printed and dropped.
     */
    class ListenCallImp extends SafeCoreListen {
        @Override
        public void received(String text) {
            System.out.println("在这里接收接口返回的结果" + text);
            JSONTokener jsonTokener = new JSONTokener(text);
            try {
                JSONObject jobj = (JSONObject) jsonTokener.nextValue();
                String businessID = jobj.getString("businessID");
                String errorCode = jobj.getString("errorCode");
                switch (businessID) {
                    case "103":
                        if(errorCode.equals("0") || errorCode.equals("00")){
                            final Object cert = jobj.get("cert");
                            final Object signValue =  jobj.get("signValue");
                            final Object cachetImg =  jobj.get("cachetImg");
                            System.out.println("签名结束返回数据:" + text);
                            if (cert == null || cert.equals("")) {
                                // Setting the result and finishing are posted to the UI thread
                                // through runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent();
                                        Bundle bd = new Bundle();
                                        bd.putString("code", "1001");
                                        bd.putString("info", "证书为空");
                                        intent.putExtra("ResultBundle", bd);
                                        setResult(0x3E9, intent);
                                        finish();
                                    }
                                });
                            } else {
                                if (signValue == null || signValue.equals("")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent();
                                            Bundle bd = new Bundle();
                                            bd.putString("code", "1002");
                                            bd.putString("info", "签名值为空");
                                            intent.putExtra("ResultBundle", bd);
                                            setResult(0x3E9, intent);
                                            finish();
                                        }
                                    });
                                } else {
                                    if (cachetImg == null || cachetImg.equals("")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent();
                                                Bundle bd = new Bundle();
                                                bd.putString("code", "1003");
                                                bd.putString("info", "手写签名为空");
                                                intent.putExtra("ResultBundle", bd);
                                                setResult(0x3E9, intent);
                                                finish();
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent();
                                                Bundle bd = new Bundle();
                                                bd.putString("code", "0");
                                                bd.putString("info", "签名成功");
                                                // These casts need each of the three values to be a
                                                // JSON string; any other JSON type throws inside the
                                                // runnable.
                                                bd.putString("strSignature", (String) signValue);
                                                bd.putString("cachetImg", (String) cachetImg);
                                                bd.putString("entity", (String) cert);
                                                intent.putExtra("ResultBundle", bd);
                                                setResult(0x3E9, intent);
                                                finish();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void callSafe(String text) {
            super.callSafe(text);
        }
    }

    /**
     * Sends code 0 with a success message to the class named by returnPath, resolved inside this
     * application, and then finishes. FLAG_ACTIVITY_CLEAR_TOP removes the activities above that
     * target if it is already in the task.
     */
    @Override
    protected void onLeftClick() {
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        bd.putString("code", "0");
        bd.putString("info", "电子营业执照下载成功");
        intent.putExtra("ResultBundle", bd);
        //清除跳转前的其他Activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClassName(getApplication(), returnPath);
        startActivity(intent);

        finish();
    }

    /**
     * The system back key takes the same path as the title's left button.
     */
    @Override
    public void onBackPressed() {
        onLeftClick();
    }
}
