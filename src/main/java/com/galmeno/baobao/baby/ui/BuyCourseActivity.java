/*
 * Shows a course purchase screen and drives payment through the LogicPurchasedScheduleMgr
 * singleton. onCreate sets up the list and asks the manager for purchase pages using the two ids
 * read in initData. Replies come back as PurchasedScheduleEvent posts on EventBus, and
 * onRecvPayPlatform handles each one by its code: it redraws the list, builds one button per pay
 * platform, or launches the payment for the chosen platform. Tapping a platform button calls pay
 * on the manager with the current order number. A result with request code 100 and RESULT_OK
 * closes the screen and posts ReloadScheduleDataEvent.
 */
package com.galmeno.baobao.baby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicPurchasedScheduleMgr;
import com.galmeno.baobao.baby.logic.common.ALIPayParam;
import com.galmeno.baobao.baby.logic.common.PayPlatform;
import com.galmeno.baobao.baby.logic.common.WXPayParam;
import com.galmeno.baobao.baby.logic.event.ReloadScheduleDataEvent;
import com.galmeno.baobao.baby.ui.adapter.BuyCourseAdapter;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 购买课程
 */

public class BuyCourseActivity extends BaseActivity{

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.btn_text)
    TextView btnText;
    @BindView(R.id.btn_image)
    ImageView btnImage;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    /**
     * Holds one inflated item per pay platform. onRecvPayPlatform empties it each time a non-empty
     * platform list arrives.
     */
    @BindView(R.id.platform_layout)
    LinearLayout platformLayout;
    /**
     * Panel around the platform chooser. A code 74 event with platforms shows it, and btn_close
     * hides it.
     */
    @BindView(R.id.payList)
    RelativeLayout payList;
    /**
     * 课程id
     */
    private String scheduleId;
    /**
     * 包id
     */
    private String packageId;

    /**
     * Created in onCreate with no data passed. Code 71 events only tell it to redraw.
     */
    private BuyCourseAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.buy_course_activity;
    }

    @Override
    protected void initData(Bundle intentData) {
        // getString returns null for a missing key, so either id can stay null and is passed on as
        // it is.
        if(intentData != null) {
            this.scheduleId = intentData.getString("schedule_id");
            this.packageId = intentData.getString("package_id");
        }
    }

    @Override
    protected boolean useEventBus(){
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBackgroundColor(R.color.colorPrimaryDark);
        setViewText(titleText,getString(R.string.me_buy_course));
        setBackButtonImage(R.drawable.icon_back_white);
        setViewTextColor(titleText,R.color.font_color_0);

        // The adapter and layout manager are set before the request below, so a code 71 reply
        // never finds adapter still null.
        adapter = new BuyCourseAdapter();
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // Starts the purchase-page request. Results arrive as PurchasedScheduleEvent posts handled
        // in onRecvPayPlatform.
        LogicPurchasedScheduleMgr.getInstance().requestPurchasePages(packageId,scheduleId);
    }

    /**
     * title_text and btn_text are wired to this handler too, but the switch has no case for them,
     * so taps on them do nothing.
     */
    @OnClick({R.id.btn_back,R.id.title_text,R.id.btn_text,R.id.btn_close})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_close:
                // Hides the panel but keeps its buttons. The next code 74 event rebuilds them.
                payList.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe
    public void onRecvPayPlatform(final LogicPurchasedScheduleMgr.PurchasedScheduleEvent e){
        // Branches on the event code. Codes other than 71, 74 and 75 are ignored. No threadMode is
        // given, so EventBus runs this on the thread that posted the event.
        if(e.getCode() == 71){
            adapter.notifyDataSetChanged();
        } else if (e.getCode() == 74){
            List<PayPlatform> platformList = LogicPurchasedScheduleMgr.getInstance().getPayPlatforms();
            // A null or empty list leaves the panel untouched. A non-empty list first removes
            // every old button, so repeated events do not stack duplicates.
            if(platformList != null && platformList.size() > 0){
                platformLayout.removeAllViews();

                payList.setVisibility(View.VISIBLE);

                for(final PayPlatform payPlatform : platformList){
                    if(payPlatform != null){
                        // With a null parent, the item root's own layout params are dropped. The
                        // params built below replace them.
                        View v = getLayoutInflater().inflate(R.layout.pay_platform_item_layout,null);

                        ImageView image = (ImageView) v.findViewById(R.id.image);
                        TextView text = (TextView) v.findViewById(R.id.text);

                        Glide.with(BuyCourseActivity.this).load(payPlatform.logo).into(image);
                        text.setText(payPlatform.name);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The order number is read when the button is tapped, not when it
                                // is built, so it is whatever the manager holds at that moment.
                                String orderNo = LogicPurchasedScheduleMgr.getInstance().getOrderNo();
                                LogicPurchasedScheduleMgr.getInstance().pay(payPlatform.platform,orderNo);
                            }
                        });
                        // WRAP_CONTENT with weight 1 on every item shares the layout's spare space
                        // equally along its orientation. For example, three platforms each get a
                        // third of it.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.weight = 1;

                        v.setLayoutParams(params);
                        platformLayout.addView(v);
                    }
                }
            }
        } else if(e.getCode() == 75){
            // The platform key read back from the manager picks the branch. Any key other than
            // wxapp or aliwap only records the tracking event.
            String key = LogicPurchasedScheduleMgr.getInstance().getPayPlatform();
            MyApplication.trackEvent("启动支付",key);
            if("wxapp".equals(key)){
                WXPayParam param = LogicPurchasedScheduleMgr.getInstance().getWxPayParam();
                if(param != null){
                    // A fresh API object is created for each payment. It is registered with the
                    // app id carried in the payment parameters, because none is passed at
                    // creation.
                    IWXAPI api = WXAPIFactory.createWXAPI(this, null);

                    api.registerApp(param.appid);

                    // Each PayReq field is copied one to one from WXPayParam before sendReq hands
                    // the request to the SDK.
                    PayReq request = new PayReq();

                    request.appId = param.appid;
                    request.partnerId = param.partnerId;
                    request.prepayId = param.prepayId;
                    request.packageValue = param.packageValue;
                    request.nonceStr = param.nonceStr;
                    request.timeStamp = param.timeStamp;
                    request.sign = param.sign;

                    api.sendReq(request);
                }
            } else if("aliwap".equals(key)){
                ALIPayParam param = LogicPurchasedScheduleMgr.getInstance().getAliPayParam();
                if(param != null){
                    // For aliwap, the payment happens on the page at the URL returned by the
                    // manager.
                    PageRouter.openWebView(param.url,"");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with RESULT_OK acts. Every other result is ignored.
        if(requestCode == 100 && resultCode == RESULT_OK){
            finish();

            // finish() only schedules the close, so this post still runs and lets subscribers
            // reload schedule data.
            EventBus.getDefault().post(new ReloadScheduleDataEvent());
        }
    }
}
