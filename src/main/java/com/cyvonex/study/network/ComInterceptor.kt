/*
 * Rewrites every GET and POST request sent through the OkHttp chain so it carries a shared set of
 * device and app parameters, fixed headers and the stored Authorization value, then sends it and
 * reports the outcome as an analytics event. The parameters live in one companion map that each
 * instance's init block fills and that addKey and removeKey can edit, so a change there reaches
 * later requests from every instance. intercept calls rebuildRequest first and then responseget.
 * Outside debug builds, responseget retries a failed or non-200 response once against the standby
 * host after a pause, and sends a 401 to the token reset route instead of retrying.
 */
package com.cyvonex.study.network

import android.os.Build
import cn.com.cyvonex.baseappfk.sensor.SensorHelper
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.DeviceUtils
import com.cyvonex.study.utils.NetWorkUtils
import com.cyvonex.study.utils.RouterUtil
import com.cyvonex.study.utils.ScreenUtil
import com.cyvonex.study.utils.SharePreUtil
import com.cyvonex.study.utils.Vklogger
import java.io.IOException
import java.io.InterruptedIOException
import java.nio.charset.Charset
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject

/**
 * 为请求添加公共参数和请求头，请求失败时切换到备用域名重试
 */
class ComInterceptor : Interceptor {

    /**
     * Runs per instance and writes into the shared companion map, so constructing an interceptor
     * refreshes values such as the network type and operator name, which are read only at this
     * moment and not per request.
     */
    init {
        if (commonParams == null) {
            commonParams = HashMap()
        }
        commonParams.put("uid", DeviceUtils.getAndroidId(ApplicationHelper.getmAppContext()))
        commonParams.put("tn", SensorHelper.channel)
        commonParams.put("app", "learn")
        commonParams.put("vn", DeviceUtils.getVersionName().toString())
        commonParams.put("vc", VcUtils.getVcValue().toString())
        commonParams.put("os", "a")
        commonParams.put("app", "learn")
        commonParams.put("ovn", "Android " + DeviceUtils.getSystemVersion())
        commonParams.put("ovc", Build.VERSION.SDK_INT.toString())
        commonParams.put("mod", DeviceUtils.getSystemModel())
        commonParams.put("man", DeviceUtils.getDeviceBrand())
        commonParams.put("dis", ScreenUtil.getScreenHeight(ApplicationHelper.mAppContext).toString() + "_" + ScreenUtil.getScreenWidth(ApplicationHelper.mAppContext))
        commonParams.put("den", SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "density", "3"))
        commonParams.put("net", NetWorkUtils.getNetworkState())
        commonParams.put("apn", NetWorkUtils.getOperatorName())
        commonParams.put("aid", "com.cyvonex.studypad")
    }

    companion object {
        /**
         * Shared by all instances and iterated by both rebuild methods; a HashMap gives no fixed
         * order, so the appended parameters may come out in any order.
         */
        var commonParams: MutableMap<String, String> = HashMap()
        /**
         * Adds or overwrites one parameter, which is then sent with every later GET and POST
         * through any instance until removeKey drops it or a new instance's init writes the same
         * key again.
         */
        fun addKey(key: String, ve: String) {
            commonParams.put(key, ve)
        }

        fun removeKey(key: String) {
            commonParams.remove(key)
        }

    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val re = rebuildRequest(request)
        return responseget(chain, re)

    }


    /**
     * Sends the rebuilt request and either returns a response or throws; re is never null here
     * because rebuildRequest returns either its argument or a new request.
     */
    fun responseget(chain: Interceptor.Chain, re: Request?): Response {
        var original_url = re!!.url().toString()
        Vklogger.i("First首次请求" + original_url)

        var response: Response? = null
        var failure: IOException? = null
        val map = HashMap<String, String>()
        try {
            val request_nettimebegin = System.currentTimeMillis()
            response = chain.proceed(re)
            try {
                val responbegin = System.currentTimeMillis()
                val status_code = response.code()
                val build = response.body()
                if (build != null) {
                    val source = build.source()
                    if (source != null) {
                        // Pulls the whole body into the source's buffer and reads a clone of it,
                        // so the body the caller reads later is still complete.
                        source.request(Long.MAX_VALUE)
                        val buffer = source.buffer()
                        val charset = Charset.forName("UTF-8")
                        val reponsbody = buffer?.clone()?.readString(charset)
                        // A body that is not a JSON object throws here, and the inner catch then
                        // skips every later field, so the event is sent without host, path,
                        // method, status and timing.
                        var jsonObject = JSONObject(reponsbody)
                        map["code"] = jsonObject.opt("code").toString()
                        // msg is recorded only for non-200 HTTP statuses, while code is recorded
                        // whenever the body parses.
                        if (status_code != 200) {
                            map["msg"] = jsonObject.optString("msg")
                        }
                        map["content_length"] = buffer?.size().toString()
                    }
                }
                map["host"] = re.url().host()
                map["path"] = re.url().encodedPath()
                // re is the rebuilt request, so the logged parameters already include the common
                // ones.
                map["param"] = getParams(re)
                map["method"] = re.method()
                map["status_code"] = status_code.toString()
                // responbegin is taken right after proceed returns and before the body is read, so
                // time covers only the proceed call.
                map["time"] = (responbegin - request_nettimebegin).toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            // Only a failed proceed lands here; failure keeps the error, wrapped in an IOException
            // when needed, so the final return can rethrow it.
            response = null
            failure = e as? IOException ?: IOException(e)
            map["fail_msg"] = e.message.toString()
        }
        // Fires once per call and describes the first attempt only; the retry is not reported.
        SensorHelper.sensorsTrigger("study_center_net_request", "网络请求", map)

        Vklogger.i("首次respon：${response}")
        if (response != null)
            Vklogger.i("首次responCODE：${response.code()}")

        //访问接口返回值异常，重新尝试请求
        var tryCount = 0
        // Debug builds never retry and never reach the 401 redirect inside this loop.
        if (!ApplicationHelper.isDebug()) {
            // tryCount < 1 allows exactly one retry; e.g. a first attempt returning 500 leads to
            // one more request against the standby host, and whatever that returns is kept.
            while ((response == null || response.code() != 200) && tryCount < 1) {

                // A 401 on the first attempt opens the token reset route and stops retrying, but
                // the 401 response itself is still returned to the caller.
                if(response!=null && response.code()==401){
                    Vklogger.i("token失效了：${response.code()}")
                    RouterUtil.navigation("/user/tokenReset?type=1", ApplicationHelper.getmAppContext())
                    Vklogger.i("跳转重新登陆：")
                    break
                }
                try {
                    val sleepTime = 1500.toLong()
                    // Blocks the calling OkHttp thread for 1.5 seconds before the retry.
                    Thread.sleep(sleepTime)
                } catch (e: InterruptedException) {
                    // Restores the interrupt flag and reports the cancellation as an
                    // InterruptedIOException, so callers get an IOException like any other failed
                    // call.
                    Thread.currentThread().interrupt()
                    // Canceled.
                    throw InterruptedIOException()
                }

                tryCount += 1
                Vklogger.i("第" + tryCount + "次重试")
                original_url = switchServer(original_url)
                // The retry reuses the rebuilt request's method, headers and body, so the common
                // parameters are not added a second time.
                val reRequest: Request = re.newBuilder().url(original_url).build()
                // Closes the earlier response so its connection is released before proceed is
                // called again on the same chain.
                response?.close()
                try {
                    response = chain.proceed(reRequest)
                } catch (e: Exception) {
                    response = null
                    failure = e as? IOException ?: IOException(e)
                    Vklogger.i("第" + (tryCount + 1) + "次重试过程中exception")
                }
            }
        }
        Vklogger.i("response "+response+"   ")
        // Covers a 401 returned by the standby host; a 401 on the first attempt was already
        // handled inside the loop.
        if(tryCount>=1 && response!=null && response.code()==401){
            Vklogger.i("token失效了（在备用域名重试中）：${response.code()}")
            RouterUtil.navigation("/user/tokenReset?type=1", ApplicationHelper.getmAppContext())
            Vklogger.i("跳转重新登陆：（在备用域名重试中）")
        }

        // A request that got no response fails with its own error, which the caller's observer sees.
        return response ?: throw failure!!
    }

    /**
     * Turns the parameters into one string for the analytics event. For GET it is everything after
     * the first '?', which rebuildGetRequest always adds when commonParams is non-empty. A form
     * POST gives the map's toString of encoded names and values, e.g. {a=1, uid=...}. Any other
     * POST gives the raw body text, and other methods give an empty map, '{}'.
     */
    @Throws(IOException::class)
    private fun getParams(re: Request): String {
        var map = HashMap<String, String>()
        if ("GET".equals(re.method(), true)) {
            var url_param = re.url().url().toString()
            return url_param.split("?")!![1]
        } else if ("POST".equals(re.method(), true)) {
            if (re!!.body() is FormBody) {
                var re2 = re!!.body() as FormBody
                for (b in 0 until re2!!.size()) {
                    map[re2.encodedName(b)] = re2.encodedValue(b)
                }

            } else {
                val challenge = Buffer()
                re?.body()?.writeTo(challenge)
                val json = challenge.readUtf8()
                return json
            }

        }
        return map.toString()
    }

    /**
     * Method names are compared case-sensitively; anything other than exactly POST or GET passes
     * through unchanged, without common parameters or headers.
     */
    @Throws(IOException::class)
    private fun rebuildRequest(request: Request): Request? {
        var request = request
        if ("POST" == request.method()) {
            request = rebuildPostRequest(request)
        } else if ("GET" == request.method()) {
            request = rebuildGetRequest(request)
        }
        return request

    }

    /**
     * Swaps the primary host prefix for the standby one by length alone, assuming url starts with
     * HttpUrlUtil.getRealmName(); e.g. a 20-character realm name and a 35-character url give the
     * standby name followed by the url's last 15 characters. A url no longer than the realm name
     * yields an empty string.
     */
    private fun switchServer(url: String): String {
        val realmName_standby = HttpUrlUtil.getRealmName_standby()
        val realmName = HttpUrlUtil.getRealmName()
        return if (url.length>realmName.length){
            StringBuilder().append(realmName_standby).append(url.substring(realmName.length)).toString()
        }else{
            StringBuilder().toString()
        }
    }


    private fun rebuildPostRequest(original: Request): Request {
        var bodyBuilder: RequestBody?
        val oldBody = original.body()
        // The original fields are copied first and the common parameters appended after, so a key
        // present in both is sent twice in the form.
        if (oldBody is FormBody) {//普通的表单，非文件上传
            val builder = FormBody.Builder()
            val orginbody = original.body() as FormBody?
            val originParamsLength = orginbody?.size() ?: 0
            (0 until originParamsLength).forEach { builder.add(orginbody?.name(it), orginbody?.value(it)) }
            if (commonParams != null && commonParams.size > 0) {
                for (key in commonParams.keys) {
                    builder.add(key, commonParams[key])
                }
            }
            bodyBuilder = builder.build()
        } else if (oldBody is MultipartBody) {//文件上传
            bodyBuilder = null
        } else {//params参数
            try {
                val jo: JSONObject?
                if (oldBody != null && oldBody.contentLength() == 0L) {
                    jo = JSONObject()
                } else {
                    jo = JSONObject(getParamContent(oldBody))
                }
                if (commonParams != null && commonParams.size > 0) {
                    for (key in commonParams.keys) {
                        // put replaces an existing key, so a caller's own value for a common key
                        // such as uid is overwritten by the shared one.
                        jo.put(key, commonParams[key])
                    }
                }
                // The rewritten JSON keeps the original body's content type.
                bodyBuilder = RequestBody.create(oldBody?.contentType() ?: null, jo.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                // A body that is not a JSON object is sent unchanged, without the common
                // parameters.
                bodyBuilder = oldBody
            }
        }

        // header replaces any value the caller set for these three names, while addHeader appends
        // the stored Authorization, which is an empty string when none is saved.
        return original.newBuilder()
                .header("User-Agent", "CYVONEX-android-StudyCenter")
                .header("Content-Type", "application/json;charset=UTF-8")
                .header("Accept-Language", "zh-Hans-CN;q=1")
                .addHeader("Authorization", SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "Authorization", ""))
                .method(original.method(), bodyBuilder)
                .build()
    }


    @Throws(IOException::class)
    private fun getParamContent(oldBody: RequestBody?): String {
        val challenge = Buffer()
        oldBody?.writeTo(challenge)
        val json = challenge.readUtf8()
        return json
    }

    /**
     * Appends each common parameter as &key=value to the url text, adding '?' first only when the
     * url has none; e.g. .../list becomes .../list?&uid=…&tn=…, and .../list?page=1 becomes
     * .../list?page=1&uid=…
     */
    private fun rebuildGetRequest(request: Request): Request {
        val original_url = request.url().toString()
        val inter_url = original_url.lastIndexOf("?")

        val url = StringBuilder(original_url)
        if (commonParams != null && commonParams.size > 0) {
            if (inter_url == -1) {
                url.append("?")
            }

            for (key in commonParams.keys) {
                url.append("&")
                        .append(key)
                        .append("=")
                        .append(commonParams[key])
            }
        }
        // All four headers are added with addHeader, so a header the caller already set under the
        // same name stays alongside the new one.
        val finalRequest = request.newBuilder()
                .url(url.toString())
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("User-Agent", "CYVONEX-android-StudyCenter")
                .addHeader("Accept-Language", "zh-Hans-CN;q=1")
                .addHeader("Authorization", SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "Authorization", ""))
                .build()
        return finalRequest
    }
}
