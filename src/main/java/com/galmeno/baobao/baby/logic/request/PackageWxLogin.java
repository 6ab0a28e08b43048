/*
 * Carries the fields of a WeChat sign-in to the unionSignIn endpoint, one setter per field.
 * dePackage decodes the reply with Gson into PackageLogin.LoginResponse, a reply type taken from
 * PackageLogin rather than declared here.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 微信登录/注册，回复与手机登录相同
 */
public class PackageWxLogin {

    public static class WxLoginRequest extends LogicBaseReq implements Serializable {

        private String openid;
        private String unionid;
        private String sigin_type;
        private String device_id;
        private String phone_num;
        private String headimgurl;
        private String nickname;
        private String sex;

        public WxLoginRequest() {
            // Unlike the GET requests beside it, this one uses HTTP_POST and does not override
            // getUrl, so none of its fields are added to the URL.
            setData(ApiUrls.unionSignInUrl, HTTP_POST, LogicBaseReq.CONTENT_TYPE_GSON, 60);
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }

        public void setSigin_type(String sigin_type) {
            this.sigin_type = sigin_type;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public void setPhone_num(String phone_num) {
            this.phone_num = phone_num;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, PackageLogin.LoginResponse.class);
        }
    }
}
