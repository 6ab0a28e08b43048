/*
 * Keeps the Me tab in step with account, notice and customer-service state. On view creation it
 * draws what LogicAccountMgr, LogicNoticeMgr and Unicorn already hold, then asks LogicAccountMgr
 * for fresh data. Replies arrive as EventBus account events that redraw the parent and baby parts.
 * The pager reads the baby list straight from LogicAccountMgr and writes a swipe back through
 * changeCurrentBaby. MyApplication's getRealName, matched against sub_user_id, picks the page to
 * show.
 */
package com.galmeno.baobao.baby.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicNoticeMgr;
import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.logic.event.MainTabChangeEvent;
import com.galmeno.baobao.baby.ui.base.BaseFragment;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Me tab: the parent's header, a pager over the babies, the current baby's counters and the rows
 * that open the account screens. The counters come from the baby detail that requestBabyInfo
 * loads; swiping the pager makes the shown baby the current one.
 */
public class MeFragment extends BaseFragment {

    // fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;

    // Bound by MeFragment_ViewBinding.
    RelativeLayout parentInfo;
    CircleImageView parentHeader;
    TextView parentName;
    TextView parentId;
    TextView countValue;
    TextView boughtCount;
    TextView testReportCount;
    TextView scoreCount;
    TextView dynamicCount;
    RelativeLayout testReprotList;
    RelativeLayout trainList;
    ImageView setting;
    RelativeLayout dynamicList;
    RelativeLayout boughtList;
    TextView reddot;
    ImageView babyBigHeader;
    ViewPager babyPager;
    TextView babyCount;
    ImageView btnPrivers;
    ImageView btnNext;
    LinearLayout noBaby;
    RelativeLayout rlCountInfo;
    LinearLayout myBoughtCourse;
    LinearLayout myComment;
    LinearLayout myReciverComment;
    RelativeLayout kefuLayout;
    TextView kefuUnreadCount;
    ImageView kefuArrow;
    TextView kefuUnread_lable;
    TextView complete_tips;

    /**
     * Created in onCreateView; updateBaby and updateBabyButtons dereference it, so they may only
     * run once the view exists.
     */
    private BabyPagerAdapter babyAdapter;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MeFragment.
     */
    public static MeFragment newInstance(String param1, String param2) {
        // The strings travel in the arguments Bundle so they survive the fragment being recreated;
        // onCreate reads them back.
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // babyPager and the other view fields are used right after this call, so they must be
        // bound by the time it returns.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        babyAdapter = new BabyPagerAdapter();
        babyPager.setAdapter(babyAdapter);
        babyPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The shown baby becomes the current one; the detail of event 9 then refreshes the
                // counters.
                List<User.BabyInfo> babies = LogicAccountMgr.getInstance().getBabyList();
                // The guard covers a list that is null or has shrunk since the page was built.
                if (babies != null && position < babies.size()) {
                    LogicAccountMgr.getInstance().changeCurrentBaby(babies.get(position));
                }
                // Arrows and the n/m label follow the new position even when no baby could be made
                // current.
                updateBabyButtons();
            }
        });

        // Registered with true here and removed with false in onDestroyView, so count changes
        // reach only live views.
        Unicorn.addUnreadCountChangeListener(unreadCountListener, true);

        // Cached state is drawn first so the tab is not blank while the requests run.
        refreshAll();
        loadData();

        return root;
    }

    @Override
    public void onDestroyView() {
        Unicorn.addUnreadCountChangeListener(unreadCountListener, false);
        super.onDestroyView();
    }

    private UnreadCountChangeListener unreadCountListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            // The count is read again from Unicorn rather than taken from the argument.
            updateKefu();
        }
    };

    /**
     * Asks for the parent info (bought count), the baby list and the current baby's detail with its
     * statistics.
     */
    private void loadData() {
        // loadData itself draws nothing; results are shown when the account events reach
        // onRecvAccount.
        LogicAccountMgr.getInstance().requestUserInfo();
        LogicAccountMgr.getInstance().requestBabyList();
        String subUserId = MyApplication.getInstance().getRealName();
        // With no current baby id from getRealName, no detail is requested and the counters stay
        // as they were.
        if (!CommonUtils.isEmpty(subUserId)) {
            LogicAccountMgr.getInstance().requestBabyInfo(subUserId);
        }
    }

    private void refreshAll() {
        updateParent();
        updateBaby();
        updateRedDot();
        updateKefu();
    }

    private void updateParent() {
        User.UserInfo userInfo = LogicAccountMgr.getInstance().getUserInfo();
        // With no cached user info the header keeps its previous texts and image.
        if (userInfo != null) {
            Glide.with(this).load(userInfo.avatar_url).placeholder(R.drawable.icon_parent_def).dontAnimate().into(parentHeader);
            parentName.setText(userInfo.nick_name);
            // E.g. a user_id of 1024 shows as ID:1024.
            parentId.setText("ID:" + userInfo.user_id);
            boughtCount.setText(String.valueOf(userInfo.bought_count));
        }
        // Status "0" is the parent info still to be completed, as in the other prompts.
        complete_tips.setVisibility(LogicAccountMgr.getInstance().isUserStatusNormal() ? View.VISIBLE : View.GONE);
    }

    private void updateBaby() {
        List<User.BabyInfo> babies = LogicAccountMgr.getInstance().getBabyList();
        boolean hasBaby = babies != null && babies.size() > 0;
        // A null or empty list shows the noBaby placeholder in place of the pager.
        noBaby.setVisibility(hasBaby ? View.GONE : View.VISIBLE);
        babyPager.setVisibility(hasBaby ? View.VISIBLE : View.GONE);

        // Called before the pager is moved, so it knows the new page count; with getItemPosition
        // returning POSITION_NONE every page is rebuilt.
        babyAdapter.notifyDataSetChanged();
        if (hasBaby) {
            String current = MyApplication.getInstance().getRealName();
            // Finds the current baby by sub_user_id; if none matches, the pager stays on the page
            // it is on.
            for (int i = 0; i < babies.size(); i++) {
                if (babies.get(i).sub_user_id != null && babies.get(i).sub_user_id.equals(current)) {
                    // Skipping the jump when the pager already shows the current baby also skips
                    // onPageSelected and its changeCurrentBaby call.
                    if (babyPager.getCurrentItem() != i) {
                        babyPager.setCurrentItem(i, false);
                    }
                    break;
                }
            }
        }
        updateBabyButtons();

        User.BabyDetailInfo detail = LogicAccountMgr.getInstance().getBabyDetail();
        // The counter block stays hidden until a baby detail is cached; the big avatar and all
        // four counters come from that one detail.
        rlCountInfo.setVisibility(detail != null ? View.VISIBLE : View.GONE);
        if (detail != null) {
            Glide.with(this).load(detail.avatar_url).placeholder(R.drawable.icon_baby_def).dontAnimate().into(babyBigHeader);
            countValue.setText(detail.watch_count);
            testReportCount.setText(detail.eval_count);
            scoreCount.setText(detail.train_count);
            dynamicCount.setText(detail.dynamic_count);
        }
    }

    private void updateBabyButtons() {
        int count = babyAdapter.getCount();
        int current = babyPager.getCurrentItem();
        // INVISIBLE keeps the arrows' space. E.g. with 3 babies on page 0, previous is hidden,
        // next is shown and the label reads 1/3; with no babies both arrows hide and the label is
        // empty.
        btnPrivers.setVisibility(current > 0 ? View.VISIBLE : View.INVISIBLE);
        btnNext.setVisibility(current < count - 1 ? View.VISIBLE : View.INVISIBLE);
        babyCount.setText(count > 0 ? (current + 1) + "/" + count : "");
    }

    private void updateRedDot() {
        reddot.setVisibility(LogicNoticeMgr.getInstance().getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void updateKefu() {
        int unreadCount = Unicorn.getUnreadCount();
        // The number text is set even at zero, but it and its label are hidden then.
        kefuUnreadCount.setText(String.valueOf(unreadCount));
        kefuUnreadCount.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        kefuUnread_lable.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
    }

    // lazy refresh when tab change
    @Subscribe
    public void onTabChange(MainTabChangeEvent evt) {
        // Only an event reporting tab 3 refreshes and reloads; every other tab change is ignored.
        if (evt.getTab() == 3) {
            refreshAll();
            loadData();
        }
    }

    /**
     * 6 baby updated, 7 parent updated, 8 user info, 9 baby detail, 10 baby list, 11 current baby
     * changed.
     */
    @Subscribe
    public void onRecvAccount(LogicAccountMgr.AccountEvent evt) {
        // Codes outside 6 to 11 are ignored; any code inside redraws both the parent and the baby
        // parts.
        if (evt.getCode() >= 6 && evt.getCode() <= 11) {
            updateParent();
            updateBaby();
        }
    }

    @Subscribe
    public void noticeUpdated(LogicNoticeMgr.NoticeEvent noticeEvent) {
        updateRedDot();
    }

    public void onClick(View view) {
        // Ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.parent_info:
                PageRouter.openFamilyInfo();
                break;
            case R.id.test_reprot_list:
                PageRouter.openTestReportList(false);
                break;
            case R.id.train_list:
                PageRouter.openTrainHistory();
                break;
            case R.id.setting:
                PageRouter.openSetting();
                break;
            case R.id.dynamic_list:
                PageRouter.openBabyDynamic(false);
                break;
            case R.id.bought_list:
            case R.id.my_bought_course:
                PageRouter.openMyBoughtCourse();
                break;
            case R.id.my_comment:
            case R.id.my_reciver_comment:
                PageRouter.openMyComments();
                break;
            case R.id.kefu_layout:
                ConsultSource source = new ConsultSource("我", "我", "");// 访客来源
                // When Unicorn reports the service unavailable the tap does nothing.
                if (Unicorn.isServiceAvailable()) {
                    Unicorn.openServiceActivity(getActivity(), "星芽小助手", source);
                }
                break;
            case R.id.notification:
                // Marked read before the notice screen opens, so the red dot is already hidden.
                LogicNoticeMgr.getInstance().markAllRead();
                updateRedDot();
                PageRouter.openNotice();
                break;
            case R.id.btn_privers:
                // ViewPager clamps an index past either end, so no bounds check is needed; the
                // change runs onPageSelected and with it changeCurrentBaby.
                babyPager.setCurrentItem(babyPager.getCurrentItem() - 1);
                break;
            case R.id.btn_next:
                babyPager.setCurrentItem(babyPager.getCurrentItem() + 1);
                break;
        }
    }

    /**
     * One page per baby of LogicAccountMgr's list, each the baby's avatar; a tap opens that baby's
     * info.
     */
    private class BabyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Read live from LogicAccountMgr on each call, so the adapter keeps no copy; a null
            // list counts as zero pages.
            List<User.BabyInfo> babies = LogicAccountMgr.getInstance().getBabyList();
            return babies == null ? 0 : babies.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt on every notifyDataSetChanged, since the list is replaced in place.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // getCount is zero for a null list, so the list is present whenever a page is built;
            // the final baby makes a tap open the baby this page was built for.
            final User.BabyInfo baby = LogicAccountMgr.getInstance().getBabyList().get(position);
            CircleImageView header = new CircleImageView(getActivity());
            Glide.with(MeFragment.this).load(baby.avatar_url).placeholder(R.drawable.icon_baby_def).dontAnimate().into(header);
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageRouter.openBabyInfo(baby.sub_user_id);
                }
            });
            // The view itself is the page key, which isViewFromObject compares by identity and
            // destroyItem removes.
            container.addView(header, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return header;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
