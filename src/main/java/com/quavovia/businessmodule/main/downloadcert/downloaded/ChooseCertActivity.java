/*
 * Shows the certificates passed in through the intent as a list, so the user can pick one to
 * continue a QR-started login or apply for a new certificate. onCreate reads the "bundle" extra
 * and stores returnPath in the static BasePath.returnPath, where DownloadedAdapter and later
 * screens read it. It then filters certArray with checkList, and either redirects to
 * DownloadCertActivity when nothing is left or builds CertInfo objects with initData and binds
 * them in initView. checkList must run before the emptiness test and before initData, so only the
 * filtered strings are counted and parsed.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChooseCertActivity extends BaseTitleActivity {
    private DownloadedAdapter mDownloadedAdapter;
    private ListView mListView;
    private Button btn_newapply;
    /**
     * Replaced in onCreate by the list from initData; the adapter keeps this same list object.
     */
    private List<CertInfo> certList = new ArrayList<>();
    /**
     * Raw JSON strings taken from the "certList" extra, then replaced by the filtered copy from
     * checkList.
     */
    private String[] certArray;
    /**
     * qrContent and qrSystem are not used here; initView passes them to the adapter, which
     * forwards them to AuthorizeLogin when a row is selected.
     */
    private String qrContent;
    private String qrSystem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_activity_downloaded_certlist);
        setRightBtnGone();
        setTitleText("证书列表", true);
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setLeftText("返回");

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // Static, so it outlives this activity and is what the adapter and the apply screen send
        // on as "returnPath".
        BasePath.returnPath = bundle.getString("returnPath");
        certArray = bundle.getStringArray("certList");
        qrContent = bundle.getString("qr_qrContent");
        qrSystem = bundle.getString("qr_qrSystem");

        // If filtering fails, the exception is only logged and certArray keeps its unfiltered
        // contents.
        try {
            checkList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No usable certificate: go straight to applying for a new one
        if (certArray.length==0){
            Intent intent3 = new Intent();
            Bundle bundle2 = new Bundle();
            bundle2.putString("returnPath",BasePath.returnPath);
            intent3.putExtra("bundle",bundle2);
            intent3.setClass(getApplication(), DownloadCertActivity.class);
            startActivity(intent3);
            // Finishing means the back button from the apply screen does not come back to an empty
            // list.
            finish();
            return;
        }
        certList = initData();
        initView();
    }

    private void initView() {
        LinearLayout ll_downloadCert = (LinearLayout) findViewById(R.id.ll_downloadCert);
        ll_downloadCert.setVisibility(View.VISIBLE);

        // These keys must match the ones DownloadedAdapter reads in its select handler.
        Map<String, String> map=new HashMap<>();
        map.put("qrContent",qrContent);
        map.put("qrSystem",qrSystem);

        mListView = (ListView) findViewById(R.id.signRecordListView);
        mDownloadedAdapter = new DownloadedAdapter(certList,map,this);
        mListView.setAdapter(mDownloadedAdapter);

        btn_newapply = (Button) findViewById(R.id.btn_newapply);
        // Unlike the redirect in onCreate, this does not finish, so coming back shows the list
        // again.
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
     * Each string is parsed as a JSON object and all twelve keys are read with getString, which
     * throws JSONException if a key is missing. The catch skips that entry, so the list can be
     * shorter than certArray: three strings, with the second lacking "token", give two CertInfo
     * objects.
     */
    public List<CertInfo> initData() {

        List<CertInfo> list = new ArrayList<>();
        for(int i=0;i<certArray.length;i++) {
            JSONObject mJsonObject = null;
            try {
                mJsonObject = (JSONObject) new JSONTokener(certArray[i]).nextValue();
                String address = mJsonObject.getString("address");
                String applyTime = mJsonObject.getString("applyTime");
                // The JSON key "cer" is stored as the certificate entity.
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
            // This is a plain substring test on the raw text, so it matches {"status":"3"} exactly
            // but not {"status": "3"} with a space or {"status":3} as a number.
            if (certArray[i].indexOf("\"status\":\"3\"")>=0){
                temList.add(certArray[i]);
            }
        }
        // When nothing matches, this leaves a zero-length array, which is what makes onCreate
        // redirect to the apply screen.
        certArray= temList.toArray(new String[temList.size()]);
    }

    @Override
    protected void onLeftClick() {
        // The title bar's back button just closes the list and does not restart any other screen.
        finish();
    }
}
