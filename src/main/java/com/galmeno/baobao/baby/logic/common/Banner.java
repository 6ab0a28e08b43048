/*
 * Serializable banner data: a title, an image URL and a `JumpUi` target.
 */
package com.galmeno.baobao.baby.logic.common;

import com.galmeno.baobao.baby.pojo.JumpUi;

import java.io.Serializable;

public final class Banner implements Serializable {
    public String title;
    public String image_url;
    public JumpUi jumpui;

    /**
     * Shallow copy: the new banner shares the same `jumpui` object.
     */
    @Override
    public Banner clone() {
        Banner instance = new Banner();
        instance.title = title;
        instance.image_url = image_url;
        instance.jumpui = jumpui;
        return instance;
    }
}
