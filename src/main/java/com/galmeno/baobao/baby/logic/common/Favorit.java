/*
 * Serializable course data at two levels. `Item` carries an id, a name and a cover. `Detail`
 * extends it with a description, a title, a collect status, and preview and audio links.
 */
package com.galmeno.baobao.baby.logic.common;

import java.io.Serializable;

public final class Favorit {
    
    public static class Item implements Serializable {
        private static final long serialVersionUID = -2252026660599401427L;
        public String course_id;
        public String text;// 名称
        public String cover_url;
    }
    
    /**
     * Through inheritance, `Detail` also carries and serializes `Item`'s `course_id`, `text` and
     * `cover_url`.
     */
    public static class Detail extends Item implements Serializable {
        private static final long serialVersionUID = 3840276190985728478L;
        public String desc;
        public String title;
        public String is_collect;// 收藏状态
        public String preview_url;
        public String audio_url;
        public String audio_duration;
    }
}
