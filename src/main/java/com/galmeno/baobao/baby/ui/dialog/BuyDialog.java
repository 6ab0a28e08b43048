/*
 * Builds and shows a purchase prompt. The builder inflates the dialog_buy layout, fills in a title
 * and subtitle, and shows either a buy button or a share button. show() then sets the window width
 * to a fraction of the screen. The builder creates the BuyDialog in its constructor, and every
 * click wrapper passes that same instance to the caller's listener. create() attaches the inflated
 * view and returns the dialog.
 */
package com.galmeno.baobao.baby.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.ui.VideoPlayerActivity;

public class BuyDialog extends Dialog {
    private Context context;

    public BuyDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void show() {
        // super.show() runs first so the width applies to the window being shown. Any exception
        // from showing or resizing is caught and dropped, so the caller gets no error.
        try {
            super.show();
            if (context instanceof Activity) {
                Window window = getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                Activity activity = (Activity) context;
                if (context instanceof VideoPlayerActivity) {
                    // The dialog is narrower over the video player: on a 1080-pixel-wide display
                    // it is 432 pixels wide there and 756 pixels wide elsewhere.
                    params.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.4);
                } else {
                    params.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.7);
                }

                window.setAttributes(params);
            }
        } catch (Exception e) {

        }
    }

    public static class BuyDialogBuilder {
        private Context context;
        BuyDialog dialog;
        View view = null;
        TextView titleView;
        TextView subTitleView;
        Button buyButton;
        ImageView shareButton;

        public BuyDialogBuilder(Context context) {
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog exists before any listener is wrapped, so button callbacks can pass it as
            // their DialogInterface.
            dialog = new BuyDialog(context, R.style.Dialog);
            view = inflater.inflate(R.layout.dialog_buy, null);
            titleView = (TextView) view.findViewById(R.id.title);
            subTitleView = (TextView) view.findViewById(R.id.sub_title);
            buyButton = (Button) view.findViewById(R.id.btn_buy);
            shareButton = (ImageView) view.findViewById(R.id.btn_share);

        }

        public BuyDialogBuilder setTitle(String text) {
            titleView.setText(text);
            return this;
        }

        public BuyDialogBuilder setSubTitle(String text) {
            subTitleView.setText(text);
            return this;
        }

        /**
         * This setter and setShareListener each hide the other button, so whichever is called last
         * decides which button is visible.
         */
        public BuyDialogBuilder setBuyListener(final OnClickListener listener) {
            buyButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both buttons report BUTTON_POSITIVE and do not dismiss the dialog, so the
                    // listener must close it if needed.
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            return this;
        }

        public BuyDialogBuilder setShareListener(final OnClickListener listener) {
            buyButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            return this;
        }

        public BuyDialog create() {
            // Setters called after create still change the same inflated view, since the view is
            // not copied.
            dialog.setContentView(view);
            return dialog;
        }

    }
}
