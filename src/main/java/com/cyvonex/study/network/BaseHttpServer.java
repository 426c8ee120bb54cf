package com.cyvonex.study.network;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the base layer's backend: base url HttpUrlUtil.getRealmName(),
 * common parameters and headers from ComInterceptor, Gson bodies and RxJava2 calls.
 */
public class BaseHttpServer {

    public static <T> T createBaseService(Class<T> service) {
        return createService(service, HttpUrlUtil.INSTANCE.getRealmName(), new ComInterceptor());
    }

    /** A service on baseUrl whose requests pass the interceptor, with Gson bodies and RxJava2 calls. */
    public static <T> T createService(Class<T> service, String baseUrl, Interceptor interceptor) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
