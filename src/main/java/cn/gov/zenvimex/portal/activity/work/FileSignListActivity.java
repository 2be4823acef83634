/*
 * Lists the documents of one business record and prepares a SHA-1 hash of each, so they can be
 * handed to the signing screen. Once storage permission is granted, initData wires the adapter and
 * calls getFromFiles, which posts to the documents endpoint. When the server allows signing, each
 * document goes through downToSha, which reuses a fresh local copy or downloads it, and each
 * finished hash lands in sha and shaByUuid. When sha holds as many entries as mMapList, a handler
 * message reveals the right-title sign button. Tapping that button passes the comma-joined uuids
 * and the matching hashes to SelectElectronicSignActivity_.
 */
package cn.gov.zenvimex.portal.activity.work;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import cn.gov.zenvimex.portal.mode.SignFileResult;
import cn.gov.zenvimex.portal.net.OkHttpClientManager;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.DialogUtil;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.FileUtil;
import cn.gov.zenvimex.portal.util.IntentUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.view.EmptyLayout;

import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

@EActivity(R.layout.file_sign_list)
public class FileSignListActivity extends BaseActivity {

    private static final Logger logger = LoggerFactory.getLogger(FileSignListActivity.class);

    /**
     * Request code shared by the permission request in createview and the check in
     * onRequestPermissionsResult; the fallback request for read access reuses it, so its result
     * also re-enters that method.
     */
    private static final int REQUEST_CODE_ACCESS_EXTERNAL_STORAGE = 9;

    @Extra("id")
    String id;

    @Extra("businessType")
    String businessType;
    @Extra("businessName")
    String businessName;

    /**
     * Boxed, so it is null when the extra is absent; the sign click treats null the same as false.
     */
    @Extra("locked")
    Boolean locked;

    @Extra("code")
    String code;

    @ViewById(R.id.files_list)
    ListView files_list;

    @ViewById(R.id.select_layout)
    LinearLayout select_layout;

    @ViewById(R.id.tx_title_right)
    TextView txRightTitle;

    /**
     * Selection flag per list position, shared with the adapter; getFromFiles puts false for every
     * position it loads.
     */
    private Map<Integer, Boolean> isSelected = new HashMap<>();

    SignAdapter mFileAdapter = null;

    /**
     * The same list instance is handed to SignAdapter, so getFromFiles edits it in place and then
     * notifies the adapter rather than replacing the list.
     */
    List<BusinessDocument> mMapList = new ArrayList<>();


    /**
     * Read once in initData before the first getFromFiles; both download methods build their URLs
     * from it.
     */
    String access_token = "";

    /**
     * Hashes in the order the documents finish, which can differ from list order; only its size is
     * read, as the count of finished documents.
     */
    List<String> sha = new ArrayList<>();

    /**
     * Hash per document uuid, so the sign click can emit hashes in list order whatever order the
     * downloads finish in.
     */
    private Map<String, String> shaByUuid = new HashMap<>();

    Handler mHandler;

    /**
     * Comma-joined uuids of the last loaded list; it stays empty until a non-empty list arrives,
     * and the sign click does nothing while it is empty.
     */
    private String uuids = "";

    /**
     * Server flag from the last list response; when it is false no document is hashed, so the sign
     * button stays hidden.
     */
    private boolean canSign = false;

    @AfterViews
    void createview() {
        setTitleText(getString(R.string.wait_sign_file));
        setLeft(0, R.drawable.back);
        ActivityStack.getInstance().addActivityList(this);
        // The click is guarded twice: a locked record only gets a dialog, and an empty uuids means
        // no list has loaded yet. The sha string follows mMapList order through shaByUuid, so it
        // lines up with uuids: documents a and b with hashes h1 and h2 give uuids "a,b" and sha
        // "h1,h2". A document with no stored hash contributes the text null.
        setRight(R.string.sign_text, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(locked != null && locked){
                    DialogUtil.showDialog(FileSignListActivity.this, "系统正在更新业务数据，数据已锁定，请稍后再试", true);
                }else {
                    if (uuids.length() > 0) {
                        StringBuffer sb = new StringBuffer();
                        for(int i=0;i<mMapList.size();i++){
                            if(i==mMapList.size()-1){
                                sb.append(shaByUuid.get(mMapList.get(i).getUuid()));
                            }else{
                                sb.append(shaByUuid.get(mMapList.get(i).getUuid())+",");
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("business_id", id);
                        bundle.putString("businessType", businessType);
                        bundle.putString("businessName", businessName);
                        bundle.putString("uuids", uuids);
                        bundle.putString("sha", sb.toString());
                        bundle.putString("code", code);
                        jumpNewActivity(SelectElectronicSignActivity_.class, bundle);
                    }
                }
            }
        });
        // Stays hidden until MainHandler receives message 101, that is, until every listed
        // document has a hash.
        txRightTitle.setVisibility(View.GONE);
        mHandler = new MainHandler();
        // The list is loaded only after storage access is settled, because previews and hash
        // copies are saved on external storage; on M and later, initData waits for the permission
        // result when access is not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_ACCESS_EXTERNAL_STORAGE);
            } else {
                initData();
            }
        } else {
            initData();
        }

    }

    /**
     * Runs on the looper of the thread that built it in createview, so the list and button change
     * on that thread whichever thread sends the message. Only what 101 is handled: it sets every
     * document's download flag to "0", shows the sign button and redraws the list.
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 101){
                for(int i=0;i<mMapList.size();i++){
                    mMapList.get(i).setIsDownLoad("0");
                }
                txRightTitle.setVisibility(View.VISIBLE);
                mFileAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Order matters here: the adapter and access_token must be set before getFromFiles, because
     * its response notifies mFileAdapter, and downToSha builds URLs from the token and may send
     * message 101, whose handler also uses the adapter.
     */
    private void initData() {
        emptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        // Tapping the empty or error layout retries the list request.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFromFiles();
            }
        });
        mFileAdapter = new SignAdapter(context, mMapList, isSelected);
        files_list.setAdapter(mFileAdapter);
        files_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A row click opens a preview through downLook and takes no part in hashing.
        mFileAdapter.setCallbackListener(new SignAdapter.Callback() {
            @Override
            public void click(BusinessDocument data) {
                downLook(data.getUuid(), data.getName(), data.isHasPdf());
            }

        });
        access_token = preferences.getString("access_token", "");
        getFromFiles();
    }


    /**
     * Downloads a document to preview it. The saved name adds the uuid (name + uuid + ext), so
     * previews do not reuse the uuid + ext files that downToSha reuses.
     */
    public void downLook(String uuid, String name, boolean pdf) {
        String savepath = "" + Environment.getExternalStorageDirectory();
        String foldername = "/JSGS/";
        savepath = savepath + foldername;
        String filepath = savepath + name + (pdf ? ".pdf" : ".html");
        OkHttpClientManager.downloadAsyn("https://zenvimex.gov.cn:19008/yzwH5/home/api/businesses/docs/" + uuid + (pdf ? ".pdf" : ".html") + "?access_token=" + access_token, savepath,
                name + uuid + (!pdf ? ".html" : ".pdf")
                , new ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(getString(R.string.down_file_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        if (null == response) {
                            tip(getString(R.string.file_not));
                        } else {
                            try {
                                // The response is taken as the saved file's path; if no viewer can
                                // open it, the exception ends in a tip instead of leaving the
                                // activity.
                                Intent in = IntentUtil.openFile(response);
                                startActivity(in);
                            } catch (Exception e) {
                                e.printStackTrace();
                                tip(getString(R.string.file_not_open));
                            }
                        }
                    }
                });
    }

    /**
     * Adds one hash per document to sha. It reuses a local copy under /JSGS/ named uuid + ext if
     * that copy is fresh and non-empty. Otherwise it downloads the file and hashes it when the
     * download finishes.
     */
    public void downToSha(String uuid, String name, boolean pdf) {
        String savepath = "" + Environment.getExternalStorageDirectory();
        String foldername = "/JSGS/";
        savepath = savepath + foldername;
        // filename and localPath name the same uuid + ext file, since both ternaries give .pdf
        // when pdf is true and .html otherwise, so a finished download is found here on the next
        // pass.
        String filename = uuid + (pdf ? ".pdf" : ".html");//文件名
        String localPath = savepath + uuid + (!pdf ? ".html" : ".pdf");//本地文件全路径

        File file = new File(localPath);
        if (file.exists()) {
            // A copy for which isCacheDataFailure returns true with 432000 (5 × 24 × 60 × 60), or
            // one of zero length, is deleted and fetched again; both branches return, so hashing
            // then happens only in the download callback.
            if (FileUtil.isCacheDataFailure(file, 5 * 24 * 60 * 60)) {
                file.delete();//缓存过期，重新下载
                downLoad(savepath, filename, uuid, pdf);
                return;
            }

            if (file.length() == 0) {
                file.delete();//文件长度为0 重新下载
                downLoad(savepath, filename, uuid, pdf);
                return;
            }
            try {
                String hash = SHA1.getSha1(file);
                shaByUuid.put(uuid, hash);
                sha.add(hash);
                // Equal sizes mean every listed document has a hash. The same check sits in
                // downLoad, because whichever path finishes last is the one that must send message
                // 101.
                if(sha.size() == mMapList.size()){
                    Message msg = new Message();
                    msg.what = 101;
                    mHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                // A hashing failure is only logged, and this document then adds no hash to sha.
                logger.error("downTosha error!");
            }
        } else {
            downLoad(savepath, filename, uuid, pdf);
        }
    }

    /**
     * Fetches one document into savepath under filename and hashes the saved file in the callback,
     * recording it the same way the cached path in downToSha does. An error or a null response
     * only shows a tip and adds no hash.
     */
    private void downLoad(String savepath, String filename, final String uuid, boolean pdf) {
        OkHttpClientManager.downloadAsyn("https://zenvimex.gov.cn:19008/yzwH5/home/api/businesses/docs/" + uuid + (pdf ? ".pdf" : ".html") + "?access_token=" + access_token, savepath,
                filename
                , new ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(getString(R.string.down_file_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        if (null == response) {
                            tip(getString(R.string.file_not));
                        } else {
                            try {
                                File file = new File(response);

                                String hash = SHA1.getSha1(file);
                                shaByUuid.put(uuid, hash);
                                sha.add(hash);
                                // Same completion check as in downToSha.
                                if(sha.size() == mMapList.size()){
                                    Message msg = new Message();
                                    msg.what = 101;
                                    mHandler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                logger.error("download error!");
                                tip(getString(R.string.file_not_open));
                            }
                        }
                    }
                });
    }


    private void getFromFiles() {
        Map<String, String> params = new HashMap();
        // The signature is computed over the empty map before sign and access_token are added, so
        // neither value is part of it.
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        params.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder()
                .url("https://zenvimex.gov.cn:19008/yzwH5/home/api/businesses/" + id + "/docs")
                .params(params)
                .post(new ResultCallback<Response<SignFileResult>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        showEmptylayout(mMapList);
                    }

                    @Override
                    public void onResponse(Response<SignFileResult> response) {
                        if (response != null) {
                            // Code 1 with a successful body is the only path that replaces the
                            // list; other codes and failed bodies show an error tip and keep the
                            // old items.
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess() && response.getBody().getData() != null) {
                                    List<BusinessDocument> list = response.getBody().getData().getDocuments();
                                    // Read before the loop, so each document is hashed only when
                                    // the server permits signing.
                                    canSign = response.getBody().getData().isCanSign();
                                    mMapList.clear();
                                    if (list != null && list.size() > 0) {
                                        StringBuilder sb = new StringBuilder();
                                        for (int i = 0; i < list.size(); i++) {
                                            sb.append(list.get(i).getUuid());
                                            sb.append(",");
                                        }
                                        // Drops the trailing comma: uuids a and b build "a,b," and
                                        // become "a,b". It runs only for a non-empty list, so the
                                        // end index is never -1.
                                        uuids = sb.toString().substring(0, sb.toString().length() - 1);
                                        for (int i = 0; i < list.size(); i++) {
                                            mMapList.add(list.get(i));
                                            // Positions restart at 0 for each response,
                                            // overwriting earlier flags at the same positions.
                                            isSelected.put(i, false);
                                            mFileAdapter.notifyDataSetChanged();
                                            if(canSign){
                                                downToSha(list.get(i).getUuid(), list.get(i).getName(), list.get(i).isHasPdf());
                                            }
                                        }
                                    }
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(response.getBody().getError()), context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(Integer.valueOf(response.getCode()), context));
                            }
                            // Runs for every non-null response, successful or not, so the empty
                            // view matches whatever mMapList now holds; a null response changes
                            // nothing.
                            showEmptylayout(mMapList);
                        }
                    }
                }, this, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // initData runs only when the write-permission entry is granted. A denial instead asks for
        // read storage, and that later result carries no write entry, so it does not start
        // initData.
        if (requestCode == REQUEST_CODE_ACCESS_EXTERNAL_STORAGE) {
            for (int i = 0, len = permissions.length; i < len; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResult == PERMISSION_GRANTED) {
                        initData();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_CODE_ACCESS_EXTERNAL_STORAGE);
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
