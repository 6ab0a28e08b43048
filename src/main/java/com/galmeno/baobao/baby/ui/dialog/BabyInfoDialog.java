/*
 * Builds a non-cancelable dialog for a baby's avatar, name and gender. BabyInfoBuilder inflates
 * the layout and wires the two gender icons in its constructor; callers then set texts and
 * listeners, call create, and read the name, gender and image url back through getters. The header
 * image only forwards clicks to a supplied listener, and loadImage shows whatever url it is given.
 */
package com.galmeno.baobao.baby.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.ui.weiget.RoundedImageView;
import com.galmeno.baobao.baby.utils.DisplayUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 宝宝信息编辑对话框
 *
 */
public class BabyInfoDialog extends Dialog {
    private Context context;

    /**
     * 宝宝信息编辑对话框构造
     *
     * @param context 上下文
     * @param theme   主题
     */
    public BabyInfoDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void show() {
        // Exceptions from the platform show are caught and ignored, as in BabyAgeDialog.
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    /**
     * 宝宝信息设置
     */
    public static class BabyInfoBuilder {
        private Context context;
        BabyInfoDialog dialog;
        View contentView = null;
        TextView titleView;
        TextView subTitleView;
        Button okButton;
        CircleImageView headerImage;
        TextView uploadTipText;
        TextView uploadImageTips;
        EditText nameInput;
        /**
         * "1" for boy and "2" for girl; only the two icon click handlers below change it.
         */
        private String gender = "1"; // 默认宝宝为男
        ImageView manIcon;
        ImageView femaleIcon;
        TextView skipButton;
        RoundedImageView headerBg;
        /**
         * Last url passed to loadImage, or null if none; it is set before the image finishes
         * loading.
         */
        private String imageUrl;

        /**
         * 宝宝信息设置
         *
         * @param context 上下文
         */
        public BabyInfoBuilder(Context context) {
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new BabyInfoDialog(context, R.style.Dialog);
            contentView = inflater.inflate(R.layout.dialog_edit_baby_info, null);
            titleView = (TextView) contentView.findViewById(R.id.title);
            subTitleView = (TextView) contentView.findViewById(R.id.sub_title);
            okButton = (Button) contentView.findViewById(R.id.btn_ok);
            headerImage = (CircleImageView) contentView.findViewById(R.id.image_header);
            uploadTipText = (TextView) contentView.findViewById(R.id.upload_text_tip);
            uploadImageTips = (TextView) contentView.findViewById(R.id.upload_image_tips);
            nameInput = (EditText) contentView.findViewById(R.id.et_baby_name);
            manIcon = (ImageView) contentView.findViewById(R.id.sex_man);
            femaleIcon = (ImageView) contentView.findViewById(R.id.sex_female);
            // Each icon click sets the gender and swaps both icons, putting the checked drawable
            // on the chosen one and the normal drawable on the other, so one icon looks selected.
            manIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gender = "1";
                    manIcon.setImageResource(R.drawable.baby_sex_man_checked);
                    femaleIcon.setImageResource(R.drawable.baby_sex_female_normal);
                }
            });
            femaleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gender = "2";
                    manIcon.setImageResource(R.drawable.baby_sex_man_normal);
                    femaleIcon.setImageResource(R.drawable.baby_sex_female_checked);
                }
            });
            skipButton = (TextView) contentView.findViewById(R.id.btn_skip);

            headerBg = (RoundedImageView) contentView.findViewById(R.id.header_bg);
            // The cast requires a bitmap resource; its bitmap gets corners rounded by 10dp
            // converted to pixels.
            BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.dialog_baby_info_bg);
            headerBg.setRoundedBitmap(drawable.getBitmap(), DisplayUtils.dpToPx(context, 10.0F), 3);
        }

        /**
         * 设置标题
         *
         * @param title 标题
         * @return BabyInfoBuilder
         */
        public BabyInfoBuilder setTitle(String title) {
            titleView.setText(title);
            return this;
        }

        /**
         * 设置副标题
         *
         * @param subTitle 副标题
         * @return BabyInfoBuilder
         */
        public BabyInfoBuilder setSubTitle(String subTitle) {
            subTitleView.setText(subTitle);
            return this;
        }

        /**
         * 取得图片的url
         *
         * @return 图片的url
         */
        public String getImageUrl() {
            // Returns the url as soon as loadImage is called, whether or not Glide has finished or
            // succeeded.
            return imageUrl;
        }

        /**
         * 显示图片
         *
         * @param url 图片url
         */
        public void loadImage(String url) {
            // The url is stored before loading starts. Glide decodes it as a Bitmap in the
            // background and later calls onResourceReady, which shows the picture and hides the
            // upload hint. This target overrides no failure callback, so a failed load leaves the
            // header and hint as they were.
            this.imageUrl = url;
            Glide.with(context).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    headerImage.setImageBitmap(resource);
                    uploadImageTips.setVisibility(View.GONE);
                }
            });
        }

        /**
         * 头像设置监听
         *
         * @param listener 头像点击监听
         * @return BabyInfoBuilder
         */
        public BabyInfoBuilder setHeaderClickListener(View.OnClickListener listener) {
            // A null listener is ignored and leaves any earlier one in place.
            if (listener != null) {
                headerImage.setOnClickListener(listener);
            }
            return this;
        }

        /**
         * 确认按钮点击监听
         *
         * @param listener ok监听
         * @return BabyInfoBuilder
         */
        public BabyInfoBuilder setOkListener(final DialogInterface.OnClickListener listener) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so the listener passed to setOkListener must
                    // not be null; it receives this builder's dialog and BUTTON_POSITIVE.
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            return this;
        }

        /**
         * 取消按钮点击监听
         *
         * @param listener skip监听
         * @return BabyInfoBuilder
         */
        public BabyInfoBuilder setSkipListener(final DialogInterface.OnClickListener listener) {
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skip also reports BUTTON_POSITIVE, so the two clicks are told apart only by
                    // which listener was set.
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            return this;
        }

        /**
         * 对话框消失监听
         *
         * @param listener listener
         * @return BabyInfoBuilder
         */
        public BabyInfoBuilder setDismissListener(final DialogInterface.OnDismissListener listener) {
            if (listener != null) {
                dialog.setOnDismissListener(listener);
            }
            return this;
        }

        /**
         * 取得当前输入的宝宝的姓名
         *
         * @return 宝宝的姓名
         */
        public String getName() {
            // Reads the EditText at call time, so it returns whatever is typed, possibly an empty
            // string.
            return nameInput.getText().toString();
        }

        /**
         * 设置宝宝姓名
         *
         * @param name 宝宝姓名
         * @return BabyInfoBuilder
         */
        public BabyInfoBuilder setName(String name) {
            nameInput.setText(name);
            return this;
        }

        /**
         * 取得宝宝性别（1为男，2为女）
         *
         * @return 宝宝性别
         */
        public String getGender() {
            return gender;
        }

        /**
         * 是否处于显示状态
         *
         * @return true 显示，false 不显示
         */
        public boolean isShowing() {
            // Delegates to the dialog: false before show and after dismiss.
            return dialog.isShowing();
        }

        /**
         * 创建对话框
         *
         * @return BabyInfoDialog
         */
        public BabyInfoDialog create() {
            // Attaches the layout and forbids cancelling; show the returned dialog only after this
            // call.
            dialog.setContentView(contentView);
            // 不允许用户取消该对话框
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
