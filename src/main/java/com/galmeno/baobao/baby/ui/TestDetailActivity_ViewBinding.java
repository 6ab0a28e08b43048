/*
 * Connects TestDetailActivity's @BindView fields to views found in the given root view, and wires
 * the back button to the activity's onClick. unbind clears every bound field, detaches the click
 * listener and marks the binding cleared, so a second call throws.
 */
package com.galmeno.baobao.baby.ui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class TestDetailActivity_ViewBinding<T extends TestDetailActivity> implements Unbinder {
  /**
   * Cleared to null by unbind, which also marks the binding as already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View backButtonView;

  public TestDetailActivity_ViewBinding(final T target, View view) {
    this.target = target;

    View backButton;
    // The description string names the field and method in the error raised if the layout lacks
    // this id.
    backButton = Utils.findRequiredView(view, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(backButton, R.id.btn_back, "field 'btnBack'", ImageView.class);
    backButtonView = backButton;
    // Butter Knife's debouncing listener ignores further clicks until it re-enables itself on the
    // main thread, so a quick double tap calls onClick once.
    backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view2) {
        target.onClick();
      }
    });
    // Each of the remaining views is looked up, cast to the field's type, and fails with its field
    // name if it is missing.
    target.titleText = Utils.findRequiredViewAsType(view, R.id.title_text, "field 'titleText'", TextView.class);
    target.btnText = Utils.findRequiredViewAsType(view, R.id.btn_text, "field 'btnText'", TextView.class);
    target.btnImage = Utils.findRequiredViewAsType(view, R.id.btn_image, "field 'btnImage'", ImageView.class);
    target.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'image'", ImageView.class);
    target.answerIndex = Utils.findRequiredViewAsType(view, R.id.answer_index, "field 'answerIndex'", TextView.class);
    target.answerText = Utils.findRequiredViewAsType(view, R.id.answer_text, "field 'answerText'", TextView.class);
    target.testInfo = Utils.findRequiredViewAsType(view, R.id.test_info, "field 'testInfo'", RelativeLayout.class);
    target.btnAnswer = Utils.findRequiredViewAsType(view, R.id.btn_answer, "field 'btnAnswer'", LinearLayout.class);
    target.imageVideoInfo = Utils.findRequiredViewAsType(view, R.id.image_video_info, "field 'imageVideoInfo'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(view, R.id.videoplayer, "field 'videoView'", SurfaceView.class);
    target.video_mask = Utils.findRequiredViewAsType(view, R.id.video_mask, "field 'video_mask'", ImageView.class);
    target.answerDest = Utils.findRequiredViewAsType(view, R.id.answer_dest, "field 'answerDest'", TextView.class);
    target.textPrev = Utils.findRequiredViewAsType(view, R.id.text_prev, "field 'textPrev'", TextView.class);
    target.textPrevResult = Utils.findRequiredViewAsType(view, R.id.text_prev_result, "field 'textPrevResult'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.titleText = null;
    target.btnText = null;
    target.btnImage = null;
    target.image = null;
    target.answerIndex = null;
    target.answerText = null;
    target.testInfo = null;
    target.btnAnswer = null;
    target.imageVideoInfo = null;
    target.videoView = null;
    target.video_mask = null;
    target.answerDest = null;
    target.textPrev = null;
    target.textPrevResult = null;

    // Removing the listener drops its reference to the activity held through the final target.
    backButtonView.setOnClickListener(null);
    backButtonView = null;

    this.target = null;
  }
}
