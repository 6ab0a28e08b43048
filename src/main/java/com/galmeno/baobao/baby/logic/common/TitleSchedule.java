/*
 * Titled list of Schedule.Detail pages with a Summary link and a bought_count kept as a string.
 */
package com.galmeno.baobao.baby.logic.common;

import java.io.Serializable;

public class TitleSchedule implements Serializable {
    private static final long serialVersionUID = -8424996030607973032L;
    public String bought_count;
    public Summary summary;
    public String title;

    public Schedule.Detail[] list;
}
