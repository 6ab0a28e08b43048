/*
 * Fetches ApiUrls.orderListUrl with a GET and parses the paged reply into page fields, a more
 * value and an array of BoughtSchedule entries.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageMyBoughtCourseList {

	
	
	public static class MyBoughtCourseListResponse extends LogicBaseResp implements Serializable{
		private static final long serialVersionUID = 4490044170205208527L;
		private String pageId;
		private String pageSize;
		private String more;
		private BoughtSchedule[] list;
		public String getPageId() {
			return pageId;
		}
		public String getPageSize() {
			return pageSize;
		}
		public String getMore() {
			return more;
		}
		public BoughtSchedule[] getList() {
			return list;
		}
	}
	
	/**
	 * Gson target for one list entry. The field subscibe_count must keep that exact spelling,
	 * because Gson matches it to the reply key by name.
	 */
	public static class BoughtSchedule{
		public String schedule_id;
		public String schedule_title;
		public String cover_url;
		public String schedule_desc;
		public String subscibe_count;
		public String praise_count;
		public String comment_count;
	}
	
	public static class MyBoughtCourseListRequest extends LogicBaseReq implements Serializable{
		private static final long serialVersionUID = -5114562516439398617L;

		public MyBoughtCourseListRequest(){
			setData(ApiUrls.orderListUrl, HTTP_GET, CONTENT_TYPE_GSON, 62);
		}
		
		@Override
		public String getUrl() {
			return super.getUrl();
		}
		
		@Override
		public Object dePackage(String result) {
			return new Gson().fromJson(result, MyBoughtCourseListResponse.class);
		}
	}
}
