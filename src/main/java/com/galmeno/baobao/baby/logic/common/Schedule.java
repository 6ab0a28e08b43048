/*
 * Plain data holders for the schedule (course) screens, grouped as static nested classes of a
 * final outer class. Detail is the page model: it carries an Info header, an array of Lesson
 * groups that each hold Course entries, products as Tool.Info and a Share. Most holders implement
 * Serializable with a fixed serialVersionUID, and many define a clone() that builds a fresh
 * object, copies it field by field and clones nested objects through their own clone() calls. Most
 * of these copies leave an array field null in the result when the source array is null or has
 * zero length.
 */
package com.galmeno.baobao.baby.logic.common;

import com.galmeno.baobao.baby.pojo.Attach;
import com.galmeno.baobao.baby.pojo.JumpUi;
import com.galmeno.baobao.baby.utils.CommonUtils;

import java.io.Serializable;

public final class Schedule {

    /**
     * Price, tool and group figures for a purchasable package, all kept as strings; nothing in
     * this class parses them.
     */
    public static class Package implements Serializable {
        private static final long serialVersionUID = 8450142000519742734L;

        public String package_id;
        public String charge_id;
        public String schedule_id;

        public String title;
        public String price;
        public String real_price;
        public String desc;
        public String cover_url;
        public String start_num;
        public String ios_id;
        public String group_num;

        public String tools_price;
        public String tools_num;
        public String is_tools;//0为不包含专属工具，1为包含

    }




    /**
     * 没有找到可以匹配的课表之后给出补偿措施
     *
     *
     */
    public static class NoCourse implements Serializable {
        private static final long serialVersionUID = -2509584814421505948L;
        public JumpUi jumpui;//跳转的界面: Pregnant,MammyClass
        public String img;
    }

    public static class Share implements Serializable {

        private static final long serialVersionUID = 2482059070378582249L;

        public String desc;
        public String img;
        public String link;
        public String title;
        public String target_only;
        public String courseId;
        public String userRedPacketId;//红包Id

        /**
         * Copies all seven fields one to one; every field is a String, so the copy shares no
         * mutable state with the source.
         */
        @Override
        public Share clone() {
            Share share=new Share();
            share.desc=this.desc;
            share.img=this.img;
            share.link=this.link;
            share.title=this.title;
            share.target_only=this.target_only;
            share.courseId=this.courseId;
            share.userRedPacketId=this.userRedPacketId;
            return share;
        }
    }
    /**
     * 科目
     * @see OptionInfo
     *
     */
        public static class OptionDetail {
            /**
             * Pairs a group of lessons with the OptionInfo that heads them; it is the only nested
             * type in Schedule that does not implement Serializable.
             */
            public Lesson[] group;
            public OptionInfo info;
        }




    //添加月份搜索条件
    public static class MonthQueryType implements Serializable {
        private static final long serialVersionUID = -7595677607463798125L;
        public String title;
        public String type;
        /**
         * Two-level filter: each MonthQueryTerm holds its own sub_terms of plain QueryTerm
         * choices, whereas QueryType lists QueryTerm entries directly.
         */
        public MonthQueryTerm[] terms;
    }




    public static class MonthQueryTerm implements Serializable {
        private static final long serialVersionUID = -2549633905599823118L;
        public String text;
        public QueryTerm[] sub_terms;
    }

    //搜索条件模块
    public static class QueryType implements Serializable {
        private static final long serialVersionUID = 1979051702677101161L;
        public String title;
        public String type;
        public QueryTerm[] terms;
    }




    //查找"课程内容"条件
    public static class QueryTerm implements Serializable {
        private static final long serialVersionUID = -2339377713912042882L;
        public String term_id;
        public String text;
    }




    /**
     * Whole model of one schedule page, combining the Info header, the Summary link, lesson
     * groups, products and share data.
     */
    public static class Detail implements Serializable {
        private static final long serialVersionUID = 6712340147372282386L;

        public String show_calendar;//0,不显示日历；1：显示日历
        public String title;
        public Summary summary;

        public Info info;
        public Lesson[] group;
        public Tool.Info[] malls;//多个商品

        public Attach.Popup pop;//看课完成弹框

        /**
         * 以下是翻页使用字段
         */
        public String pre_schedule_id;
        public String next_schedule_id;

        public Tool.Info[] next_mall_props;
        public Share share;
    }



    //exercises compose
    public static class Lesson implements Serializable {
        private static final long serialVersionUID = -3299960620552238954L;


        /**
         * Heads one lesson group; index, title, duration and progress are all strings, and course
         * lists the entries inside the group.
         */
        public String gourp_index;
        public String gourp_title;
        public String group_duration;//(练习的时长)
        public String gourp_process;//(课程进度)
        public EventArgs eventArgs;// ("这是JSON绑定交互跳转接口")


        public Course course[];//课程表

        /**
         * Deep copy: eventArgs and each Course go through their own clone(), so edits to the
         * copy's nested objects do not reach this one.
         */
        @Override
        public Lesson clone() {
            Lesson lesson = new Lesson();
            lesson.gourp_index = this.gourp_index;
            lesson.gourp_title = this.gourp_title;
            lesson.group_duration = this.group_duration;
            lesson.gourp_process = this.gourp_process;

            if (eventArgs != null)
                lesson.eventArgs = eventArgs.clone();

            // A null or zero-length course array leaves lesson.course null, so a group with no
            // entries comes back with null rather than an empty array.
            if (course != null && course.length > 0) {
                lesson.course = new Course[course.length];

                // length is a running index into the new array; it ends equal to course.length.
                int length = 0;
                for (Course cs : course) {
                    lesson.course[length++] = cs.clone();
                }
            }
            return lesson;
        }

    }

    //课节:与练习都建议使用课程id(userSchudeId,course_id)同服务端通信
    public static class Course implements Serializable {
        private static final long serialVersionUID = 4401554552715246807L;

        public String schedule_course_id;//来自练习的结构schedule_course_id 从练习中抽出来最内层内容


        public String course_id;//:("单个课程的ID"),
        public String title;//:("课程名称"),
        public String sub_title;//:("课程名称子标题"),
        public Desc[] desc;//:("内容介绍")
        public String cover_url;//:("课图封面"),
        public String preview_url;//(预览的链接地址)
        public String audio_url;//:("音频的播放地址"),
        public String audio_duration;//:("音频时长"),//单位毫秒
        public String audio_size;// ("音频大小"),
        public String music_url;//("音频封面地址"),
        public String process;//:("课程进度"),
        public String is_collect;//:("是否收藏：1.收藏 2.取消收藏"),
        public Tool.Info[] mall_props;//:("商品")

        public Quote quotes;//:("每日简语")
        public String cover_thumbnail_url;//:("主内容通用的商业封面"),

        /**
         * Volume as a percentage string, converted by getVolume().
         */
        public String volume;

        public String course_status;// 课程状态 0:未解锁，1已解锁


        public Share share;//课程分享

        public String tran_schedule_title;//课程交换标题
        public String tran_schedule_id;  //"交换课程Id":
        public String tran_schedule_type; //课程类型

        /**
         * Copies every field; desc, mall_props, quotes and share are cloned through their own
         * clone(), while the string fields are assigned directly.
         */
        @Override
        public Course clone() {
            Course course = new Course();

            course.schedule_course_id = this.schedule_course_id;
            course.course_id = this.course_id;
            course.title = this.title;
            course.sub_title = this.sub_title;

            // As in Lesson.clone, an empty desc array leaves the copy's desc null; the same holds
            // for mall_props below.
            if (desc != null && desc.length > 0) {
                course.desc = new Desc[desc.length];
                int length = 0;
                for (Desc ds : desc) {
                    course.desc[length++] = ds.clone();
                }
            }

            course.cover_url = this.cover_url;
            course.preview_url = this.preview_url;
            course.audio_url = audio_url;
            course.audio_duration = audio_duration;
            course.audio_size = audio_size;
            course.music_url = music_url;
            course.process = process;
            course.is_collect = is_collect;

            if (mall_props != null && mall_props.length > 0) {
                course.mall_props = new Tool.Info[mall_props.length];
                int length = 0;
                for (Tool.Info ds : mall_props) {
                    course.mall_props[length++] = ds.clone();
                }
            }

            if (quotes != null)
                course.quotes = quotes.clone();

            course.cover_thumbnail_url = cover_thumbnail_url;
            course.volume = volume;
            course.course_status = course_status;

            if (share != null)
                course.share = share.clone();

            course.tran_schedule_title=this.tran_schedule_title;
            course.tran_schedule_id=this.tran_schedule_id;
            course.tran_schedule_type=this.tran_schedule_type;

            return course;
        }

        //音量百分比转为 0~1，无值或解析失败时为 1
        public float getVolume() {
            float ret = 1;
            if (!CommonUtils.isEmpty(volume)) {
                try {
                    // Example: "50" gives 0.5 and "150" gives 1.5, since the value is not clamped;
                    // if parsing throws, ret is never reassigned and keeps 1.
                    ret = (float) Float.parseFloat(volume) / (float) 100;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return ret;
        }
    }

    //特训课程的info的基本模型
    public static class Info implements Serializable {
        private static final long serialVersionUID = -5849123394906151285L;
        /**
         * Header of a schedule, shared by CustomInfo, CommonInfo and OptionInfo; every field
         * except isChecked and show_desc is carried across by copyTo.
         */
        public String sub_title;
        public String title;
        public String schedule_id;//课程的ID
        public String user_schedule_id;//单个用户课程的Id
        public String difficulty;//(难易度)
        public String completion_times;
        public String cover_url;//:("封面的url"),
        public String process;//:("学习进度"),
        public String is_finished;// 是否学习完成
        public InfoDesc desc;
        public Desc[] category_desc;
        public String duration;//:("课程的时长"),
        public String partake_count;//:("参与人数"),
        public String sections;//:("多少节课"),
        public String bg_color;// 背景色

        public String type;//:("课程的类型"),
        public String[] categorys;
        public String schedule_desc;
        public String schedule_desc_url;//课程介绍的跳转链接

        public String course_title;
        public String level;//意图选择 ranking为最经典推荐 new为最新推荐

        public String is_expired;//是否过期 0:未过期，1过期

        public String finished_times;//完成次数
        public String unique_id;//:(" 课程唯一标志Id"),
        public EventArgs eventArgs;// ("这是JSON绑定交互跳转接口"),
        public OfficialVideo official;//官方视频
        public String is_used;//是否展示"试听"标示
        public String recommend_type;//推荐类型
        /**
         * Being transient, isChecked is skipped by Java serialization; because Info's field
         * initializers do not run when ObjectInputStream rebuilds it, a deserialized Info has
         * false here, while one made with new starts true.
         */
        public transient boolean isChecked = true;//单选按钮是否选中

        /**
         * Nothing in this class assigns show_desc; makeEvalDesc reads it to build eval_desc.
         */
        private TestReport.ScoreDesc show_desc;// 优势与不足的描述

        public Eval.NewestEvalScore.Desc eval_desc;//专家评价报告的描述字段

        public String category_icon;//作为课程人数的个数的标签图片
        public Picture[] schedule_pic;//背景图
        public int pay_status;//付款状态

        public String price; //原总价

        public String ori_price;//原价(单位 ： 分)
        public String package_id;
        public String tools_price; //工具价格
        public String tools_num; //工具个数

        /**
         * Builds a plain Info and fills it via copyTo; subclasses that want their own type back
         * override this and call copyTo on an instance of that type.
         */
        @Override
        public Info clone() {

            Info info = new Info();
            copyTo(info);
            return info;
        }

        /**
         * Fills the given target from this object, so a subclass instance can receive the base
         * fields. isChecked and show_desc are not copied: the target keeps its own values, true
         * and null for a fresh object.
         */
        public void copyTo(Info info) {
            info.completion_times = this.completion_times;
            info.cover_url = this.cover_url;
            if (this.desc != null)
                info.desc = desc.clone();
            // Only the array is new: System.arraycopy puts the same Desc objects into it, and a
            // zero-length source yields a zero-length copy instead of null.
            if (this.category_desc != null) {
                info.category_desc = new Desc[this.category_desc.length];
                System.arraycopy(this.category_desc, 0, info.category_desc, 0, this.category_desc.length);
            }
            info.duration = this.duration;
            info.partake_count = this.partake_count;
            info.process = this.process;
            info.schedule_id = this.schedule_id;
            info.sections = this.sections;
            info.title = this.title;
            info.user_schedule_id = this.user_schedule_id;
            info.sub_title = this.sub_title;
            info.difficulty = this.difficulty;
            info.type = this.type;

            // The strings themselves are shared since they are immutable; only a non-empty array
            // is recreated.
            if (this.categorys != null && this.categorys.length > 0) {
                info.categorys = new String[categorys.length];
                int length = 0;
                for (String ds : categorys) {
                    info.categorys[length++] = ds;
                }
            }

            info.unique_id = this.unique_id;
            if (eventArgs != null)
                info.eventArgs = eventArgs.clone();

            if (official != null)
                info.official = official.clone();

            info.is_used = this.is_used;
            info.recommend_type = this.recommend_type;
            info.is_expired = this.is_expired;
            info.finished_times = this.finished_times;
            info.category_icon = this.category_icon;

            // eval_desc is copied by its own clone(); since show_desc is not copied, calling
            // makeEvalDesc on the copy leaves that eval_desc in place.
            if (eval_desc != null)
                info.eval_desc = eval_desc.clone();

            info.course_title = this.course_title;
            info.schedule_desc = this.schedule_desc;
            info.level = this.level;
            info.pay_status = this.pay_status;
            // Each Picture is cloned, so width and height changes on the copy stay local.
            if(this.schedule_pic != null && this.schedule_pic.length > 0){
                info.schedule_pic = new Picture[this.schedule_pic.length];
                for(int i=0;i<this.schedule_pic.length;i++){
                    info.schedule_pic[i] = this.schedule_pic[i].clone();
                }
            }
            info.price=this.price;
            info.ori_price=this.ori_price;
            info.package_id=this.package_id;
            info.schedule_desc_url=this.schedule_desc_url;
            info.bg_color=this.bg_color;
            info.is_finished=this.is_finished;
            info.tools_num=this.tools_num;
            info.tools_price=this.tools_price;
        }

        /**
         * Derives eval_desc from show_desc through Eval.NewestEvalScore.Desc.createFromStoreDesc;
         * when show_desc is null, eval_desc keeps whatever it held.
         */
        public void makeEvalDesc() {
            if (show_desc != null)
                eval_desc = Eval.NewestEvalScore.Desc.createFromStoreDesc(show_desc);
        }
    }

    /**
     * Description block of an Info; clone copies title and notice and rebuilds list as a new array
     * of the same strings, null when list is empty.
     */
    public  static  class  InfoDesc implements Serializable {
        private static final long serialVersionUID = 8887074659098907623L;

        public String title;// 标题
        public String notice;//跑马灯
        public String[] list;//内容

        @Override
        public InfoDesc clone(){
            InfoDesc info=new InfoDesc();
            info.title=this.title;
            info.notice=this.notice;
            if(list!=null&&list.length>0) {
                info.list = new String[list.length];
                for (int i = 0; i < list.length; i++) {
                    info.list[i] = list[i];
                }
            }
            return info;
        }
    }

    /**
     * Adds no fields and does not override clone(), so cloning a CustomInfo yields a plain Info.
     */
    public static class CustomInfo extends Info implements Serializable {
        private static final long serialVersionUID = -4503460688078175539L;
    }

    public static class CommonInfo extends Info implements Serializable {
        private static final long serialVersionUID = 8971284131831530014L;

        /**
         * Overridden so the copy is a CommonInfo; copyTo fills the inherited fields.
         */
        @Override
        public CommonInfo clone() {
            CommonInfo info = new CommonInfo();
            super.copyTo(info);
            return info;
        }
    }

    public static class OptionInfo extends Info implements Serializable {
        private static final long serialVersionUID = -8152526047935954932L;

        /**
         * Same pattern as CommonInfo.clone, returning an OptionInfo.
         */
        @Override
        public OptionInfo clone() {
            OptionInfo info = new OptionInfo();
            super.copyTo(info);
            return info;
        }
    }


    /**
     * Title and body text pair used by Course.desc and Info.category_desc; clone copies both
     * strings.
     */
    public static class Desc implements Serializable {
        private static final long serialVersionUID = 5573726977643497764L;

        public String title;//("课程标题"),
        public String desc;//("主要内容")

        @Override
        public Desc clone() {
            Desc d = new Desc();
            d.title = title;
            d.desc = desc;

            return d;
        }
    }

    public static class Quote implements Serializable {
        private static final long serialVersionUID = 3723105847491699784L;

        public String autor;
        public String dictum;

        @Override
        public Quote clone() {
            Quote q = new Quote();
            q.autor = autor;
            q.dictum = dictum;

            return q;
        }
    }

    /**
     * Action pair held by Lesson and Info; clone copies both strings so the copy shares nothing
     * mutable.
     */
    public static class EventArgs implements Serializable {
        private static final long serialVersionUID = -1000830696905174819L;

        public String action_type;// ("交换类型"),
        public String action_id; //("对于的交换ID")

        @Override
        public EventArgs clone() {
            EventArgs ea = new EventArgs();
            ea.action_type = action_type;
            ea.action_id = action_id;

            return ea;
        }
    }

    /**
     * start_play and end_play are kept as strings and copied as they are by clone.
     */
    public static class OfficialVideo implements Serializable {
        private static final long serialVersionUID = -8966044376866772566L;

        public String start_play;
        public String end_play;

        @Override
        public OfficialVideo clone() {
            OfficialVideo official = new OfficialVideo();
            official.start_play = start_play;
            official.end_play = end_play;

            return official;
        }
    }

    //用于课程CellGrid
    public static class Picture implements Serializable {

        /**
         * Image URL with integer width and height; clone copies all three.
         */
        private static final long serialVersionUID = -4945727709394672307L;

        public String pic_url;
        public int width;
        public int height;

        @Override
        public Picture clone() {
            Picture p = new Picture();
            p.pic_url = pic_url;
            p.width = width;
            p.height = height;

            return p;
        }

    }

}
