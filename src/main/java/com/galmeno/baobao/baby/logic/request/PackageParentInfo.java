/*
 * Posts the parent's profile (user id, nickname, gender, avatar URL and birthday, all strings) and
 * parses a reply with nothing beyond the shared ret, msg and attach. The User.UserInfo from
 * setInfo lives only on this object, so a handler that reads getInfo from the request gets null
 * unless the caller set it before sending.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 提交家长信息
 */
public class PackageParentInfo {

    public static class UpdateParentInfoRequest extends LogicBaseReq implements Serializable {

        private String user_id;
        private String nick_name;
        private String gender;
        private String avatar_url;
        /**
         * Sent exactly as the caller formats it; no date format is checked here.
         */
        private String birthday;

        /**
         * The submitted values, kept on the client for the response handler; transient keeps them
         * out of the body.
         */
        private transient User.UserInfo info;

        public UpdateParentInfoRequest() {
            setData(ApiUrls.submitUserInfoUrl, HTTP_POST, LogicBaseReq.CONTENT_TYPE_GSON, 7);
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public User.UserInfo getInfo() {
            return info;
        }

        public void setInfo(User.UserInfo info) {
            this.info = info;
        }

        @Override
        public Object dePackage(String content) {
            // Gson returns null for null or empty content and throws JsonSyntaxException for
            // malformed JSON.
            return new Gson().fromJson(content, UpdateParentInfoResponse.class);
        }
    }

    public static class UpdateParentInfoResponse extends LogicBaseResp implements Serializable {
    }
}
