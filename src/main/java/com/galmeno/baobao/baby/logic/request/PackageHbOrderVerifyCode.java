/*
 * Issues a parameterless GET to ApiUrls.orderVerifyCodeUrl. The reply is parsed into a response
 * that adds no fields, so callers read only what LogicBaseResp exposes.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageHbOrderVerifyCode {
	
	public static class HbOrderVerifyCodeResponse extends LogicBaseResp implements Serializable{
		private static final long serialVersionUID = 706668929101519827L;
	}
	
	public static class HbOrderVerifyCodeRequest extends LogicBaseReq implements Serializable{
		private static final long serialVersionUID = 5520928415186373320L;

		public HbOrderVerifyCodeRequest(){
			setData(ApiUrls.orderVerifyCodeUrl, HTTP_GET, CONTENT_TYPE_GSON, 58);
		}

		@Override
		public Object dePackage(String result) {
			return new Gson().fromJson(result, HbOrderVerifyCodeResponse.class);
		}
	}
}
