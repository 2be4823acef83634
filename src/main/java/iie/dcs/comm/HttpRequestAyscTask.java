/*
 * Performs one HTTP request on a background thread and reports the outcome to a Handler as a
 * single Message. doInBackground can first turn a request object into JSON with Gson. It sends by
 * POST, or otherwise by GET, through SCHttpUtils, decodes the bytes with the given charset, and
 * parses them into the response class. It then sets what to the caller's success or failure code
 * from the ResponseBase result, and onProgressUpdate forwards the Message on the UI thread.
 */
package iie.dcs.comm;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import iie.dcs.Constants.SCResultCode;
import iie.dcs.utils.SCHttpUtils;

import java.nio.charset.Charset;

public class HttpRequestAyscTask extends AsyncTask<Void, Message, Void> {


    /**
     * This code is sent as what for transport, empty-response and parse errors. Callers should
     * choose success and failure codes that differ from it, or the handler cannot tell the cases
     * apart.
     */
    public static final int HTTP_ERROR_COMM = 0x2222;
    public static final String AYSCTASK_TAG = "HttpRequestAyscTask";

    private String mHttpMethod;
    private String mUrl;
    private String mParamters;
    private Handler mHandler;

    private int SUCCESS_CODE = 0;
    private int FAILED_CODE = 1;

    private Class mResponseClass;
    private Object mRequest;
    private Class mRequestClass;

    /**
     * Call this before execute: when a class is set, doInBackground replaces the constructor's
     * paramters string with the Gson JSON of request.
     */
    public void setRequestAndClass(Object request, Class requestClass) {
        mRequest = request;
        mRequestClass = requestClass;
    }

    private Charset mCharset;

    public HttpRequestAyscTask(Handler handler, String url, String method, Class responseClass,
                               String paramters, Charset charset, int success, int failed) {
        mHandler = handler;
        mUrl = url;
        // Upper-casing lets "post" match the POST check; a null method throws here.
        mHttpMethod = method.toUpperCase();
        mResponseClass = responseClass;
        mParamters = paramters;
        mCharset = charset;
        SUCCESS_CODE = success;
        FAILED_CODE = failed;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Message msg = Message.obtain();
        try {
            byte[] data = null;

            Gson gson = new Gson();
            if (mRequestClass != null) {
                mParamters = gson.toJson(mRequest, mRequestClass);
            }
            Log.e(AYSCTASK_TAG, "url:" + mUrl);
            if (TextUtils.equals("POST", mHttpMethod)) {
                data = SCHttpUtils.doPost(mUrl, mParamters);
            } else {
                data = SCHttpUtils.doGet(mUrl, mParamters);
            }
            if (data == null) {
                msg.what = HTTP_ERROR_COMM;
                msg.obj = "data : 服务器返回信息失败";
                publishProgress(msg);
                return null;
            }

            String res = "";
            if (mCharset != null) {
                res = new String(data, mCharset);
            } else {
                res = new String(data, Charset.defaultCharset());
            }


            if (TextUtils.isEmpty(res)) {
                msg.what = HTTP_ERROR_COMM;
                msg.obj = "response : 服务器返回信息失败";

                publishProgress(msg);
                return null;
            }
            Log.e(AYSCTASK_TAG, res);

            // The response class must extend ResponseBase, otherwise the cast throws and the catch
            // reports HTTP_ERROR_COMM, as it does for malformed JSON. A result equal to
            // SCResultCode.SUCCESS gives SUCCESS_CODE and anything else gives FAILED_CODE, with
            // the parsed object kept in obj either way.
            msg.obj = gson.fromJson(res, mResponseClass);
            ResponseBase base = (ResponseBase) msg.obj;
            if (base.getResult() != SCResultCode.SUCCESS.getValue()) {
                msg.what = FAILED_CODE;
            } else {
                msg.what = SUCCESS_CODE;
            }
        } catch (Exception e) {
            msg.what = HTTP_ERROR_COMM;
            msg.obj = "服务器连接或通信失败";
            Log.e(AYSCTASK_TAG, "服务器连接或通信失败" + e.toString());
        }
        // Success, failure and caught exceptions all reach this one publish, while the empty-data
        // and empty-body branches publish and return early, so each run sends exactly one Message.
        publishProgress(msg);
        return null;
    }

    @Override
    protected void onProgressUpdate(Message... values) {
        mHandler.sendMessage(values[0]);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }


}
