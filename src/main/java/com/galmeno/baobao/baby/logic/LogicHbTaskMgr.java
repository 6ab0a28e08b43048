/*
 * Loads the red-envelope task list and claims a red packet, caching the results for the UI. Each
 * request has its own busy flag, so one list load and one claim can each be in flight.
 * onHttpResponse clears the flag for the matching case and, on a reply with message "0", copies
 * the reply into taskItems or into the claim fields. It then posts an HBTaskEvent for every reply,
 * whether it succeeded or failed.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.logic.common.HbTaskItem;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageEnvelopesTaskList;
import com.galmeno.baobao.baby.logic.request.PackageReciveEnvelopes;
import com.galmeno.baobao.baby.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class LogicHbTaskMgr implements HttpResponseListener {
    private static LogicHbTaskMgr instance = new LogicHbTaskMgr();

    public static LogicHbTaskMgr getInstance() {
        return instance;
    }

    /**
     * Created once and never replaced. Loads and reset clear it in place, so a reference taken
     * from getTaskItems keeps seeing the current items.
     */
    private ArrayList<HbTaskItem> taskItems = new ArrayList<HbTaskItem>();
    private boolean loading = false;
    private boolean receiving = false;

    public ArrayList<HbTaskItem> getTaskItems() {
        return taskItems;
    }

    private String minMoney;
    private String maxMoney;
    private String money;
    private String redPacketId;

    public String getMinMoney() {
        return minMoney;
    }

    public String getMaxMoney() {
        return maxMoney;
    }

    public String getMoney() {
        return money;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void loadTasks() {
        if (!loading) {
            loading = true;

            PackageEnvelopesTaskList.EnvelopesTaskListRequest req = new PackageEnvelopesTaskList.EnvelopesTaskListRequest();
            HttpManager.getInstance().send(req, this.getInstance());
        }
    }

    public void receiveRedPacket(String userRedPacketId) {
        // An empty packet id is dropped without a request, so no HBTaskEvent follows.
        if (!receiving && !CommonUtils.isEmpty(userRedPacketId)) {
            receiving = true;

            PackageReciveEnvelopes.ReciveEnvelopesRequest req = new PackageReciveEnvelopes.ReciveEnvelopesRequest();
            req.setUserRedPacketId(userRedPacketId);
            HttpManager.getInstance().send(req, this.getInstance());
        }
    }

    public static class HBTaskEvent extends BaseEvent {
    }

    @Override
    public void onHttpResponse(int code, String message, LogicBaseReq req, LogicBaseResp resp) {
        switch (code) {
            case 78: {
                loading = false;
                if ("0".equals(message)) {
                    if (resp != null) {
                        PackageEnvelopesTaskList.EnvelopesTaskListResponse resp1 = (PackageEnvelopesTaskList.EnvelopesTaskListResponse) resp;

                        // Cleared only on a successful reply, so a failed load keeps the previous
                        // items.
                        taskItems.clear();
                        // A null array leaves the list empty after the clear above.
                        if (resp1.getList() != null) {
                            for (int i = 0; i < resp1.getList().length; i++) {
                                taskItems.add(resp1.getList()[i]);
                            }
                        }
                    }
                }
            }
            break;

            case 79: {
                receiving = false;
                if ("0".equals(message)) {
                    if (resp != null) {
                        PackageReciveEnvelopes.ReciveEnvelopesResponse resp1 = (PackageReciveEnvelopes.ReciveEnvelopesResponse) resp;
                        // The four claim fields are set together from one reply. A failed claim
                        // keeps the values from the last successful one.
                        minMoney = resp1.getMinMoney();
                        maxMoney = resp1.getMaxMoney();
                        money = resp1.getMoney();
                        // Concatenation with "" stores the id as a String.
                        redPacketId = "" + resp1.getUserRedPacketId();
                    }
                }
            }
            break;
        }

        HBTaskEvent ev = new HBTaskEvent();
        ev.setCode(code);
        ev.setMessage(message);
        EventBus.getDefault().post(ev);
    }

    public void reset() {
        // Only the list and the load and receiving flags are reset. The claim fields keep
        // their values.
        loading = false;
        receiving = false;
        taskItems.clear();
    }
}
