/*
 * Fetches the home page's free trial and paid course sections with a parameterless GET. Each
 * section parses into a TitleSchedule, and either getter returns null when its key is missing from
 * the reply.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.TitleSchedule;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 首页精品课和免费体验课
 */
public class PackageTopList {

    public static class TopListRequest extends LogicBaseReq implements Serializable {

        public TopListRequest() {
            setData(ApiUrls.newTopListUrl, HTTP_GET, LogicBaseReq.CONTENT_TYPE_GSON, 72);
        }

        @Override
        public Object dePackage(String content) {
            // Gson returns null for null or empty content and throws JsonSyntaxException for
            // malformed JSON.
            return new Gson().fromJson(content, TopListResponse.class);
        }
    }

    public static class TopListResponse extends LogicBaseResp implements Serializable {

        private TitleSchedule free_trial;
        private TitleSchedule charge_schedule;

        public TitleSchedule getFree_trial() {
            return free_trial;
        }

        public TitleSchedule getCharge_schedule() {
            return charge_schedule;
        }
    }
}
