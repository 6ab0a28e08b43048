/*
 * Fetches optional courses of a single type with GET. The type, pageId and pageSize are always
 * placed in the query string, and otherStart is added only when it is set. dePackage maps the
 * reply onto a response object that holds a list of Schedule.OptionInfo along with title, more and
 * other_start strings.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * <p>按类型获取可选课程列表</p>
 */
public class PackageOptionCourseListByType {

    public static class OptionCourseListByTypeRequest extends LogicBaseReq implements Serializable {

        private static final long serialVersionUID = 3672670174616755454L;

        private String pageId;

        private String pageSize;

        private String type;

        private String otherStart;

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOtherStart() {
            return otherStart;
        }

        public void setOtherStart(String otherStart) {
            this.otherStart = otherStart;
        }

        @Override
        public String getUrl() {
            // type, pageId and pageSize are always appended, and a null one becomes the text
            // "null". otherStart is appended only when CommonUtils.isEmpty reports it non-empty.
            // Example: type "2", pageId "1", pageSize "10" and otherStart "5" give
            // base?type=2&pageId=1&pageSize=10&otherStart=5.
            return super.getUrl() + "?type=" + getType() + "&pageId=" + getPageId() + "&pageSize=" + getPageSize()
                    + (CommonUtils.isEmpty(otherStart) ? "" : ("&otherStart=" + otherStart));
        }

        {
            // Set in an instance initializer with HTTP_GET, so getUrl carries the parameters. The
            // call order only needs setters to run before getUrl is read.
            setData(ApiUrls.optionCourseListByTypeUrl, HTTP_GET, CONTENT_TYPE_GSON, 40);
        }

        @Override
        public Object dePackage(String json) {
            // Returns a fresh OptionCourseListByTypeResponse typed as Object, so the caller must
            // cast it.
            return new Gson().fromJson(json, OptionCourseListByTypeResponse.class);
        }
    }


    public static class OptionCourseListByTypeResponse extends LogicBaseResp implements Serializable {

        private static final long serialVersionUID = 4839247797558459723L;

        private Schedule.OptionInfo[] list;

        private String title;

        private String more;

        /**
         * Keeps the snake_case JSON key as its field name, because Gson here maps keys to fields
         * by exact name.
         */
        private String other_start;

        public String getTitle() {
            return title;
        }

        public String getMore() {
            return more;
        }

        public Schedule.OptionInfo[] getList() {
            return list;
        }

        public String getOther_start() {
            return other_start;
        }
    }
}
