package cn.com.cyvonex.picture.book.huawei.utils;

import android.content.Context;

import cn.com.cyvonex.picture.book.huawei.R;

/**
 * The HMS pay merchant id and the pay public key, from the app's settings (hms_pay_* strings). They
 * ship empty, so no pay result passes the signature check until real values are set there.
 */
public class DLPayEnvValues {

    public static String getCpId(Context context) {
        return context.getString(R.string.hms_pay_cp_id);
    }

    public static String getPayPubKey(Context context) {
        return context.getString(R.string.hms_pay_pub_key);
    }
}
