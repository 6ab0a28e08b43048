/*
 * Backs the store: a paged product list, an order verification code with a 60-second resend
 * countdown, and order creation. Requests go through HttpManager with this singleton as the
 * listener. onHttpResponse clears the matching busy flag, updates the cached products or the
 * countdown, and posts a ProductListEvent for every reply. Countdown ticks run on the main looper
 * and are posted as OrderPinCodeTimeEvent. reset puts every field back to its starting value.
 */
package com.galmeno.baobao.baby.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.logic.common.Store;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageHbCreateOrder;
import com.galmeno.baobao.baby.logic.request.PackageHbOrderVerifyCode;
import com.galmeno.baobao.baby.logic.request.PackageHbStoreProductList;
import com.galmeno.baobao.baby.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LogicHbStoreMgr implements HttpResponseListener {
    private static LogicHbStoreMgr instance = new LogicHbStoreMgr();

    public static LogicHbStoreMgr getInstance() {
        return instance;
    }

    public LogicHbStoreMgr() {
    }

    private boolean refreshing = false;
    private boolean hasMore = false;
    private boolean loadingMore = false;
    private int pageNo = 1;
    private List<Store.Product> products;

    private void requestProductPage() {
        PackageHbStoreProductList.StoreProductListRequest req = new PackageHbStoreProductList.StoreProductListRequest();
        // Uses post-increment: with pageNo 1 the request carries "1" and pageNo becomes 2, ready
        // for the next page.
        req.setPageId(String.valueOf(pageNo ++));
        HttpManager.getInstance().send(req, this);
    }

    public void loadProducts() {
        if (!refreshing && !loadingMore) {
            refreshing = true;
            pageNo = 1;
            requestProductPage();
        }
    }

    private boolean verifyCodeSending = false;

    private Handler countdownHandler = null;
    private final int countdownSeconds = 60;
    /**
     * Seconds left before another code may be requested. It equals countdownSeconds exactly when
     * no countdown is running, which is what canSendVerifyCode tests.
     */
    private int countdown = countdownSeconds;

    private void stopCountdown() {
        if (countdownHandler != null) {
            // Removing the pending tick ends the chain, because each tick schedules the next one
            // itself.
            countdownHandler.removeMessages(1);
        }

        countdown = countdownSeconds;
    }

    public boolean canSendVerifyCode() {
        return countdown == countdownSeconds;
    }

    public void sendVerifyCode() {
        // Both checks are needed. verifyCodeSending blocks a second request before the reply
        // arrives, and the countdown check blocks one during the 60 seconds that follow.
        if (!verifyCodeSending && canSendVerifyCode()) {
            verifyCodeSending = true;
            PackageHbOrderVerifyCode.HbOrderVerifyCodeRequest req = new PackageHbOrderVerifyCode.HbOrderVerifyCodeRequest();
            HttpManager.getInstance().send(req, getInstance());

            if (countdownHandler == null) {
                // Created once and bound to the main looper, so handleMessage runs on the main
                // thread.
                countdownHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        OrderPinCodeTimeEvent ev = new OrderPinCodeTimeEvent();
                        ev.setCode(countdown);
                        EventBus.getDefault().post(ev);

                        // Each tick posts the current value and then decrements it, so listeners
                        // see 60, 59, ... 0. The tick that posts 0 drops countdown to -1, which
                        // restores 60 and ends the chain without scheduling another tick.
                        countdown --;
                        if (countdown < 0) {
                            countdown = countdownSeconds;
                        } else {
                            countdownHandler.sendEmptyMessageDelayed(1, 1000);
                        }
                    }
                };
            }

            // The first tick is sent at once, so the countdown starts when the request goes out,
            // before any reply.
            countdownHandler.sendEmptyMessage(1);
        }
    }

    public static class OrderPinCodeTimeEvent extends BaseEvent {

    }

    private boolean orderSubmitting = false;
    public void createOrder(Store.OrderProduct product, Store.OrderReceiver receiver, String verifyCode) {
        if (!orderSubmitting) {
            // A null product, a null receiver or an empty code drops the call: nothing is sent and
            // no event is posted.
            if (product != null && receiver != null && !CommonUtils.isEmpty(verifyCode)) {
                orderSubmitting = true;
                PackageHbCreateOrder.HbCreateOrderRequest req = new PackageHbCreateOrder.HbCreateOrderRequest();
                req.setOrderProduct(product);
                req.setReceiveInfo(receiver);
                req.setVerifyCode(verifyCode);
                HttpManager.getInstance().send(req, getInstance());
            }
        }
    }

    public static class ProductListEvent extends BaseEvent {
    }

    public List<Store.Product> getProducts() {
        return products;
    }

    @Override
    public void onHttpResponse(int event, String message, LogicBaseReq req, LogicBaseResp resp) {
        switch (event) {
            case 50 : {
                PackageHbStoreProductList.StoreProductListRequest req1 = (PackageHbStoreProductList.StoreProductListRequest) req;
                // The page id on the request decides which flag to clear. "1" came from
                // loadProducts, and any other page came from a load-more request.
                if ("1".equals(req1.getPageId())) {
                    refreshing = false;
                } else {
                    loadingMore = false;
                    if (!"0".equals(message)) {
                        // Rolls pageNo back to the failed page so the next request retries it. For
                        // example, pageNo had already advanced to 4 after page "3" was sent, and a
                        // failed "3" sets it back to 3.
                        pageNo = Integer.parseInt(req1.getPageId());
                    }
                }

                if ("0".equals(message)) {
                    if (resp != null) {
                        PackageHbStoreProductList.StoreProductListResponse resp1 = (PackageHbStoreProductList.StoreProductListResponse) resp;
                        hasMore = "1".equals(resp1.getMore());
                        if (products == null) {
                            products = new ArrayList<Store.Product>();
                        }

                        // A first page replaces the cached list; later pages add to it.
                        if ("1".equals(req1.getPageId())) {
                            products.clear();
                        }

                        if (resp1.getList() != null && resp1.getList().length > 0) {
                            for (Store.Product p : resp1.getList()) {
                                products.add(p);
                            }
                        }
                    }
                }
            }
            break;

            case 58: {
                verifyCodeSending = false;
                // Message "1" stops and resets the countdown, so sendVerifyCode works again
                // straight away.
                if ("1".equals(message)) {
                    stopCountdown();
                }
            }
            break;

            case 59: {
                orderSubmitting = false;
                // A reply with message "0" ends the countdown, so a new code can be requested for
                // the next order.
                if ("0".equals(message)) {
                    stopCountdown();
                }
            }
            break;
        }

        ProductListEvent event1 = new ProductListEvent();
        event1.setCode(event);
        event1.setMessage(message);
        EventBus.getDefault().post(event1);
    }

    public void reset() {
        refreshing = false;
        hasMore = false;
        loadingMore = false;
        pageNo = 1;
        products = null;

        verifyCodeSending = false;
        // stopCountdown runs before the handler is dropped, so a pending tick is removed instead
        // of left running on a handler this class no longer holds.
        stopCountdown();
        countdownHandler = null;
        orderSubmitting = false;
    }
}
