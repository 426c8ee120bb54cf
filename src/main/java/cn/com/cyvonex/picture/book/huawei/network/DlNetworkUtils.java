package cn.com.cyvonex.picture.book.huawei.network;

import com.cyvonex.study.network.BaseHttpServer;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;

/**
 * The app's own backend requests. The host is read from pref "network_domin" (written by the test
 * card) on every call, so a switch takes effect with the next request.
 */
public class DlNetworkUtils {

    public static final String KEY_DOMAIN = "network_domin";
    public static final String DEFAULT_DOMAIN = "https://edu.learning.example";

    public static DlNetworkService getNetworkService() {
        String domain = SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), KEY_DOMAIN, DEFAULT_DOMAIN);
        return BaseHttpServer.createService(DlNetworkService.class, domain, new ComParamInterceptor());
    }
}
