/*
 * Declares the GET request for the user info endpoint and its reply, which Gson fills with a
 * User.UserInfo under user and a User.BabyInfo under sub_user.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 获取家长信息和当前宝宝
 */
public class PackageUserInfo {

    public static class UserInfoRequest extends LogicBaseReq implements Serializable {

        public UserInfoRequest() {
            setData(ApiUrls.userInfoUrl, HTTP_GET, LogicBaseReq.CONTENT_TYPE_GSON, 8);
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, UserInfoResponse.class);
        }
    }

    public static class UserInfoResponse extends LogicBaseResp implements Serializable {

        private User.UserInfo user;
        /**
         * Gson matches JSON keys to field names, so this field must keep the name sub_user to be
         * filled.
         */
        private User.BabyInfo sub_user;

        public User.UserInfo getUser() {
            return user;
        }

        public User.BabyInfo getSub_user() {
            return sub_user;
        }
    }
}
