/*
 * Connects TestResultActivity's view fields to the views with matching ids in a source view, and
 * sends clicks on five of those views to the activity's single onClick(View). The constructor does
 * every lookup at once. It assigns each target field and keeps the five clickable views in private
 * fields. unbind() later nulls every field it set, detaches those listeners through the kept
 * references and drops the target, so it can succeed only once after a complete construction.
 */
package com.galmeno.baobao.baby.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class TestResultActivity_ViewBinding<T extends TestResultActivity> implements Unbinder {
  /**
   * Kept until unbind(). A null value marks the bindings as already cleared, and unbind() checks
   * for that first.
   */
  protected T target;

  /**
   * The five private view fields hold the clickable views so that unbind() can remove their
   * listeners after the activity's own fields have been nulled.
   */
  private View backButtonView;

  private View imageButtonView;

  private View customButtonView;

  private View closeButtonView;

  private View onlyCloseButtonView;

  /**
   * Each findRequired or castView call throws IllegalStateException, naming the quoted field, when
   * the id is missing from source or the view has the wrong type. The layout passed in must
   * therefore contain every id below, and a failure partway leaves the earlier fields already
   * assigned.
   */
  public TestResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Clickable views are first fetched untyped so the same instance serves both the typed field
    // and the listener registration.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    backButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable step runs on the
    // main thread, so a quick double tap reaches onClick once. All five listeners forward to the
    // same method, which must tell the views apart by v.getId().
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
    imageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'coverImage'", ImageView.class);
    target.percent = Utils.findRequiredViewAsType(source, R.id.percent, "field 'percent'", TextView.class);
    target.scoreList = Utils.findRequiredViewAsType(source, R.id.score_list, "field 'scoreList'", LinearLayout.class);
    target.scoreDesc = Utils.findRequiredViewAsType(source, R.id.score_desc, "field 'scoreDesc'", TextView.class);
    target.otherCourse = Utils.findRequiredViewAsType(source, R.id.other_course, "field 'otherCourse'", LinearLayout.class);
    target.customCourse = Utils.findRequiredViewAsType(source, R.id.custom_course, "field 'customCourse'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_custom, "field 'btnCustom' and method 'onClick'");
    target.btnCustom = Utils.castView(view, R.id.btn_custom, "field 'btnCustom'", TextView.class);
    customButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", TextView.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bottom_button_group = Utils.findRequiredViewAsType(source, R.id.bottom_button_group, "field 'bottom_button_group'", RelativeLayout.class);
    target.bottom_button_two = Utils.findRequiredViewAsType(source, R.id.bottom_button_two, "field 'bottom_button_two'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_only_close, "field 'btn_only_close' and method 'onClick'");
    target.btn_only_close = Utils.castView(view, R.id.btn_only_close, "field 'btn_only_close'", Button.class);
    onlyCloseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.custom_course_view = Utils.findRequiredViewAsType(source, R.id.custom_course_view, "field 'custom_course_view'", LinearLayout.class);
    target.other_course_view = Utils.findRequiredViewAsType(source, R.id.other_course_view, "field 'other_course_view'", LinearLayout.class);
    // custom_course_line is bound as a plain View, so no type check is made for it.
    target.custom_course_line = Utils.findRequiredView(source, R.id.custom_course_line, "field 'custom_course_line'");
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
    target.test_data = Utils.findRequiredViewAsType(source, R.id.test_data, "field 'test_data'", ScrollView.class);
    target.weakList = Utils.findRequiredViewAsType(source, R.id.weak_list, "field 'weakList'", LinearLayout.class);
    target.weakLayout = Utils.findRequiredViewAsType(source, R.id.weak_layout, "field 'weakLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() call ends here, because the last step below sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.titleText = null;
    target.btnText = null;
    target.btnImage = null;
    target.coverImage = null;
    target.percent = null;
    target.scoreList = null;
    target.scoreDesc = null;
    target.otherCourse = null;
    target.customCourse = null;
    target.btnCustom = null;
    target.btnClose = null;
    target.bottom_button_group = null;
    target.bottom_button_two = null;
    target.btn_only_close = null;
    target.custom_course_view = null;
    target.other_course_view = null;
    target.custom_course_line = null;
    target.empty = null;
    target.loading = null;
    target.test_data = null;
    target.weakList = null;
    target.weakLayout = null;

    // Listeners are removed after the fields are cleared. Each listener's closure captures the
    // final target parameter, so detaching them stops the views from holding a reference to the
    // activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    imageButtonView.setOnClickListener(null);
    imageButtonView = null;
    customButtonView.setOnClickListener(null);
    customButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    onlyCloseButtonView.setOnClickListener(null);
    onlyCloseButtonView = null;

    this.target = null;
  }
}
