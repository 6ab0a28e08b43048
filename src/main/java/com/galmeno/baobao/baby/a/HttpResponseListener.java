package com.galmeno.baobao.baby.a;

import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;

/**
 * Receives the result of a request sent through HttpManager, on the main thread. cmdId is the
 * request's command id, code is the response's ret ("0" = success, "-1" = network or parse
 * failure, when resp is null).
 */
public interface HttpResponseListener {
    void onHttpResponse(int cmdId, String code, LogicBaseReq req, LogicBaseResp resp);
}
