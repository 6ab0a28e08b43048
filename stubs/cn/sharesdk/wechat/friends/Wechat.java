/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat: the WeChat (friends) platform, id 5
 * (LogicShareMgr maps id 5 to target "1", the code it uses for Wechat). WeChat is not installed on
 * this host: its actions report WechatClientNotExistException.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME, 5);
    }

    @Override
    protected Throwable clientMissingError() {
        return new WechatClientNotExistException();
    }
}
