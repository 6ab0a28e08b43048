/*
 * A form for entering or editing a delivery address: receiver name, phone, a region chosen in a
 * city picker, and a detail line. When the launch bundle carries address JSON, the form is
 * prefilled and saving goes through updateAddress on the parsed object. Otherwise getPageName
 * builds a new AddressInfo and calls saveAddress. Both paths show a progress dialog and wait for
 * an address event with code 80; that event closes the dialog and finishes the activity for add
 * and update operations.
 */
package com.galmeno.baobao.baby.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.logic.LogicAddressMgr;
import com.galmeno.baobao.baby.logic.common.AddressInfo;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;

public class EditAddressActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.btn_text)
    TextView btnText;

    @BindView(R.id.btn_image)
    ImageView btnImage;

    @BindView(R.id.recv_name_text)
    TextView recvNameText;
    @BindView(R.id.recv_name)
    EditText recvName;
    @BindView(R.id.address_name)
    RelativeLayout addressName;

    @BindView(R.id.recv_phone_text)
    TextView recvPhoneText;
    @BindView(R.id.recv_phone)
    EditText recvPhone;
    @BindView(R.id.address_phone)
    RelativeLayout addressPhone;

    @BindView(R.id.recv_area_text)
    TextView recvAreaText;
    @BindView(R.id.recv_area)
    TextView recvArea;
    @BindView(R.id.address_area)
    RelativeLayout addressArea;

    @BindView(R.id.recv_address_text)
    TextView recvAddressText;
    @BindView(R.id.recv_address)
    EditText recvAddress;
    @BindView(R.id.address_detail)
    RelativeLayout addressDetail;

    /**
     * Set only by the picker callback. getPageName requires province to be non-empty, so a new
     * address cannot be saved until a region is picked.
     */
    String province;
    String city;
    String area;

    /**
     * Non-null means edit mode. The picker callback writes region changes straight into it, and
     * updateAddress writes the text fields before sending it.
     */
    private AddressInfo address;

    @Override
    protected int getLayoutId() {
        return R.layout.edit_address_activity;
    }

    @Override
    protected void initData(Bundle data) {
        // The key must be present and its string non-empty; otherwise address stays null and the
        // screen works as an add form.
        if(data != null && data.containsKey("address")) {
            String addressJson = data.getString("address");
            if(!CommonUtils.isEmpty(addressJson)) {
                address = new Gson().fromJson(addressJson, AddressInfo.class);
            }
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackgroundColor(R.color.bg_color_6);
        setBackButtonImage(R.drawable.icon_back_white);
        setViewText(titleText, "");
        setViewTextColor(titleText, R.color.font_color_0);
        setViewTextAndColor(btnText, "", View.VISIBLE, R.color.font_color_0);

        if(address != null) {
            recvName.setText(address.getReceiver_name());
            recvPhone.setText(address.getPhone_num());
            // The three region parts are joined with no separator, the same way the picker
            // callback fills this view.
            recvArea.setText(address.getProvince() + address.getCity() + address.getArea());
            recvAddress.setText(address.getAddress_detail());
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_text, R.id.recv_area})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.recv_area:
                // The soft keyboard is dismissed before the picker is built and opened.
                HideKeyboard(recvArea);
                com.lljjcoder.citypickerview.widget.a_2 cityPickerView = new com.lljjcoder.citypickerview.widget.a_2.a_3(this)
                        .c(15)
                        .c(" ")
                        .a(0xa0000000)
                        .a("")
                        .b("")
                        .e("")
                        .f("")
                        .d("")
                        .b(Color.parseColor(""))
                        .b(false)
                        .c(false)
                        .d(false)
                        .d(7)
                        .e(10)
                        .a(false)
                        .a();
                cityPickerView.a();
                //实现监听器
                cityPickerView.a(new com.lljjcoder.citypickerview.widget.a_2.b_2() {
                    @Override
                    public void a(String... cityInfo) {
                        // cityInfo needs at least three entries or this throws
                        // ArrayIndexOutOfBoundsException. In edit mode the address object changes
                        // here, before the user presses save.
                        province = cityInfo[0];
                        city     = cityInfo[1];
                        area     = cityInfo[2];
                        recvArea.setText(province + city + area);
                        if(address != null) {
                            address.setProvince(province);
                            address.setCity(city);
                            address.setArea(area);
                        }
                    }

                    @Override
                    public void a() {
                    }
                });
                break;
            case R.id.btn_text:
                // The branch depends only on whether the bundle supplied an address.
                if(address == null) {
                    getPageName();
                } else {
                    updateAddress();
                }
                break;
        }
    }

    private void getPageName() {
        // Checks run in the order name, phone, region, detail. The first empty one shows a toast
        // and returns, and no request is sent.
        String recvNameS = recvName.getText().toString();
        String recvPhoneS = recvPhone.getText().toString();
        String recvAddressS = recvAddress.getText().toString();

        if(CommonUtils.isEmpty(recvNameS)) {
            showToast("请输入收货人姓名");
            return;
        }

        if(CommonUtils.isEmpty(recvPhoneS)) {
            showToast("请输入手机号");
            return;
        }

        if(CommonUtils.isEmpty(province)) {
            showToast("");
            return;
        }

        if(CommonUtils.isEmpty(recvAddressS)) {
            showToast("请输入详细地址");
            return;
        }

        showProgress("");
        // This local shadows the field, so the field stays null and another press of save on this
        // screen goes through getPageName again.
        AddressInfo address = new AddressInfo();
        address.setReceiver_name(recvNameS);
        address.setPhone_num(recvPhoneS);
        address.setProvince(province);
        address.setCity(city);
        address.setArea(area);
        address.setAddress_detail(recvAddressS);
        // The result comes back as an AddressEvent handled in onRecvLogic.
        LogicAddressMgr.getInstance().saveAddress(address);
    }

    /**
     * Region is not checked here; it keeps whatever the bundle or the picker put into address.
     */
    private void updateAddress() {
        String recvNameS = recvName.getText().toString();
        String recvPhoneS = recvPhone.getText().toString();
        String recvAddressS = recvAddress.getText().toString();

        if(CommonUtils.isEmpty(recvNameS)) {
            showToast("请输入收货人姓名");
            return;
        }

        if(CommonUtils.isEmpty(recvPhoneS)) {
            showToast("请输入手机号");
            return;
        }

        if(CommonUtils.isEmpty(recvAddressS)) {
            showToast("请输入详细地址");
            return;
        }

        showProgress("");
        address.setReceiver_name(recvNameS);
        address.setPhone_num(recvPhoneS);
        address.setAddress_detail(recvAddressS);
        LogicAddressMgr.getInstance().updateAddress(address);
    }

    @Subscribe
    public void onRecvLogic(LogicAddressMgr.AddressEvent event) {
        // event code for a finished address request
        if(event.getCode() == 80) {
            dismissProgress();
            // An event with code 80 and any other operation type only closes the progress dialog
            // and leaves the screen open.
            if(event.operationType == LogicAddressMgr.TYPE_ADD
                    || event.operationType == LogicAddressMgr.TYPE_UPDATE) {
                finish();
            }
        }
    }

    public static void HideKeyboard(View v)
    {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard from the window that holds v, and only when the input method
        // manager reports active. Flags of 0 hide it however it was shown.
        if (imm.isActive()  ) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }

    }
}
