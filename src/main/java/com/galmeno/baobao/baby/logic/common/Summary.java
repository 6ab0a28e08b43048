/*
 * Title line that carries a JumpUi target, used as the summary link of Schedule.Detail and
 * TitleSchedule.
 */
package com.galmeno.baobao.baby.logic.common;

import com.galmeno.baobao.baby.pojo.JumpUi;

import java.io.Serializable;

//标题摘要
public class Summary implements Serializable {
    private static final long serialVersionUID = -8689402370139807509L;
    public JumpUi jumpui;
    public String title;
}
