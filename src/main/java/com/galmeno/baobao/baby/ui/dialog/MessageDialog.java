/*
 * Dialog whose show() sets the window width to a fraction of the screen, plus a builder that turns
 * stored settings into the dialog_new layout. The builder's setters only record values, except
 * that the button setters also reveal the bottom button bar. create() reads everything once,
 * applies the title or image, the message and up to three buttons, and returns the dialog made in
 * the builder's constructor. All setters must therefore run before create(). DialogHelper drives
 * this builder and shows the result.
 */
package com.galmeno.baobao.baby.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.ui.VideoPlayerActivity;
import com.galmeno.baobao.baby.utils.CommonUtils;

import java.util.List;
import java.util.Map;

public class MessageDialog extends Dialog {

    /**
     * Kept so show() can check whether it is an Activity, and whether it is the video player, when
     * choosing the width.
     */
    private Context context;

    public MessageDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void show() {
        // The same sizing applies as in BuyDialog: 40 percent of the display width over the video
        // player and 70 percent elsewhere. Any exception is swallowed.
        try {
            super.show();
            if (context instanceof Activity) {
                Window window = getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                Activity activity = (Activity) context;
                if (context instanceof VideoPlayerActivity) {
                    params.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.4);
                } else {
                    params.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.7);
                }

                window.setAttributes(params);
            }
        } catch (Exception e) {

        }
    }

    public static class MessageDialogBuilder {
        private Context context;
        MessageDialog dialog;
        View contentView = null;
        private String title;
        private String imageUrl;
        private String positiveText, negativeText, neutralText, message;
        /**
         * No setter changes this value, so create() always makes the dialog non-cancelable.
         */
        private boolean cancelable = false;
        private ImageView imageView;
        private Button positiveButton, negativeButton, neutralButton;
        private View neutralSeparator;
        private TextView titleView, messageView;
        private DialogInterface.OnClickListener positiveListener, negativeListener, neutralListener;

        private final String label = "label";
        private List<Map<String, Object>> items = null;
        private AdapterView.OnItemClickListener itemClickListener = null;

        private RelativeLayout contentLayout = null;
        private LinearLayout bottomButtons = null;
        private int mode=2;
        public MessageDialogBuilder(Context context) {
            this.context = context;
            items = null;
            itemClickListener = null;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
            // Created up front so the click wrappers in create() pass the same instance that
            // create() returns.
            dialog = new MessageDialog(context, R.style.Dialog);  
            contentView = inflater.inflate(R.layout.dialog_new, null);
            contentView.setBackgroundResource(R.drawable.dialog_bg);
            imageView =  (ImageView)contentView.findViewById(R.id.title_img);
            positiveButton = (Button) contentView.findViewById(R.id.positive_button);
            negativeButton = (Button) contentView.findViewById(R.id.negative_button);
            neutralButton = (Button) contentView.findViewById(R.id.neutral_button);
            neutralSeparator =  contentView.findViewById(R.id.buttton_neutral_separate);
            titleView =  (TextView) contentView.findViewById(R.id.title);
            messageView =  (TextView) contentView.findViewById(R.id.desc);
            bottomButtons =  (LinearLayout)contentView.findViewById(R.id.bottom_btn);
            // The button bar stays hidden unless one of the three button setters is called.
            bottomButtons.setVisibility(View.GONE);
        }

        public MessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }
        public MessageDialogBuilder setMode(int mode) {
            this.mode=mode;
            return this;
        }

        /**
         * Set the Dialog title
         */
        public MessageDialogBuilder setTitle(String title) {
            this.title=title;
            return this;
        }

        /**
         * Set the image URL, shown when no title is set
         */
        public MessageDialogBuilder setImageUrl(String imageUrl) {
            this.imageUrl=imageUrl;
            return this;
        }

        /**
         * Set the positive button text and its listener
         */
        public MessageDialogBuilder setPositiveButton(String text,
                                                      DialogInterface.OnClickListener listener) {
            // Calling any button setter reveals the shared bar. Buttons without text are then
            // hidden one by one in create().
            bottomButtons.setVisibility(View.VISIBLE);
            positiveText = text;
            positiveListener = listener;
            return this;
        }
        public MessageDialogBuilder setNeutralButton(String text,
                                                     DialogInterface.OnClickListener listener) {
            bottomButtons.setVisibility(View.VISIBLE);
            neutralText = text;
            neutralListener = listener;
            return this;
        }

        public MessageDialogBuilder setNegativeButton(String text,
                                                      DialogInterface.OnClickListener listener) {
            bottomButtons.setVisibility(View.VISIBLE);
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Create the custom dialog 
         */
        public MessageDialog create() {
            // A title shows in place of the image. The image is loaded only when the title is null
            // or empty and a URL is given. The placeholder shows while loading.
            if (!CommonUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
            if ( (title==null||title.length() ==0)&&!CommonUtils.isEmpty(imageUrl)) {
                Glide.with(context)
                        .load(imageUrl)
                        .placeholder(R.drawable.icon_dialog_image)
                        .dontAnimate().into(imageView);
            }

            int actionCount=0;
            // A null text hides the button, but an empty string still shows a blank button.
            if(positiveText!=null) {
                actionCount++;
                positiveButton.setText(positiveText);
                // if a positive button listener is set, add
                // it to the button.
                if (positiveListener != null) {
                    // Without a listener the button shows but does nothing. With one, the listener
                    // receives the dialog and must dismiss it itself, as DialogHelper does.
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            }else {
                positiveButton.setVisibility(View.GONE);
            }
            if(neutralText!=null) {
                actionCount++;
                neutralButton.setText(neutralText);
                // if a neutral button listener is set, add
                // it to the button.
                if (neutralListener != null) {
                    neutralButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            neutralListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEUTRAL);
                        }
                    });
                }
            }else {
                // The separator is hidden with the neutral button so no stray divider is left
                // between the others.
                neutralButton.setVisibility(View.GONE);
                neutralSeparator.setVisibility(View.GONE);
            }

            if(negativeText!=null) {
                actionCount++;
                negativeButton.setText(negativeText);
                // if a negative button listener is set, add
                // it to the button.
                if (negativeListener != null) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }else {
                negativeButton.setVisibility(View.GONE);
            }

            // A null message leaves the layout's own text in place. The scrolling movement method
            // lets long messages scroll inside the text view.
            if (message!=null) {
                messageView.setText(message);
                messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
            // The content view is set only here, after all the child views have been filled in.
            dialog.setContentView(contentView);

            dialog.setCancelable(cancelable);
            return dialog;
        }

    }
}
