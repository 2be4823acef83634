/*
 * Lists the signed documents of one business and opens a chosen one after downloading it.
 * createview sets the title bar and wait dialog; on API 23+ it asks for write-storage permission
 * and defers initData to onRequestPermissionsResult. initData wires the retry layout, the adapter
 * over mapList and the item callback, then calls getFromFiles. A tap runs downLook, which
 * downloads the file and opens it with IntentUtil. The list request also broadcasts
 * "refresh_work", and when code is "N" it retitles the screen and may show an error dialog. id,
 * code and filesList are set before createview runs.
 */
package cn.gov.zenvimex.portal.activity.work;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.SignFileAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.BusinessDocument;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.mode.SignFileResult;
import cn.gov.zenvimex.portal.net.OkHttpClientManager;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.DialogHelper;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.IntentUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.view.EmptyLayout;
import cn.gov.zenvimex.portal.view.WaitDialog;

import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileListActivity extends BaseActivity {

    /**
     * Used both for the write request and for the fallback read request, and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_ACCESS_EXTERNAL_STORAGE = 9;

    /**
     * Inserted as a path segment of the documents URL.
     */
    String id;

    /**
     * Only the value "N" changes behaviour, in getFromFiles.
     */
    String code;

    ListView filesList;

    SignFileAdapter signFileAdapter = null;

    /**
     * Backing list shared with signFileAdapter; getFromFiles only appends to it.
     */
    List<BusinessDocument> mapList = new ArrayList<BusinessDocument>();

    private WaitDialog waitDialog;

    void createview() {
        setTitleText(getString(R.string.signed_file));
        setLeft(0, R.drawable.back);
        ActivityStack.getInstance().addActivityList(this);
        waitDialog = DialogHelper.getWaidDialog(this, "");
        // Below API 23 the permission is granted at install, so data loads at once; from API 23
        // on, loading waits for a grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ACCESS_EXTERNAL_STORAGE);
            } else {
                initData();
            }
        } else {
            initData();
        }
    }

    private void initData() {
        // emptyLayout is inherited; tapping it reruns getFromFiles.
        emptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFromFiles();
            }
        });
        // The adapter holds mapList itself, so notifyDataSetChanged after addAll is enough to show
        // new rows.
        signFileAdapter = new SignFileAdapter(context, mapList);
        filesList.setAdapter(signFileAdapter);
        filesList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        signFileAdapter.setCallbackListener(new SignFileAdapter.Callback() {
            @Override
            public void click(BusinessDocument data) {
                downLook(data.getUuid(), data.getName(), data.isHasPdf());
            }
        });
        getFromFiles();
    }


    /**
     * Shows the wait dialog, then downloads into the JSGS folder under external storage. The URL
     * carries uuid plus extension and the access token as a query. The saved name is name + uuid +
     * extension; for example, name "a", uuid "u1" and hasPdf true give JSGS/au1.pdf. Both
     * callbacks dismiss the dialog.
     */
    public void downLook(final String uuid, final String name, final boolean hasPdf) {
        waitDialog.show();
        final String savePath = Environment.getExternalStorageDirectory() + "";
        final String saveDir = savePath + "/JSGS/";
        final String path = saveDir + name + (hasPdf ? ".pdf" : ".html");
        File file = new File(path);
        OkHttpClientManager.downloadAsyn("https://portal.example:19008/yzwH5/home/api/businesses/docs/"
                + uuid + (hasPdf ? ".pdf" : ".html") + "?access_token=" + preferences.getString("access_token", ""), saveDir, name + uuid + (hasPdf ? ".pdf" : ".html"),
                new ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        waitDialog.dismiss();
                        tip(getString(R.string.down_file_error));
                    }

                    @Override
                    public void onResponse(String pathName) {
                        waitDialog.dismiss();
                        // A null path gets a not-found tip; any exception while building or
                        // starting the viewer intent gets a cannot-open tip.
                        if (pathName == null) {
                            tip(getString(R.string.file_not));
                        } else {
                            try {
                                Intent intent = IntentUtil.openFile(pathName);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                tip(getString(R.string.file_not_open));
                            }
                        }
                    }
                });
    }

    private void getFromFiles() {
        final Map<String, String> params = new HashMap<>();
        // The signature is computed over an empty map; only access_token is added after it.
        params.put("sign", SHA1.signRequestParameters(params));
        params.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder()
                .url("https://portal.example:19008/yzwH5/home/api/businesses/" + id + "/docs")
                .params(params)
                .post(new ResultCallback<Response<SignFileResult>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // On a network error the list is left as it is and the empty layout
                        // reflects it.
                        showEmptylayout(mapList);
                    }

                    @Override
                    public void onResponse(Response<SignFileResult> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                // Success needs both the flag and non-null data; the documents
                                // list must also be non-null for addAll.
                                if (response.getBody().getSuccess() &&
                                        response.getBody().getData() != null) {
                                    SignFileResult signFileResult =
                                            response.getBody().getData();
                                    List<BusinessDocument> documents =
                                            signFileResult.getDocuments();
                                    mapList.addAll(documents);
                                    signFileAdapter.notifyDataSetChanged();
                                    // Sent after each successful load so receivers of
                                    // "refresh_work" in this app's process can refresh.
                                    Intent intent = new Intent();
                                    intent.setAction("refresh_work");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    // errCode arrives as a string and is parsed to int; a
                                    // non-numeric value throws NumberFormatException here.
                                    if (code != null && code.equals("N")) {
                                        setTitleText(getString(R.string.wait_sign_file));
                                        String error = signFileResult.getErrCode();
                                        if (error != null) {
                                            signDialog(ErrorcodeUtil.getErrorCodeMsg(Integer.parseInt(error), context));
                                        }
                                    }
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                            // Runs after every non-null reply, success or failure, so the empty
                            // layout matches mapList; a null reply skips it.
                            showEmptylayout(mapList);
                        }
                    }
                }, this, null);
    }

    /**
     * The dialog has one button and cannot be cancelled, so it closes only through that button.
     */
    public void signDialog(String description) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(description);
        builder.edtshow(false);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog customDialog = builder.create("one");
        customDialog.setCancelable(false);
        customDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // An empty permissions array, as when the request is interrupted, does nothing here.
        if (requestCode == REQUEST_CODE_ACCESS_EXTERNAL_STORAGE) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                // A grant loads the data; a denial asks for READ_EXTERNAL_STORAGE under the same
                // request code.
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        initData();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ACCESS_EXTERNAL_STORAGE);
                    }
                }
            }
        }
        // Base class handling runs after this one.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
