/*
 * Connects TrainDynamicActivity's view fields to the views with matching ids in a source view, and
 * sends clicks on the publish, back and capture views to the activity's onClick(View). The
 * constructor performs every lookup and registers the three debounced listeners, keeping those
 * views in private fields. unbind() clears the activity's fields, detaches the listeners through
 * the kept references and drops the target, and it throws if called again.
 */
package com.galmeno.baobao.baby.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class TrainDynamicActivity_ViewBinding<T extends TrainDynamicActivity> implements Unbinder {
  /**
   * Null after unbind(), which is how a repeated unbind() is detected.
   */
  protected T target;

  private View publishButtonView;

  private View backButtonView;

  private View imageCaptureView;

  /**
   * Every id below must exist in source. A missing id or a view of the wrong type makes the lookup
   * throw IllegalStateException with the quoted field name in its message.
   */
  public TrainDynamicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.babyAge = Utils.findRequiredViewAsType(source, R.id.baby_age, "field 'babyAge'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.baby_name, "field 'name'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.baby_gender, "field 'sex'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.baby_header, "field 'header'", ImageView.class);
    target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
    View view;
    // The listener forwards the view itself, and TrainDynamicActivity.onClick tells the views
    // apart only by getId(). The ids bound to onClick here must therefore match the cases there.
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onClick'");
    target.btnPublish = Utils.castView(view, R.id.btn_publish, "field 'btnPublish'", Button.class);
    publishButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable step runs on the
    // main thread, so a double tap on publish starts one upload, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.btnText = Utils.findRequiredViewAsType(source, R.id.btn_text, "field 'btnText'", TextView.class);
    target.courseList = Utils.findRequiredViewAsType(source, R.id.course_list, "field 'courseList'", LinearLayout.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    target.imageGuide = Utils.findRequiredViewAsType(source, R.id.image_guide, "field 'imageGuide'", ImageView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.babyInfo = Utils.findRequiredViewAsType(source, R.id.baby_info, "field 'babyInfo'", RelativeLayout.class);
    target.editDrawable = Utils.findRequiredViewAsType(source, R.id.edit_drawable, "field 'editDrawable'", ImageView.class);
    // btnImage is only assigned; unlike the other bound buttons, it gets no click listener here.
    target.btnImage = Utils.findRequiredViewAsType(source, R.id.btn_image, "field 'btnImage'", ImageView.class);
    // image_capture has no field in the activity. It is found only to attach the listener, and a
    // click on it opens the media source dialog.
    view = Utils.findRequiredView(source, R.id.image_capture, "method 'onClick'");
    imageCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.babyAge = null;
    target.name = null;
    target.sex = null;
    target.header = null;
    target.etText = null;
    target.btnPublish = null;
    target.btnBack = null;
    target.titleText = null;
    target.btnText = null;
    target.courseList = null;
    target.tvGuide = null;
    target.imageGuide = null;
    target.line = null;
    target.babyInfo = null;
    target.editDrawable = null;
    target.btnImage = null;

    // Listeners are removed after the fields. Each listener's closure holds target, so removing
    // them ends the views' reference to the activity.
    publishButtonView.setOnClickListener(null);
    publishButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    imageCaptureView.setOnClickListener(null);
    imageCaptureView = null;

    this.target = null;
  }
}
