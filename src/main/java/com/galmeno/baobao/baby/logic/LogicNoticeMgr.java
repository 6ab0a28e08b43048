/*
 * Polls the server for notices and tracks how many are unread. loadNotices sends a request when
 * none is in flight and login info is present. Each case 12 reply clears loading, refreshes the
 * list and unread count on success, and calls schedulePoll. schedulePoll arms one delayed message
 * that calls loadNotices again after POLL_INTERVAL_MS, so the chain continues through failed
 * replies too. stopPolling removes the pending message, and a NoticeEvent is posted for every
 * reply.
 */
package com.galmeno.baobao.baby.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.logic.common.Notice;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageNotice;
import com.galmeno.baobao.baby.utils.AppPrefs;
import com.galmeno.baobao.baby.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;
import java.util.List;

public class LogicNoticeMgr implements HttpResponseListener {
    private static LogicNoticeMgr instance = new LogicNoticeMgr();

    public static LogicNoticeMgr getInstance() {
        return instance;
    }

    public LogicNoticeMgr() {
    }

    private boolean loading = false;
    private Handler pollHandler = null;
    /**
     * 180000 ms is three minutes between polls.
     */
    private final int POLL_INTERVAL_MS = 180000;
    private List<Notice> notices;

    private void schedulePoll() {
        if (!loading) {
            if (pollHandler == null) {
                pollHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        loadNotices();
                    }
                };
            }

            // The hasMessages check keeps at most one poll pending, so repeated replies can't
            // stack timers.
            if (!pollHandler.hasMessages(1)) {
                pollHandler.sendEmptyMessageDelayed(1, POLL_INTERVAL_MS);
            }
        }
    }

    public void loadNotices() {
        if (!loading) {
            // With login info missing, no request is sent. The next poll is armed only from a
            // reply, so polling pauses here until loadNotices is called again.
            if (!LogicAccountMgr.getInstance().isLoginInfoMissing()) {
                loading = true;
                PackageNotice.GetNoticeRequest req = new PackageNotice.GetNoticeRequest();
                HttpManager.getInstance().send(req, LogicNoticeMgr.this.getInstance());
            }
        }
    }

    public static class NoticeEvent extends BaseEvent {
    }

    public List<Notice> getNotices() {
        return notices;
    }

    private int unreadCount = 0;
    public int getUnreadCount() {
        return unreadCount;
    }

    public void markAllRead() {
        // 将未读数清零
        unreadCount = 0;
        // 将最新一条通知的id保存下来
        if (notices != null && notices.size() > 0) {
            AppPrefs.setNewestMsgId(notices.get(0).msg_id);
        }
    }

    @Override
    public void onHttpResponse(int event, String message, LogicBaseReq req, LogicBaseResp resp) {
        switch (event) {
            case 12 : {
                loading = false;

                if ("0".equals(message)) {
                    if (resp != null) {
                        PackageNotice.GetNoticeResponse resp1 = (PackageNotice.GetNoticeResponse) resp;

                        if (notices == null) {
                            notices = new LinkedList<Notice>();
                        }

                        notices.clear();

                        // 最后通知的id是否在本次结果中，在，则下表即未读数，不在则都是未读数
                        String newestMsgId = AppPrefs.getNewestMsgId();
                        unreadCount = 0;

                        if (resp1.getList() != null && resp1.getList().length > 0) {
                            // Every notice counts as unread unless the saved newest id is found.
                            // With 5 notices and the saved id at index 2, the count becomes 2: the
                            // two entries before it, which markAllRead treats as newer because it
                            // saves element 0 as the newest.
                            unreadCount = resp1.getList().length;

                            int len = resp1.getList().length;
                            for (int i = 0; i < len; i++) {
                                Notice ni = resp1.getList()[i];
                                notices.add(ni);

                                if (!CommonUtils.isEmpty(ni.msg_id) && ni.msg_id.equals(newestMsgId)) {
                                    unreadCount = i;
                                }
                            }
                        }
                    }
                }
                // Runs after both success and failure, so a failed fetch is retried at the next
                // interval.
                schedulePoll();
            }
            break;
        }

        NoticeEvent ev = new NoticeEvent();
        ev.setCode(event);
        ev.setMessage(message);
        EventBus.getDefault().post(ev);
    }

    public void stopPolling() {
        // Clearing loading lets a later loadNotices send at once, even if a reply is still
        // outstanding.
        loading = false;
        if (pollHandler != null) {
            pollHandler.removeMessages(1);
        }
        pollHandler = null;
    }
}
