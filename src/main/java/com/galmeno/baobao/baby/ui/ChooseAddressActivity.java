/*
 * Shows the user's addresses in a list to choose from, asking LogicAddressMgr for a fresh list
 * every time the screen resumes. The list is redrawn when the matching address event arrives
 * through an EventBus @Subscribe method. The adapter is built with true as its second argument,
 * and this activity only tells it to refresh. The 管理 title button opens the address list page
 * through PageRouter, and the add button is hidden on this screen.
 */
package com.galmeno.baobao.baby.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.logic.LogicAddressMgr;
import com.galmeno.baobao.baby.ui.adapter.AddressListAdapter;
import com.galmeno.baobao.baby.ui.base.BaseActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * 选择地址
 */
public class ChooseAddressActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.btn_text)
    TextView btnText;
    @BindView(R.id.btn_image)
    ImageView btnImage;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_add)
    Button btnAdd;

    private AddressListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.address_list_activity;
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
        setViewText(titleText, "选择地址");
        setViewTextColor(titleText, R.color.font_color_0);
        setViewTextAndColor(btnText, "管理", 0, R.color.font_color_0);
        // Hidden here; adding is left to the page that btnText opens.
        btnAdd.setVisibility(View.GONE);
        adapter = new AddressListAdapter(this, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs in onResume, so the list is fetched again whenever the screen comes
        // back to the front, including on return from the page opened by btnText.
        LogicAddressMgr.getInstance().requestAddressList();
    }

    @OnClick({R.id.btn_back, R.id.btn_text})
    public void onClick(View view) {
        // Only the two ids listed in @OnClick reach this method, and with no default branch any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_text:
                PageRouter.openAddressList();
                break;
        }
    }


    /**
     * Only code 81 triggers a redraw; other codes carried by the same event type are ignored.
     */
    @Subscribe
    public void onRecvLogic(LogicAddressMgr.AddressEvent addressEvent) {
        // 81: address list result
        if(addressEvent.getCode() == 81){
            adapter.notifyDataSetChanged();
        }
    }
}
