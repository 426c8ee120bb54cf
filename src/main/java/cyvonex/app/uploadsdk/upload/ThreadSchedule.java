/*
 * Turns parallel path and key lists into a queue of UploadFile entries and meters them out to an
 * UploadListener. The constructor validates the lists at once, reporting the file count through
 * uploadTotalSize when they are valid. startUpload then either starts up to five uploads or calls
 * cancelUpload. The listener must call pollNext after each file finishes so that the remaining
 * queued files start one at a time.
 */
package cyvonex.app.uploadsdk.upload;

import android.text.TextUtils;

import com.cyvonex.app.debug.DebugLog;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import cyvonex.app.uploadsdk.model.UploadFile;

/**
 * 线程调度器
 */
public class ThreadSchedule {
    private final String TAG = "ThreadSchedule";
    private Queue<UploadFile> uploadFileQueue;
    private boolean dataIsValidity;
    private UploadListener mUploadListener;

    /**
     * @param pathList 本地文件路径
     * @param keyList 目标文件名
     * @param mUploadListener 回调函数
     */
    public ThreadSchedule(List<String> pathList,List<String> keyList,UploadListener mUploadListener) {
    // Assigned before checkData runs, because checkData calls uploadTotalSize on this listener.
    this.mUploadListener = mUploadListener;
    //检查数据合法性
        checkData(pathList,keyList);
    }

    /**
     * 检查数据
     */
    private void checkData(List<String> pathList,List<String> keyList) {
        if (pathList == null
            || keyList == null
            || pathList.size() != keyList.size()) { //判空与长度判断
            dataIsValidity = false;

        } else if (!checkDataContentValidity(pathList, keyList)  //内容的合法性判断
            || uploadFileQueue == null
            || uploadFileQueue.size() <= 0) {
            dataIsValidity = false;
        } else {
            mUploadListener.uploadTotalSize(uploadFileQueue.size());
            dataIsValidity = true;
        }
    }

    /**
     * 开始上传
     */
    public void startUpload() {
        if (dataIsValidity) {
            //定义队列中最多的同时传输量
            int min = 5;
            //当队列中的元素个数小于min时，开启同时传的个数为队列中元素个数
            int uploadThreadCount = uploadFileQueue.size() < min ? uploadFileQueue.size() : min;
            DebugLog.d(TAG,"允许并发上传个数为:"+uploadThreadCount);
            for (int index = 0; index < uploadThreadCount; index++) {
                UploadFile uploadFile = uploadFileQueue.poll();
                mUploadListener.doUpload(uploadFile.getUploadLocalPath(), uploadFile.getFileName());
            }
        } else {
            // Also reached for empty lists or empty entries, not only for a length mismatch.
            mUploadListener.cancelUpload();
            DebugLog.d(TAG, "pathList和keyList的长度不匹配");
        }
    }

    /**
     * 检查数据内容的有效性
     */
    private boolean checkDataContentValidity(List<String> pathList,List<String> keyList) {
        // The queue is rebuilt on each check, and the loop stops at the first empty path or key,
        // leaving a partial queue behind a false flag.
        uploadFileQueue = new LinkedBlockingQueue<>();
        UploadFile uploadFile;
        for (int i = 0; i < pathList.size(); i++) {
            String key = keyList.get(i);
            String path = pathList.get(i);
            if (TextUtils.isEmpty(path)
                || TextUtils.isEmpty(key)) {
                return false;
            } else {
                uploadFile = new UploadFile();
                uploadFile.setFileName(key);
                uploadFile.setUploadLocalPath(path);
                uploadFileQueue.add(uploadFile);
            }

        }
        return true;
    }

    /**
     * 在队列中取出下一个元素并上传
     */
    public void pollNext() {
        // When the queue is empty this does nothing, so the final completions start no new
        // uploads.
        if (uploadFileQueue.size() > 0) {
            UploadFile remove = uploadFileQueue.poll();
            if (mUploadListener != null&& remove != null) {
                mUploadListener.doUpload(remove.getUploadLocalPath(), remove.getFileName());
            }
        }
    }

    /**
     * 回调函数
     */
    public interface UploadListener {
        void cancelUpload();

        void uploadTotalSize(int totalSize);

        void doUpload(String filePath, String targetName);
    }
}
