/*
 * Sends a report, by POST, that one group of course videos has finished playing, and reads back
 * the reply. Creating the request runs an instance initializer that sets the endpoint, method and
 * content type before any setter is called. The caller then fills the schedule, group and
 * press_over strings. dePackage turns the reply text into a OneGroupVideoOverFeedbackResponse with
 * Gson, and the caller reads it through getters only.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * <p>一组结束视频</p>
 */
public class PackageOneGroupVideoOverFeedback {
    public PackageOneGroupVideoOverFeedback() {
    }

    public static class OneGroupVideoOverFeedbackRequest extends LogicBaseReq implements Serializable {
        private static final long serialVersionUID = -7591692637162118491L;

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
         * 组id
         */
        private String group_id;

        /**
         * 是否是到了最后一个
         */
        private String press_over;

        public void setSchedule_id(String schedule_id) {
            this.schedule_id = schedule_id;
        }

        public void setSchedule_type(String schedule_type) {
            this.schedule_type = schedule_type;
        }

        public void setSchedule_unique_id(String schedule_unique_id) {
            this.schedule_unique_id = schedule_unique_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setPress_over(String press_over) {
            this.press_over = press_over;
        }

        public String getPress_over() {
            return press_over;
        }

        {
            // Runs as an instance initializer, before the constructor body, so every new request
            // already points at playVideoRecordDetailUrl with POST. Callers do not need to call
            // setData themselves.
            setData(ApiUrls.playVideoRecordDetailUrl, HTTP_POST, CONTENT_TYPE_GSON, 46);
        }

        @Override
        public Object dePackage(String json) {
            // Creates a new Gson for each call with no naming policy, so JSON keys must match
            // field names exactly, such as train_schedule_count. The result is typed Object, so
            // callers cast it to OneGroupVideoOverFeedbackResponse.
            return new Gson().fromJson(json, OneGroupVideoOverFeedbackResponse.class);
        }
    }

    public static class OneGroupVideoOverFeedbackResponse extends LogicBaseResp implements Serializable {
        private static final long serialVersionUID = -915659170366824420L;

        /**
         * A primitive int, so a reply that lacks this key leaves it at 0 rather than null.
         */
        private int userRedPacketId;

        /**
         * minMoney, maxMoney and money are kept as strings, so a caller that needs numbers must
         * parse them and handle text that does not parse.
         */
        private String minMoney;

        private String maxMoney;

        private String money;

        private String link;

        private String train_days;

        private String train_schedule_count;

        public int getUserRedPacketId() {
            return userRedPacketId;
        }

        public String getMinMoney() {
            return minMoney;
        }

        public String getMaxMoney() {
            return maxMoney;
        }

        public String getMoney() {
            return money;
        }

        public String getLink() {
            return link;
        }

        public String getTrain_days() {
            return train_days;
        }

        public String getTrain_schedule_count() {
            return train_schedule_count;
        }
    }
}
