/*
 * Wires CreateDynamicActivity to its layout. The constructor looks up each required view by id
 * into the activity's fields and gives dyn_btn, dyn_video_play, btn_back and btn_text click
 * listeners that forward to CreateDynamicActivity.onClick. Those four views are kept in private
 * fields so unbind can detach their listeners. unbind clears all bindings and must be called only
 * once per binding.
 */
package com.galmeno.baobao.baby.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

// Generated code from Butter Knife. Do not modify!
public class CreateDynamicActivity_ViewBinding<T extends CreateDynamicActivity> implements Unbinder {
  /**
   * The bound activity. It is set to null by unbind, which marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewDynBtn;

  private View viewDynVideoPlay;

  private View viewBtnBack;

  private View viewBtnText;

  /**
   * Each lookup is required, so a missing id or wrong view type fails here with the quoted field
   * name. All four listeners route into the single onClick, which switches on the view id.
   */
  public CreateDynamicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.text = Utils.findRequiredViewAsType(source, R.id.dyn_text, "field 'text'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dyn_btn, "field 'btn' and method 'onClick'");
    target.btn = Utils.castView(view, R.id.dyn_btn, "field 'btn'", ImageView.class);
    viewDynBtn = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dyn_video_play, "field 'video_play' and method 'onClick'");
    target.video_play = Utils.castView(view, R.id.dyn_video_play, "field 'video_play'", ImageView.class);
    viewDynVideoPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_text, "field 'btnText' and method 'onClick'");
    target.btnText = Utils.castView(view, R.id.btn_text, "field 'btnText'", TextView.class);
    viewBtnText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls the six view fields on the activity and detaches the four listeners so the views no
   * longer reference it.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.text = null;
    target.btn = null;
    target.video_play = null;
    target.btnBack = null;
    target.titleText = null;
    target.btnText = null;

    viewDynBtn.setOnClickListener(null);
    viewDynBtn = null;
    viewDynVideoPlay.setOnClickListener(null);
    viewDynVideoPlay = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnText.setOnClickListener(null);
    viewBtnText = null;

    this.target = null;
  }
}
