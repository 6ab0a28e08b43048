/*
 * Singleton that queues schedule detail videos on a VideoDownloadHandler running on its own
 * HandlerThread. getInstance registers the instance with EventBus on first use, so that a
 * DownloadOverEvent clears the detail in progress. downloadDetail skips a detail whose unique_id
 * matches the one in progress, while startDownload always queues. The nested event classes carry
 * progress, file-exists and completion results to subscribers, and release stops the thread and
 * unregisters.
 */
package com.galmeno.baobao.baby.logic;

import android.os.HandlerThread;

import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LogicScheduleVideoDownloader {
    private static LogicScheduleVideoDownloader instance = new LogicScheduleVideoDownloader();

    /**
     * Static so that registration happens once across getInstance calls; release resets it, so the
     * next getInstance registers again.
     */
    private static boolean registered = false;

    private HandlerThread downloadThread;
    private VideoDownloadHandler downloadHandler;

    private Schedule.Detail currentDetail = null;

    public static LogicScheduleVideoDownloader getInstance() {
        if (!registered) {
            EventBus.getDefault().register(instance);
            registered = true;
        }
        return instance;
    }


    /**
     * Creates the thread and a handler on its looper when there is none yet or the old thread has
     * ended, for example after release.
     */
    private void ensureThread() {
        if (downloadThread == null || downloadThread.getState() == Thread.State.TERMINATED) {
            downloadThread = new HandlerThread("VideoDownloadThread");
            downloadThread.start();
            downloadHandler = new VideoDownloadHandler(downloadThread.getLooper());
        }
    }

    /**
     * Unlike downloadDetail, it neither checks the detail nor records it as current, so the same
     * detail can be queued more than once.
     */
    public void startDownload(Schedule.Detail detail) {
        ensureThread();
        downloadHandler.enqueueDetail(detail);
    }

    public Schedule.Detail getCurrentDetail() {
        return currentDetail;
    }


    public void downloadDetail(Schedule.Detail detail) {
        // Details without info or without any group entries are ignored.
        if (detail == null || detail.info == null || detail.group == null || detail.group.length == 0) {
            return;
        }
        ensureThread();
        // only queue a detail that is not already being downloaded
        if (currentDetail == null || !currentDetail.info.unique_id.equals(detail.info.unique_id)) {
            currentDetail = detail;
            downloadHandler.enqueueDetail(detail);
        }
    }

    @Subscribe
    public void onDownloadOver(DownloadOverEvent event) {
        currentDetail = null;
    }

    public static class DownloadOverEvent extends BaseEvent {

    }


    public static class DownloadFailedEvent extends BaseEvent {

    }

    public static class VideoDownloadProgressEvent extends BaseEvent {
        public String videoUrl;
        public String filePath;
        public String uniqueId;
        public String downloaded;
        public String total;
        public String percent;
    }


    public static class ScheduleVideoFileExistEvent extends BaseEvent {
        public String scheduleId;
        public boolean exists;
    }


    public static class OneLessonVideoFileExistEvent extends BaseEvent {
        public String scheduleId;
        public boolean exists;
    }


    public static class OneLessonVideoDownloadOverEvent extends BaseEvent {
        public String scheduleId;
    }


    /**
     * Cancels queued work through the handler, quits the looper and unregisters from EventBus; a
     * later getInstance and download call set everything up again.
     */
    public void release() {
        currentDetail = null;
        if (downloadHandler != null) {
            downloadHandler.cancel();
        }
        downloadHandler = null;
        if (downloadThread != null) {
            downloadThread.quit();
        }
        downloadThread = null;
        EventBus.getDefault().unregister(instance);
        registered = false;
    }
}
