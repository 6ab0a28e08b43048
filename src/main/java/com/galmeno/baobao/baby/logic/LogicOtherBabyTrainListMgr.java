/*
 * Loads one paged list of Schedule.OptionInfo items, 20 per page. loadFirstPage resets the page
 * number and the otherStart cursor, and loadMore continues while the last reply set hasMore. Each
 * is refused while either request is in flight. onHttpResponse clears the matching flag, rolls the
 * page back on failure, stores the cursor and items, and posts an OtherBabyTrainListEvent for
 * every reply.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageOtherBabyTrainList;
import com.galmeno.baobao.baby.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LogicOtherBabyTrainListMgr implements HttpResponseListener {
    private static LogicOtherBabyTrainListMgr instance = new LogicOtherBabyTrainListMgr();

    public static LogicOtherBabyTrainListMgr getInstance() {
        return instance;
    }

    private boolean loading = false;
    private boolean hasMore = false;
    private boolean loadingMore = false;
    private int pageNo = 1;
    private List<Schedule.OptionInfo> options;
    private String title = null;
    /**
     * The cursor from the last successful reply, sent with each following request. loadFirstPage
     * clears it.
     */
    private String otherStart = null;

    private void requestPage() {
        PackageOtherBabyTrainList.OtherBabyTrainListRequest req = new PackageOtherBabyTrainList.OtherBabyTrainListRequest();
        req.setPageSize("20");
        // Uses post-increment: pageNo 1 sends "1" and becomes 2, so the next loadMore asks for
        // page 2.
        req.setPageId(String.valueOf(pageNo ++));
        req.setOtherStart(otherStart);
        HttpManager.getInstance().send(req, this);
    }

    public void loadFirstPage() {
        if (!loading && !loadingMore) {
            loading = true;
            pageNo = 1;
            otherStart = null;
            requestPage();
        }
    }

    public void loadMore() {
        // hasMore starts false, so loadMore does nothing until a successful reply sets it.
        if (!loading && !loadingMore && hasMore) {
            loadingMore = true;
            requestPage();
        }
    }

    public List<Schedule.OptionInfo> getOptions() {
        return options;
    }

    public static class OtherBabyTrainListEvent extends BaseEvent {

    }

    @Override
    public void onHttpResponse(int event, String message, LogicBaseReq req, LogicBaseResp resp) {
        switch (event) {
            case 47: {
                PackageOtherBabyTrainList.OtherBabyTrainListRequest req1 = (PackageOtherBabyTrainList.OtherBabyTrainListRequest) req;
                if ("1".equals(req1.getPageId())) {
                    loading = false;
                } else {
                    loadingMore = false;
                    if (!"0".equals(message)) {
                        // A failed later page sends pageNo back to that page, so the next loadMore
                        // retries it. For example, a failed "2" resets pageNo from 3 to 2. A reply
                        // with message "0" but no response keeps the advanced number.
                        pageNo = Integer.parseInt(req1.getPageId());
                    }
                }

                if ("0".equals(message)) {
                    if (resp != null) {
                        PackageOtherBabyTrainList.OtherBabyTrainListResponse resp1 = (PackageOtherBabyTrainList.OtherBabyTrainListResponse) resp;
                        // This local array shadows the options field, so the field is reached
                        // through this.options below.
                        Schedule.OptionInfo[] options = resp1.getList();
                        hasMore = "1".equals(resp1.getMore());
                        otherStart = resp1.getOther_start();

                        if (!CommonUtils.isEmpty(resp1.getTitle())) {
                            title = resp1.getTitle();
                        }

                        if (this.options == null) {
                            this.options = new ArrayList<Schedule.OptionInfo>();
                        }

                        // A first page replaces the list; later pages add to it.
                        if ("1".equals(req1.getPageId())) {
                            this.options.clear();
                        }

                        if (options != null && options.length > 0) {
                            for (Schedule.OptionInfo option : options) {
                                this.options.add(option);
                            }
                        }
                    }
                }
            }
            break;
        }

        OtherBabyTrainListEvent ev = new OtherBabyTrainListEvent();
        ev.setMessage(message);
        ev.setCode(event);
        EventBus.getDefault().post(ev);
    }
}
