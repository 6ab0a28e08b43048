/*
 * Keeps a list of messages fetched from the server and hands them out one at a time. startPolling
 * sends a request at once and passes the singleton to TaskScheduler, whose runs call run() to send
 * more requests. A reply with message "0" replaces the whole list, and each reply that reaches the
 * end of onHttpResponse posts an HBMessageEvent. nextMessage steps round-robin through the list,
 * and stopPolling drops the list and cancels the scheduled task.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.logic.common.HbMessage;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageHbMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;
import java.util.List;

public class LogicHbMessageMgr extends TaskScheduler.Task implements HttpResponseListener {
    private static LogicHbMessageMgr instance = new LogicHbMessageMgr();

    public static LogicHbMessageMgr getInstance() {
        return instance;
    }

    @Override
    public void run() {
        // No request is sent while login info is missing, so this run produces no reply and no
        // event.
        if (!LogicAccountMgr.getInstance().isLoginInfoMissing()) {
            PackageHbMessage.HbMessageRequest req = new PackageHbMessage.HbMessageRequest();
            HttpManager.getInstance().send(req, LogicHbMessageMgr.this.getInstance());
        }
    }

    private List<HbMessage> messages;
    /**
     * Holds the position of the last message returned. Starting at -1 makes the first nextMessage
     * call return element 0.
     */
    private int index = -1;

    public HbMessage nextMessage() {
        HbMessage msg = null;
        index++;
        if (messages != null && !messages.isEmpty()) {
            // Wraps to the start once the index passes the end. With 3 messages, index 2 returns
            // the last one, and the next call moves index to 3, which resets it to 0. This also
            // handles a refreshed list that got shorter.
            if (messages.size() <= index) {
                index = 0;
            }
            msg = messages.get(index);
        }
        return msg;
    }

    public static class HBMessageEvent extends BaseEvent {
    }

    public void startPolling() {
        PackageHbMessage.HbMessageRequest req = new PackageHbMessage.HbMessageRequest();
        HttpManager.getInstance().send(req, getInstance());

        TaskScheduler.getInstance().schedule(getInstance(), 10);
    }

    @Override
    public void onHttpResponse(int event, String message, LogicBaseReq req, LogicBaseResp resp) {
        switch (event) {
            case 51: {
                if ("0".equals(message) && resp != null) {
                    PackageHbMessage.HbMessageResponse hresp = (PackageHbMessage.HbMessageResponse) resp;

                    if (messages == null) {
                        messages = new LinkedList<HbMessage>();
                    }
                    // The list is replaced, not merged. A null or empty array from the server
                    // leaves it empty, so nextMessage then returns null.
                    messages.clear();
                    if (hresp.getList() != null && hresp.getList().length > 0) {
                        for (HbMessage msg: hresp.getList()) {
                            messages.add(msg);
                        }
                    }
                } else {
                    // failed message requests are not broadcast
                    return;
                }
            }
            break;
        }

        // Reached for every event code except a case 51 reply that fails, which returns early
        // above.
        HBMessageEvent event1 = new HBMessageEvent();
        event1.setCode(event);
        event1.setMessage(message);
        EventBus.getDefault().post(event1);
    }

    public void stopPolling() {
        messages = null;
        TaskScheduler.getInstance().cancel(getInstance());
    }
}
