/*
 * Binds EnvelopesFragment's annotated fields to views in the inflated layout and attaches its
 * click handler, extending the base fragment's binding. The constructor looks up each required
 * view by id and casts it to the field's type. It wraps new_envelopes_list and friend_layout taps
 * in DebouncingOnClickListener and forwards them to target.onClick. unbind calls the base unbind,
 * nulls every field, then detaches both listeners.
 */
package com.galmeno.baobao.baby.ui;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.ui.base.BaseHBShareFragment_ViewBinding;
import com.galmeno.baobao.baby.ui.weiget.MyPageIndicator;
import com.galmeno.baobao.baby.ui.weiget.marqueen.MarqueeView;

import de.hdodenhof.circleimageview.CircleImageView;

public class EnvelopesFragment_ViewBinding<T extends EnvelopesFragment> extends BaseHBShareFragment_ViewBinding<T> {
  /**
   * Kept so unbind can still reach this view to clear its listener after the target's fields are
   * nulled.
   */
  private View envelopesListView;

  private View friendLayoutView;

  public EnvelopesFragment_ViewBinding(final T target, View view) {
    super(target, view);

    View clickView;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type; the quoted description names the field in that error.
    target.banner = Utils.findRequiredViewAsType(view, R.id.banner, "field 'banner'", ViewPager.class);
    target.banner_indicator = Utils.findRequiredViewAsType(view, R.id.banner_indicator, "field 'banner_indicator'", MyPageIndicator.class);
    // A single lookup serves both the field and the click binding; castView then checks and
    // converts it to LinearLayout.
    clickView = Utils.findRequiredView(view, R.id.new_envelopes_list, "field 'envelopesList' and method 'onClick'");
    target.envelopesList = Utils.castView(clickView, R.id.new_envelopes_list, "field 'envelopesList'", LinearLayout.class);
    envelopesListView = clickView;
    // The debouncing wrapper ignores further clicks until its enabled flag is reset on the next
    // main-thread pass, so a quick double tap reaches onClick once.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
    target.friend = Utils.findRequiredViewAsType(view, R.id.friend, "field 'friend'", LinearLayout.class);
    target.friend_number = Utils.findRequiredViewAsType(view, R.id.friend_number, "field 'friend_number'", TextView.class);
    target.friend_1 = Utils.findRequiredViewAsType(view, R.id.friend_1, "field 'friend_1'", CircleImageView.class);
    target.friend_2 = Utils.findRequiredViewAsType(view, R.id.friend_2, "field 'friend_2'", CircleImageView.class);
    target.friend_3 = Utils.findRequiredViewAsType(view, R.id.friend_3, "field 'friend_3'", CircleImageView.class);
    target.friend_4 = Utils.findRequiredViewAsType(view, R.id.friend_4, "field 'friend_4'", CircleImageView.class);
    target.header = Utils.findRequiredViewAsType(view, R.id.header, "field 'header'", CircleImageView.class);
    target.nick_name = Utils.findRequiredViewAsType(view, R.id.nick_name, "field 'nick_name'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(view, R.id.title_text, "field 'titleText'", TextView.class);
    target.titleRightBtnText = Utils.findRequiredViewAsType(view, R.id.btn_text, "field 'titleRightBtnText'", TextView.class);
    target.my_money = Utils.findRequiredViewAsType(view, R.id.my_money, "field 'my_money'", TextView.class);
    target.invite = Utils.findRequiredViewAsType(view, R.id.invite, "field 'invite'", ImageView.class);
    target.inviteText = Utils.findRequiredViewAsType(view, R.id.invite_text, "field 'inviteText'", TextView.class);
    target.envelopesTips = Utils.findRequiredViewAsType(view, R.id.envelopes_tips, "field 'envelopesTips'", ImageView.class);
    target.marqueeView = Utils.findRequiredViewAsType(view, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
    target.convert_layout = Utils.findRequiredViewAsType(view, R.id.convert_layout, "field 'convert_layout'", RelativeLayout.class);
    target.taskLayout = Utils.findRequiredViewAsType(view, R.id.task_layout, "field 'taskLayout'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(view, R.id.root, "field 'rootView'", RelativeLayout.class);
    // friend_layout is bound only for its click and has no field on the target.
    clickView = Utils.findRequiredView(view, R.id.friend_layout, "method 'onClick'");
    friendLayoutView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind runs, and all the nulling below goes
    // through that local.
    T target = this.target;

    super.unbind();

    target.banner = null;
    target.banner_indicator = null;
    target.envelopesList = null;
    target.list = null;
    target.friend = null;
    target.friend_number = null;
    target.friend_1 = null;
    target.friend_2 = null;
    target.friend_3 = null;
    target.friend_4 = null;
    target.header = null;
    target.nick_name = null;
    target.titleText = null;
    target.titleRightBtnText = null;
    target.my_money = null;
    target.invite = null;
    target.inviteText = null;
    target.envelopesTips = null;
    target.marqueeView = null;
    target.convert_layout = null;
    target.taskLayout = null;
    target.rootView = null;

    // Both stored views end up null, so this binding cannot be unbound a second time.
    envelopesListView.setOnClickListener(null);
    envelopesListView = null;

    friendLayoutView.setOnClickListener(null);
    friendLayoutView = null;
  }
}
