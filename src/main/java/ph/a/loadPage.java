/*
 * init stores the activity, listener and WebView and registers the bridge handler. The two load
 * methods open a page with appData in its query. handle parses each page request, dispatches on
 * businessID and returns a JSON string with businessID, errorCode and errorInfo, where errorCode
 * "0" marks success. The licence and signing steps call the safe module and the portal in sequence
 * and stop at the first step that fails.
 */
package ph.a;

import android.app.Activity;

import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.interfaceImp.impl.IInterfaceImpl;
import com.quavovia.businessmodule.safeserver.CertSafeServerPH;
import com.quavovia.businessmodule.utils.Base64Code;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.Common;
import com.quavovia.businessmodule.utils.FileHelper;
import com.tencent.smtt.sdk.WebChromeClient;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.Map;

import melvinix.com.github.lzyzsd.jsbridge.BridgeHandler;
import melvinix.com.github.lzyzsd.jsbridge.BridgeWebView;
import melvinix.com.github.lzyzsd.jsbridge.CallBackFunction;
import ph.b.SafeCoreListen;

/**
 * Native half of the BL web pages (licence download, certificate pages). The page calls the handler
 * "toNative" with {businessID, ...}; the work runs off the UI thread and its result goes back to the page
 * through the handler's callback and to the app through SafeCoreListen.received:
 * 101 download the licence into the safe module ("safeLicense", container orgCode) and store it with FileHelper;
 * 103 sign signText with the licence and hand back the certificate, the signature and the company seal.
 */
public class loadPage {
    /**
     * The three fields are set only by init, so load and handle depend on init having run first.
     */
    private Activity activity;
    private SafeCoreListen listen;
    private BridgeWebView webView;

    /**
     * The bridge handler is registered before listen.initData runs, so its boolean result does not
     * stop page requests from reaching handle.
     */
    public boolean init(Activity activity, WebChromeClient chromeClient, String bufferCode, SafeCoreListen listen, BridgeWebView webView) {
        this.activity = activity;
        this.listen = listen;
        this.webView = webView;
        webView.setWebChromeClient(chromeClient);
        listen.setWebView(webView);
        webView.registerHandler("toNative", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // Each request gets its own thread, so the network and crypto calls inside handle
                // stay off the UI thread.
                new Thread() {
                    public void run() {
                        final String result = handle(data);
                        // received runs on the worker thread, while the page's callback is posted
                        // to the UI thread because it drives the WebView.
                        loadPage.this.listen.received(result);
                        loadPage.this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                function.onCallBack(result);
                            }
                        });
                    }
                }.start();
            }
        });
        return listen.initData(bufferCode, activity);
    }

    public void loadUrlOfLicence(String url, String appData) {
        load(url, appData);
    }

    public void loadUrlOfCert(String url, String appData) {
        load(url, appData);
    }

    /**
     * The licence and certificate pages load the same way; only the URL differs.
     */
    private void load(String url, String appData) {
        try {
            // The & separator is used when the URL already has a query. For example, url "p?x=1"
            // with appData "a b" gives "p?x=1&appData=a+b", because URLEncoder turns a space into
            // "+".
            webView.loadUrl(url + (url.contains("?") ? "&" : "?") + "appData=" + URLEncoder.encode(appData, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is a standard charset, so this fallback only loads the URL without appData.
            webView.loadUrl(url);
        }
    }

    String handle(String data) {
        JSONObject res = new JSONObject();
        String businessID = "";
        try {
            // Non-JSON input, a value that is not an object (the cast throws) or a missing
            // businessID all end in the catch below.
            JSONObject req = (JSONObject) new JSONTokener(data).nextValue();
            businessID = req.getString("businessID");
            res.put("businessID", businessID);
            if ("101".equals(businessID)) {
                downLicence(req, res);
            } else if ("103".equals(businessID)) {
                signLicence(req, res);
            } else {
                // An unknown businessID gets errorCode 80001, with the ID appended to errorInfo.
                res.put("errorCode", "80001");
                res.put("errorInfo", "不支持的业务" + businessID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The inner try is needed because JSONObject.put declares JSONException; businessID
            // here is whatever was read before the failure, "" if nothing was.
            try {
                res.put("businessID", businessID);
                res.put("errorCode", "00001");
                res.put("errorInfo", "请求失败，" + e.getMessage());
            } catch (Exception ignored) {
            }
        }
        return res.toString();
    }

    /**
     * The licence is obtained in three steps: issue a key in container orgCode, apply for the
     * licence with its public key, then import the returned certificate. Each step returns early
     * with its own errorCode and errorInfo, and files are written only after all three succeed.
     */
    private void downLicence(JSONObject req, JSONObject res) throws Exception {
        String orgCode = req.getString("orgCode");
        Map<String, String> key = new CertSafeServerPH().issueCert(activity, "safeLicense", req.getString("pin"), orgCode);
        // The safe module's map reports success as errorCode "0"; any other value, including a
        // missing one, ends the download.
        if (!"0".equals(key.get("errorCode"))) {
            res.put("errorCode", key.get("errorCode"));
            res.put("errorInfo", key.get("errorInfo"));
            return;
        }
        JSONObject header = new JSONObject();
        header.put("buss_id", "101");
        JSONObject content = new JSONObject();
        content.put("mobileIdentify", CommConstant.phone_id);
        content.put("orgCode", orgCode);
        content.put("companyName", req.optString("companyName"));
        // companyType defaults to "8" when the page leaves it out, while the other optional fields
        // default to "".
        content.put("companyType", req.optString("companyType", "8"));
        content.put("telephone", req.optString("telephone"));
        content.put("publicKey", key.get("basePubKey"));
        JSONObject body = new JSONObject();
        body.put("message_header", header);
        body.put("message_content", content);
        // The portal answer must be a JSON object with message_header and message_content;
        // anything else throws into handle's catch and yields errorCode "00001".
        JSONObject ans = (JSONObject) new JSONTokener(Common.httpPost(BasePath.mobileFuWu + "/mobileFuwu/appLicApply/licenceApply.action", body.toString())).nextValue();
        JSONObject ansHeader = ans.getJSONObject("message_header");
        if (!"0".equals(ansHeader.getString("errorCode"))) {
            // When the portal refuses, the key issued above is cancelled before the portal's error
            // is returned.
            new CertSafeServerPH().cancelCert(activity, "safeLicense", orgCode);
            res.put("errorCode", ansHeader.getString("errorCode"));
            res.put("errorInfo", ansHeader.optString("errorInfo"));
            return;
        }
        JSONObject ansContent = ans.getJSONObject("message_content");
        Map<String, String> imp = new CertSafeServerPH().importCert(activity, "safeLicense", orgCode, ansContent.getString("certEntity"));
        if (!"0".equals(imp.get("errorCode"))) {
            res.put("errorCode", imp.get("errorCode"));
            res.put("errorInfo", imp.get("errorInfo"));
            return;
        }
        FileHelper fh = new FileHelper(activity);
        fh.writeSDFile(ansContent.getString("licenceEntity"), "license.txt");
        // PDFentity is Base64-decoded and stored as licence.png next to the licence text.
        fh.writeSDImg(new ByteArrayInputStream(Base64Code.Decoder(ansContent.getString("PDFentity"))), "licence.png");
        res.put("errorCode", "0");
        res.put("errorInfo", "电子营业执照下载成功");
        res.put("orgCode", orgCode);
    }

    /**
     * This signs signText with the key in container orgCode. The company seal is optional: any
     * failure to fetch or parse it leaves cachetImg as "", and the result still reports success.
     */
    private void signLicence(JSONObject req, JSONObject res) throws Exception {
        String orgCode = req.getString("orgCode");
        Map<String, String> sign = new CertSafeServerPH().signText(activity, "safeLicense", orgCode, req.getString("pin"), req.getString("signText"));
        if (!"0".equals(sign.get("errorCode"))) {
            res.put("errorCode", sign.get("errorCode"));
            res.put("errorInfo", sign.get("errorInfo"));
            return;
        }
        String cachetImg = "";
        try {
            JSONObject seal = (JSONObject) new JSONTokener(new IInterfaceImpl().obtainOfficialSeal("company", orgCode)).nextValue();
            cachetImg = seal.getJSONObject("message_content").optString("cachetImg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        res.put("errorCode", "0");
        res.put("errorInfo", "签名成功");
        // A null cert is sent as "". A null strSignature leaves signValue out, because
        // JSONObject.put with a null value removes the key.
        res.put("cert", sign.get("cert") == null ? "" : sign.get("cert"));
        res.put("signValue", sign.get("strSignature"));
        res.put("cachetImg", cachetImg);
    }
}
