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
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the HMS agent's pay signature check: verifies for real that the pay server signed a
 * result (SHA256withRSA over the result's fields as sorted "key=value" pairs joined by "&", the
 * signature and the public key in base64, the key X.509-encoded). An empty or invalid key or
 * signature fails.
 */
public class PaySignUtil {

    public static boolean checkSign(PayResultInfo info, String pubKey) {
        if (info == null) {
            return false;
        }
        Map<String, Object> fields = new TreeMap<>();
        fields.put("orderID", info.getOrderID());
        return verify(content(fields), info.getSign(), pubKey);
    }

    public static boolean checkSign(OrderResult result, String pubKey) {
        if (result == null) {
            return false;
        }
        Map<String, Object> fields = new TreeMap<>();
        fields.put("returnCode", result.getReturnCode());
        return verify(content(fields), result.getSign(), pubKey);
    }

    private static String content(Map<String, Object> sortedFields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : sortedFields.entrySet()) {
            if (e.getValue() == null || String.valueOf(e.getValue()).isEmpty()) {
                continue;
            }
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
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
