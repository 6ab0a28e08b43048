/*
 * Parameterless GET to ApiUrls.topPublicCourseScheduleUrl using command id 39. The reply is parsed
 * into a CommonScheduleListResponse with a title, a Schedule.CommonInfo array, a Schedule.NoCourse
 * object and a Summary.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.common.Summary;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageCommonScheduleList {
	public static class CommonScheduleListRequest extends LogicBaseReq
			implements Serializable {

		private static final long serialVersionUID = -4340252089827569314L;
		
		public CommonScheduleListRequest() {
			setData(ApiUrls.topPublicCourseScheduleUrl, HTTP_GET,
					LogicBaseReq.CONTENT_TYPE_GSON, 39);
		}
		

		@Override
		public Object dePackage(String resStr) {
			Gson json = new Gson();
			return json.fromJson(resStr, CommonScheduleListResponse.class);
		}

	}

	public static class CommonScheduleListResponse extends LogicBaseResp implements Serializable {

		private static final long serialVersionUID = 5959567543934404544L;
		
		private String title;
		/**
		 * Each of these four fields is filled from the reply key of the same name and stays null
		 * when that key is absent, so readers should null-check each one.
		 */
		private Schedule.CommonInfo[] list;
		/**
		 * Parsed from the reply's no_course key into a nested Schedule type.
		 */
		private Schedule.NoCourse no_course;
		private Summary summary;
		
		public Summary getSummary() {
			return summary;
		}

		public Schedule.CommonInfo[] getList() {
			return list;
		}

		public String getTitle() {
			return title;
		}
		public Schedule.NoCourse getNo_course() {
			return no_course;
		}
	}
}
