/*
 * Pages through the user's history items of action type "3", keeps a second list of the items that
 * have an image, and sends requests to create a new dynamic entry. refresh and loadMore share one
 * page counter and two busy flags, so only one page request is in flight at a time. onHttpResponse
 * clears whichever flag matches the page id on the request. A successful create starts a refresh
 * so the new entry appears. After each handled reply a DynamicEvent is posted on the default
 * EventBus, but history replies for other action types return before that.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.logic.common.DynamicDesc;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.common.UserHistoryItem;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageCreateDynamic;
import com.galmeno.baobao.baby.logic.request.PackageDynamicDescList;
import com.galmeno.baobao.baby.logic.request.PackageUserHistoryList;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LogicDynamicMgr implements HttpResponseListener {

    private static LogicDynamicMgr instance = new LogicDynamicMgr();

    public static LogicDynamicMgr getInstance() {
        return instance;
    }

    private boolean loading = false;
    private boolean loadingMore = false;
    private boolean hasMore = false;
    private boolean descLoading = false;
    private int page = 1;
    private List<UserHistoryItem> histories;

    private DynamicDesc[] dynamicDescs;

    private List<UserHistoryItem> imageHistories;

    public boolean isLoading() {
        return loading;
    }

    /**
     * Skipped while any page request is pending. Otherwise it restarts from page 1, and the reply
     * to page 1 empties both lists before adding items.
     */
    public void refresh() {
        if (!loading && !loadingMore) {
            loading = true;
            page = 1;
            requestHistoryPage();
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Needs hasMore to be true, which only a successful reply sets from its more field.
     */
    public void loadMore() {
        if (!loading && !loadingMore && hasMore()) {
            loadingMore = true;
            requestHistoryPage();
        }
    }

    /**
     * Sends the current page number and then advances it. After refresh sends page "1" the counter
     * is 2, so the next loadMore asks for page "2".
     */
    private void requestHistoryPage() {
        PackageUserHistoryList.UserHistoryListRequest req = new PackageUserHistoryList.UserHistoryListRequest();
        req.setPageId(String.valueOf(page ++));
        req.setPageSize("20");
        req.setActionType("3");
        HttpManager.getInstance().send(req, this);
    }

    /**
     * All other values are sent as given, and the reply is handled as command 18.
     */
    public void createDynamic(String desc, String action_type, String action_id, String url, String type, String thumb) {
        // content types "1" and "2" need a content url
        if (("1".equals(type) || "2".equals(type)) && CommonUtils.isEmpty(url)) {
            return;
        }
        PackageCreateDynamic.CreateDynamicRequest req = new PackageCreateDynamic.CreateDynamicRequest();
        req.setContent_type(type);
        req.setAction_type(action_type);
        req.setAction_id(action_id);
        req.setContent_url(url);
        req.setDesc(desc);
        req.setThumb_url(thumb);
        HttpManager.getInstance().send(req, this);
    }

    public List<UserHistoryItem> getHistories() {
        return histories;
    }

    public List<UserHistoryItem> getImageHistories() {
        return imageHistories;
    }

    @Override
    public void onHttpResponse(int cmdId, String code, LogicBaseReq req, LogicBaseResp baseResp) {
        DynamicEvent event = new DynamicEvent();
        switch (cmdId) {
            case 18: // create dynamic
                if ("0".equals(code)) {
                    // Does nothing if a page request is already running, because refresh checks
                    // both busy flags.
                    refresh();
                    PackageCreateDynamic.CreateDynamicResponse resp = (PackageCreateDynamic.CreateDynamicResponse) baseResp;
                    event.share = resp.getShare();
                }
                break;
            case 13: // user history list
                PackageUserHistoryList.UserHistoryListRequest req0 = (PackageUserHistoryList.UserHistoryListRequest) req;
                // Replies for other action types are ignored here and post no event.
                if (!"3".equals(req0.getActionType())) {
                    return;
                }
                // Page id "1" is the one refresh sends, so it clears loading; other ids come from
                // loadMore and clear loadingMore.
                if ("1".equals(req0.getPageId())) {
                    loading = false;
                } else {
                    loadingMore = false;
                }
                if ("0".equals(code) && baseResp != null) {
                    PackageUserHistoryList.UserHistoryListResponse resp = (PackageUserHistoryList.UserHistoryListResponse) baseResp;
                    hasMore = "1".equals(resp.getMore());
                    if (histories == null) {
                        histories = new ArrayList<>();
                    }

                    if (imageHistories == null) {
                        imageHistories = new ArrayList<>();
                    }

                    if ("1".equals(req0.getPageId())) {
                        histories.clear();
                        imageHistories.clear();
                    }

                    // Every item goes into histories, and items with a non-empty img_url also go
                    // into imageHistories, keeping server order in both.
                    if (resp.getList() != null && resp.getList().length > 0) {
                        for (UserHistoryItem item : resp.getList()) {
                            if (!CommonUtils.isEmpty(item.img_url)) {
                                imageHistories.add(item);
                            }
                            histories.add(item);
                        }
                    }
                } else if (!"1".equals(req0.getPageId())) {
                    // A later page that failed is requested again by the next loadMore.
                    page = Integer.parseInt(req0.getPageId());
                }
                break;
            case 17: // dynamic description list
                descLoading = false;
                // A successful reply replaces the cached description array; a failed one keeps it.
                if ("0".equals(code) && baseResp != null) {
                    PackageDynamicDescList.DynamicDescListResponse resp = (PackageDynamicDescList.DynamicDescListResponse) baseResp;
                    dynamicDescs= resp.getList();
                }
                break;
        }
        event.setCode(cmdId);
        event.setMessage(code);
        EventBus.getDefault().post(event);
    }

    /**
     * Returns every field to its starting state, so the next refresh begins at page 1 with no
     * cached lists.
     */
    public void reset() {
        loadingMore = false;
        loading = false;
        hasMore = false;
        page = 1;
        histories = null;
        descLoading = false;
        dynamicDescs = null;
        imageHistories = null;
    }

    public static class DynamicEvent extends BaseEvent{

        public Schedule.Share share;
    }
}
