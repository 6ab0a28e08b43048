/*
 * Places an order payment by POST to payUrl, with the order number and platform kept as request
 * fields. dePackage reads the reply into a PayResponse that holds the platform, the price and a
 * meta string, all as text.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * <p>支付下单</p>
 */
public class PackagePay {
    public PackagePay() {
    }

    public static class PayRequest extends LogicBaseReq implements Serializable {
        private static final long serialVersionUID = -5114562516439398617L;

        private String order_no;

        private String platform;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        {
            // Instance initializer, so every PayRequest targets payUrl with POST before any setter
            // runs.
            setData(ApiUrls.payUrl, HTTP_POST, CONTENT_TYPE_GSON, 75);
        }

        @Override
        public String getUrl() {
            // Returns the base URL unchanged. order_no and platform are not added to the query
            // string here.
            return super.getUrl();
        }

        @Override
        public Object dePackage(String json) {
            // Gson maps the reply onto PayResponse by field name. The caller casts the Object
            // result.
            return new Gson().fromJson(json, PayResponse.class);
        }
    }

    public static class PayResponse extends LogicBaseResp implements Serializable {
        private static final long serialVersionUID = 4490044170205208527L;

        private String platform;

        /**
         * Held as a string, so a caller must parse it before doing arithmetic.
         */
        private String pay_price;

        /**
         * Kept as raw text and not parsed further here.
         */
        private String meta;

        public String getPlatform() {
            return platform;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getMeta() {
            return meta;
        }
    }
}
