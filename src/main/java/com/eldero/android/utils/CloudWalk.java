/*
 * Runs a face-verification flow. It gets a token and the user's data, fetches a licence code and
 * launches the liveness SDK screen. It then sends the captured frames and the best image,
 * encrypted, to a verification service and reports the outcome. The singleton holds per-run state
 * (activity, listener, token, source tag, captured hack string and image) that later async
 * callbacks read, so starting a new run overwrites whatever the last run left. Control passes
 * through chained callbacks: startLiveNew, then getFaceUserInfo or setLicence, then startLiveNext,
 * requestData, requestLevel, and finally faceAuthSuccess or faceAuthFail, with uploadParameters as
 * an extra step for one source tag. Results reach the caller through the listener and through keys
 * written to shared preferences.
 */
package com.eldero.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.widget.Toast;

import cn.cloudwalk.libproject.Builder;
import cn.cloudwalk.libproject.LiveStartActivity;
import cn.cloudwalk.libproject.LivenessFailActivity;
import cn.cloudwalk.libproject.callback.FrontDetectCallback;
import cn.cloudwalk.libproject.util.Base64Util;

import com.alibaba.fastjson.JSON;
import com.eldero.android.JMASRequest;
import com.eldero.android.utils.http.HttpUtils;
import com.eldero.android.utils.http.callback.RequestCallBack;
import com.eldero.android.utils.request.NewHttpUtils;
import com.eldero.android.utilslibrary.EncryptUtils;
import com.eldero.android.utilslibrary.SPUtils;
import com.eldero.android.utilslibrary.StringUtils;
import com.eldero.android.utilslibrary.TextUtils;
import com.eldero.android.utilslibrary.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudWalk {

    /**
     * Static; setLicence writes it from the "sqm" field of the licence response and startLiveNext
     * reads it when configuring the Builder, so it holds the last licence fetched by any run.
     */
    public static String licence = "";

    private Activity mActivity;
    /**
     * Created anew in each startLiveNext; the result methods use it to close the SDK screen with a
     * pass or fail pair, and faceAuthFail checks it for null because a run can fail before any
     * capture.
     */
    private Builder bulider;
    /**
     * Built in onLivenessSuccess as Base64 frame, comma, label for each captured frame, joined by
     * underscores; getBizContent sends it as the "hack" field.
     */
    private String hack = "";
    /**
     * Base64 JPEG of the compressed best image; sent as "card_photo", and handed to the listener
     * or stored with the portrait result on success.
     */
    private String picData = "";
    //true : 服务器活体  false : 本地活体反欺诈

    private boolean serverHackFlag = true;
    //活体日志保存开关
    public boolean saveLogFlag = false;
    //公安对外数据
    private String publicFilePath;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
    private String realName = "";
    private String idCard = "";
    private String phone = "";
    private String authlevel = "";
    private String fromMsg = "";
    private String userType = "";
    /**
     * Copied from nextUserCode at the start of each run; when true the run skips the user-info
     * lookup and the level-upgrade step.
     */
    private boolean isUserCode = false;
    /**
     * Set only by the name-and-ID overload just before it re-enters the six-argument startLiveNew,
     * which consumes and resets it, so direct calls to the other overloads run with isUserCode
     * false.
     */
    private boolean nextUserCode = false;
    /**
     * Token of the current run, passed back to the listener on success.
     */
    private String userToken = "";
    private JsRealFaceListener faceListener;

    /**
     * Returns the single shared instance; the holder class is initialised on first access, and the
     * JVM runs that initialisation once even under concurrent first calls.
     */
    public static CloudWalk getInstance() {
        return Helper.instance;
    }

    private static class Helper {
        private static final CloudWalk instance = new CloudWalk();
    }

    /**
     * Private so the holder class is the only creator.
     */
    private CloudWalk() {

    }

    /**
     * Entry point when only name, ID number and phone are known: it asks the service for a certify
     * token, then starts the liveness run with that token. The guard returns early only when a
     * listener exists; with a null listener the request is still sent. A request failure or a
     * retcode other than "000000" is reported to the listener with the returned message.
     */
    public void startLiveNew(Activity activity, String appid, String realName, String idCard, String phone, String tokenType,JsRealFaceListener faceListener){
        if((StringUtils.isEmpty(realName) || StringUtils.isEmpty(idCard)) && faceListener != null){
            faceListener.realFaceResult("用户参数不可为空",false,"","");
            return;
        }
        NewHttpUtils.jpaasPost("jszwfw-face", "sm-userFaceAuthInit")
                .upForms(getCreateCodeContent(realName,idCard,phone))
                .execute(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String all) {
                        // An empty response body produces no callback at all.
                        if(!StringUtils.isEmpty(all)) {
                            try {
                                // The body is SM2 ciphertext; once decrypted, retcode "000000"
                                // means success and "data" holds a JSON string carrying
                                // certify_token.
                                String reString = SmCryptoUtil.sm2Decode(all,"YOUR_SM2_PRIVATE_KEY_1");
                                JSONObject object = new JSONObject(reString);
                                String code = object.optString("retcode");
                                String msg = object.optString("msg");
                                if(code.equals("000000")){
                                    String data = object.optString("data");
                                    JSONObject objData = new JSONObject(data);
                                    String certify_token = objData.optString("certify_token");
                                    // Marks the coming run as identity-started so it goes straight
                                    // to the licence request without the user lookup.
                                    nextUserCode = true;
                                    startLiveNew(activity, appid, certify_token, tokenType, "native",faceListener);
                                }else {
                                    if(faceListener != null){
                                        faceListener.realFaceResult(msg,false,"","");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if(faceListener != null){
                                    faceListener.realFaceResult("认证失败",false,"","");
                                }
                            }
                        }
                    }
                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        if(faceListener != null){
                            faceListener.realFaceResult(strMsg,false,"","");
                        }
                    }
                });
    }

    /**
     * Serialises name, cert_no and mobile to JSON and encrypts it with the SM2 key literal below;
     * the ciphertext is the whole form content of the init request.
     */
    private String getCreateCodeContent(String text,String id,String mobile){
        Map map = new HashMap();
        map.put("name",text);
        map.put("cert_no",id);
        map.put("mobile",mobile);
        String origincontent = JSON.toJSONString(map);
        String content = SmCryptoUtil.sm2Encode(origincontent,"048509d310e0161cfb990e96084623b4db92258d3c3ffe1c7282e41e9e46601450c8222b12496e5abc2095bb3bb867c5e469c20d8912ae9b3fb1fb0f961af510a7");//params
        return content;
    }

    /**
     * Convenience overloads that fix fromMsg to "native" or the listener to null.
     */
    public void startLiveNew(Activity activity, String appid, String live_code, String token_type,JsRealFaceListener faceListener){
        startLiveNew(activity, appid, live_code, token_type, "native",faceListener);
    }

    public void startLiveNew(Activity activity, String appid, String live_code, String token_type, String fromMsg){
        startLiveNew(activity, appid, live_code, token_type, fromMsg,null);
    }

    /**
     * Records the run state, then on API 23 and later requests the camera permission if it is
     * missing instead of starting. Otherwise it picks a path: an identity-started token goes
     * straight to setLicence, and any other token first resolves the user through getFaceUserInfo.
     */
    public void startLiveNew(Activity activity, String appid, String live_code, String token_type, String fromMsg, JsRealFaceListener faceListener) {
        // Copy then reset, so the flag applies to this run only.
        isUserCode = nextUserCode;
        nextUserCode = false;
        userToken = live_code;
        this.faceListener = faceListener;
        this.fromMsg = fromMsg;
        this.mActivity = activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = null;
            if (mActivity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionList = new ArrayList<>();
                permissionList.add(Manifest.permission.CAMERA);
            }
            if (permissionList != null) {
                String[] permissionString = new String[permissionList.size()];
                permissionList.toArray(permissionString);
                // Request code 0; this branch does not start the flow itself.
                mActivity.requestPermissions(permissionString, 0);
            } else {
                if(isUserCode){
                    setLicence(appid, live_code, token_type);
                }else {
                    getFaceUserInfo(appid, live_code, token_type);
                }
            }
        } else {
            if(isUserCode){
                setLicence(appid, live_code, token_type);
            }else {
                getFaceUserInfo(appid, live_code, token_type);
            }
        }
    }

    //获取人脸认证用户信息
    private void getFaceUserInfo(String appid, String live_code, String token_type){
        // Looks up the user behind the token. Type 1, also the default when the stored "user_info"
        // type is absent, queries findUserByToken; type 2 queries findCorUserByToken; any other
        // type sends nothing. The request is signed with the MD5 of appmark, app word and a
        // yyyyMMddHHmmss timestamp. The response data is decrypted with the app word, and the
        // name, ID and phone are kept for the level step; setLicence runs only if the required
        // fields are present.
        userType = SPUtils.init("user_info").getInt("type",1)+"";
        String time = getTime();
        String sign = EncryptUtils.encryptMD5ToString(Constant.NEW_APPMARK + Constant.NEW_APPWORD + time);
        Map map = new HashMap();
        map.put("token",live_code);
        String params = JSON.toJSONString(map);
        if(userType.equals("1")){
            HttpUtils.post(Constant.USER_URL)
                    .upForms("appmark", Constant.NEW_APPMARK)
                    .upForms("time", time)
                    .upForms("sign", sign)
                    .upForms("servicename", "findUserByToken")
                    .upForms("params", params)
                    .execute(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            try{
                                JSONObject object = new JSONObject(s);
                                String code = object.optString("retcode","");
                                if(code.equals("000000")){
                                    String data = object.optString("data","");
                                    // "data" is ciphertext; decrypting with NEW_APPWORD yields the
                                    // user JSON.
                                    data = CryptoUtils.decrypt(Constant.NEW_APPWORD,data);
                                    JSONObject infoObj = new JSONObject(data);
                                    realName = infoObj.optString("name","");
                                    idCard = infoObj.optString("cardid","");
                                    phone = infoObj.optString("mobile","");
                                    // authlevel is read only for personal users; requestLevel uses
                                    // it to decide on the upgrade request.
                                    authlevel = infoObj.optString("authlevel","");
                                    // Personal users need name and ID; the company branch below
                                    // also requires the phone.
                                    if(!StringUtils.isEmpty(realName) && !StringUtils.isEmpty(idCard)){
                                        setLicence(appid, live_code, token_type);
                                    }else {
                                        ToastUtils.showShort("用户信息获取失败");
                                    }
                                }else {
                                    ToastUtils.showShort("用户信息获取失败");
                                }
                            }catch (Exception e){
                                // Parse or decrypt failures are only logged; no toast is shown and
                                // the run stops here.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(int errorNo, String strMsg) {
                            ToastUtils.showShort("用户信息获取失败");
                        }
                    });
        }else if(userType.equals("2")){
            HttpUtils.post(Constant.USER_URL)
                    .upForms("appmark", Constant.NEW_APPMARK)
                    .upForms("time", time)
                    .upForms("sign", sign)
                    .upForms("servicename", "findCorUserByToken")
                    .upForms("params", params)
                    .execute(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            try{
                                JSONObject object = new JSONObject(s);
                                String code = object.optString("retcode","");
                                if(code.equals("000000")){
                                    String data = object.optString("data","");
                                    data = CryptoUtils.decrypt(Constant.NEW_APPWORD,data);
                                    JSONObject infoObj = new JSONObject(data);
                                    realName = infoObj.optString("name","");
                                    // Company records carry the ID in corusercardid rather than
                                    // cardid.
                                    idCard = infoObj.optString("corusercardid","");
                                    phone = infoObj.optString("mobile","");
                                    if(!StringUtils.isEmpty(realName) && !StringUtils.isEmpty(idCard) && !StringUtils.isEmpty(phone)){
                                        setLicence(appid, live_code, token_type);
                                    }else {
                                        ToastUtils.showShort("用户信息获取失败");
                                    }
                                }else {
                                    ToastUtils.showShort("用户信息获取失败");
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(int errorNo, String strMsg) {
                            ToastUtils.showShort("用户信息获取失败");
                        }
                    });
        }
    }

    /**
     * Fetches the SDK licence code through JMASRequest. Only a "200" code with non-null data and a
     * non-empty sqm continues to startLiveNext; every other outcome ends the run with no callback.
     */
    private void setLicence(String appid, String live_code, String token_type){
        JMASRequest.createSigh("khdzyjk", "hqsqmjk", new HashMap<String, String>(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try{
                    JSONObject object = new JSONObject(s);
                    String code = object.optString("code");
                    // isNull covers both a missing "data" key and an explicit JSON null.
                    if(code.equals("200") && !object.isNull("data")){
                        String data = object.optString("data");
                        object = new JSONObject(data);
                        licence = object.optString("sqm");
                        if(!StringUtils.isEmpty(licence)){
                            // The cached copy is written only when the value changed.
                            if(!licence.equals(SPUtils.init().getString("licenceCache"))){
                                SPUtils.init().putString("licenceCache",licence);
                            }
                            startLiveNext(appid, live_code, token_type);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorNo, String strMsg) {

            }
        });
    }

    /**
     * Configures and launches the liveness screen; the SDK then calls onLivenessSuccess with
     * paired frame and label lists plus the best image, or onLivenessFail with an error code.
     */
    private void startLiveNext(String appid, String live_code, String token_type){
        //设置活体动作列表
        ArrayList<Integer> lives = new ArrayList<>(2);
        lives.add(1005);//左摇头
        lives.add(1000);//眨眼
        lives.add(1001);//张嘴
        lives.add(1004);//右摇头

        bulider = new Builder();
        bulider.setLicence(licence) //设置授权码
                .setFrontDetectCallback(new FrontDetectCallback() { //设置结果回调
                    @Override
                    public void onLivenessSuccess(List<byte[]> list, List<String> list1, byte[] bestImg) {
                        // The frame and label lists are zipped by index below, so both must be
                        // non-empty and of equal length; otherwise the screen gets the failure
                        // result for the current mode and nothing is sent.
                        if (list == null || list.isEmpty() || list1 == null || list1.isEmpty() || list.size() != list1.size()) {
                            if(serverHackFlag){
                                bulider.setFaceLiveResult(mActivity,9,9);
                            }else {
                                bulider.setFaceResult(mActivity,6,0,"","");
                            }
                            return;
                        }
                        StringBuilder sb = new StringBuilder();
                        for (int k = 0; k < list.size(); k++) {
                            // Example with two frames: "<b64 frame0>,<label0>_<b64
                            // frame1>,<label1>", with no trailing separator.
                            sb.append(Base64Util.encode(list.get(k)))
                                    .append(",")
                                    .append(list1.get(k));
                            if (k != list.size() - 1) {
                                sb.append("_");
                            }
                        }
                        hack = sb.toString();
                        // The best image is shrunk by compressImage before Base64 encoding, which
                        // keeps the request body small.
                        Bitmap bestImgBmp = BitmapFactory.decodeByteArray(bestImg, 0, bestImg.length);
                        bestImgBmp = compressImage(bestImgBmp);
                        picData = bitmapToBase64(bestImgBmp);
                        requestData(picData,appid, live_code, token_type);
                    }

                    @Override
                    public void onLivenessFail(int error) {
                        // Error 30000 adds a toast; every failure then closes the screen with the
                        // failure result for the current mode.
                        if (error == 30000) { //新增root，模拟器检测提示
                            Toast.makeText(mActivity, "此设备可能为Root设备或模拟器设备", Toast.LENGTH_SHORT).show();
                        }
                        if(serverHackFlag){
                            bulider.setFaceLiveResult(mActivity,9,9);
                        }else {
                            bulider.setFaceResult(mActivity,9,0,"","");
                        }

                    }

                    @Override
                    public void onLivenessCancel() {

                    }
                })
                .isServerLive(serverHackFlag) // true : 服务器活体  false : 本地活体反欺诈
                .isFrontHack(!serverHackFlag) //默认关闭前端hack false
                .isResultPage(false) // 是否显示结果界面 true:显示 false:关闭
                .setPublicFilePath(publicFilePath)
                .setLives(lives, 1, true, false, Builder.liveLevel) //是否打开静默活体 true 开启 false 关闭
                .setLiveTime(15) //设置活体时间
                .setLogImagePath(saveLogFlag ? mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "algo_log" : "")
                .startActivity(mActivity, LiveStartActivity.class); //启动

        //动作活体失败回调
        bulider.setResultCallBack((b, b1, s, d, i, bytes, bytes1, map) -> {
            // A -8 result opens the failure screen; other values are ignored here.
            if(i == -8){
                Intent intent = new Intent(mActivity, LivenessFailActivity.class);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Sends the encrypted payload built by getBizContent. Success needs a non-empty body that
     * SM2-decrypts to retcode "000000"; it then sets isRealSuccess, stores a result message chosen
     * by fromMsg and continues to requestLevel. Any other outcome, including decrypt or parse
     * exceptions, goes to faceAuthFail.
     */
    private void requestData(String picData,String appid, String live_code, String token_type){
        NewHttpUtils.jpaasPost("jszwfw-face", "sm-userFaceAuth")
                .upForms(getBizContent(picData, appid, live_code, token_type))
                .execute(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String all) {
                        // The source tag is stored before either outcome, here and in onFail
                        // alike.
                        SPUtils.init("cloudWalk").putString("faceFrom",fromMsg);
                        if(!StringUtils.isEmpty(all)) {
                            try {
                                String reString = SmCryptoUtil.sm2Decode(all,"YOUR_SM2_PRIVATE_KEY_2");
                                JSONObject object = new JSONObject(reString);
                                String code = object.optString("retcode");
                                if(code.equals("000000")){
                                    // Set before the level step, so it stays true even if
                                    // uploadParameters later reports failure.
                                    SPUtils.init().putBoolean("isRealSuccess",true);
                                    if("livenessFaceAuth".equals(fromMsg)){
                                        SPUtils.init("cloudWalk").putString("faceSuccessMsg",reString);
                                    }else if("livenessPortraitAuth".equals(fromMsg)){
                                        // Portrait flows keep the image: the decrypted response is
                                        // stored with the Base64 image added under "image". Other
                                        // tags store nothing under faceSuccessMsg.
                                        object.put("image",picData);
                                        SPUtils.init("cloudWalk").putString("faceSuccessMsg",object.toString());
                                    }
                                    requestLevel(live_code);
                                }else {
                                    String msg = object.optString("msg");
                                    faceAuthFail(msg);
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                                faceAuthFail(e.getMessage());
                            }
                        }else {
                            faceAuthFail("核验失败");
                        }
                    }
                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        SPUtils.init("cloudWalk").putString("faceFrom",fromMsg);
                        faceAuthFail(strMsg);
                    }
                });
    }

    /**
     * Shared failure sink: it notifies the listener, keeps the message in preferences, and closes
     * the SDK screen with the 9,9 pair that every failure path in this class uses when a Builder
     * exists.
     */
    private void faceAuthFail(String errMsg){
        if(faceListener != null){
            faceListener.realFaceResult(errMsg,false,"","");
        }
        SPUtils.init("cloudWalk").putString("faceErrorMsg",errMsg);
        if(bulider != null){
            bulider.setFaceLiveResult(mActivity,9,9);
        }
    }

    /**
     * "wiiauth" registers a random code before reporting; every other tag reports success at once
     * with the token and the Base64 image and closes the screen with 10,10.
     */
    private void faceAuthSuccess(){
        if(fromMsg.equals("wiiauth")){
            uploadParameters(getRandomString());
        }else {
            if(faceListener != null){
                faceListener.realFaceResult("认证成功",true,userToken,picData);
            }
            if(bulider != null){
                bulider.setFaceLiveResult(mActivity,10,10);
            }
        }
    }

    /**
     * Assembles the verification payload: the token, token type, image, hack string, app id and
     * local IP, plus three empty fields. It serialises that to JSON and encrypts it with the SM2
     * key literal. It reads the hack field, so it must run after onLivenessSuccess has set it.
     */
    private String getBizContent(String picData, String appid, String live_code, String token_type){
        Map map = new HashMap();
        map.put("certify_token",live_code);
        map.put("token_type",token_type);
        map.put("card_photo",picData);
        map.put("hack",hack);
        map.put("app_id",appid);
        map.put("client_ip", TextUtils.getLocalIPAddress(mActivity));
        map.put("device_number","");
        map.put("description","");
        map.put("jags_client_ip","");
        String origincontent = JSON.toJSONString(map);
        String content = SmCryptoUtil.sm2Encode(origincontent,"04832473275ebbde1d227e136d45623213973359e2143a4924c46a4ecddd53844d956a24e8b37009004f4127cf349ef52e2283490623dd9bf500a7d7664dee9f2f");//params
        return content;
    }

    /**
     * Decides whether to request a level upgrade before reporting success. Identity-started runs,
     * company users and personal users at level 4 or 5 skip it; level 3 users get a realNameAuth
     * request for level 4. Example: authlevel "3" sends the upgrade, then faceAuthSuccess runs
     * from either callback; authlevel "2" or empty goes straight to faceAuthSuccess. The upgrade's
     * outcome never changes the reported result.
     */
    private void requestLevel(String accessToken){
        if(isUserCode){
            faceAuthSuccess();
            return;
        }
        if(userType.equals("1")){
            if(authlevel.equals("4") || authlevel.equals("5")){
                faceAuthSuccess();
            }else if(!StringUtils.isEmpty(authlevel) && authlevel.equals("3")){
                String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
                String sign = EncryptUtils.encryptMD5ToString(Constant.NEW_APPMARK + Constant.NEW_APPWORD + time);
                Map map = new HashMap();
                map.put("token",accessToken);
                map.put("name",realName);
                map.put("paperstype","1");
                map.put("papersnumber",idCard);
                map.put("level","4");
                String params = null;
                try {
                    params = CryptoUtils.encrypt(Constant.NEW_APPWORD,JSON.toJSONString(map));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HttpUtils.post(Constant.USER_URL_Auth)
                        .upForms("appmark", Constant.NEW_APPMARK)
                        .upForms("time", time)
                        .upForms("sign", sign)
                        .upForms("servicename", "realNameAuth")
                        .upForms("params", params)
                        .execute(new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(String s) {
                                faceAuthSuccess();
                            }

                            @Override
                            public void onFail(int errorNo, String strMsg) {
                                faceAuthSuccess();
                            }
                        });
            }else {
                faceAuthSuccess();
            }
        }else {
            faceAuthSuccess();
        }
    }

    /**
     * 获取12位随机字母
     * **/
    private static String getRandomString() {
        //length表示生成字符串的长度
        int length = 12;
        // With 52 letters and 12 independent SecureRandom draws, each position is uniform over the
        // alphabet and letters may repeat.
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Registers the random code through setverification. Code "0" stores it as "faceCode" and
     * reports success with the code in place of the image. Any other code, an empty body, a parse
     * error or a request failure reports failure instead. bulider is used without a null check
     * because this is reached only after startLiveNext created it.
     */
    private void uploadParameters(final String randomnum){
        Map<String,String> map = new HashMap<>();
        map.put("randomnum",randomnum);
        JMASRequest.createSigh("khdzyjk", "setverification", map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if(!StringUtils.isEmpty(s)){
                    try {
                        JSONObject object = new JSONObject(s);
                        String code = object.optString("code");
                        if(code.equals("0")){
                            SPUtils.init("cloudWalk").putString("faceCode",randomnum);
                            if(faceListener != null){
                                faceListener.realFaceResult("认证成功",true,userToken,randomnum);
                            }
                            bulider.setFaceLiveResult(mActivity,10,10);
                        }else {
                            if(faceListener != null){
                                faceListener.realFaceResult("认证失败",false,"","");
                            }
                            bulider.setFaceLiveResult(mActivity,9,9);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if(faceListener != null){
                            faceListener.realFaceResult("认证失败",false,"","");
                        }
                        bulider.setFaceLiveResult(mActivity,9,9);
                    }
                }else {
                    if(faceListener != null){
                        faceListener.realFaceResult("认证失败",false,"","");
                    }
                    bulider.setFaceLiveResult(mActivity,9,9);
                }
            }

            @Override
            public void onFail(int errorNo, String strMsg) {
                if(faceListener != null){
                    faceListener.realFaceResult("认证失败",false,"","");
                }
                bulider.setFaceLiveResult(mActivity,9,9);
            }
        });
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and returns it as Base64; a null bitmap yields
     * null. Base64.DEFAULT inserts line breaks into long output.
     */
    private String bitmapToBase64(Bitmap bitmap)
    {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    //压缩图片到15k
    private Bitmap compressImage(Bitmap image) {
        // Starts from a quality-100 encoding, then re-encodes at 90, 80 and so on down to 0. It
        // stops once the size in whole kilobytes is at most 15 (under 16384 bytes) or quality 0
        // has been tried. Example: a 40 KB start that reaches 14 KB at quality 70 runs three
        // passes (90, 80, 70) and leaves options at 60. Each pass encodes the original image, not
        // the previous result.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 90;
        while (baos.toByteArray().length / 1024 > 15 && options >= 0) { //循环判断如果压缩后图片是否大于15kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        // The stored value is 10 below the last quality used: 90 when no pass ran, and -10 when
        // quality 0 was tried.
        SPUtils.init().putInt("image_options",options);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // bitmapToBase64 re-encodes this decoded bitmap at quality 100, so the final byte size can
        // differ from the size measured in the loop.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    private String getTime(){
        // Timestamp used in the request signature; requestLevel builds the same format inline.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
    }
}
