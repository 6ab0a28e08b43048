/*
 * Serializable progress record holding a schedule id string, group and video indices and a loop
 * count, read and written only through plain getters and setters.
 */
package com.galmeno.baobao.baby.pojo;

import com.google.gson.Gson;

import java.io.Serializable;

public class UserScheduleProgress implements Serializable {
    private static final long serialVersionUID = 99108691449974605L;
    private String scheduIds;
    private int groupIndex;
    private int videoIndex;
    private int LoopCount;

    public String getScheduIds() {
        return scheduIds;
    }

    public void setScheduIds(String scheduIds) {
        this.scheduIds = scheduIds;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getVideoIndex() {
        return videoIndex;
    }

    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }

    public int getLoopCount() {
        return LoopCount;
    }

    public void setLoopCount(int loopCount) {
        LoopCount = loopCount;
    }

    /**
     * Gson serializes the fields by their declared names, so the JSON keys keep the spellings
     * scheduIds and LoopCount; renaming a field changes the output.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
