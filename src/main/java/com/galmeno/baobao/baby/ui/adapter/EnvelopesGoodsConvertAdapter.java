/*
 * Shows the store's product list as fixed-size cards, reading the list from the LogicHbStoreMgr
 * singleton on every count and every bind rather than holding a copy. Because getItemCount and
 * onBindViewHolder must see the same list, whoever changes that list in the manager has to notify
 * this adapter. Tapping a card hands the product's jumpui value to PageRouter.jump.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicHbStoreMgr;
import com.galmeno.baobao.baby.logic.common.Store;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.utils.DisplayUtils;

import java.util.List;

public class EnvelopesGoodsConvertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's params, so the next line sets the
        // card size explicitly to 150 by 225 dp, converted to pixels.
        View view  = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.envelopes_goods_convert_item,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dpToPx(MyApplication.getAppContext(),150),DisplayUtils.dpToPx(MyApplication.getAppContext(),225)));
        return new GoodsConvertHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        final GoodsConvertHolder holder = (GoodsConvertHolder) holder1;
        List<Store.Product> products = LogicHbStoreMgr.getInstance().getProducts();
        if(products != null){
            // position indexes the product list directly; a null entry skips binding and leaves a
            // recycled holder showing its previous product and click handler.
            final Store.Product p = products.get(position);
            if(p != null){
                Glide.with(MyApplication.getAppContext()).load(p.img_url).into(holder.img);
                holder.name.setText(p.name);
                holder.money.setText(p.price);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageRouter.jump(p.jumpui);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind runs.
        List<Store.Product> products = LogicHbStoreMgr.getInstance().getProducts();
        if(products != null){
            return products.size();
        }else{
            return 0;
        }
    }

    public static class GoodsConvertHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img)
        ImageView img;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.money)
        TextView money;

        @BindView(R.id.btn_convert)
        TextView btnConvert;

        public GoodsConvertHolder(View view) {
            super(view);
            // Fills the four @BindView fields from view; they stay null until this call.
            ButterKnife.bind(this, view);
        }

    }
}
