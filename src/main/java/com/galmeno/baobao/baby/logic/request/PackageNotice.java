/*
 * Issues a parameterless GET to ApiUrls.userMsgListUrl and Gson-parses the reply into
 * GetNoticeResponse, which exposes its Notice array through getList.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Notice;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageNotice {

	
	
	public static class GetNoticeResponse extends LogicBaseResp implements Serializable{
		private static final long serialVersionUID = 545569440071857006L;
		/**
		 * Null when the reply has no list key. An empty JSON array gives a zero-length array
		 * instead.
		 */
		private Notice[] list;
		public Notice[] getList() {
			return list;
		}
		
	}
	
	public static class GetNoticeRequest extends LogicBaseReq implements Serializable{
		private static final long serialVersionUID = -4204943125595078586L;
		
		
		public GetNoticeRequest(){
			setData(ApiUrls.userMsgListUrl, HTTP_GET, CONTENT_TYPE_GSON, 12);
		}
		
		@Override
		public Object dePackage(String result) {
			return new Gson().fromJson(result, GetNoticeResponse.class);
		}
	}
}
