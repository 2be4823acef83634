/*
 * An Activity with entry points for face recognition, enterprise e-signature, QR creation and
 * scanning, license management and electronic license download. Some of these set the shared
 * static REQUEST_CODE, and some read string fields from a fastjson options object.
 * onActivityResult switches on the request code it receives (0 for face, 1 for signature, 2 for
 * license, 3 and 4 for QR scan). It pulls the result extras from the returned Intent and builds a
 * JSONObject whose fields depend on whether the reported code is "0" or the scan text is
 * non-empty. Any other request code goes to Activity's default handling.
 */
package cn.gov.zenvimex.portal.uniapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import cn.gov.zenvimex.portal.Const;
import cn.gov.zenvimex.portal.util.CodeUtilss;
import cn.gov.zenvimex.portal.utile.LogUtil;

import com.alibaba.fastjson.JSONObject;

public class TestModule extends Activity {

    String JsonString;
    /**
     * Static, so one value is shared across instances: faceRecognize sets 0, esign sets 1, and
     * licenseMgr and downloadLic both set 2. onActivityResult switches on its requestCode
     * parameter, not on this field.
     */
    public static int REQUEST_CODE;//REQUEST_CODE标识Intent的动作
    //调用人脸识别
    public void faceRecognize() {
        REQUEST_CODE = 0;

    }
    //企业电子签名
    public void esign(JSONObject options){
       REQUEST_CODE = 1;
       // With null options nothing is read. Each value is cast to String, so a non-string value
       // throws ClassCastException.
       if(options!=null){
           //企业ID
           String entityId = (String)options.get("entityId");
           //企业名称
           String entityName = (String)options.get("entityName");
           //系统标识
           String sysName = (String)options.get("sysName");
           //业务标识
           String bizName = (String)options.get("bizName");
           //操作说明语音提示
           String opTips = (String)options.get("opTips");
           //接收验证码的手机号码
           String mobile = (String)options.get("mobile");
           //签名内容
           String signContent = (String)options.get("signContent");
           // Logs the whole options object as JSON text.
           LogUtil.e(options.toJSONString());

       }

    }

    //二维码扫描
    public void scanQrCode(JSONObject options){

    }
    // 生成二维码
    public void createQrCode(JSONObject options){
        // With options present, renders content as an 800 by 800 black-on-white bitmap through
        // CodeUtilss, then base64-encodes it with Const.bitmapToBase64. Null options do nothing.
        if(options!=null){
            //二维码内容
            String content = (String)options.get("content");
            //二维码的宽
            int  width = 800;
            //二维码的高
            int  height = 800;
            //生成bitmap
            Bitmap codeBitmap = CodeUtilss.createQRCodeBitmap(content,  width,  height,  "UTF-8",  "M","0",  Color.BLACK,  Color.WHITE,  null,  0.2F,  null);
            //生成二维码base64
            String faceBase64 = Const.bitmapToBase64(codeBitmap);

        }
    }

    // 企业安全套件证书管理
    public void licenseMgr() {
        REQUEST_CODE = 2;
    }
    //获取法人电子证照
    public void downloadLic(JSONObject options){
        // Uses the same code as licenseMgr, so results from both flows are handled by case 2.
        REQUEST_CODE = 2;
        if(options!=null){
            //唯一社会信用代码
            String entityUscc = (String)options.get("entityUscc");
            //企业名称
            String entityName = (String)options.get("entityName");
            //手机号码
            String mobile = (String)options.get("mobile");

        }

    }


    //隐藏软键盘
    public void hideKeyboard(){
        LogUtil.e("----------隐藏键盘");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0: //人脸识别
                 // A missing Intent or missing "respond" extra leaves the case without building
                 // anything.
                 if (data == null || data.getStringExtra("respond") == null) break;
                 // Carriage returns and line feeds are stripped first, then each space becomes
                 // '+'. For example, "ab c\r\nd" becomes "ab+cd". The result is stored as
                 // facePhoto with isLiving set to true.
                 JsonString = data.getStringExtra("respond");
                //去掉回车
                String replace = JsonString.replaceAll("\r", "");
                //匹配换行
                String replace1 = replace.replaceAll("\n", "");
                //匹配回车换行
                String replace2 = replace1.replaceAll("\r\n", "");
                //将空格替换为+
                JsonString = replace2.replaceAll(" ", "+");
                JSONObject respId = new JSONObject();
                respId.put("isLiving",true);
                respId.put("facePhoto",JsonString);
                break;

            case 1: //电子签名
                // The signature fields are read only from the nested "ResultBundle" extra.
                if (data == null || data.getBundleExtra("ResultBundle") == null) break;
                Bundle resultBundle = data.getBundleExtra("ResultBundle");
                // 签名
                String strSignature = resultBundle.getString("strSignature");
                // 印章图片
                String cachetImg = resultBundle.getString("cachetImg");
                // 接口JSON响应参数信息，用作随表单提交
                String entity = resultBundle.getString("entity");
                // 标识接口调用
                // 如果签名成功，则 code=0，不成功则 code !=0
                String code = resultBundle.getString("code");
                // The code is compared as the string "0", so a null or any other value takes the
                // else branch. That branch uses different keys (signData, entity, code) from the
                // success keys (message, signResult, success).
                if("0".equals(code)){
                    JSONObject signData = new JSONObject();
                    //签名
                    signData.put("message",strSignature);
                    //接口JSON响应参数信息，用作随表单提交
                    signData.put("signResult",entity);
                    //印章图片
                    signData.put("signatureImg",cachetImg);
                    //标识接口调用//如果成功，则 code=0，不成功则 code !=0
                    signData.put("success",code);

                }else{

                    JSONObject signData = new JSONObject();
                    //签名
                    signData.put("signData",strSignature);
                    //接口JSON响应参数信息，用作随表单提交
                    signData.put("entity",entity);
                    //印章图片
                    signData.put("signatureImg",cachetImg);
                    //标识接口调用//如果成功，则 code=0，不成功则 code !=0
                    signData.put("code",code);

                }

                break;



            case 2: //证照管理返回值以及获取电子证照
                if (data == null || data.getExtras() == null) break;
                Bundle bundleExtra = data.getExtras();
                String Msg = bundleExtra.getString("success");
                String message = bundleExtra.getString("message");
                // The "success" extra is a string. "0" maps to boolean true, and anything else,
                // including null, maps to false. The message is copied in both branches.
                if("0".equals(Msg)){
                    JSONObject dateJson = new JSONObject();
                    dateJson.put("message",message);
                    dateJson.put("success",true);
                }else{
                    JSONObject dateJson = new JSONObject();
                    dateJson.put("message",message);
                    dateJson.put("success",false);
                }
                break;

            case 3: //二维码扫描
                    // With a returned Intent, a null or empty "qr_scan_result" gives success false
                    // with the failure message. Any non-empty text gives success true and is
                    // copied as rawContent.
                    if(data!=null){
                        Bundle codeResultBundle = data.getExtras();
                        String codeJsonString = codeResultBundle.getString("qr_scan_result");
                        LogUtil.e("onActivityResult: " + codeJsonString);
                        if (!TextUtils.isEmpty(codeJsonString)){
                            JSONObject createCodeJson = new JSONObject();
                            createCodeJson.put("rawContent", codeJsonString);
                            createCodeJson.put("message","识别成功");
                            createCodeJson.put("success",true);

                        }else {
                            JSONObject createCodeJson = new JSONObject();
                            createCodeJson.put("rawContent", codeJsonString);
                            createCodeJson.put("message","识别失败");
                            createCodeJson.put("success",false);
                        }

                    }
                break;
            case 4: //二维码扫描
                // Handled the same way as case 3, except that a null Intent breaks out early.
                if (data == null) break;
                Bundle codeResultBundle = data.getExtras();
                String codeJsonString = codeResultBundle.getString("qr_scan_result");
                LogUtil.e("onActivityResult: " + codeJsonString);
                if (!TextUtils.isEmpty(codeJsonString)){
                    JSONObject createCodeJson = new JSONObject();
                    createCodeJson.put("rawContent", codeJsonString);
                    createCodeJson.put("message","识别成功");
                    createCodeJson.put("success",true);

                }else {
                    JSONObject createCodeJson = new JSONObject();
                    createCodeJson.put("rawContent", codeJsonString);
                    createCodeJson.put("message","识别失败");
                    createCodeJson.put("success",false);
                }
                break;
            default:
                // Request codes outside 0 to 4 go to Activity's own handling.
                super.onActivityResult(requestCode, resultCode, data);
                break;

        }
    }

}
