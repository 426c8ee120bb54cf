/*
 * Downloads into a ".part" file that is renamed to the final name only after every byte is
 * written, so an interrupted download never leaves a file that a later call would keep. A failure
 * is only logged. The real library starts the APK installer once a download ends, but nothing here
 * opens it.
 */
package com.allenliu.versionchecklib.v2.builder;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for AllenVersionChecker's DownloadBuilder: downloads the APK from the download URL into
 * the given folder (the cache's "upgrade/" folder when none is given) as
 * "&lt;package&gt;_&lt;versionCode&gt;.apk", on a background thread. An existing file is kept unless a
 * new download is forced. There is no UI: the dialog and direct-download settings change nothing.
 */
public class DownloadBuilder {
    private static final String TAG = "DownloadBuilder";
    private final UIData uiData;
    private boolean forceRedownload;
    private Integer newestVersionCode;
    private String downloadAPKPath;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setShowDownloadFailDialog(boolean showDownloadFailDialog) {
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadBuilder setNewestVersionCode(Integer newestVersionCode) {
        this.newestVersionCode = newestVersionCode;
        return this;
    }

    public DownloadBuilder setDownloadAPKPath(String downloadAPKPath) {
        this.downloadAPKPath = downloadAPKPath;
        return this;
    }

    public DownloadBuilder setDirectDownload(boolean directDownload) {
        return this;
    }

    public void executeMission(Context context) {
        final String url = uiData == null ? null : uiData.downloadUrl;
        if (url == null || url.isEmpty()) {
            Log.w(TAG, "no download url");
            return;
        }
        File dir;
        if (downloadAPKPath != null && !downloadAPKPath.isEmpty()) {
            dir = new File(downloadAPKPath);
        } else {
            File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            dir = new File(cache, "upgrade");
        }
        final File apk = new File(dir, context.getPackageName() + "_"
                + (newestVersionCode == null ? 0 : newestVersionCode) + ".apk");
        if (apk.isFile() && !forceRedownload) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, apk);
                } catch (Exception e) {
                    Log.w(TAG, "download failed: " + url, e);
                }
            }
        }, "apk-download").start();
    }

    private static void download(String url, File apk) throws IOException {
        File dir = apk.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File part = new File(apk.getPath() + ".part");
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
        if (!part.renameTo(apk)) {
            part.delete();
            throw new IOException("cannot write " + apk);
        }
    }
}
