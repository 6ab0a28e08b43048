package com.galmeno.baobao.baby.ui;

import android.app.Activity;
import android.os.Bundle;

import com.galmeno.baobao.baby.logic.PopupDispatcher;
import com.galmeno.baobao.baby.pojo.Attach;

/**
 * Started by PopupDispatcher in a new task with the extra "attach". It shows that attach through
 * PopupDispatcher.showPopup and finishes once the popup reports that it is done.
 */
public class ShowDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Attach attach = (Attach) getIntent().getSerializableExtra("attach");
        PopupDispatcher.getInstance().showPopup(new PopupDispatcher.PopupCallback() {
            @Override
            public void onFinished() {
                finish();
            }
        }, this, attach);
    }
}
