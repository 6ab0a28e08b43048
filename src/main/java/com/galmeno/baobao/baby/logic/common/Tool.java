/*
 * Product record for items attached to schedules, referenced from Schedule.Detail and
 * Schedule.Course; its clone copies all seven string fields.
 */
package com.galmeno.baobao.baby.logic.common;

import java.io.Serializable;

//有道具的课程 需要详情
public final class Tool{
    
    /**
     * Declares no serialVersionUID, so Java serialization computes one from the class shape and
     * changing the fields changes it.
     */
    public static class Info implements Serializable {
        public String prop_id;
        public String img_url;
        public String title;
        public String jump_url;
        public String desc;

        public String amount;
        public String price;

        @Override
        public Info clone(){
            Info info=new Info();
            info.prop_id=this.prop_id;
            info.title=this.title;
            info.desc=this.desc;
            info.img_url=this.img_url;
            info.amount=this.amount;
            info.price=this.price;
            info.jump_url=this.jump_url;
            return info;
        }
    }
}
