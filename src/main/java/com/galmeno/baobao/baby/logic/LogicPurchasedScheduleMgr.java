/*
 * Drives the course purchase flow: listing purchased courses, listing packages, confirming and
 * updating an order, and requesting payment parameters. Each request method sends one request
 * through HttpManager with this manager as listener, guarded by its own busy flag. onHttpResponse
 * clears that flag by response code, stores the reply's data in fields read by the getters, and
 * posts a PurchasedScheduleEvent. Purchased course details are also written into
 * LogicScheduleDetailMgr's shared detail cache, so lookups there can find them. Confirming an
 * order supplies the order number and pay channels that pay then uses.
 */
package com.galmeno.baobao.baby.logic;

import com.bumptech.glide.util.LruCache;
import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.logic.common.ALIPayParam;
import com.galmeno.baobao.baby.logic.common.PayPlatform;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.common.WXPayParam;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageConfirmOrder;
import com.galmeno.baobao.baby.logic.request.PackagePay;
import com.galmeno.baobao.baby.logic.request.PackagePurchasePageList;
import com.galmeno.baobao.baby.logic.request.PackagePurchasedCourseList;
import com.galmeno.baobao.baby.logic.request.PackageUpdateConfirmOrder;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LogicPurchasedScheduleMgr implements HttpResponseListener {
    private static LogicPurchasedScheduleMgr instance = new LogicPurchasedScheduleMgr();
    private String chargeNum;
    private List<Schedule.Detail> detailList;
    private boolean hasMore;
    /**
     * The page size is sent as the string "10"; pageId starts at 1 and reloadPurchasedCourses sets
     * it back to 1 before each request.
     */
    private final String pageSize = "10";
    private int pageId = 1;
    /**
     * There is one busy flag per request kind. While a flag is set, a further call of that kind is
     * dropped without sending or posting anything. Each flag is cleared when a reply with the
     * matching code arrives, whatever its message.
     */
    private boolean courseRequesting = false;
    private boolean packageRequesting = false;
    private boolean orderRequesting = false;
    private boolean payRequesting = false;
    private boolean updateOrderRequesting = false;
    private List<Schedule.Package> packageList;
    private String orderNo;
    private List<PayPlatform> payPlatforms;
    private String selectedPlatform;
    private String payPlatform;
    private WXPayParam wxPayParam;
    private ALIPayParam aliPayParam;
    private String payPrice;
    public static LogicPurchasedScheduleMgr getInstance() {
        return instance;
    }
    /**
     * Private, reached through reloadPurchasedCourses; the page id sent is the one current at call
     * time.
     */
    private void requestPurchasedCourses() {
        if(!courseRequesting) {
            courseRequesting = true;
            PackagePurchasedCourseList.PurchasedCourseListRequest req = new PackagePurchasedCourseList.PurchasedCourseListRequest();
            req.setPageId(String.valueOf(pageId));
            req.setPageSize(pageSize);
            HttpManager.getInstance().send(req, LogicPurchasedScheduleMgr.this);
        }
    }
    public void reloadPurchasedCourses() {
        pageId = 1;
        requestPurchasedCourses();
    }
    public void requestPurchasePages(String packageId, String scheId) {
        if(!packageRequesting){
            packageRequesting = true;
            PackagePurchasePageList.PurchasePageListRequest req = new PackagePurchasePageList.PurchasePageListRequest();
            req.setPackage_id(packageId);
            req.setSchedule_id(scheId);
            HttpManager.getInstance().send(req,LogicPurchasedScheduleMgr.this);
        }
    }

    /**
     * An empty packageId returns before the busy flag is checked, so nothing is sent and the flag
     * is untouched. The other fields are passed on as given, even when empty.
     */
    public void confirmOrder(String scheduleId, String packageId, String chargeId, String receiverName, String address, String phoneNum) {
        if(CommonUtils.isEmpty(packageId)) {
            return;
        }
        if(!orderRequesting){
            orderRequesting = true;
            PackageConfirmOrder.ConfirmOrderRequest req = new PackageConfirmOrder.ConfirmOrderRequest();
            req.setPackage_id(packageId);
            req.setCharge_id(chargeId);
            req.setReceiver_name(receiverName);
            req.setAddress(address);
            req.setPhone_num(phoneNum);
            req.setSchedule_id(scheduleId);
            HttpManager.getInstance().send(req,LogicPurchasedScheduleMgr.this);
        }
    }
    /**
     * No argument is checked here; only the busy flag decides whether the request goes out.
     */
    public void updateConfirmOrder(String userChargeOrderId, String receiverName, String address, String phoneNum, String sendStatus) {
        if(!updateOrderRequesting) {
            updateOrderRequesting = true;
            PackageUpdateConfirmOrder.UpdateConfirmOrderRequest req = new PackageUpdateConfirmOrder.UpdateConfirmOrderRequest();
            req.setUser_charge_order_id(userChargeOrderId);
            req.setReceiver_name(receiverName);
            req.setAddress(address);
            req.setPhone_num(phoneNum);
            req.setSend_status(sendStatus);
            HttpManager.getInstance().send(req,LogicPurchasedScheduleMgr.this);
        }
    }

    /**
     * Both platform and order number must be non-empty. getOrderNo holds the number set by the
     * last successful confirm reply.
     */
    public void pay(String platform, String orderNo) {
        if (CommonUtils.isEmpty(platform) || CommonUtils.isEmpty(orderNo)) {
            return;
        }
        if (!payRequesting) {
            payRequesting = true;
            PackagePay.PayRequest req = new PackagePay.PayRequest();
            req.setPlatform(platform);
            req.setOrder_no(orderNo);
            HttpManager.getInstance().send(req,LogicPurchasedScheduleMgr.this);
        }
    }

    public String getSelectedPlatform() {
        return selectedPlatform;
    }

    /**
     * Only stored for callers; pay takes its platform as an argument and does not read this field.
     */
    public void setSelectedPlatform(String selectedPlatform) {
        this.selectedPlatform = selectedPlatform;
    }

    public List<Schedule.Detail> getDetailList() {
        return detailList;
    }
    public String getChargeNum() {
        return chargeNum;
    }
    public List<Schedule.Package> getPackageList() {
        return packageList;
    }
    public String getOrderNo() {
        return orderNo;
    }
    public List<PayPlatform> getPayPlatforms() {
        return payPlatforms;
    }
    public WXPayParam getWxPayParam() {
        return wxPayParam;
    }
    public ALIPayParam getAliPayParam() {
        return aliPayParam;
    }
    public String getPayPlatform() {
        return payPlatform;
    }
    @Override
    public void onHttpResponse(int code, String message, LogicBaseReq req, LogicBaseResp resp) {
        switch(code) {
            case 70:
                courseRequesting = false;
                // Applied only when message is "0" and both request and response are present. The
                // casts rely on code 70 belonging to the purchased course list request.
                if("0".equals(message) && resp != null && req != null) {
                    PackagePurchasedCourseList.PurchasedCourseListRequest courseListRequest = (PackagePurchasedCourseList.PurchasedCourseListRequest) req;
                    PackagePurchasedCourseList.PurchasedCourseListResponse response = (PackagePurchasedCourseList.PurchasedCourseListResponse) resp;
                    Schedule.Detail[] list = response.getList();
                    chargeNum =response.getCharge_num();
                    // hasMore is true only for the exact string "1"; any other value, null
                    // included, gives false.
                    hasMore = "1".equals(response.getMore());
                    if(detailList == null) {
                        detailList = new ArrayList<>();
                    }
                    // The page id is read back from the request, not from the field. Page "1"
                    // replaces the list and any other page appends to it: a first page of 3
                    // details leaves 3 entries, and a following page of 2 makes 5.
                    if("1".equals(courseListRequest.getPageId())) {
                        detailList.clear();
                    }
                    if (list != null && list.length > 0) {
                        for (Schedule.Detail detail: list) {
                            detailList.add(detail);

				/* 同步到日程详情缓存 */
                            LruCache<String, LruCache<String, Schedule.Detail>>
                                    cache = LogicScheduleDetailMgr.getInstance().getDetailCache();
                            // Each detail is also cached by type and schedule id in the detail
                            // manager. The outer cache (size 10, keyed by type) and the per-type
                            // cache (size 200, keyed by schedule id) are created when missing, so
                            // that manager's getCachedDetail(schedule_id, type) returns this same
                            // object.
                            if(cache == null) {
                                cache = new LruCache<>(10);
                                LogicScheduleDetailMgr.getInstance().setDetailCache(cache);
                            }
                            LruCache<String, Schedule.Detail> tmpCache = cache.get(detail.info.type);
                            if(tmpCache == null) {
                                tmpCache = new LruCache<>(200);
                                cache.put(detail.info.type, tmpCache);
                            }
                            tmpCache.put(detail.info.schedule_id, detail);

                        }
                    }
                }
                break;
            case 71:
                packageRequesting = false;
                if("0".equals(message) && resp != null && req != null) {
                    PackagePurchasePageList.PurchasePageListRequest pageListRequest = (PackagePurchasePageList.PurchasePageListRequest) req;
                    PackagePurchasePageList.PurchasePageListResponse response = (PackagePurchasePageList.PurchasePageListResponse) resp;
                    Schedule.Package[] packageArray = response.getList();
                    if(packageList == null) {
                        packageList = new ArrayList<>();
                    }
                    // Cleared and refilled on each reply with message "0", so it holds only the
                    // packages of the last such reply.
                    packageList.clear();
                    if (packageArray != null && packageArray.length > 0) {
                        for (Schedule.Package packageItem: packageArray) {
                            packageList.add(packageItem);
                        }
                    }
                }
                break;
            case 74:
                orderRequesting = false;
                if("0".equals(message) && resp != null && req != null) {
                    PackageConfirmOrder.ConfirmOrderRequest pageListRequest = (PackageConfirmOrder.ConfirmOrderRequest) req;
                    PackageConfirmOrder.ConfirmOrderResponse response = (PackageConfirmOrder.ConfirmOrderResponse) resp;
                    // The order number is overwritten on each successful confirm. Pay channels are
                    // replaced only when the reply has them, so a reply without channels keeps the
                    // earlier list.
                    orderNo = response.getOrder_no();

                    if(response.getChannels() != null) {
                        if (payPlatforms==null) {
                            payPlatforms = new ArrayList<>();
                        }
                        payPlatforms.clear();
                        PayPlatform[] array = response.getChannels();
                        for (PayPlatform platform : array) {
                            payPlatforms.add(platform);
                        }
                    }
                }
                break;
            case 76:
                // For the update reply only the busy flag is cleared and nothing is stored, but
                // the event below still carries its code and message.
                updateOrderRequesting = false;
                break;
            case 75:
                payRequesting = false;
                if ("0".equals(message) && resp!= null && req != null) {
                    PackagePay.PayRequest payRequest = (PackagePay.PayRequest) req;
                    PackagePay.PayResponse response = (PackagePay.PayResponse) resp;
                    payPlatform = response.getPlatform();
                    // The meta string is parsed with Gson into the parameter type of its platform:
                    // "wxapp" fills wxPayParam and "aliwap" fills aliPayParam. Any other platform,
                    // or empty meta, leaves both as they were, so values from an earlier payment
                    // stay readable.
                    if (!CommonUtils.isEmpty(response.getMeta())) {
                        if ("wxapp".equals(payPlatform)) {
                            wxPayParam = new Gson().fromJson(response.getMeta(), WXPayParam.class);
                        } else if ("aliwap".equals(payPlatform)) {
                            aliPayParam = new Gson().fromJson(response.getMeta(), ALIPayParam.class);
                        }
                    }
                    payPrice = response.getPay_price();
                }
                break;
        }
        // Posted for every code, including codes not handled above, carrying the message
        // unchanged.
        PurchasedScheduleEvent event = new PurchasedScheduleEvent();
        event.setMessage(message);
        event.setCode(code);
		/* 事件通知 */
        EventBus.getDefault().post(event);
    }
    public static class PurchasedScheduleEvent extends BaseEvent {}
    /**
     * Clears only the course and package state and their busy flags; the order, pay and platform
     * fields keep their values.
     */
    public void reset() {
        courseRequesting = false;
        detailList = null;
        packageRequesting = false;
        packageList = null;
    }
}
