/*
 * Keeps the list of past evaluation reports and the loaded report details for the pages, fed by
 * HttpManager replies on the main thread. refresh and loadMore send list pages through
 * requestPage; the page id of the replied request tells which loading flag to clear and whether
 * the list is replaced or extended. loadDetail can run any number of times at once and caches each
 * detail it gets. Every reply, of either command, ends in one TestReportEvent carrying the command
 * id as code and the ret as message, after which pages read the new state from the getters.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.logic.common.TestReport;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageTestReportDetail;
import com.galmeno.baobao.baby.logic.request.PackageTestReportList;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pages the previous evaluation reports 20 items per page and keeps the report details loaded,
 * keyed by their index id.
 */
public class LogicTestReportMgr implements HttpResponseListener {

    private static LogicTestReportMgr instance = new LogicTestReportMgr();

    public static LogicTestReportMgr getInstance() {
        return instance;
    }

    private boolean loading = false;
    private boolean loadingMore = false;
    private boolean hasMore = false;
    /**
     * The number of the next page to ask for: requestPage sends it and then increments, so after
     * refresh sends "1" it holds 2.
     */
    private int page = 1;
    private List<TestReport.Item> items;
    private HashMap<String, TestReport.Detail> details = new HashMap<>();

    public void refresh() {
        // While either flag is set both refresh and loadMore do nothing; the flags clear only on a
        // list reply or reset.
        if (!loading && !loadingMore) {
            loading = true;
            page = 1;
            requestPage();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void loadMore() {
        // hasMore is false until a successful page reply says more is "1".
        if (!loading && !loadingMore && hasMore) {
            loadingMore = true;
            requestPage();
        }
    }

    private void requestPage() {
        PackageTestReportList.TestReportListRequest req = new PackageTestReportList.TestReportListRequest();
        req.setPageId(String.valueOf(page ++));
        req.setPageSize("20");
        HttpManager.getInstance().send(req, this);
    }

    /**
     * A null index id asks for the newest report.
     */
    public void loadDetail(String indexId) {
        PackageTestReportDetail.TestReportDetailRequest req = new PackageTestReportDetail.TestReportDetailRequest();
        // No in-flight guard here: each call sends its own request, and replies are cached in
        // whatever order they arrive.
        req.setEvalIndexId(indexId);
        HttpManager.getInstance().send(req, this);
    }

    public List<TestReport.Item> getItems() {
        return items;
    }

    public TestReport.Detail getDetail(String indexId) {
        return details.get(indexId);
    }

    @Override
    public void onHttpResponse(int cmdId, String code, LogicBaseReq req, LogicBaseResp baseResp) {
        TestReportEvent event = new TestReportEvent();
        switch (cmdId) {
            case 14: // previous eval list
                PackageTestReportList.TestReportListRequest req0 = (PackageTestReportList.TestReportListRequest) req;
                // Page id "1" marks the reply to refresh; any other page id is a loadMore reply.
                if ("1".equals(req0.getPageId())) {
                    loading = false;
                } else {
                    loadingMore = false;
                }
                if ("0".equals(code) && baseResp != null) {
                    PackageTestReportList.TestReportListResponse resp = (PackageTestReportList.TestReportListResponse) baseResp;
                    hasMore = "1".equals(resp.getMore());
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    // The first page replaces the list, so items is empty, not null, after a
                    // successful refresh with no reports.
                    if ("1".equals(req0.getPageId())) {
                        items.clear();
                    }
                    if (resp.getList() != null && resp.getList().length > 0) {
                        for (TestReport.Item item : resp.getList()) {
                            items.add(item);
                        }
                    }
                } else if (!"1".equals(req0.getPageId())) {
                    // A failed later page puts the counter back on that page, so the next loadMore
                    // asks for it again: page 3 fails while the counter holds 4, and the counter
                    // becomes 3. hasMore keeps its old value.
                    page = Integer.parseInt(req0.getPageId());
                }
                break;
            case 15: // previous eval detail
                if ("0".equals(code) && baseResp != null) {
                    TestReport.Detail detail = ((PackageTestReportDetail.TestReportDetailResponse) baseResp).getInfo();
                    // The event carries the id of the detail received, so a request for the newest
                    // report tells the page which one it got.
                    if (detail != null && detail.index_id != null) {
                        details.put(detail.index_id, detail);
                        event.indexId = detail.index_id;
                    }
                }
                break;
        }
        // Posted for every reply, failures included; pages tell success by the message being "0".
        event.setMessage(code);
        event.setCode(cmdId);
        EventBus.getDefault().post(event);
    }

    /**
     * Requests already sent are not cancelled; a reply that still arrives is applied to the
     * cleared state.
     */
    public void reset() {
        loading = false;
        loadingMore = false;
        hasMore = false;
        page = 1;
        items = null;
        details.clear();
    }

    /**
     * indexId is set only for a successful detail reply whose detail has an index id; otherwise it
     * stays null.
     */
    public static class TestReportEvent extends BaseEvent {

        public String indexId;
    }
}
