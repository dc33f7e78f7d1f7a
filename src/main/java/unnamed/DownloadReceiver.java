/*
 * Answers the system's download broadcast. It looks up the finished download by its id and, when
 * the status is successful, posts a notification titled with the download's name. Failed
 * downloads, and ids that the query does not find, produce nothing.
 */
package unnamed;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.ixvolio.app.R;

/** Kind 1: tells the user, on the download channel, that one of the app's downloads has finished. */
public final class DownloadReceiver extends BroadcastReceiver {
    private final Context context;
    private final byte kind;

    public DownloadReceiver(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        // -1 is the fallback when the broadcast carries no id.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // the system's download manager lists only this app's own downloads
        try (Cursor cursor = context.getSystemService(DownloadManager.class).query(new DownloadManager.Query().setFilterById(id))) {
            // The try block closes the cursor, even on this early return.
            if (!cursor.moveToFirst()
                    || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL) {
                return;
            }
            Notification notification = new Notification.Builder(context, "download_channel")
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentTitle(context.getString(R.string.download_complete))
                    .setContentText(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE)))
                    .setAutoCancel(true)
                    .build();
            // The download id, narrowed to int, is the notification id, so each download gets its
            // own notification rather than replacing the last one.
            context.getSystemService(NotificationManager.class).notify((int) id, notification);
        }
    }
}
