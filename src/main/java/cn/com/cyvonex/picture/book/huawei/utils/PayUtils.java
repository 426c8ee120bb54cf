/*
 * Copies each field of the backend's pre-pay order unchanged into an HMS PayReq; only the merchant
 * id is filled from elsewhere.
 */
package cn.com.cyvonex.picture.book.huawei.utils;

import cn.com.cyvonex.picture.book.huawei.base.DLApplication;
import cn.com.cyvonex.picture.book.huawei.bean.PrePayBean;

import com.huawei.hms.support.api.entity.pay.PayReq;

public class PayUtils {

    /** The HMS pay request for a pre-pay order; the merchant id is the app's own. */
    public static PayReq createPayReq(PrePayBean bean) {
        PayReq req = new PayReq();
        req.requestId = bean.requestId;
        req.amount = bean.amount;
        req.country = bean.country;
        req.currency = bean.currency;
        req.applicationID = bean.applicationID;
        req.merchantName = bean.merchantName;
        req.productName = bean.productName;
        req.productDesc = bean.productDesc;
        req.sign = bean.sign;
        req.urlVer = bean.urlVer;
        req.sdkChannel = bean.sdkChannel;
        // The merchant id comes from the app's resources through the static
        // DLApplication.mApplication, not from the order, so that field must already be set.
        req.merchantId = DLPayEnvValues.getCpId(DLApplication.mApplication);
        return req;
    }
}
