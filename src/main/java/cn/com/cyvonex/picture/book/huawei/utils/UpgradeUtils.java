/*
 * The upgrade request is built per call, so it asks the backend host stored in preferences at that
 * moment. The network work runs on the io scheduler and the listener is called on the main thread.
 */
package cn.com.cyvonex.picture.book.huawei.utils;

import cn.com.cyvonex.picture.book.huawei.bean.DLUpgradeBean;
import cn.com.cyvonex.picture.book.huawei.network.DlNetworkUtils;

import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.network.ApiObserver;
import com.cyvonex.study.network.BaseModle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The widget's upgrade check and dialog, asking the app's own backend: its upgrade message is
 * converted with DLUpgradeBean.convertToUpgrade. The listener gets null when there is none or the
 * request fails.
 */
public class UpgradeUtils extends cn.com.cyvonex.widget.utils.UpgradeUtils {

    /**
     * Kept as a BaseActivity so the request can be bound to its lifecycle with bindToLifecycle.
     */
    private final BaseActivity mActivity;

    public UpgradeUtils(BaseActivity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public void checkUpgrade(final CommonInfoListener listener) {
        // The stream is bound to the activity's lifecycle. If that lifecycle ends first, neither
        // onSuccess nor onFailure runs, and the listener gets no answer at all.
        DlNetworkUtils.getNetworkService().getUpgradeInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mActivity.<BaseModle<DLUpgradeBean>>bindToLifecycle())
                .subscribe(new ApiObserver<BaseModle<DLUpgradeBean>>() {
                    @Override
                    public void onSuccess(BaseModle<DLUpgradeBean> modle) {
                        DLUpgradeBean bean = modle.getData();
                        // A null data field counts as no upgrade rather than as a failure;
                        // otherwise the backend bean is mapped to the widget's upgrade type.
                        listener.onInfoResult(bean == null ? null : DLUpgradeBean.convertToUpgrade(bean));
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isNetError) {
                        // Network errors and server errors both end as null, which is the same
                        // answer as no upgrade, so the caller cannot tell these cases apart.
                        listener.onInfoResult(null);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }
}
