/*
 * Routes string page ids to activity classes and launches them, using the activity last registered
 * through setCurrentActivity as the launch context. The route and title tables are built once,
 * lazily. jump either runs a few page ids as direct actions (finish, dial, store page, payment,
 * customer service, share) or looks the id up, maps main-tab indexes to a tab extra, copies the
 * other arguments into Intent extras and starts the target, for result when a request_code is
 * given. The open* helpers only build a JumpUi for jump, except openCamera and openVideoRecord. A
 * weak-reference stack lets all pushed activities be finished together.
 */
package com.galmeno.baobao.baby.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.AppResetHelper;
import com.galmeno.baobao.baby.logic.LogicPurchasedScheduleMgr;
import com.galmeno.baobao.baby.logic.LogicShareMgr;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.common.Tool;
import com.galmeno.baobao.baby.logic.common.UserHistoryItem;
import com.galmeno.baobao.baby.pojo.JumpUi;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.Logger;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class PageRouter {
	/**
	 * Page id to target activity and flag, filled once by initRoutes and only read afterward. Ids
	 * such as "back", "local" and "share" have no entry here, so jump handles them itself.
	 */
	private static HashMap<String, RouteEntry> routes = null;
	/**
	 * Title per activity class, filled alongside routes, so it is non-null exactly when routes is.
	 * Being keyed by class, a class reached by several page ids keeps only the last title written
	 * for it.
	 */
	private static HashMap<Class<?>, String> titles = null;

	/**
	 * Target of one page id: the activity class to start, and whether jump asks for an existing
	 * instance to be brought forward.
	 */
	private static class RouteEntry {
		public Class<?> activityClass;
		/** 跳转时是否将已存在的页面调到前台 */
		public boolean clearTask = false;

		public RouteEntry(Class<?> cls, boolean clearTask) {
			activityClass = cls;
			this.clearTask = clearTask;
		}
	}

	/**
	 * Builds both tables on the first call; later calls return at once because routes is no longer
	 * null. Both the constructor and jump call it, so the tables exist before any lookup.
	 */
	private static void initRoutes() {
		if (routes == null) {
			routes = new HashMap<String, RouteEntry>();
			titles = new HashMap<Class<?>, String>();
			routes.put("launchscreen", new RouteEntry(LauncherActivity.class, true));
			titles.put(routes.get("launchscreen").activityClass, "启动页");
			routes.put("main", new RouteEntry(MainActivity.class, true));
			titles.put(routes.get("main").activityClass, "首页");
			// "main", "exammain", "searchcourse", "me" and "hb" all open MainActivity; jump tells
			// them apart by the "tab" extra it adds. Each titles.put for these writes the same
			// MainActivity key, so afterwards getPageTitle(MainActivity.class) returns the title
			// written for "hb".
			routes.put("exammain", new RouteEntry(MainActivity.class, true));
			titles.put(routes.get("exammain").activityClass, "测试");
			routes.put("searchcourse", new RouteEntry(MainActivity.class, true));
			titles.put(routes.get("searchcourse").activityClass, "全部课程");
			routes.put("me", new RouteEntry(MainActivity.class, true));
			titles.put(routes.get("me").activityClass, "我");
			routes.put("hb", new RouteEntry(MainActivity.class, true));
			titles.put(routes.get("hb").activityClass, "乐童红包");
			routes.put("regeditgender", new RouteEntry(AddBabyActivity.class, true));
			titles.put(routes.get("regeditgender").activityClass, "宝宝性别");
			routes.put("family", new RouteEntry(ParentInfoActivity.class, true));
			titles.put(routes.get("family").activityClass, "基本信息");
			routes.put("babyinfo", new RouteEntry(BabyInfoActivity.class, true));
			titles.put(routes.get("babyinfo").activityClass, "宝宝信息");
			routes.put("regeditphone", new RouteEntry(BindPhoneActivity.class, true));
			titles.put(routes.get("regeditphone").activityClass, "绑定手机");
			routes.put("historyexamlist", new RouteEntry(TestReportListActivity.class, true));
			titles.put(routes.get("historyexamlist").activityClass, "测试报告");
			routes.put("historyexaminfo", new RouteEntry(TestReportDetailActivity.class, true));
			titles.put(routes.get("historyexaminfo").activityClass, "测评结果");
			routes.put("trainhistory", new RouteEntry(TrainListActivity.class, true));
			titles.put(routes.get("trainhistory").activityClass, "完成课程");
			routes.put("setting", new RouteEntry(SettingActivity.class, true));
			titles.put(routes.get("setting").activityClass, "设置");
			routes.put("notice", new RouteEntry(NotificationActivity.class, true));
			titles.put(routes.get("notice").activityClass, "通知");
			routes.put("webview", new RouteEntry(WebActivity.class, true));
			titles.put(routes.get("webview").activityClass, "浏览器");
			routes.put("big_event_list", new RouteEntry(BigEventListActivity.class, true));
			titles.put(routes.get("big_event_list").activityClass, "大事件");
			routes.put("babydynamic", new RouteEntry(DynamicListActivity.class, true));
			titles.put(routes.get("babydynamic").activityClass, "宝宝动态");
			routes.put("officialnewrecom", new RouteEntry(RecommandCourseActivity.class, true));
			titles.put(routes.get("officialnewrecom").activityClass, "官方推荐");
			routes.put("coursedetail", new RouteEntry(CourseDetailActivity.class, true));
			titles.put(routes.get("coursedetail").activityClass, "课程详情");
			routes.put("examtest", new RouteEntry(TestDetailActivity.class, true));
			titles.put(routes.get("examtest").activityClass, "测评题目");
			routes.put("examresult", new RouteEntry(TestResultActivity.class, true));
			titles.put(routes.get("examresult").activityClass, "测试结果");
			routes.put("previewcourse", new RouteEntry(VideoPreviewActivity.class, true));
			titles.put(routes.get("previewcourse").activityClass, "课程预览");
			routes.put("traincourse", new RouteEntry(VideoPlayerActivity.class, true));
			titles.put(routes.get("traincourse").activityClass, "训练");
			routes.put("resourcepreview", new RouteEntry(MediaDetailActivity.class, true));
			titles.put(routes.get("resourcepreview").activityClass, "资源预览");
			routes.put("videorecordpreview", new RouteEntry(VideoRecordPreviewActivity.class, true));
			titles.put(routes.get("videorecordpreview").activityClass, "录制视频预览");
			routes.put("publishdynamic", new RouteEntry(CreateDynamicActivity.class, true));
			titles.put(routes.get("publishdynamic").activityClass, "发布动态");
			routes.put("completetrain", new RouteEntry(TrainResultActivity.class, true));
			titles.put(routes.get("completetrain").activityClass, "观看结束");
			routes.put("trainpublishdynamic", new RouteEntry(TrainDynamicActivity.class, true));
			titles.put(routes.get("trainpublishdynamic").activityClass, "训练结束发动态");
			routes.put("publicsharesuccess", new RouteEntry(DynamicResultActivity.class,true));
			titles.put(routes.get("publicsharesuccess").activityClass, "发布动态成功");
			routes.put("login", new RouteEntry(LoginActivity.class, true));
			titles.put(routes.get("login").activityClass, "登录");
			routes.put("friend_list", new RouteEntry(FriendListActivity.class, true));
			titles.put(routes.get("friend_list").activityClass, "红包好友");
			routes.put("ordersubmit", new RouteEntry(OrderInfoActivity.class, true));
			titles.put(routes.get("ordersubmit").activityClass, "提交订单");
			routes.put("mybuytopcourse", new RouteEntry(MyBoughtCourseActivity.class, true));
			titles.put(routes.get("mybuytopcourse").activityClass, "我购买的课程");
			routes.put("topcoursepricelist", new RouteEntry(BuyCourseActivity.class, true));
			titles.put(routes.get("topcoursepricelist").activityClass, "精品课程价格列表");
			routes.put("my_comment", new RouteEntry(MyCommentActivity.class, true));
			titles.put(routes.get("my_comment").activityClass, "我的评论");
			routes.put("topcoursedetail", new RouteEntry(ChargeCourseDetailActivity.class, true));
			titles.put(routes.get("topcoursedetail").activityClass, "精品课程详情");
			routes.put("editaddressinfo", new RouteEntry(EditAddressActivity.class, true));
			titles.put(routes.get("editaddressinfo").activityClass, "编辑地址");
			routes.put("addressmanagement", new RouteEntry(AddressListActivity.class, true));
			titles.put(routes.get("addressmanagement").activityClass, "管理收货地址");
			routes.put("selectaddress",new RouteEntry(ChooseAddressActivity.class,true));
			titles.put(routes.get("selectaddress").activityClass, "选择地址");
		}
	}

	/**单例 获取对象*/
	private static PageRouter instance;

	/** 页面堆栈 */
	private static Stack<WeakReference<Activity>> activityStack;


	/** 当前页面 */
	private BaseActivity currentActivity;
	/** 是否从外部跳转进入 */
	private boolean outsideJump = false;

	/** 单例 在这里一个时刻只允许有一个 需要的时候直接获取即可. */
	private PageRouter() {
		// Fills the tables here so getPageTitle has data as soon as the singleton exists.
		initRoutes();
	}

	/**
	 * Created on the first call and reused afterward; currentActivity and outsideJump live in this
	 * one object.
	 */
	public static PageRouter getInstance() {
		if (instance == null) {
			instance = new PageRouter();
		}
		return instance;
	}

	public BaseActivity getCurrentActivity() {
		return currentActivity;
	}

	public boolean isOutsideJump() {
		return this.outsideJump;
	}

	/**
	 * Replaces the current activity only when the new one is a different object and has a
	 * different local class name, or either side is null. For example, with a MainActivity
	 * current, another MainActivity instance is ignored. The cast means the argument must be a
	 * BaseActivity or null.
	 */
	public void setCurrentActivity(Activity activity) {
		if (currentActivity != activity && (currentActivity == null || activity == null || !activity.getLocalClassName().equals(currentActivity.getLocalClassName()))) {
			if (activity != null) {
				// outsideJump is decided on entry to these three pages, set true only when nothing
				// was current before. Any other page except MainActivity leaves it unchanged, and
				// so does passing null.
				if (activity instanceof TrainListActivity || activity instanceof CourseDetailActivity || activity instanceof ParentInfoActivity) {
					//没有当前页面时进入这些页面，视为外部跳转
					outsideJump = (currentActivity == null);
				} else if (activity instanceof MainActivity) {//回到首页时，又不是外部跳转了
					outsideJump = false;
				}
			}
			currentActivity = (BaseActivity) activity;
			Logger.log("setCurrentActivity activity=" + (activity != null ? activity.getLocalClassName() : "") + ", isOutsideJump=" + outsideJump);
		}
	}

	/**
	 * Gives null when the class has no entry or the tables were never built.
	 */
	public String getPageTitle(Class<?> cls) {
		return titles != null ? titles.get(cls) : null;
	}

	/**
	 * Page ids "back", "local", "appstore", "wxapppay" and "kfchat" are actions run against the
	 * current activity; every other id goes through the route table. A null jumpUi does nothing.
	 */
	public static void jump(JumpUi jumpUi) {
		if (jumpUi != null) {
			initRoutes();
			if ("back".equals(jumpUi.page_id)) {
				// There is no return here: control falls through to the route lookup, which finds
				// no "back" entry and so starts nothing else.
				getInstance().getCurrentActivity().finish();
			} else if ("local".equals(jumpUi.page_id)) {
				// Without a "call" argument, "local" also falls through and finds no route, so
				// nothing happens.
				if (jumpUi.arguments != null && jumpUi.arguments.get("call") != null) {
					Uri uri = Uri.parse("tel:" + jumpUi.arguments.get("call"));
					// ACTION_DIAL with a tel: URI opens the dialer with the number filled in
					// rather than placing the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					getInstance().getCurrentActivity().startActivity(intent);
					return;
				}
			} else if ("appstore".equals(jumpUi.page_id)) {
				if (jumpUi.arguments != null && jumpUi.arguments.get("and_package") != null) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + jumpUi.arguments.get("and_package")));
						getInstance().getCurrentActivity().startActivity(intent);
					} catch (Exception e) {
					}
				}
				return;
			} else if ("wxapppay".equals(jumpUi.page_id)) {
				if (jumpUi.arguments != null) {
					String srcPlatform = jumpUi.arguments.get("redirect_url");
					// The redirect_url argument is stored in LogicPurchasedScheduleMgr before the
					// pay request is sent.
					LogicPurchasedScheduleMgr.getInstance().setSelectedPlatform(srcPlatform);
					IWXAPI wxApi = WXAPIFactory.createWXAPI(getInstance().getCurrentActivity(), null);
					String appId = jumpUi.arguments.get("appid");
					String partnerId = jumpUi.arguments.get("partnerId");
					String prepayId = jumpUi.arguments.get("prepayId");
					String packageValue = jumpUi.arguments.get("packageValue");
					String noncestr = jumpUi.arguments.get("nonceStr");
					String timestamp = jumpUi.arguments.get("timeStamp");
					String sign = jumpUi.arguments.get("sign");

					// registerApp is called with the request's appid before sendReq. Each PayReq
					// field is copied from the argument map as it stands, so a missing key leaves
					// that field null.
					wxApi.registerApp(appId);
					PayReq req = new PayReq();
					req.appId = appId;
					req.partnerId = partnerId;
					req.prepayId = prepayId;
					req.packageValue = packageValue;
					req.nonceStr = noncestr;
					req.timeStamp = timestamp;
					req.sign = sign;
					wxApi.sendReq(req);
				}
				return;
			} else if ("kfchat".equals(jumpUi.page_id)) {
				ConsultSource source = new ConsultSource("webview", "webview", "");// 访客来源
				// The service screen opens only when Unicorn reports the service available;
				// otherwise the jump ends silently.
				if (Unicorn.isServiceAvailable()) {
					Unicorn.openServiceActivity(getInstance().getCurrentActivity(), "乐童小助手", source);
				}
				return;
			}

			// Turns "main" plus an optional "index" argument into one of five tab page ids. For
			// example, index "2" gives "searchcourse". A missing, empty or non-numeric index stays
			// 0, and any number outside 0 to 4 reaches default; both give "main".
			if ("main".equals(jumpUi.page_id)) {
				int index = 0;
				try {
					if (jumpUi.arguments != null && jumpUi.arguments.containsKey("index")) {
						String strIndex = jumpUi.arguments.get("index");
						if (!CommonUtils.isEmpty(strIndex)) {
							index = Integer.parseInt(strIndex);
						}
					}
				} catch (Exception e) {
				}

				switch (index) {
					case 0:
						jumpUi.page_id = "main";
						break;
					case 1:
						jumpUi.page_id = "exammain";
						break;
					case 2:
						jumpUi.page_id = "searchcourse";
						break;
					case 3:
						jumpUi.page_id = "me";
						break;
					case 4:
						jumpUi.page_id = "hb";
						break;
					default:
						jumpUi.page_id = "main";
						break;
				}
			}

			// Everything below needs a current activity as the launch context; with none
			// registered, share, login and routed jumps are dropped without notice.
			if (getInstance().getCurrentActivity() != null) {
				if ("share".equals(jumpUi.page_id)) {
					// Share needs at least one argument; keys that are absent leave the matching
					// Share fields null.
					if (jumpUi.arguments == null || jumpUi.arguments.size() == 0)
						return;

					Schedule.Share share = new Schedule.Share();
					share.title = jumpUi.arguments.get("title");
					share.img = jumpUi.arguments.get("img");
					share.desc = jumpUi.arguments.get("desc");
					share.link = jumpUi.arguments.get("link");
					share.target_only = jumpUi.arguments.get("target_only");
					LogicShareMgr.getInstance().shareContent(getInstance().getCurrentActivity(), share, null);
					return;
				} else if ("login".equals(jumpUi.page_id)) {
					// Logs the user out, then continues so the "login" route below starts
					// LoginActivity.
					AppResetHelper.logout();
				}

				RouteEntry entry = routes.get(jumpUi.page_id);

				if (entry != null) {
					Bundle param = new Bundle();
					Intent intent = new Intent();
					String additionalRequestCode = null;
					// Every entry in initRoutes has clearTask true, so each routed jump carries
					// FLAG_ACTIVITY_REORDER_TO_FRONT, which brings an existing instance of the
					// target in the task forward instead of creating another.
					if (entry.clearTask) {
						prepareTarget(entry.activityClass);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					}

					// For tab page ids the caller's arguments are replaced, not merged, by a
					// single "tab" value. Trace: openMainTab("3") sets index "3", which becomes
					// page "me", whose arguments become {tab: "3"}, so MainActivity receives only
					// tab=3.
					if (jumpUi.page_id.equals("exammain")) {
						HashMap<String, String> arguments = new HashMap<>();
						arguments.put("tab", "1");
						jumpUi.arguments = arguments;
					} else if (jumpUi.page_id.equals("searchcourse")) {
						HashMap<String, String> arguments = new HashMap<>();
						arguments.put("tab", "2");
						jumpUi.arguments = arguments;
					} else if (jumpUi.page_id.equals("me")) {
						HashMap<String, String> arguments = new HashMap<>();
						arguments.put("tab", "3");
						jumpUi.arguments = arguments;
					} else if (jumpUi.page_id.equals("main")) {
						HashMap<String, String> arguments = new HashMap<>();
						arguments.put("tab", "0");
						jumpUi.arguments = arguments;
					} else if (jumpUi.page_id.equals("hb")) {
						HashMap<String, String> arguments = new HashMap<>();
						arguments.put("tab", "4");
						jumpUi.arguments = arguments;
					}

					if (jumpUi.arguments != null && jumpUi.arguments.size() > 0) {
						for (String key : jumpUi.arguments.keySet()) {
							// Two keys are control values and never become extras: "intent_action"
							// sets the intent action, and "request_code" switches the launch to
							// startActivityForResult. All other keys, null values included, are
							// copied as String extras.
							if (key.equals("intent_action")) {
								intent.setAction(jumpUi.arguments.get(key));
							} else if (key.equals("request_code")) {
								additionalRequestCode = jumpUi.arguments.get(key);
							} else {
								param.putString(key, jumpUi.arguments.get(key));
							}
						}
					}

					// Extras are attached only when at least one ordinary argument remains.
					if (!param.isEmpty()) {
						intent.putExtras(param);
					}

					intent.setClass(getInstance().getCurrentActivity(), entry.activityClass);

					if (additionalRequestCode == null) {
						getInstance().getCurrentActivity().startActivity(intent);
					} else {
						// The request code text is turned into an int by CommonUtils.parseIntSafe;
						// the result comes back to the current activity's onActivityResult.
						getInstance().getCurrentActivity().startActivityForResult(intent, CommonUtils.parseIntSafe(additionalRequestCode));
					}
				}
			}
		}
	}

	private static void prepareTarget(Class<?> targetClass) {
	}

	public static boolean isAppInForeground() {
		// Asks ActivityManager for the single most recent task and reports true when its top
		// activity belongs to this app's package; an empty list gives false.
		ActivityManager am = (ActivityManager) MyApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
		return !runningTaskInfos.isEmpty() && runningTaskInfos.get(0).topActivity.getPackageName().equals(MyApplication.getAppContext().getPackageName());
	}

	/**
	 * Holds only weak references, so pushed activities can still be garbage-collected. Entries are
	 * never removed here, only by finishAllActivities.
	 */
	public static void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<WeakReference<Activity>>();
		}

		activityStack.push(new WeakReference<Activity>(activity));
	}

	public static void finishAllActivities() {
		// Pops every entry and finishes each activity that is still reachable, skipping cleared
		// references. The stack ends empty; if it was never created, nothing happens.
		while (activityStack != null && activityStack.size() > 0) {
			WeakReference<Activity> ref = activityStack.pop();
			if (ref != null && ref.get() != null) ref.get().finish();
		}
	}

	public static void openMain() {
		openMainTab(null);
	}

	/**
	 * index is the tab number as text ("0" to "4"); null or empty sends no argument, which jump
	 * treats as tab 0.
	 */
	public static void openMainTab(String index) {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "main";

		if (!CommonUtils.isEmpty(index)) {
			HashMap<String, String> arguments = new HashMap<>();
			arguments.put("index", index);
			jumpUi.arguments = arguments;
		}

		jump(jumpUi);
	}


	/**
	 * 跳转到注册页面的性别选择
	 * @param back 是否有返回按钮
	 */
	public static void openRegisterGender(boolean back) {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "regeditgender";
		HashMap<String, String> arguments = new HashMap<>();
		// Sent as "1" or "0" because jump only carries String extras.
		arguments.put("back", back ? "1" : "0");
		jumpUi.arguments = arguments;
		jump(jumpUi);
	}


	public static void openFamilyInfo() {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "family";
		jump(jumpUi);
	}

	public static void openBabyInfo(String sub_user_id) {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "babyinfo";
		HashMap<String, String> arguments = new HashMap<>();
		arguments.put("sub_user_id", sub_user_id);
		jumpUi.arguments = arguments;
		jump(jumpUi);
	}

	public static void openBindPhone(String type) {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "regeditphone";
		HashMap<String, String> arguments = new HashMap<>();
		arguments.put("type", type);
		jumpUi.arguments = arguments;
		jump(jumpUi);
	}

	public static void openTestReportList(boolean isTest) {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "historyexamlist";
		HashMap<String, String> arguments = new HashMap<>();
		// The flag likewise travels as the text "1" or "0".
		arguments.put("retest", isTest ? "1" : "0");
		jumpUi.arguments = arguments;
		jump(jumpUi);
	}

	public static void openTestReportDetail(String eval_index_id) {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "historyexaminfo";
		HashMap<String, String> arguments = new HashMap<>();
		arguments.put("eval_index_id", eval_index_id);
		jumpUi.arguments = arguments;
		jump(jumpUi);
	}

	public static void openTrainHistory() {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "trainhistory";
		jump(jumpUi);
	}

	public static void openSetting() {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "setting";
		jump(jumpUi);
	}

	public static void openNotice() {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "notice";
		jump(jumpUi);
	}

	public static void openWebView(String url, String title) {
		// An empty or null url returns without navigating.
		if (TextUtils.isEmpty(url)) return;

		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "webview";
		HashMap<String, String> arguments = new HashMap<>();
		arguments.put("url", url);
		arguments.put("title", title);
		jumpUi.arguments = arguments;
		jump(jumpUi);
	}

	public static void openBabyDynamic(boolean isShare) {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "babydynamic";
		HashMap<String, String> arguments = new HashMap<>();
		arguments.put("showShare", isShare?"1":"0");
		jumpUi.arguments = arguments;
		jump(jumpUi);
	}

	public static void openRecommendCourse() {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "officialnewrecom";
		jump(jumpUi);
	}

	public static void openCourseDetail(String schedule_id, String schedule_type) {
		// Delegates with a null date, so no "date" extra is sent.
		openCourseDetailOnDate(schedule_id, schedule_type, null);
	}

	public static void openCourseDetailOnDate(String schedule_id, String schedule_type, String date) {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "coursedetail";
		HashMap<String, String> arguments = new HashMap<>();
		arguments.put("schedule_id", schedule_id);
		arguments.put("schedule_type", schedule_type);

		if (!CommonUtils.isEmpty(date)) {
			arguments.put("date", date);
		}

		jumpUi.arguments = arguments;
		jump(jumpUi);
	}

	public static void openExamResult(String eval_index_id) {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "examresult";

		// With an empty id no arguments are set, so TestResultActivity starts with no extras.
		if (!CommonUtils.isEmpty(eval_index_id)) {
			HashMap<String, String> arguments = new HashMap<>();
			arguments.put("eval_index_id", eval_index_id);
			jumpUi.arguments = arguments;
		}

		jump(jumpUi);
	}

	public static void openExamTest(String category_id, String eval_index_id) {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "examtest";
		HashMap<String, String> arguments = new HashMap<>();
		arguments.put("category_id", category_id);
		arguments.put("eval_index_id", eval_index_id);
		jumpUi.arguments = arguments;
		jump(jumpUi);
	}

	public static void openCoursePreview(String lessonId, String lessonIndex, String video) {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "previewcourse";
		HashMap<String, String> arguments = new HashMap<>();
		arguments.put("lesson", lessonId);
		// Here "index" is an ordinary extra; jump reads "index" as a tab number only for page
		// "main".
		arguments.put("index", lessonIndex);
		arguments.put("share", video);
		jumpUi.arguments = arguments;
		jump(jumpUi);
	}

	public static void openTrainCourse(String schedule_id, String schedule_type, String groupIndex, String videoIndex, boolean save_progress) {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "traincourse";
		HashMap<String, String> arguments = new HashMap<>();
		arguments.put("schedule_id", schedule_id);
		arguments.put("schedule_type", schedule_type);

		// Group and video indexes are added only when non-empty; save_progress travels as the text
		// "true" or "false".
		if (!CommonUtils.isEmpty(groupIndex)) {
			arguments.put("group_index", groupIndex);
		}
		if (!CommonUtils.isEmpty(videoIndex)) {
			arguments.put("video_index", videoIndex);
		}
		arguments.put("save_progress", String.valueOf(save_progress));
		jumpUi.arguments = arguments;
		jump(jumpUi);
	}

	public static void openResourcePreview(UserHistoryItem item) {
		if (item == null) return;

		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "resourcepreview";
		HashMap<String, String> arguments = new HashMap<>();
		arguments.put("desc", item.desc);
		// The audio url wins when present: with audio_url set, url is that value and is_video is
		// "1"; otherwise url is img_url and is_video is "0".
		arguments.put("url", CommonUtils.isEmpty(item.audio_url) ? item.img_url : (item.audio_url));
		arguments.put("is_video", CommonUtils.isEmpty(item.audio_url) ? "0" : "1");
		jumpUi.arguments = arguments;
		jump(jumpUi);
	}

	public static void openResourcePreviewInfo(Tool.Info info) {
		if (info == null) return;

		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "resourcepreview";
		HashMap<String, String> arguments = new HashMap<>();
		arguments.put("url", info.img_url);
		arguments.put("is_video", "0");
		arguments.put("desc", info.desc);
		jumpUi.arguments = arguments;
		jump(jumpUi);
	}

	public static void openLocalResourcePreview(String desc, String url, boolean isVideo) {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "resourcepreview";
		HashMap<String, String> arguments = new HashMap<>();
		arguments.put("desc", desc);
		arguments.put("url", url);
		arguments.put("is_video", isVideo ? "1" : "0");
		arguments.put("is_local", "1");
		// request_code makes jump start the page for result with 103 instead of passing it as an
		// extra.
		arguments.put("request_code", "103");
		jumpUi.arguments = arguments;
		jump(jumpUi);
	}

	public static void openCamera(boolean needCrop) {
		// Bypasses jump and the route table: the intent gets no reorder flag and starts for result
		// with code 100 from the current activity, and need_crop travels as a boolean rather than
		// a String.
		Intent intent = new Intent(getInstance().getCurrentActivity(), CameraActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("need_crop", needCrop);
		intent.putExtras(bundle);
		getInstance().getCurrentActivity().startActivityForResult(intent, 100);
	}

	public static void openVideoRecord() {
		// Also bypasses jump; the result comes back with request code 101.
		Intent intent = new Intent(getInstance().getCurrentActivity(), VideoRecordActivity.class);
		getInstance().getCurrentActivity().startActivityForResult(intent, 101);
	}

	public static void openVideoRecordPreview(String path) {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "videorecordpreview";
		HashMap<String, String> arguments = new HashMap<>();
		arguments.put("path", path);
		// Started for result with code 102 through jump's request_code handling.
		arguments.put("request_code", "102");
		jumpUi.arguments = arguments;
		jump(jumpUi);
	}

	public static void openPublishDynamic() {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "publishdynamic";
		HashMap<String, String> arguments = new HashMap<>();
		// action_id is sent as a null String extra.
		arguments.put("action_id", null);
		arguments.put("action_type", "3");
		jumpUi.arguments = arguments;
		jump(jumpUi);
	}

	public static void openCompleteTrain(String schedule_id,String schedule_type,String train_index_id) {
		JumpUi jumpUi = new JumpUi();
		HashMap<String, String> params = new HashMap<>();
		params.put("schedule_id", schedule_id);
		params.put("schedule_type", schedule_type);
		// The train_index_id parameter is sent under the "group_index" key.
		params.put("group_index", train_index_id);
		jumpUi.arguments = params;
		jumpUi.page_id = "completetrain";
		jump(jumpUi);
	}

	public static void openLogin() {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "login";
		jump(jumpUi);
	}

	/**
	 * 跳转到好友关系列表页面
	 */
	public static void openFriendList() {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "friend_list";
		jump(jumpUi);
	}

	/**
	 *提交订单中详情
	 */
	public static void openOrderSubmit(HashMap<String, String> params) {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "ordersubmit";
		jumpUi.arguments = params;
		// The caller's map itself becomes the arguments and gains "request_code", so it must be
		// non-null and is changed by this call.
		jumpUi.arguments.put("request_code", "100");
		jump(jumpUi);
	}

	/**
	 * 我购买的课程
	 */
	public static void openMyBoughtCourse() {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "mybuytopcourse";
		jump(jumpUi);
	}

	/**
	 * 我的评论
	 */
	public static void openMyComments() {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "my_comment";
		jump(jumpUi);
	}

	/**
	 * 精品课程价格列表
	 */
	public static void openTopCoursePriceList(String packageId, String scheduleId) {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "topcoursepricelist";
		HashMap<String, String> arguments = new HashMap<>();
		arguments.put("package_id", packageId);
		arguments.put("schedule_id", scheduleId);
		jumpUi.arguments = arguments;
		jump(jumpUi);
	}

	public static void openTopCourseDetail(String schedule_id, String schedule_type) {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "topcoursedetail";
		HashMap<String, String> arguments = new HashMap<>();
		arguments.put("schedule_id", schedule_id);
		arguments.put("schedule_type", schedule_type);
		jumpUi.arguments = arguments;
		jump(jumpUi);
	}

	/**
	 * 地址管理列表
	 */
	public static void openAddressList() {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "addressmanagement";
		jump(jumpUi);
	}

	/**
	 * 地址选择
	 */
	public static void openSelectAddress() {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "selectaddress";
		HashMap<String, String> arguments = new HashMap<>();
		// Started for result with code 107 through jump's request_code handling.
		arguments.put("request_code", "107");
		jumpUi.arguments = arguments;
		jump(jumpUi);
	}

	/**
	 * 地址编辑和创建地址
	 */
	public static void openEditAddress(String addressId) {
		JumpUi jumpUi = new JumpUi();
		jumpUi.page_id = "editaddressinfo";
		HashMap<String, String> arguments = new HashMap<>();
		// addressId is sent under the "address" key.
		arguments.put("address", addressId);
		jumpUi.arguments = arguments;
		jump(jumpUi);
	}

}
