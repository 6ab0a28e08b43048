/*
 * Keeps an in-memory, paged list of favorite items fetched from the server through a single shared
 * instance. requestPage sends one page request with this object as the listener. onHttpResponse
 * handles three kinds of result: type 19 fills or replaces the list, type 36 removes a deleted
 * course, and type 37 triggers a refresh. Every response, handled or not, is then posted as a
 * FavEvent on the default EventBus.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.logic.common.Favorit;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageDelUserFavorite;
import com.galmeno.baobao.baby.logic.request.PackageFavList;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LogicFavMgr implements HttpResponseListener {
	public static class FavEvent extends BaseEvent {}
	
	private static LogicFavMgr instance = new LogicFavMgr();
	
	private boolean refreshing  = false;
	private boolean hasMore  = false;
	private boolean loadingMore  = false;
	private List<Favorit.Item> favorites;
	private int nextPageId = 1;
	
	public static LogicFavMgr getInstance() {
		return instance;
	}
	
	private void requestPage() {
		PackageFavList.FavListRequest req = new PackageFavList.FavListRequest();
		// Post-increment sends the current page and advances the counter, e.g. page "1" is sent
		// and nextPageId becomes 2.
		req.setPageId(String.valueOf(nextPageId++));
		req.setPageSize("20");
		HttpManager.getInstance().send(req, this);		
	}
	
	public void refresh() {
		// Refuses to start while another page request is still outstanding.
		if (refreshing || loadingMore) {
			return;
		}
		
		refreshing = true;
		nextPageId = 1;
		requestPage();
	}
	
	@Override
	public void onHttpResponse(int type, String message, LogicBaseReq req,
			LogicBaseResp resp) {
		switch (type) {
		case 19: // 收藏列表
			PackageFavList.FavListRequest favListReq = (PackageFavList.FavListRequest)req;
			// A page id of "1" marks the response to a refresh, so that page clears the refreshing
			// flag.
			if ("1".equals(favListReq.getPageId())) {
				refreshing = false;
			} else {
				loadingMore = false;
				if (!"0".equals(message) || resp == null) {
					// When a later page fails, nextPageId rewinds to that page so the next request
					// retries it, e.g. a failed page 3 sets nextPageId back to 3.
					nextPageId = Integer.parseInt(favListReq.getPageId());
				}
			}
			
			if ("0".equals(message) && resp != null) {
				PackageFavList.FavListResponse favListResp = (PackageFavList.FavListResponse)resp;
				hasMore = "1".equals(favListResp.getMore());
				if (favorites == null) {
					favorites = new ArrayList<Favorit.Item>();
				}
				
				// Page 1 replaces the list; later pages append to it.
				if ("1".equals(favListReq.getPageId())) {
					favorites.clear();
				}
				
				if (favListResp.getList() != null 
						&& favListResp.getList().length > 0) {
					for (Favorit.Item item : favListResp.getList()) {
						favorites.add(item);
					}
				}
			}
			break;
		case 36: // 删除收藏
			if ("0".equals(message) && req != null) {
				PackageDelUserFavorite.DelUserFavoriteRequest r = (PackageDelUserFavorite.DelUserFavoriteRequest)req;
				if (favorites != null && favorites.size() > 0) {
					for (int i = 0; i < favorites.size(); i++) {
						// Only the first entry whose course_id matches the request's course id is
						// removed.
						if (favorites.get(i).course_id.equals(r.getCourseId())) {
							favorites.remove(i);
							break;
						}
					}
				}
			}
			break;
		case 37: // 成功后重新拉取列表
			if ("0".equals(message)) {
				refresh();
			}
			break;
		default:
			break;
		}
				
		// Posted for every response type, including failures and unknown types, carrying the raw
		// type and message.
		FavEvent event = new FavEvent();
		event.setCode(type);
		event.setMessage(message);
		EventBus.getDefault().post(event);
	}
	
	public void reset() {
		loadingMore = false;
		refreshing = false;
		hasMore = false;
		nextPageId = 1;
		// The list is dropped and is recreated by the next successful page response.
		favorites = null;
	}
}
