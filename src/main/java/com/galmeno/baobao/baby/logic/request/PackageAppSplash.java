/*
 * Splash request: the base URL ApiUrls.clientStartUrl is a format string that is filled with
 * height and then width on each getUrl call. The reply is parsed into an AppSplashResponse holding
 * an image string and a url string.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageAppSplash {
	public static class AppSplashRequest extends LogicBaseReq implements Serializable {

		private static final long serialVersionUID = -4396331977600616991L;

		private String width;

		private String height;

		public void setWidth(String width) {
			this.width = width;
		}

		/**
		 * Named setLength, but it stores height, which getUrl passes as the first format argument.
		 */
		public void setLength(String height) {
			this.height = height;
		}

		public AppSplashRequest() {
			setData(ApiUrls.clientStartUrl, HTTP_GET,
					LogicBaseReq.CONTENT_TYPE_GSON, 77);

		}

		@Override
		public String getUrl() {
			String url = super.getUrl();
			// Argument order matters: height fills the first placeholder and width the second. For
			// example, height "1920" and width "1080" put 1920 before 1080. An unset value is
			// passed to String.format as null.
			url = String.format(url, height, width);
			return url;
		}

		@Override
		public Object dePackage(String resStr) {
			Gson json = new Gson();
			return json.fromJson(resStr, AppSplashResponse.class);
		}
	}

	public static class AppSplashResponse extends LogicBaseResp implements
			Serializable {

		private static final long serialVersionUID = -2818910878440819628L;

		private String img;

		/**
		 * This url is the one parsed from the reply body, not the request URL that getUrl builds.
		 */
		private String url;

		public String getImg() {
			return img;
		}

		public String getUrl() {
			return url;
		}
	}
}
