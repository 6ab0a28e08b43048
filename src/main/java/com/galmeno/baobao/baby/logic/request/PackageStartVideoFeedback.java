/*
 * Reports, by POST to playVideoRecordUrl, that a course video has started playing. The report
 * carries the schedule id, type and play record id. The request has setters but no getters.
 * StartVideoFeedbackResponse declares no fields, so only what LogicBaseResp holds is parsed from
 * the reply.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * <p>开始播放视频</p>
 */
public class PackageStartVideoFeedback {
    public PackageStartVideoFeedback() {
    }

    public static class StartVideoFeedbackRequest extends LogicBaseReq implements Serializable {
        private static final long serialVersionUID = -6278639080911853919L;

        /**
         * 课程id
         */
        private String schedule_id;

        /**
         * 课程类型
         */
        private String schedule_type;

        /**
         * 播放记录id
         */

        private String schedule_unique_id;

        /**
         * The request sends the same three ids that the group-finished report in
         * PackageOneGroupVideoOverFeedback sends.
         */
        public void setSchedule_id(String schedule_id) {
            this.schedule_id = schedule_id;
        }

        public void setSchedule_type(String schedule_type) {
            this.schedule_type = schedule_type;
        }

        public void setSchedule_unique_id(String schedule_unique_id) {
            this.schedule_unique_id = schedule_unique_id;
        }

        {
            // Instance initializer, so every request targets playVideoRecordUrl with POST before
            // the ids are set.
            setData(ApiUrls.playVideoRecordUrl, HTTP_POST, CONTENT_TYPE_GSON, 45);
        }

        @Override
        public Object dePackage(String json) {
            // Gson can fill only inherited fields here. The caller casts the Object result.
            return new Gson().fromJson(json, StartVideoFeedbackResponse.class);
        }
    }

    public static class StartVideoFeedbackResponse extends LogicBaseResp implements Serializable {
        private static final long serialVersionUID = -4313889579130027564L;
    }
}
