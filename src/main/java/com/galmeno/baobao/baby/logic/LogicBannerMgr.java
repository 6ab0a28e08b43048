/*
 * Fetches two banner sets through the same banner command and caches a cloned copy of each,
 * telling them apart by the type on the request that produced the reply. requestBanners sends no
 * type and fills the main list, while requestBannersByType sends type "1" and fills the secondary
 * list. After each reply a BannerEvent with the command id and result code is posted on the
 * default EventBus, whether or not the call succeeded. Neither request method checks for a pending
 * call, so repeated calls each send a request.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.logic.common.Banner;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageBanner;
import com.galmeno.baobao.baby.http.HttpManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LogicBannerMgr implements HttpResponseListener {

    private static LogicBannerMgr instance = new LogicBannerMgr();

    public static LogicBannerMgr getInstance() {
        return instance;
    }

    private List<Banner> banners;

    private List<Banner> secondaryBanners;

    private boolean loading;

    public void requestBanners() {
        PackageBanner.BannerRequest req = new PackageBanner.BannerRequest();
        HttpManager.getInstance().send(req, this);
    }

    public void requestBannersByType() {
        PackageBanner.BannerRequest req = new PackageBanner.BannerRequest();
        req.setType("1");
        HttpManager.getInstance().send(req, this);
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public List<Banner> getSecondaryBanners() {
        return secondaryBanners;
    }

    @Override
    public void onHttpResponse(int cmdId, String code, LogicBaseReq req, LogicBaseResp baseResp) {
        switch (cmdId) {
            case 25: // banner list
                if ("0".equals(code) && baseResp != null) {
                    // The request is read back so the reply goes to the list that matches the type
                    // it was sent with.
                    PackageBanner.BannerRequest req0 = (PackageBanner.BannerRequest) req;
                    PackageBanner.BannerResponse resp = (PackageBanner.BannerResponse) baseResp;

                    Banner[] responseBanners = resp.getList();

                    // A list is replaced only when the reply holds at least one banner. An empty
                    // or failed reply keeps the list from the previous request, and each new list
                    // holds clones rather than the response objects.
                    if (responseBanners != null && responseBanners.length > 0) {
                        if ("1".equals(req0.getType())) {
                            secondaryBanners = new ArrayList<>();
                            for (Banner banner : responseBanners) {
                                secondaryBanners.add(banner.clone());
                            }
                        } else {
                            banners = new ArrayList<>();
                            for (Banner banner : responseBanners) {
                                banners.add(banner.clone());
                            }
                        }
                    }
                }
                break;
        }
        BannerEvent event = new BannerEvent();
        event.setMessage(code);
        event.setCode(cmdId);
        EventBus.getDefault().post(event);
    }

    /**
     * Clears only the main list, so getSecondaryBanners keeps returning the last secondary set.
     */
    public void reset() {
        loading = false;
        banners = null;
    }

    public static class BannerEvent extends BaseEvent {}
}
