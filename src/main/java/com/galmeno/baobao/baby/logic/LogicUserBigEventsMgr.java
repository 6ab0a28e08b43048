/*
 * Keeps one filtered view of the user history list for the pages: every page request carries the
 * same action type. requestRefresh and requestMore share requestPage and a next-page counter, and
 * the page id of the replied request decides which loading flag clears and whether the list is
 * replaced or extended. Each reply, from HttpManager on the main thread, ends in a
 * UserBigEventsEvent carrying the command id and the ret, and pages then read the list.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.logic.common.UserHistoryItem;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageUserHistoryList;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the baby's big events, 20 items per page. They come from the user history list with their
 * own action type.
 */
public class LogicUserBigEventsMgr implements HttpResponseListener {

    private static LogicUserBigEventsMgr instance = new LogicUserBigEventsMgr();

    public static LogicUserBigEventsMgr getInstance() {
        return instance;
    }

    /**
     * Sent unchanged with every page request.
     */
    private static final String ACTION_TYPE = "1";

    private boolean loading = false;
    private boolean loadingMore = false;
    private boolean hasMore = false;
    /**
     * The next page to ask for; requestPage sends it and increments it.
     */
    private int page = 1;
    private List<UserHistoryItem> events;

    public void requestRefresh() {
        // Skipped while a page request is in flight; the flags clear only on a reply or reset.
        if (!loading && !loadingMore) {
            loading = true;
            page = 1;
            requestPage();
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void requestMore() {
        // Needs hasMore, which only a successful reply with more "1" sets.
        if (!loading && !loadingMore && hasMore) {
            loadingMore = true;
            requestPage();
        }
    }

    private void requestPage() {
        PackageUserHistoryList.UserHistoryListRequest req = new PackageUserHistoryList.UserHistoryListRequest();
        req.setPageId(String.valueOf(page ++));
        req.setPageSize("20");
        req.setActionType(ACTION_TYPE);
        HttpManager.getInstance().send(req, this);
    }

    /**
     * Returns the same list as getEventList; null until the first successful reply.
     */
    public List<UserHistoryItem> getItems() {
        return events;
    }

    public List<UserHistoryItem> getEventList() {
        return events;
    }

    @Override
    public void onHttpResponse(int cmdId, String code, LogicBaseReq req, LogicBaseResp baseResp) {
        switch (cmdId) {
            case 13: // user history list
                PackageUserHistoryList.UserHistoryListRequest req0 = (PackageUserHistoryList.UserHistoryListRequest) req;
                // Page "1" answers requestRefresh, so it clears loading; other pages clear
                // loadingMore.
                if ("1".equals(req0.getPageId())) {
                    loading = false;
                } else {
                    loadingMore = false;
                }
                if ("0".equals(code) && baseResp != null) {
                    PackageUserHistoryList.UserHistoryListResponse resp = (PackageUserHistoryList.UserHistoryListResponse) baseResp;
                    hasMore = "1".equals(resp.getMore());
                    if (events == null) {
                        events = new ArrayList<>();
                    }
                    if ("1".equals(req0.getPageId())) {
                        events.clear();
                    }
                    if (resp.getList() != null && resp.getList().length > 0) {
                        for (UserHistoryItem item : resp.getList()) {
                            events.add(item);
                        }
                    }
                } else if (!"1".equals(req0.getPageId())) {
                    // A failed later page rewinds the counter to it, so the next requestMore asks
                    // for the same page: page 2 fails while the counter holds 3, and it becomes 2.
                    page = Integer.parseInt(req0.getPageId());
                }
                break;
        }
        UserBigEventsEvent event = new UserBigEventsEvent();
        event.setMessage(code);
        event.setCode(cmdId);
        // Posted for every reply, failures included.
        EventBus.getDefault().post(event);
    }

    /**
     * Leaves requests already sent alone; a late reply is applied to the cleared state.
     */
    public void reset() {
        loading = false;
        loadingMore = false;
        hasMore = false;
        page = 1;
        events = null;
    }

    public static class UserBigEventsEvent extends BaseEvent {}
}
