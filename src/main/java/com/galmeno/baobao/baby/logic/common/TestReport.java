/*
 * Holders for test reports: Item is a list entry, Detail extends it with a cover and an array of
 * Score rows, and ScoreDesc with its Param entries is what Schedule.Info.makeEvalDesc turns into
 * an evaluation description. No method is defined in any of them.
 */
package com.galmeno.baobao.baby.logic.common;

import java.io.Serializable;

public final class TestReport{
    
    public static class Item implements Serializable {
        private static final long serialVersionUID = -916296827647072214L;
        public String month_day;
        public String left_img_url;
        public String title;
        public String eval_date;
        public String index_id;
    }

    //最新测试报告
    public static class Detail extends Item implements Serializable {

        private static final long serialVersionUID = 4915248934446016573L;
        public String cover_url;
        public Score list[];
        
        public Help help;//帮助按钮
    }

    public static class ScoreDesc implements Serializable {

        private static final long serialVersionUID = 2319451955821658111L;

        public String desc;
        public Param[] params;

        /**
         * Each Param pairs a replace_string with font_color and font_size, all held as strings.
         */
        public static class Param implements Serializable {
            private static final long serialVersionUID = -347140497792328832L;

            public String replace_string;
            public String font_color;
            public String font_size;
        }
    }

    //item layout
    public static class Score implements Serializable {
        private static final long serialVersionUID = 4378392455316163179L;
        
        public String title;
        public String level;
        public String icon;
        //当然也可能为空
        public String desc;
        public String comment;

        public String category_id;
        public String[] about_title;
    }
}
