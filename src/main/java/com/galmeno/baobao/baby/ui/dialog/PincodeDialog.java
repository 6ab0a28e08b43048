/*
 * A dialog for confirming an order with a four-character verification code. Builder.build inflates
 * the layout and fills in the receiver texts. It wires resend to LogicHbStoreMgr and hands the
 * four digit boxes and the input field to the dialog. It also wires submit to check the code
 * length before calling the listener. The dialog keeps the resend view and digit boxes so that
 * showCountdown and the text watcher can update them after build returns.
 */
package com.galmeno.baobao.baby.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.logic.LogicHbStoreMgr;
import com.galmeno.baobao.baby.utils.CommonUtils;

public class PincodeDialog extends Dialog {

    private Context context;
    private TextView resendView;

    /**
     * Stored for showCountdown; if it is left null, countdown updates do nothing.
     */
    public void setResendView(TextView resendView) {
        this.resendView = resendView;
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }
        /**
         * These hold the dialog and input from the latest build; the submit handler reads
         * pincodeInput through this field.
         */
        PincodeDialog dialog;
        private EditText pincodeInput = null;
        public PincodeDialog build(boolean addressDefault, String name, String phone, String address, final OnSubmitListener onSubmitListener) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new PincodeDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_order, null);
            RelativeLayout addressNameLayout = (RelativeLayout)layout.findViewById(R.id.address_name);
            RelativeLayout addressDetailLayout = (RelativeLayout)layout.findViewById(R.id.address_detail);
            // Both rows use the same condition: both are hidden when addressDefault is true and
            // both are shown otherwise.
            addressNameLayout.setVisibility(addressDefault ? View.GONE : View.VISIBLE);
            addressDetailLayout.setVisibility(!addressDefault ? View.VISIBLE : View.GONE);
            TextView contactName = (TextView) layout.findViewById(R.id.recv_name);
            if (contactName != null) contactName.setText(name);

            TextView contactPhone = (TextView) layout.findViewById(R.id.recv_phone);
            if (contactPhone != null) contactPhone.setText(phone);

            TextView contactAddress = (TextView) layout.findViewById(R.id.recv_address);
            if (contactAddress != null) contactAddress.setText(address);

            TextView resend = (TextView) layout.findViewById(R.id.resend);
            dialog.setResendView(resend);
            if (resend != null) {
                resend.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap while canSendVerifyCode returns false does nothing.
                        if (LogicHbStoreMgr.getInstance().canSendVerifyCode()){
                            LogicHbStoreMgr.getInstance().sendVerifyCode();
                        }
                    }

                });
            }

            TextView digit1 = (TextView) layout.findViewById(R.id.pincode_num_1);
            TextView digit2 = (TextView) layout.findViewById(R.id.pincode_num_2);
            TextView digit3 = (TextView) layout.findViewById(R.id.pincode_num_3);
            TextView digit4 = (TextView) layout.findViewById(R.id.pincode_num_4);
            pincodeInput = (EditText) layout.findViewById(R.id.recv_pincode);
            // This must run before the user types, since it attaches the watcher that fills the
            // digit fields set here.
            dialog.setPincodeViews(digit1, digit2, digit3, digit4, pincodeInput);

            TextView submitBtn = (TextView) layout.findViewById(R.id.btn_submit);
            if (submitBtn != null){
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pincode = pincodeInput.getText().toString();
                        // Only the lower bound is checked. For example, "123" shows the error
                        // toast, while "1234" reaches the listener.
                        if (CommonUtils.isEmpty(pincode) || pincode.length() < 4) {
                            Toast.makeText(context, context.getString(R.string.err_pincode), Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Nothing here dismisses the dialog after a submit.
                        if (onSubmitListener != null) {
                            onSubmitListener.onSubmit(pincode);
                        }
                    }
                });
            }

            dialog.setContentView(layout);
            // The dialog can be closed with back or an outside tap without submitting.
            dialog.setCancelable(true);

            return dialog;
        }

        public interface OnSubmitListener {
            void onSubmit(String pincode);
        }
    }

    public PincodeDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;
    }

    /**
     * Filled by setPincodeViews; the watcher writes one character into each box in order.
     */
    TextView digit1, digit2, digit3, digit4;

    public void setPincodeViews(TextView digit1, TextView digit2, TextView digit3, TextView digit4, EditText pincodeInput) {
        this.digit1 = digit1;
        this.digit2 = digit2;
        this.digit3 = digit3;
        this.digit4 = digit4;

        if (pincodeInput != null) {
            pincodeInput.addTextChangedListener(textWatcher);
        }
    }

    /**
     * A positive timeout, for example 30, is formatted into order_pincode_text in one colour. A
     * timeout of zero or less restores the resend label in another colour.
     */
    public void showCountdown(int timeout) {
        if (this.resendView != null) {
            if (timeout > 0) {
                resendView.setTextColor(context.getResources().getColor(R.color.font_color_6));
                resendView.setText(String.format(context.getString(R.string.order_pincode_text), timeout));
            } else {
                resendView.setTextColor(context.getResources().getColor(R.color.font_color_8));
                resendView.setText(context.getString(R.string.bind_phone_re_send));
            }
        }
    }

    // Shows each typed character in its own box and clears the remaining boxes.
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The array is rebuilt on every change, so it always uses the current field values.
            TextView[] digits = new TextView[]{digit1, digit2, digit3, digit4};

            if (s.length() > 0) {
                String text = s.toString();
                int i = 0;
                // Character i goes into box i, so the input must hold at most four characters.
                for (i = 0; i < text.length(); ++i) {
                    String digit = text.substring(i, i + 1);
                    digits[i].setText(digit);
                }

                // For example, "12" fills boxes 0 and 1, leaves i at 2, then clears boxes 2 and 3,
                // so deleting a character empties its box.
                if (i < digits.length) {
                    for (; i < digits.length; i++) {
                        digits[i].setText("");
                    }
                }
            } else {
                // Empty input clears all four boxes.
                for (int i = 0; i < digits.length; i++) {
                    digits[i].setText("");
                }
            }
        }
    };
}
