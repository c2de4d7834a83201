/*
 * Starts one APK download at a time through the system DownloadManager, saving it in a download
 * folder of the app cache. The ID returned by enqueue stays in a static field. While it is set,
 * further calls do nothing, and DownLoadBroadcastReceiver clears it with resetDownloadId once that
 * download ends.
 */
package com.galratro.android.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.dorrevio.framework.commonlib.util.FileUtils;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.dtos.AppVerionInfo;

import java.io.File;

public class ApkDownloader {
    static Long downloadId=null;
    public static void resetDownloadId(){
        downloadId=null;
    }

    public static void downloadApk(Context ctx, AppVerionInfo appVerionInfo) {
        // A call made while a download is pending is dropped silently, with no toast.
        if(downloadId==null) {
            if (isDownloadManagerEnabled(ctx)) {
                DownloadManager downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri downloadUri = Uri.parse(appVerionInfo.DownloadUrl);

                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                // The folder is created first so that the destination file has an existing parent
                // directory.
                FileUtils.createCacheSubDir(ctx, "download");
                // The file name embeds the version code, so each version gets its own file in the
                // same folder.
                request.setDestinationUri(Uri.fromFile(FileUtils.getCacheSubFile(ctx, "download" + File.separator + "nova_" + appVerionInfo.VerionCode + ".apk")));
                request.setTitle("Nova V" + appVerionInfo.VerionName);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setMimeType("application/vnd.android.package-archive");
                request.allowScanningByMediaScanner();
                request.setVisibleInDownloadsUi(true);


                downloadId = downloadManager.enqueue(request);
                ToastUtils.showToast(ctx, "正在下载");
            } else {
                ToastUtils.showToast(ctx, "请开启下载服务", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Any of the three disabled states of the system download provider gives false, and default or
     * enabled gives true. If the lookup throws, as when that package is absent, the stack trace is
     * printed and false is returned.
     */
    public static boolean isDownloadManagerEnabled(Context context) {
        boolean enabled = false;
        try {
            int state = context.getPackageManager()
                    .getApplicationEnabledSetting("com.android.providers.downloads");
            enabled = state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return enabled;
    }

}
