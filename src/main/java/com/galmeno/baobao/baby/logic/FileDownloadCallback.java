package com.galmeno.baobao.baby.logic;

import android.os.Handler;

/**
 * Links one HttpManager.downloadRange to the VideoDownloadHandler that queued it: the bytes go to
 * the handler's ".bak" file for the URL, progress is passed as byte deltas (message 6), and the
 * end is passed as sendDownloadResult (message 2 or 4). After release() nothing more is passed
 * on. Called from the download thread; the handler's own thread does the rest.
 */
public class FileDownloadCallback {
    private volatile VideoDownloadHandler handler;

    public FileDownloadCallback(Handler handler) {
        this.handler = (VideoDownloadHandler) handler;
    }

    /** The temp file to append to, or null once released. */
    public String getFilePath(String url) {
        VideoDownloadHandler h = handler;
        return h != null ? h.getFilePath(url, true) : null;
    }

    public void onProgress(int bytes) {
        VideoDownloadHandler h = handler;
        if (h != null) {
            h.sendProgress(bytes);
        }
    }

    public void onFinished(String groupIndex, String url, boolean success) {
        VideoDownloadHandler h = handler;
        if (h != null) {
            h.sendDownloadResult(groupIndex, url, success);
        }
    }

    public void release() {
        handler = null;
    }
}
