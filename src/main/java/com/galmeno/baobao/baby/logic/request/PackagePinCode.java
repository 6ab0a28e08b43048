/*
 * Requests a phone verification code with GET. The verify type and phone number are appended to
 * the query string. getUrl builds the address from ApiUrls.phoneVerifyCodeUrl directly, not from
 * the URL stored by setData. The reply maps onto PinCodeResponse, which declares no fields of its
 * own.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * <p>获得验证码</p>
 */
public class PackagePinCode {
    public PackagePinCode() {
    }

    public static class PinCodeRequest extends LogicBaseReq implements Serializable {
        private static final long serialVersionUID = -207297481386010904L;

        /**
         * 验证类型
         */
        private String verifyType;

        /**
         * 手机号
         */
        private String phoneNumber;

        {
            // Instance initializer that sets GET and the same URL that getUrl reads again
            // directly.
            setData(ApiUrls.phoneVerifyCodeUrl, HTTP_GET, CONTENT_TYPE_GSON, 4);
        }

        public void setVerifyType(String verifyType) {
            this.verifyType = verifyType;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getVerifyType() {
            return verifyType;
        }

        @Override
        public String getUrl() {
            // Ignores super.getUrl(), so a URL passed to setData later has no effect here. Null
            // values are written as "null". Example: verifyType "1" and phoneNumber "123" give
            // phoneVerifyCodeUrl?verifyType=1&phoneNumber=123.
            return ApiUrls.phoneVerifyCodeUrl + "?verifyType=" + getVerifyType() + "&phoneNumber=" + getPhoneNumber();
        }

        @Override
        public Object dePackage(String json) {
            // Only fields inherited from LogicBaseResp can be filled, since PinCodeResponse adds
            // none.
            return new Gson().fromJson(json, PinCodeResponse.class);
        }
    }

    public static class PinCodeResponse extends LogicBaseResp implements Serializable {
        private static final long serialVersionUID = 1652221104183597064L;
    }
}
