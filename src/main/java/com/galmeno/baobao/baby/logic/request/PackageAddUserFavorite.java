/*
 * Sends a GET to ApiUrls.addUserFavoritesUrl with the course id appended as a query parameter, and
 * parses the reply into an AddUserFavoriteResponse that carries a courseId.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageAddUserFavorite {
	public static class AddUserFavoriteRequest extends LogicBaseReq implements Serializable {

		private static final long serialVersionUID = -8091165657734642841L;

		private String courseId;

		public String getCourseId() {
			return courseId;
		}

		public void setCourseId(String courseId) {
			this.courseId = courseId;
		}

		public AddUserFavoriteRequest() {
			setData(ApiUrls.addUserFavoritesUrl, HTTP_GET, LogicBaseReq.CONTENT_TYPE_GSON, 37);

		}

		@Override
		public String getUrl() {

			String url = super.getUrl();
			// Appended as plain text without URL encoding, so an unset id produces
			// "?courseId=null", and a base URL that already has a query string gets a second '?'.
			url += "?courseId=" + getCourseId();

			return url;
		}

		@Override
		public Object dePackage(String resStr) {
			Gson json = new Gson();
			return json.fromJson(resStr, AddUserFavoriteResponse.class);
		}
	}

	public static class AddUserFavoriteResponse extends LogicBaseResp implements Serializable {

		private static final long serialVersionUID = -8948184125311266589L;

		private String courseId;

		/**
		 * Filled by Gson from the reply's courseId key and null if that key is absent.
		 */
		public String getCourseId() {
			return courseId;
		}

	}
}
