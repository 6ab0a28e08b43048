/*
 * Binds SettingActivity to a layout. The constructor looks up each required view by id and fills
 * the activity's fields for the title, three rows and the switch. It gives five clickable views a
 * debouncing listener that forwards to target.onClick. The exit and back views get listeners
 * without fields, so their references live only here. unbind may run once; it clears the fields,
 * removes all five listeners and drops the target.
 */
package com.galmeno.baobao.baby.ui;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these five View fields keeps a clickable view so that unbind can remove its listener.
   */
  private View aboutView;

  private View feedbackView;

  private View cleanView;

  private View exitView2;

  private View btnBackView;

  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.about, "field 'about' and method 'onClick'");
    target.about = Utils.castView(view, R.id.about, "field 'about'", RelativeLayout.class);
    aboutView = view;
    // The debouncing listener drops a click that arrives while another is still being handled, so
    // a double tap opens one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "field 'feedback' and method 'onClick'");
    target.feedback = Utils.castView(view, R.id.feedback, "field 'feedback'", RelativeLayout.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean, "field 'clean' and method 'onClick'");
    target.clean = Utils.castView(view, R.id.clean, "field 'clean'", RelativeLayout.class);
    cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The switch is bound without a click listener here; SettingActivity attaches its own change
    // listener.
    target.switcher = Utils.findRequiredViewAsType(source, R.id.switchbtn, "field 'switcher'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.exit, "method 'onClick'");
    exitView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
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
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleText = null;
    target.about = null;
    target.feedback = null;
    target.clean = null;
    target.switcher = null;

    // Listeners are removed so these views no longer call into the released activity.
    aboutView.setOnClickListener(null);
    aboutView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    cleanView.setOnClickListener(null);
    cleanView = null;
    exitView2.setOnClickListener(null);
    exitView2 = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
