/*
 * User records in a three-level chain: UserInfo, BabyInfo adding the sub-user fields, and
 * BabyDetailInfo adding watch and count figures. Each level's clone() makes an instance of its own
 * type and calls copyTo, and each copyTo first calls the parent's copyTo before assigning its own
 * fields, so a BabyDetailInfo clone fills all three layers. Every field is a String except
 * bought_count.
 */
package com.galmeno.baobao.baby.logic.common;

import java.io.Serializable;

//用户信息
public final class User{
    
    public static class UserInfo implements Serializable {
        private static final long serialVersionUID = -8798752656404516509L;
        
        public String user_id;
        public String nick_name;
        public String gender;//:("性别"),
        public String avatar_url;
        public String birthday;//string:("生日"),
        public String phone_num;//string:("手机号码"),
        public String weixin_nick_name;
        public String weixin_avatar_url;
        public int bought_count;
        //我的宝贝页面用到
        public String user_status;

        @Override
        public UserInfo clone(){
            UserInfo info=new UserInfo();
            copyTo(info);
            return info;
        }

        /**
         * Copies all ten UserInfo fields into the target; subclasses chain to it through
         * super.copyTo.
         */
        public void copyTo(UserInfo info) {
            info.user_id=this.user_id;
            info.nick_name=this.nick_name;
            info.gender=this.gender;
            info.avatar_url=this.avatar_url;
            info.birthday=this.birthday;
            info.phone_num=this.phone_num;
            info.bought_count=this.bought_count;
            info.user_status=this.user_status;
            info.weixin_avatar_url=this.weixin_avatar_url;
            info.weixin_nick_name=this.weixin_nick_name;
        }
    }

    //子用户信息
    public static class BabyInfo extends UserInfo implements Serializable {
        private static final long serialVersionUID = -3293321790168501932L;
        
        public String sub_user_id;//string:("子用户的ID"),
        public String month_day;//("子用户的月龄天数"),
        public String city;//:("省+市"),
        public String is_used;//:("是否为默认用户"),
        public String query_month_id;//string:("访问的月龄id"),
        	//1已生 2 已孕
            //12 没有 子用户 。无权限和入口 
            //13无权限但 有入口
        public String sub_user_birthday_status;
        public String sub_user_status;
        
        @Override
        public BabyInfo clone(){
            BabyInfo info=new BabyInfo();
            copyTo(info);
            return info;
        }

        /**
         * This overloads, not overrides, UserInfo.copyTo(UserInfo): the version is picked by the
         * argument's declared type, so copyTo called with a UserInfo-typed argument copies only
         * the ten base fields, even when both objects are BabyInfo.
         */
        public void copyTo(BabyInfo info) {
            super.copyTo(info);
            info.sub_user_id=this.sub_user_id;
            info.month_day=this.month_day;
            info.city=this.city;
            info.is_used=this.is_used;
            info.query_month_id=this.query_month_id;
            info.sub_user_birthday_status=this.sub_user_birthday_status;
            info.sub_user_status=this.sub_user_status;
        }
    }

    //我的宝贝列表 顶部
    public static class BabyDetailInfo extends BabyInfo implements Serializable {
        private static final long serialVersionUID = -9053552314162350892L;

        public String watch_count;//string:("观看总数"),
        public String watch_duration;//string:("观看总时长"),
        public String history_count;//string:("历史纪录数"),
        public String eval_count;//string:("测评设备数"),
        public String train_count;//string:("宝贝特训数"),
        public String collect_count;//string:("收藏数"),
        public String dynamic_count;//string:("宝贝动态数")
        
        @Override
        public BabyDetailInfo clone(){
            BabyDetailInfo info=new BabyDetailInfo();
            copyTo(info);
            return info;
        }

        /**
         * super.copyTo resolves to BabyInfo.copyTo(BabyInfo), which in turn reaches
         * UserInfo.copyTo, so the base and baby fields are filled before these seven counts.
         */
        public void copyTo(BabyDetailInfo info) {
            super.copyTo(info);
            info.watch_count=this.watch_count;
            info.watch_duration=this.watch_duration;
            info.history_count=this.history_count;
            info.eval_count=this.eval_count;
            info.train_count=this.train_count;
            info.collect_count=this.collect_count;
            info.dynamic_count=this.dynamic_count;
        }
    }
}
