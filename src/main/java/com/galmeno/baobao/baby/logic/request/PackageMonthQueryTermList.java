/*
 * Issues a parameterless GET to ApiUrls.monthQueryTermListUrl and Gson-parses the reply into an
 * array of Schedule.MonthQueryType.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageMonthQueryTermList {

	
	
	public static class MonthQueryTermListResponse extends LogicBaseResp implements Serializable{
		private static final long serialVersionUID = -6478849818330230852L;
		/**
		 * Filled from the JSON key list. getList returns this same array, not a copy, so changes
		 * made by callers show in this response.
		 */
		private Schedule.MonthQueryType[] list;
		public Schedule.MonthQueryType[] getList() {
			return list;
		}
		
	}
	
	public static class MonthQueryTermListRequest extends LogicBaseReq implements Serializable{
		private static final long serialVersionUID = 3018841429236227682L;

		public MonthQueryTermListRequest(){
			setData(ApiUrls.monthQueryTermListUrl, HTTP_GET, CONTENT_TYPE_GSON, 32);
		}
		
		@Override
		public Object dePackage(String result) {
			return new Gson().fromJson(result, MonthQueryTermListResponse.class);
		}
	}
}
