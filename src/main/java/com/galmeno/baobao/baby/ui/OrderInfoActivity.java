/*
 * Order confirmation screen with two modes, chosen by the "rmb" entry of the bundle given to
 * initData. In store mode a product is ordered after an SMS pin check: commit runs the account
 * checks and address checks, requests a verify code and opens PincodeDialog. The pin then goes to
 * LogicHbStoreMgr.createOrder, and the result comes back as ProductListEvent code 59. In rmb mode,
 * confirmOrder sends the schedule order, and event 74 re-sends it with the chosen address and
 * expressMode, then lists the payment platforms. Picking one leads to event 75, which starts
 * WeChat or Alipay payment, and PayResultEvent closes the screen. selectedAddress is shared by
 * both flows and is refreshed from the address manager, from address events and from activity
 * results.
 */
package com.galmeno.baobao.baby.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicAddressMgr;
import com.galmeno.baobao.baby.logic.LogicHbDetailMgr;
import com.galmeno.baobao.baby.logic.LogicHbStoreMgr;
import com.galmeno.baobao.baby.logic.LogicHbWalletMgr;
import com.galmeno.baobao.baby.logic.LogicPurchasedScheduleMgr;
import com.galmeno.baobao.baby.logic.common.ALIPayParam;
import com.galmeno.baobao.baby.logic.common.AddressInfo;
import com.galmeno.baobao.baby.logic.common.HbBalance;
import com.galmeno.baobao.baby.logic.common.PayPlatform;
import com.galmeno.baobao.baby.logic.common.Store;
import com.galmeno.baobao.baby.logic.common.WXPayParam;
import com.galmeno.baobao.baby.logic.event.PayResultEvent;
import com.galmeno.baobao.baby.logic.event.ReloadScheduleDataEvent;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.ui.dialog.PincodeDialog;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.Logger;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderInfoActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.address_info_layout)
    RelativeLayout addressInfoLayout;
    @BindView(R.id.tv_address_tip)
    TextView tvAddressTip;
    @BindView(R.id.recv_name)
    TextView recvName;
    @BindView(R.id.recv_phone)
    TextView recvPhone;
    @BindView(R.id.address)
    RelativeLayout addressLayout;
    @BindView(R.id.recv_address_detail)
    TextView recvAddressDetail;
    @BindView(R.id.product_img)
    ImageView product_img;
    @BindView(R.id.product_name)
    TextView product_name;
    @BindView(R.id.product_number)
    TextView product_number;
    @BindView(R.id.product_money)
    TextView product_money;
    @BindView(R.id.recv_express)
    TextView recv_express;
    @BindView(R.id.my_money)
    TextView my_money;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.layout_money)
    LinearLayout layoutMoney;
    @BindView(R.id.btn_commit_with_rmb)
    TextView btnCommitWithRmb;

    @BindView(R.id.express_type)
    RelativeLayout expressType;
    @BindView(R.id.platform_layout)
    LinearLayout platformLayout;

    @BindView(R.id.pay_list)
    RelativeLayout payList;

    @BindView(R.id.image_express_month)
    ImageView imageExpressMonth;

    @BindView(R.id.image_express_all)
    ImageView imageExpressAll;

    @BindView(R.id.express_all)
    RelativeLayout expressAll;

    @BindView(R.id.address_express)
    RelativeLayout address_express;
    @BindView(R.id.express_month)
    RelativeLayout expressMonth;
    @BindView(R.id.goods_money_tips)
    TextView goodsMoneyTips;
    /**
     * True when the bundle's "classify_id" is "1". It lets store orders skip the name and address
     * checks and is passed on to PincodeDialog.
     */
    boolean classifiedFlag;

    /**
     * Built only in store mode and stays null in rmb mode. createOrder is reached only from the
     * store-mode commit button.
     */
    Store.OrderProduct orderProduct;
    /**
     * Raw postage string from the bundle. It is shown as given and also copied into the order
     * receiver.
     */
    String postage = null;

    boolean rmbMode = false;

    private AddressInfo selectedAddress;//选择的收货地址

    /**
     * Non-null from the moment the pin dialog is built until a successful order clears it.
     * Countdown events are forwarded only while it is set.
     */
    PincodeDialog passwordDialog = null;

    /**
     * "1" after express_month is tapped and "2" after express_all is tapped, with "1" as the
     * default. It is sent only in updateConfirmOrder on event 74.
     */
    private String expressMode = "1";
    /**
     * packageId, chargeId and scheduleId are filled only in rmb mode and are used only by
     * confirmOrder.
     */
    private String scheduleId;
    private String packageId;
    private String chargeId;


    @Override
    protected int getLayoutId() {
        return R.layout.order_info_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a bundle there is nothing to order, so the screen closes. The else branch means
        // no field below is touched in that case.
        if (savedInstanceState == null) {
            finish();
        } else {
            classifiedFlag = "1".equals(savedInstanceState.getString("classify_id"));

            // Rmb mode needs the key to be present and its value to be exactly "1". Any other
            // value keeps store mode.
            if (savedInstanceState.containsKey("rmb")) {
                if ("1".equals(savedInstanceState.getString("rmb"))) {
                    rmbMode = true;
                }
            }

            if (!rmbMode) {
                expressType.setVisibility(View.GONE);

                orderProduct = new Store.OrderProduct();
                orderProduct.id = savedInstanceState.getString("goods_id");
                // A store order without a goods id closes the screen. The return skips the name,
                // postage and image setup below.
                if (CommonUtils.isEmpty(orderProduct.id)) {
                    finish();
                    return;
                }
                orderProduct.count = savedInstanceState.getString("goods_count");
                product_number.setText(orderProduct.count + getString(R.string.product_number));
                try {
                    // The price string is taken as an integer in hundredths, so "1250" shows
                    // "12.5". A value such as "12.50" fails to parse and is shown unchanged.
                    int price_number = Integer.parseInt(savedInstanceState.getString("goods_price"));
                    product_money.setText((price_number / 100.0) + "");
                } catch (NumberFormatException e) {
                    product_money.setText(savedInstanceState.getString("goods_price"));
                }
                try {
                    // goods_property is a JSON array of Store.Property. Each detailValue is
                    // appended after a space, so properties "red" and "L" give " red L", and the
                    // label becomes count + suffix + "  red L". A parse failure is logged, and the
                    // label set before the try is kept.
                    orderProduct.property = new Gson().fromJson(savedInstanceState.getString("goods_property"), Store.Property[].class);
                    String attr = "";
                    if (orderProduct.property != null && orderProduct.property.length > 0) {

                        for (Store.Property pro : orderProduct.property) {
                            attr += " ";
                            attr += pro.detailValue;
                        }
                    }
                    product_number.setText(orderProduct.count + getString(R.string.product_number) + " " + attr);
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }

            } else {
                expressType.setVisibility(View.VISIBLE);
                goodsMoneyTips.setVisibility(View.GONE);
                layoutMoney.setVisibility(View.GONE);
                btnCommitWithRmb.setVisibility(View.VISIBLE);

                // In rmb mode the description replaces the count label, and the price is shown as
                // given with no hundredths division.
                product_number.setText(savedInstanceState.getString("goods_desc"));
                packageId = savedInstanceState.getString("package_id");
                chargeId = savedInstanceState.getString("charge_id");
                scheduleId = savedInstanceState.getString("schedule_id");
                product_money.setText(savedInstanceState.getString("goods_price"));
            }

            product_name.setText(savedInstanceState.getString("goods_name"));

            postage = savedInstanceState.getString("goods_postage");
            // A missing, empty or "0" postage shows the free-freight string. Any other value is
            // shown as is.
            if (CommonUtils.isEmpty(postage) || "0".equals(postage)) {
                recv_express.setText(R.string.freight_zero);
            } else {
                recv_express.setText(postage);
            }

            Glide.with(this).load(savedInstanceState.getString("goods_img")).into(product_img);
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscribe
    public void onRecvLogic(LogicHbStoreMgr.OrderPinCodeTimeEvent event) {
        if (passwordDialog != null) {
            // The event's code is passed to the dialog as the countdown value.
            passwordDialog.showCountdown(event.getCode());
        }
    }

    @Subscribe
    public void onRecvLogic(LogicHbStoreMgr.ProductListEvent event) {
        if (event == null) {
            return;
        }

        // Code 59 is the reply to createOrder, and a message of "0" means success. The enabled
        // flag is set from that test on failure as well. Only on success is the dialog dismissed
        // and cleared, a toast shown and the screen closed.
        if (event.getCode() == 59) {
            dismissProgress();
            MyApplication.setEnabled("0".equals(event.getMessage()));

            if ("0".equals(event.getMessage())) {
                try {
                    if (passwordDialog != null) {
                        passwordDialog.dismiss();
                    }

                    passwordDialog = null;
                    Toast.makeText(this, getString(R.string.hb_order_ok), Toast.LENGTH_LONG).show();
                    finish();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The balance is in hundredths, so 2350 shows "23.5". With no balance loaded, "0" is shown.
     */
    private void refreshBalance() {
        HbBalance balance = LogicHbWalletMgr.getInstance().getBalance();
        if (balance != null) {
            my_money.setText("" + (balance.getBalance() / 100.0));
        } else {
            my_money.setText("0");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBackgroundColor(R.color.colorPrimaryDark);
        setViewText(titleText, getString(R.string.order));
        setBackButtonImage(R.drawable.icon_back_white);
        setViewTextColor(titleText, R.color.font_color_0);

        // Only store orders spend the balance, so rmb orders neither load nor show it.
        // refreshBalance shows the cached value now, and each HbDetailEvent redraws it.
        if (!rmbMode) {
            LogicHbWalletMgr.getInstance().loadBalance();
            refreshBalance();
        }

        // With no default address cached, the address list is requested. onRecvAddressList then
        // fills in the address when code 81 arrives.
        if (LogicAddressMgr.getInstance().getDefaultAddress() == null) {
            LogicAddressMgr.getInstance().requestAddressList();
        } else {
            AddressInfo info = LogicAddressMgr.getInstance().getDefaultAddress();
            selectedAddress = info;
            tvAddressTip.setVisibility(View.GONE);
            addressInfoLayout.setVisibility(View.VISIBLE);
            recvName.setText("收货人:" + info.getReceiver_name());
            recvPhone.setText(info.getPhone_num());
            // The address parts are joined with no separators, in the same way as the order
            // address built on commit.
            recvAddressDetail.setText(info.getProvince() + info.getCity() + info.getArea() + info.getAddress_detail());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resyncs after returning from the address pages. A missing selection is filled from the
        // default address. A selection is cleared only when no default exists any more, so an
        // address picked through onActivityResult survives while a default still exists.
        if (selectedAddress == null) {
            if (LogicAddressMgr.getInstance().getDefaultAddress() != null) {
                AddressInfo info = LogicAddressMgr.getInstance().getDefaultAddress();
                selectedAddress = info;
                tvAddressTip.setVisibility(View.GONE);
                addressInfoLayout.setVisibility(View.VISIBLE);
                recvName.setText("收货人:" + info.getReceiver_name());
                recvPhone.setText(info.getPhone_num());
                recvAddressDetail.setText(info.getProvince() + info.getCity() + info.getArea() + info.getAddress_detail());
            }
        } else {
            if (LogicAddressMgr.getInstance().getDefaultAddress() == null) {
                selectedAddress = null;
                tvAddressTip.setVisibility(View.VISIBLE);
                addressInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onRecvAddressList(LogicAddressMgr.AddressEvent event) {
        // On code 81, the default address replaces the current selection, even one picked by the
        // user.
        if (event.getCode() == 81) {
            if (LogicAddressMgr.getInstance().getDefaultAddress() != null) {
                AddressInfo info = LogicAddressMgr.getInstance().getDefaultAddress();
                selectedAddress = info;
                tvAddressTip.setVisibility(View.GONE);
                addressInfoLayout.setVisibility(View.VISIBLE);
                recvName.setText("收货人:" + info.getReceiver_name());
                recvPhone.setText(info.getPhone_num());
                recvAddressDetail.setText(info.getProvince() + info.getCity() + info.getArea() + info.getAddress_detail());
            }
        }
    }

    @Subscribe
    public void onRecvHbDetail(LogicHbDetailMgr.HbDetailEvent event) {
        refreshBalance();
    }

    @OnClick({R.id.btn_back, R.id.btn_close, R.id.address, R.id.btn_commit, R.id.btn_commit_with_rmb, R.id.express_month, R.id.express_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_close:
                // Hides the payment platform panel that event 74 opened. The order already
                // confirmed is not changed.
                payList.setVisibility(View.GONE);
                break;
            case R.id.address:
                List<AddressInfo> addressList = LogicAddressMgr.getInstance().getAddressList();
                // With no saved addresses the editor opens on a new address; otherwise the address
                // picker opens.
                if (addressList == null || addressList.size() <= 0) {
                    PageRouter.openEditAddress(null);
                } else {
                    PageRouter.openSelectAddress();
                }
                break;
            case R.id.btn_commit:

                // When isSubUserStatusNormal() returns true, ordering stops and the avatar dialog
                // is shown. Dismissing that dialog chains to the phone-bind dialog if
                // isUserStatusNormal() is also true. Both dialogs open on PageRouter's current
                // activity.
                if (LogicAccountMgr.getInstance().isSubUserStatusNormal()) {
                    BaseActivity activity = PageRouter.getInstance().getCurrentActivity();
                    activity.showAvatarDialog("请完善宝宝信息", "以便兑换礼品", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (LogicAccountMgr.getInstance().isUserStatusNormal()) {
                                BaseActivity activity2 = PageRouter.getInstance().getCurrentActivity();
                                activity2.showPhoneBindDialog("还差一点点", "请完善家长信息", true, null);
                            }
                        }
                    });
                    return;
                }

                // The phone-bind dialog alone stops ordering when only isUserStatusNormal()
                // returns true.
                if (LogicAccountMgr.getInstance().isUserStatusNormal()) {
                    BaseActivity activity = PageRouter.getInstance().getCurrentActivity();
                    activity.showPhoneBindDialog("还差一点点", "请完善家长信息", true, null);
                    return;
                }

                final String phoneNum;
                final String receiverName;
                final String address;

                if (selectedAddress == null) {
                    showToast("请选择收货地址");
                    return;
                }
                phoneNum = selectedAddress.getPhone_num();
                receiverName = selectedAddress.getReceiver_name();
                address = selectedAddress.getProvince() + selectedAddress.getCity() + selectedAddress.getArea() + selectedAddress.getAddress_detail();

                // The phone must be exactly 11 characters long, so a 10-character number is
                // rejected before any request is sent.
                if (CommonUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
                    Toast.makeText(this, getString(R.string.err_no_phone), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Classified orders go straight to the pin step without checking the name or
                // address.
                if (!classifiedFlag) {

                    if (CommonUtils.isEmpty(receiverName)) {
                        Toast.makeText(this, getString(R.string.err_no_name), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (CommonUtils.isEmpty(address)) {
                        Toast.makeText(this, getString(R.string.err_no_address), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The verify code is requested before the dialog is built. Countdown events reach
                // the dialog only once passwordDialog is assigned.
                LogicHbStoreMgr.getInstance().sendVerifyCode();
                passwordDialog = new PincodeDialog.Builder(this).build(classifiedFlag, receiverName, phoneNum, address, new PincodeDialog.Builder.OnSubmitListener() {
                    @Override
                    public void onSubmit(String pinCode) {
                        // 发送 product 添加到订单
                        showProgress(getString(R.string.order_submitting));

                        // The receiver is built from the final values captured when commit was
                        // tapped, so changing the address while the dialog is open does not change
                        // this order.
                        Store.OrderReceiver receiver = new Store.OrderReceiver();
                        receiver.address = address;
                        receiver.name = receiverName;
                        receiver.phoneNum = phoneNum;
                        receiver.postage = postage;
                        LogicHbStoreMgr.getInstance().createOrder(orderProduct, receiver, pinCode);
                    }
                });
                passwordDialog.show();

                break;
            case R.id.express_month:
                // express_month and express_all act as a radio pair: each tap sets expressMode and
                // swaps the two check icons.
                expressMode = "1";
                imageExpressMonth.setImageResource(R.drawable.icon_checked);
                imageExpressAll.setImageResource(R.drawable.icon_unchecked);
                break;
            case R.id.express_all:
                expressMode = "2";
                imageExpressMonth.setImageResource(R.drawable.icon_unchecked);
                imageExpressAll.setImageResource(R.drawable.icon_checked);
                break;
            case R.id.btn_commit_with_rmb:
                String phone_num;
                String receiver_name;

                String address_;

                if (selectedAddress == null) {
                    showToast("请选择收货地址");
                    return;
                }
                phone_num = selectedAddress.getPhone_num();
                receiver_name = selectedAddress.getReceiver_name();
                address_ = selectedAddress.getProvince() + selectedAddress.getCity() + selectedAddress.getArea() + selectedAddress.getAddress_detail();

                // Rmb orders always check phone, name and address, whatever classifiedFlag is.
                if (CommonUtils.isEmpty(phone_num) || phone_num.length() != 11) {
                    Toast.makeText(this, getString(R.string.err_no_phone), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (CommonUtils.isEmpty(receiver_name)) {
                    Toast.makeText(this, getString(R.string.err_no_name), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (CommonUtils.isEmpty(address_)) {
                    Toast.makeText(this, getString(R.string.err_no_address), Toast.LENGTH_SHORT).show();
                    return;
                }

                MyApplication.trackEvent("创建订单", "");
                // The reply comes back as PurchasedScheduleEvent code 74, which continues in
                // onRecvPayPlatform.
                LogicPurchasedScheduleMgr.getInstance().confirmOrder(scheduleId, packageId, chargeId, receiver_name, address_, phone_num);
                break;
        }
    }

    @Subscribe
    public void onRecvPayPlatform(LogicPurchasedScheduleMgr.PurchasedScheduleEvent event) {
        // Code 74 re-sends the order under its new number with the current address and
        // expressMode, then builds one row per pay platform.
        if (event.getCode() == 74) {
            String orderNo = LogicPurchasedScheduleMgr.getInstance().getOrderNo();
            String phone_num = selectedAddress.getPhone_num();
            String receiver_name = selectedAddress.getReceiver_name();
            String address = selectedAddress.getProvince() + selectedAddress.getCity() + selectedAddress.getArea() + selectedAddress.getAddress_detail();
            LogicPurchasedScheduleMgr.getInstance().updateConfirmOrder(orderNo, receiver_name, address, phone_num, expressMode);

            List<PayPlatform> platformList = LogicPurchasedScheduleMgr.getInstance().getPayPlatforms();
            if (platformList != null && platformList.size() > 0) {
                // Clearing the rows first keeps a repeated code 74 from listing the platforms
                // twice.
                platformLayout.removeAllViews();
                payList.setVisibility(View.VISIBLE);

                for (final PayPlatform item : platformList) {
                    // Null entries are skipped, so the panel can show fewer rows than the list has
                    // entries.
                    if (item == null)
                        continue;

                    View view = getLayoutInflater().inflate(R.layout.pay_platform_item_layout, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.image);
                    TextView textView = (TextView) view.findViewById(R.id.text);
                    Glide.with(this).load(item.logo).into(imageView);
                    textView.setText(item.name);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The order number is read at click time rather than when the row was
                            // built, so the row uses the latest number the manager holds.
                            String currentOrderNo = LogicPurchasedScheduleMgr.getInstance().getOrderNo();

                            LogicPurchasedScheduleMgr.getInstance().pay(item.platform, currentOrderNo);
                        }
                    });
                    platformLayout.addView(view);
                }
            }
        } else if (event.getCode() == 75) {
            String platform = LogicPurchasedScheduleMgr.getInstance().getPayPlatform();
            MyApplication.trackEvent("启动支付", platform);
            if ("wxapp".equals(platform)) {
                WXPayParam wxPayParam = LogicPurchasedScheduleMgr.getInstance().getWxPayParam();
                if (wxPayParam != null) {
                    // The API is created with no app id and then registered with the appid from
                    // the pay parameters. The request fields are copied one for one from those
                    // parameters.
                    IWXAPI api = WXAPIFactory.createWXAPI(this, null);
                    api.registerApp(wxPayParam.appid);
                    PayReq req = new PayReq();
                    req.appId = wxPayParam.appid;
                    req.partnerId = wxPayParam.partnerId;
                    req.prepayId = wxPayParam.prepayId;
                    req.packageValue = wxPayParam.packageValue;
                    req.nonceStr = wxPayParam.nonceStr;
                    req.timeStamp = wxPayParam.timeStamp;
                    req.sign = wxPayParam.sign;
                    api.sendReq(req);
                }
            } else if ("aliwap".equals(platform)) {
                ALIPayParam aliPayParam = LogicPurchasedScheduleMgr.getInstance().getAliPayParam();
                if (aliPayParam != null) {
                    PageRouter.openWebView(aliPayParam.url, "");
                }
            }
        }
    }

    @Subscribe
    public void onRecvPayResult(PayResultEvent event) {
        // On success the result is RESULT_OK and the screen closes. The reload event is posted
        // after success and after failure.
        if (event.success) {
            setResult(RESULT_OK);
            finish();
        }
        EventBus.getDefault().post(new ReloadScheduleDataEvent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 107 with RESULT_OK replaces the selection with the returned "addressInfo". A
        // null Intent is ignored, and the address display is redrawn in the same way as elsewhere.
        if (requestCode == 107 && resultCode == RESULT_OK) {
            if (data != null) {
                AddressInfo info = (AddressInfo) data.getSerializableExtra("addressInfo");
                selectedAddress = info;
                tvAddressTip.setVisibility(View.GONE);
                addressInfoLayout.setVisibility(View.VISIBLE);
                recvName.setText("收货人:" + info.getReceiver_name());
                recvPhone.setText(info.getPhone_num());
                recvAddressDetail.setText(info.getProvince() + info.getCity() + info.getArea() + info.getAddress_detail());
            }
        }
    }
}
