/*
 * Runs the app's main screen, where a bottom RadioGroup switches among five tab fragments inside
 * one container. showFragment creates each fragment the first time it is needed and afterwards
 * only hides and shows them; every switch posts a MainTabChangeEvent and updates page tracking.
 * onCreate also starts the version check, home pop loading, message polling, a WebView load and a
 * delayed avatar download. EventBus events (tab jumps, notices, red-packet availability, updates,
 * home pop) refresh the red dots, dialogs and a once-a-day popup. Code-driven tab changes go
 * through gotoTab, which checks a radio button so that the same listener path runs.
 */
package com.galmeno.baobao.baby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.logic.CacheManager;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicHbListMgr;
import com.galmeno.baobao.baby.logic.LogicHbMessageMgr;
import com.galmeno.baobao.baby.logic.LogicHomePopMgr;
import com.galmeno.baobao.baby.logic.LogicNoticeMgr;
import com.galmeno.baobao.baby.logic.LogicScheduleMgr;
import com.galmeno.baobao.baby.logic.LogicVersionUpdater;
import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.logic.common.VersionInfo;
import com.galmeno.baobao.baby.logic.event.GotoTabEvent;
import com.galmeno.baobao.baby.logic.event.MainTabChangeEvent;
import com.galmeno.baobao.baby.logic.event.MainTabResumeEvent;
import com.galmeno.baobao.baby.logic.request.PackageHomePop;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.ui.dialog.DialogHelper;
import com.galmeno.baobao.baby.ui.dialog.DialogResultListener;
import com.galmeno.baobao.baby.ui.weiget.JsWebView;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.galmeno.baobao.baby.utils.AppPrefs;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;
import com.galmeno.baobao.baby.utils.Logger;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 应用主页
 */

public class MainActivity extends BaseActivity {

	/**
	 * These fields are filled by MainActivity_ViewBinding, which assigns them directly, so they
	 * must not be private.
	 */
	@BindView(R.id.bottom_button_group)
	RadioGroup bottomButtonGroup;
	@BindView(R.id.reddot)
	TextView redDot;
	@BindView(R.id.reddot_hb)
	TextView redDotHb;
	@BindView(R.id.seven_day_image)
	ImageView sevenDayImage;
	@BindView(R.id.seven_day_close)
	ImageView sevenDayClose;
	@BindView(R.id.seven_day_happy_layout)
	RelativeLayout sevenDayHappyLayout;
	@BindView(R.id.app_web_container)
	RelativeLayout webviewContainer;
	/**
	 * Built in onCreate and released and set to null in onDestroy.
	 */
	private JsWebView mAppWebview;

	private IndexFragment indexFragment;
	private TestFragment testFragment;
	private CourseFragment courseFragment;
	private MeFragment meFragment;
	private EnvelopesFragment envelopesFragment;
	private FragmentManager fragmentManager;
	/**
	 * Replaced at the start of every showFragment; hideAllFragments works on whichever transaction
	 * is stored here.
	 */
	private FragmentTransaction fragmentTransaction;
	/**
	 * Index of the tab last reported to TCAgent. It starts at 0, so the first showFragment(0) in
	 * onCreate makes no page call, because trackPage skips a tab equal to currentTab.
	 */
	private int currentTab = 0;
	/**
	 * A value of -1 means no tab is waiting. initData sets it from saved state, and onResume uses
	 * it once and then resets it.
	 */
	private int pendingTab = -1;
	long lastTimestamp = 0;

	/**
	 * Returns the name for currentTab, falling back to the first name when the index is outside
	 * 0..4.
	 */
	public String getPageName() {
		String[] pageNames = {"首页", "测试", "全部课程", "我", "星芽红包"};
		if (currentTab >=0 && currentTab <= 4)
			return pageNames[currentTab];
			
		return pageNames[0];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// The first tab is shown before the listener is attached, so this initial display does not
		// go through the listener.
		showFragment(0);
		// Maps radio ids to tab indices. An unknown id leaves the fragments as they are but still
		// refreshes the red-packet dot.
		bottomButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				switch (i) {
					case R.id.rb_index:
						showFragment(0);
						break;
					case R.id.rb_test:
						showFragment(1);
						break;
					case R.id.rb_course:
						showFragment(2);
						break;
					case R.id.rb_me:
						showFragment(3);
						break;
					case R.id.rb_envelopes:
						showFragment(4);
						break;
				}
				updateHbRedDot();
			}
		});
		LogicVersionUpdater.getInstance().checkUpdate();
		LogicHomePopMgr.getInstance().loadPop();
		LogicHbMessageMgr.getInstance().startPolling();

		// The WebView is built with the application context and then given the activity
		// separately. It is added to fill the container.
		mAppWebview = new JsWebView(getApplicationContext());
		mAppWebview.setActivityContext(this);
		webviewContainer.removeAllViews();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		webviewContainer.addView(mAppWebview, params);
		// The flag is 0 when the account is signed up and 1 otherwise; it is formatted into the
		// URL after the user id.
		int hasOrder = LogicAccountMgr.getInstance().isSignUpFlag() ? 0 : 1;
		String url = String.format(ApiUrls.shareWechatUrl, MyApplication.getInstance().getUserId(), hasOrder);
		mAppWebview.loadUrl(url);
		MyApplication.clearShareInfo();
		LogicHbListMgr.getInstance().fetchItems();

		//加载头像
		Handler handler = new Handler(Looper.getMainLooper());
		// Runs 100 ms later on the main thread. When a user has an avatar URL and no cached file
		// exists at its path in cache category 8, it downloads into that same category's
		// directory. Success and failure are only logged.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				User.UserInfo userInfo = LogicAccountMgr.getInstance().getUserInfo();
				if (userInfo != null && !CommonUtils.isEmpty(userInfo.avatar_url)) {
					String savedPicTo = CacheManager.getCacheFilePath(8, userInfo.avatar_url);
					File headerImageFile = new File(savedPicTo);
					if (!headerImageFile.exists()) {
						//头像没有保存在本地，下载下来
						HttpManager.getInstance().download(userInfo.avatar_url, CacheManager.getCacheDir(8), new HttpManager.DownloadListener2() {
							@Override
							public void onFailure() {
								Logger.log("Header download failed!");
							}

							@Override
							public void onSuccess(String path) {
								Logger.log("Header download OK!");
							}
						});
					}
				}
			}
		}, 100);

		// Handles a customer-service notification that arrived with the launch intent. Later
		// deliveries come through onNewIntent.
		handleUnicornIntent(getIntent());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	/**
	 * Restores the tab from the "tab" string. Integer.parseInt throws if the stored text is not a
	 * number.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			String str_tab = savedInstanceState.getString("tab");
			if (!CommonUtils.isEmpty(str_tab)) {
				pendingTab = Integer.parseInt(str_tab);
			}
		}
	}

	@Override
	protected boolean useEventBus() {
		return true;
	}

	/**
	 * Shows the notice dot only when LogicNoticeMgr reports at least one unread item.
	 */
	private void updateRedDot() {
   		int unreadCount = LogicNoticeMgr.getInstance().getUnreadCount();
		redDot.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * The dot stays hidden while the red-packet tab is selected. On any other tab it shows only
	 * when LogicHbListMgr says an item can be opened.
	 */
	private void updateHbRedDot() {
		Logger.log("MainActivity 重置红包可领红点");
		if (R.id.rb_envelopes == bottomButtonGroup.getCheckedRadioButtonId())
			redDotHb.setVisibility(View.GONE);
		else
			redDotHb.setVisibility(LogicHbListMgr.getInstance().isCanOpen() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Acts only when the tab changes and both indices are within 0..4. The new page is started
	 * before the old one is ended. For example, currentTab 0 and tab 3 start "我", end "首页", and
	 * set currentTab to 3.
	 */
	private void trackPage(int tab) {
		String[] pageNames = {"首页", "测试", "全部课程", "我", "星芽红包"};
		if (tab != currentTab && tab <= pageNames.length-1 && tab >= 0 && currentTab <= pageNames.length-1 && currentTab >= 0) {
			TCAgent.onPageStart(this, pageNames[tab]);
			TCAgent.onPageEnd(this, pageNames[currentTab]);
			currentTab = tab;
		}
	}

	/**
	 * Begins a fresh transaction, hides every fragment created so far, and then adds or shows the
	 * chosen one. An index outside 0..4 just commits with all fragments hidden. The tab-change
	 * event is still posted, but trackPage ignores that index.
	 */
	private void showFragment(int index) {
		fragmentTransaction = fragmentManager.beginTransaction();
		hideAllFragments();
		switch (index) {
			case 0:
				if (indexFragment == null) {
					indexFragment = IndexFragment.newInstance("index", "");
					fragmentTransaction.add(R.id.contentPanel, indexFragment);
				} else {
					fragmentTransaction.show(indexFragment);
				}
				break;
			case 1:
				if (testFragment == null) {
					testFragment = TestFragment.newInstance("test", "");
					fragmentTransaction.add(R.id.contentPanel, testFragment);
				} else {
					fragmentTransaction.show(testFragment);
				}
				break;
			case 2:
				if (courseFragment == null) {
					courseFragment = CourseFragment.newInstance("course", "");
					fragmentTransaction.add(R.id.contentPanel, courseFragment);
				} else {
					fragmentTransaction.show(courseFragment);
				}
				break;
			case 3:
				if (meFragment == null) {
					meFragment = MeFragment.newInstance("me", "");
					fragmentTransaction.add(R.id.contentPanel, meFragment);
				} else {
					fragmentTransaction.show(meFragment);
				}
				break;
			case 4:
				if (envelopesFragment == null) {
					envelopesFragment = EnvelopesFragment.newInstance("", "");
					fragmentTransaction.add(R.id.contentPanel, envelopesFragment);
				} else {
					fragmentTransaction.show(envelopesFragment);
				}
				break;
			default:
				break;
		}
		// The commit must come after all hide, add and show calls on this transaction.
		fragmentTransaction.commit();

		// Posted after the commit is scheduled, for any index passed in.
		postTabChangeEvent(index);
		trackPage(index);
	}

	// State is not saved
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * fragmentTransaction must already be begun; fragments not yet created are skipped.
	 */
	private void hideAllFragments() {
		if (indexFragment != null)
			fragmentTransaction.hide(indexFragment);
		if (testFragment != null)
			fragmentTransaction.hide(testFragment);
		if (courseFragment != null)
			fragmentTransaction.hide(courseFragment);
		if (meFragment != null)
			fragmentTransaction.hide(meFragment);
		if (envelopesFragment != null)
			fragmentTransaction.hide(envelopesFragment);
	}

	/**
	 * pendingTab takes priority. Otherwise, if schedule ids exist, the screen jumps to tab 1 and
	 * clears them so the jump happens only once. Notices are reloaded and both dots refreshed on
	 * every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		MainTabResumeEvent evt = new MainTabResumeEvent();
		EventBus.getDefault().post(evt);
		
		if (pendingTab >= 0) {
			GotoTabEvent gotoTabEvent = new GotoTabEvent(pendingTab);
			gotoTab(gotoTabEvent);
			pendingTab = -1;
		} else if (LogicScheduleMgr.getInstance().getUserScheduleIds() != null) {
			gotoTab(new GotoTabEvent(1));
			LogicScheduleMgr.getInstance().setUserScheduleIds((String[]) null);
		}


		LogicNoticeMgr.getInstance().loadNotices();
		updateRedDot();
		updateHbRedDot();
	}

	@Subscribe
	public void hbItemCanOpenEvent(LogicHbListMgr.HBItemCanOpenEvent hbItemCanOpenEvent) {
		updateHbRedDot();
	}

	/**
	 * Checking the button fires the group's listener, which calls showFragment. Tabs outside 0..4
	 * are ignored. RadioGroup does not fire the listener when the button is already checked.
	 */
	@Subscribe
	public void gotoTab(GotoTabEvent gotoTabEvent) {
		switch (gotoTabEvent.getTab()) {
			case 0:
				bottomButtonGroup.check(R.id.rb_index);
				break;
			case 1:
				bottomButtonGroup.check(R.id.rb_test);
				break;
			case 2:
				bottomButtonGroup.check(R.id.rb_course);
				break;
			case 3:
				bottomButtonGroup.check(R.id.rb_me);
				break;
			case 4:
				bottomButtonGroup.check(R.id.rb_envelopes);
				break;
		}
	}

	/**
	 * Shows the update dialog using the description held by LogicVersionUpdater. A result whose
	 * first value is 0 (the string comparison amounts to i == 0) starts the download and shows a
	 * toast.
	 */
	@Subscribe
	public void showUpdate(LogicVersionUpdater.VersionUpdaterEvent versionUpdaterEvent) {
		VersionInfo versionInfo = LogicVersionUpdater.getInstance().getVersionInfo();
		DialogHelper.showSystemDialog(this, new DialogResultListener() {
			@Override
			public void onResult(int i, int i2) {
				if ("0".equals("" + i)) {
					LogicVersionUpdater.getInstance().startDownload();
					Toast.makeText(MainActivity.this, R.string.new_version_downloading, Toast.LENGTH_LONG).show();
				}
			}
		}, getString(R.string.version_update_title), versionInfo.version_desc, getString(R.string.upgrade_now), getString(R.string.upgrade_later), 1, false, null, 2);
	}

	@Subscribe
	public void noticeUpdated(LogicNoticeMgr.NoticeEvent noticeEvent) {
		updateRedDot();
	}

	private void postTabChangeEvent(int index) {
		MainTabChangeEvent evt = new MainTabChangeEvent();
		evt.setTab(index);
		EventBus.getDefault().post(evt);
	}

	@Subscribe
	public void onRecvHomePop(LogicHomePopMgr.HomePopEvent evt) {
		updateSevenDayPop();
	}

	/**
	 * Shows the popup at most once per date. The stored date is compared with today's date and is
	 * overwritten before the popup appears. The image is a square 80% of the screen width, using
	 * integer division: a width of 1080 gives 1080/10*8 = 864, and 1085 also gives 864.
	 */
	private void updateSevenDayPop() {
		if (LogicHomePopMgr.getInstance().hasPop()) {
			String dateString = MyApplication.getInstance().getDateString();
			String popTime = AppPrefs.getHomepopTime();
			if (dateString.equals(popTime)) {
				// 今天弹过了, 显示一次/天
				sevenDayHappyLayout.setVisibility(View.GONE);
			} else {
				AppPrefs.setHomepopTime(dateString);
				sevenDayHappyLayout.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sevenDayImage.getLayoutParams();
				layoutParams.width = DisplayUtils.getScreenWidth(this) / 10 * 8;
				layoutParams.height = DisplayUtils.getScreenWidth(this) / 10 * 8;
				sevenDayImage.setLayoutParams(layoutParams);
				final PackageHomePop.PopNode popNode = LogicHomePopMgr.getInstance().getPopNode();
				Glide.with(this).load(popNode.img_url).into(sevenDayImage);
				// Tapping the image opens the jump target when one is set, then hides the popup.
				// The close button and the background only hide it.
				sevenDayImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (popNode != null && popNode.attach.jumpui != null) {
							PageRouter.jump(popNode.attach.jumpui);
						}
						sevenDayHappyLayout.setVisibility(View.GONE);
					}
				});
				sevenDayClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						sevenDayHappyLayout.setVisibility(View.GONE);
					}
				});
				sevenDayHappyLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						sevenDayHappyLayout.setVisibility(View.GONE);
					}
				});
			}
		} else {
			sevenDayHappyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleUnicornIntent(intent);
	}

	//重写返回事件
	@Override
	public void onBackPressed() {
		MyApplication.goHome();
	}

	/**
	 * When the customer-service extra is present, the service screen opens only if Unicorn reports
	 * it is available. Either way, the intent is swapped for an empty one so that later getIntent
	 * calls no longer carry the extra.
	 */
	private void handleUnicornIntent(Intent intent) {
		if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
			ConsultSource source = new ConsultSource("其他", "其他","");
			if (Unicorn.isServiceAvailable()) {
				Unicorn.openServiceActivity(this, "星芽小助手", source);
			}
			setIntent(new Intent());
		}
	}

	@Override
	protected void onDestroy() {
		// The listener is cleared and the WebView released before the container's views are
		// removed. super.onDestroy runs last.
		if (mAppWebview != null) {
			mAppWebview.setListener(null);
			mAppWebview.release();
			mAppWebview = null;
		}

		if (webviewContainer != null) {
			webviewContainer.removeAllViews();
		}

		super.onDestroy();
	}
}
