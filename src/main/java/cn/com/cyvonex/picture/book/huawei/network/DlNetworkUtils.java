package cn.com.cyvonex.picture.book.huawei.network;

import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;
import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's own backend requests. The host is read from pref "network_domin" (written by the test
 * card) on every call, so a switch takes effect with the next request.
 */
public class DlNetworkUtils {

    public static final String KEY_DOMAIN = "network_domin";
    public static final String DEFAULT_DOMAIN = "https://edu.learning.example";

    public static DlNetworkService getNetworkService() {
        String domain = SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), KEY_DOMAIN, DEFAULT_DOMAIN);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new ComParamInterceptor())
                .build();
        return new Retrofit.Builder()
                .baseUrl(domain.endsWith("/") ? domain : domain + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(DlNetworkService.class);
    }
}
