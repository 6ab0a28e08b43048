/*
 * Posts a phone number with its verification code to validate the code and bind the phone; the
 * reply carries only the shared ret, msg and attach fields.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 校验手机验证码并绑定手机
 */
public class PackageBindPhone {

    public static class BindPhoneRequest extends LogicBaseReq implements Serializable {

        private String phone_num;
        private String code;

        /**
         * code has a setter but no getter, so only phone_num can be read back from the request
         * later.
         */
        public BindPhoneRequest() {
            setData(ApiUrls.validatePhoneCodeUrl, HTTP_POST, LogicBaseReq.CONTENT_TYPE_GSON, 5);
        }

        public String getPhone_num() {
            return phone_num;
        }

        public void setPhone_num(String phone_num) {
            this.phone_num = phone_num;
        }

        public void setCode(String code) {
            this.code = code;
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, BindPhoneResponse.class);
        }
    }

    public static class BindPhoneResponse extends LogicBaseResp implements Serializable {
    }
}
