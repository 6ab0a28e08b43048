/*
 * Stand-in for Alipay's com.alipay.sdk.app.PayTask: a billing stand-in that takes no payment.
 * fetchOrderInfoFromH5PayUrl finds no order in a page address (so the page loads as it is), and
 * h5Pay answers "not paid, user cancelled": result code 6001, no return URL. Only a test's own
 * call to setPaidForTest makes one address an order that h5Pay answers as paid (9000) with the
 * test's return URL.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.j.a_2;

public class PayTask {

    private static String paidOrderUrl;
    private static String paidReturnUrl;

    /** For tests only: payUrl becomes a paid order that returns to returnUrl; nulls undo it. */
    public static void setPaidForTest(String payUrl, String returnUrl) {
        paidOrderUrl = payUrl;
        paidReturnUrl = returnUrl;
    }

    public PayTask(Activity activity) {
    }

    /** The order info held in url, or null when url is not a pay page. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        return url != null && url.equals(paidOrderUrl) ? url : null;
    }

    public a_2 h5Pay(String orderInfo, boolean showLoading) {
        if (orderInfo != null && orderInfo.equals(paidOrderUrl)) {
            return new a_2("9000", paidReturnUrl);
        }
        return new a_2("6001", null);
    }
}
