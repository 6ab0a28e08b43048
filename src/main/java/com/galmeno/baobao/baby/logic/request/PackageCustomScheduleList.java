/*
 * Loads the custom schedule list. The request is a GET with no parameters, and Gson parses its
 * reply into CustomScheduleListResponse. That response exposes evaluations, custom course entries,
 * a title, a no-course block and an evaluation background value through read-only getters.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Eval;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 定制课程列表
 *
 */
public class PackageCustomScheduleList {

    public static class CustomScheduleListRequest extends LogicBaseReq implements Serializable {

        private static final long serialVersionUID = 5881689095365038482L;

        /**
         * There is no getUrl override, so the request carries no query parameters.
         */
        public CustomScheduleListRequest() {
            setData(ApiUrls.topCustomizedRelevantInfoUrl, HTTP_GET,
                    CONTENT_TYPE_GSON, 38);
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, CustomScheduleListResponse.class);
        }
    }

    public static class CustomScheduleListResponse extends LogicBaseResp implements Serializable {

        private static final long serialVersionUID = 5967698692317731078L;
        /**
         * These fields have no setters. Gson fills them by matching these exact names to JSON
         * keys, so renaming one leaves it null without any error.
         */
        private Eval.NewEval[] evals;
        private Schedule.CustomInfo[] list;
        private String title;
        private Schedule.NoCourse no_course;
        private String eval_bg;


        public Eval.NewEval[] getEvals() {
            return evals;
        }

        public Schedule.CustomInfo[] getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public Schedule.NoCourse getNo_course() {
            return no_course;
        }

        public String getEval_bg() {
            return eval_bg;
        }

    }
}
