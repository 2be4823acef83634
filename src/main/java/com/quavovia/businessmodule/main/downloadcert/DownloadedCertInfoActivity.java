/*
 * Preview screen that shows the user's name, ID number and phone from the incoming bundle, asks
 * for a PIN and, on confirm, places a certificate in the chosen storage. Control runs through
 * message codes on a Handler: 1 reads the spinner choice, 4 fetches the certificate from the
 * server with the p10 request, and 6 imports it through CertSafeServer and reports the outcome to
 * the server. Messages 7 and 8 show a success or failure dialog. Worker threads and the handler
 * share the errorCode, errorInfo, certEntity and progressDialog fields, and the final dialog opens
 * the class named by BasePath.returnPath with a ResultBundle.
 */
package com.quavovia.businessmodule.main.downloadcert;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.interfaceImp.impl.IInterfaceImpl;
import com.quavovia.businessmodule.safeserver.CertSafeServer;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.PostRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 数字证书下载预览页面，展示相关信息
 */

public class DownloadedCertInfoActivity extends BaseTitleActivity {
    private TextView cn_name = null,ou_idcard = null,et_phonenum = null;
    private EditText et_password = null;
    private Button mApplyCert;

    private ProgressDialog progressDialog = null;

    /**
     * Written by whichever step fails, or by the import result, before message 8 is posted; the
     * failure dialog and its result bundle read them.
     */
    private String errorCode = "";
    private String errorInfo = "";
    private String password = "";
    /**
     * "1" means the bundle carries a p10 request and the certificate must still be fetched; "2"
     * means certEntity arrives ready to import.
     */
    private String status = ""; //状态判断
    private String userName = "";	//用户姓名
    private String idCard = ""; //用户证件号码
    private String phoneNum = ""; //用户电话号码
    private String areaCode = ""; //证书使用地区编码
    private String p10 = "";	//p10
    private String certEntity = "";//证书内容

    /**
     * Static, so the last selection is shared across instances; message 1 stores it and the case 4
     * response callback reads it again.
     */
    private static String spinnerType = "";
    /**
     * Read once when the activity is constructed, so later changes to BasePath.returnPath do not
     * affect this instance; cases 7 and 8 open the class with this name.
     */
    private String path = BasePath.returnPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_activity_initial);
        setRightBtnGone();
        setTitleText("下载证书",true);
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setLeftText("返回");

        Bundle bundle = getIntent().getBundleExtra("bundle");

        // A missing bundle or status throws here, since status.equals runs on null. The catch
        // records 2001 and posts message 10, and initView still runs afterwards.
        try {
            status = bundle.getString("status");
            userName = bundle.getString("userName");
            idCard = bundle.getString("idCard");
            areaCode = bundle.getString("areaCode");
            phoneNum = bundle.getString("phoneNum");
            if (status.equals("1")){
                p10 = bundle.getString("p10");
            }else if (status.equals("2")){
                certEntity = bundle.getString("certEntity");
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorInfo = "下载失败";
            errorCode = "2001";
            handler.sendEmptyMessage(10);
        }

        initView();

        // Entries come from R.array.download_spinner; case 1 compares the selected text against
        // the exact labels sim卡 and 安全模块.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.download_spinner, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setAdapter(adapter);

    }

    private void initView(){
        cn_name = (TextView) findViewById(R.id.cn_name);
        cn_name.setText(userName);
        ou_idcard = (TextView) findViewById(R.id.ou_idcard);
        ou_idcard.setText(idCard);
        et_phonenum = (TextView) findViewById(R.id.tv_phonenum);
        et_phonenum.setText(phoneNum);
        et_password = (EditText) findViewById(R.id.et_password);
        mApplyCert = (Button) findViewById(R.id.applyCert);
        mApplyCert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only whether the trimmed PIN is empty is checked here before message 1 starts
                // the flow.
                password = et_password.getText().toString().trim();
                if (password.equals(null) || password.equals("")){
                    showToast("请输入PIN码");
                }else {
                    handler.sendEmptyMessage(1);
                }
            }
        });

    }

    /**
     * Built during construction on the main thread, so handleMessage runs on the UI thread; worker
     * threads post codes here to show dialogs.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Routes by storage choice: sim卡 posts 2, while 安全模块 posts 4 when status is 1
                // (fetch first) or 6 when status is 2 (import directly). Any other status posts
                // nothing.
                case 1:
                    Spinner spinner = (Spinner) findViewById(R.id.spinner);
                    spinnerType = spinner.getSelectedItem().toString();
                    if (spinnerType.equals("sim卡")){
                        handler.sendEmptyMessage(2);
                    }else if (spinnerType.equals("安全模块")){
                        if (status.equals("1")){
                            handler.sendEmptyMessage(4);
                        }else if (status.equals("2")){
                            handler.sendEmptyMessage(6);
                        }
                    }
                    break;
                // Fetches the issued certificate on a worker thread. The request has header
                // buss_id 203 and content name, certSN (the ID number), certP10, phoneNum and the
                // session token. On success the progress dialog opened here stays up, because case
                // 6 opens its own only when status is 2 and dismisses whichever one is current.
                case 4:
                    progressDialog = ProgressDialog.show(DownloadedCertInfoActivity.this, "请稍等...",
                            "本地初始化中...", true);
                    Thread thread = new Thread(){
                        @Override
                        public void run() {
                            try {
                                JSONObject reqHeader = new JSONObject();
                                JSONObject reqContent = new JSONObject();

                                reqHeader.put("buss_id", "203");
                                reqContent.put("name", userName);
                                reqContent.put("certSN", idCard);
                                reqContent.put("certP10",p10);
                                reqContent.put("phoneNum", phoneNum);
                                reqContent.put("token", CommConstant.token);

                                JSONObject mobileinformation = new JSONObject();
                                mobileinformation.put("message_header", reqHeader);
                                mobileinformation.put("message_content", reqContent);
                                String reqJson = mobileinformation.toString();
                                System.out.println("reqJson=====>>>" + reqJson);
                                PostRequest postRequest = new PostRequest();
                                postRequest.setOnReceiveDataListener(new PostRequest.OnReceiveDataListener() {
                                    @Override
                                    public void onReceiveData(String json, int jsonResponseCode) {
                                        System.out.println(jsonResponseCode+"--获得结果为===>>" + json);
                                        // Error mapping: non-200 gives 10016; a parse or
                                        // missing-field error gives 10006; server code 82010401
                                        // (certificate already issued) keeps that code; any other
                                        // nonzero code gives 10006 with the server code as info;
                                        // an empty certEntity gives 10017. Each failure dismisses
                                        // the dialog before posting 8.
                                        if (jsonResponseCode==200) {// 判断响应码是否正常
                                            try {
                                                JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
                                                JSONObject message_header = jsonObject.getJSONObject("message_header");
                                                JSONObject message_content = jsonObject.getJSONObject("message_content");

                                                // Only a reply whose header echoes buss_id 203 is
                                                // acted on.
                                                if ("203".equals(message_header.getString("buss_id"))) {
                                                    String code = message_header.getString("errorCode");
                                                    if (code.equals("0")){
                                                        // The fetched certificate overwrites the field so
                                                        // the import step in case 6 uses it.
                                                        certEntity = message_content.getString("certEntity");
                                                        if (certEntity == null || certEntity.equals("")){
                                                            errorCode = "10017";
                                                            errorInfo = "下载证书为空";
                                                            progressDialog.dismiss();
                                                            handler.sendEmptyMessage(8);

                                                        }else {
                                                            // Chooses the next step from the static spinnerType
                                                            // again; 安全模块 posts 6 to import.
                                                            if(spinnerType.equals("sim卡")){
                                                                handler.sendEmptyMessage(5);
                                                            }else if(spinnerType.equals("安全模块")) {
                                                                handler.sendEmptyMessage(6);
                                                            }
                                                        }

                                                    }else{
                                                        if (code.equals("82010401")){//当前用户信息已发过证书，请注销之后再下载
                                                            errorCode = code;
                                                            errorInfo = code +" 当前用户信息已发过证书，请注销之后再下载。";
                                                            progressDialog.dismiss();
                                                            handler.sendEmptyMessage(8);
                                                        }else{//下载错误
                                                            errorCode = "10006";
                                                            errorInfo = code;
                                                            progressDialog.dismiss();
                                                            handler.sendEmptyMessage(8);
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                errorCode = "10006";
                                                errorInfo = "下载证书出错"+ e.getMessage();
                                                progressDialog.dismiss();
                                                handler.sendEmptyMessage(8);
                                            }

                                        } else{
                                            errorCode = "10016";
                                            errorInfo = "下载数字证书失败："+jsonResponseCode;
                                            progressDialog.dismiss();
                                            handler.sendEmptyMessage(8);
                                        }

                                    }
                                });
                                // The path is relative and PostRequest supplies the base address;
                                // the reply arrives in the listener registered above.
                                postRequest.iniRequest("/queryCert.action", mobileinformation);
                                postRequest.execute();

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Reached when building the JSON or starting the request throws;
                                // 10007 keeps it apart from response errors.
                                errorCode = "10007";
                                errorInfo = "下载证书出错"+e.getMessage();
                                progressDialog.dismiss();
                                handler.sendEmptyMessage(8);
                            }

                        }
                    };
                    thread.start();
                    break;

                // Imports certEntity off the UI thread, then reports the result to the server with
                // buss_id 205 and downloadCode 0 for success or 1 for failure.
                case 6:
                    if (status.equals("2")){
                        progressDialog = ProgressDialog.show(DownloadedCertInfoActivity.this, "请稍等...",
                                "本地初始化中...", true);
                    }
                    Thread thread1 = new Thread(){
                        @Override
                        public void run() {
                            CertSafeServer certSafeServer = new CertSafeServer();
                            // importCert returns a map whose errorCode "0" means success; its code
                            // and info stay in the fields unless a later step replaces them.
                            Map<String, String> responseCode = certSafeServer.importCert(DownloadedCertInfoActivity.this, idCard, certEntity);
                            errorCode = responseCode.get("errorCode");
                            errorInfo = responseCode.get("errorInfo");

                            //向服务端反馈证书导入结果
                            String urlImportCert = BasePath.mobileFuWu + "/mobileFuwu/queryCert.action";
                            IInterfaceImpl iInterfaceImpl = new IInterfaceImpl();
                            if (errorCode.equals("0")){

                                try {
                                    JSONObject mobileinformation = new JSONObject();
                                    JSONObject reqHeader = new JSONObject();
                                    JSONObject reqContent = new JSONObject();

                                    reqHeader.put("buss_id", "205");
                                    reqContent.put("downloadCode", "0");
                                    reqContent.put("token", CommConstant.token);

                                    mobileinformation.put("message_header", reqHeader);
                                    mobileinformation.put("message_content", reqContent);
                                    String urlJson = mobileinformation.toString();
                                    String result = iInterfaceImpl.moreVerifyDown(urlImportCert, urlJson);
                                    Log.i("SKF_ImportCertificate", ">>>>SKF_ImportCertificate:" + result);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    errorCode = "10009";
                                    errorInfo = "安全模块导入证书出错" + e.getMessage();
                                    progressDialog.dismiss();
                                    handler.sendEmptyMessage(8);
                                    // Returning skips the success message, so only the failure
                                    // dialog appears.
                                    return;
                                }
                                // Success is posted only after the server report has been sent.
                                progressDialog.dismiss();
                                handler.sendEmptyMessage(7);
                            }else {
                                try {
                                    JSONObject mobileinformation = new JSONObject();
                                    JSONObject reqHeader = new JSONObject();
                                    JSONObject reqContent = new JSONObject();

                                    reqHeader.put("buss_id", "205");
                                    reqContent.put("downloadCode", "1");
                                    reqContent.put("token", CommConstant.token);

                                    mobileinformation.put("message_header", reqHeader);
                                    mobileinformation.put("message_content", reqContent);
                                    String urlJson = mobileinformation.toString();
                                    String result = iInterfaceImpl.moreVerifyDown(urlImportCert, urlJson);
                                    Log.i("SKF_ImportCertificate", ">>>>SKF_ImportCertificate:" + result);

                                    // After the failure is reported, the importer's own code and
                                    // info are replaced by 10008, so the dialog shows this generic
                                    // code.
                                    errorCode = "10008";
                                    errorInfo = "安全模块导入证书出错";
                                    progressDialog.dismiss();
                                    handler.sendEmptyMessage(8);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    errorCode = "10010";
                                    errorInfo = "安全模块导入证书出错," + e.getMessage();
                                    progressDialog.dismiss();
                                    handler.sendEmptyMessage(8);
                                }
                            }

                        }
                    };
                    thread1.start();
                    break;

                // Confirming opens the class named by path with a ResultBundle of code 0.
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above that target if it is
                // already in the task, including this one.
                case 7:
                    new AlertDialog.Builder(DownloadedCertInfoActivity.this)
                            .setTitle("下载成功")
                            .setMessage("成功下载数字证书，初始PIN码：123456")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("code","0");
                                    bundle.putString("info","数字证书下载成功");
                                    intent.putExtra("ResultBundle",bundle);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setClassName(DownloadedCertInfoActivity.this, path);
                                    startActivity(intent);
                                }
                            }).show();

                    break;

                // Shows errorCode and errorInfo, then sends the same pair to the return target in
                // the same ResultBundle shape as case 7, so the caller tells outcomes apart by
                // code.
                case 8:
                    new AlertDialog.Builder(DownloadedCertInfoActivity.this)
                            .setTitle("下载失败")
                            .setMessage("错误代码："+errorCode+"\n"
                                    +errorInfo)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("code",errorCode);
                                    bundle.putString("info",errorInfo);
                                    intent.putExtra("ResultBundle",bundle);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setClassName(DownloadedCertInfoActivity.this, path);
                                    startActivity(intent);
                                }
                            }).show();
                    break;

            }
        }

    };


    /**
     * Closes without sending any ResultBundle to the return target.
     */
    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
