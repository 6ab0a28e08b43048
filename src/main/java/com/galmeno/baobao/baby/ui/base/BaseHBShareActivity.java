/*
 * Gives activities red-packet sharing helpers that hand a bound share_image RelativeLayout to
 * HbShareHelper, plus a reusable centered popup that shows an amount. Each share method first
 * calls HbShareHelper.fillInviteCard with that view, then posts the follow-up helper call to the
 * main looper, so it runs in a later message rather than inside the current call. share_image_view
 * is set by BaseHBShareActivity_ViewBinding, so the layout must contain R.id.share_image before
 * any share method runs.
 */
package com.galmeno.baobao.baby.ui.base;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.logic.LogicHbListMgr;
import com.galmeno.baobao.baby.logic.common.HbItem;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.utils.HbShareHelper;

public abstract class BaseHBShareActivity extends BaseActivity {
    /**
     * Container passed to every HbShareHelper call; it is null until the binding runs and null
     * again after unbind.
     */
    @BindView(R.id.share_image)
    RelativeLayout share_image_view;
    /**
     * Created on the first showRedPacketPopup call and reused, together with shareButton2 and
     * moneyView2, on every later call.
     */
    private PopupWindow popupWindow;
    private Button shareButton2;
    private TextView moneyView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A null item does nothing; otherwise the card is filled with the item's share_url before the
     * dialog call is queued.
     */
    protected void shareHbItem(final HbItem hbItem) {
        if (hbItem != null) {
            HbShareHelper.fillInviteCard(hbItem.share_url, false, share_image_view, this);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    HbShareHelper.showHbDialog(hbItem, BaseHBShareActivity.this, share_image_view);
                }
            });
        }
    }

    protected void clearShareCache() {
        HbShareHelper.dismissHbDialog();
    }

    /**
     * Uses the list-wide share URL from LogicHbListMgr and passes null as the item to
     * shareHbDetail.
     */
    protected void shareHbList() {
        HbShareHelper.fillInviteCard(LogicHbListMgr.getInstance().getShareUrl(), false, share_image_view, this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                HbShareHelper.shareHbDetail(null, BaseHBShareActivity.this, share_image_view);
            }
        });
    }

    /**
     * Unlike the other share methods, this builds the card at once and posts nothing; the helper
     * takes sub_category second, ahead of course.
     */
    protected void shareSchedule(String title, Schedule.Course course, String pale_name, String category, String sub_category, String start_time, String price) {
        HbShareHelper.buildCourseCard(title, sub_category, course, pale_name, category, start_time, price, share_image_view, this);
    }

    public void showRedPacketPopup(View view, String money, final View.OnClickListener onClickListener) {
        // Inflation and the close listener happen only once; the views found here are cached
        // because later calls skip this block.
        if (popupWindow == null) {
            View mainView = getLayoutInflater().inflate(R.layout.hb_task_rec_succ_pop, null);
            ImageView btnClose = (ImageView) mainView.findViewById(R.id.btn_close);
            moneyView2 = (TextView) mainView.findViewById(R.id.money);
            shareButton2 = (Button) mainView.findViewById(R.id.btn_share);

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(mainView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // For money "12" the text reads "12元".
        moneyView2.setText(money + "元");
        // Replaced on every call so the button runs the callback from the latest call; it
        // dismisses first, and a null callback just closes the popup.
        shareButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

}
