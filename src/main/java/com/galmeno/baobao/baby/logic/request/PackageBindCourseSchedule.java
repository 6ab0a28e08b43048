/*
 * Schedule binding pair: the request POSTs schedule_id, type and sub_user_id as a JSON body to
 * ApiUrls.bindCourseScheduleUrl with command id 34. dePackage returns a BindCourseScheduleResponse
 * carrying the user_schedule_id from the reply.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageBindCourseSchedule {
	public static class BindCourseScheduleRequest extends LogicBaseReq
			implements Serializable {

		private static final long serialVersionUID = 4415679519948443715L;

		/**
		 * Field names are the JSON keys Gson writes, so renaming any of these three changes the
		 * request body.
		 */
		private String schedule_id;
		
		private String type;
		
		private String sub_user_id;

		public String getSchedule_id() {
			return schedule_id;
		}

		public void setSchedule_id(String schedule_id) {
			this.schedule_id = schedule_id;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getSub_user_id() {
			return sub_user_id;
		}

		public void setSub_user_id(String sub_user_id) {
			this.sub_user_id = sub_user_id;
		}

		public BindCourseScheduleRequest() {
			// POST with JSON: getHttpEntity serializes the three fields, and Gson by default omits
			// any left null.
			setData(ApiUrls.bindCourseScheduleUrl, HTTP_POST, LogicBaseReq.CONTENT_TYPE_GSON,
					34);
		}
		

		@Override
		public Object dePackage(String resStr) {
			Gson json = new Gson();
			return json.fromJson(resStr, BindCourseScheduleResponse.class);
		}

	}

	public static class BindCourseScheduleResponse extends LogicBaseResp
			implements Serializable {

		private static final long serialVersionUID = 3884465878418150874L;
		
		/**
		 * Filled by Gson from the reply's user_schedule_id key and null if that key is missing.
		 */
		private String user_schedule_id;

		public String getUser_schedule_id() {
			return user_schedule_id;
		}
		
	}
	
}
