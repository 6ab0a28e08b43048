/*
 * Holds the absolute URLs the app calls, built once when the class loads from a protocol and three
 * hosts that system properties can override. Most endpoints extend getApiBaseUrl (protocol, API
 * host, server path and API version). The red-envelope endpoints extend the share host through
 * getShareBaseUrl or getShareRootUrl, and the static pages use the web host. Entries containing %s
 * or %d are templates that callers complete with String.format. isOwnPage reuses the same host
 * fields to tell the app's own pages from outside ones.
 */
package com.galmeno.baobao.baby.utils;

import android.net.Uri;

public class ApiUrls
{
    /**
     * The protocol and hosts are read from system properties only once, at class load, with the
     * literal as fallback, so setting a property later changes none of the URLs. These fields must
     * stay above every URL field: static initializers run in text order, and a URL built before
     * them would contain the text null.
     */
    private static String protocol = System.getProperty("baobao.protocol", "https://");
    
    //互联网ip
    private static String apiHost = System.getProperty("baobao.apiHost", "api.appserver.example");
    /**
     * Both share paths read the same baobao.shareHost property, so one override moves both. With
     * the default, shareBasePath is wxshare.appserver.example/v2/b and sharePath is
     * wxshare.appserver.example/v2, and neither carries a protocol.
     */
    private static String shareBasePath = System.getProperty("baobao.shareHost", "wxshare.appserver.example") + "/v2/b";
    /**
     * isOwnPage compares a page host plus /v2 against this value, so it must stay exactly the
     * share host followed by /v2.
     */
    private static String sharePath = System.getProperty("baobao.shareHost", "wxshare.appserver.example") + "/v2";
    // Host of the static web pages (about, feedback, help, order list).
    private static String webHost = System.getProperty("baobao.webHost", "app.appserver.example");

    public static String newSignInUrl = getApiBaseUrl() + "/user/newsignin";
    public static String unionSignInUrl = getApiBaseUrl() + "/union/signin";
    public static String signByDeviceIdUrl = getApiBaseUrl() + "/user/signByDeviceId";
    public static String phoneVerifyCodeUrl = getApiBaseUrl() + "/user/getPhoneVerifyCode";
    public static String validatePhoneCodeUrl = getApiBaseUrl() + "/user/validatePhoneCode";

    public static String submitSubUserInfoUrl = getApiBaseUrl() + "/user/submitSubUserInfo";
    public static String submitUserInfoUrl = getApiBaseUrl() + "/user/submitUserInfo";
    public static String userInfoUrl = getApiBaseUrl() + "/user/getUserInfo";
    public static String subUserInfoUrl = getApiBaseUrl() + "/user/getSubUserInfo";
    public static String subUserListUrl = getApiBaseUrl() + "/user/getSubUserList";
    public static String switchSubUserStateUrl = getApiBaseUrl() + "/user/switchSubUserState";
    public static String userMsgListUrl = getApiBaseUrl() + "/user/getUserMsgList";
    public static String userHistoryListUrl = getApiBaseUrl() + "/user/getUserHistoryList";

    public static String previousEvalListUrl = getApiBaseUrl() + "/user/eval/getPreviousEvalList";
    public static String previousEvalDetailUrl = getApiBaseUrl() + "/user/eval/getPreviousEvalDetail";
    public static String trainHistoryListUrl = getApiBaseUrl() + "/user/course/getTrainHistoryList";
    public static String historyOptionListUrl = getApiBaseUrl() + "/user/getHistoryOptionList";
    public static String createUserHistoryUrl = getApiBaseUrl() + "/user/createUserHistory";
    public static String userFavoritesUrl = getApiBaseUrl() + "/user/favorites/getUserFavorites";

    public static String courseDetailUrl = getApiBaseUrl() + "/user/favorites/getCourseDetail";
    public static String courseScheduleDetailUrl = getApiBaseUrl() + "/user/course/getCourseScheduleDetail";
    public static String singleCourseScheduleListUrl = getApiBaseUrl() + "/user/course/getSingleCourseScheduleList";
    public static String evalScoreUrl = getApiBaseUrl() + "/user/eval/getEvalScore";
    public static String evalCategoryUrl = getApiBaseUrl() + "/user/eval/getEvalCategory";
    /**
     * The %s is the banner type, filled in by String.format; if the URL is used unformatted, the
     * literal %s goes into the query.
     */
    public static String bannerUrl = getApiBaseUrl() + "/home/getBanner?type=%s";
    public static String evalListUrl = getApiBaseUrl() + "/user/eval/getEvalList";
    public static String submitEvalAnswerListUrl = getApiBaseUrl() + "/user/eval/submitEvalAnswerList";

    public static String recommendCourseListUrl = getApiBaseUrl() + "/user/course/getRecommendCourseList";
    public static String createUserCourseUrl = getApiBaseUrl() + "/user/course/createUserCourse";
    public static String submitCourseProcessUrl = getApiBaseUrl() + "/user/course/submitCourseProcess";

    public static String categoryQueryTermListUrl = getApiBaseUrl() + "/course/schedule/getCategoryQueryTermList";
    public static String monthQueryTermListUrl = getApiBaseUrl() + "/course/schedule/getMonthQueryTermList";
    public static String optionCourseListUrl = getApiBaseUrl() + "/course/schedule/getOptionCourseList";

    public static String bindCourseScheduleUrl = getApiBaseUrl() + "/user/course/bindCourseSchedule";
    public static String delCourseScheduleUrl = getApiBaseUrl() + "/user/course/delCourseSchedule";

    public static String delUserFavoritesUrl = getApiBaseUrl() + "/user/favorites/delUserFavorites";
    public static String addUserFavoritesUrl = getApiBaseUrl() + "/user/favorites/addUserFavorites";
    public static String topCustomizedRelevantInfoUrl = getApiBaseUrl() + "/user/course/getTopCustomizedRelevantInfo";
    public static String topPublicCourseScheduleUrl = getApiBaseUrl() + "/user/course/getTopPublicCourseSchedule";
    public static String optionCourseListByTypeUrl = getApiBaseUrl() + "/course/schedule/getOptionCourseListByType";
    public static String newestEvalScoreUrl = getApiBaseUrl() + "/user/eval/getNewestEvalScore";
    public static String shareDataUrl = getApiBaseUrl() + "/user/share/sendShareData";
    public static String upgradeUrl = getApiBaseUrl() + "/upgrade";

    public static String activateDeviceUrl = getApiBaseUrl() + "/user/activateDevice";
    public static String playVideoRecordUrl = getApiBaseUrl() + "/user/playVideoRecord";
    public static String playVideoRecordDetailUrl = getApiBaseUrl() + "/user/playVideoRecordDetail";
    
    public static String peerCourseListUrl = getApiBaseUrl() + "/course/schedule/getPeerCourseList";
    
    public static String syncConfigUrl = getApiBaseUrl() + "/comm/sync_config";
    
    //专家相关
    public static String orderListUrl = getApiBaseUrl() + "/expert/order/getOrderList";
    public static String commentsUrl = getApiBaseUrl() + "/expert/comment/getComments";
    public static String createCourseCommentUrl = getApiBaseUrl() + "/expert/comment/createCourseComment";
    public static String courseCommentListUrl = getApiBaseUrl() + "/expert/comment/getCourseCommentList";
    public static String courseCommentDataUrl = getApiBaseUrl() + "/expert/comment/getCourseCommentData";
    public static String introduceListUrl = getApiBaseUrl() + "/expert/introduceList";
    public static String expertCoursesUrl = getApiBaseUrl() + "/expert/expertCourses";
    public static String expertCourseListUrl = getApiBaseUrl() + "/expert/course/getExpertCourseList";
    
    /**
     * Placeholders fill in order, page id then page size: String.format(purchasedCourseListUrl, 1,
     * 20) ends in ?pageId=1&pageSize=20.
     */
    public static String purchasedCourseListUrl = getApiBaseUrl() + "/course/schedule/getPurchasedCourseList?pageId=%s&pageSize=%s";
    /**
     * The first argument is the package id and the second the schedule id; String.format inserts
     * them as given, without URL encoding.
     */
    public static String purchasePageListUrl =  getApiBaseUrl() + "/course/schedule/getPurchasePageList?package_id=%s&schedule_id=%s";
    
    public static String newTopListUrl =  getApiBaseUrl() + "/user/course/getNewTopList";
    public static String chargeTopInfoUrl =  getApiBaseUrl() + "/course/schedule/getChargeTopInfo";
    
    
    // 去云端确认下单信息
    public static String confirmOrderUrl =  getApiBaseUrl() + "/user/pay/confirmOrder";
    
    // 去云端下单
    public static String payUrl =  getApiBaseUrl() + "/user/pay/pay";
    
    // 更新下单消息
    public static String updateConfirmOrderUrl =  getApiBaseUrl() + "/user/pay/updateConfirmOrder";
    
    // 获取启动图
    public static String clientStartUrl =  getApiBaseUrl() + "/clientStart?height=%s&width=%s";
    
    //获取红包数据
    public static String redPacketBannerListUrl = getApiBaseUrl() + "/userRedPacket/getBannerList";
    //获取用户红包列表
    public static String queryRedPacketListUrl = getApiBaseUrl() + "/userRedPacket/queryUserRedPacketList";
    //领取用户红包
    public static String revRedPacketUrl = getApiBaseUrl() + "/userRedPacket/revUserRedPacket?userRedPacketId=%s";
    
    
    
    // 邮寄地址相关接口
    public static String addressOperationUrl = getApiBaseUrl() + "/user/addressOperation";
    public static String queryAddressUrl = getApiBaseUrl() + "/user/queryAddress";
    
    // 绑定用户数据的接口
    public static String bindUserInfoUrl = getApiBaseUrl() + "/user/bindUserInfo";
    
    // 关于软件接口
    public static String aboutUrl = protocol + webHost + "/client/about/index.html";
    // 意见反馈接口
    public static String feedbackUrl = protocol + webHost + "/client/feedback/index.html";
    
    //获取首页弹窗信息接口
    public static String homePopUrl =  getApiBaseUrl() + "/home/pop";
     
    
    //人脉
    public static String contactsUrl = getApiBaseUrl() + "/user/contacts";
    
    //获取商品列表接口
    public static String goodsListUrl = getApiBaseUrl() + "/shop/goodsList";
    
    //禅米商城 规则 接口
    public static String topMsgUrl = getShareBaseUrl() + "/env/topmsg";
    //禅米列表
    public static String envListUrl = getShareBaseUrl() + "/env/list";
    
    //禅米红包详细
    public static String envInfoUrl = getShareBaseUrl() + "/env/info";

    //开禅米红包
    public static String envOpenUrl = getShareBaseUrl() + "/env/open";
    
    //好友红包
    public static String friendRedEnvelopUrl = getShareRootUrl() + "/friend/redenvelop";
    
    //查询用户是否有红包
    public static String envByUidUrl = getShareBaseUrl() + "/env/getbyuid";
    
    //自己的禅米（禅米钱包）
    public static String envWalletUrl = getShareBaseUrl() + "/env/wallet";
    
    //获取订单验证码
    public static String orderVerifyCodeUrl = getApiBaseUrl() + "/shop/getOrderVerifyCode";
    
    //创建订单
    public static String createOrderUrl = getApiBaseUrl() + "/shop/createOrder";
    
    //查看帮助
    public static String helpUrl = protocol + webHost + "/client/goods/help.html";
    
    //查看订单列表
    public static String goodsOrderListUrl = protocol + webHost + "/client/goods/orderlist.html";
    //分享至微信
    public static String shareWechatUrl = "http://" + shareBasePath + "/we/u/%s/t/%d";

    /**
     * This URL is an absolute string that no setting changes. The about, feedback, help and order
     * list pages take protocol and webHost, and the share-to-wechat page always uses http.
     */
    public static String upyunUrl = "http://v0.api.upyun.com/";
    /**
     * Unlike the fixed upyun address above, this upload endpoint follows the configured protocol
     * and API host.
     */
    public static String uploadUrl = getApiBaseUrl() + "/upload";
    
    /**
     * Whether the page's URL is on one of the app's own hosts (API, share or web pages). Only such
     * pages get answers from the web view's bridge.
     */
    public static boolean isOwnPage(String url)
    {
        // getAuthority keeps any user info and port, so the checks below match only a bare host
        // such as api.appserver.example, compared as exact strings. A null URL, or one without an
        // authority such as about:blank, gives a null host and so false.
        String host = url == null ? null : Uri.parse(url).getAuthority();
        return host != null && (host.equals(apiHost) || host.equals(webHost) || sharePath.equals(host + "/v2"));
    }

    private static String getApiBaseUrl()
    {
        return protocol + apiHost + "/uplus-bb-server" + "/v/1.2";
    }
    
    private static String getShareBaseUrl()
    {
        return protocol + shareBasePath;
    }
    
    private static String getShareRootUrl()
    {
        return protocol + sharePath;
    }
}
