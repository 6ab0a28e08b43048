/*
 * Binds fifteen views of the course preview screen into fields of the target activity. Four of
 * them (back, share image, previous and next) send their clicks to target.onClick(View), which
 * picks the action by view id. unbind() reverses all of this once: it nulls the fields, removes
 * the four listeners and drops the target.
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

public class VideoPreviewActivity_ViewBinding<T extends VideoPreviewActivity> implements Unbinder {
  /**
   * Kept so unbind() can clear the activity's fields; it is set to null at the end of unbind(),
   * which marks the binding as cleared.
   */
  protected T target;

  /**
   * The four clickable views are kept here so their listeners can be removed after the activity's
   * fields are nulled.
   */
  private View viewBtnBack;

  private View viewBtnImage;

  private View viewBtnPriverous;

  private View viewBtnNext;

  public VideoPreviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The find-and-cast call throws if a required id is missing from the layout or has the wrong
    // view type, and the quoted field name appears in the message.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", ImageView.class);
    target.courseTitle = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'courseTitle'", TextView.class);
    target.courseCategory = Utils.findRequiredViewAsType(source, R.id.course_category, "field 'courseCategory'", TextView.class);
    target.courseDescs = Utils.findRequiredViewAsType(source, R.id.course_descs, "field 'courseDescs'", LinearLayout.class);
    target.mallContent = Utils.findRequiredViewAsType(source, R.id.mall_content, "field 'mallContent'", LinearLayout.class);
    // Clickable views are looked up and cast in two steps because the same View is also stored
    // locally and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    // The listener captures the target and forwards to the shared onClick, so the activity's
    // switch must include every id wired here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.btnText = Utils.findRequiredViewAsType(source, R.id.btn_text, "field 'btnText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_image, "field 'btnImage' and method 'onClick'");
    target.btnImage = Utils.castView(view, R.id.btn_image, "field 'btnImage'", ImageView.class);
    viewBtnImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mall = Utils.findRequiredViewAsType(source, R.id.mall, "field 'mall'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_priverous, "field 'btnPriverous' and method 'onClick'");
    target.btnPriverous = Utils.castView(view, R.id.btn_priverous, "field 'btnPriverous'", ImageView.class);
    viewBtnPriverous = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageView.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvcurrentIndex = Utils.findRequiredViewAsType(source, R.id.current_index, "field 'tvcurrentIndex'", TextView.class);
    target.totleCount = Utils.findRequiredViewAsType(source, R.id.totle_count, "field 'totleCount'", TextView.class);
    target.bottomBtns = Utils.findRequiredViewAsType(source, R.id.bottom_btns, "field 'bottomBtns'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind() fails here, before it could touch the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoView = null;
    target.courseTitle = null;
    target.courseCategory = null;
    target.courseDescs = null;
    target.mallContent = null;
    target.btnBack = null;
    target.titleText = null;
    target.btnText = null;
    target.btnImage = null;
    target.mall = null;
    target.btnPriverous = null;
    target.btnNext = null;
    target.tvcurrentIndex = null;
    target.totleCount = null;
    target.bottomBtns = null;

    // Detaching the listeners stops the views from keeping the anonymous classes, and through them
    // the activity, alive.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnImage.setOnClickListener(null);
    viewBtnImage = null;
    viewBtnPriverous.setOnClickListener(null);
    viewBtnPriverous = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;

    this.target = null;
  }
}
