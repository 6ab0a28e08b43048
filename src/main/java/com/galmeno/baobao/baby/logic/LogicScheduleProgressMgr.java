/*
 * Owns a background HandlerThread and its Handler for schedule progress work, and release tears
 * both down.
 */
package com.galmeno.baobao.baby.logic;

import android.os.Handler;
import android.os.HandlerThread;

import com.galmeno.baobao.baby.logic.event.BaseEvent;

public class LogicScheduleProgressMgr {
    private static LogicScheduleProgressMgr instance = new LogicScheduleProgressMgr();

    public static LogicScheduleProgressMgr getInstance() {
        return instance;
    }

    public static class ScheduleProgressEvent extends BaseEvent {

    }

    private HandlerThread progressThread = null;

    private Handler progressHandler = null;

    /**
     * Removes pending messages 1 and 2 before quitting the thread, then clears both fields so
     * nothing keeps using a stopped looper.
     */
    public void release() {
        if (progressHandler != null) {
            progressHandler.removeMessages(1);
            progressHandler.removeMessages(2);
        }
        progressHandler = null;
        if (progressThread != null) {
            progressThread.quit();
        }
        progressThread = null;
    }
}
