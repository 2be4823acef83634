/*
 * Shows the signing-task list. It reads company codes from the local licence file, posts them with
 * the preferred region to the sign_tasks service, and fills listView with the returned SignResult
 * items through a DocumentAdapter. createview sets the title, makes the empty layout retry, loads
 * the list, and registers broadcastReceiver for refresh_sign_list; onDestroy unregisters it. Each
 * refresh broadcast reloads the list and sends refresh_work. itemClick opens SignFileListActivity_
 * with the chosen SignResult.
 */
package cn.gov.zenvimex.portal.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.SignFileListActivity_;
import cn.gov.zenvimex.portal.adapter.DocumentAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.mode.SignResult;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.DialogUtil;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.view.EmptyLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavovia.businessmodule.main.downloadlicense.downloadInit.LocalLicenceList;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 签署任务列表页面
 */
public class SignActivity extends BaseActivity {

    private static final Logger logger = LoggerFactory.getLogger(SignActivity.class);


    TextView txRightTitle;

    LinearLayout select_layout;//外层layout
    ListView listView;
    DocumentAdapter adapter;
    String access_token = "";      //token
    /**
     * The list last shown: a successful reply replaces it with the body's data, and both callbacks
     * pass it to showEmptylayout.
     */
    private List<SignResult> signResultList = new ArrayList<>();


    void createview() {
        setTitleText(this.getString(R.string.signature_task_title));
        setLeft(0, R.drawable.back);
        emptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        // Tapping the empty or error layout repeats the whole load, licence-file read included.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFromFiles();
            }
        });
        access_token = preferences.getString("access_token", "");
       // The first load starts before the receiver is registered, so a refresh_sign_list broadcast
       // sent before the registration below is not received.
       getFromFiles();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_sign_list");
        //注册本地广播监听器
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private LocalBroadcastManager localBroadcastManager;
    /**
     * Reloads on refresh_sign_list and then broadcasts refresh_work right away; the reload is
     * asynchronous, so it may still be in flight when that broadcast goes out.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refresh_sign_list")) {
                getFromFiles(); // 重新从授权文件获取授权列表
                Intent intent2 = new Intent();
                intent2.setAction("refresh_work");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2); // 发送刷新广播
            }
        }
    };


    /**
     * @Title: getFromFiles
     * @Description: 已从授权文件中获取信用代码
     */
    private void getFromFiles() {
        // Any failure while reading or parsing the licence file is logged and swallowed, and the
        // request still goes out without reg_no.
        Map<String, String> params = new HashMap<>();
        try {
            LocalLicenceList localLicenceList = new LocalLicenceList();
            //从本地授权文件获取数据
            String message_content = localLicenceList.getList(this);
            Gson gson = new Gson();
            // Two-stage parse: the outer JSON's message_content value is turned back into text and
            // parsed again to reach licence_list.
            Map<String, Object> message = gson.fromJson(message_content, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            if (message != null && message.get("message_content") != null) {
                Map<String, Object> message_content_map = gson.fromJson(message.get("message_content").toString(), new TypeToken<HashMap<String, Object>>() {
                }.getType());
                if (message_content_map.get("licence_list") != null) {
                    List<Object> licences_list = (List<Object>) message_content_map.get("licence_list");
                    // One slot per licence; an entry without companyCode leaves its slot null, and
                    // StringBuffer appends a null element as the text "null".
                    String[] comrCode = new String[licences_list.size()];
                    for (int i = 0; i < licences_list.size(); i++) {
                        if (((Map<String, Object>) licences_list.get(i)).get("companyCode") != null) {
                            comrCode[i] = ((Map<String, Object>) licences_list.get(i)).get("companyCode").toString();
                        }
                    }
                    String reg_no_src = arrayToStrWithComma(comrCode);
                    params.put("reg_no", reg_no_src);
                }
            }

        } catch (Exception e) {
            logger.error("getFromFiles error!");
        }

        // region_id defaults to "2" when none is stored. It is put before signing, so the
        // signature covers reg_no and region_id, while access_token is added afterwards and is not
        // signed.
        params.put("region_id", preferences.getString("preferredRegion_id", "2"));
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        params.put("access_token", preferences.getString("access_token", ""));

        new OkHttpRequest.Builder()
                .url("https://zenvimex.gov.cn:19008/yzwH5/home/api/user/sign_tasks")
                .params(params)
                .post(new ResultCallback<Response<List<SignResult>>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        showEmptylayout(signResultList);
                    }

                    @Override
                    public void onResponse(Response<List<SignResult>> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {    //服务接口调用是否成功
                                if (response.getBody().getSuccess()) {
                                        // The list is replaced by the server's, and a new adapter
                                        // is built and set on every success.
                                        signResultList.clear();
                                        signResultList = response.getBody().getData();
                                        adapter = new DocumentAdapter(context, signResultList);
                                        listView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();

                                        showEmptylayout(signResultList);
                                }else{
                                    if (response.getBody().getError() == -534 && response.getBody().getMessage() != null) {
                                        DialogUtil.showDialog(SignActivity.this, response.getBody().getMessage(), true);
                                    } else {
                                        tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                                    }
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                            // Runs for every non-null response, failures included, so after a
                            // failed call the empty layout reflects the list that was already
                            // shown.
                            showEmptylayout(signResultList);
                        }
                    }
                }, SignActivity.this, null);
    }

    /**
     * 将String[]转换为以逗号隔开的String
     *
     * @param arr String[]
     * @return String
     */
    public static String arrayToStrWithComma(String[] arr) {
        // Joins with commas and no trailing comma: {"A","B","C"} becomes "A,B,C", and an empty
        // array yields an empty string.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < arr.length; i++) {
            sb.append(arr[i]);
            if ((i + 1) != arr.length) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    //点击item
    void itemClick(SignResult signResult) {
        // The whole SignResult travels as a Serializable extra under the key SignResult.
        Bundle bundle = new Bundle();
        bundle.putSerializable("SignResult", signResult);
        jumpNewActivity(SignFileListActivity_.class, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver registered in createview is removed here, after super.onDestroy.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }
}
