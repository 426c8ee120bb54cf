/*
 * Builds a request token of three dot-joined parts, whose middle part is URL-safe Base64 of JSON
 * holding the request id, the client and the supported cloud factories, and reads tokens back into
 * model objects with the shared Gson instance. The access-token parser decodes the middle part of
 * a dot-separated token before mapping it, while the OSS parser maps its argument directly as
 * JSON. Both parsers log a syntax error and return null rather than throw.
 */
package cyvonex.app.uploadsdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qiniu.android.utils.UrlSafeBase64;
import com.cyvonex.app.debug.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cyvonex.app.uploadsdk.enums.SupportFactory;
import cyvonex.app.uploadsdk.model.AccessTokenModel;
import cyvonex.app.uploadsdk.model.OssTokenModel;

public class TokenUtils {

    private static final String TAG = "TokenUtils";
    /**
     * The parser splits on a hard-coded escaped dot, so changing this separator alone would stop
     * built tokens from parsing.
     */
    private static String STRING_POINT = ".";

    /**
     * 生成token
     */
    public static String getReqToken(String requestId, String client) {
        JSONObject jsonObject_header = new JSONObject();
        try {
            jsonObject_header.put("requestId", requestId);
            jsonObject_header.put("client", client);
            // Factories are listed in a fixed order: OSS first, then KODO.
            JSONArray clouds = new JSONArray();
            clouds.put(SupportFactory.OSS.getFactory());
            clouds.put(SupportFactory.KODO.getFactory());
            jsonObject_header.put("clouds", clouds);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed put yields a null token, so callers must handle null.
            return null;
        }

        // The result has the form header.payload.secret, the payload being the encoded JSON.
        return getHeader()
                + STRING_POINT + UrlSafeBase64.encodeToString(jsonObject_header.toString())
                + STRING_POINT + getSecret();
    }

    public static AccessTokenModel parseAccessToken(String accessToken) {
        // The dot is escaped because split takes a regex. Only the second part, the payload, is
        // decoded, so a token with fewer than two parts gives null.
        String[] strings = accessToken.split("\\.");
        if (strings.length < 2) return null;
        // Any parts after the second are ignored.
        byte[] data = UrlSafeBase64.decode(strings[1]);
        String substring = new String(data);
        Gson gson = GsonUtils.getGson();
        AccessTokenModel accessTokenModel = null;
        try {
            accessTokenModel = gson.fromJson(substring, AccessTokenModel.class);
        } catch (JsonSyntaxException e) {
            DebugLog.d(TAG, "解析accessToken错误");
        }
        return accessTokenModel;
    }

    public static OssTokenModel parseOssTokenByToken(String accessToken) {
        Gson gson = GsonUtils.getGson();
        OssTokenModel ossTokenModel = null;
        try {
            // The argument is parsed as plain JSON text, not split or Base64-decoded.
            ossTokenModel = gson.fromJson(accessToken, OssTokenModel.class);
        } catch (JsonSyntaxException e) {
            DebugLog.d(TAG, "解析ossToken错误");
        }
        return ossTokenModel;
    }

    private static String getHeader() {
        return "";
    }

    private static String getSecret() {
        return "";
    }
}
