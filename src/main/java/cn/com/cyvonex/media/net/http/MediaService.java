/*
 * Retrofit interface for the media endpoints: one marks a video as seen and one fetches the
 * recording information of a material. Each returns an Observable of a BaseModle wrapper.
 */
package cn.com.cyvonex.media.net.http;

import cn.com.cyvonex.media.net.bean.RecordInfo;
import cn.com.cyvonex.media.net.bean.VideoSeenBean;

import com.cyvonex.study.network.BaseModle;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MediaService {

    /**
     * 修改课件浏览状态
     *
     * @param paramMap
     *
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/android/pad/material/video/alreadySeen")
    Observable<BaseModle<VideoSeenBean>> getAlreadySeen(@QueryMap Map<String, Object> paramMap);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("api/android/pad/material/audio/getRecordInfo")
    Observable<BaseModle<RecordInfo>> getRecordInfo(@QueryMap Map<String, Object> paramMap);
}
