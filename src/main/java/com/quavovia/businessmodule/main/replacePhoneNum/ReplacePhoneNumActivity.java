/*
 * Replaces the phone number tied to a company's licence in two server round trips, driven by one
 * main-thread Handler. onCreate sends message 1, whose worker thread fetches the current number;
 * on success it posts message 2, which fills in the screen and wires the confirm button, and the
 * button posts message 4 to submit the new number. Each worker thread stores its outcome in the
 * errorCode, errorInfo and oldPhoneNum fields before posting, so cases 2, 3 and 5 on the main
 * thread read values already set. Failures end in case 3 and success in case 5; each shows a toast
 * and closes the screen.
 */
package com.quavovia.businessmodule.main.replacePhoneNum;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.Common;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 更换手机号码
 */
public class ReplacePhoneNumActivity extends BaseTitleActivity {

    // 进度条
    private ProgressDialog progressDialog = null;
    // 发送网络请求返回码
    private String errorCode = "";
    // 发送网络请求错误信息
    private String errorInfo = "";
    // 旧手机号
    private String oldPhoneNum = "";
    // 新手机号
    private String newPhoneNum = "";
    // 企业代码
    private String companyCode = "";

    // 手机号码框
    private TextView tv_oldPhoneNum;
    // 新手机号码输入框
    private EditText et_newPhoneNum;
    // 确认按钮
    private Button btn_confirm;


    /**
     * Sets up the title bar and starts the lookup of the current number; the widgets are bound
     * later, in initView, and only after the lookup succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_activity_modify_phonenum);
        setRightBtnGone();
        setTitleText("更换手机号码", true);
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setLeftText("返回");

        // The launching intent must carry a Bundle extra named bundle; its companyCode is sent as
        // orgCode in both the lookup and the update request.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // 获取企业代码
        companyCode = bundle.getString("companyCode");

        // The lookup runs on a worker thread, so the screen shows without the old number or a
        // button listener until case 2 runs.
        handler.sendEmptyMessage(1);
    }

    /**
     * 初始化页面布局
     */
    private void initView() {
        tv_oldPhoneNum = findViewById(R.id.tv_oldPhoneNum);
        tv_oldPhoneNum.setText(oldPhoneNum);

        et_newPhoneNum = findViewById(R.id.et_newPhoneNum);

        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存新手机号码
                newPhoneNum = et_newPhoneNum.getText().toString().trim();
                // The input is trimmed first, so text made only of spaces counts as empty.
                if(newPhoneNum.equals("") || newPhoneNum == null) {
                    showToast("请输入新的手机号码");
                    return;
                } else if(newPhoneNum.length() != 11) {
                    showToast("请输入有效的手机号码");
                    return;
                }
                // 发送网络请求，更换手机号码
                handler.sendEmptyMessage(4);
            }
        });
    }

    /**
     * Back button in the title bar; cases 3 and 5 also call it to close the screen after their
     * toast.
     */
    @Override
    protected void onLeftClick() {
        finish();
    }

    /**
     * The Handler is created in a field initializer of the activity, so this no-argument Handler
     * is bound to the main thread's Looper. Worker threads post here so that view, toast and
     * finish calls run on the main thread. The codes are 1 lookup, 2 show screen, 3 error and
     * close, 4 update, 5 success and close.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 获取原手机号
                case 1:
                    new Thread() {
                        public void run() {
                            try {
                                String url=BasePath.mobileFuWu+"/mobileFuwu/appLicApply/getLicenceInfo.action";
                                JSONObject reqAllJson = new JSONObject();
                                JSONObject reqHeaderJson = new JSONObject();
                                JSONObject reqBodyJson = new JSONObject();
                                // Requests are wrapped as message_header plus message_content, and
                                // the reply must echo buss_id 51 in its header.
                                reqHeaderJson.put("buss_id", "51");
                                reqBodyJson.put("phoneID", CommConstant.phone_id);
                                reqBodyJson.put("orgCode", companyCode);
                                reqAllJson.put("message_header", reqHeaderJson);
                                reqAllJson.put("message_content", reqBodyJson);
                                String reqJson = reqAllJson.toString();

                                System.out.println("reqJson====>>>" + reqJson);
                                //获取返回的数据
                                String resJson = Common.httpPost(url,
                                        reqJson);
                                // A reply that is not a JSON object, or that lacks any key read
                                // below, throws; the catch turns it into code 10001.
                                Object obj = new JSONTokener(resJson).nextValue();
                                JSONObject resAllJson = (JSONObject) obj;
                                JSONObject resHeaderJson = resAllJson.getJSONObject("message_header");
                                JSONObject resBodyJson = resAllJson.getJSONObject("message_content");
                                String bussId = resHeaderJson.getString("buss_id");
                                // A reply whose buss_id is not 51 posts no message, so neither
                                // case 2 nor case 3 runs for it.
                                if ("51".equals(bussId)) {
                                    errorCode = resHeaderJson.getString("errorCode");
                                    if (errorCode.equals("0")) {
                                        // The number is stored before message 2 is posted, so
                                        // initView sees it.
                                        oldPhoneNum = resBodyJson.getString("phoneNum");
                                        handler.sendEmptyMessage(2);
                                    } else {
                                        errorInfo = resHeaderJson.getString("errorInfo");
                                        handler.sendEmptyMessage(3);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception from building, sending or parsing ends here with a
                                // fixed error text, which case 3 then shows.
                                errorCode = "10001";
                                errorInfo = "获取执照信息异常";
                                handler.sendEmptyMessage(3);
                            }
                        }
                    }.start();
                    break;

                // 初始化界面
                case 2:
                    initView();
                    break;

                // 异常提醒
                case 3:
                    // errorInfo holds either the server's errorInfo or the fixed text from a catch
                    // block. The screen then closes, so a failed lookup or update leaves nothing
                    // to retry from.
                    showToast("更换持照人手机号出错，" + errorInfo);
                    onLeftClick();
                    break;

                // 更换手机号码
                case 4:
                    // Posts the same envelope as the lookup with newPhoneNum added; the click
                    // handler set that field before it sent message 4.
                    new Thread() {
                        public void run() {
                            try {
                                String url=BasePath.mobileFuWu+"/mobileFuwu/appLicApply/updateLicTelephone.action";
                                JSONObject reqAllJson = new JSONObject();
                                JSONObject reqHeaderJson = new JSONObject();
                                JSONObject reqBodyJson = new JSONObject();
                                reqHeaderJson.put("buss_id", "51");
                                reqBodyJson.put("phoneID", CommConstant.phone_id);
                                reqBodyJson.put("orgCode", companyCode);
                                reqBodyJson.put("newPhoneNum", newPhoneNum);
                                reqAllJson.put("message_header", reqHeaderJson);
                                reqAllJson.put("message_content", reqBodyJson);
                                String reqJson = reqAllJson.toString();

                                System.out.println("reqJson====>>>" + reqJson);
                                //获取返回的数据
                                String resJson = Common.httpPost(url,
                                        reqJson);
                                Object obj = new JSONTokener(resJson).nextValue();
                                JSONObject resAllJson = (JSONObject) obj;
                                JSONObject resHeaderJson = resAllJson.getJSONObject("message_header");
                                JSONObject resBodyJson = resAllJson.getJSONObject("message_content");
                                String bussId = resHeaderJson.getString("buss_id");
                                if ("51".equals(bussId)) {
                                    errorCode = resHeaderJson.getString("errorCode");
                                    if (errorCode.equals("0")) {
                                        // Only errorCode decides the outcome here; the parsed
                                        // message_content is not read.
                                        handler.sendEmptyMessage(5);
                                    } else {
                                        errorInfo = resHeaderJson.getString("errorInfo");
                                        handler.sendEmptyMessage(3);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                errorCode = "10002";
                                errorInfo = "更换手机号码异常";
                                handler.sendEmptyMessage(3);
                            }
                        }
                    }.start();
                    break;

                // 提交新的手机号码成功
                case 5:
                    showToast("更换持照人手机号成功");
                    onLeftClick();
                    break;

            }

        }
    };
}
