/*
 * Routes the text of a scanned QR code to a screen chosen by which JSON key or sysName value the
 * text contains, or shows an invalid-code dialog. ZXBusiness first strips any &parm= prefix and
 * records the text and context in fields and the return path in BasePath.returnPath. It then
 * checks the raw text with substring matches in a fixed order: licence codes, two login-system
 * codes, a verification code, and otherwise failure. The Handler shares those fields: its dialog
 * needs the stored context, and its certificate-query case reuses the qrContent and qrSystem left
 * by an earlier login-system scan.
 */
package com.quavovia.businessmodule.main.scannerCode;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.interfaceImp.impl.IInterfaceImpl;
import com.quavovia.businessmodule.login.ChooseLoginModeActivity;
import com.quavovia.businessmodule.main.downloadcert.DownloadCertActivity;
import com.quavovia.businessmodule.main.downloadlicense.DownloadLicenseInfoActivity;
import com.quavovia.businessmodule.main.verifyLicense.VerifyLicenseActivity;
import com.quavovia.businessmodule.utils.CommConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 二维码管理，记载二维码中所有的字段样式以及操作
 */

public class CodeManage {

    /**
     * Holds the last scanned text after any &parm= prefix was removed; each ZXBusiness call
     * overwrites it.
     */
    private String codeMassage;   // codeMassage是从扫描二维码中获取到的二维码信息
    private Context context;

    /**
     * Holds random and sysName from the latest login-system scan. Handler case 2 forwards them, so
     * they are null until such a scan has been handled on this instance.
     */
    private String qrContent;
    private String qrSystem;

    public void setCodeMassage(String codeMassage) {
        this.codeMassage = codeMassage;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * 扫码的方法，根据扫码的结果，跳到下一个路径
     * @param codeMassage 扫码得到的信息
     * @param context 所在的上下文
     * @param returnPath 返回路径
     * @throws Exception
     */
    public void ZXBusiness(String codeMassage, Context context, String returnPath) throws Exception {
        // Keeps what follows the first "&parm=" marker. For example
        // "q=1&parm={...}" becomes "{...}".
        if(codeMassage.indexOf("&parm=") >= 0) {
            codeMassage = codeMassage.substring(codeMassage.indexOf("&parm=")+6);
        }
        // The context is stored before any message can be posted, because case 1 builds its dialog
        // from this field.
        setCodeMassage(codeMassage);
        setContext(context);
        // 保存返回路径
        BasePath.returnPath = returnPath;

        JSONObject jsonObject;
        // A string, number or array at the start of the text fails the cast. That failure, or a
        // parse error, shows the dialog before any branch is tried.
        try {
            Object object = new JSONTokener(codeMassage).nextValue();
            jsonObject = (JSONObject) object;
        } catch (Exception e) {
            // 发送信息
            handler.sendEmptyMessage(1);
            return;
        }

        // 判断扫描信息是否跟电子证照二维码有关系
        if(codeMassage.indexOf("\"bussType\":") >= 0) {
            // 扫码类型
            String qrType = "";
            // The branches are substring tests tried from top to bottom. Text that also contains a
            // login sysName or an originalText key is therefore handled by this first branch.
            String bussType = "";
            String id = "";
            String name = "";
            String time = "";
            String att910 = "";
            // 校验值
            String mac = "";
            // 手机号
            String att52 = "";
            // 查询执照需要的信息
            try {
                // The values come from message_header even though the branch test matched anywhere
                // in the text, so a bussType key outside that object still enters this branch and
                // then fails here. All eight keys must be present; one missing key shows the
                // dialog and opens nothing.
                JSONObject scanJson = jsonObject.getJSONObject("message_header");
                qrType = scanJson.getString("qrType");
                bussType = scanJson.getString("bussType");
                id = scanJson.getString("id");
                name = scanJson.getString("name");
                time = scanJson.getString("time");
                att910 = scanJson.getString("att910");
                mac = scanJson.getString("mac");
                att52 = scanJson.getString("att52");
            } catch (Exception e) {
                // 发送信息
                handler.sendEmptyMessage(1);
                return;
            }
            // 定义intent
            Intent intent = new Intent();
            Bundle bb = new Bundle();
            bb.putString("qr_qrType", qrType);
            bb.putString("qr_bussType", bussType);
            bb.putString("qr_id", id);
            bb.putString("qr_name", name);
            bb.putString("qr_time", time);
            bb.putString("att910", att910);
            bb.putString("mac", mac);
            // companyType is read from a static field of DownloadLicenseInfoActivity as it stands
            // at this moment, not from the scanned code.
            bb.putString("companyType", DownloadLicenseInfoActivity.companyType);
            bb.putString("phone", att52);
            bb.putString("returnPath", BasePath.returnPath);
            // Extras go at the top level of the intent, whereas the two login branches nest theirs
            // under a bundle key.
            intent.putExtras(bb);

            // A1001、B1001类型视为无效二维码
            if(qrType.equals("A1001") || qrType.equals("B1001")) {
                handler.sendEmptyMessage(1);
                return;
            } else {
                intent.setClass(context, DownloadLicenseInfoActivity.class);
            }
            context.startActivity(intent);

        } else if(codeMassage.indexOf("\"sysName\":\"全程电子化-统一验证系统\"") >= 0) {

            // The sysName must match exactly as written, with no spaces around the colon, because
            // the test is a plain substring search. The random and sysName read here stay in the
            // fields for a later case 2.
            try {
                // 将信息交给选择登录方式页面
                qrContent = jsonObject.getString("random");
                qrSystem = jsonObject.getString("sysName");

                // 定义intent
                Intent intent = new Intent();
                Bundle bb = new Bundle();
                bb.putString("returnPath", BasePath.returnPath);
                bb.putString("qr_qrContent", qrContent);
                bb.putString("qr_qrSystem", qrSystem);
                intent.putExtra("bundle", bb);
                intent.setClass(context, ChooseLoginModeActivity.class);
                context.startActivity(intent);
            } catch (JSONException e) {
                handler.sendEmptyMessage(1);
            }

        } else if(codeMassage.indexOf("\"sysName\":\"全链通\"") >= 0) {

            // Handled the same way as the branch above; only the sysName text differs.
            try {
                // 将信息交给选择登录方式页面
                qrContent = jsonObject.getString("random");
                qrSystem = jsonObject.getString("sysName");

                // 定义intent
                Intent intent = new Intent();
                Bundle bb = new Bundle();
                bb.putString("returnPath", BasePath.returnPath);
                bb.putString("qr_qrContent", qrContent);
                bb.putString("qr_qrSystem", qrSystem);
                intent.putExtra("bundle", bb);
                intent.setClass(context, ChooseLoginModeActivity.class);
                context.startActivity(intent);
            } catch (JSONException e) {
                handler.sendEmptyMessage(1);
            }
        } else if(codeMassage.indexOf("\"originalText\":") >= 0) {

            String companyCode = null;
            String phoneId = null;
            // companyCode and phoneId start as null and the two texts as empty; the intent carries
            // these values for any key the code lacks.
            String originalText = "";
            String signature = "";

            // A missing key is only printed: fields read before it keep their values, later ones
            // keep their initial values, and the verify screen opens either way.
            try {
                // 获取校验执照所需的信息
                companyCode = jsonObject.getString("companyCode");
                phoneId = jsonObject.getString("phoneID");
                originalText = jsonObject.getString("originalText");
                signature = jsonObject.getString("signature");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 定义intent
            Intent intent = new Intent();
            Bundle bb = new Bundle();
            bb.putString("companyCode", companyCode);
            bb.putString("phoneID", phoneId);
            bb.putString("originalText", originalText);
            bb.putString("signature", signature);
            intent.putExtras(bb);
            intent.setClass(context, VerifyLicenseActivity.class);
            context.startActivity(intent);
        }
        else {
            // 发送信息
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this CodeManage.
     * Construction must therefore happen on a thread with a Looper, such as the main thread, so
     * that messages from ZXBusiness and the worker thread are handled there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 弹出解析失败
                case 1:
                    // Uses the context stored by ZXBusiness; the button only dismisses the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                            .setTitle("扫码失败")
                            .setMessage("请扫描有效二维码")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
       });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    break;

                // 获取下照证列表
                case 2:
                    // Queries the certificates held for this phone on a worker thread, and starts
                    // the next screen from that thread using the stored context.
                    new Thread() {
                        @Override
                        public void run() {
                            String url= BasePath.mobileFuWu+"/mobileFuwu/queryCert.action";
                            String resJson = new IInterfaceImpl().queryDownCert(url,CommConstant.phone_id);
                            Log.i("resJson", ">>>>resJson : " + resJson);
                            JSONTokener reqJSONTokener = new JSONTokener(resJson);
                            JSONObject reqMessage = null;
                            try{
                                reqMessage = (JSONObject) reqJSONTokener.nextValue();
                                JSONObject header = reqMessage.getJSONObject("message_header");
                                JSONObject body = reqMessage.getJSONObject("message_content");
                                // Only errorCode 0 and 01 lead anywhere; any other code ends the
                                // thread with no screen and no dialog.
                                String resCode = header.getString("errorCode");
                                if (resCode.equals("0")) {
                                    // 如果size为0，跳转下照界面重新下照
                                    // size大于0，跳转选择登录方式选项重试
                                    String size = body.getString("size");
                                    // size is compared as text, so only the exact string 0 means
                                    // no certificates; for example 00 takes the list path.
                                    if (size.equals("0")) {
                                        Intent intent = new Intent();
                                        Bundle bb = new Bundle();
                                        bb.putString("returnPath", BasePath.returnPath);
                                        intent.putExtra("bundle", bb);
                                        intent.setClass(context, DownloadCertActivity.class);
                                        context.startActivity(intent);
                                    } else {
                                        // 定义一个数组
                                        String[] cerList = null;
                                        // 获取签出证件列表
                                        JSONArray licList = body.getJSONArray("cerList");
                                        // Each cerList entry is converted with getString into the
                                        // certList array; an empty cerList gives an empty array
                                        // even though size was not 0.
                                        cerList = new String[licList.length()];
                                        for(int i = 0; i < licList.length(); i++) {
                                            cerList[i] = licList.getString(i);
                                        }
                                        Intent intent = new Intent();
                                        Bundle bb = new Bundle();
                                        bb.putStringArray("certList", cerList);
                                        bb.putString("returnPath", BasePath.returnPath);
                                        bb.putString("qr_qrContent", qrContent);
                                        bb.putString("qr_qrSystem", qrSystem);
                                        intent.putExtra("bundle", bb);
                                        intent.setClass(context, ChooseLoginModeActivity.class);
                                        context.startActivity(intent);
                                    }
                                }
                                else if(resCode.equals("01")) {
                                    // 发送信息
                                    handler.sendEmptyMessage(1);
                                }
                            } catch (JSONException | ClassCastException e) {
                                // A reply that is not a JSON object or lacks a key read above
                                // shows the dialog, posted from this worker thread to the
                                // handler's thread.
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }.start();
                    break;

            }
        }
    };

}
