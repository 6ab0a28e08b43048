/*
 * Keeps a separate paged option-course list for each type string. Each type's flags, page number,
 * otherStart cursor and title live in an OptionListState that getState creates on first use, and
 * the fetched items go into optionsByType under the same key. loadFirstPage and loadMore send
 * 20-item pages carrying the type and the cursor. onHttpResponse routes each reply by the type on
 * its request, updates that type's state and list, and posts an OptionScheduleListByTypeEvent for
 * every reply.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageOptionCourseListByType;
import com.galmeno.baobao.baby.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogicOptionScheduleListByTypeMgr implements HttpResponseListener {
    private static LogicOptionScheduleListByTypeMgr instance = new LogicOptionScheduleListByTypeMgr();

    public static LogicOptionScheduleListByTypeMgr getInstance() {
        return instance;
    }

    /**
     * Never reassigned, so clear empties it in place.
     */
    HashMap<String, OptionListState> statesByType = new HashMap<String, OptionListState>();
    private HashMap<String, List<Schedule.OptionInfo>> optionsByType;

    private void requestPage(final String type) {
        PackageOptionCourseListByType.OptionCourseListByTypeRequest req = new PackageOptionCourseListByType.OptionCourseListByTypeRequest();
        req.setPageSize("20");
        // Uses post-increment: a state with pageId 2 sends "2" and moves to 3 for the next
        // loadMore.
        req.setPageId(String.valueOf(getState(type).pageId ++));
        req.setType(type);
        // Sends back the otherStart from this type's last successful reply. It is null for a first
        // page.
        req.setOtherStart(getState(type).otherStart);
        HttpManager.getInstance().send(req, this);
    }

    // 外层状态
    private OptionListState getState(final String type) {
        // Any call with a new type adds a fresh state with pageId 1 and every flag false,
        // including calls from the read-only getters.
        OptionListState state = statesByType.get(type);
        if (state == null) {
            state = new OptionListState();
            statesByType.put(type, state);
        }
        return state;
    }

    // 外层判断是否正在加载中
    public boolean isLoading(final String type) {
        return getState(type).loading;
    }

    // 外层加载第一页
    public void loadFirstPage(final String type) {
        // Refused while a first-page or more-pages request for this type is in flight. Requests
        // for other types are not affected.
        if (!getState(type).loading && !getState(type).loadingMore) {
            getState(type).loading = true;
            getState(type).pageId = 1;
            getState(type).otherStart = null;
            requestPage(type);
        }
    }

    // 外层是否正在加载更多列表
    public boolean isLoadingMore(final String type) {
        return getState(type).loadingMore;
    }

    // 外层是否还有更多
    public boolean hasMore(final String type) {
        return getState(type).hasMore;
    }

    // 外层加载更多
    public void loadMore(final String type) {
        // Also refused while hasMore is false, which is its value until a successful reply sets
        // it.
        if (!getState(type).loading && !getState(type).loadingMore && getState(type).hasMore) {
            getState(type).loadingMore = true;
            requestPage(type);
        }
    }

    // 外层获取
    public List<Schedule.OptionInfo> getOptions(String type) {
        // Returns null for an empty type, before any successful reply, or for a type with no
        // stored list.
        return CommonUtils.isEmpty(type) ||
                optionsByType == null ? null : optionsByType.get(type);
    }

    public static class OptionScheduleListByTypeEvent extends BaseEvent {
    }

    // 外层获取title
    public String getTitle(final String type) {
        String title = null;
        if (!CommonUtils.isEmpty(type)) {
            OptionListState state = getState(type);
            if (state != null) {
                title = state.title;
            }
        }
        return title;
    }

    @Override
    public void onHttpResponse(int event, String message, LogicBaseReq req, LogicBaseResp resp) {
        switch (event) {
            case 40: {
                PackageOptionCourseListByType.OptionCourseListByTypeRequest req1 = (PackageOptionCourseListByType.OptionCourseListByTypeRequest) req;
                // A page "1" reply clears loading and a later page clears loadingMore, both on the
                // state of the type carried by the request.
                if ("1".equals(req1.getPageId())) {
                    getState(req1.getType()).loading = false;
                } else {
                    getState(req1.getType()).loadingMore = false;
                    if (!"0".equals(message) || resp == null) {
                        // A failed later page, or one with no response, rolls pageId back so
                        // loadMore retries it. For example, a failed "3" sets pageId from 4 back
                        // to 3.
                        getState(req1.getType()).pageId = Integer.parseInt(req1.getPageId());
                    }
                }

                if ("0".equals(message)) {
                    if (resp != null) {
                        PackageOptionCourseListByType.OptionCourseListByTypeResponse resp1 = (PackageOptionCourseListByType.OptionCourseListByTypeResponse) resp;
                        Schedule.OptionInfo[] options = resp1.getList();
                        getState(req1.getType()).hasMore = "1".equals(resp1.getMore());
                        getState(req1.getType()).otherStart = resp1.getOther_start();

                        // An empty title in the reply keeps the title already stored for the type.
                        if (!CommonUtils.isEmpty(resp1.getTitle())) {
                            getState(req1.getType()).title = resp1.getTitle();
                        }

                        if (optionsByType == null) {
                            optionsByType = new HashMap<String, List<Schedule.OptionInfo>>();
                        }

                        List<Schedule.OptionInfo> tmpList = optionsByType.get(req1.getType());
                        if (tmpList == null) {
                            tmpList = new ArrayList<Schedule.OptionInfo>();
                            optionsByType.put(req1.getType(), tmpList);
                        }

                        // A first page replaces the type's list; later pages add to it.
                        if ("1".equals(req1.getPageId())) {
                            tmpList.clear();
                        }

                        if (options != null && options.length > 0) {
                            for (Schedule.OptionInfo option : options) {
                                tmpList.add(option);
                            }
                        }
                    }
                }
            }
            break;
        }

        OptionScheduleListByTypeEvent ev = new OptionScheduleListByTypeEvent();
        ev.setMessage(message);
        ev.setCode(event);
        EventBus.getDefault().post(ev);
    }

    // 清空所有状态
    public void clear() {
        optionsByType = null;
        statesByType.clear();
    }

    // 每个type标记的状态
    static class OptionListState {
        public boolean loading = false;
        public boolean hasMore = false;
        public boolean loadingMore = false;
        /**
         * The next page number to request. requestPage increments it, and loadFirstPage resets it
         * to 1.
         */
        public int pageId = 1;

        // 不同类型的标题
        public String title;
        /**
         * The cursor from the last successful reply, sent with the next request.
         */
        public String otherStart;
    }
}
