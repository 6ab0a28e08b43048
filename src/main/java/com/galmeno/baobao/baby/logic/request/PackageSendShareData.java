/*
 * Reports one share action to the server: the target it went to, its type, and the title,
 * description, image and link that were shared, plus a course id and a red packet id. All eight
 * fields are strings with setters only, and the reply holds just the shared ret, msg and attach.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 上报分享数据
 */
public class PackageSendShareData {

    public static class SendShareDataRequest extends LogicBaseReq implements Serializable {

        private String target;
        private String type;
        private String title;
        private String desc;
        private String img;
        private String link;
        private String courseId;
        private String userRedPacketId;

        public SendShareDataRequest() {
            setData(ApiUrls.shareDataUrl, HTTP_POST, LogicBaseReq.CONTENT_TYPE_GSON, 42);
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setUserRedPacketId(String userRedPacketId) {
            this.userRedPacketId = userRedPacketId;
        }

        @Override
        public Object dePackage(String content) {
            // Gson returns null for null or empty content and throws JsonSyntaxException for
            // malformed JSON.
            return new Gson().fromJson(content, SendShareDataResponse.class);
        }
    }

    public static class SendShareDataResponse extends LogicBaseResp implements Serializable {
    }
}
