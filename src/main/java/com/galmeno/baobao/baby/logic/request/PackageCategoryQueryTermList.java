/*
 * Parameterless GET to ApiUrls.categoryQueryTermListUrl using command id 31, whose reply is parsed
 * into an array of Schedule.QueryType.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageCategoryQueryTermList {
	public static class CategoryQueryTermListRequest extends LogicBaseReq
			implements Serializable {
		

		private static final long serialVersionUID = -5926656170589346349L;

		public CategoryQueryTermListRequest() {
			// There are no request fields, so the base URL is used as is and the serialized body
			// is an empty JSON object.
			setData(ApiUrls.categoryQueryTermListUrl, HTTP_GET, LogicBaseReq.CONTENT_TYPE_GSON,
					31 );
		}

		@Override
		public Object dePackage(String resStr) {
			Gson json = new Gson();
			return json.fromJson(resStr, CategoryQueryTermListResponse.class);
		}

	}

	public static class CategoryQueryTermListResponse extends LogicBaseResp
			implements Serializable {

		private static final long serialVersionUID = 3313857159359565920L;

		/**
		 * Null when the reply lacks a list key, so callers must check before iterating.
		 */
		private Schedule.QueryType[] list;

		public Schedule.QueryType[] getList() {
			return list;
		}

	}
}
