/*
 * Handles download-complete broadcasts for the APK that ApkDownloader started, ignoring any whose
 * ID differs from ApkDownloader.downloadId. For a match it reads the download's status row. On
 * success it opens the downloaded file with the APK MIME type through ACTION_VIEW; otherwise it
 * shows a failure toast. Either way it closes the cursor and resets the ID, so a new download can
 * start.
 */
package com.galratro.android.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.dorrevio.framework.commonlib.util.ToastUtils;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {
    @Override
    @SuppressLint("NewApi")
    public void onReceive(final Context context, final Intent intent) {
        if (ApkDownloader.downloadId != null) {
            long completeDownloadId =
                    intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // downloadId unboxes here, so the two IDs are compared by value rather than by
            // reference.
            if(ApkDownloader.downloadId == completeDownloadId) {
                DownloadManager dManager = (DownloadManager) context
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(completeDownloadId);
                Cursor c = dManager.query(query);
                if(c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        Uri downloadFileUri = dManager.getUriForDownloadedFile(completeDownloadId);
                        Log.d("download", downloadFileUri.getPath());
                        install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                        // This flag is needed because the receiver's context is not an Activity.
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(install);
                        }catch (Exception ex){
                            // If no activity handles the install intent, the toast points the user
                            // to the completed-download notification, which the request in
                            // ApkDownloader keeps visible.
                            ToastUtils.showToast(context,"Nova app 下载成功，请点击通知栏安装");
                        }
                    }
                    else{
                        ToastUtils.showToast(context,"下载失败");
                    }
                }
                else {
                    ToastUtils.showToast(context, "下载失败");
                }
                c.close();
                // The reset happens only for the matching download; completions of unrelated
                // downloads leave the pending ID set.
                ApkDownloader.resetDownloadId();
            }
        }
    }
}
