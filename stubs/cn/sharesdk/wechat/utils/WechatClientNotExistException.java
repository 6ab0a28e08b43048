/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatClientNotExistException: the error a
 * WeChat platform reports when the WeChat client is not installed (always, on this host).
 */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
