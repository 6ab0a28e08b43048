/*
 * Posts one batch of answers for an evaluation index_id. The reply returns the next flag described
 * on its field and an index_id of its own, beside the shared ret, msg and attach.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Eval;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 提交测评答案
 */
public class PackageSubmitEvalAnswer {

    public static class SubmitEvalAnswerRequest extends LogicBaseReq implements Serializable {

        private String index_id;
        private Eval.Answer[] answers;

        public SubmitEvalAnswerRequest() {
            setData(ApiUrls.submitEvalAnswerListUrl, HTTP_POST, LogicBaseReq.CONTENT_TYPE_GSON, 27);
        }

        public void setIndex_id(String index_id) {
            this.index_id = index_id;
        }

        public void setAnswers(Eval.Answer[] answers) {
            this.answers = answers;
        }

        @Override
        public Object dePackage(String content) {
            // Gson returns null for null or empty content and throws JsonSyntaxException for
            // malformed JSON.
            return new Gson().fromJson(content, SubmitEvalAnswerResponse.class);
        }
    }

    public static class SubmitEvalAnswerResponse extends LogicBaseResp implements Serializable {

        /**
         * "1" 还有下一批题目 "0" 测评结束
         */
        private String next;
        private String index_id;

        public String getNext() {
            return next;
        }

        public String getIndex_id() {
            return index_id;
        }
    }
}
