/*
 * Singleton that pages through the single-course schedule list from the server and keeps the
 * merged result for the UI. loadFirstPage restarts at page 1 with no cursor, and loadNextPage
 * continues while the last page reported more items. onHttpResponse clears the loading flag for
 * the page that arrived, merges or replaces the items, stores the title, cursor and no-course
 * data, and always posts a SingleCourseScheduleListEvent.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageSingleScheduleList;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LogicSingleCourseScheduleListMgr implements HttpResponseListener {

    private static LogicSingleCourseScheduleListMgr instance = new LogicSingleCourseScheduleListMgr();

    public static LogicSingleCourseScheduleListMgr getInstance() {
        return instance;
    }

    public static class SingleCourseScheduleListEvent extends BaseEvent {

    }

    /**
     * Set for a page-1 request; together with loadingMore it blocks both load methods, so only one
     * page is pending at a time.
     */
    private boolean loading = false;

    private boolean hasMore = false;

    private boolean loadingMore = false;

    /**
     * Next page to request; post-incremented at send time, so after page "1" is sent it holds 2.
     */
    private int pageId = 1;

    private String title;

    /**
     * Cursor returned by the server with each successful page and sent with the next request;
     * cleared for a first-page load.
     */
    private String otherStart = null;

    private List<Schedule.Info> scheduleInfos;

    private Schedule.NoCourse noCourse;

    /**
     * Page size is fixed at 20; the page id and cursor go out as strings.
     */
    private void requestPage() {
        PackageSingleScheduleList.SingleScheduleListRequest request = new PackageSingleScheduleList.SingleScheduleListRequest();
        request.setPageSize("20");
        request.setPageId(String.valueOf(pageId++));
        request.setOtherStart(otherStart);
        HttpManager.getInstance().send(request, this);
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadFirstPage() {
        if (loading || loadingMore) {
            return;
        }
        loading = true;
        pageId = 1;
        otherStart = null;
        requestPage();
    }

    /**
     * Does nothing unless the last successful page reported more items; a failed page leaves
     * hasMore unchanged.
     */
    public void loadNextPage() {
        if (loading || loadingMore || !hasMore) {
            return;
        }
        loadingMore = true;
        requestPage();
    }

    public List<Schedule.Info> getScheduleInfos() {
        return scheduleInfos;
    }

    /**
     * Removes the item by equals from the local list only; no request is sent.
     */
    public void removeScheduleInfo(Schedule.Info scheduleInfo) {
        if (scheduleInfos != null) {
            scheduleInfos.remove(scheduleInfo);
        }
    }

    public String getTitle() {
        return title;
    }

    public Schedule.NoCourse getNoCourse() {
        return noCourse;
    }

    @Override
    public void onHttpResponse(int requestId, String errCode, LogicBaseReq req, LogicBaseResp response) {
        switch (requestId) {
            case 22:
                PackageSingleScheduleList.SingleScheduleListRequest r = (PackageSingleScheduleList.SingleScheduleListRequest) req;
                // page "1" is the first page, later pages are "load more"
                if ("1".equals(r.getPageId())) {
                    loading = false;
                } else {
                    loadingMore = false;
                }
                if ("0".equals(errCode) && response != null) {
                    PackageSingleScheduleList.SingleScheduleListResponse scheduleResp = (PackageSingleScheduleList.SingleScheduleListResponse) response;
                    // Title, cursor and no-course data are replaced by every successful page, not
                    // only the first.
                    hasMore = "1".equals(scheduleResp.getMore());
                    title = scheduleResp.getTitle();
                    otherStart = scheduleResp.getOtherStart();
                    if (scheduleInfos == null) {
                        scheduleInfos = new ArrayList<Schedule.Info>();
                    }
                    // Page 1 replaces the old items, and later pages are appended.
                    if ("1".equals(r.getPageId())) {
                        scheduleInfos.clear();
                    }
                    if (scheduleResp.getList() != null && scheduleResp.getList().length > 0) {
                        Schedule.Info[] is = scheduleResp.getList();
                        for (Schedule.Info i : is) {
                            scheduleInfos.add(i);
                        }
                    }
                    noCourse = scheduleResp.getNo_course();
                } else if (!"1".equals(r.getPageId())) {
                    // Rewinds the counter to the page that failed, so if page "3" fails the next
                    // loadNextPage asks for page 3 again.
                    pageId = Integer.parseInt(r.getPageId());
                }
                break;
            default:
                break;
        }
        // Posted for every response, failures included, with the request id as code and errCode as
        // message.
        SingleCourseScheduleListEvent evt = new SingleCourseScheduleListEvent();
        evt.setCode(requestId);
        evt.setMessage(errCode);
        EventBus.getDefault().post(evt);
    }

    /**
     * Returns paging to its starting state and drops the items, so getScheduleInfos returns null
     * until a page loads; title and no-course data stay as they were.
     */
    public void reset() {
        loading = false;
        hasMore = false;
        loadingMore = false;
        pageId = 1;
        scheduleInfos = null;
        otherStart = null;
    }
}
