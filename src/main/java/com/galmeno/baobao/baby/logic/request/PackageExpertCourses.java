/*
 * Fetches one expert's courses a page at a time. The request adds expert_id, pageId and pageSize
 * to the GET URL, and the reply is parsed into ExpertCoursesResponse. That response carries the
 * expert's name and description, a more value and an array of ExpertCourse. ExpertCourse is also
 * the element type of PackageExpertCourseList's response.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 专家课程列表
 *
 */
public class PackageExpertCourses {

    public static class ExpertCoursesRequest extends LogicBaseReq implements Serializable {

        private static final long serialVersionUID = -5114562516439398617L;

        private String expert_id;
        private String pageId;
        private String pageSize;

        public String getExpert_id() {
            return expert_id;
        }

        public void setExpert_id(String expert_id) {
            this.expert_id = expert_id;
        }

        public String getPageId() {
            return pageId;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public ExpertCoursesRequest() {
            setData(ApiUrls.expertCoursesUrl, HTTP_GET,
                    CONTENT_TYPE_GSON, 68);
        }

        @Override
        public String getUrl() {
            String url = super.getUrl();
            // Only the first separator is chosen by checking for '?'; the other two always use
            // '&'. All three values are appended whether or not they are set, so callers set them
            // first. expert_id 5, pageId 1 and pageSize 20 give
            // ...?expert_id=5&pageId=1&pageSize=20.
            url += (url.contains("?") ? "&" : "?") + "expert_id=" + expert_id
                    + "&pageId=" + pageId + "&pageSize=" + pageSize;
            return url;
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, ExpertCoursesResponse.class);
        }
    }

    public static class ExpertCoursesResponse extends LogicBaseResp implements Serializable {

        private static final long serialVersionUID = 4490044170205208527L;
        private String more;
        /**
         * This is read from the details key, unlike PackageExpertCourseList, whose reply uses the
         * list key.
         */
        private ExpertCourse[] details;
        private String desc;
        private String name;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getMore() {
            return more;
        }

        public ExpertCourse[] getDetails() {
            return details;
        }

    }

    /**
     * Gson sets these public fields by name from each array element, so every spelling, including
     * subscibe_count, must match the server's keys.
     */
    public static class ExpertCourse {
        public String schedule_id;
        public String cover_url;
        public String schedule_title;
        public String schedule_desc;
        public String real_cost;
        public String original_cost;
        public String subscibe_count;
        public String praise_count;
        public String comment_count;
        public String charge_type;
    }

}
