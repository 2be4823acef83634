/*
 * Runs the liveness capture screen for real-name registration. When the face SDK reports a
 * successful capture, the best frame is saved and a confirmation dialog appears; confirming it
 * uploads both ID card images and the face image in one request. The comma-separated file ids that
 * come back are sent with the user's name and ID number for face verification. Success sends a
 * local broadcast and closes the screen, while failure opens an error screen chosen by the
 * registration type; error dialogs and the timeout path end by finishing this activity.
 */
package cn.gov.zenvimex.portal.activity.face;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.card.ChangeCardErrorActivity_;
import cn.gov.zenvimex.portal.activity.register.RegisterErrorActivity_;
import cn.gov.zenvimex.portal.activity.register.RemoteVerficationErrorActivity_;
import cn.gov.zenvimex.portal.mode.RealNameResult;
import cn.gov.zenvimex.portal.mode.Register;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.net.OkHttpClientManager;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.DialogHelper;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.view.WaitDialog;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.quavovia.businessmodule.utils.Log;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 活体检测界面
 */
public class FaceLivenessExpActivity extends FaceLivenessActivity {

    /**
     * Holds the most recently built dialog; the button handlers of both dialog builders dismiss
     * whatever this field references when clicked.
     */
    private CustomDialog customDialog;
    /**
     * Created once in onCreate and shown while the upload or verification request runs; the
     * request callbacks dismiss it.
     */
    private WaitDialog waitDialog;
    /**
     * Base64 best frame from the last successful capture; it becomes the third uploaded file.
     */
    private String bestImage0_base64ImageMap;
    /**
     * Comma-separated ids returned by the upload, parsed by faceVerification in the order front
     * card, back card, face photo.
     */
    private String verify_face_ids = "";
    private SharedPreferences preferences;
    /**
     * Registration data from the intent extra "Register"; it supplies the name, ID number and type
     * read by faceVerification and verificationFail, so it must be present for those to run.
     */
    private Register register;
    private static final Logger logger = LoggerFactory.getLogger(FaceLivenessExpActivity.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivityList(this);
        register = (Register) getIntent().getSerializableExtra("Register");
        preferences = getSharedPreferences("JSGS", Context.MODE_PRIVATE);
        waitDialog = DialogHelper.getWaidDialog(this, "");
    }

    /**
     * Handles only a successful completion (which also needs the SDK's mIsCompletion flag) and the
     * three timeout statuses; any other status leaves the screen as the base class left it.
     */
    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            bestImage0_base64ImageMap = base64ImageMap.get("bestImage0");
            // The frame is also kept in shared preferences, and commit writes it synchronously
            // before the dialog opens.
            preferences.edit().putString("baiduFacePhoto", bestImage0_base64ImageMap).commit();
            faceResultDialog(getString(R.string.collection_success));
        }else if(status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout){
            faceResultDialog("采集超时");
        }
    }

    /**
     * Posts three files in one multipart request, all under the part name "files": the front and
     * back ID card paths saved earlier in preferences, then the captured face image. The signature
     * covers only the token and a string form of the file list, and it is sent in the query string
     * together with the token.
     */
    void uploadFile() {
        Map<String, String> map = new HashMap<String, String>();
        SharedPreferences preferences = getSharedPreferences("JSGS", Context.MODE_PRIVATE);
        map.put("access_token", preferences.getString("access_token", ""));
        String[] files = new String[3];
       String[] names = new String[3];
        try {
            files[0] = preferences.getString("front_IDCard_path", "");
            files[1] = preferences.getString("back_IDCard_path", "");
            files[2] = bestImage0_base64ImageMap;
            names[0] = "files";
            names[1] = "files";
            names[2] = "files";
        } catch (Exception e) {
            logger.error("upload file error！");
        }
        // Arrays.toString joins the entries into one string, so {"a.jpg","b.jpg","x"} becomes
        // "[a.jpg, b.jpg, x]", and that string is what gets signed.
        map.put("files", Arrays.toString(files));
        String sign = SHA1.signRequestParameters(map);
        map.put("sign", sign);
        String url1 = "?access_token="
                + preferences.getString("access_token", "") + "&sign="
                + sign;
        if (waitDialog != null) {
            waitDialog.show();
        }
        try {
            OkHttpClientManager.postAsyn("https://zenvimex.gov.cn:19008/yzwH5/home/api/upload_file"
                    + url1, new OkHttpClientManager.ResultCallback2<Response>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A network failure only closes the wait dialog; no message is shown and the
                    // screen stays open.
                    waitDialog.dismiss();
                }

                @Override
                public void onResponse(Response response) {
                    waitDialog.dismiss();
                    if (response != null) {
                        // Code 1 is the only value treated as a valid reply, after which the
                        // body's success flag decides between the id list and an error; any other
                        // code is mapped by ErrorcodeUtil.getErrorMsg.
                        if (response.getCode() == 1) {
                            if (response.getBody().getSuccess()) {
                                // The data is cast to a String of ids; a null value skips
                                // verification without any message.
                                verify_face_ids = (String) response
                                        .getBody().getData();
                                if (verify_face_ids != null) {
                                    preferences.edit().putString("faceIds", verify_face_ids).commit();
                                    faceVerification(verify_face_ids);
                                }
                            } else {
                                // Error -534 with a message shows the server's own text; any other
                                // error code is translated by ErrorcodeUtil.
                                if (response.getBody().getError() == -534 && response.getBody().getMessage() != null) {
                                    regErrorDialog(response.getBody().getMessage());
                                } else {
                                    regErrorDialog(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), FaceLivenessExpActivity.this));
                                }
                            }
                        } else {
                            regErrorDialog(ErrorcodeUtil.getErrorMsg(response.getCode(), FaceLivenessExpActivity.this));
                        }
                    }
                }
            }, files, names);
        } catch (IOException e) {
            // If posting throws IOException, the wait dialog is closed and the upload-failed
            // dialog finishes the screen.
            e.printStackTrace();
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            regErrorDialog("上传失败");
        }
    }

    /**
     * Sends the name, the ID number and the three uploaded ids for face verification. The ids are
     * split on commas: "11,22,33" gives front 11, back 22, face 33. With fewer ids the index error
     * is caught and logged, so "11,22" still sends front and back but no face_photo.
     */
    void faceVerification(String verify_face_ids) {
        Map<String, String> map = new HashMap<>();
        map.put("name", register.getRealName());
        map.put("id_number", register.getIdNumber());
        String[] arrays = verify_face_ids.split(",");
        try {
            map.put("id_card_front", arrays[0]);
            map.put("id_card_back", arrays[1]);
            map.put("face_photo", arrays[2]);
        } catch (Exception e) {
            Log.d("Exception",e.toString());
        }
        // The signature is computed before "sign" is added, so it covers only the other entries.
        String encryString = SHA1.signRequestParameters(map);
        map.put("sign", encryString);
        if (waitDialog != null) {
            waitDialog.show();
        }
        new OkHttpRequest.Builder()
                .url("https://zenvimex.gov.cn:19008/yzwH5/home/api/user/verify_face")
                .params(map).post(
                        new ResultCallback<cn.gov.zenvimex.portal.mode.Response<RealNameResult>>() {

                            @Override
                            public void onError(Request arg0, Exception e) {
                                waitDialog.dismiss();
                                regErrorDialog("网络请求失败");
                            }

                            @Override
                            public void onResponse(
                                    cn.gov.zenvimex.portal.mode.Response<RealNameResult> res) {
                                waitDialog.dismiss();

                                if (res != null) {
                                    // Only code 1 with a successful body counts as verified; any
                                    // other reply, including null, goes to the failure screen.
                                    if (res.getCode() == 1
                                            && res.getBody().getSuccess()) {
                                        verificationSuccess();
                                    } else {
                                        verificationFail();
                                    }
                                } else {
                                    verificationFail();
                                }
                            }
                        }

                        , null, null);

    }

    /**
     * Notifies local listeners through the action set below, with no extras, and then closes the
     * screen.
     */
    void verificationSuccess() {
        //广播
        Intent intent = new Intent();
        intent.setAction("broadcast_baidu");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    /**
     * Chooses the error screen by Register type: "2" opens the remote verification error screen,
     * "3" the card change error screen, and any other value the registration error screen. The
     * Register is forwarded and this screen finishes.
     */
    void verificationFail() {
        Intent intent = new Intent();
        if (register.getType().equals("2")) {
            intent.setClass(this, RemoteVerficationErrorActivity_.class);
        } else if (register.getType().equals("3")) {
            intent.setClass(this, ChangeCardErrorActivity_.class);
        } else {
            intent.setClass(this, RegisterErrorActivity_.class);
        }

        intent.putExtra("Register", register);
        startActivity(intent);
        finish();
    }

    /**
     * Shows a non-cancelable dialog whose only button closes both the dialog and this activity, so
     * every call ends the screen once the user confirms.
     */
    public void regErrorDialog(String msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(msg);
        builder.edtshow(false);
        builder.setNegativeButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        customDialog.dismiss();
                        finish();
                    }
                });

        customDialog = builder.create("one");
        customDialog.setCancelable(false);
        customDialog.show();

    }

    /**
     * The button's action depends on the message: the collection-success resource string starts
     * the upload, and any other text, such as the timeout message, finishes the screen. Callers
     * must pass exactly that resource string for the upload to start.
     */
    public void faceResultDialog(String msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(msg);
        builder.edtshow(false);
        builder.setNegativeButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        customDialog.dismiss();
                        if (msg.equals(getString(R.string.collection_success))) {
                            uploadFile();
                        } else {
                            finish();
                        }
                    }
                });

        customDialog = builder.create("one");
        customDialog.setCancelable(false);
        customDialog.show();

    }
}
