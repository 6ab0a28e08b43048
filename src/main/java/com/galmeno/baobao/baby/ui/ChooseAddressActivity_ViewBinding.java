/*
 * Binds six views of the address list layout onto ChooseAddressActivity's fields. Clicks on the
 * back and text buttons go to the activity's onClick(View), whose switch handles those two ids.
 * All lookups run once in the constructor and throw on a missing id or a wrong view type. unbind()
 * clears the fields, removes both listeners and then drops the target, so calling it twice throws.
 */
package com.galmeno.baobao.baby.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChooseAddressActivity_ViewBinding<T extends ChooseAddressActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can remove the listener after the activity's own btnBack field has been
   * nulled.
   */
  private View viewBtnBack;

  private View viewBtnText;

  public ChooseAddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_text, "field 'btnText' and method 'onClick'");
    target.btnText = Utils.castView(view, R.id.btn_text, "field 'btnText'", TextView.class);
    viewBtnText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // btnImage and btnAdd get fields only; clicks on them are not sent to onClick by this binding.
    target.btnImage = Utils.findRequiredViewAsType(source, R.id.btn_image, "field 'btnImage'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so the second call stops here before touching any
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.titleText = null;
    target.btnText = null;
    target.btnImage = null;
    target.recyclerView = null;
    target.btnAdd = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    // Listeners are removed after the activity fields are cleared, using this binding's own
    // references.
    viewBtnText.setOnClickListener(null);
    viewBtnText = null;

    this.target = null;
  }
}
