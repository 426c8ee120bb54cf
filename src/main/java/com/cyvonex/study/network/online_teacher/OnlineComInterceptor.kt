/*
 * An OkHttp interceptor for classroom requests that adds a shared set of device and app parameters
 * to requests. It also points them at the classroom host stored in preferences. POST form bodies
 * get the parameters as extra fields, and other non-multipart POST bodies are parsed as JSON and
 * merged. GET URLs get the parameters as query arguments, and other methods pass through
 * untouched. The parameter map lives in the companion, so every instance and the addKey/removeKey
 * callers share one map.
 */
package com.cyvonex.study.network.online_teacher

import android.net.Uri
import android.os.Build

import com.cyvonex.study.network.Constanst
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.DeviceUtils
import com.cyvonex.study.utils.NetWorkUtils
import com.cyvonex.study.utils.ScreenUtil
import com.cyvonex.study.utils.SharePreUtil

import java.util.HashMap

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

import org.json.JSONObject

class OnlineComInterceptor : Interceptor {

    companion object {
        /**
         * Shared by all instances; addKey and removeKey change what every later request carries.
         */
        var commonParams: MutableMap<String, String> = HashMap<String, String>()

        fun addKey(key: String, ve: String) {
            commonParams.put(key, ve)
        }

        fun removeKey(key: String) {
            commonParams.remove(key)
        }
    }


    /**
     * Runs on each construction and rewrites these entries in the shared map. Values such as
     * network state and screen size are captured at that moment, not per request.
     */
    init {
        if (commonParams == null) {
            commonParams = HashMap<String, String>()
        }
        commonParams.put("uid", DeviceUtils.getAndroidId(ApplicationHelper.getmAppContext()))
        commonParams.put("tn", "10000i")
        commonParams.put("app", "learn")
        commonParams.put("vn", DeviceUtils.getVersionCode().toString())
        commonParams.put("vc", "16777216")
        commonParams.put("os", "a")
        commonParams.put("ovn", "Android " + DeviceUtils.getSystemVersion())
        commonParams.put("ovc", Build.VERSION.SDK_INT.toString())
        commonParams.put("mod", DeviceUtils.getSystemModel())
        commonParams.put("man", DeviceUtils.getDeviceBrand())//厂商 小米 华为
        commonParams.put("dis", "${ScreenUtil.getScreenHeight(ApplicationHelper.mAppContext)}_${ScreenUtil.getScreenWidth(ApplicationHelper.mAppContext)}")
        commonParams.put("den", SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "density", "3.0"))
        commonParams.put("net", NetWorkUtils.getNetworkState())
        commonParams.put("apn", NetWorkUtils.getOperatorName())
        commonParams.put("aid", "com.cyvonex.studypad")

    }

    /**
     * 开始拦截
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(rebuildRequest(chain.request()))
    }

    /**
     * 重新构建请求URL
     */
    private fun rebuildRequest(oldRequest: Request) = oldRequest.run {
        // Only POST and GET are rewritten; any other method is forwarded as is.
        when {
            "POST" == method() -> rebuildPostRequest(this)
            "GET" == method() -> rebuildGetRequest(this)
            else -> this
        }
    }

    /**
     * POST请求方式配置公共参数
     */
    private fun rebuildPostRequest(oldRequest: Request): Request {
        // Form bodies are rebuilt with extra fields, multipart bodies are replaced by null, and
        // anything else is treated as JSON.
        var body: RequestBody?
        when (oldRequest.body()) {
            is FormBody -> {
                val bodyBuilder = FormBody.Builder()
                val formBody = oldRequest.body() as FormBody?
                (0 until (formBody?.size() ?: 0)).forEach {
                    bodyBuilder.add(formBody?.name(it), formBody?.value(it))
                }
                commonParams.size.takeIf {
                    it > 0 }?.let {
                    commonParams.keys.forEach {
                        bodyBuilder.add(it, commonParams[it])
                    }
                }
                body = bodyBuilder.build()
            }
            is MultipartBody -> body = null
            else -> {
                try {
                    val oldJsonParams = when {
                        // An empty body starts from an empty object. Otherwise the body text is
                        // parsed, and common keys overwrite same-named fields, so {"a":1} becomes
                        // {"a":1,"uid":…}.
                        oldRequest.body()?.contentLength() == 0L -> JSONObject()
                        else -> JSONObject(getParamContent(oldRequest.body()))
                    }

                    commonParams.size.takeIf {
                        it > 0
                    }?.let {
                        commonParams.keys.forEach { key ->
                            oldJsonParams.put(key, commonParams[key])
                        }
                    }
                    body = RequestBody.create(oldRequest.body()?.contentType(), oldJsonParams.toString())

                } catch (e: Exception) {
                    // A body that is not valid JSON is sent unchanged, without common parameters.
                    e.printStackTrace()
                    body = oldRequest.body()
                }
            }
        }
        // The request URL is replaced wholesale by the stored classroom URL. header() replaces any
        // existing User-Agent, Content-Type and Accept-Language, while Authorization is appended.
        return oldRequest.newBuilder()
                .url(SharePreUtil.getStringData(ApplicationHelper.mAppContext, Constanst.EVN_ONLINE_TEACH, Constanst.DEFAULT_HOST))
                .header("User-Agent", "CYVONEX-android-StudyCenter")
                .header("Content-Type", "application/json;charset=UTF-8")
                .header("Accept-Language","zh-Hans-CN;q=1")
                .addHeader("Authorization", SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "Authorization", ""))
                .method(oldRequest.method(), body).build()
    }


    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8; a null body yields an empty
     * string.
     */
    private fun getParamContent(body: RequestBody?): String {
        val buffer = Buffer()
        body?.writeTo(buffer)
        return buffer.readUtf8()
    }


    /**
     * Get请求方式配置公共参数
     */
    private fun rebuildGetRequest(oldRequest: Request): Request {
        //先修改请求的host
        val url = SharePreUtil.getStringData(ApplicationHelper.mAppContext, Constanst.EVN_ONLINE_TEACH, Constanst.DEFAULT_HOST)
        val parsed = Uri.parse(url)
        val host = parsed.host
        // Swaps only the host; the scheme, port, path and query of the original URL are kept.
        val urlBuilder = oldRequest.url()
                .newBuilder()
                .host(host)
                .build()
        //判断url的协议
        val realUrlStr: StringBuilder
        if (url.contains("https")) {
            realUrlStr = if (urlBuilder.toString().contains("https")) {
                StringBuilder(urlBuilder.toString())
            } else {
                StringBuilder(urlBuilder.toString()).insert(4, "s")
            }
        } else {
            realUrlStr = StringBuilder(urlBuilder.toString())
        }

        //查看原本的请求url中是否存在get请求参数
        val index = realUrlStr.lastIndexOf("?")
        //添加公共参数
        if (commonParams.size > 0) {
            // A URL without "?" gets one, so the first parameter can follow it directly.
            if (index == -1) {
                //地址后没有？,手动添加上
                realUrlStr.append("?")
            }
            commonParams.keys.forEach {
                if (realUrlStr.indexOf("?") + 1 == realUrlStr.length) {
                    //?后面没有参数
                    realUrlStr.append(it).append("=").append(commonParams[it])
                } else {
                    //说明？后面有请求的参数，公共参数接到其后
                    realUrlStr.append("&").append(it).append("=").append(commonParams[it])
                }
            }
        }

        // addHeader appends, so headers already on the request remain alongside these.
        return oldRequest.newBuilder()
                .url(realUrlStr.toString())
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("User-Agent", "CYVONEX-android-StudyCenter")
                .addHeader("Accept-Language", "zh-Hans-CN;q=1")
                .addHeader("Authorization", SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "Authorization", ""))
                .build()
    }
}
