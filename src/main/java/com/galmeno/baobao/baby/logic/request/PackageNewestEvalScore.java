/*
 * Fetches the newest evaluation score, optionally for a given evalIndexId, and turns the
 * Gson-parsed reply into an Eval.NewestEvalScore. The response fields mirror the reply's JSON
 * keys. getEvalScore copies them onto a fresh result object, renaming eval_index_id to index_id,
 * converting score_desc and preparing each recommended schedule.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Eval;
import com.galmeno.baobao.baby.logic.common.Help;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.common.TestReport;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageNewestEvalScore {

	
	
	public static class NewestEvalScoreResponse extends LogicBaseResp implements Serializable{
		private static final long serialVersionUID = -9060799086624759879L;
		private String comments;
		private Eval.NewEval[] list;
		private String cover_url;
		private Help help;
		private String percent;
		private Schedule.Share share;
		private String eval_index_id;
		private TestReport.ScoreDesc score_desc;
		private TestReport.Score[] score_list;
		private TestReport.Score[] weak_list;
		private String about_title[];
		private Schedule.Info[] recommend_list;
		
		/**
		 * Copies arrays and nested objects by reference, so the result shares them with this
		 * response, and repeated calls return objects holding the same arrays.
		 */
		public Eval.NewestEvalScore getEvalScore() {
			Eval.NewestEvalScore eval=new Eval.NewestEvalScore();
			eval.comments=this.comments;
			eval.list=this.list;
			eval.cover_url=this.cover_url;
			eval.help=this.help;
			eval.percent=this.percent;
			eval.share=this.share;
			eval.index_id=this.eval_index_id;
			// Only a present score_desc is converted through Desc.createFromStoreDesc. Otherwise
			// the result's score_desc keeps its default.
			if(this.score_desc!=null){
				eval.score_desc=Eval.NewestEvalScore.Desc.createFromStoreDesc(score_desc);
			}
			eval.score_list=this.score_list;
			eval.weak_list=this.weak_list;
			eval.about_title=this.about_title;
			eval.recommend_list=this.recommend_list;
			// makeEvalDesc runs on the Schedule.Info objects shared with this response, so a
			// second getEvalScore call runs it again on the same items.
			if(eval.recommend_list!=null && eval.recommend_list.length>0){
				for(Schedule.Info info : recommend_list){
					info.makeEvalDesc();
				}
			}
			return eval;
		}
	}
	
	public static class NewestEvalScoreRequest extends LogicBaseReq implements Serializable{
		private static final long serialVersionUID = 3166887406487097046L;
		String evalIndexId;
		
		public String getEvalIndexId() {
			return evalIndexId;
		}

		public void setEvalIndexId(String evalIndexId) {
			this.evalIndexId = evalIndexId;
		}

		public NewestEvalScoreRequest(){
			setData(ApiUrls.newestEvalScoreUrl, HTTP_GET, CONTENT_TYPE_GSON, 41);
		}
		
		@Override
		public String getUrl() {
			// When CommonUtils.isEmpty reports evalIndexId as empty, only the base URL is sent.
			// evalIndexId 9 gives base + ?evalIndexId=9.
			return super.getUrl()+(CommonUtils.isEmpty(evalIndexId)?"":"?evalIndexId="+evalIndexId);
		}
		
		@Override
		public Object dePackage(String result) {
			return new Gson().fromJson(result, NewestEvalScoreResponse.class);
		}
	}
}
