/*
 * Binds the baby-info form's views to fields of an EditBabyInfoFragment and sends taps on five of
 * them to the fragment's onClick: the avatar, the commit and back buttons, the birthday row and
 * the date panel. The constructor looks up each view by id under the root view, assigns it to the
 * matching fragment field, and keeps its own reference to each clickable view. unbind clears every
 * fragment field, detaches the five listeners and drops the target, and it throws if called again.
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
import com.galmeno.baobao.baby.ui.weiget.wheelview.WheelView;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditBabyInfoFragment_ViewBinding<T extends EditBabyInfoFragment> implements Unbinder {
  /**
   * Fragment being bound; it is null after unbind.
   */
  protected T target;

  /**
   * Clickable views kept so that unbind can remove their listeners.
   */
  private View headView, btnCommitView, btnBackView, babyBirthdayView, dateLayoutView;

  public EditBabyInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The avatar is bound under the header id to the field head; findRequiredView throws with this
    // description if the layout lacks the view.
    view = Utils.findRequiredView(source, R.id.header, "field 'head' and method 'onClick'");
    target.head = Utils.castView(view, R.id.header, "field 'head'", CircleImageView.class);
    headView = view;
    // Each debounced listener hands the tapped view to the shared onClick, whose switch on the
    // view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etBabyName = Utils.findRequiredViewAsType(source, R.id.et_baby_name, "field 'etBabyName'", EditText.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.baby_birthday, "field 'babyBirthday' and method 'onClick'");
    target.babyBirthday = Utils.castView(view, R.id.baby_birthday, "field 'babyBirthday'", LinearLayout.class);
    babyBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three wheels get no listener here; the fragment adds its scroll listener itself when the
    // date panel is opened.
    target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", WheelView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", WheelView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.date_layout, "field 'dateView' and method 'onClick'");
    target.dateView = Utils.castView(view, R.id.date_layout, "field 'dateView'", RelativeLayout.class);
    dateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.birthdayName = Utils.findRequiredViewAsType(source, R.id.baby_name_birthday, "field 'birthdayName'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Only one unbind is allowed per binding, and a null target marks one that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.head = null;
    target.etBabyName = null;
    target.tvYear = null;
    target.tvMonth = null;
    target.tvDay = null;
    target.btnCommit = null;
    target.btnBack = null;
    target.babyBirthday = null;
    target.year = null;
    target.month = null;
    target.day = null;
    target.dateView = null;
    target.birthdayName = null;

    // Detaching the listeners stops later taps from reaching a fragment whose view fields are
    // already null.
    headView.setOnClickListener(null);
    headView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    babyBirthdayView.setOnClickListener(null);
    babyBirthdayView = null;
    dateLayoutView.setOnClickListener(null);
    dateLayoutView = null;

    this.target = null;
  }
}
