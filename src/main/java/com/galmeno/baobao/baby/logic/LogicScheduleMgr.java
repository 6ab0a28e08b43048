/*
 * Singleton that sends the schedule-related server requests through HttpManager, with itself as
 * the response listener, and keeps the results for the UI to read. onHttpResponse switches on the
 * request id, clears that request's loading flag, applies the data only when errCode is "0" and a
 * response is present, and then always posts a ScheduleEvent so screens re-read the getters. The
 * loading flags stop a second request of the same kind while one is pending. The option course
 * list is paged: loadOptionCourses starts again at page 1 with new conditions, loadMoreOptions
 * asks for the next page, and pageNo moves forward when a request is sent.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageBindCourseSchedule;
import com.galmeno.baobao.baby.logic.request.PackageCategoryQueryTermList;
import com.galmeno.baobao.baby.logic.request.PackageCreateUserCourse;
import com.galmeno.baobao.baby.logic.request.PackageDelCourseSchedule;
import com.galmeno.baobao.baby.logic.request.PackageMonthQueryTermList;
import com.galmeno.baobao.baby.logic.request.PackageOptionCourseList;
import com.galmeno.baobao.baby.logic.request.PackageSubmitCourseProcess;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.a.HttpResponseListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LogicScheduleMgr implements HttpResponseListener {
    private static LogicScheduleMgr instance = new LogicScheduleMgr();

    /**
     * True from sending the category query until its response (id 31) arrives; while set,
     * requestCategoryQueryTerms does nothing.
     */
    private boolean categoryQueryLoading = false;

    /**
     * Guards requestMonthQueryTerms the same way; cleared by the response with id 32.
     */
    private boolean monthQueryLoading = false;

    public static class ScheduleEvent extends BaseEvent {

    }

    /**
     * Set only for a page-1 option request; it and optionLoadingMore each block both
     * loadOptionCourses and loadMoreOptions, so only one option page is pending at a time.
     */
    private boolean optionLoading = false;

    /**
     * Taken from the "more" field of the last successful option page ("1" means true); a failed
     * page leaves the old value.
     */
    private boolean optionHasMore = false;

    private boolean optionLoadingMore = false;

    /**
     * Next option page to request. It is post-incremented at send time, so after loadOptionCourses
     * sends page "1" it holds 2.
     */
    private int pageNo = 1;

    /**
     * Filter conditions kept from loadOptionCourses so that every later page is requested with the
     * same filter.
     */
    private PackageOptionCourseList.OptionCourseListRequest.Condition[] conditions = null;

    /**
     * Option courses from all pages loaded so far, in arrival order; null until the first
     * successful option response.
     */
    private List<Schedule.OptionInfo> optionInfos;

    /**
     * Filled by a successful createUserCourse response (id 29) or by setUserScheduleIds; the later
     * write wins.
     */
    private String[] userScheduleIds = null;

    private boolean createUserCourseLoading = false;

    public static LogicScheduleMgr getInstance() {
        return instance;
    }

    private List<Schedule.QueryType> queryTypes = null;

    /**
     * Reads the result later through getQueryTypes after the ScheduleEvent with code 31.
     */
    public void requestCategoryQueryTerms() {
        if (categoryQueryLoading) {
            return;
        }
        categoryQueryLoading = true;
        PackageCategoryQueryTermList.CategoryQueryTermListRequest request = new PackageCategoryQueryTermList.CategoryQueryTermListRequest();
        HttpManager.getInstance().send(request, this);
    }

    private List<Schedule.MonthQueryType> monthQueryTypes = null;


    public void requestMonthQueryTerms() {

        if (monthQueryLoading) {
            return;
        }
        monthQueryLoading = true;

        PackageMonthQueryTermList.MonthQueryTermListRequest request = new PackageMonthQueryTermList.MonthQueryTermListRequest();
        HttpManager.getInstance().send(request, this);
    }

    /**
     * Shared by the first-page and load-more paths; the page size is fixed at 20 and the page id
     * is sent as a decimal string.
     */
    private void requestOptionCourses() {
        PackageOptionCourseList.OptionCourseListRequest request = new PackageOptionCourseList.OptionCourseListRequest();
        request.setList(conditions);
        request.setPageId(String.valueOf(pageNo++));
        request.setPageSize("20");
        HttpManager.getInstance().send(request, this);
    }

    public boolean isOptionLoading() {
        return optionLoading;
    }

    /**
     * Ignored while any option page is pending or when conditions are null or empty; otherwise the
     * list restarts at page 1, and the old items are cleared only when that page succeeds.
     */
    public void loadOptionCourses(PackageOptionCourseList.OptionCourseListRequest.Condition[] conditions) {
        if (optionLoading || optionLoadingMore || conditions == null || conditions.length == 0) {
            return;
        }
        optionLoading = true;
        pageNo = 1;
        this.conditions = conditions;
        requestOptionCourses();
    }

    public boolean hasMoreOptions() {
        return optionHasMore;
    }


    /**
     * Asks for the page after the last one sent; nothing happens unless the last successful page
     * reported more items.
     */
    public void loadMoreOptions() {
        if (optionLoading || optionLoadingMore || !hasMoreOptions()) {
            return;
        }
        optionLoadingMore = true;
        requestOptionCourses();
    }

    /**
     * Needs a logged-in user id, which is sent as the sub-user id. The new user schedule ids
     * become available through getUserScheduleIds after response 29.
     */
    public void createUserCourse(String[] schedule_ids, String[] sys_schedule_ids) {
        if (CommonUtils.isEmpty(MyApplication.getInstance().getUserId()) || createUserCourseLoading) {
            return;
        }
        createUserCourseLoading = true;
        PackageCreateUserCourse.CreateUserCourseRequest request = new PackageCreateUserCourse.CreateUserCourseRequest();
        request.setSchedule_ids(schedule_ids);
        request.setSys_schedule_ids(sys_schedule_ids);
        request.setSub_user_id(MyApplication.getInstance().getUserId());
        HttpManager.getInstance().send(request, this);
    }

    public String[] getUserScheduleIds() {
        return userScheduleIds;
    }

    public void setUserScheduleIds(String[] userScheduleIds) {
        this.userScheduleIds = userScheduleIds;
    }

    /**
     * Has no pending-request guard, so each call with a non-empty type sends a request; the
     * response changes no state and only the event is posted.
     */
    public void submitCourseProcess(String scheduleId, String type, String useScheduleId,String scheduleCourseId,String courseId,String watchTime) {

        if (CommonUtils.isEmpty(type)) {
            return;
        }
        PackageSubmitCourseProcess.SubmitCourseProcessRequest request = new PackageSubmitCourseProcess.SubmitCourseProcessRequest();
        request.setSchedule_id(scheduleId);
        request.setCourse_id(courseId);
        request.setType(type);
        request.setSchedule_course_id(scheduleCourseId);
        request.setWatch_time(watchTime);
        request.setUser_schedule_id(useScheduleId);
        HttpManager.getInstance().send(request, this);
    }

    /**
     * Needs type, schedule id and user id. On success (id 34) the returned user schedule id is
     * written into the cached detail for this schedule id and type.
     */
    public void bindCourseSchedule(String type, String scheduleId) {
        String userId = MyApplication.getInstance().getUserId();
        if (CommonUtils.isEmpty(type) || CommonUtils.isEmpty(scheduleId) || CommonUtils.isEmpty(userId)) {
            return;
        }
        PackageBindCourseSchedule.BindCourseScheduleRequest request = new PackageBindCourseSchedule.BindCourseScheduleRequest();
        request.setSub_user_id(userId);
        request.setType(type);
        request.setSchedule_id(scheduleId);
        HttpManager.getInstance().send(request, this);
    }

    /**
     * Only type and user schedule id are checked; the response (id 35) changes no state here and
     * is only announced through the event.
     */
    public void deleteCourseSchedule(String type, String userScheduleId) {
        String userId = MyApplication.getInstance().getUserId();
        if (CommonUtils.isEmpty(type) || CommonUtils.isEmpty(userScheduleId)) {
            return;
        }
        PackageDelCourseSchedule.DelCourseScheduleRequest request = new PackageDelCourseSchedule.DelCourseScheduleRequest();
        request.setType(type);
        request.setUser_schedule_id(userScheduleId);
        HttpManager.getInstance().send(request, this);
    }

    public List<Schedule.QueryType> getQueryTypes() {
        return queryTypes;
    }

    public List<Schedule.MonthQueryType> getMonthQueryTypes() {
        return monthQueryTypes;
    }

    public List<Schedule.OptionInfo> getOptionInfos() {
        return optionInfos;
    }

    /**
     * Every branch only changes state owned by this class, apart from case 34, which updates a
     * detail cached in LogicScheduleDetailMgr.
     */
    @Override
    public void onHttpResponse(int requestId, String errCode, LogicBaseReq req, LogicBaseResp response) {
        switch (requestId) {
            case 31:
                categoryQueryLoading = false;
                if ("0".equals(errCode) && response != null) {
                    if (queryTypes == null) {
                        queryTypes = new ArrayList<Schedule.QueryType>();
                    }
                    // The list is refilled in place; a null or empty array from the server leaves
                    // an empty, non-null list.
                    queryTypes.clear();
                    Schedule.QueryType[] types = ((PackageCategoryQueryTermList.CategoryQueryTermListResponse) response).getList();
                    if (types != null && types.length > 0) {
                        for (Schedule.QueryType t : types) {
                            queryTypes.add(t);
                        }
                    }
                }
                break;
            case 32:
                monthQueryLoading = false;
                if ("0".equals(errCode) && response != null) {
                    if (monthQueryTypes == null) {
                        monthQueryTypes = new ArrayList<Schedule.MonthQueryType>();
                    }
                    monthQueryTypes.clear();
                    Schedule.MonthQueryType[] types = ((PackageMonthQueryTermList.MonthQueryTermListResponse) response).getList();
                    if (types != null && types.length > 0) {
                        for (Schedule.MonthQueryType t : types) {
                            monthQueryTypes.add(t);
                        }
                    }
                }
                break;
            case 33:
                // The request object is used to tell which flag to clear, because the first page
                // and later pages share one request id.
                PackageOptionCourseList.OptionCourseListRequest r = (PackageOptionCourseList.OptionCourseListRequest) req;
                // page "1" is the first page, later pages are "load more"
                if ("1".equals(r.getPageId())) {
                    optionLoading = false;
                } else {
                    optionLoadingMore = false;
                }
                if ("0".equals(errCode) && response != null) {
                    PackageOptionCourseList.OptionCourseListResponse resp = (PackageOptionCourseList.OptionCourseListResponse) response;
                    optionHasMore = "1".equals(resp.getMore());
                    if (optionInfos == null) {
                        optionInfos = new ArrayList<Schedule.OptionInfo>();
                    }
                    // Only page 1 replaces the old items; later pages are added to the end of the
                    // list.
                    if ("1".equals(r.getPageId())) {
                        optionInfos.clear();
                    }
                    if (resp.getList() != null && resp.getList().length > 0) {
                        Schedule.OptionInfo[] is = resp.getList();
                        for (Schedule.OptionInfo i : is) {
                            optionInfos.add(i);
                        }
                    }
                } else if (!"1".equals(r.getPageId())) {
                    // A failed further page is requested again on the next load-more.
                    pageNo--;
                }
                break;
            case 29:
                createUserCourseLoading = false;
                if ("0".equals(errCode) && response != null) {
                    PackageCreateUserCourse.CreateUserCourseResponse crResp = (PackageCreateUserCourse.CreateUserCourseResponse) response;
                    userScheduleIds = crResp.getUser_schedule_id();
                }
                break;
            case 34:
                if ("0".equals(errCode) && response != null) {
                    // Schedule id and type are taken from the original request, because the
                    // response carries only the new user schedule id.
                    PackageBindCourseSchedule.BindCourseScheduleRequest request = (PackageBindCourseSchedule.BindCourseScheduleRequest) req;
                    String userScheduleId = ((PackageBindCourseSchedule.BindCourseScheduleResponse) response).getUser_schedule_id();
                    String scheduleId = request.getSchedule_id();
                    String type = request.getType();
                    if (CommonUtils.isEmpty(userScheduleId) || CommonUtils.isEmpty(scheduleId)) {
                        break;
                    }
                    // The change is made on the cached object itself, so a detail screen that
                    // holds it sees the binding without a reload.
                    Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, type);
                    if (detail != null && detail.info != null) {
                        detail.info.user_schedule_id = userScheduleId;
                    }
                }
                break;
            case 35:
                if ("0".equals(errCode) && response != null) {
                    PackageDelCourseSchedule.DelCourseScheduleRequest request = (PackageDelCourseSchedule.DelCourseScheduleRequest) req;
                    PackageDelCourseSchedule.DelCourseScheduleResponse resp = (PackageDelCourseSchedule.DelCourseScheduleResponse) response;
                }
                break;
            default:
                break;
        }
        // Posted for every response, failed or unknown ids included: code is the request id and
        // message is the errCode string.
        ScheduleEvent evt = new ScheduleEvent();
        evt.setCode(requestId);
        evt.setMessage(errCode);
        EventBus.getDefault().post(evt);
    }

    /**
     * Drops the cached category, month and option data, so those getters return null until the
     * next successful response.
     */
    public void reset() {
        categoryQueryLoading = false;
        queryTypes = null;
        monthQueryLoading = false;
        monthQueryTypes = null;
        conditions = null;
        optionInfos = null;
        createUserCourseLoading = false;
    }
}
