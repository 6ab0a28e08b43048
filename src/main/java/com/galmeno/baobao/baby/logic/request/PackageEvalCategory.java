/*
 * Fetches evaluation categories along with score and weak-area lists. The request can add
 * promotionMonth to the GET URL, and Gson parses the reply into EvalCategoryResponse. getOverView
 * then repackages those raw fields into an Eval.EvalOverview. The response fields have no getters
 * of their own, so getOverView is the only way their values leave this class.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Eval;
import com.galmeno.baobao.baby.logic.common.TestReport;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 测评类别列表
 *
 */
public class PackageEvalCategory {

    public static class EvalCategoryRequest extends LogicBaseReq implements Serializable {

        private static final long serialVersionUID = 8624079959769793954L;
        private String promotionMonth;

        public EvalCategoryRequest() {
            setData(ApiUrls.evalCategoryUrl, HTTP_GET,
                    CONTENT_TYPE_GSON, 24);
        }

        public String getPromotionMonth() {
            return promotionMonth;
        }

        public void setPromotionMonth(String promotionMonth) {
            this.promotionMonth = promotionMonth;
        }

        @Override
        public String getUrl() {
            String url = super.getUrl();
            // CommonUtils.isEmpty decides the URL. When it reports empty, the base URL is left as
            // is; otherwise a promotionMonth of 6 gives ...?promotionMonth=6.
            if (CommonUtils.isEmpty(getPromotionMonth())) {
                url += "";
            } else {
                url += "?promotionMonth=" + getPromotionMonth();
            }
            return url;
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, EvalCategoryResponse.class);
        }
    }

    public static class EvalCategoryResponse extends LogicBaseResp implements Serializable {

        private static final long serialVersionUID = -4126150236765084381L;
        private Eval.Category[] list;
        private String notice;
        private String is_promotion;
        private String promotion_month;
        private String test_time;
        private TestReport.Score[] score_list;
        private TestReport.Score[] weak_list;
        private Eval.UnbornEval unborn_show;

        private String def_text;
        private String def_corner;

        /**
         * Builds a new overview on each call and copies the array references, not the arrays.
         * Changes to the overview's lists therefore show in this response too.
         */
        public Eval.EvalOverview getOverView() {
            Eval.EvalOverview overView = new Eval.EvalOverview();
            // Only the exact string "1" counts as true; "0", any other text and a missing value
            // all give false. A null value is handled because equals is called on the literal.
            overView.is_promotion = "1".equals(is_promotion);
            overView.list = list;
            overView.notice = notice;
            overView.promotion_month = promotion_month;
            overView.score_list = score_list;
            overView.test_time = test_time;
            overView.weak_list = weak_list;
            overView.def_text = def_text;
            // The names differ here: unborn_show feeds unborn.
            overView.unborn = unborn_show;
            overView.def_corner = def_corner;
            return overView;
        }
    }
}
