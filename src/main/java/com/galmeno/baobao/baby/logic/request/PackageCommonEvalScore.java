/*
 * GETs scores from ApiUrls.evalScoreUrl with command id 23 and parses the reply into a
 * CommonEvalScoreResponse. Its getEvalScore repacks the parsed fields into a new Eval.CommonEval.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Eval;
import com.galmeno.baobao.baby.logic.common.TestReport;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageCommonEvalScore {
	public static class CommonEvalScoreRequest extends LogicBaseReq implements Serializable {

		private static final long serialVersionUID = 1200155041824705898L;

		public CommonEvalScoreRequest() {
			// There are no request fields, so the URL needs no override and the serialized body is
			// an empty JSON object.
			setData(ApiUrls.evalScoreUrl, HTTP_GET, LogicBaseReq.CONTENT_TYPE_GSON, 23);

		}

		@Override
		public Object dePackage(String resStr) {
			Gson json = new Gson();
			return json.fromJson(resStr, CommonEvalScoreResponse.class);
		}
	}

	public static class CommonEvalScoreResponse extends LogicBaseResp implements Serializable {

		private static final long serialVersionUID = -1151420377827484774L;
		
		/**
		 * Kept as the raw string from the reply's is_expired key and copied unchanged into the
		 * Eval object.
		 */
		private String is_expired;
		private TestReport.Score[] list;
		private String comments;
		
		/**
		 * Builds a new Eval.CommonEval on each call, copying references: both objects share the
		 * same Score array, so a change to its elements is seen by both.
		 */
		public Eval.CommonEval getEvalScore() {
			Eval.CommonEval eval = new Eval.CommonEval();
			eval.comments = this.comments;
			eval.is_expired = this.is_expired;
			eval.list = this.list;
			return eval;
		}
	}
}
