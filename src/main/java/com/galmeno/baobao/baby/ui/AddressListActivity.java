/*
 * Screen that lists addresses in a RecyclerView whose adapter is created here. The list is
 * requested from LogicAddressMgr on every resume, and replies arrive on the EventBus in
 * onRecvLogic. Code 81 refreshes the adapter, and code 80 after a delete or update requests the
 * list again. The add button opens the address editor with no address, and the back button closes
 * the screen.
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

public class AddressListActivity extends BaseActivity{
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
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackgroundColor(R.color.bg_color_6);

        setBackButtonImage(R.drawable.icon_back_white);

        setViewText(titleText,"管理收货地址");
        setViewTextColor(titleText,R.color.font_color_0);

        adapter = new AddressListAdapter(this,false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requesting on every resume reloads the list after returning from the editor, so its
        // changes show up.
        LogicAddressMgr.getInstance().requestAddressList();
    }

    @OnClick({R.id.btn_back, R.id.btn_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_add:
                // Passing null gives the editor no existing address.
                PageRouter.openEditAddress(null);
                break;
        }
    }

    @Subscribe
    public void onRecvLogic(LogicAddressMgr.AddressEvent event){
        if(event.getCode() == 81){
            // No data is handed over here, only a change notification to the adapter.
            adapter.notifyDataSetChanged();
        }else if(event.getCode() == 80){
            // Other operation types under code 80 trigger no reload. operationType must not be
            // null here, or equals throws.
            if(event.operationType.equals(LogicAddressMgr.TYPE_DELETE) ||
                    event.operationType.equals(LogicAddressMgr.TYPE_UPDATE))
                LogicAddressMgr.getInstance().requestAddressList();
        }
    }
}
