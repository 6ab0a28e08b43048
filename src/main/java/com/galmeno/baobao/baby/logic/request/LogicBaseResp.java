package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.pojo.Attach;

import java.io.Serializable;

/**
 * The envelope every response shares: ret ("0" = success), msg, and an optional attach that
 * PopupDispatcher shows. Payload keys sit beside these at the top level of the JSON.
 */
public class LogicBaseResp implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ret;
    private String msg;
    private Attach attach;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Attach getAttach() {
        return attach;
    }

    public void setAttach(Attach attach) {
        this.attach = attach;
    }
}
