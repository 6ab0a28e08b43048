/*
 * Shows a loading dialog with a custom layout and an optional message. The layout is inflated in
 * onCreate, which the platform runs on the first show. setMessage may be called before or after
 * that, and the text is applied once the view exists. The window is sized to wrap its content.
 */
package com.galmeno.baobao.baby.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.utils.CommonUtils;

public class LoadingProgressDialog extends ProgressDialog {
    private TextView messageView;
    private View contentView;
    private String message;
    private boolean messageSet;

    public LoadingProgressDialog(Context context) {
        // Uses the LoadingDialog style instead of the default ProgressDialog theme.
        super(context, R.style.LoadingDialog);
    }

    /**
     * <p/>
     * 根据自定义的布局对控件进行初始化并设定对话框的大小 .
     */
    private void initView() {
        // messageView exists only after onCreate, which runs on the first show(). A message
        // set before that is kept and applied here.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.load_dialog, null);
        setContentView(contentView);
        messageView = (TextView) contentView.findViewById(R.id.text);
        if (messageSet) {
            setMessage(message);
        }

        // Resizes the window after the content is set, so the dialog is only as large as the
        // layout.
        WindowManager.LayoutParams layParams = getWindow().getAttributes();
        layParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * <p/>
     * 设置加载文字信息 .
     *
     * @param string : 加载文字
     */
    public void setMessage(String string) {
        message = string;
        messageSet = true;
        if (messageView == null) {
            return;
        }
        // A message that CommonUtils.isEmpty reports as empty hides the text view; any other
        // message shows it.
        messageView.setVisibility(CommonUtils.isEmpty(string) ? View.GONE : View.VISIBLE);
        messageView.setText(string);
    }
}
