/*
 * Runs a bridge WebView inside a host activity and calls a login server for it. loadPage stores
 * the activity, view, listener, URL and app data. It then calls requestPermission, which decides
 * whether beginLicence sets up the page loader and loads the licence URL. backActivity walks back
 * through the WebView history or closes the activity. The static getTicket and loginout read the
 * stored session id, add it to the caller's JSON, POST the result and return a JSON string with
 * errorCode and errorInfo.
 */
package ph.a;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import melvinix.com.github.lzyzsd.jsbridge.BridgeWebView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import ph.b.FileAction;
import ph.b.SafeCoreListen;
import ph.c.OkHttpUtils;

public class BLActivityManage {
    private final int REQUEST_CODE_CONTACT = 101;
    /**
     * Counts how many of the listed permissions were already granted; nothing resets it, so each
     * repeated call adds to the previous total.
     */
    private int permissionNum = 0;
    Activity webviewActivity;
    BridgeWebView webView;
    loadPage loadPages = new loadPage();
    SafeCoreListen  safeCoreListen;
    String url;
    String appData;


    private  void requestPermission(){
        // Below API 23 (Android 6.0) permissions are granted at install time, so the else branch
        // loads the page directly.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {//6.0才用动态权限
            String[] needPermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

            List<String> permissionList = new ArrayList<>(Arrays.asList(needPermissions));
            //将不要的权限从访问列表中移除
            for (int i = 0; i < needPermissions.length; i++) {
                String permission = needPermissions[i];
                if (PackageManager.PERMISSION_GRANTED == webviewActivity.checkSelfPermission(permission)) {
                    permissionList.remove(permission);
                    this.permissionNum += 1;
                }
            }
            //把集合转换成数组
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);
            //已有权限时开始加载，否则提示用户
            if(this.permissionNum > 0) {
                try {
                    // Exceptions from beginLicence are printed and swallowed here, so a failed
                    // load shows nothing further to the user.
                    beginLicence();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                Toast.makeText(webviewActivity,"请同意开启相关权限",Toast.LENGTH_LONG).show();
            }
        }else {
            try {
                beginLicence();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void beginLicence() throws Exception{
        String packageName = this.webviewActivity.getApplication().getPackageName();

        // Fixing text zoom at 100% stops the system font-size setting from rescaling the page's
        // text.
        webView.getSettings().setTextZoom(100);
        // The activity, a chrome client, the mode string "1", the listener and the view go to
        // init, and the licence URL is loaded with appData only when init returns true.
        if(loadPages.init(webviewActivity, new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                if(!TextUtils.isEmpty(s)){
                    // Each title is lower-cased before checking, and a title containing "error" or
                    // the Chinese "cannot open" text is shown as a toast, so page load failures
                    // reach the user.
                    if(s.toLowerCase().contains("error") || s.toLowerCase().contains("无法打开")){
                        Toast.makeText(webviewActivity,s.toLowerCase(),Toast.LENGTH_LONG).show();
                    }
                }
            }
        } ,"1",safeCoreListen,webView)){
            loadPages.loadUrlOfLicence(url, appData);
        }else {
            Toast.makeText(webviewActivity,"初始化失败",Toast.LENGTH_SHORT).show();
        }
    }

    public void backActivity(String backView){

        // A null or "1" argument closes the activity even when history exists; null is tested
        // first so equals is never called on null.
        if(backView == null || backView.equals("1") || !webView.canGoBack()){
            webviewActivity.finish();
        }else{
            webView.goBack();
        }

    }

    public void loadPage(Activity activity, BridgeWebView webView, SafeCoreListen listen,String url,String appData){

        webviewActivity = activity;
        this.webView = webView;

        this.safeCoreListen = listen;
        this.url = url;
        this.appData = appData;

        // requestPermission and beginLicence read the fields assigned just above, so they must be
        // set before this call.
        requestPermission();

    }

    /**
     * Returns a JSON string; errorCode "0" carries a ticket, "80010" means no stored session,
     * "00001" means an exception, and any other value is the server's own code.
     */
    public static String getTicket(Activity webViewActivity,String url,String data){
        JSONObject html = new JSONObject();
        try{
            FileAction fileAction = new FileAction();
            String sessionId = fileAction.reader(webViewActivity, "dzyyzzsession");
            // Without a stored session no request is sent, and the result is the not-logged-in
            // code "80010".
            if (sessionId == null || sessionId.equals("")) {
                html.put("errorCode", "80010");
                html.put("errorInfo", "用户未登录或已退出");
                return html.toString();
            }

            JSONTokener htmlParser = new JSONTokener(data);
            // data must parse to a JSON object holding "syscode"; if not, the cast or getString
            // throws and the catch below returns "00001".
            JSONObject data1 = (JSONObject) htmlParser.nextValue();

            data1.put("sessionid", sessionId);
            data1.put("accessId", data1.getString("syscode"));

            JSONObject json = new JSONObject();
            json.put("accessId", data1.getString("syscode"));
            // dataStamp is the current epoch time in milliseconds, sent as a string.
            json.put("dataStamp", System.currentTimeMillis() + "");

            json.put("data", data1.toString());

            String json1 = OkHttpUtils.postNativeGB(url+"/LegealPersonAuthentication/uc/login//mobilegetTicketWithSession.action", json.toString());
            JSONTokener jsonParser = new JSONTokener(json1);
            JSONObject data2 = (JSONObject) jsonParser.nextValue();
            // "80000" is success; its "data" field is itself a JSON string, so it is parsed a
            // second time to reach the ticket.
            if ("80000".equals(data2.getString("code"))) {
                jsonParser = new JSONTokener(data2.getString("data"));
                data2 = (JSONObject) jsonParser.nextValue();
                String ticket = data2.getString("ticket");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("errorCode", "0");
                jsonObject.put("errorInfo", "成功");
                jsonObject.put("ticket", ticket);
                return jsonObject.toString();
            }

            // Any other code is passed through with the server's "msg"; a reply lacking "msg"
            // throws and becomes "00001".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errorCode", data2.getString("code"));
            jsonObject.put("errorInfo", data2.getString("msg"));

            return jsonObject.toString();
        }catch(Exception e){
            e.printStackTrace();
            try {
                html.put("errorCode", "00001");
                html.put("errorInfo", "请求失败，"+e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return html.toString();
        }
    }

    /**
     * With no stored session this reports success at once, since there is nothing to log out.
     */
    public static String loginout(Activity webViewActivity,String url,String data){
        JSONObject html = new JSONObject();
        try{
            FileAction fileAction = new FileAction();
            String sessionId = fileAction.reader(webViewActivity, "dzyyzzsession");
            if (sessionId == null || sessionId.equals("")) {
                html.put("errorCode", "0");
                html.put("errorInfo", "成功");
                return html.toString();
            }

            JSONTokener htmlParser = new JSONTokener(data);
            JSONObject data1 = (JSONObject) htmlParser.nextValue();

            data1.put("sessionid", sessionId);
            data1.put("accessId", data1.getString("syscode"));

            JSONObject json = new JSONObject();
            json.put("accessId", data1.getString("syscode"));
            json.put("dataStamp", System.currentTimeMillis() + "");

            json.put("data", data1.toString());

            String json1 = OkHttpUtils.postNativeGB(url+"/LegealPersonAuthentication/uc/login/mobilelogout.action", json.toString());
            JSONTokener jsonParser = new JSONTokener(json1);
            JSONObject data2 = (JSONObject) jsonParser.nextValue();
            // Both "80000" and "80010" clear the stored session and report "0", so a session the
            // server already considers ended is treated as logged out.
            if ("80000".equals(data2.getString("code"))) {
                JSONObject jsonObject = new JSONObject();
                fileAction.writer(webViewActivity, "dzyyzzsession", "");
                jsonObject.put("errorCode", "0");
                jsonObject.put("errorInfo", "成功");
                return jsonObject.toString();
            }else if("80010".equals(data2.getString("code"))){
                fileAction.writer(webViewActivity, "dzyyzzsession", "");
                html.put("errorCode", "0");
                html.put("errorInfo", "成功");
                return html.toString();
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errorCode", data2.getString("code"));
            jsonObject.put("errorInfo", data2.getString("msg"));

            return jsonObject.toString();
        }catch(Exception e){
            e.printStackTrace();
            try {
                html.put("errorCode", "00001");
                html.put("errorInfo", "请求失败，"+e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return html.toString();
        }
    }
}
