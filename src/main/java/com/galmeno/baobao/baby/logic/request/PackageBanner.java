/*
 * Banner request: a GET to ApiUrls.bannerUrl whose single format placeholder is filled with the
 * type. The reply is parsed into a BannerResponse holding a Banner array and a title.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Banner;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageBanner {
	public static class BannerRequest extends LogicBaseReq implements
			Serializable {

		private static final long serialVersionUID = 6505960796232177394L;
		
		private String type;

		public void setType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}

		public BannerRequest() {
			setData(ApiUrls.bannerUrl, HTTP_GET,
					LogicBaseReq.CONTENT_TYPE_GSON,
					25);
		}

		@Override
		public String getUrl() {
			String url = super.getUrl();
			// A null type becomes an empty string, so the placeholder is filled with nothing
			// instead of null; for example, type "2" puts 2 into the URL.
			url = String.format(url, type==null?"":type);
			return url;
		}

		@Override
		public Object dePackage(String resStr) {
			Gson json = new Gson();
			return json.fromJson(resStr, BannerResponse.class);
		}
	}

	public static class BannerResponse extends LogicBaseResp implements
			Serializable {

		private static final long serialVersionUID = -7514375782110580210L;

		/**
		 * Null if the reply has no list key; title behaves the same way.
		 */
		private Banner[] list;

		private String title;

		public Banner[] getList() {
			return list;
		}

		public String getTitle() {
			return title;
		}

	}
}
