/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments: the WeChat Moments platform,
 * id 4 (LogicShareMgr maps id 4 to target "2", the code it uses for WechatMoments). WeChat is not
 * installed on this host: its actions report WechatClientNotExistException.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME, 4);
    }

    @Override
    protected Throwable clientMissingError() {
        return new WechatClientNotExistException();
    }
}
