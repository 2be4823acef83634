/*
 * Downloads a PDF from a URL into a given directory through OkHttpRequest and reports the outcome
 * to an IoCompletionListener as a file path plus a success flag. The DialogControl given at
 * construction is passed along with every download.
 */
package cn.gov.zenvimex.portal.mode;

import android.util.Log;

import cn.gov.zenvimex.portal.activity.callback.IoCompletionListener;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.view.DialogControl;

import com.squareup.okhttp.Request;

public class RecordModel {
    private DialogControl dialogControl;

    public RecordModel(DialogControl dialogControl) {
        this.dialogControl = dialogControl;
    }

    /**
     * Names the file from the current epoch milliseconds plus .pdf. The listener gets (path, true)
     * only when the callback delivers a non-null path, and (null, false) on a null result or an
     * error.
     */
    public void getPdf(String savePath, String url, final IoCompletionListener<String> listener) {
        final String fileName = System.currentTimeMillis()+".pdf";
        new OkHttpRequest.Builder().url(url).getDownload(savePath, fileName, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.i("xsx", "下载出错 ");
                listener.onFinish(null, false);
            }

            @Override
            public void onResponse(String result) {
                String filePath = result;
                if (filePath != null) {
                    listener.onFinish(filePath, true);

                } else {
                    listener.onFinish(null, false);
                }

                Log.i("xsx", "onResponse: " + result+"   fileName: "+fileName);
            }
        }, dialogControl);

    }

}
