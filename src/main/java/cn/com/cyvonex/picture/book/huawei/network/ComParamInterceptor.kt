/*
 * Adds a shared set of device and app parameters plus fixed headers to outgoing OkHttp requests.
 * The init block fills the companion map commonParams whenever an interceptor is created. addKey
 * and removeKey can change that map later, so every instance and request reads the same entries.
 * intercept hands each request to rebuildRequest, which picks a POST or GET rebuild and passes
 * other methods through unchanged. POST bodies get the params merged as form fields or JSON keys,
 * GET URLs get them appended to the query, and both add an Authorization header read from shared
 * preferences.
 */
package cn.com.cyvonex.picture.book.huawei.network

import android.os.Build
import cn.com.cyvonex.picture.book.huawei.utils.ConstUtlis
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.DeviceUtils
import com.cyvonex.study.utils.NetWorkUtils
import com.cyvonex.study.utils.ScreenUtil
import com.cyvonex.study.utils.SharePreUtil
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject

/**
 * Each construction rewrites the shared map's entries, so values such as network type reflect the
 * latest instance created.
 */
class ComParamInterceptor : Interceptor {

    init {
        commonParams["uid"] = DeviceUtils.getAndroidId(ApplicationHelper.getmAppContext())//用户唯一识别码
        val channel = ConstUtlis.getChannel()
        commonParams["tn"] = channel//应用发布渠道
        commonParams["app"] = "learn" //app名称
        commonParams["vn"] = DeviceUtils.getVersionName().toString()//应用版本名称
        commonParams["vc"] = VcUtils.getVcValue().toString()//应用版本号
        commonParams["os"] = "a" //手机操作系统类型
        commonParams["ovn"] = "Android ${DeviceUtils.getSystemVersion()}"
        commonParams["ovc"] = Build.VERSION.SDK_INT.toString()
        commonParams["mod"] = DeviceUtils.getSystemModel() //手机型号
        commonParams["man"] = DeviceUtils.getDeviceBrand() // 手机生产商或制造商
        // Height, underscore, width, e.g. 2340_1080.
        commonParams["dis"] =
            (ScreenUtil.getScreenHeight(ApplicationHelper.mAppContext).toString() + "_" + ScreenUtil.getScreenWidth(
                ApplicationHelper.mAppContext
            ))
        // Falls back to "3" when no density has been stored.
        commonParams["den"] =
            SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "density", "3") //像素密度
        commonParams["net"] = NetWorkUtils.getNetworkState()//网络类型
        commonParams["apn"] = NetWorkUtils.getOperatorName() //营运商
        commonParams["aid"] = ApplicationHelper.getmAppContext().getPackageName()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = rebuildRequest(request)
        val response = chain.proceed(newRequest)
        return response
    }

    private fun getParams(request: Request): String {
        val map = HashMap<String, String>()
        if ("GET".equals(request.method(), ignoreCase = true)) {
            val url = request.url().url().toString();
            return url.split("?")[1]
        }
        if ("POST".equals(request.method(), ignoreCase = true)) {
            if (request.body() is FormBody) {
                val temp = request.body() as FormBody
                for (i in 0 until temp.size() ){
                    map[temp.encodedName(i)] = temp.encodedValue(i)
                }
            } else {
                val buffer = Buffer()
                request.body()?.writeTo(buffer)
                val postContent = buffer.readUtf8()
                return postContent
            }
        }
        return map.toString()
    }

    private fun rebuildRequest(request: Request): Request {
        // Method names are compared exactly, so a lowercase "post" or a method such as PUT goes
        // out without params or headers.
        when {
            "POST" == request.method() -> {
                return rebuildPostRequest(request)
            }
            "GET" == request.method() -> {
                return rebuildGetRequest(request)
            }
        }
        return request
    }

    private fun rebuildPostRequest(request: Request): Request {
        var requestBody: RequestBody?
        val mediaType: MediaType?
        when (request.body()) {
            is FormBody -> {
                val formBuilder = FormBody.Builder()
                val oldBody = request.body() as FormBody

                if (oldBody != null) {
                    // Fields are copied by decoded name and value, then every common param is
                    // added after them; add appends, so a name the form already has appears twice.
                    for (i in 0 until oldBody.size()) {
                        formBuilder.add(oldBody.name(i), oldBody.value(i))
                    }
                }

                if (commonParams.size > 0) {
                    for (key in commonParams.keys) {
                        formBuilder.add(key, commonParams[key]!!)
                    }
                }
                requestBody = formBuilder.build()
            }
            is MultipartBody -> {
                // Multipart bodies are kept as they are: they get the headers but no common
                // params.
                requestBody = request.body() as MultipartBody
            }
            else -> {
                try {
                    var json: JSONObject
                    val oldBody = request.body()
                    // Only a known zero length starts from an empty object; an unknown length (-1)
                    // still goes through parsing.
                    if (oldBody != null && oldBody.contentLength() == 0L) {
                        json = JSONObject()
                    } else {
                        // The text must be a JSON object; an array or other text throws into the
                        // catch. A null body reads as empty text, which JSONObject also rejects.
                        json = JSONObject(getParamContent(oldBody))
                    }
                    if (commonParams.size > 0) {
                        for (key in commonParams.keys) {
                            // put overwrites a key the caller already sent, so common params win
                            // over request fields of the same name.
                            json.put(key, commonParams[key])
                        }
                    }
                    mediaType = oldBody?.contentType()
                    // Keeps the original content type, e.g. {"a":1} becomes {"a":1,"uid":...,...}.
                    requestBody = RequestBody.create(mediaType, json.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                    // keep the original body when it cannot be merged as JSON
                    requestBody = request.body()
                }
            }
        }
        // An empty string is used when no token is stored, so the Authorization header is still
        // sent.
        val authorization = SharePreUtil.getStringData(
            ApplicationHelper.getmAppContext(),
            "Authorization",
            ""
        )
        // header() replaces any caller value for these three names, while addHeader puts
        // Authorization next to any existing one.
        return request.newBuilder()
            .header("User-Agent", "CYVONEX-android-StudyCenter")
            .header("Content-Type", "application/json;charset=UTF-8")
            .header("Accept-Language", "zh-Hans-CN;q=1")
            .addHeader("Authorization", authorization)
            .method(request.method(), requestBody)
            .build()
    }


    /**
     * Writes the body into an in-memory buffer and returns it as UTF-8 text; a null body gives an
     * empty string.
     */
    private fun getParamContent(body: RequestBody?): String {
        val buffer = Buffer()
        body?.writeTo(buffer)
        return buffer.readUtf8()
    }


    private fun rebuildGetRequest(request: Request): Request {
        val orignalUrl = request.url().toString()
        // Only checked against -1; the position itself is not used.
        val flag = orignalUrl.lastIndexOf("?")
        val builder = StringBuilder(orignalUrl)

        if (commonParams.size > 0) {
            if (flag == -1) {
                builder.append("?")
            }
            for (key in commonParams.keys) {
                builder.append("&")
                builder.append(key)
                builder.append("=")
                // Keys and values are appended as raw text, with no encoding here.
                builder.append(commonParams[key]!!)
            }
        }
        val authorization = SharePreUtil.getStringData(
            ApplicationHelper.getmAppContext(),
            "Authorization",
            ""
        )
        // Every header here uses addHeader, so values already on the request are kept and these
        // are added beside them.
        return request.newBuilder()
            .url(builder.toString())
            .addHeader("Content-Type", "application/json;charset=UTF-8")
            .addHeader("User-Agent", "CYVONEX-android-StudyCenter")
            .addHeader("Accept-Language", "zh-Hans-CN;q=1")
            .addHeader("Authorization", authorization)
            .build()
    }

    companion object {
        /**
         * One map shared by all instances; HashMap has no fixed key order, so the order of
         * appended params can vary.
         */
        var commonParams: MutableMap<String, String> = HashMap()

        /**
         * Adds or replaces one param for all later requests.
         */
        fun addKey(key: String,ve: String) {
            commonParams[key] = ve
        }

        /**
         * Drops a param from later requests; a default key returns when another interceptor is
         * constructed.
         */
        fun removeKey(key: String) {
            commonParams.remove(key)
        }
    }
}
