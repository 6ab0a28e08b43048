/*
 * Shows the red-envelope tab: a banner pager, the envelope balance, a horizontal goods list, task
 * rows, friend avatars and a vertical column of envelope cards that starts with an invite card.
 * onCreateView sets up the views and calls refreshData, which asks each logic-manager singleton to
 * load. Each section is then filled from that manager's cached getters, both directly and again
 * when the matching EventBus event arrives (useEventBus returns true). Taps on tasks and envelopes
 * first run profile checks through PageRouter's current activity, and only then receive, share or
 * open anything. A tab change to index 4 repeats the whole refresh.
 */
package com.galmeno.baobao.baby.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicBannerMgr;
import com.galmeno.baobao.baby.logic.LogicHbDetailMgr;
import com.galmeno.baobao.baby.logic.LogicHbFriendsMgr;
import com.galmeno.baobao.baby.logic.LogicHbListMgr;
import com.galmeno.baobao.baby.logic.LogicHbMessageMgr;
import com.galmeno.baobao.baby.logic.LogicHbStoreMgr;
import com.galmeno.baobao.baby.logic.LogicHbTaskMgr;
import com.galmeno.baobao.baby.logic.LogicHbWalletMgr;
import com.galmeno.baobao.baby.logic.LogicShareMgr;
import com.galmeno.baobao.baby.logic.LogicSyncMgr;
import com.galmeno.baobao.baby.logic.common.Banner;
import com.galmeno.baobao.baby.logic.common.HbBalance;
import com.galmeno.baobao.baby.logic.common.HbFriendItem;
import com.galmeno.baobao.baby.logic.common.HbItem;
import com.galmeno.baobao.baby.logic.common.HbTaskItem;
import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.logic.event.MainTabChangeEvent;
import com.galmeno.baobao.baby.logic.event.MainTabResumeEvent;
import com.galmeno.baobao.baby.ui.adapter.BannerPagerAdapter;
import com.galmeno.baobao.baby.ui.adapter.EnvelopesGoodsConvertAdapter;
import com.galmeno.baobao.baby.ui.base.BaseHBShareFragment;
import com.galmeno.baobao.baby.ui.weiget.EnvelopeItemView;
import com.galmeno.baobao.baby.ui.weiget.MyPageIndicator;
import com.galmeno.baobao.baby.ui.weiget.marqueen.MarqueeView;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The bound fields are used right after super.onCreateView returns, so that call must already have
 * bound them. EnvelopesFragment_ViewBinding.unbind later sets them all back to null.
 */
public class EnvelopesFragment extends BaseHBShareFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;
    /**
     * Created lazily on the first non-empty banner event and reused for every later one.
     */
    private BannerPagerAdapter bannerAdapter;

    @BindView(R.id.banner) ViewPager banner;
    @BindView(R.id.banner_indicator) MyPageIndicator banner_indicator;
    @BindView(R.id.new_envelopes_list) LinearLayout envelopesList;
    @BindView(R.id.list) RecyclerView list;
    /**
     * Created in onCreateView. Before that, onProduct skips notifying it, so product events that
     * arrive earlier change nothing on screen.
     */
    private EnvelopesGoodsConvertAdapter goodsAdapter;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.friend) LinearLayout friend;
    @BindView(R.id.friend_number) TextView friend_number;
    @BindView(R.id.friend_1) CircleImageView friend_1;
    @BindView(R.id.friend_2) CircleImageView friend_2;
    @BindView(R.id.friend_3) CircleImageView friend_3;
    @BindView(R.id.friend_4) CircleImageView friend_4;
    @BindView(R.id.header) CircleImageView header;
    @BindView(R.id.nick_name) TextView nick_name;

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.btn_text)
    TextView titleRightBtnText;
    @BindView(R.id.my_money)
    TextView my_money;
    @BindView(R.id.invite)
    ImageView invite;
    @BindView(R.id.invite_text)
    TextView inviteText;
    @BindView(R.id.envelopes_tips)
    ImageView envelopesTips;

    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    @BindView(R.id.convert_layout) RelativeLayout convert_layout;

    @BindView(R.id.task_layout) LinearLayout taskLayout;
    @BindView(R.id.root) RelativeLayout rootView;

    public EnvelopesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EnvelopesFragment.
     */
    public static EnvelopesFragment newInstance(String param1, String param2) {
        // Both strings go into the arguments Bundle rather than fields, so they survive the
        // framework recreating the fragment through the empty constructor; onCreate reads them
        // back.
        EnvelopesFragment fragment = new EnvelopesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance, and then both params stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Only friend_layout is handled. Any other id, such as new_envelopes_list, which the binding
     * class also routes here, falls to default and does nothing.
     */
    @OnClick({R.id.friend_layout}) public void onClick(View view){
        switch (view.getId()){
            case R.id.friend_layout:
                PageRouter.openFriendList();
                break;
            default:
                break;
        }
    }

    @Override public View onCreateView(final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = super.onCreateView(inflater,container,savedInstanceState);

        // Drawables are set before any banner event calls setCount, so dots are drawn with them
        // from the start.
        banner_indicator.setNormalDrawable(R.drawable.banner_indicator_normal);
        banner_indicator.setSelectedDrawable(R.drawable.banner_indicator_checked);

        banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int i, float v, int i1) {

            }

            // Keeps the selected dot in step with the swiped page; the dot count itself comes from
            // onHBBannerEvt.
            @Override public void onPageSelected(int position) {
                banner_indicator.setSelection(position);
            }

            @Override public void onPageScrollStateChanged(int i) {

            }
        });

        goodsAdapter = new EnvelopesGoodsConvertAdapter();
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list.setLayoutManager(layoutManager);
        // Adds a ListDividerDecoration in the translate colour between goods items.
        list.addItemDecoration(new ListDividerDecoration(getResources().getColor(R.color.translate), 0, 16));
        list.setAdapter(goodsAdapter);

        // The invite image and the invite text both share the list; the check below shows only one
        // of the two at a time.
        invite.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                shareHbList();
            }
        });
        inviteText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                shareHbList();
            }
        });

        // A non-empty invite code string is loaded by Glide as an image source into invite, and
        // the text fallback is hidden. An empty code shows only the text.
        String inviteCode = LogicSyncMgr.getInstance().getInviteCode();
        if(!CommonUtils.isEmpty(inviteCode)){
            Glide.with(getActivity()).load(inviteCode).dontAnimate().into(invite);
            inviteText.setVisibility(View.GONE);
            invite.setVisibility(View.VISIBLE);
        }else{
            inviteText.setVisibility(View.VISIBLE);
            invite.setVisibility(View.GONE);
        }

        setTitleBackgroundColor(view, R.color.bg_color_6);
        setViewText(titleText, getString(R.string.envelope));
        setViewTextColor(titleText, R.color.font_color_0);
        titleRightBtnText.setVisibility(View.VISIBLE);
        setViewText(titleRightBtnText, getString(R.string.hb_help));
        setViewTextColor(titleRightBtnText, R.color.font_color_0);
        titleRightBtnText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hb_help,0,0,0);
        // Converts 6 dp to pixels for the gap between the help icon and the label.
        titleRightBtnText.setCompoundDrawablePadding(DisplayUtils.dpToPx(getActivity(), 6.0F));
        titleRightBtnText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                PageRouter.openWebView(ApiUrls.helpUrl, null);
            }
        });

        // Turns off nested scrolling for the goods list, so its scrolls are not dispatched to a
        // nested-scrolling parent.
        list.setNestedScrollingEnabled(false);

        convert_layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PageRouter.openWebView(ApiUrls.goodsOrderListUrl, null);
            }
        });

        // refreshData starts the loads and shows any already cached balance and friends. The other
        // two calls read cached user info and envelopes. Banners, tasks and goods appear only once
        // their events arrive.
        refreshData();
        refreshUserInfo();
        refreshEnvelopeList();

        startMarquee();
        // Bounces envelopesTips 50 px down and back. With a repeat count of 5 the cycle plays 6
        // times at 1000 ms each, about 6 s in all, and then onAnimationEnd hides the view.
        ObjectAnimator animator = ObjectAnimator.ofFloat(envelopesTips, "translationY", new float[]{0.0F, 50.0F, 0.0F});
        animator.setDuration(1000L);
        animator.setRepeatCount(5);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {

            }

            @Override public void onAnimationEnd(Animator animation) {
                envelopesTips.setVisibility(View.GONE);
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
        return view;
    }

    /**
     * Runs on view creation and again on every HBMessageEvent.
     */
    public void startMarquee(){
        marqueeView.startMarquee();
    }

    /**
     * Only requests loads; results come back as events handled below. refreshBalance and
     * refreshFriends here show what the managers already hold, which may be empty until the events
     * arrive.
     */
    private void refreshData(){
        LogicBannerMgr.getInstance().requestBannersByType();
        LogicHbListMgr.getInstance().fetchItems();
        LogicHbTaskMgr.getInstance().loadTasks();
        LogicHbWalletMgr.getInstance().loadBalance();
        LogicHbStoreMgr.getInstance().loadProducts();
        LogicHbFriendsMgr.getInstance().refresh();
        refreshBalance();
        refreshFriends();
    }

    /**
     * A null userInfo leaves the header and name untouched. An empty nickname shows fixed
     * placeholder text instead.
     */
    private void refreshUserInfo(){
        User.UserInfo userInfo = LogicAccountMgr.getInstance().getUserInfo();
        if(userInfo != null){
            if(CommonUtils.isEmpty(userInfo.nick_name)){
                nick_name.setText("未完善家长信息");
            }else{
                nick_name.setText(userInfo.nick_name);
            }
            Glide.with(getActivity()).load(userInfo.avatar_url)
                    .placeholder(R.drawable.icon_parent_def).dontAnimate().into(header);
        }
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_envelopes;
    }

    @Override protected boolean useEventBus() {
        return true;
    }

    private void refreshBalance(){
        HbBalance balance = LogicHbWalletMgr.getInstance().getBalance();
        if(balance != null){
            // Divides by 100.0 and relies on double-to-string conversion. For example, 1234 shows
            // as "12.34" and 500 shows as "5.0".
            my_money.setText(balance.getBalance()/100.0+"");
        }else{
            my_money.setText("0");
        }
    }

    /**
     * Code 78 rebuilds the task rows from getTaskItems. Code 79 shows the random-amount popup. All
     * other codes are ignored.
     */
    @Subscribe public void onHbTaskEvt(LogicHbTaskMgr.HBTaskEvent event){
        if(event.getCode() == 78){
            ArrayList<HbTaskItem> items = LogicHbTaskMgr.getInstance().getTaskItems();
            // Clears the old rows first so that repeated events do not stack duplicates. A null
            // list leaves the section empty.
            taskLayout.removeAllViews();
            if(items != null) {
                for (int i = 0; i < items.size(); i++) {
                    final HbTaskItem item = items.get(i);
                    // Inflated with no parent; the layout params are supplied on addView below.
                    View view = getActivity().getLayoutInflater().inflate(R.layout.envelopes_task_item, null);
                    ImageView status = (ImageView) view.findViewById(R.id.task_status);
                    TextView name = (TextView) view.findViewById(R.id.task_name);
                    // Rows 0 to 4 get five distinct backgrounds. A sixth row or any later one
                    // keeps whatever background the layout defines.
                    switch (i){
                        case 0:
                            view.setBackgroundResource(R.drawable.bg_task_1);
                            break;
                        case 1:
                            view.setBackgroundResource(R.drawable.bg_task_2);
                            break;
                        case 2:
                            view.setBackgroundResource(R.drawable.bg_task_3);
                            break;
                        case 3:
                            view.setBackgroundResource(R.drawable.bg_task_4);
                            break;
                        case 4:
                            view.setBackgroundResource(R.drawable.bg_task_5);
                            break;
                    }
                    name.setText(item.desc);
                    // Status "0", "1" and "2" each pick an icon. Any other value keeps the
                    // layout's default image.
                    if("0".equals(item.status)){
                        status.setImageResource(R.drawable.icon_task_status_uncomplete);
                    }else if("1".equals(item.status)){
                        status.setImageResource(R.drawable.icon_task_status_complete);
                    }else if("2".equals(item.status)){
                        status.setImageResource(R.drawable.icon_task_status_get);
                    }
                    status.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // Only status "1" reacts. If isSubUserStatusNormal is true, the avatar
                            // dialog opens, and after it is dismissed the phone-bind dialog
                            // follows if isUserStatusNormal is also true. Otherwise a true
                            // isUserStatusNormal opens phone-bind alone. receiveRedPacket runs
                            // only when both checks return false.
                            if ("1".equals(item.status)) {

                                if (LogicAccountMgr.getInstance().isSubUserStatusNormal()) {
                                    PageRouter.getInstance().getCurrentActivity().showAvatarDialog("请完善宝宝信息", "领取奶粉钱", new DialogInterface.OnDismissListener() {
                                        @Override public void onDismiss(DialogInterface dialog) {
                                            if(LogicAccountMgr.getInstance().isUserStatusNormal()){
                                                PageRouter.getInstance().getCurrentActivity().showPhoneBindDialog("请完善家长信息", "以便兑换礼品", true,null);
                                            }
                                        }
                                    });
                                } else if(LogicAccountMgr.getInstance().isUserStatusNormal()) {
                                    PageRouter.getInstance().getCurrentActivity().showPhoneBindDialog("请完善家长信息", "以便兑换礼品", true,null);
                                } else {
                                    LogicHbTaskMgr.getInstance().receiveRedPacket(item.userRedPacketId);
                                }

                            }
                        }
                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Leaves a 4 dp gap above each task row.
                    params.topMargin = DisplayUtils.dpToPx(getActivity(), 4.0F);
                    taskLayout.addView(view,params);
                }
            }
        }else if(event.getCode() == 79){
            String low = LogicHbTaskMgr.getInstance().getMinMoney();
            String high = LogicHbTaskMgr.getInstance().getMaxMoney();
            // hbId is captured as a final local, so the popup's share button uses the id read at
            // event time even if the manager changes afterwards.
            final String hbId = LogicHbTaskMgr.getInstance().getRedPacketId();
            showRandomPopup(rootView,low,high, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    shareText(hbId);
                }
            });
        }
    }

    /**
     * Runs for every share event, but acts only when the task manager reports a non-empty money
     * value. It then shows the success popup, reloads tasks and balance, and shows the cached
     * balance until the code-57 wallet event updates it.
     */
    @Subscribe public void onRecvShareHbTask(LogicShareMgr.ShareEvent event){
        String money = LogicHbTaskMgr.getInstance().getMoney();
        if(!CommonUtils.isEmpty(money)){
            showSuccessPopup(rootView,money);
            LogicHbTaskMgr.getInstance().loadTasks();
            LogicHbWalletMgr.getInstance().loadBalance();
            refreshBalance();
        }
    }

    @Subscribe public void onHBBannerEvt(LogicBannerMgr.BannerEvent event){
        List<Banner> banners = LogicBannerMgr.getInstance().getSecondaryBanners();
        // A null or empty banner list hides both the pager and the indicator.
        if(banners == null || banners.size() == 0){
            banner.setVisibility(View.GONE);
            banner_indicator.setVisibility(View.GONE);
        }else{
            banner.setVisibility(View.VISIBLE);
            banner_indicator.setCount(banners == null ? 0 : banners.size());
            // With exactly one banner, the indicator is INVISIBLE rather than GONE, so it keeps
            // its space but shows no dots.
            banner_indicator.setVisibility(banners == null || banners.size() <= 1 ? View.INVISIBLE
                    : View.VISIBLE);
            // BannerPagerAdapter is built without data, so this method only signals a change; the
            // adapter decides what it shows.
            if (bannerAdapter == null) {
                bannerAdapter = new BannerPagerAdapter();
                banner.setAdapter(bannerAdapter);
            }
            bannerAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe public void onHBMessageEvt(LogicHbMessageMgr.HBMessageEvent event){
        startMarquee();
    }

    /**
     * Only reloads the balance; the text changes when the following code-57 wallet event reaches
     * onRecvBalance.
     */
    @Subscribe public void onMainResume(MainTabResumeEvent event) {
        LogicHbWalletMgr.getInstance().loadBalance();
    }

    /**
     * When the event's tab index is 4, repeats the three refreshes done in onCreateView.
     */
    @Subscribe public void onTabChange(MainTabChangeEvent event) {
        if (event.getTab() == 4) {
            refreshData();
            refreshUserInfo();
            refreshEnvelopeList();
        }
    }

    @Subscribe public void onProduct(LogicHbStoreMgr.ProductListEvent event) {
        // Acts only on product events with code 50, and only once goodsAdapter exists.
        if (event != null && event.getCode() == 50) {
            if (goodsAdapter != null){
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe public void onRecvBalance(LogicHbWalletMgr.HbWalletEvent event) {
        // Wallet events with code 57 redraw the balance from the manager's cache.
        if (event != null && event.getCode() == 57) {
           refreshBalance();
        }
    }

    @Subscribe public void onRecvHbDetail(LogicHbDetailMgr.HbDetailEvent event) {
        if (event != null && event.getCode() == 53) {
            if ("0".equals(event.getMessage())) {
                // This shares only when the top activity is MainActivity or null. An envelope in
                // status "1" is then written back through updateItem. event.envelope must be
                // non-null when the return code is "0".
                if (PageRouter.getInstance().getCurrentActivity() == null
                        || PageRouter.getInstance().getCurrentActivity() instanceof MainActivity) {
                    shareHbItem(event.envelope);
                    if ("1".equals(event.envelope.status))
                        LogicHbListMgr.getInstance().updateItem(event.envelope.uid, event.envelope);
                }
            }
        }
    }

    /**
     * Fills up to four avatars in order. For example, with 2 friends, friend_1 and friend_2 load
     * images while friend_3 and friend_4 are GONE. A null list hides all four.
     */
    private void refreshFriends(){
        CircleImageView[] views = new CircleImageView[]{friend_1,friend_2
                ,friend_3,friend_4};
        List<HbFriendItem> items = LogicHbFriendsMgr.getInstance().getFriends();

        for(int i=0;i<views.length;i++){
            if(items != null && items.size() > i){
                views[i].setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(items.get(i).img_url)
                        .placeholder(R.drawable.icon_baby_def).dontAnimate().into(views[i]);
            }else{
                views[i].setVisibility(View.GONE);
            }
        }


    }

    /**
     * Unlike onRecvHbDetail, this requires a non-null current activity that is a MainActivity
     * before clearing the share cache.
     */
    @Subscribe public void onRecvHbOpen(LogicHbDetailMgr.HbOpenEvent event) {
        if ("0".equals(event.getMessage())) {
            if (PageRouter.getInstance().getCurrentActivity() != null
                    && PageRouter.getInstance().getCurrentActivity() instanceof MainActivity) {
                clearShareCache();
            }
        }
    }

    /**
     * Any item change rebuilds the whole card column.
     */
    @Subscribe public void onRecvHbItemChanged(LogicHbListMgr.HBItemChangedEvent event) {
        refreshEnvelopeList();
    }

    @Subscribe public void onRecvLogic(LogicHbListMgr.HBListEvent event) {
        // List events rebuild the column only for code 52.
        if (event.getCode() == 52){
            refreshEnvelopeList();
        }
    }

    /**
     * Index 0 is the invite card, and index i maps to items.get(i - 1). For example, 3 items give
     * size 4: card 0 is reset and cards 1 to 3 show items 0 to 2. A null list gives just the
     * invite card.
     */
    private void refreshEnvelopeList() {
        List<HbItem> items = LogicHbListMgr.getInstance().getItems();

        // the first entry is the invite item, the rest are the envelopes
        int size;
        if(items == null){
            size = 1;
        }else{
            size = items.size() + 1;
        }
        // Every call discards and recreates all cards instead of updating them in place.
        envelopesList.removeAllViews();

        for(int i=0;i<size;i++){
            HbItem item = null;
            if(i != 0){
                item = items.get(i-1);
            }
            // pos and curItem are copied into finals for the click listener; curItem stays null
            // for the invite card.
            final int pos = i;
            final HbItem curItem = item;
            EnvelopeItemView view = new EnvelopeItemView(getContext());
            if(i == 0){
                view.reset();
            }else{
                view.setImageUrl(item.img);
                view.setNickName(item.name);
                // Passes both the formatted countdown text and the raw waitTime, so the card can
                // also react to the number itself.
                view.updateState(CommonUtils.formatDuration(item.waitTime),item.waitTime);
            }
            envelopesList.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // These are the same profile checks as the task rows. Nothing opens or shares
                    // until both infos are complete, and an envelope opens only when its waitTime
                    // is 0. getCurrentActivity() must be non-null at tap time.
                    if (LogicAccountMgr.getInstance().isSubUserStatusNormal()) {
                        PageRouter.getInstance().getCurrentActivity().showAvatarDialog("请完善宝宝信息", "领取奶粉钱", new DialogInterface.OnDismissListener() {
                            @Override public void onDismiss(DialogInterface dialog) {
                                if(LogicAccountMgr.getInstance().isUserStatusNormal()){
                                    PageRouter.getInstance().getCurrentActivity().showPhoneBindDialog("请完善家长信息", "以便兑换礼品", true,null);
                                }
                            }
                        });
                    } else if(LogicAccountMgr.getInstance().isUserStatusNormal()) {
                        PageRouter.getInstance().getCurrentActivity().showPhoneBindDialog("请完善家长信息", "以便兑换礼品", true,null);
                    }else if(pos == 0){
                        shareHbList();
                    }else{
                        // The detail reply comes back as the code-53 HbDetailEvent in
                        // onRecvHbDetail, which shares that envelope.
                        if(curItem != null && curItem.waitTime == 0){
                            LogicHbDetailMgr.getInstance().requestDetail(curItem);
                        }
                    }
                }
            });
        }

    }

    @Subscribe public void onRecvLogic(LogicHbFriendsMgr.HbFriendsListEvent event) {
        // Friend-list events redraw the avatars only for code 55.
        if (event.getCode() == 55) {
            refreshFriends();
        }
    }

    /**
     * Every tick rebuilds all cards, so each countdown is re-read from the item's current
     * waitTime.
     */
    @Subscribe public void onRecvTick(LogicHbListMgr.HBListTickEvent event) {
        refreshEnvelopeList();
    }

}
