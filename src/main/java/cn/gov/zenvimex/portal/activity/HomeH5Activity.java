/*
 * Hosts the portal's H5 page in a BridgeWebView and answers the page's named bridge calls with
 * native features: QR creation and scanning, ID-card capture, photos, image picking, e-signature
 * and license download, credential storage, permission checks, and face and real-name
 * verification. Startup runs checkVersion first. The page URL is loaded only from checkVersion's
 * error callback or from showAppDialog when no forced update is due. Handlers that expect a later
 * native result store their CallBackFunction in functions, and onActivityResult switches on the
 * request code and replies through whatever functions holds at that moment. The credential
 * handlers share one private file, "loginCred": saveCredential writes it, checkSession reads it
 * and clearCredential empties it.
 */
package cn.gov.zenvimex.portal.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.AnnualActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.LoginAnnualActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.RecordModel;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.model.InfoVersion;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.Base64BitmapUtil;
import cn.gov.zenvimex.portal.util.BitmapUtils;
import cn.gov.zenvimex.portal.util.CodeUtilss;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SM4Utils;
import cn.gov.zenvimex.portal.utile.AppUpdataManger;
import cn.gov.zenvimex.portal.utile.SharedPreferencesUtils;
import cn.gov.zenvimex.portal.view.DialogControl;
import cn.gov.zenvimex.portal.view.WaitDialog;
import cn.gov.zenvimex.portal.zxing.android.CaptureActivity;

import melvinix.com.github.lzyzsd.jsbridge.BridgeHandler;
import melvinix.com.github.lzyzsd.jsbridge.BridgeWebView;
import melvinix.com.github.lzyzsd.jsbridge.CallBackFunction;
import melvinix.com.github.lzyzsd.jsbridge.DefaultHandler;

import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.sdk.utils.LogUtil;
import com.google.gson.Gson;
import com.eldero.android.jssdklib.ElderoJSSDK;
import com.eldero.android.utils.CloudWalk;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.RealCallBack;
import com.eldero.android.utils.RealNameUtils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCapture;
import com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCaptureConfig;
import com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCaptureFactory;
import com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCaptureResult;
import com.huawei.hms.mlsdk.card.MLCardAnalyzerFactory;
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzer;
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzerSetting;
import com.huawei.hms.mlsdk.card.icr.MLIdCard;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.main.downloadcert.entity.User;
import com.quavovia.businessmodule.main.downloadlicense.downloadInit.DownloadLicenseListActivity;
import com.quavovia.businessmodule.main.electronicsignature.SignatureInfoAndHandSignActivity;
import com.quavovia.businessmodule.utils.CommConstant;
import com.squareup.okhttp.Request;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeH5Activity extends BaseActivity {

    /**
     * Log tag for the Log calls in this class; several LogUtil calls pass the literal
     * "HomeH5Activity" instead.
     */
    private final String TAG = "HomeActivity";

    /**
     * Page loaded into the WebView after the version check: on a request error, on an empty
     * version list, or when the first entry is not a forced update.
     */
    public static final String BASE_URL = "https://portal.example:19008/yzwH5/home";

    /**
     * Endpoint that checkVersion posts the installed version name and code to; its reply decides
     * whether the page loads or a forced-update dialog appears instead.
     */
    private static final String Update_URL = "https://update.govservice.example:57777/allLinks/updateAppVersion/updateByVersion.do";

    /**
     * Request code for the system camera started by startTakePhotoActivity; onActivityResult
     * handles it by deleting or uploading the MediaStore entry in mImageUri.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1001;//拍照回调
    /**
     * Request code for the image picker started by getFile; its result goes to selectH5File, or
     * cancels the pending valueCallback.
     */
    public final static int FILE_CHOOSE_CODE = 1002;//选择文件回调

    //读取登录凭证用到的
    byte[] buffer = null;
    /**
     * Set by the esign handler to "company" when entityUscc is non-empty and to "person"
     * otherwise. onActivityResult case 1 reads it to decide whether the signature result sits in
     * the "ResultBundle" extra or directly in the intent's extras, so it must describe the most
     * recent signature launch.
     */
    String SingType = "";

    /**
     * The single WebView that loads BASE_URL and carries every bridge handler registered in
     * createview.
     */
    BridgeWebView webview;
    /**
     * Callback of the latest handler that waits for a native result. Each such handler overwrites
     * it, and every onActivityResult branch and idCallBack reply through it, so a result always
     * goes to whichever callback was stored last.
     */
    CallBackFunction functions;
    private RecordModel recordModel;
    private AppUpdataManger appUpdataManger;

    /**
     * File-chooser callback saved by getFile and answered in onActivityResult under
     * FILE_CHOOSE_CODE; it is set to null on the cancel path.
     */
    private ValueCallback valueCallback;//H5与安卓交互
    ValueCallback<Uri> mUploadMessage;


    //拍照
    private Uri mImageUri;
    /**
     * Last bitmap decoded from mImageUri by upPhoto or tryReloadAndDetectInImage, sized from the
     * portrait screen dimensions given by getWidth and getHeight.
     */
    private Bitmap imageBitmap;
    /**
     * Front card image: set by idCallBack after a front capture and by tryReloadAndDetectInImage;
     * localAnalyzer() does nothing but log while it is null.
     */
    private Bitmap cardFront;
    /**
     * Bitmap from the most recent back-side capture, kept by idCallBack.
     */
    private Bitmap cardBack;
    FrameLayout pdf_rl;
    private TbsReaderView mTbsReaderView;

    /**
     * JSON replies last built by formatIdCardResult for the front and back captures, kept after
     * they are sent.
     */
    private String cardResultFront = "";
    private String cardResultBack = "";

    /**
     * Created by localAnalyzer() and stopped in onDestroy when present.
     */
    private MLIcrAnalyzer localAnalyzer;

    /**
     * Set to true by the frontidentitycard handler and false by reversetdentitycard before capture
     * starts. idCallBack reads it when the result arrives to pick the fields it sends and the
     * field that keeps the bitmap.
     */
    private boolean isFront;
    /**
     * Request code of the last launch started from a bridge handler: 1 e-signature, 2 license
     * flows, 3 camera scan, 4 album scan. It is static, so every instance of this activity shares
     * it.
     */
    public static int REQUEST_CODE;

    /**
     * Single-permission arrays checked by checkCameraPermissions and checkWritePermissions; a
     * permission is requested only while it is not granted.
     */
    private final String[] permissions = new String[]{"android.permission.CAMERA"};
    private final String[] writePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Read from the first InfoVersion in showAppDialog; when true the page is not loaded and only
     * the update dialog is shown.
     */
    private boolean forceUpdate = false;
    /**
     * Version entries from the update endpoint. Only index 0 is read, so the server's first entry
     * is the one that decides.
     */
    private List<InfoVersion> infoVersionList = new ArrayList<>();

    /**
     * Sets up the window and the bridge SDK settings before createview. createview runs inside a
     * catch that only prints the exception, so if checkVersion throws synchronously (for example
     * from getPackageInfo) no handlers are registered and the page never loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_home);
        // Keeps the keyboard hidden on entry and resizes the layout when it opens, so focused
        // inputs in the page stay above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        webview = findViewById(R.id.viewpager_show);
        setTransNavigation();
        // Both SDK setups run before createview registers any handler, so their settings already
        // hold when the first bridge call arrives.
        ElderoJSSDK.initJSSDK(getApplicationContext(), "https://www.govservice.example/jmopen/");
        Constant.init("YOUR_APP_ID", "YOUR_APP_SECRET");

        try {
            createview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From API 21 up, drops the translucent status flag, asks for dark status-bar icons and paints
     * the bar transparent; older releases keep the theme's defaults.
     */
    protected void setTransNavigation() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {//透明状态栏
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);  //状态栏字体颜色为黑色
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }


    /**
     * Starts the version check first, then configures the WebView and registers every bridge
     * handler. The page is not loaded here but later from checkVersion's callbacks or
     * showAppDialog; if checkVersion throws, none of the handlers below are registered.
     */
    public void createview() throws Exception {

        checkVersion();

        webview.setDefaultHandler(new DefaultHandler());


        webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //打开AndroidView本地存储设置
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setSupportZoom(false);//禁用放大缩小功能
        webview.getSettings().setBuiltInZoomControls(false);

        // Lets page script open new windows without a user gesture.
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Only onShowFileChooser does real work: it hands the callback to getFile and returns
        // true, which tells the WebView the app will answer through that callback. The two
        // openFileChooser overloads only log.
        webview.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                Log.i(TAG, "111111");
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Log.i(TAG, "222222");
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Log.i(TAG, "333333");
                getFile(filePathCallback);
                return true;
            }

        });

        Log.i(TAG, "---------------------: " + BASE_URL);
        // RecordModel gets a DialogControl whose methods do nothing, and showWaitDialog returns
        // null.
        recordModel = new RecordModel((DialogControl) new DialogControl() {
            @Override
            public WaitDialog showWaitDialog(String text, Request tag) {
                return null;
            }

            @Override
            public void hideWaitDialog(Request tag) {

            }


        });


        // Downloads started in the page are not fetched by the app; the URL goes to whatever
        // activity handles ACTION_VIEW for it, and no progress or result is reported back.
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);//为Intent设置Category属性
                intent.setData(Uri.parse(url));
                startActivity(intent);


                Log.i(TAG, "onDownloadStart: " + url);
            }
        });


        // Expects {"content": ...}. It draws the content as an 800 by 800 black-on-white QR bitmap
        // through CodeUtilss, Base64-encodes it and replies with success, message and qrcodeImg.
        // No reply is sent when data does not parse to an object or the Base64 text comes back
        // empty.
        webview.registerHandler("createQrCode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = JSONObject.parseObject(data);
                if (jsonObject != null) {
                    String content = (String) jsonObject.get("content");
                    Bitmap bitmap = CodeUtilss.createQRCodeBitmap(content, 800, 800, "UTF-8",
                            "M", "0",
                            Color.BLACK, Color.WHITE, null, 0.2F, null);

                    String base64 = Base64BitmapUtil.bitmapToBase64(bitmap);
                    if (!TextUtils.isEmpty(base64)) {
                        // Removes CR and LF so the Base64 text is a single line, then turns any
                        // space into '+'.
                        String replace = base64.replaceAll("\r", "").replaceAll("\n", "").replaceAll("\r\n", "").replaceAll(" ", "+");
                        JSONObject result = new JSONObject();
                        result.put("success", true);
                        result.put("message", "生成成功");
                        result.put("qrcodeImg", replace);
                        function.onCallBack(result.toJSONString());
                    }
                }
            }
        });
        // Opens CaptureActivity for QR scanning and passes the requested imageSource as the "typs"
        // extra. "album" uses request code 4; "camera", any other value and data that does not
        // parse all use 3. onActivityResult answers through functions under the same code.
        webview.registerHandler("scanQrCode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("000000scanQrCode", "scanQrCode");
                functions = function;
                JSONObject jsonObject = JSONObject.parseObject(String.valueOf(data));
                if (jsonObject != null) {
                    String imageSource = (String) jsonObject.get("imageSource");
                    if ("camera".equals(imageSource)) {
                        REQUEST_CODE = 3;
                        Intent intent = new Intent(HomeH5Activity.this, CaptureActivity.class);
                        intent.putExtra("type", "请将二维码放入取景框中");
                        intent.putExtra("typs", imageSource);
                        startActivityForResult(intent, REQUEST_CODE);
                        Log.e("1111scanQrCode", "scanQrCode");
                    } else if ("album".equals(imageSource)) {
                        REQUEST_CODE = 4;
                        Intent intent = new Intent(HomeH5Activity.this, CaptureActivity.class);
                        intent.putExtra("type", "请将二维码放入取景框中");
                        intent.putExtra("typs", imageSource);
                        startActivityForResult(intent, REQUEST_CODE);
                        Log.e("22222scanQrCode", "scanQrCode");
                    } else {
                        REQUEST_CODE = 3;
                        Intent intent = new Intent(HomeH5Activity.this, CaptureActivity.class);
                        intent.putExtra("type", "请将二维码放入取景框中");
                        intent.putExtra("typs", imageSource);
                        startActivityForResult(intent, REQUEST_CODE);
                        Log.e("33333scanQrCode", "scanQrCode");
                    }
                } else {
                    REQUEST_CODE = 3;
                    Intent intent = new Intent(HomeH5Activity.this, CaptureActivity.class);
                    intent.putExtra("type", "请将二维码放入取景框中");
                    intent.putExtra("typs", "camera");
                    startActivityForResult(intent, REQUEST_CODE);
                    Log.e("444444scanQrCode", "scanQrCode");
                }

            }
        });
        // Opens DownloadLicenseListActivity with a bundle that names this class as returnPath. It
        // is started with startActivity, not for a result, so this launch itself brings nothing to
        // onActivityResult even though REQUEST_CODE becomes 2.
        webview.registerHandler("licenseMgr", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                functions = function;
                REQUEST_CODE = 2;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("returnPath", "cn.gov.zenvimex.portal.activity.HomeH5Activity");
                intent.putExtra("bundle", bundle);
                intent.setClass(HomeH5Activity.this, DownloadLicenseListActivity.class);
                startActivity(intent);
            }
        });
        // Reads the signing fields from data and calls PHinit after REQUEST_CODE is set to 1. A
        // non-empty entityUscc marks a company signature and anything else a personal one, and
        // SingType keeps that choice for onActivityResult. Nothing happens when data does not
        // parse to an object.
        webview.registerHandler("esign", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                functions = function;
                REQUEST_CODE = 1;
                JSONObject jsonObject = JSONObject.parseObject(String.valueOf(data));
                if (jsonObject != null) {
                    String entityUscc = (String) jsonObject.get("entityUscc");
                    String entityName = (String) jsonObject.get("entityName");
                    String sysName = (String) jsonObject.get("sysName");
                    String bizName = (String) jsonObject.get("bizName");
                    String opTips = (String) jsonObject.get("opTips");
                    String mobile = (String) jsonObject.get("mobile");
                    String signContent = (String) jsonObject.get("signContent");
                    String operatorId = (String) jsonObject.get("operatorId");
                    String operatorName = (String) jsonObject.get("operatorName");

                    if (!TextUtils.isEmpty(entityUscc)) {
                        SingType = "company";
                        PHinit(SingType, entityName, sysName, bizName, opTips, mobile, signContent, entityUscc, operatorId, operatorName);
                    } else {
                        SingType = "person";
                        PHinit(SingType, entityName, sysName, bizName, opTips, mobile, signContent, entityUscc, operatorId, operatorName);
                    }

                }
            }
        });
        // Launches DownLoadLicActivity for result with code 2, passing operatorId as idCard and
        // operatorName as personalName. mobile goes through String.valueOf, so a numeric JSON
        // value arrives as its digits and a missing one as the text "null".
        webview.registerHandler("downloadLic", new BridgeHandler() {//制式化下载营业执照
            @Override
            public void handler(String data, CallBackFunction function) {
                functions = function;
                REQUEST_CODE = 2;
                JSONObject jsonObject = JSONObject.parseObject(String.valueOf(data));
                String entityUscc = (String) jsonObject.get("entityUscc");
                String entityName = (String) jsonObject.get("entityName");
                String mobile = String.valueOf(jsonObject.get("mobile"));
                String operatorId = (String) jsonObject.get("operatorId");
                String operatorName = (String) jsonObject.get("operatorName");
                Intent intent = new Intent(HomeH5Activity.this, DownLoadLicActivity.class);
                intent.putExtra("entityUscc", entityUscc);
                intent.putExtra("entityName", entityName);
                intent.putExtra("mobile", mobile);
                intent.putExtra("idCard", operatorId);
                intent.putExtra("personalName", operatorName);
                intent.putExtra("type", "下载营业执照");
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        // Stores the session as one string, encrypted expiry then "---" then encrypted credential,
        // in the private file "loginCred", replacing earlier content. checkSession splits on the
        // first "---", so the field order here must match its parsing.
        webview.registerHandler("saveCredential", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                functions = function;

                JSONObject jsonObject = JSONObject.parseObject(String.valueOf(data));
                if (jsonObject != null) {

                    String userName = (String) jsonObject.get("userName");
                    String loginCred = (String) jsonObject.get("loginCred");
                    String credExp = (String) jsonObject.get("credExp");
                    FileOutputStream out = null;
                    try {
                        // Both values pass through SM4Utils.sm4Encryption before the file is
                        // opened; if either call throws, nothing is written.
                        String loginCreds = SM4Utils.sm4Encryption(loginCred);
                        String credExps = SM4Utils.sm4Encryption(credExp);
                        String testString = credExps+"---"+loginCreds;
                        out = openFileOutput("loginCred", Context.MODE_PRIVATE);
                        out.write(testString.getBytes());
                        out.flush();
                    } catch (Exception e) {

                        e.printStackTrace();
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                            // success is true exactly when openFileOutput returned a stream; an
                            // exception thrown before that point gives the failure message.
                            JSONObject result = new JSONObject();
                            result.put("success", out != null);
                            result.put("message", out != null ? "保存成功" : "保存失败");
                            function.onCallBack(result.toJSONString());
                        } catch (IOException e) {
                            e.printStackTrace();
                            JSONObject result = new JSONObject();
                            result.put("success", false);
                            result.put("message", e.getMessage());
                            function.onCallBack(result.toJSONString());
                        }
                    }


                }
            }
        });

        // Reads "loginCred", decrypts the part before the first "---" as an expiry in epoch
        // seconds, and replies success only when getTimeRange returns a positive value. A missing
        // file replies through the FileNotFoundException branch. An empty file, as left by
        // clearCredential, makes substring throw and replies through the catch below. No reply is
        // sent when data does not parse to an object.
        webview.registerHandler("checkSession", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                functions = function;
                JSONObject jsonObject = JSONObject.parseObject(String.valueOf(data));
                if (jsonObject != null) {

                    FileInputStream in = null;

                    try {
                        in = openFileInput("loginCred");
                        // available() sizes the buffer to the whole private file, read in one
                        // call; buffer is an instance field that the finally block reads.
                        buffer = new byte[in.available()];
                        in.read(buffer);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        JSONObject result = new JSONObject();
                        result.put("success", false);
                        result.put("message", "没有获取到登录凭证，请重新登录");
                        function.onCallBack(result.toJSONString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                                String decodedString = new String(buffer);
                                LogUtil.e("HomeH5Activity", decodedString);
                                String differ =  decodedString.substring(0,decodedString.indexOf("---"));
                                differ = SM4Utils.sm4Decode(differ);
                                LogUtil.e("HomeH5Activity", differ);
                                // The expiry seconds go to a formatted string and back to a Date
                                // in the default time zone; for example, a decrypted "86400"
                                // becomes 86,400,000 ms after the epoch. A parse failure yields
                                // null, so getTimeRange throws into the catch below, which reports
                                // no credential.
                                String differString =getDateToString(differ);
                                LogUtil.e("HomeH5Activity", differString);

                                int date = getTimeRange(stringToDate(differString, "yyyy-MM-dd HH:mm:ss"));
                                LogUtil.e("HomeH5Activity", date+"---------");

                                // The credential part after "---" is decrypted too; if that
                                // throws, the catch below replies failure even when the expiry is
                                // still ahead.
                                String ciphertext = decodedString.substring(decodedString.indexOf("---") + 3, decodedString.length());
                                LogUtil.e("HomeH5Activity", "密文------" + ciphertext);
                                // 解密后的登录凭证不写入日志
                                SM4Utils.sm4Decode(ciphertext);


                                // date is the padded remainder from getTimeRange; less than one
                                // minute left, or an expiry already past, gives 0 and so the
                                // "login expired" reply.
                                if (date > 0) {
                                    JSONObject result = new JSONObject();
                                    result.put("success", true);
                                    result.put("message", "会话有效");
                                    function.onCallBack(result.toJSONString());
                                } else {
                                    JSONObject result = new JSONObject();
                                    result.put("success", false);
                                    result.put("message", "登录过期,请重新登录");
                                    function.onCallBack(result.toJSONString());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                                JSONObject result = new JSONObject();
                                result.put("success", false);
                                result.put("message", "没有获取到登录凭证，请重新登录");
                                function.onCallBack(result.toJSONString());
                            }
                        }
                    }
                }
            }
        });

        // Truncates "loginCred" to zero bytes instead of deleting it, so a later checkSession
        // takes its parse-failure path and not the file-not-found one. Replies success once the
        // stream closes.
        webview.registerHandler("clearCredential", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                FileOutputStream out = null;
                try {
                    out = openFileOutput("loginCred", Context.MODE_PRIVATE);
                    out.write("".getBytes());
                    out.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        out.close();
                        JSONObject result = new JSONObject();
                        result.put("success", true);
                        result.put("message", "清除成功");
                        function.onCallBack(result.toJSONString());
                    } catch (IOException e) {
                        e.printStackTrace();
                        JSONObject result = new JSONObject();
                        result.put("success", false);
                        result.put("message", "清除失败");
                        function.onCallBack(result.toJSONString());
                    }
                }
            }
        });

        //js调用Native
        webview.registerHandler("frontidentitycard", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // isFront must be set before startCaptureActivity, because idCallBack reads it
                // only when the capture result arrives.
                functions = function;
                isFront = true;
                Log.e("22222", "扫描正面");
                startCaptureActivity(idCallBack, true);
            }
        });

        webview.registerHandler("reversetdentitycard", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Back-side capture: with isFront false, formatIdCardResult sends only the
                // validity date and the image.
                Log.e("22222", "扫描反面");
                functions = function;
                isFront = false;
                startCaptureActivity(idCallBack, false);

            }
        });


        webview.registerHandler("takePictures", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("22222", "拍照");
                functions = function;
                // The reply comes from onActivityResult under REQUEST_IMAGE_CAPTURE: upPhoto sends
                // the photo, and a cancelled shot sends {"success":false}.
                startTakePhotoActivity();

            }
        });
        webview.registerHandler("annualReport", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Chooses AnnualActivity_ when the "JSGS" preferences hold isLogin true and
                // LoginAnnualActivity_ otherwise; the page gets no reply.
                Intent intent = new Intent();
                SharedPreferences userMsg = context.getSharedPreferences("JSGS", Context.MODE_PRIVATE);
                Boolean isLogin = userMsg.getBoolean("isLogin", false);
                if (isLogin) {
                    intent.setClass(context, AnnualActivity_.class);
                } else {
                    intent.setClass(context, LoginAnnualActivity_.class);
                }
                context.startActivity(intent);
            }
        });
        webview.registerHandler("closeApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("22222", "退出app");
                // Ends the process at once without finishing activities or answering the page.
                System.exit(0);
            }
        });

        //判断相机权限是否授权
        webview.registerHandler("checkCameraPermissions", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The reply is built right after checkCameraPermissions returns, before any system
                // prompt is answered. cameraPermissions therefore holds the outcome of an earlier
                // request (0 if none), and isPermissions is 1 when a request has just started and
                // 2 when the permission was already granted. Below API 23 isPermissions keeps its
                // previous value. isCameraWrite tells onRequestPermissionsResult which field to
                // update.
                isCameraWrite = 1;
                checkCameraPermissions();
                JSONObject result = new JSONObject();
                result.put("cameraPermissions", isCameraPermissions);
                result.put("isPermissions", isPermissions);
                function.onCallBack(result.toJSONString());
            }
        });
        //判断读写权限是否授权
        webview.registerHandler("checkWritePermissions", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Same flow for storage: writePermissions reflects the last completed request, not
                // the one this call may have just started.
                isCameraWrite = 2;
                checkWritePermissions();
                JSONObject result = new JSONObject();
                result.put("writePermissions", isWritePermissions);
                result.put("isPermissions", isPermissions);
                function.onCallBack(result.toJSONString());
            }
        });
        //H5端点击在线客服，跳转浏览器
        webview.registerHandler("jumpOnlineService", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                functions = function;
                // Opens the page-supplied url in an external activity via ACTION_VIEW; no reply is
                // sent, and nothing happens when data does not parse to an object.
                JSONObject jsonObject = JSONObject.parseObject(String.valueOf(data));
                if (jsonObject != null) {
                    String url = (String) jsonObject.get("url");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }

            }
        });

        //政务服务人脸识别
        webview.registerHandler("govFaceRecognize", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                functions = function;
                JSONObject jsonObject = JSONObject.parseObject(String.valueOf(data));
                if (jsonObject != null) {
                    String name = (String) jsonObject.get("name");
                    String idCard = (String) jsonObject.get("idCard");
                    String phone = (String) jsonObject.get("phone");

                    // CloudWalk.startLiveNew runs liveness detection with the given name, ID
                    // number and phone. Its lambda replies with success, result, image and token
                    // taken straight from its arguments, through this call's own function, so
                    // later overwrites of functions don't redirect it.
                    CloudWalk.getInstance().startLiveNew(HomeH5Activity.this, "YOUR_CHANNEL_ID", name, idCard, phone, "1", (faceResult, isSuccess, token, facePic) -> {
                        //faceResult  活体检测结果
                        //isSuccess是否成功
                        //token用户核验结果
                        //facePic人脸数据

                        Log.d("qqqhanweb", "faceResult=" + faceResult + "  isSuccess=" + isSuccess);

                        JSONObject result = new JSONObject();
                        result.put("success", isSuccess);
                        result.put("result", faceResult);
                        result.put("image", facePic);
                        result.put("token", token);
                        function.onCallBack(result.toJSONString());
                    });


                }

            }
        });

        //政务服务实名认证
        webview.registerHandler("govRealName", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                functions = function;
                JSONObject jsonObject = JSONObject.parseObject(String.valueOf(data));
                if (jsonObject != null) {
                    String name = (String) jsonObject.get("name");
                    String idCard = (String) jsonObject.get("idCard");
                    String startTime = (String) jsonObject.get("startTime");
                    String endTime = (String) jsonObject.get("endTime");

                    // Replies through this call's own function: success with info from onSuccess,
                    // or failure with msg from onFail; the token is only logged.
                    RealNameUtils.getInstance().setRealName(idCard, name, "1", "", "", startTime, endTime, new RealCallBack() {
                        @Override
                        public void onSuccess(String token, String info) {
                            Log.d("qqq", "实名认证成功=" + token);
                            JSONObject result = new JSONObject();
                            result.put("success", true);
                            result.put("message", info);
                            function.onCallBack(result.toJSONString());
                        }

                        @Override
                        public void onFail(String msg) {
                            Log.d("qqq", "实名认证失败=" + msg);
                            JSONObject result = new JSONObject();
                            result.put("success", false);
                            result.put("message", msg);
                            function.onCallBack(result.toJSONString());
                        }
                    });


                }

            }
        });


    }


    //检测相机权限
    private void checkCameraPermissions() {
        //判断版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0才用动态权限
            // Below API 23 permissions are granted at install, so nothing is checked and
            // isPermissions keeps its previous value.
            return;
        }
        //逐个判断哪些权限未授予，未授予的权限存储到mPermissionList中
        List<String> mPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }
        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // 1 means a system prompt is now pending; onRequestPermissionsResult records the
            // answer under PERMISSIONS_RESULT_CODE.
            isPermissions = 1;
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[0]), PERMISSIONS_RESULT_CODE);
        } else {//权限都已经通过
            isPermissions = 2;
        }
    }

    //写入读取权限
    private void checkWritePermissions() {
        //判断版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0才用动态权限
            return;
        }
        //逐个判断哪些权限未授予，未授予的权限存储到mPermissionList中
        List<String> mPermissionList = new ArrayList<>();
        // Same flow as checkCameraPermissions, applied to writePermissions.
        for (String permission : writePermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }
        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            isPermissions = 1;
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[0]), PERMISSIONS_RESULT_CODE);
        } else {//权限都已经通过
            isPermissions = 2;
        }
    }

    //电子签名入口
    public void PHinit(String signType, String entityName, String sysName, String bizName,
                       String opTips, String mobile, String signContent, String entityUscc,
                       String operatorId, String operatorName) {
        // User, BasePath and CommConstant are static, so these SDK settings are written again on
        // every call and the latest launch always sees them.
        User.setUser("YOUR_USER_NAME", "YOUR_ORG_SERIAL");
        BasePath.mobileSafeCore = true;//是否启用安全核心

        BasePath.mobileFuWu = "http://www.portal.example:60107";//服务地址

        //设置正式SDK地址
        BasePath.mobileSDKIP = "203.0.113.10";//服务SDK地址
        BasePath.mobileSDKPort = "7901";//服务SDK地址


        //设置phone_id
        context.getSharedPreferences("JSGS", Context.MODE_PRIVATE);
        // phone_id comes from the "PH_DeviceId" preference, or an empty string when it is absent.
        CommConstant.phone_id = (String) SharedPreferencesUtils.getParam(this, "PH_DeviceId", "");

        // A person signs in SignatureInfoAndHandSignActivity, with operatorName as companyName and
        // operatorId as societyCode. A company goes to DownLoadLicActivity, with entityUscc as
        // societyCode and the signature type extra. Both launch with REQUEST_CODE, which esign set
        // to 1.
        if (signType.equals("person")) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("signType", signType);
            bundle.putString("companyName", operatorName);
            bundle.putString("systemName", sysName);
            bundle.putString("businessName", bizName);
            bundle.putString("societyCode", operatorId);
            bundle.putString("signExplain", opTips);
            bundle.putString("phoneNum", mobile);
            bundle.putString("originalText", signContent);
            intent.putExtra("bundle", bundle);
            intent.setClass(this, SignatureInfoAndHandSignActivity.class);
            startActivityForResult(intent, REQUEST_CODE);

        } else {
            Intent intent = new Intent(this, DownLoadLicActivity.class);
            intent.putExtra("signType", signType);
            intent.putExtra("companyName", operatorName);
            intent.putExtra("mobile", mobile);
            intent.putExtra("sysName", sysName);
            intent.putExtra("bizName", bizName);
            intent.putExtra("opTips", opTips);
            intent.putExtra("signContent", signContent);
            intent.putExtra("societyCode", entityUscc);
            intent.putExtra("type", "电子签名");
            intent.putExtra("idCard", operatorId);
            intent.putExtra("personalName", operatorName);
            startActivityForResult(intent, REQUEST_CODE);

        }
    }


    /**
     * Saves the WebView's callback and opens a picker for openable images. It uses
     * ACTION_OPEN_DOCUMENT only when both the device and targetSdkVersion are Android 10 or later,
     * and ACTION_GET_CONTENT otherwise. The answer arrives in onActivityResult under
     * FILE_CHOOSE_CODE.
     */
    public void getFile(ValueCallback v) {
        Intent i;
        // 记录回调，在收到选择结果时使用
        valueCallback = v;
        // create a file chooser intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            i = new Intent(Intent.ACTION_OPEN_DOCUMENT);

        } else {
            i = new Intent(Intent.ACTION_GET_CONTENT);
        }
        i.setType("image/*");
        i.addCategory(Intent.CATEGORY_OPENABLE);

        // 启动文件选择activity，在onActivityResult中接收文件选择的返回值
        startActivityForResult(i, FILE_CHOOSE_CODE);
    }

    /**
     * H5和安卓交互选择图片回调
     *
     * @param intent
     * @param mUploadMessage
     */
    public void selectH5File(Intent intent, ValueCallback mUploadMessage) {
        // 如果回调为空，直接return，防止报错
        if (mUploadMessage == null) {
            return;
        }
        try {

            // Only the intent's data string reaches the page, wrapped as a one-element Uri array;
            // when it is null, no value is delivered.
            String path = intent.getDataString();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ClipData clipData = intent.getClipData();
                Log.i(TAG, "getClipData: " + clipData);
                if (clipData != null) {
                    // 选择多张文件的情况
                    Uri[] uris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        uris[i] = item.getUri();
                        Log.i(TAG, "getUri(): " + item.getUri());
                    }
                }

            }
            if (path != null) {
                // 选择一张文件的情况
                Uri[] uris = new Uri[]{Uri.parse(path)};

                Log.i(TAG, "path: " + path);
                mUploadMessage.onReceiveValue(uris);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes every result by request code. Codes 0 to 4 and REQUEST_IMAGE_CAPTURE reply through
     * the shared functions callback, so each one relies on the handler that launched it having
     * stored its callback there last. Codes not listed go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case FILE_CHOOSE_CODE://获取图片,H5交互
                if (resultCode == RESULT_OK) {
                    Log.i(TAG, "777777777777777777");
                    selectH5File(intent, valueCallback);
                } else {
                    if (valueCallback != null) {
                        Log.i(TAG, "8888888888888");
                        // Answering null tells the WebView the choice was cancelled, so the page
                        // can open the chooser again; the field is then cleared.
                        valueCallback.onReceiveValue(null);
                        valueCallback = null;
                    }
                }

                break;
            // Request code 0: the "respond" extra is cleaned like createQrCode's Base64 output and
            // sent as facePhoto with isLiving true. A null intent sends isLiving false with an
            // empty photo.
            case 0:
                if (intent != null) {
                    String str = intent.getStringExtra("respond");
                    str = str.replaceAll("\r", "").replaceAll("\n", "").replaceAll("\r\n", "").replaceAll(" ", "+");
                    JSONObject result = new JSONObject();
                    result.put("isLiving", true);
                    result.put("facePhoto", str);
                    LogUtil.e("HomeH5Activity", result.toString());
                    functions.onCallBack(result.toString());
                } else {
                    JSONObject result = new JSONObject();
                    result.put("isLiving", false);
                    result.put("facePhoto", "");
                    functions.onCallBack(result.toString());
                }


                break;
            case REQUEST_IMAGE_CAPTURE://拍照回调
                //响应from camera
                if (resultCode != RESULT_OK) {
                    // On cancel, the row that startTakePhotoActivity inserted is deleted so no
                    // empty image remains in MediaStore.
                    if (mImageUri != null) {
                        getContentResolver().delete(mImageUri, null, null);
                        mImageUri = null;
                    }
                    JSONObject result = new JSONObject();
                    result.put("success", false);
                    functions.onCallBack(result.toJSONString());
                    break;
                }
                // When the camera returns a data Uri, it takes precedence over the one passed as
                // EXTRA_OUTPUT.
                if (intent != null && intent.getData() != null) {
                    mImageUri = intent.getData();
                }

                if (mImageUri != null) {
                    upPhoto();
                }

                break;
            case 4:
                // Album scan: success needs a non-empty qr_scan_result; otherwise the reply is
                // failure with empty rawContent.
                if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("qr_scan_result"))) {
                    String scanResult = intent.getExtras().getString("qr_scan_result");
                    LogUtil.e("HomeH5Activity", "onActivityResult: " + scanResult);
                    if (!TextUtils.isEmpty(scanResult)) {
                        JSONObject result = new JSONObject();
                        result.put("rawContent", scanResult);
                        result.put("message", "识别成功");
                        result.put("success", true);
                        functions.onCallBack(result.toJSONString());
                    }
                } else {
                    JSONObject result = new JSONObject();
                    result.put("rawContent", "");
                    result.put("message", "识别失败");
                    result.put("success", false);
                    functions.onCallBack(result.toJSONString());
                }
                break;
            case 3:
                // Camera scan: a null intent sends no reply; an empty result replies failure with
                // rawContent as returned.
                if (intent != null) {
                    String scanResult = intent.getExtras().getString("qr_scan_result");
                    LogUtil.e("HomeH5Activity", "onActivityResult: " + scanResult);
                    if (!TextUtils.isEmpty(scanResult)) {
                        JSONObject result = new JSONObject();
                        result.put("rawContent", scanResult);
                        result.put("message", "识别成功");
                        result.put("success", true);
                        functions.onCallBack(result.toJSONString());
                    } else {
                        JSONObject result = new JSONObject();
                        result.put("rawContent", scanResult);
                        result.put("message", "识别失败");
                        result.put("success", false);
                        functions.onCallBack(result.toJSONString());
                    }

                }

                break;

            case 2:
                if (intent != null) {

                    Bundle resultBundle = intent.getExtras();
                    // License flows report success as the string "0"; any other value is sent as
                    // failure with its message. A null intent sends no reply.
                    String success = resultBundle.getString("success");
                    String message = resultBundle.getString("message");

                    if (success.equals("0")) {
                        JSONObject result = new JSONObject();
                        result.put("message", message);
                        result.put("success", true);
                        functions.onCallBack(result.toJSONString());
                    } else {
                        JSONObject result = new JSONObject();
                        result.put("message", message);
                        result.put("success", false);
                        functions.onCallBack(result.toJSONString());
                    }
                }
                break;
            case 1:
                if (intent != null) {
                    // Personal results sit in the "ResultBundle" extra and count as success only
                    // when code is "0"; the failure reply uses different keys (signData, entity,
                    // code set to false). Company results are read from the extras directly, and
                    // the code string is sent as success without mapping.
                    if (SingType.equals("person")) {
                        Bundle resultBundle = intent.getBundleExtra("ResultBundle");
                        //签名后数据
                        String signData = resultBundle.getString("strSignature");
                        //签章图片
                        String signatureImg = resultBundle.getString("cachetImg");
                        //签名结果
                        String signResult = resultBundle.getString("entity");
                        //签名状态码
                        String code = resultBundle.getString("code");
                        if (code.equals("0")) {
                            JSONObject result = new JSONObject();
                            result.put("message", signData);
                            result.put("signResult", signResult);
                            result.put("signatureImg", signatureImg);
                            result.put("success", true);
                            functions.onCallBack(result.toJSONString());
                        } else {
                            JSONObject result = new JSONObject();
                            result.put("signData", signData);
                            result.put("entity", signResult);
                            result.put("signatureImg", signatureImg);
                            result.put("code", false);
                            functions.onCallBack(result.toJSONString());
                        }
                    } else {
                        Bundle resultBundle = intent.getExtras();

                        //签名后数据
                        String signData = resultBundle.getString("strSignature");
                        //签章图片
                        String signatureImg = resultBundle.getString("cachetImg");
                        //签名结果
                        String signResult = resultBundle.getString("entity");
                        //签名状态码
                        String code = resultBundle.getString("code");
                        JSONObject result = new JSONObject();
                        result.put("message", signData);
                        result.put("signResult", signResult);
                        result.put("signatureImg", signatureImg);
                        result.put("success", code);
                        functions.onCallBack(result.toJSONString());
                    }

                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed: the page's "goback" handler decides the navigation and its
        // answer is ignored, so this activity never closes from the back key. Other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            webview.callHandler("goback", "返回页面", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Posts versionNumber, versionCode and isIosOrAndroid "1" to Update_URL. A request error loads
     * BASE_URL directly, and a good body passes its list to showAppDialog. Other replies only show
     * a tip from ErrorcodeUtil and leave the page unloaded, as does a null response. A failure in
     * getVersionName or getVersionCode throws before the request is sent.
     */
    void checkVersion() throws Exception {
        Map<String, String> map = new HashMap<>();
        String versionName = getVersionName();
        int versionCode = getVersionCode();
        map.put("versionNumber", versionName);
        map.put("versionCode", String.valueOf(versionCode));
        map.put("isIosOrAndroid", "1");
        Log.e("xsxmap", String.valueOf((map)));
        new OkHttpRequest.Builder()
                .url(Update_URL)
                .params(map)
                .post(new ResultCallback<Response<List<InfoVersion>>>() {


                    @Override
                    public void onError(Request request, Exception e) {

                        Log.e("xsxException", e.toString());
                        // Even when the version check fails, the page still loads.
                        webview.loadUrl(BASE_URL);

                    }

                    @Override
                    public void onResponse(Response<List<InfoVersion>> response) {
                        if (response != null) {
                            // Only code 1 counts as a good reply, and the body's own success flag
                            // must also be true.
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    infoVersionList = response.getBody().getData();
                                    showAppDialog();
                                } else {
                                    // The body's error string is parsed as an integer and passed
                                    // to ErrorcodeUtil for its message.
                                    tip(ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(response.getBody().getError()), context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }

                        }
                    }
                }, null, null);
    }




    /**
     * app自动更新对话框
     */
    void showAppDialog() {
        // An empty list means no update applies, so the page loads now.
        if (infoVersionList.size() == 0) {
            webview.loadUrl(BASE_URL);
            return;
        }
        // Only the first entry is read. A forced update shows a dialog whose one button opens
        // updateUrl in an external activity; BASE_URL is never loaded on this path, so the app
        // stays on the dialog.
        forceUpdate = infoVersionList.get(0).forcedUpdate();

        String updateDes = infoVersionList.get(0).getUpdateDes();
        String downloadUrl = infoVersionList.get(0).getUpdateUrl();
        if (forceUpdate) {


            final CustomDialog.Builder builder = new CustomDialog.Builder(context);

            Log.i("xsxSucces8888", updateDes);
            Log.i("xsxSuccess99999", downloadUrl);

            // The title falls back to R.string.app_upgrade when updateDes is empty.
            builder.setTitle(updateDes.isEmpty() ? getResources().getString(R.string.app_upgrade) : updateDes);
            builder.edtshow(false);

            builder.setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    //打开浏览器下载最新版本
                    Log.i("xsxSuccess10222222", downloadUrl);
                    String ABUrl = downloadUrl;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ABUrl)));

                }
            });

            builder.create("one").show();


        } else {
            webview.loadUrl(BASE_URL);
        }

    }


    /**
     * Both version getters read this package's own PackageInfo; getPackageInfo's checked exception
     * is passed on to checkVersion.
     */
    private String getVersionName() throws Exception {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        //getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packInfo.versionName;
    }

    private int getVersionCode() throws Exception {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        //getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        // versionCode goes into checkVersion's map as its decimal string.
        return packInfo.versionCode;
    }


    /**
     * Request code for the runtime-permission prompts, matched in onRequestPermissionsResult.
     */
    private final int PERMISSIONS_RESULT_CODE = 5;
    /**
     * Last answer for each permission kind: 0 never answered, 1 denied with don't-ask-again, 2
     * denied, 3 granted, as written by onRequestPermissionsResult.
     */
    private int isCameraPermissions = 0;
    private int isWritePermissions = 0;
    private int isPermissions = 0; // 0 为未申请，1为申请中，2为已全部授权
    private int isCameraWrite = 0;//0未申请，1申请中调用相机的权限，2申请中调用读写权限

    /**
     * For each returned permission, writes 1, 2 or 3 into the field chosen by isCameraWrite. Each
     * check asks for a single permission, so one result decides the field. An empty grantResults,
     * which is what an interrupted prompt gives, changes nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_RESULT_CODE && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {//如果某个权限未申请通过

                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {//如果权限是被禁止同时不再询问
                        if (isCameraWrite == 1) {
                            isCameraPermissions = 1;
                        } else if (isCameraWrite == 2) {
                            isWritePermissions = 1;
                        }

                        Log.i("WY", permissions[i] + " 未授权且不再询问");
                    } else {
                        if (isCameraWrite == 1) {
                            isCameraPermissions = 2;
                        } else if (isCameraWrite == 2) {
                            isWritePermissions = 2;
                        }

                        Log.i("WY", permissions[i] + " 未授权");
                    }
                } else {
                    if (isCameraWrite == 1) {
                        isCameraPermissions = 3;
                    } else if (isCameraWrite == 2) {
                        isWritePermissions = 3;
                    }

                    Log.i("WY", permissions[i] + " 已授权");
                }
            }
        }
    }


    /**
     * 开启拍照界面
     *
     * @param ocrCallBack
     */
    private void startCaptureActivity(MLCnIcrCapture.CallBack ocrCallBack, boolean isFront) {
        // Opens the card-capture screen for the chosen side; the outcome arrives later in
        // ocrCallBack.
        MLCnIcrCaptureConfig config = new MLCnIcrCaptureConfig.Factory().setFront(isFront).create();
        MLCnIcrCapture capture = MLCnIcrCaptureFactory.getInstance().getIcrCapture(config);
        capture.capture(ocrCallBack, HomeH5Activity.this);

        //10秒后销毁ocr拍照取景界面
        Timer timer = new Timer();
        // After 10,000 ms, on the Timer's own thread, finishTopActivity closes the capture screen
        // if it is still on top; any other activity on top is left alone.
        TimerTask task = new TimerTask() {
            public void run() {
                finishTopActivity();
            }
        };
        timer.schedule(task, 10000);


    }

    /**
     * 启动拍照相机
     **/
    private void startTakePhotoActivity() {

        // Cleared first so a Uri from an earlier shot is never reused when no camera app resolves
        // the intent.
        mImageUri = null;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "New Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From Camera");
            // An empty MediaStore row is inserted first and passed as EXTRA_OUTPUT, so the camera
            // writes the full-size photo there; onActivityResult deletes it on cancel.
            mImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * 格式化认证结果
     *
     * @param idCard 认证结果实体类
     * @return 格式化后的结果
     */
    private String formatIdCardResult(MLCnIcrCaptureResult idCard, boolean isFront) {
        // Builds the reply for a card capture. info is serialized to its own JSON string and then
        // nested, so the page gets double-encoded JSON; a back side gives
        // {"success":"true","info":"{\"valid\":...,\"image\":...}"}. success is the string "true",
        // not a boolean.
        Bitmap bitmap = idCard.cardBitmap;
        String image = Base64BitmapUtil.bitmapToBase64(bitmap);
        Gson gson = new Gson();
        Map info = new HashMap();
        if (isFront) {
            info.put("name", idCard.name);
            info.put("gender", idCard.sex);
            info.put("num", idCard.idNum);
            info.put("nation", idCard.nation);
            info.put("address", idCard.address);
        } else {
            info.put("valid", idCard.validDate);

        }
        info.put("image", image);
        Map result = new HashMap();
        result.put("success", "true");
        result.put("info", gson.toJson(info));
        String result1 = gson.toJson(result);
        Log.e("22222：", result1);
        return result1;
    }

    /**
     * Shared by both capture sides. isFront, set by the handler that started the capture, decides
     * which fields are sent and which card field keeps the bitmap. A null result returns without
     * any reply.
     */
    private MLCnIcrCapture.CallBack idCallBack = new MLCnIcrCapture.CallBack() {
        @Override
        public void onSuccess(MLCnIcrCaptureResult idCardResult) {
            LogUtil.i(TAG, "IdCallBack onRecSuccess");
            // 处理成功情况
            if (idCardResult == null) {
                LogUtil.i(TAG, "IdCallBack onRecSuccess idCardResult is null");
                return;
            }
            Bitmap bitmap = idCardResult.cardBitmap;
            if (isFront) {
                cardFront = bitmap;
                cardResultFront = formatIdCardResult(idCardResult, true);
                functions.onCallBack(cardResultFront);
            } else {
                cardBack = bitmap;
                cardResultBack = formatIdCardResult(idCardResult, false);
                functions.onCallBack(cardResultBack);
            }

        }

        // Cancel, failure and camera denial only log through displayFailure; the page gets no
        // reply from these paths.
        @Override
        public void onCanceled() {
            // 处理拍照取消情况
            displayFailure("IdCallBackonRecCanceled");
            LogUtil.i(TAG, "IdCallBackonRecCanceled");
        }

        @Override
        public void onFailure(int returnCode, Bitmap bitmap) {
            // 处理拍照错误情况
            displayFailure("IdCallBackonRecFailed. retcode is :" + returnCode);
            LogUtil.i(TAG, "IdCallBackonRecFailed");
        }

        @Override
        public void onDenied() {
            // 处理用户没有允许应用访问摄像头的情况
            displayFailure("IdCallBackonCameraDenied");
            LogUtil.i(TAG, "IdCallBackonCameraDenied");
        }
    };

    /**
     * Logs at error level under TAG; used by the capture callbacks and by localAnalyzer's failure
     * listener.
     */
    private void displayFailure(String msg) {
        LogUtil.e(TAG, msg);
    }

    @Override
    protected void onDestroy() {
        // Releases the on-device analyzer if localAnalyzer() ever created one; stop() can throw
        // IOException, which is only logged.
        super.onDestroy();
        if (localAnalyzer != null) {
            try {
                localAnalyzer.stop();
            } catch (IOException e) {
                LogUtil.d(TAG, "Stop failed:" + e.getMessage());
            }
        }
    }

    /**
     * 系统拍照相机返回的图片回调过程
     **/
    private void upPhoto() {

        // Decodes the photo at mImageUri, passing the portrait screen dimensions to
        // BitmapUtils.loadFromPath, and replies with it Base64-encoded. A failed decode only logs,
        // so the page gets no reply.
        imageBitmap = BitmapUtils.loadFromPath(this, mImageUri, getWidth(),
                getHeight());


        if (imageBitmap == null) {
            LogUtil.d(TAG, "imageBitmap is null");
            return;
        }


        JSONObject result = new JSONObject();
        result.put("photo", Base64BitmapUtil.bitmapToBase64(imageBitmap));
        result.put("success", true);
        LogUtil.d(TAG, "params.toJSONString" + result.toJSONString());
        functions.onCallBack(result.toJSONString());
    }

    /**
     * ID Card Recognition for the specified picture
     * 进行识别
     */
    private void tryReloadAndDetectInImage(MLCnIcrCapture.CallBack ocrCallBack) {
        // Loads mImageUri like upPhoto, keeps it as cardFront, starts the on-device analysis in
        // localAnalyzer() and also hands the same bitmap to the capture plugin's captureImage. The
        // two recognitions run on their own; only ocrCallBack can reply to the page, because
        // localAnalyzer only logs.
        imageBitmap = BitmapUtils.loadFromPath(this, mImageUri, getWidth(),
                getHeight());
        if (imageBitmap == null) {
            LogUtil.d(TAG, "imageBitmap is null");
            return;
        }

        cardFront = imageBitmap;

        LogUtil.e(TAG, imageBitmap.toString());

        localAnalyzer();
        MLCnIcrCaptureConfig config = new MLCnIcrCaptureConfig.Factory().create();

        MLCnIcrCaptureFactory.getInstance().getIcrCapture(config).captureImage(cardFront, ocrCallBack);
    }


    /**
     * Returns the portrait-orientation width whatever the rotation: on a 1080 by 2340 screen it is
     * 1080 in portrait (display width) and 1080 in landscape, where the display reports 2340 by
     * 1080 and the height is taken.
     */
    private int getWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? display.getHeight() : display.getWidth();
    }

    /**
     * Mirror of getWidth: the longer portrait side, 2340 on that screen in either orientation.
     */
    private int getHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? display.getWidth() : display.getHeight();
    }

    /***
     * 本地进行识别
     */
    private void localAnalyzer() {
        // Without a front image there is nothing to analyse, so the call only logs an error.
        if (cardFront == null) {
            LogUtil.e(TAG, "Please take the front photo of IDCard.");
            return;
        }


        // The analyzer is fixed to the front side and its result only reaches the log through
        // displaySuccess. The instance is kept in the field so onDestroy can stop it.
        MLIcrAnalyzerSetting setting =
                new MLIcrAnalyzerSetting.Factory().setSideType("FRONT").create();
        localAnalyzer = MLCardAnalyzerFactory.getInstance().getIcrAnalyzer(setting);
        MLFrame frame = MLFrame.fromBitmap(cardFront);

        // 调用异步方法识别图片
        Task<MLIdCard> task = localAnalyzer.asyncAnalyseFrame(frame);
        task.addOnSuccessListener(new OnSuccessListener<MLIdCard>() {
            @Override
            public void onSuccess(MLIdCard mlIdCard) {
                // 识别成功。
                displaySuccess(mlIdCard, true);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // 识别失败。
                displayFailure(e.getMessage());
            }
        });
    }

    /**
     * 把识别成功后的身份证信息写入日志。
     *
     * @param mlIdCard 识别成功后取出的身份证对象。
     */
    private void displaySuccess(MLIdCard mlIdCard, boolean isFront) {
        // Builds a CRLF-separated log entry of the front fields (name, gender, number) or the
        // validity date, followed by the bitmap's toString.
        StringBuilder result = new StringBuilder();
        if (isFront) {
            result.append("name：").append(mlIdCard.getName()).append("\r\n");
            result.append("gender：").append(mlIdCard.getSex()).append("\r\n");
            result.append("num: ").append(mlIdCard.getIdNum()).append("\r\n");
        } else {
            result.append("valid: ").append(mlIdCard.getValidDate()).append("\r\n");

        }
        result.append("image: ").append(mlIdCard.getCardBitmap()).append("\r\n");
        LogUtil.e(TAG, result.toString());
    }

    private void downloadBySystem(String url, String contentDisposition, String mimeType) {
        // 指定下载地址
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner();
        // 设置通知的显示类型，下载进行时和完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 不允许在计费流量下下载
        request.setAllowedOverMetered(false);
        // 该记录在下载管理界面不可见
        request.setVisibleInDownloadsUi(false);
        // 允许漫游时下载
        request.setAllowedOverRoaming(true);
        // 允许下载的网路类型
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        // 根据链接推测文件名
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        final DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // 添加一个下载任务
        long downloadId = downloadManager.enqueue(request);
    }


    /**
     * 关闭最顶部的Activity
     */
    public void finishTopActivity() {

        // getCurrentActivity scans again on every call, so the activity checked here and the one
        // finished below are looked up separately.
        if (getCurrentActivity() == null) {
            return;
        }

        //只销毁最顶部的ocr拍照界面
        String className = getCurrentActivity().getComponentName().getClassName();
        // Only the capture plugin's own screen is finished, matched by its exact class name.
        String ocrCaptureClassName = "com.huawei.hms.mlplugin.card.icr.cn.CaptureActivity";

        if (ocrCaptureClassName.equals(className)) {

            getCurrentActivity().finish();

        }
    }


    /**
     * Finds a foreground activity by reflection. It reads the hidden mActivities map of the
     * process's ActivityThread and returns the first record whose paused flag is false, so the
     * map's iteration order decides the result when several are unpaused. Any reflection failure,
     * such as a field not found, returns null, as does finding no unpaused record.
     */
    public Activity getCurrentActivity() {

        Class activityThreadClass = null;
        try {

            activityThreadClass = Class.forName("android.app.ActivityThread");

            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);

            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");

            activitiesField.setAccessible(true);

            Map activities = (Map) activitiesField.get(activityThread);

            for (Object activityRecord : activities.values()) {

                Class activityRecordClass = activityRecord.getClass();

                Field pausedField = activityRecordClass.getDeclaredField("paused");

                pausedField.setAccessible(true);

                if (!pausedField.getBoolean(activityRecord)) {

                    Field activityField = activityRecordClass.getDeclaredField("activity");

                    activityField.setAccessible(true);

                    return (Activity) activityField.get(activityRecord);

                }

            }

        } catch (Exception e) {

            return null;

        }

        return null;
    }

    /**
     * 时间戳（秒）转换成日期公用方法
     *
     * @param s
     * @return
     * @throws ParseException
     */
    public static String getDateToString(String s) throws ParseException {
        // Treats s as whole seconds since the epoch and formats it in the device's default time
        // zone; "90061" becomes 90,061,000 ms, which stringToDate parses back to the same instant.
        // A non-numeric s throws NumberFormatException, not ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(s);
        Date date = new Date(lt * 1000);
        return sdf.format(date);
    }

    /**
     * 距指定时间剩余的天数，不足一天取小时数，不足一小时取分钟数，均加5；已到期返回0
     *
     * @return
     * @throws ParseException
     */
    public static int getTimeRange(Date paramDate) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date(System.currentTimeMillis());
        //获取时间差 毫秒
        long day = paramDate.getTime() - now.getTime();
        // With 3 days 2 hours left, days is 3 and the result is 8. With 2 hours 10 minutes left,
        // days is 0 and hours is 2, giving 7. With 40 seconds left, or with any moment already
        // past (every part is then zero or negative), the result is 0.
        long days = day / (24 * 60 * 60 * 1000);
        long hours = (day % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
        long minutes = (day % (60 * 60 * 1000) / (60 * 1000));
        long seconds = (day % (60 * 1000) / 1000);
        if (days > 0) {
            return (int) days + 5;
        } else if (hours > 0) {
            return (int) hours + 5;
        } else if (minutes > 0) {
            return (int) minutes + 5;
        }else{
            return 0;
        }

    }


    //将字符串转为日期
    public static Date stringToDate(String user_time, String format) {
        Date d = null;
        // Parses with Locale.CHINA; on ParseException it prints the trace and returns null, so
        // callers get null for text that does not match format.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        try {
            d = sdf.parse(user_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    //判断手机是否安装了QQ
    public static boolean isQQClientAvailable(Context context) {
        // Scans every installed package for one exact package name; returns true at the first
        // match, and false for a null list or no match.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
}
