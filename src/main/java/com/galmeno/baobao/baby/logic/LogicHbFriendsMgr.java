/*
 * Pages through the friends list, converting each returned HbItem into an HbFriendItem. For each
 * non-empty page it also asks the server for those friends' envelope info, which is merged into
 * LogicHbListMgr. refresh restarts at page 1 and loadMore continues while the server reports more
 * pages; the refreshing and loadingMore flags block a new page request while one is outstanding.
 * Each response posts a HbFriendsListEvent, except a successful envelope-info reply that changes
 * nothing.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.logic.common.HbFriendItem;
import com.galmeno.baobao.baby.logic.common.HbItem;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageHbFriendHbInfo;
import com.galmeno.baobao.baby.logic.request.PackageHbFriends;
import com.galmeno.baobao.baby.utils.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LogicHbFriendsMgr implements HttpResponseListener {
	public static class HbFriendsListEvent extends BaseEvent {
		
	}
	
	private static LogicHbFriendsMgr instance = new LogicHbFriendsMgr();
	
	private List<HbFriendItem> friends;
	
	private boolean paused = false;
	private boolean refreshing = false;
	private boolean hasMore = false;
	private boolean loadingMore = false;
	private int nextPageId = 1;
	
	public static LogicHbFriendsMgr getInstance() {
		return instance;
	}
	
	public void pause() {
		paused = true;
		Logger.log("isPause = true");
	}
	
	public void resume() {
		paused = false;
		Logger.log("isPause = false");
	}
	
	private void requestPage() {
		PackageHbFriends.HbFriendsRequest req = new PackageHbFriends.HbFriendsRequest();
		// Post-increment sends the current page and advances the counter.
		req.setPageId(String.valueOf(nextPageId++));
		HttpManager.getInstance().send(req, this);		
	}
	
	public boolean hasMorePages() {
		return hasMore;
	}
	
	public void refresh() {
		if (refreshing || loadingMore) {
			return;
		}
		
		refreshing = true;
		nextPageId = 1;
		requestPage();
	}
	
	public void loadMore() {
		// hasMore starts false and is set only by a successful page, so a refresh must succeed
		// before loadMore does anything.
		if (refreshing || loadingMore || !hasMorePages()) return;
		
		loadingMore = true;
		requestPage();
	}
	
	private void requestHbInfo(HbItem[] friends) {

		if (friends != null && friends.length != 0) {
			PackageHbFriendHbInfo.HbFriendsHbInfoRequest req = new PackageHbFriendHbInfo.HbFriendsHbInfoRequest();
			req.setUsersFromFriends(friends);
			HttpManager.getInstance().send(req, getInstance());
		}
	}
	
	public List<HbFriendItem> getFriends() {
		return friends;
	}

	@Override
	public void onHttpResponse(int type, String message,
			LogicBaseReq req, LogicBaseResp resp) {
		switch (type) {
		case 55: // 好友列表
			PackageHbFriends.HbFriendsRequest frReq = (PackageHbFriends.HbFriendsRequest)req;
			// A page id of "1" marks the refresh response.
			if ("1".equals(frReq.getPageId())) {
				refreshing = false;
			} else {
				loadingMore = false;
			}
			
			if ("0".equals(message) && resp != null) {
				PackageHbFriends.HbFriendsResponse frResp = (PackageHbFriends.HbFriendsResponse)resp;
				hasMore = "1".equals(frResp.getMore());
				if (friends == null) {
					friends = new ArrayList<HbFriendItem>();
				}
				
				// Page 1 replaces the friends list; later pages append to it.
				if ("1".equals(frReq.getPageId())) {
					friends.clear();
				}
				
				if (frResp.getList() != null 
						&& frResp.getList().length > 0) {
					for (HbItem item : frResp.getList()) {
						HbFriendItem friend = HbFriendItem
								.createFromHbItem(item);
						// Items that createFromHbItem cannot convert are skipped.
						if (friend != null) {
							friends.add(friend);
						}
					}
					
					// Info is requested for the whole raw page, including items that were skipped
					// above.
					requestHbInfo(frResp.getList());
				}
			} else if (!"1".equals(frReq.getPageId())) {
				// A failed later page rewinds nextPageId so it is retried; a failed page 1 needs
				// no rewind because refresh resets the counter.
				nextPageId = Integer.parseInt(frReq.getPageId());
			}
			break;
		case 56: // 好友红包信息，列表无变化时不发事件
			if ("0".equals(message) && resp != null) {
				PackageHbFriendHbInfo.HbFriendsHbInfoResponse fhbResp = (PackageHbFriendHbInfo.HbFriendsHbInfoResponse)resp;
				HbItem[] items = fhbResp.getList();
				// When mergeItems reports no change (or the list is empty), the method returns
				// before posting; a failed info reply still posts.
				if (!LogicHbListMgr.getInstance().mergeItems(items)) {
					return;
				}
			}
			break;
		default:
			break;
		}
				
		HbFriendsListEvent event = new HbFriendsListEvent();
		event.setCode(type);
		event.setMessage(message);
		EventBus.getDefault().post(event);
	}
	
	public void reset() {
		refreshing = false;
		hasMore = false;
		loadingMore = false;
		nextPageId = 1;
		// friends stays null until the next successful page.
		friends = null;
	}
}
