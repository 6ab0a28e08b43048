/*
 * Lists friends under a fixed invite header: position 0 is always the header and positions from 1
 * onward map to the LogicHbFriendsMgr friend list shifted by one. For each friend it looks up an
 * envelope item by uid in LogicHbListMgr; with none the countdown area is hidden, with a positive
 * waitTime a countdown text is shown, and at zero a looping shake animation plays and a tap starts
 * the claim flow. A header tap is forwarded to the OnInviteListener set by the host. Both managers
 * are read on every bind, so their data must stay consistent with the count given to RecyclerView.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicHbDetailMgr;
import com.galmeno.baobao.baby.logic.LogicHbFriendsMgr;
import com.galmeno.baobao.baby.logic.LogicHbListMgr;
import com.galmeno.baobao.baby.logic.common.HbFriendItem;
import com.galmeno.baobao.baby.logic.common.HbItem;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder; any type other
     * than headerType gets a friend row.
     */
    private final int headerType = 0;
    private final int itemType = 1;
    /**
     * May be null, in which case a header tap does nothing.
     */
    private OnInviteListener listener;
    public void setOnInviteListener(OnInviteListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if(viewType == headerType){
            // A null parent drops the root layout params, so fixed heights are set explicitly: 71
            // dp for the header and 56 dp for friend rows.
            View view  = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.friend_list_invite,null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DisplayUtils.dpToPx(MyApplication.getAppContext(),71)));
            holder = new HeaderViewHolder(view);
        }else{
            View view  = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.friend_list_item,null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DisplayUtils.dpToPx(MyApplication.getAppContext(),56)));
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // Dispatch is on the holder class, which matches the type chosen by position in
        // getItemViewType.
        if(holder1 instanceof HeaderViewHolder){
            HeaderViewHolder holder = (HeaderViewHolder) holder1;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onInvite();
                    }
                }
            });
        }else if(holder1 instanceof ItemViewHolder){
            final ItemViewHolder holder = (ItemViewHolder) holder1;
            List<HbFriendItem> friends = LogicHbFriendsMgr.getInstance().getFriends();
            if(friends != null){
                // Row positions start at 1 because of the header, so position 1 reads
                // friends.get(0).
                final HbFriendItem item = friends.get(position - 1);
                if(item != null){
                    Glide.with(MyApplication.getAppContext()).load(item.img_url).placeholder(R.drawable.icon_baby_def).dontAnimate().into(holder.ivAvator);
                    holder.nickname.setText(item.name);
                    // A recycled holder may still carry the shake animator from its previous
                    // friend; it is cancelled and dropped before this friend's envelope state
                    // decides whether a new one is made.
                    if(holder.animator != null){
                        holder.animator.cancel();
                        holder.animator.removeAllListeners();
                        holder.animator = null;
                    }
                    // The envelope is found by the friend's uid; null means this friend has none,
                    // and the else branch hides the countdown area.
                    final HbItem hbItem = LogicHbListMgr.getInstance().getItemByUid(item.uid);
                    if(hbItem != null){
                        holder.countDownLayout.setVisibility(View.VISIBLE);
                        holder.from.setText(hbItem.desc);
                        if(hbItem.waitTime > 0){  // 冷却中
                            holder.ivEnvelopes.setImageDrawable(holder.itemView.getResources().getDrawable(R.drawable.icon_envelopes_friend_list_cold));
                            // The remaining wait is formatted once here at bind time.
                            holder.time.setText(CommonUtils.formatDuration(hbItem.waitTime));
                        }else{                    // 可以领取
                            holder.ivEnvelopes.setImageDrawable(holder.itemView.getResources().getDrawable(R.drawable.icon_envelopes_friend_list));
                            holder.time.setText(R.string.hb_can_get);
                            // Over the 1200 ms run the icon tilts to -20 degrees in the first 120
                            // ms, holds for 120 ms, then swings between -20 and 20 every 120 ms,
                            // and returns to 0 in the last 120 ms.
                            PropertyValuesHolder rotationAnimator = PropertyValuesHolder.ofKeyframe("rotation",
                                    Keyframe.ofFloat(0f, 0f),
                                    Keyframe.ofFloat(0.1f, -20f),
                                    Keyframe.ofFloat(0.2f, -20f),
                                    Keyframe.ofFloat(0.3f, 20f),
                                    Keyframe.ofFloat(0.4f, -20f),
                                    Keyframe.ofFloat(0.5f, 20f),
                                    Keyframe.ofFloat(0.6f, -20f),
                                    Keyframe.ofFloat(0.7f, 20f),
                                    Keyframe.ofFloat(0.8f, -20f),
                                    Keyframe.ofFloat(0.9f, 20f),
                                    Keyframe.ofFloat(1f, 0f));
                            holder.animator = ObjectAnimator.ofPropertyValuesHolder(holder.ivEnvelopes,rotationAnimator);
                            holder.animator.setDuration(1200);
                            holder.animator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Restarting from onAnimationEnd with a 1000 ms start delay
                                    // gives an endless cycle of a 1.2 s shake and a 1 s pause
                                    // instead of using a repeat count.
                                    holder.animator.setStartDelay(1000);
                                    holder.animator.start(); // 继续播放动画
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            holder.animator.start();
                        }
                    }else{
                        // Clearing the text matters for recycled rows that last showed another
                        // friend's envelope description.
                        holder.from.setText("");
                        holder.countDownLayout.setVisibility(View.GONE);
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A positive waitTime or a missing envelope makes the tap do nothing.
                            if(hbItem != null && hbItem.waitTime == 0){  // 可以领取
                                // When the sub-user status is normal, the avatar dialog comes
                                // first and the phone binding prompt follows on dismissal if the
                                // user status is also normal; requestDetail runs only when both
                                // status checks fail.
                                if(LogicAccountMgr.getInstance().isSubUserStatusNormal()){
                                    PageRouter.getInstance().getCurrentActivity().showAvatarDialog("", "", new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if(LogicAccountMgr.getInstance().isUserStatusNormal()){
                                                PageRouter.getInstance().getCurrentActivity().showPhoneBindDialog("请完善家长信息", "以便兑换礼品", true, null);
                                            }
                                        }
                                    });
                                }else{
                                    if(LogicAccountMgr.getInstance().isUserStatusNormal()){
                                        PageRouter.getInstance().getCurrentActivity().showPhoneBindDialog("请完善家长信息", "以便兑换礼品", true, null);
                                    }else{
                                        LogicHbDetailMgr.getInstance().requestDetail(hbItem);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so the count is 1 even when the friend list is null and
        // the header still shows.
        List<HbFriendItem> friends = LogicHbFriendsMgr.getInstance().getFriends();
        if(friends == null){
            return 1;
        }else {
            return friends.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every later position is a friend row.
        if(position == 0){
            return headerType;
        }else{
            return itemType;
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btn_invite)
        TextView btnInvite;

        HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_avator)
        CircleImageView ivAvator;

        @BindView(R.id.nickname)
        TextView nickname;

        @BindView(R.id.from)
        TextView from;

        @BindView(R.id.ivEnvelopes)
        ImageView ivEnvelopes;

        @BindView(R.id.time)
        TextView time;

        @BindView(R.id.count_down_layout)
        LinearLayout countDownLayout;

        /**
         * Shake animator for the envelope icon, created only when a claimable envelope is bound
         * and cancelled at the holder's next bind.
         */
        ObjectAnimator animator;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Implemented by the host to react to a tap on the invite header.
     */
    public interface OnInviteListener{
        void onInvite();
    }
}
