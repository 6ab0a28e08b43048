/*
 * Plain serializable data holders for what an attachment can trigger: an animation, a forward with
 * url, method and body, a popup, or a jump to a UI page. The nested types reuse one another, so a
 * popup and each of its buttons can carry their own animation and jump target, and a button can
 * also carry a forward. Every field is public and none of the types has behavior.
 */
package com.galmeno.baobao.baby.pojo;

import java.io.Serializable;

public class Attach implements Serializable {
    private static final long serialVersionUID = 4067701200470650584L;
    public Animation animation;
    public Forward forward;
    public Popup popup;
    public JumpUi jumpui;

    public static class Popup implements Serializable {
        private static final long serialVersionUID = 4088261867581771645L;
        public Animation animation;
        public String img;
        /**
         * Each button can carry its own forward, animation and jump target, separate from the
         * popup's own.
         */
        public EventButton[] buttons;
        public String title;
        public String text;
        public String tick;
        public String popup_ret;
        public String popup_type;
        public JumpUi jumpui;
    }

    public static class Animation implements Serializable {
        private static final long serialVersionUID = -2574806707522122115L;
        public String img_url;
        public String text;
    }

    public static class Forward implements Serializable {
        private static final long serialVersionUID = 2093175157950115348L;
        public String url;
        public String method;
        public String body;
    }

    public static class EventButton implements Serializable {
        private static final long serialVersionUID = -830346299664171474L;
        public String text;
        public Forward forward;
        public Animation animation;
        public JumpUi jumpui;
    }
}
