/*
 * onCreate sets up the title bar, copies userName, idCard and phoneNum from the incoming "bundle"
 * extra into a new bundle, starts newSignActivity with it and finishes, so this screen closes
 * right away. The class also holds list-building methods that mirror ChooseCertActivity. initView
 * hides the apply area and builds the adapter without QR data, while initData and checkList parse
 * and filter the JSON strings in certArray in the same way.
 */
package com.quavovia.businessmodule.main.downloadcert.downloaded;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.main.downloadcert.DownloadCertActivity;
import com.quavovia.businessmodule.main.electronicsignature.newSignActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DownloadedListActivity extends BaseTitleActivity {
    private DownloadedAdapter mDownloadedAdapter;
    private ListView mListView;
    private Button btn_newapply;
    /**
     * Holds parsed entries for the adapter; initView binds whatever this list holds when it runs.
     */
    private List<CertInfo> certList = new ArrayList<>();
    private String[] certArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_activity_downloaded_certlist);
        setRightBtnGone();
        setTitleText("证书列表", true);
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setLeftText("返回");

        Intent intent = getIntent();
        // The caller must supply a "bundle" extra; otherwise bundle1 is null and the next
        // getString call throws.
        Bundle bundle1 = intent.getBundleExtra("bundle");

        // Only these three keys are forwarded; any other key in the incoming bundle, such as
        // returnPath, is dropped.
        Bundle bundle=new Bundle();
        bundle.putString("userName",bundle1.getString("userName"));
        bundle.putString("idCard",bundle1.getString("idCard"));
        bundle.putString("phoneNum",bundle1.getString("phoneNum"));

        // Forward the user data to the signing screen and close this one
        intent = new Intent();
        intent.putExtra("bundle",bundle);
        intent.setClass(getApplication(), newSignActivity.class);
        startActivity(intent);
        // Finishing here means the back button from newSignActivity skips this screen and returns
        // to whatever started it.
        finish();
    }

    private void initView() {
        LinearLayout ll_downloadCert = (LinearLayout) findViewById(R.id.ll_downloadCert);
        // The apply area is hidden here, while ChooseCertActivity shows it.
        ll_downloadCert.setVisibility(View.GONE);
        mListView = (ListView) findViewById(R.id.signRecordListView);
        // With the two-argument constructor, map is null and the context is not
        // ChooseCertActivity, so status "3" rows get the manage button that opens PersonActivity.
        mDownloadedAdapter = new DownloadedAdapter(certList,this);
        mListView.setAdapter(mDownloadedAdapter);

        btn_newapply = (Button) findViewById(R.id.btn_newapply);
        btn_newapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("returnPath",BasePath.returnPath);
                intent.putExtra("bundle",bundle);
                intent.setClass(getApplication(), DownloadCertActivity.class);
                startActivity(intent);

            }
        });

    }

    /**
     * Parses in the same way as ChooseCertActivity.initData: any string missing one of the twelve
     * keys is logged and left out of the result.
     */
    public List<CertInfo> initData() {

        List<CertInfo> list = new ArrayList<>();
        for(int i=0;i<certArray.length;i++) {
            JSONObject mJsonObject = null;
            try {
                mJsonObject = (JSONObject) new JSONTokener(certArray[i]).nextValue();
                String address = mJsonObject.getString("address");
                String applyTime = mJsonObject.getString("applyTime");
                String certEntity = mJsonObject.getString("cer");
                String idcard = mJsonObject.getString("idcard");
                String name = mJsonObject.getString("name");
                String p10 = mJsonObject.getString("p10");
                String phone = mJsonObject.getString("phone");
                String phoneCode = mJsonObject.getString("phoneCode");
                String status = mJsonObject.getString("status");
                String token = mJsonObject.getString("token");
                String uploadTime = mJsonObject.getString("uploadTime");
                String xxCa = mJsonObject.getString("xxCa");

                CertInfo certInfo1= new CertInfo();
                certInfo1.setAddress(address);
                certInfo1.setApplyTime(applyTime);
                certInfo1.setCertEntity(certEntity);
                certInfo1.setIdcard(idcard);
                certInfo1.setName(name);
                certInfo1.setP10(p10);
                certInfo1.setPhone(phone);
                certInfo1.setPhoneCode(phoneCode);
                certInfo1.setStatus(status);
                certInfo1.setToken(token);
                certInfo1.setUploadTime(uploadTime);
                certInfo1.setXxCa(xxCa);
                list.add(certInfo1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return list;
    }

    // Keeps only the entries whose status is "3"
    private void checkList(){
        if ((certArray==null)||(certArray.length==0)){
            return;
        }
        List<String> temList=new ArrayList<>();
        for (int i=0;i<certArray.length;i++){
            // A substring test on the raw text, so spacing or a numeric status changes whether an
            // entry is kept.
            if (certArray[i].indexOf("\"status\":\"3\"")>=0){
                temList.add(certArray[i]);
            }
        }
        // The filtered copy replaces the field, so later reads of certArray see only the kept
        // entries, or an empty array.
        certArray= temList.toArray(new String[temList.size()]);
    }
    @Override
    protected void onLeftClick() {
        // The back button just closes the screen.
        finish();
    }
}
