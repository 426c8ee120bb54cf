package com.cyvonex.study.network;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the base layer's backend: base url HttpUrlUtil.getRealmName(),
 * common parameters and headers from ComInterceptor, Gson bodies and RxJava2 calls.
 */
public class BaseHttpServer {

    public static <T> T createBaseService(Class<T> service) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new ComInterceptor())
                .build();
        String realm = HttpUrlUtil.INSTANCE.getRealmName();
        return new Retrofit.Builder()
                .baseUrl(realm.endsWith("/") ? realm : realm + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
