/*
 * Fetches the wallet balance and caches it for getBalance. loadBalance sends one request at a
 * time, guarded by loading. onHttpResponse clears that flag and stores the wallet from a reply
 * whose message is "0". It posts an HbWalletEvent for every reply it receives, and clearBalance
 * drops the cached value.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.logic.common.HbBalance;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageHbBalance;

import org.greenrobot.eventbus.EventBus;

public class LogicHbWalletMgr implements HttpResponseListener {
    private static LogicHbWalletMgr instance = new LogicHbWalletMgr();

    public static LogicHbWalletMgr getInstance() {
        return instance;
    }

    /**
     * Set while a balance request is in flight. It is cleared by the case 57 reply or by
     * clearBalance.
     */
    boolean loading = false;
    HbBalance balance = null;
    public void loadBalance() {
        if (!loading) {
            loading = true;
            PackageHbBalance.HbBalanceRequest req = new PackageHbBalance.HbBalanceRequest();
            HttpManager.getInstance().send(req, getInstance());
        }
    }

    public HbBalance getBalance() {
        return balance;
    }

    public static class HbWalletEvent extends BaseEvent {
    }

    @Override
    public void onHttpResponse(int event, String message, LogicBaseReq req, LogicBaseResp resp) {
        switch (event) {
            case 57 : {
                loading = false;
                // A failed reply keeps the previous balance, which is null before the first
                // success.
                if ("0".equals(message)) {
                    if (resp != null) {
                        PackageHbBalance.HbBalanceResponse resp1 = (PackageHbBalance.HbBalanceResponse) resp;
                        balance = resp1.getWallet();
                    }
                }
            }
            break;
        }

        HbWalletEvent ev = new HbWalletEvent();
        ev.setCode(event);
        ev.setMessage(message);
        EventBus.getDefault().post(ev);
    }

    public void clearBalance() {
        // loading is cleared too: clearAllManagers resets HttpManager next, which drops the reply
        // of a request in flight, so a flag left set would block every later load.
        balance = null;
        loading = false;
    }
}
