/*
 * Pages through friends' envelope items with a GET to ApiUrls.friendRedEnvelopUrl, keyed by the
 * current user and a page id. Gson parses the reply into an item array plus a more value.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.common.HbItem;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageHbFriends {

	
	
	public static class HbFriendsResponse extends LogicBaseResp implements Serializable{
		private static final long serialVersionUID = -6994778420950964917L;
		private HbItem[] data;
		private String more;
		private String pageid;
		public HbItem[] getList() {
			return data;
		}
		public String getMore() {
			return more;
		}
		
	}
	
	public static class HbFriendsRequest extends LogicBaseReq implements Serializable{
		private static final long serialVersionUID = -2241149111443374319L;
		private String pageId;
		
		public String getPageId() {
			return pageId;
		}

		public void setPageId(String pageId) {
			this.pageId = pageId;
		}

		public HbFriendsRequest(){
			setData(ApiUrls.friendRedEnvelopUrl, HTTP_GET, CONTENT_TYPE_GSON, 55);
		}
		
		
		@Override
		public String getUrl() {
			// The user id is read from the MyApplication singleton at call time, not from a field.
			// For example, user 5 and pageId 2 give base + ?uid=5&pageid=2, and an unset pageId
			// gives pageid=null.
			return super.getUrl() + "?uid=" + MyApplication.getInstance().getUserId() + "&pageid=" + pageId;
		}
		
		@Override
		public Object dePackage(String result) {
			return new Gson().fromJson(result, HbFriendsResponse.class);
		}
	}
}
