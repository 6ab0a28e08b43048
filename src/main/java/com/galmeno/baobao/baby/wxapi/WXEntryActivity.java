/*
 * Handles requests WeChat passes to the app through the ShareSDK handler. A message from WeChat
 * brings up the app's own launch activity, and a show-message request whose media is an app-extend
 * object shows its extInfo text as a toast.
 */
package com.galmeno.baobao.baby.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity
{

	// 收到微信发来的消息时启动本应用
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage req)
    {
        if (req != null)
        {
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        }
	}

	// 显示微信传来的扩展信息
	@Override
    public void onShowMessageFromWXReq(WXMediaMessage req)
    {
        if (null != req && null != req.mediaObject &&req.mediaObject instanceof WXAppExtendObject)
        {
            WXAppExtendObject obj = (WXAppExtendObject) req.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
