/*
 * Callback that receives a button's result code along with the tag given when the dialog was
 * shown.
 */
package com.galmeno.baobao.baby.ui.dialog;

public interface DialogResultListener {
    public void onResult(int result, int tag);
}
