/*
 * Groups the data classes for evaluation screens, most of them plain field holders and several
 * Serializable. The only logic is `Desc.createFromStoreDesc`. It fills numbered placeholders in a
 * description with parameter strings. It then builds a `SpannableString` with a colour span, and
 * an optional size span, over each inserted text. `Desc.copyTo` and `clone` share the span object
 * rather than copying it.
 */
package com.galmeno.baobao.baby.logic.common;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;
import com.galmeno.baobao.baby.utils.Logger;

import java.io.Serializable;

public final class Eval {
    /**
     * Private constructor: `Eval` only serves as a namespace for its nested classes.
     */
    private Eval() {
    }

    public static class UnbornEval implements Serializable {
        private static final long serialVersionUID = -1445368191784868551L;
        public String text;
        public String img;
    }

    public static class EvalOverview {
        public boolean is_promotion;
        public String promotion_month;
        public String test_time;
        public String notice;
        public Category[] list;// 类别
        public String def_text;
        public String def_corner;

        public TestReport.Score[] score_list;//结果各分数
        public TestReport.Score[] weak_list;
        public UnbornEval unborn;
    }

    public static class NewestEvalScore {
        public String comments;
        public String cover_url;
        public String[] about_title;
        public Schedule.Share share;

        public TestReport.Score[] score_list;
        public TestReport.Score[] weak_list;

        public Desc score_desc;//  结果分数
        public String percent;
        public String index_id;
        public NewEval[] list;

        public Help help;
        public Schedule.Info[] recommend_list;//推荐课程列表

        public static class Desc {
            public String desc;
            /**
             * Stays null unless `createFromStoreDesc` got a non-empty params array and reached the
             * span step.
             */
            public SpannableString destSpan = null;

            public void copyTo(Desc dest) {
                dest.desc = desc;
                dest.destSpan = destSpan;
            }

            @Override
            public Desc clone() {
                Desc tmp = new Desc();
                copyTo(tmp);
                return tmp;
            }

            /**
             * Returns null for a null input. Otherwise it copies `desc`, replaces `%1s`, `%2s`…
             * with the params' `replace_string`, records where each inserted text ends up, and
             * styles those ranges.
             */
            public static Desc createFromStoreDesc(TestReport.ScoreDesc storeDesc) {
                if (storeDesc == null)
                    return null;

                Desc ret = new Desc();

                ret.desc = storeDesc.desc;

                try {
                    if (storeDesc.params != null && storeDesc.params.length > 0) {
                        DescParam[] tmpParams = new DescParam[storeDesc.params.length];
                        int index = -1;
                        for (int i = 0; i < storeDesc.params.length; i++) {
                            // Placeholders are 1-based: `params[0]` fills `%1s`. A missing
                            // placeholder leaves that slot null.
                            index = ret.desc.indexOf("%" + (i + 1) + "s");
                            if (index != -1) {
                                // Earlier-filled params that sit after this placeholder shift by
                                // the length change. For "%2s got %1s" with params "gold" and
                                // "Tommy": "gold" lands at 8–12; then "%2s" at 0 grows by 2,
                                // moving "gold" to 10–14 in "Tommy got gold".
                                int delta = storeDesc.params[i].replace_string.length() - ("%" + (i + 1) + "s").length();
                                // Only params `0..i-1` have positions yet, so only those need
                                // shifting.
                                for (int j = 0; j < i; j++) {
                                    if (tmpParams[j] != null && tmpParams[j].start > index) {
                                        tmpParams[j].start += delta;
                                        tmpParams[j].end += delta;
                                    }
                                }
                                ret.desc = ret.desc.replace("%" + (i + 1) + "s", storeDesc.params[i].replace_string);
                                tmpParams[i] = new DescParam();
                                tmpParams[i].start = index;
                                tmpParams[i].end = tmpParams[i].start + storeDesc.params[i].replace_string.length();
                                tmpParams[i].font_color = storeDesc.params[i].font_color;
                                // `font_size` arrives as a string; empty leaves size 0 so no size
                                // span is added, and a non-numeric value throws into the catch
                                // below.
                                if (!CommonUtils.isEmpty(storeDesc.params[i].font_size)) {
                                    tmpParams[i].font_size = Integer.parseInt(storeDesc.params[i].font_size);
                                }
                            }
                        }

                        // The span is built from the final text, after every replacement, so the
                        // recorded offsets match it.
                        ret.destSpan = new SpannableString(ret.desc);

                        for (DescParam tmpParam:tmpParams) {
                            // params whose placeholder is missing have no span
                            if (tmpParam == null) {
                                continue;
                            }
                            // Font size is taken as dp and converted to pixels for the span.
                            if (tmpParam.font_size > 0) {
                                ret.destSpan.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(MyApplication.getAppContext(), tmpParam.font_size))
                                        , tmpParam.start, tmpParam.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            ret.destSpan.setSpan(new ForegroundColorSpan(Color.parseColor(tmpParam.font_color)),
                                    tmpParam.start, tmpParam.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as a bad colour string or size, is only logged. The caller
                    // still gets `ret`, possibly with text partly replaced or only some spans set.
                    Logger.log(e.getMessage());
                }

                return ret;
            }

            /**
             * `start` is inclusive and `end` is exclusive, as character offsets into the filled
             * `desc` text.
             */
            public static class DescParam {
                public int start;
                public int end;

                String font_color;
                public int font_size;
            }
        }
    }

    public static class CommonEval implements Serializable {
        private static final long serialVersionUID = 9045782849050436869L;
        public String is_expired;
        public String comments;
        public TestReport.Score[] list;
    }

    /**
     * One submitted answer: the category, the item and the chosen option ids, all as strings.
     */
    public static class Answer implements Serializable {
        private static final long serialVersionUID = -1035852552724323011L;
        public String category_id;//类别id
        public String user_eval_id;//视频id
        public String option_id;//回答选项id
    }

    /**
     * One question item with its media links and the `options` offered as answers.
     */
    public static class Video implements Serializable {
        private static final long serialVersionUID = 8740442593544615339L;
        public String category_id;//类别id
        public String destination;//名称介绍
        public String title;//问题标题
        public String desc;//问题描述
        public String last_result;
        public String media_type;
        public String cover_url;//封面
        public String audio_url;//音频
        public String audio_duration;//音频时长
        public String user_eval_id;//对应视频题id

        public Option[] options;
    }

    public static class Option implements Serializable {
        private static final long serialVersionUID = 4701442493637955047L;
        public String option_id;//选项id
        public String desc;//选项描述
    }

    /**
     * One category result row, where `level` holds the score as a string.
     */
    public static class NewEval implements Serializable {
        private static final long serialVersionUID = 6017730167213039330L;
        public String category_id;//类别
        public String title;//类名
        public String comment;// 点评
        public String level;// 分数
    }

    public static class Category implements Serializable {
        private static final long serialVersionUID = -2120337935257091596L;
        public String category_id;
        public String cover_url;//封面图
        public String title;
        public String desc;
    }
}
