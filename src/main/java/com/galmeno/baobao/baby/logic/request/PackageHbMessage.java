/*
 * Issues a parameterless GET to ApiUrls.topMsgUrl and Gson-parses the reply. Its notices array is
 * exposed through getList, which returns null when the reply lacks that key.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.HbMessage;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageHbMessage {

	
	
	public static class HbMessageResponse extends LogicBaseResp implements Serializable{
		private static final long serialVersionUID = 6849578821276743866L;
		private HbMessage[] notices;
		public HbMessage[] getList() {
			return notices;
		}
	}
	
	public static class HbMessageRequest extends LogicBaseReq implements Serializable{
		private static final long serialVersionUID = -6105696430769181532L;
		

		

		public HbMessageRequest(){
			setData(ApiUrls.topMsgUrl, HTTP_GET, CONTENT_TYPE_GSON, 51);
		}
		
		
		@Override
		public Object dePackage(String result) {
			return new Gson().fromJson(result, HbMessageResponse.class);
		}
	}
}
