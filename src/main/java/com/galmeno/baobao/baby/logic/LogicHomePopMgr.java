/*
 * Fetches the home-screen popup and caches its node. loadPop sends a request on every call and
 * does not check for one already in flight. On a case 48 reply with message "0" and a response,
 * the node is replaced and a HomePopEvent is posted. Failed replies post nothing.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageHomePop;
import com.galmeno.baobao.baby.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

public class LogicHomePopMgr implements HttpResponseListener {
    private static LogicHomePopMgr instance = new LogicHomePopMgr();

    public static LogicHomePopMgr getInstance() {
        return instance;
    }

    private PackageHomePop.PopNode popNode;

    public void loadPop() {
        PackageHomePop.HomePopRequest req = new PackageHomePop.HomePopRequest();
        HttpManager.getInstance().send(req, this);
    }

    public PackageHomePop.PopNode getPopNode() {
        return popNode;
    }

    /**
     * True only when the node has a non-empty image URL and an attach whose jumpui is set. If any
     * of these is missing, there is no popup to show.
     */
    public boolean hasPop() {
        return popNode != null &&
                !CommonUtils.isEmpty(popNode.img_url) && popNode.attach != null &&
                popNode.attach.jumpui != null;
    }

    @Override
    public void onHttpResponse(int event, String message, LogicBaseReq req, LogicBaseResp resp) {
        switch (event) {
            case 48 : {
                if ("0".equals(message)) {
                    if (resp != null) {
                        PackageHomePop.HomePopResponse resp1 = (PackageHomePop.HomePopResponse) resp;
                        // The node is replaced even when the new one is null, which makes hasPop
                        // return false.
                        popNode = resp1.getPop_node();
                        EventBus.getDefault().post(new HomePopEvent());
                    }
                }
            }
            break;
        }
    }

    public static class HomePopEvent extends BaseEvent {
    }
}
