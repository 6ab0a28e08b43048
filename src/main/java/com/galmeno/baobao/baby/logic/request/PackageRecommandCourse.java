/*
 * Fetches recommended courses with a GET that takes no parameters. The base URL is used unchanged,
 * and the reply maps onto an array of Schedule.Info plus an index_id string.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * <p>推荐课程接口</p>
 */
public class PackageRecommandCourse {
    public PackageRecommandCourse() {
    }

    public static class RecommandCourseRequest extends LogicBaseReq implements Serializable {
        private static final long serialVersionUID = 7746308292292042713L;

        {
            // Instance initializer. getUrl is not overridden, so the request goes to
            // recommendCourseListUrl as set here.
            setData(ApiUrls.recommendCourseListUrl, HTTP_GET, CONTENT_TYPE_GSON, 28);
        }

        @Override
        public Object dePackage(String json) {
            // Gson fills RecommandCourseResponse by field name. The caller casts the Object
            // result.
            return new Gson().fromJson(json, RecommandCourseResponse.class);
        }
    }

    public static class RecommandCourseResponse extends LogicBaseResp implements Serializable {
        private static final long serialVersionUID = -8037095032756230030L;

        private Schedule.Info[] list;

        private String index_id;

        public String getIndex_id() {
            return index_id;
        }

        public Schedule.Info[] getList() {
            return list;
        }
    }
}
