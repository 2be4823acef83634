/*
 * Hosts a bridge web view that drives a certificate service through a chain of requests. onCreate
 * asks for camera, storage and phone-state permissions. Once three are counted as granted,
 * beginCert configures the web view, hands it and a ListenCallImp to loadPages.init and, on
 * success, sets the base url and sends the init request. Each request method builds its parameters
 * and passes them to loadPages.loadUrlOfCert with a path under url. Replies reach
 * ListenCallImp.received, which picks the next request from the businessID and errorCode fields.
 * The back key walks web history first, then hides the web view to reveal the urls layout.
 */
package cn.gov.zenvimex.portal.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.utile.LogUtil;

import melvinix.com.github.lzyzsd.jsbridge.BridgeWebView;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import ph.a.loadPage;
import ph.b.SafeCoreListen;

public class PHShowActivity extends AppCompatActivity {
    JSONObject jsonObject = new JSONObject();
    BridgeWebView webView;
    SafeCoreListen listenCallImp;
    LinearLayout linearLayout;
    private Button mApplyCert;
    private final int REQUEST_CODE_CONTACT = 101;
    /**
     * Count of permissions seen as granted, added to both by the pre-check in requestPermission
     * and by the grant results; three or more lets beginCert run.
     */
    private int permissionNum = 0;
    loadPage loadPages = new loadPage();
    /**
     * Base address prefixed to every request path; it stays empty until beginCert succeeds, so the
     * request methods depend on that having happened.
     */
    String url = "";
    private Timer timer;

    /**
     * 初始化接口
     */
    public void init() {
        // The payload is built as JSON but sent as one form field, so the body reads data={...};
        // its businessID of 105 is what received later matches on.
        JSONObject jsonObjectInit = new JSONObject();
        try {
            jsonObjectInit.put("idCard", "110101199001010011");
            jsonObjectInit.put("localBackUrl", "ph://");
            jsonObjectInit.put("businessID", "105");
            jsonObjectInit.put("appAuth", "");
            jsonObjectInit.put("secret", "");
            jsonObjectInit.put("personalName", "示例用户");
            jsonObjectInit.put("personalPhone", "13800000000");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = "data=" + jsonObjectInit.toString();
        LogUtil.e(data);
        // A reply with businessID 105 and errorCode 0 makes received call isExit next.
        loadPages.loadUrlOfCert(url + "/Lis/init", data);
    }

    /**
     * 证书下载接口
     */
    public void downLoad() {
        // Unlike init, the parameters here are a ready-made query string rather than JSON;
        // received calls this when the existence check (106) reports a non-zero errorCode.
        String unitName = "strCN=李明&strOU=110101199001010022&phoneNum=13800000000&appAuth=&pin=123456";
        loadPages.loadUrlOfCert(url + "/Lis/cert/downCert", unitName);
    }

    /**
     * 证书是否存在接口
     */
    public void isExit() {
        // The existence check; received sends its 106 reply on to sign when errorCode is 0, and to
        // downLoad otherwise.
        String unitName = "idCard=110101199001010022&type=cerall" + "&backUrl=ph://haohuo" + "&appAuth=&pin=123456";
        loadPages.loadUrlOfCert(url + "/Lis/cert/SelectCert", unitName);
    }

    /**
     * 证书签名接口
     */
    public void sign() {
        // Reached from a 101 or 106 reply with errorCode 0; the 103 reply to this request is only
        // logged, which ends the chain.
        String unitName = "strCN=李明&strOU=110101199001010022" + "&phoneNum=13800000000&appAuth=" + "&hashtex=yuaysua" + "&businessType=证书签名" + "&pin=123456" + "&content=说明&appName=签名系统";
        loadPages.loadUrlOfCert(url + "/Lis/cert/certSign", unitName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timer = new Timer();
        setContentView(R.layout.activity_phshow);
        // Everything after the layout, including web view setup, waits on the permission outcome.
        requestPermission();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * 获取权限
     */
    private void requestPermission() {
        // On versions below M this method does nothing, and beginCert is not reached from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
            List<String> permissionss = new ArrayList<String>(Arrays.asList(permissions));
            // Each permission already granted is dropped from the request list and counted; e.g.
            // with camera and storage granted, permissionNum becomes 2 and only phone state is
            // requested.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    permissionss.remove(permission);
                    permissionNum++;
                }
            }
            String[] strings = permissionss.toArray(new String[permissionss.size()]);
            // With all three already granted the count is 3, so setup starts without a prompt.
            if (permissionNum > 2) {
                beginCert();
            } else {
                requestPermissions(strings, REQUEST_CODE_CONTACT);
            }
        }
    }

    /**
     * 回调权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Each granted result adds to the count from the pre-check; e.g. 2 pre-granted plus 1
        // granted here gives 3 and starts beginCert, while a denial leaves it below 3 and shows a
        // toast with the request code.
        if (requestCode == REQUEST_CODE_CONTACT) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.e("进入权限选择" + permissions[i]);
                    permissionNum++;
                } else {
                    LogUtil.e("拒绝权限选择" + permissions[i]);
                }
            }
            if (permissionNum < 3) {
                Toast.makeText(PHShowActivity.this, "请打开相关权限" + requestCode, Toast.LENGTH_SHORT).show();
            } else {
                beginCert();
            }
        }
    }

    //启动证书项目
    private void beginCert() {
        // The listener has to exist before loadPages.init because it is passed in, and initData is
        // called on it afterwards.
        listenCallImp = new ListenCallImp();
        webView = (BridgeWebView) findViewById(R.id.webView);
        linearLayout = (LinearLayout) findViewById(R.id.urls);
        // Fixed 100% text zoom, a wide viewport, overview mode and single-column layout make pages
        // fit the screen width.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        boolean isSuccess = loadPages.init(PHShowActivity.this, new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                if (!TextUtils.isEmpty(s)) {
                    // Titles containing "error" in any case, or the Chinese phrase for "cannot
                    // open", are shown as a long toast in lower case.
                    if (s.toLowerCase().contains("error") || s.toLowerCase().contains("无法打开")) {
                        Toast.makeText(PHShowActivity.this, s.toLowerCase(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, "0", listenCallImp, webView);
        //初始化业务层数据
        listenCallImp.initData("", PHShowActivity.this);

        // url is set only when init succeeded, and the first request, init, goes out immediately.
        if (isSuccess) {
            url = "http://www.portal.example:8998";
            init();
        } else {
            LogUtil.e("开始加载页面失败");
            Toast.makeText(PHShowActivity.this, "初始化失败Main", Toast.LENGTH_SHORT).show();
        }

    }

    class ListenCallImp extends SafeCoreListen {
        @Override
        public void received(String jsonStr) {
            LogUtil.e("在这里接收接口返回的结果" + jsonStr);
            // getString throws JSONException when businessID or errorCode is absent; that is
            // caught and printed, so such a reply starts no further request.
            JSONTokener jsonParser = new JSONTokener(jsonStr);
            try {
                JSONObject jb = (JSONObject) jsonParser.nextValue();
                String str = jb.getString("businessID");
                String errorCode = jb.getString("errorCode");
                // Routing: 105 with 0 goes to isExit; 106 with 0 goes to sign, and any other code
                // to downLoad; 101 with 0 goes to sign; 103 is only logged; other IDs, and
                // non-zero codes for 101 and 105, stop here.
                switch (str) {
                    case "101":
                        switch (errorCode) {
                            case "0":
                                sign();
                                break;
                        }
                        break;
                    case "103":
                        LogUtil.e("签名结束返回数据:" + jsonStr);
                        break;
                    case "105":
                        switch (errorCode) {
                            case "0":
                                isExit();
                                break;
                        }
                        break;
                    case "106":
                        switch (errorCode) {
                            case "0":
                                sign();
                                break;
                            default:
                            downLoad();
                            break;
                        }
                        break;

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new JSONObject();
        }

        @Override
        public void callSafe(String jsonStr) {
            super.callSafe(jsonStr);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back, and back before beginCert has found the web view, get default
        // handling.
        if (webView == null || keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        //重写回退操作
        if (webView.getVisibility() == View.VISIBLE && webView.canGoBack()) {
            webView.goBack();
        } else if (webView.getVisibility() == View.VISIBLE) {
            //线性布局可见，webview隐藏
            webView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
