/*
 * Fragment counterpart of the activity share base: the same share_image container is handed to
 * HbShareHelper, and each share method fills an invite card and then posts a second helper call to
 * the main looper. Two independent popups are kept: one shows a random amount range and its share
 * button runs a caller callback, the other shows a received amount and its buttons only close it.
 * Both are inflated on first use and reused. getActivity() is dereferenced or passed on, so these
 * methods need an attached fragment.
 */
package com.galmeno.baobao.baby.ui.base;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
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
import com.galmeno.baobao.baby.utils.HbShareHelper;

/**
 * 红包分享Fragment
 */

public abstract class BaseHBShareFragment extends BaseFragment {

    /**
     * Filled by BaseHBShareFragment_ViewBinding and cleared by its unbind.
     */
    @BindView(R.id.share_image)
    RelativeLayout share_image_view;
    /**
     * Success popup and its cached views, built on the first showSuccessPopup call.
     */
    private PopupWindow successPopupWindow;
    private Button successShareButton;
    private TextView successMoneyView;
    /**
     * Range popup and its cached views, built on the first showRandomPopup call and kept apart
     * from the success popup.
     */
    private PopupWindow popupWindow;
    private Button shareButton;
    private TextView moneyView;

    protected void shareHbItem(final HbItem hbItem) {
        if (hbItem != null) {
            HbShareHelper.fillInviteCard(hbItem.share_url, false, share_image_view, getActivity());
            // The activity is captured now, so the posted runnable uses the one current at call
            // time instead of calling getActivity() later.
            final Activity activity = getActivity();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    HbShareHelper.showHbDialog(hbItem, activity, share_image_view);
                }
            });
        }
    }

    protected void clearShareCache() {
        HbShareHelper.dismissHbDialog();
    }

    protected void shareHbList() {
        HbShareHelper.fillInviteCard(LogicHbListMgr.getInstance().getShareUrl(), false, share_image_view, getActivity());
        final Activity activity = getActivity();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                HbShareHelper.shareHbDetail(null, activity, share_image_view);
            }
        });
    }

    /**
     * Same flow as shareHbList, but it passes true to fillInviteCard and sends the caller's text
     * through shareRedPacket.
     */
    protected void shareText(final String text) {
        HbShareHelper.fillInviteCard(LogicHbListMgr.getInstance().getShareUrl(), true, share_image_view, getActivity());
        final Activity activity = getActivity();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                HbShareHelper.shareRedPacket(text, activity, share_image_view);
            }
        });
    }

    public void showRandomPopup(View view, String min, String max, final View.OnClickListener onClickListener) {
        if (popupWindow == null) {
            View mainView = getActivity().getLayoutInflater().inflate(R.layout.hb_task_rec_pop, null);
            ImageView btnClose = (ImageView) mainView.findViewById(R.id.btn_close);
            moneyView = (TextView) mainView.findViewById(R.id.money);
            shareButton = (Button) mainView.findViewById(R.id.btn_share);

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(mainView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // For min "1" and max "10" this shows "1~10元(随机)".
        moneyView.setText(min + "~" + max + "元(随机)");
        // Rebound on each call so the latest callback runs; the popup is dismissed before the
        // callback, and a null callback only dismisses.
        shareButton.setOnClickListener(new View.OnClickListener() {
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

    public void showSuccessPopup(View view, String money) {
        if (successPopupWindow == null) {
            View mainView = getActivity().getLayoutInflater().inflate(R.layout.hb_task_rec_succ_pop, null);
            ImageView btnClose = (ImageView) mainView.findViewById(R.id.btn_close);
            successMoneyView = (TextView) mainView.findViewById(R.id.money);
            successShareButton = (Button) mainView.findViewById(R.id.btn_share);

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    successPopupWindow.dismiss();
                }
            });
            // Set once at inflation: in this popup the share button only closes the window and
            // starts no share.
            successShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    successPopupWindow.dismiss();
                }
            });
            successPopupWindow = new PopupWindow(mainView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // For money "3.5" this shows "3.5元"; the text is updated on every call, while the
        // listeners stay as first set.
        successMoneyView.setText(money + "元");

        successPopupWindow.setFocusable(true);
        successPopupWindow.setOutsideTouchable(true);
        successPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        successPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
