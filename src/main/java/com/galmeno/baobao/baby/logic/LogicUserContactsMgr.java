/*
 * Keeps at most one contacts refresh in flight: refresh sends a request only while the loading
 * flag is clear, and a reply tagged 49 clears that flag whatever its code, so a failed reply still
 * allows the next call.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageUserContacts;

/**
 * Refreshes the user's contacts on the server after each login. Nothing in the reply is read.
 */
public class LogicUserContactsMgr implements HttpResponseListener {

    private static LogicUserContactsMgr instance = new LogicUserContactsMgr();

    public static LogicUserContactsMgr getInstance() {
        return instance;
    }

    /**
     * Stays set if no reply tagged 49 arrives, and while set every later refresh does nothing.
     */
    private boolean loading = false;

    public void refresh() {
        if (!loading) {
            loading = true;
            HttpManager.getInstance().send(new PackageUserContacts.UserContactsRequest(), this);
        }
    }

    @Override
    public void onHttpResponse(int cmdId, String code, LogicBaseReq req, LogicBaseResp baseResp) {
        switch (cmdId) {
            case 49: // contacts
                loading = false;
                break;
        }
    }
}
