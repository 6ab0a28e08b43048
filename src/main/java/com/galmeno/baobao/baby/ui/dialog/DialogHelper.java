/*
 * Static helpers that build a MessageDialog with one, two or three buttons, show it at once, and
 * report taps to a DialogResultListener. Each tap dismisses the dialog first, then calls onResult
 * with a result code and the caller's tag, if the listener is not null. The codes differ between
 * helpers. The two-button dialog reports 1 for positive and 0 for negative, the single-button
 * dialog reports 0, and the three-button dialog reports 0, 1 and 3 for positive, negative and
 * neutral. A true system flag switches the window to TYPE_SYSTEM_ALERT before showing.
 */
package com.galmeno.baobao.baby.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

public class DialogHelper {

    /*
        带两个按钮的dialog
     */
    public static MessageDialog showDialog(Context context, final DialogResultListener listener, String title, String message, String negativeText, String positiveText, final int tag, String imageUrl, int mode) {
        // This delegates with isSystem false and returns the dialog that is already showing.
        return showSystemDialog(context, listener, title, message, negativeText, positiveText, tag, false, imageUrl, mode);
    }

    public static MessageDialog showSystemDialog(Context context, final DialogResultListener listener, String title, String message, String negativeText, String positiveText, final int tag, boolean isSystem, String imageUrl, int mode) {
        MessageDialog.MessageDialogBuilder dialog = new MessageDialog.MessageDialogBuilder(context);
        // A null or empty URL is skipped, so the builder shows only a title, if one is given.
        if (imageUrl != null && !imageUrl.equals("")){
            dialog.setImageUrl(imageUrl);
        }
        dialog.setTitle(title);
        dialog.setMode(mode);
        dialog.setMessage(message);
        dialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (listener != null) {
                    // Positive reports 1 in this helper, since Integer.parseInt("1") is simply 1.
                    listener.onResult(Integer.parseInt("1"), tag);
                }
            }
        });
        // The negative button is added only when negativeText is non-empty.
        if (negativeText != null && !negativeText.equals("")){
            dialog.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    if (listener != null) {
                        listener.onResult(Integer.parseInt("0"), tag);
                    }
                }
            });
        }


        MessageDialog customLoadingDialog = dialog.create();
        // The window type has to change between create() and show(), which is why the two calls
        // are kept apart.
        if (isSystem) {
            customLoadingDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
        }
        customLoadingDialog.show();

        return customLoadingDialog;
    }

    /*
            单按钮的dialog
         */
    public static void showSimpleDialog(Context context, final DialogResultListener listener, String title, String message, String positiveText, final int tag, boolean isSystemWindow, String imageUrl, int mode) {
        // With one button and no return value, the caller cannot close this dialog from code.
        MessageDialog.MessageDialogBuilder dialog = new MessageDialog.MessageDialogBuilder(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setMode(mode);

        if (imageUrl != null && !imageUrl.equals("")) {
            dialog.setImageUrl(imageUrl);
        }
        dialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (listener != null) {
                    // The single button reports 0, not the 1 used for positive in
                    // showSystemDialog.
                    listener.onResult(Integer.parseInt("0"), tag);
                }
            }
        });
        MessageDialog customLoadingDialog = dialog.create();
        if (isSystemWindow) {
            customLoadingDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
        }
        customLoadingDialog.show();
    }

    /*
        带三个按钮的dialog
     */
    public static void showDialogWithThreeButtons(Context context, final DialogResultListener listener, String title, String message, String positiveText, String neutralText, String negativeText, final int tag, boolean isSystemWindow, String imageUrl, int mode) {
        MessageDialog.MessageDialogBuilder dialog = new MessageDialog.MessageDialogBuilder(context);
        if (imageUrl != null && !imageUrl.equals("")) {
            dialog.setImageUrl(imageUrl);
        }
        dialog.setTitle(title);
        dialog.setMode(mode);
        dialog.setMessage(message);
        //positive
        dialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (listener != null) {
                    listener.onResult(Integer.parseInt("0"), tag);
                }
            }
        });
        //negative
        if (!negativeText.equals("")){
            dialog.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    if (listener != null) {
                        listener.onResult(Integer.parseInt("1"), tag);
                    }
                }
            });
        }

        //neutral
        if (!neutralText.equals("")){
            dialog.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    if (listener != null) {
                        // Neutral reports 3 and negative reports 1, so callers tell the three
                        // buttons apart by these codes.
                        listener.onResult(Integer.parseInt("3"), tag);
                    }
                }
            });
        }
        MessageDialog customLoadingDialog = dialog.create();
        if (isSystemWindow) {
            customLoadingDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
        }
        customLoadingDialog.show();
    }
}
