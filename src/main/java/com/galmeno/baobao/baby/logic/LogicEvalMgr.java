/*
 * Caches the evaluation data shown in the app: an overall score, the newest score, up to ten
 * scores by index id, the category overview, the question videos for a set of categories and a
 * course list split by recommendation type. Most request methods set a busy flag that
 * onHttpResponse clears for the matching command, so a repeat call while one is pending is
 * dropped. Submitting answers ties the calls together: when the server says more questions follow,
 * the categories remembered by requestEvalVideos are reused to fetch the next videos for the new
 * index id. Every reply posts an EvalEvent on the default EventBus with the command id and result
 * code.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.logic.common.Eval;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageCommonEvalScore;
import com.galmeno.baobao.baby.logic.request.PackageEvalCategory;
import com.galmeno.baobao.baby.logic.request.PackageEvalVideoList;
import com.galmeno.baobao.baby.logic.request.PackageNewestEvalScore;
import com.galmeno.baobao.baby.logic.request.PackageRecommandCourse;
import com.galmeno.baobao.baby.logic.request.PackageSubmitEvalAnswer;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LogicEvalMgr implements HttpResponseListener {

    /**
     * categoryIds is filled only for a successful video list reply, so subscribers can tell which
     * categories the videos belong to.
     */
    public static class EvalEvent extends BaseEvent {

        public String categoryIds;
    }

    private static LogicEvalMgr instance = new LogicEvalMgr();

    public static LogicEvalMgr getInstance() {
        return instance;
    }

    private boolean commonLoading = false;
    private boolean newestLoading = false;
    private Eval.CommonEval commonEval;
    private Eval.NewestEvalScore newestEvalScore;
    /**
     * Scores fetched by index id. The cache is created on the first such reply with room for 10
     * entries and drops the least recently used one first.
     */
    private android.support.v4.util.LruCache<String, Eval.NewestEvalScore> scoreCache;
    private boolean videoLoading = false;
    private List<Eval.Video> videos;
    private String indexId;
    /**
     * Categories of the last accepted video request, kept so a submit reply can ask for the next
     * videos without the caller passing them again.
     */
    private String categoryIds = null;
    private List<Schedule.Info> recommendedCourses;
    private List<Schedule.Info> otherCourses;
    private boolean submitting = false;
    private boolean courseLoading = false;
    private boolean hasNext = false;
    private Eval.EvalOverview overview;

    public void requestCommonEval() {
        if (!commonLoading) {
            commonLoading = true;
            PackageCommonEvalScore.CommonEvalScoreRequest req = new PackageCommonEvalScore.CommonEvalScoreRequest();
            HttpManager.getInstance().send(req, this);
        }
    }

    /**
     * Both public newest-score methods share this one busy flag. A request by id is therefore
     * dropped while a plain newest request is pending, and the other way round.
     */
    private void sendNewestEvalRequest(String indexId) {
        if (!newestLoading) {
            newestLoading = true;
            PackageNewestEvalScore.NewestEvalScoreRequest req = new PackageNewestEvalScore.NewestEvalScoreRequest();
            req.setEvalIndexId(indexId);
            HttpManager.getInstance().send(req, this);
        }
    }

    public void requestNewestEval() {
        sendNewestEvalRequest(null);
    }

    public void requestNewestEvalById(String indexId) {
        sendNewestEvalRequest(indexId);
    }

    /**
     * No busy flag is used: each call sends a request, and a successful reply replaces the whole
     * overview.
     */
    public void requestEvalCategories(String month) {
        PackageEvalCategory.EvalCategoryRequest req = new PackageEvalCategory.EvalCategoryRequest();
        req.setPromotionMonth(month);
        HttpManager.getInstance().send(req, this);
    }

    /**
     * Ignored while a video request is pending or when categoryIds is empty; otherwise categoryIds
     * is stored before the request is sent.
     */
    public void requestEvalVideos(String categoryIds, String indexId) {
        if (!videoLoading && !CommonUtils.isEmpty(categoryIds)) {
            this.categoryIds = categoryIds;
            videoLoading = true;
            PackageEvalVideoList.EvalVideoListRequest req = new PackageEvalVideoList.EvalVideoListRequest();
            req.setCategoryIds(categoryIds);
            req.setEvalIndexId(indexId);
            HttpManager.getInstance().send(req, this);
        }
    }

    /**
     * Needs an index id and at least one answer; otherwise nothing is sent and no event is posted.
     */
    public void submitEvalAnswers(String indexId, Eval.Answer[] answers) {
        if (CommonUtils.isEmpty(indexId) || answers == null || answers.length == 0) {
            return;
        }
        submitting = true;
        PackageSubmitEvalAnswer.SubmitEvalAnswerRequest req = new PackageSubmitEvalAnswer.SubmitEvalAnswerRequest();
        req.setIndex_id(indexId);
        req.setAnswers(answers);
        HttpManager.getInstance().send(req, this);
    }

    public void requestRecommendCourses() {
        if (!courseLoading) {
            courseLoading = true;
            PackageRecommandCourse.RecommandCourseRequest req = new PackageRecommandCourse.RecommandCourseRequest();
            HttpManager.getInstance().send(req, this);
        }
    }

    public Eval.CommonEval getCommonEval() {
        return commonEval;
    }

    public Eval.NewestEvalScore getNewestEval() {
        return newestEvalScore;
    }

    /**
     * Returns null until a score has been fetched by id, and also for an id that was never loaded
     * or has been evicted.
     */
    public Eval.NewestEvalScore getNewestEvalScore(String indexId) {
        return scoreCache == null ? null : scoreCache.get(indexId);
    }

    public Eval.EvalOverview getOverview() {
        return overview;
    }

    public Eval.Category[] getCategories() {
        return overview != null ? overview.list : null;
    }

    public boolean isPromotion() {
        return overview != null ? overview.is_promotion : false;
    }

    public String getPromotionMonth() {
        return overview != null ? overview.promotion_month : null;
    }

    public String getNotice() {
        return overview != null ? overview.notice : null;
    }

    /**
     * Changes the cached overview in place, so isPromotion and getPromotionMonth report no
     * promotion until the next category reply replaces the overview.
     */
    public void clearPromotion() {
        if (overview != null) {
            overview.is_promotion = false;
            overview.promotion_month = null;
        }
    }

    public List<Eval.Video> getVideos() {
        return videos;
    }

    public String getIndexId() {
        return indexId;
    }

    public List<Schedule.Info> getOtherCourses() {
        return otherCourses;
    }

    @Override
    public void onHttpResponse(int cmdId, String code, LogicBaseReq req, LogicBaseResp baseResp) {
        EvalEvent event = new EvalEvent();
        switch (cmdId) {
            case 23: // common eval score
                commonLoading = false;
                if ("0".equals(code) && baseResp != null) {
                    PackageCommonEvalScore.CommonEvalScoreResponse resp = (PackageCommonEvalScore.CommonEvalScoreResponse) baseResp;
                    commonEval = resp.getEvalScore();
                }
                break;
            case 41: // newest eval score
                newestLoading = false;
                if ("0".equals(code) && baseResp != null) {
                    PackageNewestEvalScore.NewestEvalScoreResponse resp = (PackageNewestEvalScore.NewestEvalScoreResponse) baseResp;
                    PackageNewestEvalScore.NewestEvalScoreRequest req0 = (PackageNewestEvalScore.NewestEvalScoreRequest) req;
                    Eval.NewestEvalScore evalScore = resp.getEvalScore();
                    // A request without an index id fills newestEvalScore. A request with one
                    // stores the score in the cache under the index_id carried by the score
                    // itself, not under the requested id.
                    if (CommonUtils.isEmpty(req0.getEvalIndexId())) {
                        newestEvalScore = evalScore;
                    } else {
                        if (evalScore != null) {
                            if (scoreCache == null) {
                                scoreCache = new android.support.v4.util.LruCache<>(10);
                            }
                            scoreCache.put(evalScore.index_id, evalScore);
                        }
                    }
                }
                break;
            case 26: // eval video list
                videoLoading = false;
                if ("0".equals(code) && baseResp != null) {
                    PackageEvalVideoList.EvalVideoListResponse resp = (PackageEvalVideoList.EvalVideoListResponse) baseResp;
                    PackageEvalVideoList.EvalVideoListRequest req0 = (PackageEvalVideoList.EvalVideoListRequest) req;
                    Eval.Video[] videoArray = resp.getList();
                    // indexId is replaced from the reply, while the video list object is reused,
                    // cleared and refilled.
                    indexId = resp.getIndex_id();
                    if (videos == null) {
                        videos = new LinkedList<>();
                    }
                    videos.clear();
                    if (videoArray != null && videoArray.length > 0) {
                        for (Eval.Video video : videoArray) {
                            videos.add(video);
                        }
                    }
                    event.categoryIds = req0.getCategoryIds();
                }
                break;
            case 28: // recommended courses
                courseLoading = false;
                if ("0".equals(code) && baseResp != null) {
                    PackageRecommandCourse.RecommandCourseResponse resp = (PackageRecommandCourse.RecommandCourseResponse) baseResp;
                    Schedule.Info[] courseArray = resp.getList();
                    recommendedCourses = new ArrayList<>();
                    otherCourses = new ArrayList<>();
                    if (courseArray != null && courseArray.length > 0) {
                        for (Schedule.Info course : courseArray) {
                            // recommend_type "0" goes to recommendedCourses, and every other
                            // value, including null, goes to otherCourses.
                            if ("0".equals(course.recommend_type)) {
                                recommendedCourses.add(course);
                            } else {
                                otherCourses.add(course);
                            }
                        }
                    }
                }
                break;
            case 27: // submit eval answers
                submitting = false;
                if ("0".equals(code) && baseResp != null) {
                    PackageSubmitEvalAnswer.SubmitEvalAnswerResponse resp = (PackageSubmitEvalAnswer.SubmitEvalAnswerResponse) baseResp;
                    // next "1" fetches the next batch of videos for the stored categories and the
                    // returned index id. If a video request is still pending, that fetch is
                    // dropped but hasNext is still set. Any value other than "1" or "0" leaves
                    // hasNext as it was.
                    if ("1".equals(resp.getNext())) {
                        requestEvalVideos(categoryIds, resp.getIndex_id());
                        hasNext = true;
                    } else if ("0".equals(resp.getNext())) {
                        hasNext = false;
                    }
                }
                break;
            case 24: // eval categories
                if ("0".equals(code) && baseResp != null) {
                    PackageEvalCategory.EvalCategoryResponse resp = (PackageEvalCategory.EvalCategoryResponse) baseResp;
                    overview = resp.getOverView();
                }
                break;


        }
        event.setMessage(code);
        event.setCode(cmdId);
        EventBus.getDefault().post(event);
    }

    public boolean hasNext() {
        return hasNext;
    }

    /**
     * Clears the loading flags and cached data, but scoreCache, categoryIds, otherCourses and
     * hasNext are left as they are.
     */
    public void reset() {
        commonLoading = false;
        newestLoading = false;
        commonEval = null;
        newestEvalScore = null;
        videoLoading = false;
        videos = null;
        indexId = null;
        courseLoading = false;
        recommendedCourses = null;
        submitting = false;
        overview = null;
    }
}
