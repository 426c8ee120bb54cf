package com.huawei.android.hms.agent.pay;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Stand-in for the HMS agent's pay signature check: verifies for real that the pay server signed a
 * result (SHA256withRSA over its signed field as "key=value", the signature and the public key in
 * base64, the key X.509-encoded). An empty or invalid key or signature fails.
 */
public class PaySignUtil {

    public static boolean checkSign(PayResultInfo info, String pubKey) {
        return info != null && verify(content("orderID", info.getOrderID()), info.getSign(), pubKey);
    }

    public static boolean checkSign(OrderResult result, String pubKey) {
        return result != null && verify(content("returnCode", result.getReturnCode()), result.getSign(), pubKey);
    }

    /** The signed text of one field: "key=value", empty when the value is. */
    private static String content(String key, Object value) {
        return value == null || String.valueOf(value).isEmpty() ? "" : key + "=" + value;
    }

    private static boolean verify(String content, String sign, String pubKey) {
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(pubKey)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(pubKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
