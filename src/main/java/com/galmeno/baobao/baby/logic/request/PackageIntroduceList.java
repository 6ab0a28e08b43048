/*
 * Fetches ApiUrls.introduceListUrl for one expert id. The reply is parsed into a name, an avatar
 * URL, a description and an array of detail strings.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageIntroduceList {

	
	
	public static class IntroduceListResponse extends LogicBaseResp implements Serializable{
		private static final long serialVersionUID = 4490044170205208527L;
		private String name;
		private String avatar_url;
		private String desc;
		/**
		 * Stays null when the reply has no details key, so callers must check it before iterating.
		 */
		private String[] details;
		public String getName() {
			return name;
		}
		public String getAvatar_url() {
			return avatar_url;
		}
		
		public String getDesc() {
			return desc;
		}
		public String[] getDetails() {
			return details;
		}
	}
	
	public static class IntroduceListRequest extends LogicBaseReq implements Serializable{
		private static final long serialVersionUID = -5114562516439398617L;
		/**
		 * getUrl below appends expertId to the base URL.
		 */
		private String expertId;
		public String getExpertId() {
			return expertId;
		}
		public void setExpertId(String expertId) {
			this.expertId = expertId;
		}

		public IntroduceListRequest(){
			setData(ApiUrls.introduceListUrl, HTTP_GET, CONTENT_TYPE_GSON, 67);
		}
		
		@Override
		public String getUrl() {
			// For expertId 12 this yields base + ?expertId=12. The value is neither checked nor
			// encoded, and an unset id becomes expertId=null.
			return super.getUrl() + "?expertId=" + getExpertId();
		}
		
		@Override
		public Object dePackage(String result) {
			return new Gson().fromJson(result, IntroduceListResponse.class);
		}
	}
}
