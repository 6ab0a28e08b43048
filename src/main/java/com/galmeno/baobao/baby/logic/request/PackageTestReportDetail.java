/*
 * Requests one past evaluation report with a GET and parses it into a TestReport.Detail, which
 * getInfo returns.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.TestReport;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 历史测评报告详情，不带 evalIndexId 时为最新一份
 */
public class PackageTestReportDetail {

    public static class TestReportDetailRequest extends LogicBaseReq implements Serializable {

        private String evalIndexId;

        public TestReportDetailRequest() {
            setData(ApiUrls.previousEvalDetailUrl, HTTP_GET, LogicBaseReq.CONTENT_TYPE_GSON, 15);
        }

        public String getEvalIndexId() {
            return evalIndexId;
        }

        public void setEvalIndexId(String evalIndexId) {
            this.evalIndexId = evalIndexId;
        }

        @Override
        public String getUrl() {
            // Only a non-empty id is appended: with evalIndexId "12" the URL becomes the base plus
            // ?evalIndexId=12, while a null or empty id sends the bare base URL.
            return super.getUrl() + (CommonUtils.isEmpty(evalIndexId) ? "" : "?evalIndexId=" + evalIndexId);
        }

        @Override
        public Object dePackage(String content) {
            // Gson returns null for null or empty content and throws JsonSyntaxException for
            // malformed JSON.
            return new Gson().fromJson(content, TestReportDetailResponse.class);
        }
    }

    public static class TestReportDetailResponse extends LogicBaseResp implements Serializable {

        private TestReport.Detail info;

        public TestReport.Detail getInfo() {
            return info;
        }
    }
}
