/*
 * Waits for a download broadcast, drops those for other download IDs and queries DownloadManager
 * for the download's final status. It then posts one empty message to the handler, whose what is
 * the succeed code's value for a successful download and the fail code's value otherwise.
 */
package iie.dcs.comm;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;

import iie.dcs.Constants.SCResultCode;

/** Tells the handler whether the task's download ended well (succeed code) or not (fail code). */
public class DownloadBroadCastReceiver extends BroadcastReceiver {
    private final long downId;
    private final DownloadManager downloadManager;
    private final Handler handler;
    private final SCResultCode succeed;
    private final SCResultCode fail;

    public DownloadBroadCastReceiver(DownloadAyscTask task, long downId, DownloadManager downloadManager, Handler handler,
                                     SCResultCode succeed, SCResultCode fail) {
        this.downId = downId;
        this.downloadManager = downloadManager;
        this.handler = handler;
        this.succeed = succeed;
        this.fail = fail;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the ID extra reads as -1, so it is dropped unless downId is itself
        // -1.
        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downId) {
            return;
        }
        // Starting from failed means a cursor with no row for downId still posts the fail code.
        int status = DownloadManager.STATUS_FAILED;
        Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downId));
        if (c.moveToFirst()) {
            status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
        }
        // The cursor is closed before the message is sent, whichever branch ran.
        c.close();
        handler.sendEmptyMessage(status == DownloadManager.STATUS_SUCCESSFUL ? succeed.getValue() : fail.getValue());
    }
}
