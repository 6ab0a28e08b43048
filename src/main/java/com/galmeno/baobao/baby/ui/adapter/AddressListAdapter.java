/*
 * Shows the address list held by LogicAddressMgr in a RecyclerView. The list is read fresh from
 * the manager on every count and bind, never copied, so the manager's list must not change between
 * getItemCount and the binds that follow it. Each row shows the receiver, phone, joined address
 * and default marker. Its delete (after a confirm dialog), edit (passes the address as JSON) and
 * set-default actions go back to the manager. In select mode the edit/delete bar is hidden, and
 * tapping a row hands the chosen address back to the calling activity and finishes it.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicAddressMgr;
import com.galmeno.baobao.baby.logic.common.AddressInfo;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.ui.dialog.DialogHelper;
import com.galmeno.baobao.baby.ui.dialog.DialogResultListener;
import com.google.gson.Gson;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;

    /**
     * selectMode decides, for every row, whether the option bar shows or a row tap returns a
     * result.
     */
    public AddressListAdapter(Activity activity, boolean selectMode){
        this.activity = activity;
        this.selectMode = selectMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the row root's layout params are not resolved against the
        // RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.address_list_item, null);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list is fetched again at bind time; if it is null, the row is left as it was last
        // bound.
        List<AddressInfo> mListener = LogicAddressMgr.getInstance().getAddressList();
        if (mListener == null) {
            return;
        }
        final AddressInfo addressInfo = mListener.get(position);
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.name.setText(addressInfo.getReceiver_name());
        viewHolder.phone.setText(addressInfo.getPhone_num());
        // The parts are concatenated with no separator between province, city, area and detail.
        viewHolder.address.setText(addressInfo.getProvince() + addressInfo.getCity() + addressInfo.getArea() + addressInfo.getAddress_detail());
        // Only the string "1" marks the default; any other value, null included, shows the
        // unchecked icon.
        if ("1".equals(addressInfo.getDefault_address())) {
            viewHolder.checker.setImageResource(R.drawable.icon_address_checked);
            viewHolder.defAddress.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.font_color_7));
        } else {
            viewHolder.checker.setImageResource(R.drawable.icon_address_uncheck);
            viewHolder.defAddress.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.font_color_2));
        }

        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is deleted only when the dialog reports result 0; any other result
                // leaves the list untouched.
                DialogHelper.showDialog(activity, new DialogResultListener() {
                    @Override
                    public void onResult(int result, int requestCode) {
                        if (result == 0) {
                            LogicAddressMgr.getInstance().deleteAddress(addressInfo.getAddressId());
                        }
                    }
                }, "", "确定要删除该地址吗？", activity.getString(R.string.ok),
                        activity.getString(R.string.cancel), 0, "", 0);
            }
        });

        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is serialized with Gson, so the edit page receives it as a string.
                PageRouter.openEditAddress(new Gson().toJson(addressInfo));
            }
        });

        viewHolder.checker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared AddressInfo is changed in place before it is sent to the manager.
                // This handler neither redraws the row nor clears other addresses' flags. The
                // defAddress handler below does the same.
                addressInfo.setDefault_address("1");
                LogicAddressMgr.getInstance().updateAddress(addressInfo);
            }
        });

        viewHolder.defAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressInfo.setDefault_address("1");
                LogicAddressMgr.getInstance().updateAddress(addressInfo);
            }
        });

        // Both branches set visibility and the row click listener explicitly, because a recycled
        // holder may carry state from an earlier bind.
        if (selectMode) {
            viewHolder.optionLayout.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The caller reads the chosen address from the result intent under the key
                    // "addressInfo".
                    intent.putExtra("addressInfo", addressInfo);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
        } else {
            viewHolder.optionLayout.setVisibility(View.VISIBLE);
            viewHolder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        List<AddressInfo> mInfos = LogicAddressMgr.getInstance().getAddressList();
        return mInfos == null ? 0 : mInfos.size();
    }

    /**
     * The fields are filled when ButterKnife.bind runs the generated binding in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name) TextView name;
        @BindView(R.id.phone) TextView phone;
        @BindView(R.id.address) TextView address;
        @BindView(R.id.checker) ImageView checker;
        @BindView(R.id.def_address) TextView defAddress;
        @BindView(R.id.delete) TextView delete;
        @BindView(R.id.edit) TextView edit;
        @BindView(R.id.option_layout) RelativeLayout optionLayout;
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The constructor always overwrites this default.
     */
    private boolean selectMode = false;
}
