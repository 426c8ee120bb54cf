/*
 * Bundles a code, a product id and a type in public fields. CODE_PAY_START names the code value 0,
 * but the class itself never checks code against it.
 */
package com.cyvonex.studypad.module_hyper.data;

public class PayParams {
    public int code;
    public static final int CODE_PAY_START = 0;
    public String productId;
    public String type;

    public PayParams(int code, String productId, String type) {
        this.code = code;
        this.productId = productId;
        this.type = type;
    }
}
