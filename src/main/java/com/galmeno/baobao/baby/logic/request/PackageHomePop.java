/*
 * Fetches ApiUrls.homePopUrl with a parameterless GET and Gson-parses it into HomePopResponse. Its
 * single pop_node holds a title, an image URL and an Attach object.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.pojo.Attach;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageHomePop {

	
	
	public static class HomePopResponse extends LogicBaseResp implements Serializable{
		private static final long serialVersionUID = 3020838925162583949L;
		private PopNode pop_node;

		public PopNode getPop_node() {
			return pop_node;
		}
		
	}
	
	/**
	 * Plain Gson target whose public fields are filled from the JSON keys title, img_url and
	 * attach.
	 */
	public static class PopNode implements Serializable{
		private static final long serialVersionUID = 4672162423270336128L;
		public String title;
		public String img_url;
		public Attach attach;
	}
	
	
	public static class HomePopRequest extends LogicBaseReq implements Serializable{
		private static final long serialVersionUID = -7298879036131578556L;
		
		public HomePopRequest(){
			setData(ApiUrls.homePopUrl, HTTP_GET, CONTENT_TYPE_GSON, 48);
		}
		
		
		/**
		 * Returns the base URL unchanged, so no query parameters are added.
		 */
		@Override
		public String getUrl() {
			return super.getUrl();
		}
		
		@Override
		public Object dePackage(String result) {
			return new Gson().fromJson(result, HomePopResponse.class);
		}
	}
}
