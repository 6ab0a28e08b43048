/*
 * Holds the envelope list together with a uid index, and runs as a TaskScheduler task. On each
 * tick it counts down waitTime, posts a tick event and refetches the list every 10 ticks. Server
 * lists and friends' envelope info enter through mergeItems, while updateItem replaces or removes
 * a single entry. canOpen records whether any item has reached a waitTime of 0, and
 * HBItemCanOpenEvent is posted only when that changes. getItems and fetchItems schedule the task,
 * and reset cancels it.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.logic.common.HbItem;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageHbGetItemList;
import com.galmeno.baobao.baby.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogicHbListMgr 
	extends TaskScheduler.Task implements HttpResponseListener {
	// 全局事件
	public static class HBListEvent extends BaseEvent {}
	public static class HBListTickEvent extends BaseEvent {}
	public static class HBItemChangedEvent extends BaseEvent {}
	public static class HBItemCanOpenEvent extends BaseEvent {}
	
	private static LogicHbListMgr instance = new LogicHbListMgr();
	
	public static LogicHbListMgr getInstance() {
		return instance;
	}
	
	private List<HbItem> items;
	/**
	 * Maps to the same objects held in items, so changes made through copy or an id update show in
	 * both.
	 */
	private HashMap<String, HbItem> itemsByUid;
	private int tickCount = 0;
	private String shareUrl = null;
	private boolean canOpen = false;
	private boolean fetching = false; // 是否正在获取列表
	
	@Override
	public void run() {
		// The counter reaches 10 on the tenth run, which triggers fetchItems and resets it to 0,
		// whether or not the list is empty.
		tickCount ++;
		
		if (items != null && items.size() != 0) {
			// This local canOpen shadows the field, and the result reaches the field through
			// setCanOpen.
			boolean ticked = false, canOpen = false;
			for (int i = 0; i <  items.size(); i++) {
				// An item counts as openable only on a run that finds it already at 0, e.g.
				// waitTime 1 drops to 0 on one run and sets canOpen on the next.
				if (items.get(i).waitTime > 0) {
					ticked = true;
					items.get(i).waitTime--;
				} else {
					canOpen = true;
				}				
			}
			
			setCanOpen(canOpen);
			
			if (ticked) {
				HBListTickEvent evt = new HBListTickEvent();
				evt.setCode(52);
				evt.setMessage("0");
				EventBus.getDefault().post(evt);
			}
			
			// 每10次tick重新拉取一次列表
			if (tickCount >= 10) {
				tickCount = 0;
				fetchItems();
			}
		} else {
			if (tickCount >= 10) {
				tickCount = 0;
				fetchItems();
			}
			setCanOpen(false);
		}
	}
	
	/*
	 * 获取红包列表
	 * */
	public List<HbItem> getItems() {
		// Each call schedules this singleton on TaskScheduler, so reading the list keeps the
		// countdown running.
		TaskScheduler.getInstance().schedule(getInstance(), 1);
		return items;
	}
	
	/*
	 * 获取分享链接
	 * */
	public String getShareUrl() {
		return shareUrl;
	}
	
	/*
	 * 根据uid获取对应的红包
	 * */
	public HbItem getItemByUid(String uid) {
		return (itemsByUid == null) ? null : itemsByUid.get(uid);
	}
	
	/*
	 * 更新列表中的红包，newItem为空时删除
	 * */
	public void updateItem(String uid, HbItem newItem) {
		// Does nothing when the list or index is null or empty, or the uid is empty.
		if (items == null || items.size() == 0
				|| itemsByUid == null || itemsByUid.size() == 0
				|| CommonUtils.isEmpty(uid)) {
			return;
		}
		
		HbItem item = itemsByUid.get(uid);
		HBItemChangedEvent evt = null;
		
		if (item != null) {
			if (newItem != null) {
				// A replacement with the same id leaves the item unchanged and posts no event.
				if (!newItem.id.equals(item.id)) {
					item.copy(newItem);
					evt = new HBItemChangedEvent();
				}
			} else {
				itemsByUid.remove(uid);
				items.remove(item);
				evt = new HBItemChangedEvent();
			}
		}
		
		if (evt != null) {
			// After a change, canOpen is recomputed over all remaining items.
			boolean anyCanOpen = false;
			for (HbItem other : items) {
				if (other.waitTime == 0) {
					anyCanOpen = true;
					break;
				}
			}
			setCanOpen(anyCanOpen);
			// Unlike the other events here, this one carries code 0 and a null message.
			evt.setCode(0);
			evt.setMessage(null);
			EventBus.getDefault().post(evt);
		}
	}
	
	/*
	 * 设置canOpen变量，有变化时发送事件
	 * */
	private void setCanOpen(boolean canOpen) {
		// Posts only on a transition, so repeated calls with the same value post nothing.
		if (canOpen != this.canOpen) {
			this.canOpen = canOpen;
			EventBus.getDefault().post(new HBItemCanOpenEvent());
		}
	}
	
	
	/*
	 * 获取当前列表中是否存在可开启的
	 * */
	public boolean isCanOpen() {
		return canOpen;
	}
	
	/*
	 * 将新的列表合并到当前的列表。此时不考虑shareUrl
	 * @return 如果返回false，表示没有变化
	 * */
	public boolean mergeItems(HbItem[]items) {
		if (items == null || items.length == 0) {
			return false;
		}
		
		if (this.items == null) {
			this.items = new ArrayList<HbItem>();
		}
		
		if (this.itemsByUid == null) {
			this.itemsByUid = new HashMap<String, HbItem>();
		}
		
		boolean hasChange = false;
		boolean canOpen = false;
		for (HbItem item : items) {
			HbItem sameItem = this.itemsByUid.get(item.uid);
			if (sameItem != null) {
				// uid同的时候只需要更新hb id就可以了
				if (!sameItem.id.equals(item.id)) {
					sameItem.id = item.id;
					hasChange = true;
				}
				
				canOpen = sameItem.waitTime == 0 ? true : canOpen;
			} else {
				// A new uid is appended and indexed, and always counts as a change.
				this.items.add(item);
				this.itemsByUid.put(item.uid, item);
				if (item.waitTime == 0) {
					hasChange = true;
					canOpen = true;
				} else {
					hasChange = true;
				}
			}
		}
		
		// canOpen is computed only from the items in this batch, not from existing items absent
		// from it.
		setCanOpen(canOpen);
		
		if (hasChange) {
			HBListEvent evt = new HBListEvent();
			evt.setCode(52);
			evt.setMessage("0");
			EventBus.getDefault().post(evt);
		}
		
		return hasChange;
	}
	
	public void fetchItems() {
		// The flag is cleared only by a type 52 response or by reset, so a fetch is never sent
		// while another is pending.
		if (fetching) {
			return;
		}
		
		fetching = true;
		PackageHbGetItemList.HbGetItemListRequest req = new PackageHbGetItemList.HbGetItemListRequest();
		HttpManager.getInstance().send(req, getInstance());
		
		TaskScheduler.getInstance().schedule(getInstance(), 1);
	}

	@Override
	public void onHttpResponse(int type, String message, LogicBaseReq req,
			LogicBaseResp resp) {
		switch (type) {
		case 52: // 红包列表
		{
			// Cleared on any list response, success or failure, so a later tick can fetch again.
			fetching = false;
			
			if ("0".equals(message) && resp != null) {
				PackageHbGetItemList.HbGetItemListResponse res = (PackageHbGetItemList.HbGetItemListResponse)resp;
				mergeItems(res.getList());
				// shareUrl is set only here, from a successful list response.
				shareUrl = res.getShare_url();
			}
		}
			break;
		default:
			break;
		}
	}

	public void reset() {
		fetching = false;
		items = null;		
		itemsByUid = null;
		// The task stays cancelled until getItems or fetchItems schedules it again.
		TaskScheduler.getInstance().cancel(getInstance());
	}
}
