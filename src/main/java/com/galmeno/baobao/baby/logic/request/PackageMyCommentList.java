/*
 * Fetches ApiUrls.commentsUrl with a GET and parses the paged reply into page fields, a more value
 * and CommentSchedule entries. Each entry pairs a comment with its schedule and author.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageMyCommentList {

	
	
	public static class MyCommentListResponse extends LogicBaseResp implements Serializable{
		private static final long serialVersionUID = 4490044170205208527L;
		private String pageId;
		private String pageSize;
		private String more;
		private CommentSchedule[] list;
		public String getPageId() {
			return pageId;
		}
		public String getPageSize() {
			return pageSize;
		}
		public String getMore() {
			return more;
		}
		public CommentSchedule[] getList() {
			return list;
		}
	}
	
	/**
	 * Each public field is filled from the JSON key of the same name. All values, including
	 * user_comment_time, stay strings.
	 */
	public static class CommentSchedule{
		public String comment_id;
		public String schedule_id;
		public String schedule_title;
		public String user_comment_content;
		public String user_comment_time;
		public String avatar_url;
		public String nickname;
	}
	
	public static class MyCommentListRequest extends LogicBaseReq implements Serializable{
		private static final long serialVersionUID = -5114562516439398617L;

		public MyCommentListRequest(){
			setData(ApiUrls.commentsUrl, HTTP_GET, CONTENT_TYPE_GSON, 63);
		}
		
		@Override
		public String getUrl() {
			return super.getUrl();
		}
		
		@Override
		public Object dePackage(String result) {
			return new Gson().fromJson(result, MyCommentListResponse.class);
		}
	}
}
