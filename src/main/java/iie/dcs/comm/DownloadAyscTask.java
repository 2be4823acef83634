/*
 * Downloads a file through the system DownloadManager into the public Downloads folder and mirrors
 * its progress in a ProgressBar and an optional TextView. doInBackground enqueues the request and
 * registers a DownloadBroadCastReceiver for download-complete broadcasts, giving it the download
 * id, handler and the app-update result codes. It then polls the download's row every half second
 * and publishes the percentage. onProgressUpdate writes each value to the views on the UI thread,
 * and onPostExecute unregisters the receiver after polling stops.
 */
package iie.dcs.comm;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import iie.dcs.Constants.SCResultCode;

public class DownloadAyscTask extends AsyncTask<Void, Integer, Void> {

    private ProgressBar progressBar;
    private TextView textView;
    private Handler handler;
    private Context context;
    private String apkName;
    private String url;
    private DownloadManager downloadManager;
    private DownloadBroadCastReceiver downloadBroadCastReceiver;

    public static final String SERVER_PREFIX = "";

    public static final String TAG = "TeleAppUpdateTask";

    /**
     * The progress bar is required, since onProgressUpdate uses it without a null check; the text
     * view may be null and is then skipped.
     */
    public DownloadAyscTask(ProgressBar brogressBar, TextView brogressTextView, Context context,
                            Handler handler, String apkName, String url) {
        this.progressBar = brogressBar;
        this.textView = brogressTextView;
        this.context = context;
        this.handler = handler;
        this.apkName = apkName;
        this.url = url;
    }

    @Override
    protected Void doInBackground(Void... params) {

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        // apkName becomes the file name inside the public Downloads directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);

        long downId = downloadManager.enqueue(request);
        // The receiver is handed the download id and manager along with the handler and the two
        // app-update result codes. Its registration is undone in onPostExecute, so register and
        // unregister always pair within one run.
        downloadBroadCastReceiver = new DownloadBroadCastReceiver(this, downId, downloadManager, handler, SCResultCode.APP_UPDATE_SUCCEED, SCResultCode.APP_UPDATE_FAIL);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(downloadBroadCastReceiver, filter);


        // poll the download progress until it reaches 100%
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downId);
        int process = 0;
        // Exits when the computed percent is exactly 100, the download fails, or its row is gone.
        while (process != 100) {
            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                int sizeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int downloadedIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                long size = cursor.getLong(sizeIndex);
                long downloaded = cursor.getLong(downloadedIndex);
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                cursor.close();
                if (status == DownloadManager.STATUS_FAILED) {
                    break;
                }
                // DownloadManager reports -1 while the total size is unknown, and the percent then
                // keeps its previous value. For example, 2,500,000 of 5,000,000 bytes gives
                // 250,000,000 / 5,000,000 = 50. The multiply happens in long, so byte counts of
                // large files do not overflow before the division.
                if (size != -1) {
                    process = (int) ((downloaded * 100L) / size);
                }
                // This runs on the worker thread; AsyncTask delivers the value to onProgressUpdate
                // on the UI thread. The sleep that follows spaces queries 500 ms apart.
                publishProgress(process);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                cursor.close();
                break;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressBar.setProgress(values[0]);
        if (textView != null) {
            textView.setText(values[0] + "%");
        }
        Log.e("下载apk进度", "" + values[0]);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        context.unregisterReceiver(downloadBroadCastReceiver);
    }
}
