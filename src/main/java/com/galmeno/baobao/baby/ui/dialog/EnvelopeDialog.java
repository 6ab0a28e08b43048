/*
 * Builds a red-envelope dialog that shows an avatar, an owner name, a sender text, an amount and a
 * tip, with either an open button or a share button. EnvelopeBuilder's setters only record values
 * in fields. build copies them into the views, chooses which button shows, applies the cancelable
 * flag and returns the dialog. Setters called after build don't reach the views until build runs
 * again.
 */
package com.galmeno.baobao.baby.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.utils.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 派发或者领取红包对话框
 *
 */
public class EnvelopeDialog extends Dialog {
    private Context context;
    Intent shareIntent = new Intent(Intent.ACTION_SEND);

    /**
     * 根据上下文和主题构建红包内容显示对话框
     *
     * @param context 上下文
     * @param theme   主题
     */
    public EnvelopeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void show() {
        try {
            // Exceptions from the platform show are caught and ignored.
            super.show();
        } catch (Exception e) {

        }
    }

    /**
     * 红包信息设置
     */
    public static class EnvelopeBuilder {
        private Context context;
        EnvelopeDialog dialog;
        View contentView = null;
        private CircleImageView headerImage;
        private TextView shareButton;
        private TextView openedButton;
        private TextView ownerText;
        private TextView moneyText;
        private TextView senderText;
        private TextView tipsText;
        private String avatarUrl;
        private String ownerName;
        private String fromText;
        private String money;
        /**
         * Applied by build; the dialog cannot be cancelled unless setCancelable(true) was called
         * first.
         */
        private boolean cancelable = false;
        /**
         * Attached to the share button in build; while null, that button gets no listener here.
         */
        private View.OnClickListener shareClickListener;

        /**
         * 根据上下文构建红包内容对话框
         *
         * @param context 上下文
         */
        public EnvelopeBuilder(Context context) {
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new EnvelopeDialog(context, R.style.Dialog);
            contentView = inflater.inflate(R.layout.dialog_envelopes, null);
            // Set on the inflated view in code, replacing any background the layout declares.
            contentView.setBackgroundResource(R.drawable.dialog_bg);
            headerImage = (CircleImageView) contentView.findViewById(R.id.img_header);
            shareButton = (TextView) contentView.findViewById(R.id.btn_share);
            openedButton = (TextView) contentView.findViewById(R.id.btn_opened);
            ownerText = (TextView) contentView.findViewById(R.id.whos_envelopes);
            senderText = (TextView) contentView.findViewById(R.id.from);
            moneyText = (TextView) contentView.findViewById(R.id.money);
            tipsText = (TextView) contentView.findViewById(R.id.tips);
        }

        /**
         * 设置是否可以取消
         *
         * @param cancelable 是否可以取消
         */
        public void setCancelable(boolean cancelable) {
            // Returns nothing, unlike the other setters, so it can't be chained; it takes effect
            // at build.
            this.cancelable = cancelable;
        }

        /**
         * 添加头像
         *
         * @param avatarUrl 头像
         * @return EnvelopeBuilder
         */
        public EnvelopeBuilder setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        /**
         * 添加红包所属者的名称
         *
         * @param ownerName 名称
         * @return EnvelopeBuilder
         */
        public EnvelopeBuilder setOwnerName(String ownerName) {
            this.ownerName = ownerName;
            return this;
        }

        /**
         * 设置来源信息
         *
         * @param fromText 信息内容
         * @return EnvelopeBuilder
         */
        public EnvelopeBuilder setFrom(String fromText) {
            this.fromText = fromText;
            return this;
        }

        /**
         * 设置红包金额
         *
         * @param money 金额
         * @return EnvelopeBuilder
         */
        public EnvelopeBuilder setMoney(String money) {
            this.money = money;
            return this;
        }

        /**
         * 设置分享监听
         *
         * @param listener 监听
         * @return EnvelopeBuilder
         */
        public EnvelopeBuilder setShareListener(View.OnClickListener listener) {
            shareClickListener = listener;
            return this;
        }

        /**
         * 创建带内容的对话框
         *
         * @param tips    底部提示信息
         * @param showBtn 是否显示开按钮还是分享按钮
         * @return 对话框显示对象
         */
        public EnvelopeDialog build(String tips, boolean showBtn) {
            // An empty avatar url skips Glide, so the header keeps the layout's image. Otherwise
            // the placeholder shows until the image loads, with no fade because of dontAnimate.
            if (!CommonUtils.isEmpty(avatarUrl)) {
                Glide.with(context).load(avatarUrl).placeholder(R.drawable.icon_baby_def).dontAnimate().into(headerImage);
            }
            // Fields that were never set are null here, and a TextView shows null as empty text.
            ownerText.setText(ownerName);
            senderText.setText(fromText);
            moneyText.setText(money);
            // True shows the open button and hides share; false does the opposite. Only the share
            // button gets a listener in this class.
            if (showBtn) {
                openedButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.GONE);
            } else {
                openedButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
            }
            if (shareClickListener != null) {
                shareButton.setOnClickListener(shareClickListener);
            }
            tipsText.setText(tips);
            // Calling build again sets the same view on the same dialog, using the current field
            // values.
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
