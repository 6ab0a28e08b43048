/*
 * Posts a baby's profile to create or update it, and parses the id the server assigns. The request
 * carries the parent user_id, the baby's sub_user_id, nickname, gender, birthday, city, avatar URL
 * and two status strings. getSub_user_id lets a handler holding the request tell a create from an
 * update. The reply exposes sub_user_id through getNewBabyId and a sign_type through getSignType.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 新增或修改宝宝信息，sub_user_id 为空时新增
 */
public class PackageUpdateBabyInfo {

    public static class UpdateBabyInfoRequest extends LogicBaseReq implements Serializable {

        private String user_id;
        private String sub_user_id;
        private String nick_name;
        private String gender;
        private String birthday;
        private String city;
        private String avatar_url;
        private String sub_user_birthday_status;
        private String sub_user_status;

        /**
         * The submitted values, kept on the client for the response handler; transient keeps them
         * out of the body.
         */
        private transient User.BabyInfo info;

        public UpdateBabyInfoRequest() {
            setData(ApiUrls.submitSubUserInfoUrl, HTTP_POST, LogicBaseReq.CONTENT_TYPE_GSON, 6);
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getSub_user_id() {
            return sub_user_id;
        }

        public void setSub_user_id(String sub_user_id) {
            this.sub_user_id = sub_user_id;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setSub_user_birthday_status(String sub_user_birthday_status) {
            this.sub_user_birthday_status = sub_user_birthday_status;
        }

        public void setSub_user_status(String sub_user_status) {
            this.sub_user_status = sub_user_status;
        }

        public User.BabyInfo getInfo() {
            return info;
        }

        /**
         * Held only on this object, so a handler reading getInfo gets null unless the caller set
         * it before sending.
         */
        public void setInfo(User.BabyInfo info) {
            this.info = info;
        }

        @Override
        public Object dePackage(String content) {
            // Gson returns null for null or empty content and throws JsonSyntaxException for
            // malformed JSON.
            return new Gson().fromJson(content, UpdateBabyInfoResponse.class);
        }
    }

    public static class UpdateBabyInfoResponse extends LogicBaseResp implements Serializable {

        private String sub_user_id;
        private String sign_type;

        /**
         * Returns the JSON sub_user_id under another name; it is null when the reply omits that
         * key.
         */
        public String getNewBabyId() {
            return sub_user_id;
        }

        public String getSignType() {
            return sign_type;
        }
    }
}
