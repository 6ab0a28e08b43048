/*
 * Signs in through the device-id endpoint. The caller sets the open id, phone number and union id,
 * and the request goes out as a POST. The reply is parsed into the login response type defined in
 * PackageLogin.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 登录
 *
 *
 */
public class PackageDeviceIDLogin {

    public static class DeviceIDLoginRequest extends LogicBaseReq implements Serializable {

        private static final long serialVersionUID = -7715514883906992117L;
        private String open_id;
        private String phone_num;
        private String unionId;

        /**
         * The setter names differ from the fields: setUnionid writes unionId and setOpenid writes
         * open_id. None of these three fields has a getter.
         */
        public void setUnionid(String unionId) {
            this.unionId = unionId;
        }

        public void setOpenid(String open_id) {
            this.open_id = open_id;
        }

        public void setPhone_num(String phone_num) {
            this.phone_num = phone_num;
        }

        public DeviceIDLoginRequest() {
            setData(ApiUrls.signByDeviceIdUrl, HTTP_POST,
                    CONTENT_TYPE_GSON, 82);
        }

        @Override
        public Object dePackage(String content) {

            return new Gson().fromJson(content, PackageLogin.LoginResponse.class);
        }
    }

}
