/*
 * Starts a payment from a web page by packing the product id and payment type, after a leading 0,
 * into a PayParams event and posting it on the default EventBus.
 */
package com.cyvonex.studypad.module_hyper.function;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.studypad.module_hyper.data.PayParams;

import org.greenrobot.eventbus.EventBus;

@Module(name = "pay", forWebView = true, forWeex = false)
public class PayAbout extends HyperModule {

    @JSMethod
    public void startPay(@Param("type") String type, @Param("productId") String productId) {
        // The constructor takes productId before type, the reverse of the JS parameter order.
        PayParams payParams = new PayParams(0, productId, type);
        EventBus.getDefault().post(payParams);
    }

}
