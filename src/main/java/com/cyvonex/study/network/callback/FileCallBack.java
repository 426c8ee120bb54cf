/*
 * A base class for download callbacks. The url constructor registers the instance with EventBus.
 * saveFile writes a response body into FileUtils.fileDir under a name taken from the url, posting
 * a ProgressEvent after each chunk. onProgressEvent receives those events on the main thread and
 * passes them to progress. saveFile unregisters in its finally block, and the abstract methods are
 * left to subclasses.
 */
package com.cyvonex.study.network.callback;

import com.cyvonex.study.network.FileUtils;
import com.cyvonex.study.network.ProgressEvent;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class FileCallBack<T> {

    private String url;

    public FileCallBack() {
    }

    public FileCallBack(String url) {
        this.url = url;
        // Only this constructor registers. An instance made with the no-argument constructor gets
        // no progress events.
        EventBus.getDefault().register(this);
    }

    /**
     * No filter by url is applied, so each registered instance receives every posted
     * ProgressEvent. The url is passed on so the subclass can tell the downloads apart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressEvent(ProgressEvent progressEvent) {
        progress(progressEvent.getProgress(), progressEvent.getUrl());
    }

    public void saveFile(ResponseBody body) {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        File file = null;
        try {
            is = body.byteStream();
            File dir = new File(FileUtils.fileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(FileUtils.fileDir, FileUtils.getFileName(url));
            fos = new FileOutputStream(file);
            // contentLength is -1 when the size is unknown, and then no progress is posted.
            long total = body.contentLength(), sum = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                // Each chunk posts how far the download has got, for onProgressEvent.
                sum += len;
                // The percentage is worked out as a long before the cast. For example, with a
                // total of 4096, the first 2048-byte read posts 2048 * 100 / 4096 = 50.
                if (total > 0) EventBus.getDefault().post(new ProgressEvent((int) (sum * 100 / total), url));
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // The partially written file is deleted. FileNotFoundException is caught earlier, so
            // that case skips this delete.
            if (file != null) {
                file.delete();
            }
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so this callback receives no more progress events
            // after saveFile returns.
            unsubscribe();
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /* 当前进度 */
    public abstract void progress(int currentLength, String url);

    /*下载成功*/
    public abstract void onSuccess(T filePath);

    /*异常*/
    public abstract void onError(Throwable throwable);

    /*下载完成*/
    public abstract void onComplete();

    /*订阅时回调*/
    public abstract void onSubscribe(Disposable disposable);

    /**
     * Removes this instance from EventBus.
     */
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

}
