/*
 * Lists the documents of one business awaiting signature, taken from a SignResult placed in the
 * signResult field before createview runs, and leads the user on to the signature identity screen.
 * createview fills the header, asks the server whether the business is locked unless its source is
 * "2", wires the title-bar sign button, and calls initData once write-storage permission is held.
 * initData builds the SignAdapter over mMapList and isSelected, and getFromFiles fills that list
 * and joins the document uuids. Tapping a document downloads and opens it through downLook. The
 * sign button checks locked, uuids and, for wsdj businesses, each document's PDF before passing
 * the business fields on in a Bundle.
 */
package cn.gov.zenvimex.portal.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.SignAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.BusinessDocument;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.mode.SignResult;
import cn.gov.zenvimex.portal.model.RegisterBusiness;
import cn.gov.zenvimex.portal.net.OkHttpClientManager;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.DialogUtil;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.IntentUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.util.TimeUtil;
import cn.gov.zenvimex.portal.view.EmptyLayout;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignFileListActivity extends BaseActivity {

    /**
     * Set from outside before createview; every method here reads it without a null check.
     */
    SignResult signResult;
    ListView files_list;
    LinearLayout select_layout;
    TextView txRightTitle,business_Name,entity_Name,fileCout,createDate;
    /**
     * Selection flags keyed by list position and shared with SignAdapter; getFromFiles sets each
     * position to false.
     */
    private final Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    private static final Logger logger = LoggerFactory.getLogger(SignFileListActivity.class);
    SignAdapter mFileAdapter = null;
    /**
     * Backing list handed to SignAdapter; it is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    List<BusinessDocument> mMapList = new ArrayList<>();
    String access_token = "";
    /**
     * Joined with commas into the sha extra by the sign button.
     */
    List<String> sha = new ArrayList<>();
    /**
     * Comma-joined document uuids from getFromFiles; while empty, the sign button only shows a
     * not-generated tip.
     */
    private String uuids = "";
    private String businessType;
    private String businessName;
    private String entityName;
    private String id;
    /**
     * Set from the server reply in getBusinessInfo; while true, the sign button shows only a
     * dialog.
     */
    private boolean locked=false;

    /**
     * Needs the views already bound, since it writes the header TextViews and txRightTitle.
     */
    void createview() {
        setTitleText(getString(R.string.sign_list_title));
        ActivityStack.getInstance().addActivityList(this);
        setLeft(0, R.drawable.back);
        businessType = signResult.getBusinessType();
        businessName = signResult.getBusinessName();
        entityName = signResult.getEntityName();
        id = signResult.getBusinessId();
        entity_Name.setText(signResult.getEntityName());
        business_Name.setText("业务："+signResult.getBusinessName());
        fileCout.setText(signResult.getDocuments().size()+"份文书");
        createDate.setText("提交时间："+TimeUtil.getStrTime(signResult.getCreateDate(),"yyyy-MM-dd"));
        // Source "2" skips the lock lookup, so locked stays false for those businesses.
        if(!"2".equals(signResult.getSource())) {
            getBusinessInfo(id);
        }
        setRight(R.string.sign_text, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The lock check comes first, so a locked business never reaches the document
                // checks.
                if (locked){
                    DialogUtil.showDialog(SignFileListActivity.this,"系统正在更新业务数据，数据已锁定，请稍后再试",true);
                    return;
                }
                // wsdj businesses with documents need every document to have a PDF of non-zero
                // size; the first one failing ends the loop and a wait tip is shown instead.
                if (signResult.isWsdj() && mMapList != null && mMapList.size() > 0){
                    boolean pdf=true;
                    for (BusinessDocument businessDocument : mMapList) {
                        if (!businessDocument.isHasPdf() || businessDocument.getSize()==0){
                            pdf=false;
                            break;
                        }
                    }
                    if (pdf){
                        if (uuids.length() > 0) {
                            StringBuffer buffer = new StringBuffer();
                            // Joins without a trailing comma: ["a","b","c"] gives "a,b,c", and an
                            // empty list gives an empty string.
                            for (int i = 0; i < sha.size(); i++) {
                                if (i == sha.size() - 1) {
                                    buffer.append(sha.get(i));
                                } else {
                                    buffer.append(sha.get(i) + ",");
                                }
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("sha", buffer.toString());
                            bundle.putString("businessType", businessType);
                            bundle.putString("businessName", businessName);
                            bundle.putString("entityName", entityName);
                            bundle.putString("business_id", id);
                            bundle.putString("uuids", uuids);
                            bundle.putSerializable("Signer",signResult.getSigner());
                            // wsdj in the Bundle is true only when source equals "2".
                            if(signResult.getSource()!=null &&signResult.getSource().equals("2")) {
                                bundle.putBoolean("wsdj", true);
                            }else{
                                bundle.putBoolean("wsdj", false);
                            }
                            jumpNewActivity(SignatureIdentityActivity_.class, bundle);
                        } else {
                            tip("文书尚未生成");
                        }
                        return;
                    }else{
                        tip("文书正在生成，请稍后在签名");
                    }
                    return;
                }
                // Reached when the business is not wsdj or has no documents; only a non-empty
                // uuids is needed to go on.
                if (uuids.length() > 0) {
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < sha.size(); i++) {
                        if (i == sha.size() - 1) {
                            buffer.append(sha.get(i));
                        } else {
                            buffer.append(sha.get(i) + ",");
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("sha", buffer.toString());
                    bundle.putString("businessType", businessType);
                    bundle.putString("businessName", businessName);
                    bundle.putString("entityName", entityName);
                    bundle.putString("business_id", id);
                    bundle.putString("uuids", uuids);
                    bundle.putSerializable("Signer",signResult.getSigner());
                    if(signResult.getSource()!=null &&signResult.getSource().equals("2")) {
                        bundle.putBoolean("wsdj", true);
                    }else{
                        bundle.putBoolean("wsdj", false);
                    }
                    jumpNewActivity(SignatureIdentityActivity_.class, bundle);
                } else {
                    tip("文书尚未生成");
                }
            }
        });
        txRightTitle.setTextColor(getResources().getColor(R.color.person_background_color));
        // From API 23 on, initData waits for write-storage permission; without it, a request with
        // code 9 is made and onRequestPermissionsResult resumes. Earlier versions grant at install
        // time and go straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = this.context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != 0) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 9);
            } else {
                initData();
            }
        } else {
            initData();
        }
    }

    //获取主体，业务信息
    private void getBusinessInfo(String id) {
        // The sign is computed while the map is still empty, so the access_token added after it is
        // not part of the signature.
        Map<String, String> params = new HashMap<String, String>();
        params.put("sign", SHA1.signRequestParameters(params));
        params.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder()
                .url("https://zenvimex.gov.cn:19008/yzwH5/home/api/businesses/gth/" + id)
                .params(params)
                .post(new ResultCallback<Response<RegisterBusiness>>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(Response<RegisterBusiness> registerBusinessResponse) {
                        // A null reply, like onError, changes nothing, and locked keeps its prior
                        // value.
                        if (registerBusinessResponse != null) {
                            // Only code 1 with a successful body updates locked; any other outcome
                            // maps the body's error code to a tip.
                            if (registerBusinessResponse.getCode() == 1) {
                                if (registerBusinessResponse.getBody().getSuccess()) {
                                    RegisterBusiness mData = registerBusinessResponse.getBody().getData();
                                    locked=mData.isLocked();
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(registerBusinessResponse.getBody().getError()), context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(registerBusinessResponse.getBody().getError()), context));
                            }
                        }
                    }
                }, this, null);
    }

    /**
     * Sets the wsdj flag from source before anything reads it, since the adapter callback and the
     * sign button both branch on isWsdj.
     */
    private void initData() {
        if (signResult.getSource()!=null&&signResult.getSource().equals("2")){//网上登记
            signResult.setWsdj(true);
        }else{
            signResult.setWsdj(false);
        }
        // 加载文件列表
        emptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        // The retry reloads from signResult, not from the network.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFromFiles();
            }
        });
        // The adapter holds mMapList and isSelected by reference, so getFromFiles can refill them
        // in place.
        mFileAdapter = new SignAdapter(context, mMapList, isSelected);
        files_list.setAdapter(mFileAdapter);
        files_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mFileAdapter.setCallbackListener(new SignAdapter.Callback() {

            @Override
            public void click(BusinessDocument businessDocument) {
                downLook(signResult.isWsdj(), businessDocument.getUuid(), businessDocument.getName(), businessDocument.isHasPdf());
            }
        });
        // Cached here and later built into the download URLs in downLook.
        access_token = preferences.getString("access_token", "");
        // 从签名结果中读取文书列表
        getFromFiles();
    }

    /**
     * Builds a document URL from the uuid, downloads it into a JSGS folder on external storage,
     * and opens the saved file with IntentUtil.
     */
    public void downLook(boolean isYzwWsdj, String uuid, String name, boolean isPdf) {
        String app_root_path = Environment.getExternalStorageDirectory() + "";
        String file_dir = app_root_path + "/JSGS/";
        String hUrl = "";
        // The wsdj branch always fetches a PDF and adds region_id, a sign over region_id alone,
        // and the token as query parameters; otherwise a PDF is fetched bare and an HTML page
        // carries only the token.
        if (isYzwWsdj) {
            isPdf = true;
            Map<String, String> params = new HashMap<String, String>();
            params.put("region_id", preferences.getString("preferredRegion_id", "2"));
            String sign = SHA1.signRequestParameters(params);
            params.put("sign", sign);
            params.put("access_token", preferences.getString("access_token", ""));
            hUrl = "https://zenvimex.gov.cn:19008/yzwH5/home/api/businesses/docs/" + uuid +
                    ".pdf"+"?region_id=" + preferences.getString("preferredRegion_id", "2") + "&sign=" + sign +
                    "&access_token=" + access_token;
        } else {
            hUrl = "https://zenvimex.gov.cn:19008/yzwH5/home/api/businesses/docs/" + uuid +
                    (isPdf ? ".pdf" : ".html?access_token=" + access_token);
        }
        // isPdf already holds the wsdj override, so the saved extension matches the request; name
        // "Form" and uuid "ab12" give Formab12.pdf.
        OkHttpClientManager.downloadAsyn(hUrl, file_dir, name + uuid +
                (isPdf ? ".pdf" : ".html"), new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                tip(getString(R.string.down_file_error));
            }

            @Override
            public void onResponse(String response) {
                // A null path shows a file-not-found tip; otherwise the list is refreshed and the
                // file handed to an app that can open it, and any failure there shows a tip.
                if (response == null) {
                    tip(getString(R.string.file_not));
                } else {
                    mFileAdapter.notifyDataSetChanged();
                    try {
                        Intent intent = IntentUtil.openFile(response);
                        startActivity(intent);
                    } catch (Exception e) {
                        logger.error("download error");
                        tip(getString(R.string.file_not_open));
                    }
                }
            }
        });
    }

    /**
     * Rebuilds mMapList and uuids from signResult; with no documents, mMapList ends empty and
     * uuids keeps its previous value.
     */
    private void getFromFiles() {
        List<BusinessDocument> docks = signResult.getDocuments();
        mMapList.clear();
        if (null != docks && docks.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < docks.size(); i++) {
                sb.append(docks.get(i).getUuid() + ",");
            }
            // Drops the trailing comma: "u1,u2," becomes "u1,u2".
            uuids = sb.toString().substring(0, sb.toString().length() - 1);
            for (int j = 0; j < docks.size(); j++) {
                mMapList.add(docks.get(j));
                isSelected.put(j, false);
                mFileAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only code 9, the one used in createview.
        if (requestCode == 9) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                // A grant goes on to initData. A denial asks for read-storage permission under the
                // same code, and when that result comes back here it does not match this branch,
                // so initData is not called.
                if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    //当为读写存储卡权限时候的返回...
                    //被拒绝时再请求读存储卡权限
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        initData();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 9);
                    }
                }
            }
        }
        // Passes the result on to the base class as well.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
