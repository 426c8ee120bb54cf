package cn.com.cyvonex.picture.book.huawei.network;

import cn.com.cyvonex.picture.book.huawei.bean.BindStatusInfo;
import cn.com.cyvonex.picture.book.huawei.bean.ConfigInfo;
import cn.com.cyvonex.picture.book.huawei.bean.DLUpgradeBean;
import cn.com.cyvonex.picture.book.huawei.bean.PrePayBean;

import com.cyvonex.study.database.bean.MineInfo;
import com.cyvonex.study.network.BaseModle;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's backend endpoints; the token goes in the Authorization header (ComParamInterceptor).
 */
public interface DlNetworkService {

    /** The page URLs: home, login and account binding. */
    @GET("api/picturebook/config")
    Observable<BaseModle<ConfigInfo>> getConfigInfo();

    /** The account bound to a Huawei openId, if any. */
    @GET("api/picturebook/account/byOpenId")
    Observable<BaseModle<BindStatusInfo>> getAccountInfo(@Query("openId") String openId);

    /** JSON {openId, token}: binds the openId to the token's account. */
    @POST("api/picturebook/account/notifyBind")
    Observable<BaseModle<Boolean>> notifyBind(@Body RequestBody json);

    /** JSON PrePayParams: creates the order that HMS pay is asked to pay. */
    @POST("api/picturebook/pay/prePay")
    Observable<BaseModle<PrePayBean>> prePay(@Body RequestBody json);

    /** The signed-in user's data (parent and kids), for the token in the Authorization header. */
    @GET("api/picturebook/user/mine")
    Observable<BaseModle<MineInfo>> getMineInfo();

    /** The upgrade message for this app version (vc), none when it is up to date. */
    @GET("api/picturebook/upgrade")
    Observable<BaseModle<DLUpgradeBean>> getUpgradeInfo();
}
