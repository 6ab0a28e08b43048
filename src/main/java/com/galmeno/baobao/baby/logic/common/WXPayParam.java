package com.galmeno.baobao.baby.logic.common;

import java.io.Serializable;

//api orders payment weixin
public class WXPayParam implements Serializable{
    private static final long serialVersionUID = 4374001062210660288L;

    /**
     * appid through sign match the WeChat Pay app request fields; amount and platform are extra.
     */
    public String appid;
    public String partnerId;//:("商户号"),
    public String prepayId;// ("预支付会话标志"),
    public String packageValue;// ("扩展字段"),
    public String timeStamp;// (时间戳），
    public String nonceStr;// (随机串）
    public String sign;// (签名）
    
    public String amount;//:("订单总价"),
    public String platform;//:("付款平台")//表明当前运行的平台
    
}
