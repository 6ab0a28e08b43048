/*
 * Binds the evaluation row holder's header trio, the test_list container that receives one
 * inflated row per evaluation, the image_bg picture and the btn_test text view. On unbind all six
 * fields and target are nulled, and a repeated unbind throws IllegalStateException.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class IndexAdapter$TestViewHolder_ViewBinding<T extends IndexAdapter.TestViewHolder> implements Unbinder {
  protected T target;

  public IndexAdapter$TestViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.bigTitle = Utils.findRequiredViewAsType(source, R.id.big_title, "field 'bigTitle'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", RelativeLayout.class);
    // testList has to be a LinearLayout, because the adapter adds evaluation rows to it with
    // LinearLayout.LayoutParams and top margins.
    target.testList = Utils.findRequiredViewAsType(source, R.id.test_list, "field 'testList'", LinearLayout.class);
    target.imageBg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'imageBg'", ImageView.class);
    target.btnTest = Utils.findRequiredViewAsType(source, R.id.btn_test, "field 'btnTest'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bigTitle = null;
    target.tips = null;
    target.titleView = null;
    target.testList = null;
    target.imageBg = null;
    target.btnTest = null;

    this.target = null;
  }
}
