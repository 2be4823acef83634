/*
 * Fetches the server's certificate list for CommConstant.phone_id on a background thread and
 * parses each row into a CertInfo. When idCard is set, only matching rows are kept, and they are
 * shown through DownloadedAdapter on the UI thread. query returns null on any exception, which
 * shows a failure toast. A header errorCode other than "0" gives an empty list, which shows the
 * "no downloaded certificates" toast. The apply button opens DownloadCertActivity with
 * BasePath.returnPath.
 */
package com.quavovia.businessmodule.main.electronicsignature;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.contants.Constant;
import com.quavovia.businessmodule.interfaceImp.impl.IInterfaceImpl;
import com.quavovia.businessmodule.main.downloadcert.DownloadCertActivity;
import com.quavovia.businessmodule.main.downloadcert.downloaded.CertInfo;
import com.quavovia.businessmodule.main.downloadcert.downloaded.DownloadedAdapter;
import com.quavovia.businessmodule.utils.CommConstant;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's downloaded certificates: the server's list for this phone (buss_id 206) filtered to the
 * "bundle" idCard, one row each (the adapter opens the details), and a button to apply for a new one.
 */
public class newSignActivity extends BaseTitleActivity {
    /**
     * Backing list of the adapter; it is replaced only inside runOnUiThread.
     */
    private final List<CertInfo> certList = new ArrayList<>();
    /**
     * An empty string means no filter, so every row is shown.
     */
    private String idCard = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_activity_downloaded_certlist);
        setRightBtnGone();
        setTitleText("证书列表", true);
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setLeftText("返回");

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null && bundle.getString("idCard") != null) {
            idCard = bundle.getString("idCard");
        }
        final ListView listView = (ListView) findViewById(R.id.signRecordListView);
        Button btn_newapply = (Button) findViewById(R.id.btn_newapply);
        btn_newapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putString("returnPath", BasePath.returnPath);
                intent.putExtra("bundle", b);
                intent.setClass(getApplication(), DownloadCertActivity.class);
                startActivity(intent);
            }
        });
        // The network call runs off the main thread, and the list is handed back through
        // runOnUiThread.
        new Thread() {
            public void run() {
                final List<CertInfo> list = query();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // null comes only from an exception inside query.
                        if (list == null) {
                            showToast("查询证书失败，请稍后重试");
                            return;
                        }
                        certList.clear();
                        certList.addAll(list);
                        // An empty list covers three cases: the server had no rows, the filter
                        // dropped them all, or the header reported an error.
                        if (certList.isEmpty()) {
                            showToast("该手机没有已下载的证书");
                        }
                        listView.setAdapter(new DownloadedAdapter(certList, newSignActivity.this));
                    }
                });
            }
        }.start();
    }

    private List<CertInfo> query() {
        List<CertInfo> list = new ArrayList<>();
        try {
            String resJson = new IInterfaceImpl().queryDownCert(BasePath.mobileFuWu + "/mobileFuwu/queryCert.action", CommConstant.phone_id);
            // A response that is not a JSON object fails the cast and is caught below, returning
            // null.
            JSONObject jObject = (JSONObject) new JSONTokener(resJson).nextValue();
            if (!"0".equals(jObject.getJSONObject(Constant.MSG_HEADER).getString("errorCode"))) {
                return list;
            }
            // optJSONArray yields null for a missing "cerList", so the loop runs zero times and
            // the list is empty.
            JSONArray jarr = jObject.getJSONObject(Constant.MSG_CONTENT).optJSONArray("cerList");
            for (int i = 0; jarr != null && i < jarr.length(); i++) {
                // Each element is read as a string and parsed again, so both a nested JSON object
                // and a JSON string holding one parse the same way.
                JSONObject o = (JSONObject) new JSONTokener(jarr.getString(i)).nextValue();
                // With idCard "" every row is kept. With idCard "A1", only rows whose "idcard" is
                // "A1" stay, and a row missing "idcard" reads "" and is dropped.
                if (!idCard.equals("") && !idCard.equals(o.optString("idcard"))) {
                    continue;
                }
                // optString gives "" for any missing field, so no setter receives null.
                CertInfo info = new CertInfo();
                info.setAddress(o.optString("address"));
                info.setApplyTime(o.optString("applyTime"));
                info.setCertEntity(o.optString("cer"));
                info.setIdcard(o.optString("idcard"));
                info.setName(o.optString("name"));
                info.setP10(o.optString("p10"));
                info.setPhone(o.optString("phone"));
                info.setPhoneCode(o.optString("phoneCode"));
                info.setStatus(o.optString("status"));
                info.setToken(o.optString("token"));
                info.setUploadTime(o.optString("uploadTime"));
                info.setXxCa(o.optString("xxCa"));
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rows parsed before the failure are discarded, and the caller sees null rather than a
            // partial list.
            return null;
        }
        return list;
    }

    @Override
    protected void onLeftClick() {
        finish();
    }
}
