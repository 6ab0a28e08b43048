/*
 * Builds a non-cancelable dialog that collects a parent's phone number, a pin code and,
 * optionally, whether the parent is the mother or the father. ParentInfoBuilder inflates the
 * layout and tracks the radio choice in a field. Callers attach listeners, call create, and read
 * phone, pin code and sex through getters. Requesting the pin code is left to the caller: clicks
 * on the pin-code text go to its listener, and setPinCodeText and setPinCodeEnabled let the caller
 * update that text, for example during a countdown.
 */
package com.galmeno.baobao.baby.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.ui.weiget.RoundedImageView;
import com.galmeno.baobao.baby.utils.DisplayUtils;

/**
 * 家长信息编辑对话框
 *
 */
public class ParentInfoDialog extends Dialog {
    private Context context;

    /**
     * 家长信息编辑窗口构造
     *
     * @param context 上下文
     * @param theme   主题
     */
    public ParentInfoDialog(Context context, int theme) {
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
     * 家长信息设置
     */
    public static class ParentInfoBuilder {
        private Context context;
        ParentInfoDialog dialog;
        View contentView = null;
        TextView titleView;
        TextView subTitleView;
        Button okButton;
        EditText phoneInput;
        EditText pinInput;
        LinearLayout sexLayout;
        RadioGroup sexGroup;
        TextView skipButton;
        TextView pinCodeTip;
        private boolean sexInfoVisible = true;// 性别是否显示
        /**
         * "2" for mother and "1" for father; only the radio group listener below changes it.
         */
        private String sex = "2";// 默认为妈妈
        RoundedImageView headerBg;

        /**
         * 家长信息设置
         *
         * @param context 上下文
         */
        public ParentInfoBuilder(Context context) {
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new ParentInfoDialog(context, R.style.Dialog);
            contentView = inflater.inflate(R.layout.dialog_edit_parent_info, null);
            titleView = (TextView) contentView.findViewById(R.id.title);
            subTitleView = (TextView) contentView.findViewById(R.id.sub_title);
            okButton = (Button) contentView.findViewById(R.id.btn_ok);
            phoneInput = (EditText) contentView.findViewById(R.id.et_phone_num);
            pinInput = (EditText) contentView.findViewById(R.id.et_pin_code);
            sexLayout = (LinearLayout) contentView.findViewById(R.id.sex_info);
            sexGroup = (RadioGroup) contentView.findViewById(R.id.rg_sex);
            sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any id other than the two radio buttons leaves sex as it was.
                    switch (checkedId) {
                        case R.id.mama: // 妈妈
                            sex = "2";
                            break;
                        case R.id.baba: // 爸爸
                            sex = "1";
                            break;
                        default:
                            break;
                    }
                }
            });
            skipButton = (TextView) contentView.findViewById(R.id.btn_skip);
            pinCodeTip = (TextView) contentView.findViewById(R.id.tv_pin_code);
            headerBg = (RoundedImageView) contentView.findViewById(R.id.header_bg);
            // The cast requires a bitmap resource; its bitmap gets corners rounded by 10dp
            // converted to pixels.
            BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.dialog_baby_info_bg);
            headerBg.setRoundedBitmap(drawable.getBitmap(), DisplayUtils.dpToPx(context, 10.0F), 3);
        }

        /**
         * 取得性别
         *
         * @return 性别字符串
         */
        public String getSex() {
            // Returns the last radio choice even while the sex section is hidden, so a hidden,
            // untouched section still yields "2".
            return sex;
        }

        /**
         * 取得手机号码
         *
         * @return 手机号码字符串
         */
        public String getPhone() {
            // Reads the text at call time without trimming or checking, so it may be empty.
            return phoneInput.getText().toString();
        }

        /**
         * 取得验证码
         *
         * @return 验证码字符串
         */
        public String getPinCode() {
            return pinInput.getText().toString();
        }

        /**
         * 设置标题
         *
         * @param title 标题
         * @return ParentInfoBuilder
         */
        public ParentInfoBuilder setTitle(String title) {
            titleView.setText(title);
            return this;
        }

        /**
         * 设置副标题
         *
         * @param subTitle 副标题
         * @return ParentInfoBuilder
         */
        public ParentInfoBuilder setSubTitle(String subTitle) {
            subTitleView.setText(subTitle);
            return this;
        }

        /**
         * 设置性别信息是否可见
         *
         * @param visible 是否可见
         * @return ParentInfoBuilder
         */
        public ParentInfoBuilder setSexInfoVisible(boolean visible) {
            sexInfoVisible = visible;
            // Hiding uses GONE, so the section takes no layout space.
            sexLayout.setVisibility(sexInfoVisible ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * 确认按钮点击监听
         *
         * @param listener ok监听
         * @return ParentInfoBuilder
         */
        public ParentInfoBuilder setOkListener(final DialogInterface.OnClickListener listener) {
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
         * 验证码获取点击监听
         *
         * @param listener pincode监听
         * @return ParentInfoBuilder
         */
        public ParentInfoBuilder setPinCodeListener(final View.OnClickListener listener) {
            pinCodeTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards the clicked view to the caller's listener, which must not be null.
                    listener.onClick(v);
                }
            });
            return this;
        }

        /**
         * 设置验证码倒计时文字
         *
         * @param text 文字
         */
        public void setPinCodeText(String text) {
            // Changes only the text; whether it can be clicked is set separately through
            // setPinCodeEnabled.
            pinCodeTip.setText(text);
        }

        /**
         * 设置验证码文字是否可用
         *
         * @param enabled 是否可用
         */
        public void setPinCodeEnabled(boolean enabled) {
            // A disabled TextView delivers no clicks, so the pin-code listener is not called while
            // it is disabled.
            pinCodeTip.setEnabled(enabled);
        }

        /**
         * 取消按钮点击监听
         *
         * @param listener skip监听
         * @return ParentInfoBuilder
         */
        public ParentInfoBuilder setSkipListener(final DialogInterface.OnClickListener listener) {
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
         * @return ParentInfoBuilder
         */
        public ParentInfoBuilder setDismissListener(final DialogInterface.OnDismissListener listener) {
            // A null listener is ignored and leaves any earlier one in place.
            if (listener != null) {
                dialog.setOnDismissListener(listener);
            }
            return this;
        }

        /**
         * 创建对话框
         *
         * @return ParentInfoDialog
         */
        public ParentInfoDialog create() {
            // Attaches the layout and forbids cancelling; show the returned dialog only after this
            // call.
            dialog.setContentView(contentView);
            // 不允许用户取消该对话框
            dialog.setCancelable(false);
            return dialog;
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
    }
}
