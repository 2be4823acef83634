/*
 * Turns a throwable's full stack trace into text, prints it, and hands it with the request
 * parameters to a background upload that posts them as JSON. The caller gets the trace text back
 * at once. The upload runs on its own thread, so its outcome never reaches the caller and any
 * failure in it is swallowed.
 */
package com.quavovia.businessmodule.utils;

import com.quavovia.businessmodule.base.BasePath;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.json.JSONObject;

/**
 * 捕获异常错误方法
 *
 */
public class GetExceptionError {

    public static String getExceptionAllinformation_01(Throwable e, Map<String, String> result) {
        String info = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(baos);
        try {
            // The trace, including causes, is written into baos through printStream, so the bytes
            // match the console output; they are decoded with the platform default charset.
            e.printStackTrace(printStream);
            byte[] data = baos.toByteArray();
            info = new String(data);
            System.out.println("异常信息====>>>" + info);
            // The return value is ignored: getSendInfo only starts the upload thread and returns
            // an empty string before the request finishes.
            getSendInfo(result, info);
        } catch (Exception e2) {
        } finally {
            try {
                baos.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                printStream.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return info;
    }

    public static String getSendInfo(final Map<String, String> result, final String info) {
        new Thread() {
            @Override
            public void run() {
                String reqJson = "";
                String path = BasePath.exceptionPath + "/AppServer/ebl/exterior/error.action";//错误上传
                try {
                    JSONObject jsonobject = new JSONObject();
                    // 授权码
                    jsonobject.put("authCode", "YOUR_AUTH_CODE");
                    //业务id
                    jsonobject.put("bussId", "bussId_05");
                    //appid
                    jsonobject.put("appId", "YOUR_APP_ID");
                    // 请求参数
                    jsonobject.put("errorCode", info);
                    //请求参数
                    jsonobject.put("parmIn", result.toString());
                    // 日志中不输出授权码
                    JSONObject logObject = new JSONObject(jsonobject.toString());
                    // logObject is a separate copy parsed from the payload's text, so removing the
                    // key here leaves the payload sent below intact.
                    logObject.remove("authCode");
                    System.out.println("错误上传数据====>>>" + logObject.toString());
                    //请求服务，获取返回json串
                    reqJson = Common.httpPost(path, jsonobject.toString());
                    System.out.println("错误上传reqJson====>>>" + reqJson);
                } catch (Exception e) {
                }
            }
        }.start();
        return "";
    }
}
