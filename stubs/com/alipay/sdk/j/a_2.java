/*
 * Stand-in for Alipay's H5 pay result (named com.alipay.sdk.j.a_2 by its caller, JsWebView): the
 * result code and the address to load after paying (a(); null when there is none).
 */
package com.alipay.sdk.j;

public class a_2 {

    private final String resultCode;
    private final String returnUrl;

    public a_2(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String a() {
        return returnUrl;
    }
}
