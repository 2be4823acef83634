/*
 * Produces a QR code that a new phone can scan to take over this company's licence. onCreate reads
 * companyName, companyCode and phoneID from the "bundle" extra, then sends message 1 to the
 * handler. Message 1 shows a progress dialog and starts a thread that posts a JSON request with
 * buss_id "51" to createUniqueId.action. If the server returns errorCode "0", the thread saves the
 * returned uniqueId and sends message 2; otherwise it sends message 3. Message 2 draws the id as a
 * QR bitmap and as text. Message 3 closes the dialog, shows the error and finishes. The worker
 * thread and the handler share the errorCode, errorInfo and uniqueCode fields.
 */
package com.quavovia.businessmodule.main.replacePhone;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.utils.Common;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 更换手机,生成二维码
 */
public class ReplacePhoneActivity extends BaseTitleActivity {

    /**
     * Created in message 1 and dismissed in messages 2 and 3, so those messages depend on message
     * 1 having run first.
     */
    private ProgressDialog progressDialog = null;

    private String companyName = "";
    private String companyCode = "";
    private String phoneID = "";
    private String errorCode = "";
    private String errorInfo = "";
    private String uniqueCode = "";

    private ImageView ECoder_image;
    private TextView tv_uniqueCode;
    private Bitmap bitmap = null;

    /**
     * The handler is created during field setup on the main thread, so handleMessage runs on the
     * UI thread; this lets the worker thread pass results back through sendEmptyMessage.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    progressDialog = ProgressDialog.show(ReplacePhoneActivity.this, "请稍等...", "更换手机正在生成二维码...", true);
                    new Thread() {
                        public void run() {
                            try {
                                String url = BasePath.mobileFuWu + "/mobileFuwu/appLicApply/createUniqueId.action";
                                JSONObject reqMsgJson = new JSONObject();
                                JSONObject reqMsgHeaderJson = new JSONObject();
                                JSONObject reqMsgContentJson = new JSONObject();
                                reqMsgHeaderJson.put("buss_id", "51");//buss_id为51，标识更换执照
                                reqMsgContentJson.put("mobileIdentify", phoneID);
                                reqMsgContentJson.put("companyName", companyName);
                                reqMsgContentJson.put("orgCode", companyCode);
                                // The request is an envelope with a "message_header" object
                                // holding buss_id and a "message_content" object holding the
                                // business fields.
                                reqMsgJson.put("message_header", reqMsgHeaderJson);
                                reqMsgJson.put("message_content", reqMsgContentJson);
                                String reqJson = reqMsgJson.toString();
                                System.out.println("reqJson====>>>" + reqJson);
                                String respMsgStr = Common.httpPost(url, reqJson);
                                JSONTokener jsonParser = new JSONTokener(respMsgStr);
                                // If the response is not a JSON object, the cast throws, and the
                                // catch below turns that into message 3.
                                JSONObject respMsgJson = (JSONObject) jsonParser.nextValue();
                                JSONObject respMsgHeaderJson = respMsgJson.getJSONObject("message_header");
                                JSONObject respMsgContentJson = respMsgJson.getJSONObject("message_content");
                                // Only a response that echoes buss_id "51" is acted on; any other
                                // value sends no follow-up message.
                                if("51".equals(respMsgHeaderJson.getString("buss_id"))) {
                                    errorCode = respMsgHeaderJson.getString("errorCode");
                                    if(errorCode.equals("0")){
                                        uniqueCode = respMsgContentJson.getString("uniqueId");
                                        handler.sendEmptyMessage(2);
                                    }else{
                                        errorInfo = respMsgHeaderJson.getString("errorInfo");
                                        handler.sendEmptyMessage(3);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception, whether from the network, parsing or a missing
                                // key, is reported as code "10016" with a fixed info text.
                                errorCode = "10016";
                                errorInfo = "获取执照信息异常";
                                handler.sendEmptyMessage(3);
                            }
                        }
                    }.start();
                    break;
                case 2:
                    try{
                        // The unique id itself is the QR payload, and the same id is shown as text
                        // below the image for manual entry.
                        bitmap = Common.createQRCode(uniqueCode);
                    }catch(Exception e){
                        errorInfo = "生成二维码出错。";
                        handler.sendEmptyMessage(3);
                    }
                    progressDialog.dismiss();
                    ECoder_image.setImageBitmap(bitmap);
                    tv_uniqueCode.setText(uniqueCode);
                    break;
                case 3:
                    progressDialog.dismiss();
                    // The error toast shows errorInfo, either from the server or set locally, and
                    // the page then closes.
                    showToast("更换执照出错，" + errorInfo);
                    onLeftClick();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_activity_replace_phone);
        setRightBtnGone();
        setTitleText("更换手机",true);
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setLeftText("返回");
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        companyName = bundle.getString("companyName");
        companyCode = bundle.getString("companyCode");
        phoneID = bundle.getString("phoneID");

        ECoder_image = (ImageView) findViewById(R.id.ECoder_image);
        tv_uniqueCode = (TextView) findViewById(R.id.tv_uniqueCode);

        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }
}
