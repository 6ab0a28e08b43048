package com.galmeno.baobao.baby.logic.common;

import java.io.Serializable;

/**
 {
    "schedule_type":
    ("课程类型"),
    "desc":
    ("描述"),
    "schedule_desc":("课程主题"),
    "img_url":
    ("封面链接"),
    "create_time":
    ("课程完成时间"),
    "action_type":
    ("交换类型"),
    "action_id":
    ("目标ID"),
    "audio_url":("题目播放地址"),
    "badge":("课程徽章"),
   }
 */
public class UserHistoryItem implements Serializable{
    private static final long serialVersionUID = -961372649536913626L;

    public String schedule_type;
    public String desc;
    public String schedule_desc;
    public String img_url;
    public String create_time;
    public String action_type;
    public String action_id;
    public String audio_url;
    public String badge;
    
    /**
     * The only nested object. It is a Schedule.Share and is not part of the field list above.
     */
    public Schedule.Share share;
}
