/*
 * Reports a courseware video as seen for the currently selected child. The short overload passes
 * no callback. The full overload builds a studentId and videoId map and calls the alreadySeen
 * endpoint on an IO thread. It delivers the outcome on the main thread, bound to the activity's
 * lifecycle, through an optional RequestResult.
 */
package cn.com.cyvonex.media.net.http;

import cn.com.cyvonex.media.net.bean.VideoSeenBean;
import cn.com.cyvonex.widget.utils.VLog;

import com.cyvonex.study.account_maneger.UserHelper;
import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.network.ApiObserver;
import com.cyvonex.study.network.BaseModle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class MediaNetUtils {

    /**
     * 保存课程材料的浏览状态
     *
     * @param activity
     * @param videoId  视频ID
     */
    public static void saveSeenStatus(BaseActivity activity, String videoId) {
        saveSeenStatus(activity, videoId, null);
    }

    /**
     * 保存课程材料的浏览状态
     *
     * @param activity
     * @param videoId  视频ID
     * @param result   是否保存成功  true 成功  false 失败
     */
    public static void saveSeenStatus(BaseActivity activity, String videoId, final RequestResult result) {
        HashMap<String, Object> map = new HashMap<>();
        Kids kid = UserHelper.INSTANCE.getCurrentKid();
        // With no current child, the request is skipped and result is never called with either
        // true or false.
        if (null == kid) {
            return;
        }
        map.put("studentId", kid.getKidId());
        map.put("videoId", videoId);
        // The response body is ignored; only whether the call succeeded or failed reaches result.
        MediaServiceUtil.get().getAlreadySeen(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new ApiObserver<BaseModle<VideoSeenBean>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onFailure(Throwable throwable, boolean b) {
                        // result may be null, as it is in the two-argument overload, so each
                        // callback checks it first.
                        if (null != result) {
                            result.onResult(false);
                        }
                        VLog.d("DynamicPlayer", "保存已读状态 onFailure");
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onSuccess(BaseModle<VideoSeenBean> videoSeenBean) {
                        if (null != result) {
                            result.onResult(true);
                        }
                        VLog.d("DynamicPlayer", "保存已读状态 onSuccess");
                    }
                });
    }

    /**
     * Callback for the save outcome, called on the main thread because the stream is observed
     * there.
     */
    public interface RequestResult {
        /**
         * 保存结果返回
         *
         * @param isSuccess
         */
        public void onResult(boolean isSuccess);
    }
}
