/*
 * Binds the four views of a goods row holder by resource id when the binding is constructed and
 * sets them back to null on unbind, so the holder keeps no view references once the binding is
 * released.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class EnvelopesGoodsConvertAdapter$GoodsConvertHolder_ViewBinding<T extends EnvelopesGoodsConvertAdapter.GoodsConvertHolder> implements Unbinder {
    protected T target;

    public EnvelopesGoodsConvertAdapter$GoodsConvertHolder_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent from source or the view there is not
        // of the given class, and the quoted text names the field in that error.
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
        target.btnConvert = Utils.findRequiredViewAsType(source, R.id.btn_convert, "field 'btnConvert'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.img = null;
        target.name = null;
        target.money = null;
        target.btnConvert = null;
        this.target = null;
    }
}
