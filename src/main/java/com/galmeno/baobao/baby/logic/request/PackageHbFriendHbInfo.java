/*
 * Requests envelope items for a set of users by POSTing their numeric ids, taken from friend
 * HbItem records, to ApiUrls.envByUidUrl. Gson parses the reply into an HbItem array.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.HbItem;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageHbFriendHbInfo {

	
	
	public static class HbFriendsHbInfoResponse extends LogicBaseResp implements Serializable{
		private static final long serialVersionUID = -759963439209733471L;
		private HbItem[] Envelopes;

		public HbItem[] getList() {
			return Envelopes;
		}
	}
	
	public static class HbFriendsHbInfoRequest extends LogicBaseReq implements Serializable{
		private static final long serialVersionUID = -456401328088430104L;
		private long users[];
		

		/**
		 * Leaves users unchanged when friends is null or empty. Otherwise it allocates one slot
		 * per friend and fills them in input order.
		 */
		public void setUsersFromFriends(HbItem[] friends) {
			if(friends==null || friends.length==0){
				return;
			}
			users=new long[friends.length];
			int i=0;
			for(HbItem f : friends){
				// Long.parseLong throws NumberFormatException if a uid is null or non-numeric,
				// which leaves users partly filled.
				users[i]=Long.parseLong(f.uid);
				i++;
			}
		}

		public HbFriendsHbInfoRequest(){
			setData(ApiUrls.envByUidUrl, HTTP_POST, CONTENT_TYPE_GSON, 56);
		}
		
		
		@Override
		public Object dePackage(String result) {
			return new Gson().fromJson(result, HbFriendsHbInfoResponse.class);
		}
	}
}
