/*
 * Two serializable records for the training list: Item for each entry and ListTopItem for the
 * header, with user, training and watch figures plus a Schedule.Share. Every figure is held as a
 * string, and no method is defined.
 */
package com.galmeno.baobao.baby.logic.common;

import java.io.Serializable;

//特训列表
public final class Train{
    
    public static class Item implements Serializable {
        private static final long serialVersionUID = 6570518645653306174L;
        public String type;//:("课程类型类型"),
        public String cover_url;// ("列表头图的封面url"),
        public String title;// ("课程标题"),
        public String create_time;// (课程交换开始时间）
        public String completion_times;
        public String user_schedule_id;
    }
    
    //topper of tain list
    public static class ListTopItem implements Serializable{
        private static final long serialVersionUID = -3932169792613657192L;

        public String sub_user_id;//("子用户id"),
        public String user_id;//("用户id"),
        public String nick_name;
        public String title_name;
        public String train_days;
        public String train_schedule_count;
        public String watch_duration;
        public String watch_count;
        
        public Schedule.Share share;//分享给朋友
    }
}
