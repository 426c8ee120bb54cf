/*
 * Turns a stream of errors into retry signals. Each error is counted, and while the count is below
 * the saved retry limit and NetWorkConfig says the error can be retried, the class host is
 * switched and a delayed timer is emitted. Otherwise the error is passed on. Because the counter
 * is kept per instance, each retried chain needs its own instance.
 */
package com.cyvonex.study.network.RetryConfig;

import com.cyvonex.study.network.HttpUrlUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 抛出异常自动重试
 */
public class TautologyFactory implements Function<Observable<Throwable>, ObservableSource<?>> {
    /**
     * Starts at -1, so the first error makes it 0. With num 2, the first two errors retry and the
     * third is passed on.
     */
    int current = -1;
    long num;
    long timeSpace;
    public TautologyFactory() {
        // Both settings are read once here, so later changes do not affect an existing instance.
        num = NetWorkConfig.instance().getRetryTimes();
        timeSpace = NetWorkConfig.instance().getTimeSpace();
    }

    @Override
    public Observable apply(Observable<Throwable> observable) throws Exception {
        return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public Observable<Long> apply(Throwable throwable) throws Exception {
                current++;
                if (current < num && NetWorkConfig.instance().isRetry(throwable)) {
                    HttpUrlUtil.INSTANCE.handleClassHost(true);
                    return Observable.timer(timeSpace, TimeUnit.SECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
