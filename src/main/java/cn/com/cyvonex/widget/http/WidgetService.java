/*
 * Retrofit interface for four GET endpoints. Each one sends its map as URL query parameters and
 * emits the parsed response, wrapped in BaseModle, through an RxJava Observable.
 */
package cn.com.cyvonex.widget.http;

import cn.com.cyvonex.widget.http.bean.ActivitySignUp;
import cn.com.cyvonex.widget.http.bean.AwardResponseBean;
import cn.com.cyvonex.widget.http.bean.UpgradeBean;

import com.cyvonex.study.network.BaseModle;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public interface WidgetService {

    /**
     * Same request and response shape as checkVersion, but against the remind-message path.
     */
    @GET("api/android/pad/handler/getRemindMessage")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<BaseModle<List<UpgradeBean>>> getUpgradeInfo(@QueryMap Map<String, Object> map);


    /**
     * 检测更新
     *
     */
    @GET("api/android/pad/handler/checkVersion")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<BaseModle<List<UpgradeBean>>> checkVersion(@QueryMap Map<String, Object> map);


    /**
     * Used by RouterFunc.onReceiveTaskWard with studentId, type, id, awardType and awardPic; the
     * response carries the routers that are run after the award is received.
     */
    @GET("api/android/pad/homepage/task/award/receive")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<BaseModle<AwardResponseBean>> receiveAward(@QueryMap Map<String, Object> map);


    /**
     * Used by RouterFunc.activitySignUp with studentId and id; its response routers are then
     * passed to RouterHelper.
     */
    @GET("api/android/pad/homepage/task/signUp")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<BaseModle<ActivitySignUp>> activitySignUp(@QueryMap Map<String, Object> map);

}
