/*
 * Connects an OrderInfoActivity to the views of its inflated layout. The constructor looks up each
 * view by resource id in the given root and stores it in the activity's matching field. For seven
 * clickable views it also installs a debouncing listener that forwards the click to the activity's
 * single onClick method. The binding keeps those clickable views itself, so that unbind can later
 * detach their listeners and clear every field it set on the activity. Call unbind at most once,
 * since a second call throws.
 */
package com.galmeno.baobao.baby.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class OrderInfoActivity_ViewBinding<T extends OrderInfoActivity> implements Unbinder {
   /**
    * Held until unbind so that it can reach the activity's fields; it is set to null there, which
    * is how a repeated unbind is detected.
    */
   protected T target;

   /**
    * These seven views are the ones given click listeners. They are kept here, apart from the
    * activity's fields, because two of them (commit and back) have no field on the activity, and
    * unbind needs a handle on each to remove its listener.
    */
   private View btnCommitWithRmbView;
   private View btnCloseView;
   private View expressMonthView;
   private View expressAllView;
   private View addressLayoutView;
   private View btnCommitView;
   private View btnBackView;

   /**
    * The source view must already contain every id looked up here. Each lookup is required, so a
    * missing id or a view of the wrong class fails the constructor with an exception whose message
    * uses the quoted field description.
    */
   public OrderInfoActivity_ViewBinding(final T target, View source) {
      this.target = target;

      target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
      target.address_express = Utils.findRequiredViewAsType(source, R.id.address_express, "field 'address_express'", RelativeLayout.class);
      target.product_img = Utils.findRequiredViewAsType(source, R.id.product_img, "field 'product_img'", ImageView.class);
      target.product_name = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'product_name'", TextView.class);
      target.product_number = Utils.findRequiredViewAsType(source, R.id.product_number, "field 'product_number'", TextView.class);
      target.product_money = Utils.findRequiredViewAsType(source, R.id.product_money, "field 'product_money'", TextView.class);
      target.my_money = Utils.findRequiredViewAsType(source, R.id.money_text_value, "field 'my_money'", TextView.class);
      target.recv_express = Utils.findRequiredViewAsType(source, R.id.recv_express, "field 'recv_express'", TextView.class);
      target.layoutMoney = Utils.findRequiredViewAsType(source, R.id.layout_money, "field 'layoutMoney'", LinearLayout.class);
      // Clickable views are fetched as a plain View first, so the same reference can be cast for
      // the activity field and also kept in the private field for unbind.
      View btnCommitWithRmb = Utils.findRequiredView(source, R.id.btn_commit_with_rmb, "field 'btnCommitWithRmb' and method 'onClick'");
      target.btnCommitWithRmb = Utils.castView(btnCommitWithRmb,R.id.btn_commit_with_rmb, "field 'btnCommitWithRmb'", TextView.class);
      btnCommitWithRmbView = btnCommitWithRmb;
      // DebouncingOnClickListener ignores clicks that arrive before the main thread's next pass,
      // so a fast double tap here produces one onClick call rather than two.
      btnCommitWithRmb.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            // Every listener passes the clicked view through unchanged, so the activity's onClick
            // must tell the seven views apart by the view's id.
            target.onClick(p0);
         }
      });
      target.goodsMoneyTips = Utils.findRequiredViewAsType(source, R.id.goods_money_tips, "field 'goodsMoneyTips'", TextView.class);
      View btnClose = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
      target.btnClose = Utils.castView(btnClose,R.id.btn_close, "field 'btnClose'", ImageView.class);
      btnCloseView = btnClose;
      btnClose.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onClick(p0);
         }
      });
      target.platformLayout = Utils.findRequiredViewAsType(source, R.id.platform_layout, "field 'platformLayout'", LinearLayout.class);
      target.payList = Utils.findRequiredViewAsType(source, R.id.payList, "field 'payList'", RelativeLayout.class);
      target.imageExpressMonth = Utils.findRequiredViewAsType(source, R.id.image_express_month, "field 'imageExpressMonth'", ImageView.class);
      View expressMonth = Utils.findRequiredView(source, R.id.express_month, "field 'expressMonth' and method 'onClick'");
      target.expressMonth = Utils.castView(expressMonth,R.id.express_month, "field 'expressMonth'", RelativeLayout.class);
      expressMonthView = expressMonth;
      expressMonth.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onClick(p0);
         }
      });
      target.imageExpressAll = Utils.findRequiredViewAsType(source, R.id.image_express_all, "field 'imageExpressAll'", ImageView.class);
      View expressAll = Utils.findRequiredView(source, R.id.express_all, "field 'expressAll' and method 'onClick'");
      target.expressAll = Utils.castView(expressAll,R.id.express_all, "field 'expressAll'", RelativeLayout.class);
      expressAllView = expressAll;
      expressAll.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onClick(p0);
         }
      });
      target.expressType = Utils.findRequiredViewAsType(source, R.id.express_type, "field 'expressType'", RelativeLayout.class);
      View addressLayout = Utils.findRequiredView(source, R.id.address, "field 'addressLayout' and method 'onClick'");
      target.addressLayout = Utils.castView(addressLayout,R.id.address, "field 'addressLayout'", RelativeLayout.class);
      addressLayoutView = addressLayout;
      addressLayout.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onClick(p0);
         }
      });
      target.tvAddressTip = Utils.findRequiredViewAsType(source, R.id.tv_address_tip, "field 'tvAddressTip'", TextView.class);
      target.recvName = Utils.findRequiredViewAsType(source, R.id.recv_name, "field 'recvName'", TextView.class);
      target.recvPhone = Utils.findRequiredViewAsType(source, R.id.recv_phone, "field 'recvPhone'", TextView.class);
      target.recvAddressDetail = Utils.findRequiredViewAsType(source, R.id.recv_address_detail, "field 'recvAddressDetail'", TextView.class);
      target.addressInfoLayout = Utils.findRequiredViewAsType(source, R.id.address_info,
              "field 'addressInfoLayout'", RelativeLayout.class);
      // The commit button is bound for its click only; the activity gets no field for it, so this
      // private reference is its only handle.
      btnCommitView = Utils.findRequiredView(source, R.id.btn_commit, "method 'onClick'");
      btnCommitView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onClick(p0);
         }
      });
      // Like commit, the back button exists here only to route its click to onClick, and has no
      // field on the activity.
      btnBackView = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
      btnBackView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onClick(p0);
         }
      });
   }

   /**
    * Reverses the constructor. It clears the activity's view fields first, then detaches each
    * listener before dropping the reference, so a later click cannot reach the activity through
    * these listeners.
    */
   @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran; the check stops a second pass before it
      // dereferences the private view fields that were set to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleText = null;
      target.address_express = null;
      target.product_img = null;
      target.product_name = null;
      target.product_number = null;
      target.product_money = null;
      target.my_money = null;
      target.recv_express = null;
      target.layoutMoney = null;
      target.btnCommitWithRmb = null;
      target.goodsMoneyTips = null;
      target.btnClose = null;
      target.platformLayout = null;
      target.payList = null;
      target.imageExpressMonth = null;
      target.expressMonth = null;
      target.imageExpressAll = null;
      target.expressAll = null;
      target.expressType = null;
      target.addressLayout = null;
      target.tvAddressTip = null;
      target.recvName = null;
      target.recvPhone = null;
      target.recvAddressDetail = null;
      target.addressInfoLayout = null;

      // Removing the listener matters as well as nulling the field, because the view itself would
      // otherwise still hold a listener that calls target.onClick.
      btnCommitWithRmbView.setOnClickListener(null);
      btnCommitWithRmbView = null;
      btnCloseView.setOnClickListener(null);
      btnCloseView = null;
      expressMonthView.setOnClickListener(null);
      expressMonthView = null;
      expressAllView.setOnClickListener(null);
      expressAllView = null;
      addressLayoutView.setOnClickListener(null);
      addressLayoutView = null;
      btnCommitView.setOnClickListener(null);
      btnCommitView = null;
      btnBackView.setOnClickListener(null);
      btnBackView = null;

      // Clearing the target last marks the binding as spent, so any later unbind call fails the
      // check at the top.
      this.target = null;
   }
}
