/*
 * Keeps the baby's training history list and its summary, fed by page replies that HttpManager
 * delivers on the main thread. refresh and loadMore share requestPage and a next-page counter; the
 * replied request's page id decides which loading flag clears and whether the summary and list are
 * replaced or extended. Each reply ends in a TrainListEvent carrying the command id and the ret,
 * and pages then read getTop and getItems.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.logic.common.Train;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageTrainList;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the baby's training history 20 items per page, with the summary shown above the list.
 */
public class LogicTrainListMgr implements HttpResponseListener {

    private static LogicTrainListMgr instance = new LogicTrainListMgr();

    public static LogicTrainListMgr getInstance() {
        return instance;
    }

    private boolean loading = false;
    private boolean loadingMore = false;
    private boolean hasMore = false;
    /**
     * The next page to ask for; post-incremented in requestPage, so it holds 2 once page "1" has
     * gone out.
     */
    private int page = 1;
    private Train.ListTopItem top;
    private List<Train.Item> items;

    public void refresh() {
        // Ignored while a page request is in flight, so two list requests are not sent at once by
        // these two methods.
        if (!loading && !loadingMore) {
            loading = true;
            page = 1;
            requestPage();
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void loadMore() {
        // Needs a successful earlier page with more "1"; before any reply hasMore is false.
        if (!loading && !loadingMore && hasMore) {
            loadingMore = true;
            requestPage();
        }
    }

    private void requestPage() {
        PackageTrainList.TrainListRequest req = new PackageTrainList.TrainListRequest();
        req.setPageId(String.valueOf(page ++));
        req.setPageSize("20");
        HttpManager.getInstance().send(req, this);
    }

    public Train.ListTopItem getTop() {
        return top;
    }

    public List<Train.Item> getItems() {
        return items;
    }

    @Override
    public void onHttpResponse(int cmdId, String code, LogicBaseReq req, LogicBaseResp baseResp) {
        switch (cmdId) {
            case 16: // train history list
                PackageTrainList.TrainListRequest req0 = (PackageTrainList.TrainListRequest) req;
                // Page "1" answers refresh; later pages answer loadMore.
                if ("1".equals(req0.getPageId())) {
                    loading = false;
                } else {
                    loadingMore = false;
                }
                if ("0".equals(code) && baseResp != null) {
                    PackageTrainList.TrainListResponse resp = (PackageTrainList.TrainListResponse) baseResp;
                    hasMore = "1".equals(resp.getMore());
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    // The first page replaces the summary and the list; later pages append.
                    if ("1".equals(req0.getPageId())) {
                        top = resp.getTop();
                        items.clear();
                    }
                    if (resp.getList() != null && resp.getList().length > 0) {
                        for (Train.Item item : resp.getList()) {
                            items.add(item);
                        }
                    }
                } else if (!"1".equals(req0.getPageId())) {
                    // Rewinds the counter to the failed page so loadMore retries it; a failed
                    // first page leaves the old summary and list in place.
                    page = Integer.parseInt(req0.getPageId());
                }
                break;
        }
        // Posted for every reply, success or not.
        TrainListEvent event = new TrainListEvent();
        event.setMessage(code);
        event.setCode(cmdId);
        EventBus.getDefault().post(event);
    }

    /**
     * Does not cancel a request already sent; its reply would still fill the cleared fields.
     */
    public void reset() {
        loading = false;
        loadingMore = false;
        hasMore = false;
        page = 1;
        top = null;
        items = null;
    }

    public static class TrainListEvent extends BaseEvent {}
}
