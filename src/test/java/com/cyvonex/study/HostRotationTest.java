/*
 * Checks that class requests move through the configured hosts when they fail. TautologyFactory is
 * the retry policy on an Observable that records HttpUrlUtil's current class host on each attempt
 * and then fails. A connection failure leads to one try on each of A, B and C, while other errors
 * are tried once. setUp clears the account store as AccountStoreTest does, then installs the three
 * hosts.
 */
package com.cyvonex.study;

import android.app.Application;

import com.cyvonex.study.network.HttpUrlUtil;
import com.cyvonex.study.network.RetryConfig.NetRetryMsg;
import com.cyvonex.study.network.RetryConfig.NetWorkConfigBase;
import com.cyvonex.study.network.RetryConfig.TautologyFactory;
import com.cyvonex.study.utils.ApplicationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;

/** D7: class requests rotate through the configured hosts when they fail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostRotationTest {
    static final String A = "https://a.class.example/", B = "https://b.class.example/", C = "https://c.class.example/";

    @Before
    public void setUp() throws Exception {
        ApplicationHelper.setmAppContext(RuntimeEnvironment.getApplication());
        AccountStoreTest.restart();
        // The hosts are wrapped in a new ArrayList, so the config gets a mutable list in the order
        // A, B, C.
        new NetWorkConfigBase().initSet(new NetRetryMsg(new ArrayList<>(Arrays.asList(A, B, C)), 0L, 1L, 3000L), false);
    }

    private List<String> hostsTried(Throwable failure) {
        List<String> tried = new ArrayList<>();
        // defer runs its supplier again on every resubscription, so each retry records the host
        // current at that moment.
        Observable.defer(() -> {
            tried.add(HttpUrlUtil.INSTANCE.getClassRealmName());
            return Observable.error(failure);
        }).retryWhen(new TautologyFactory()).blockingSubscribe(x -> { }, e -> { });
        return tried;
    }

    @Test
    public void failedRequestsRetryOnTheNextHosts() {
        assertEquals(Arrays.asList(A, B, C), hostsTried(new ConnectException("refused")));
        // After the rotation has moved on to C, reporting true sets the current host back to A.
        HttpUrlUtil.INSTANCE.handleClassHost(true);
        assertEquals(A, HttpUrlUtil.INSTANCE.getClassRealmName());
    }

    @Test
    public void otherErrorsAreNotRetried() {
        // An error that is not a connection failure stops after the first attempt on A.
        assertEquals(Arrays.asList(A), hostsTried(new IllegalStateException("bug")));
    }
}
