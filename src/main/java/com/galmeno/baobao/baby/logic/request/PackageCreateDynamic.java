/*
 * Posts a new baby activity entry: its description, the action it refers to, and a content URL
 * plus a thumbnail URL, all as strings. The reply may carry a Schedule.Share object beside the
 * shared ret, msg and attach fields, and getShare returns null when the JSON has no share key.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 发布宝贝动态
 */
public class PackageCreateDynamic {

    public static class CreateDynamicRequest extends LogicBaseReq implements Serializable {

        private String desc;
        private String action_type;
        private String action_id;
        private String content_type;
        private String content_url;
        private String thumb_url;

        public CreateDynamicRequest() {
            setData(ApiUrls.createUserHistoryUrl, HTTP_POST, LogicBaseReq.CONTENT_TYPE_GSON, 18);
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setAction_type(String action_type) {
            this.action_type = action_type;
        }

        public void setAction_id(String action_id) {
            this.action_id = action_id;
        }

        public void setContent_type(String content_type) {
            this.content_type = content_type;
        }

        public void setContent_url(String content_url) {
            this.content_url = content_url;
        }

        public void setThumb_url(String thumb_url) {
            this.thumb_url = thumb_url;
        }

        @Override
        public Object dePackage(String content) {
            // Gson returns null for null or empty content and throws JsonSyntaxException for
            // malformed JSON.
            return new Gson().fromJson(content, CreateDynamicResponse.class);
        }
    }

    public static class CreateDynamicResponse extends LogicBaseResp implements Serializable {

        private Schedule.Share share;

        public Schedule.Share getShare() {
            return share;
        }
    }
}
