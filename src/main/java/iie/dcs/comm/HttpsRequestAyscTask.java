/*
 * Performs one HTTPS POST on a background thread through SCHttpsUtils and reports the outcome to a
 * Handler as a single Message. If a request object and class were set, Gson turns them into the
 * JSON body, replacing the constructor's parameter string. The response bytes are decoded with the
 * given charset, or the platform default, and parsed into the response class, and what is set to
 * the caller's success or failure code from the ResponseBase result. onProgressUpdate forwards the
 * Message on the UI thread.
 */
package iie.dcs.comm;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import iie.dcs.Constants.SCResultCode;
import iie.dcs.utils.SCHttpsUtils;

import java.nio.charset.Charset;

public class HttpsRequestAyscTask extends AsyncTask<Void, Message, Void> {


    public static final int HTTP_ERROR_COMM = 0x2222;
    /**
     * The log tag is the same string the plain HTTP task uses, so logs from both tasks appear
     * under one tag.
     */
    public static final String AYSCTASK_TAG = "HttpRequestAyscTask";

    private Context mContext;
    private String mHttpMethod;
    private String mUrl;
    private String mParamters;
    private Handler mHandler;

    private int SUCCESS_CODE = 0;
    private int FAILED_CODE = 1;

    private Class mResponseClass;
    private Object mRequest;
    private Class mRequestClass;

    public void setRequestAndClass(Object request, Class requestClass) {
        mRequest = request;
        mRequestClass = requestClass;
    }

    private Charset mCharset;

    /**
     * mContext is used only as the first argument to SCHttpsUtils.doPost.
     */
    public HttpsRequestAyscTask(Context context, Handler handler, String url, String method, Class responseClass,
                               String paramters, Charset charset, int success, int failed) {
        mContext = context;
        mHandler = handler;
        mUrl = url;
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
            // only POST is supported over HTTPS; other methods leave data null
            if (TextUtils.equals("POST", mHttpMethod)) {
                data = SCHttpsUtils.doPost(mContext, mUrl, mParamters);
            }
            // A method other than POST also ends up here, so it is reported as HTTP_ERROR_COMM
            // with the "data" message.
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

            // The response class must extend ResponseBase, or the cast throws and the catch sends
            // HTTP_ERROR_COMM, as it does for malformed JSON. A SUCCESS result maps to
            // SUCCESS_CODE and any other result to FAILED_CODE, with the parsed object left in obj
            // for the handler.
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
        // Every path that does not return early publishes here, and the early returns publish
        // their own error, so the handler receives exactly one Message per run.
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
