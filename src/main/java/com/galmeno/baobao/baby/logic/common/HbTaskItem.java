/*
 * Serializable record holding `status`, `desc`, `money` and `userRedPacketId`, all four as
 * strings.
 */
package com.galmeno.baobao.baby.logic.common;

import java.io.Serializable;

public class HbTaskItem implements Serializable {
    private static final long serialVersionUID = -8125191701796344534L;

    public String status;
    public String desc;
    public String money;
    public String userRedPacketId;
}
