/*
 * Shows the detail page of one paid course schedule and drives its purchase. On resume it asks
 * LogicScheduleDetailMgr for the schedule, and the matching detail event hides the loading
 * animation. bindDetail then fills the header, intro video, prices, picture list, lesson grid and
 * toy grid from the cached detail. The buy buttons request purchase packages. Later events of the
 * same PurchasedScheduleEvent type, told apart by code, open a price list or an order page, list
 * pay platforms, and hand the order to WeChat or a web page. One MediaPlayer, shared by the
 * surface callbacks, the click handler and the lifecycle methods, plays the intro video into the
 * SurfaceView.
 */
package com.galmeno.baobao.baby.ui;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicPurchasedScheduleMgr;
import com.galmeno.baobao.baby.logic.LogicScheduleDetailMgr;
import com.galmeno.baobao.baby.logic.LogicShareMgr;
import com.galmeno.baobao.baby.logic.common.ALIPayParam;
import com.galmeno.baobao.baby.logic.common.PayPlatform;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.common.Tool;
import com.galmeno.baobao.baby.logic.common.WXPayParam;
import com.galmeno.baobao.baby.logic.event.ReloadScheduleDataEvent;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.ui.dialog.BuyDialog;
import com.galmeno.baobao.baby.ui.weiget.ObservableScrollView;
import com.galmeno.baobao.baby.utils.AppPrefs;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;
import com.google.gson.Gson;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ChargeCourseDetailActivity extends BaseActivity {
	@BindView(R.id.scrollView)
	ObservableScrollView scrollView;

    @BindView(R.id.loading)
    ImageView loading;

	@BindView(R.id.cover_image)
	ImageView coverImage;

	@BindView(R.id.play_image)
	ImageView playImage;

	@BindView(R.id.cover_image_layout)
	RelativeLayout coverImageLayout;

	@BindView(R.id.video_layout)
	RelativeLayout videoLayout;

	@BindView(R.id.video_view)
	SurfaceView videoView;

	@BindView(R.id.platform_layout)
	LinearLayout platformLayout;

	@BindView(R.id.bottom_button_two)
	LinearLayout bottomButtonTwo;

	@BindView(R.id.images_layout)
	LinearLayout imagesLayout;

	@BindView(R.id.desc_layout)
	LinearLayout descLayout;

	@BindView(R.id.toy_layout)
	LinearLayout toyLayout;

	@BindView(R.id.course_list)
	GridLayout courseList;

	@BindView(R.id.toy_list)
	GridLayout toyList;

	@BindView(R.id.btn_start_train)
	Button btnStartTrain;

	@BindView(R.id.btn_get_more)
	TextView btnGetMore;

	@BindView(R.id.btn_buy_now)
	TextView btnBuyNow;

	@BindView(R.id.btn_buy)
	TextView btnBuy;

	@BindView(R.id.schedule_name)
	TextView scheduleName;

	@BindView(R.id.schedule_desc)
	TextView scheduleDesc;

	@BindView(R.id.video_count)
	TextView videoCount;

	@BindView(R.id.schedule_toy)
	TextView scheduleToy;

	@BindView(R.id.subscribe)
	TextView subscribe;

	@BindView(R.id.priverous_price)
	TextView priverousPrice;

	@BindView(R.id.price)
	TextView price;

	@BindView(R.id.unit)
	TextView unit;

	@BindView(R.id.btn_close)
	ImageView btnClose;

	@BindView(R.id.payList)
	RelativeLayout payList;

	@BindView(R.id.tools_num)
	TextView toolsNum;

	@BindView(R.id.bottom_btns)
	RelativeLayout bottomBtns;

    @BindView(R.id.kefu)
    ImageView kefu;

    @BindView(R.id.kefu_reddot)
    ImageView kefuReddot;
	/**
	 * Identifies the schedule whose cached detail every method looks up; together with
	 * scheduleType it is the key passed to getCachedDetail and requestScheduleDetail. In this
	 * class it is set only from a saved-state bundle in initData.
	 */
	private String scheduleId;
	private String scheduleType;
	/**
	 * Set by the buy buttons before a package request: "0" from btn_get_more, "1" from btn_buy and
	 * btn_buy_now. onRecvSchedulePackageList reads it to choose between the price list and direct
	 * order submission.
	 */
	private String buyType;

	/**
	 * Holder of videoView, kept in a field so the prepared listener can attach the player to it
	 * later.
	 */
	private SurfaceHolder surfaceHolder;

    @BindView(R.id.btn_back)
    ImageView btnBack;

    @BindView(R.id.btn_image)
    ImageView btnImage;

    @BindView(R.id.title_bg)
    View titleBg;

    @BindView(R.id.title_text)
    TextView titleText;

	/**
	 * Scroll distance in pixels, 210dp, over which the title bar fades in. It is set in onCreate
	 * before the scroll listener can use it as a divisor.
	 */
	int titleOffset = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.charge_course_detail_activity;
	}

	@Override
	protected boolean useEventBus() {
		// Returning true lets the @Subscribe methods below receive detail, purchase and pay-result
		// events.
		return true;
	}


	@Override
	protected void initData(Bundle savedInstanceState) {
		// Both keys are read only when a saved-state bundle exists; otherwise this method leaves
		// the fields as they are.
		if (savedInstanceState != null) {
			scheduleId = savedInstanceState.getString("schedule_id");
			scheduleType = savedInstanceState.getString("schedule_type");
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// scheduleId and scheduleType are concatenated as they stand, so a null one appears as the
		// text null.
		MyApplication.trackEvent("",scheduleId + "," + scheduleType);
        setViewTextColor(titleText , R.color.font_color_0);
        setBackButtonImage(R.drawable.icon_back_white);
        setImageAndVisibility(btnImage,R.drawable.icon_share_white,View.VISIBLE);

		// On a screen with density 3 this is 630 px.
		titleOffset = DisplayUtils.dpToPx(this,210);
		scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			// Alpha grows in steps of 0.01. With titleOffset 630 and t 315, 315*100/630 is 50 in
			// integer math, and 50 times 0.01 gives 0.5. Scrolling beyond titleOffset yields
			// values above 1.
			@Override
			public void onScrollChanged2(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
				// fade the title bar in while scrolling down
				float alpha = (float)(t * 100 / titleOffset * 0.01);
				com.nineoldandroids.view.ViewHelper.setAlpha(titleBg, alpha);
                com.nineoldandroids.view.ViewHelper.setAlpha(titleText, alpha);
			}
		});

		// The surface callbacks tie playback to the surface's life. Creation clears
		// surfaceDestroyed and reloads the video. Destruction sets the flag and detaches the
		// player's display, so the player no longer targets a surface that is gone.
		surfaceHolder = videoView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				surfaceDestroyed = false;
				loadVideo();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				surfaceDestroyed = true;
				mediaPlayer.setDisplay(null);

			}
		});

		// Content and bottom buttons stay hidden behind the loading animation until onRecvLogic
		// sees a detail result.
		showLoading();

        // Sets the customer-service red dot from the current unread count, then registers for
        // changes; onDestroy unregisters the same listener.
        refreshKefuRedDot();
        registerUnreadListener(true);
	}


    private void registerUnreadListener(boolean register) {
        Unicorn.addUnreadCountChangeListener(unreadCountListener, register);
    }


    private void refreshKefuRedDot() {
        // A count of zero or below hides the dot with INVISIBLE, which keeps its layout space.
        if( Unicorn.getUnreadCount() <= 0){
            kefuReddot.setVisibility(View.INVISIBLE);
        }else{
            kefuReddot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Held in a field so the same instance is passed for both registration and removal.
     */
    private UnreadCountChangeListener unreadCountListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            refreshKefuRedDot();
        }
    };

    /**
     * Created with the activity and reused by every loadVideo call; onDestroy releases it.
     */
    private MediaPlayer mediaPlayer=new MediaPlayer();

	/**
	 * Starts true because no surface exists yet; the prepared listener attaches the display only
	 * while this is false.
	 */
	private boolean surfaceDestroyed = true;

	/**
	 * Called both from surfaceCreated and at the start of bindDetail, so the same video may be
	 * prepared more than once. Without a detail, its info or a video url, it hides the play button
	 * and the surface and returns.
	 */
	private void loadVideo(){
		Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);

		if (detail == null || detail.info == null || CommonUtils.isEmpty(detail.info.schedule_desc_url)) {

			playImage.setVisibility(View.GONE);
			videoView.setVisibility(View.GONE);
			return;
		}

		videoView.setVisibility(View.VISIBLE);

		// reset() brings the player back to idle from any state, which setDataSource requires.
		// Without it, a second loadVideo on a player that already has a source would fail.
		mediaPlayer.reset();

		String url = detail.info.schedule_desc_url;

		try {
			// Preparation is asynchronous. If the surface was destroyed in the meantime, the
			// display is not attached, and a later surfaceCreated calls loadVideo again.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (surfaceDestroyed == false) {
						mediaPlayer.setDisplay(surfaceHolder);
					}
				}
			});

			// Hides the cover and play button only once the first video frame renders, so the
			// cover stays up during buffering. Returning false reports the info as not handled.
			mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {

					if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
						coverImageLayout.setVisibility(View.GONE);
						playImage.setVisibility(View.GONE);
					}

					return false;
				}
			});

			// When playback ends, the cover and play button come back so the user can start it
			// again.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					coverImageLayout.setVisibility(View.VISIBLE);
					playImage.setVisibility(View.VISIBLE);
				}
			});

			// A bad url or unreadable source only prints its exception; the surface stays visible
			// with the cover over it.
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Requests fresh detail on every resume. The answer arrives through onRecvLogic, which
		// rebinds the whole page.
		LogicScheduleDetailMgr.getInstance().requestScheduleDetail(scheduleId,scheduleType,null);
	}
	@Subscribe
	public void onRecvLogic(LogicScheduleDetailMgr.ScheduleDetailEvent event) {
		// Only events with code 21 are handled. Loading is hidden for any of them, but the page is
		// bound only when the event's scheduleId matches this one.
		if (event.getCode() == 21) {
			hideLoading();
			if (scheduleId.equals(event.scheduleId)) {
				bindDetail();
			}
		}
	}

	// true when the stored day differs from today
	private boolean isNewDay() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("");
		String today = dateFormat.format(new Date());

		System.out.println("today="+today);

		// The stored value is written by bindDetail right before the daily popup. The popup
		// therefore appears only while the formatted current date differs from what was last
		// saved.
		String saved = AppPrefs.getDayFirstDetail();
		System.out.println("today="+today + " saved=" + saved);
		return today.equals(saved) == false;

	}

	/**
	 * Colors the characters from min up to max, exclusive, with font_color_8. Both bounds must lie
	 * inside text, since setSpan checks the range.
	 */
	private SpannableString highlightText(String text ,int  min , int max){
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_color_8)), min, max,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
	
	/**
	 * Fills every section of the page from the cached detail. It runs on each matching detail
	 * event, so each container it fills is cleared first to keep repeated binds from stacking
	 * views.
	 */
	private void bindDetail() {

		loadVideo();

		final Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId,scheduleType);
		if (detail == null || detail.info == null ) {
			return ;
		}

		// pay_status 2 shows the purchase buttons and hides start-training; scheduleType "6" also
		// hides btn_get_more. Any other status shows start-training and may open the daily task
		// popup.
		if (detail.info.pay_status == 2) {
			btnStartTrain.setVisibility(View.GONE);
			bottomButtonTwo.setVisibility(View.VISIBLE);
			btnBuy.setVisibility(View.VISIBLE);
			if ("6".equals(scheduleType) ) {
				btnGetMore.setVisibility(View.GONE);
				btnBuyNow.setText("");
			} else {
				btnGetMore.setVisibility(View.VISIBLE);
				btnBuyNow.setText("");
			}

		} else {
			btnStartTrain.setVisibility(View.VISIBLE);
			bottomButtonTwo.setVisibility(View.GONE);
			btnBuy.setVisibility(View.GONE);

			// The date is saved before the popup is shown. A rebind soon after, which every
			// onResume triggers, then finds the saved value equal and skips the popup.
			if (isNewDay()) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("");
				AppPrefs.setDayFirstDetail(dateFormat.format(new Date()));
				// The popup's click re-reads the cached detail instead of using the captured one,
				// so training opens at the process value known at click time.
				showTaskPopup(findViewById(R.id.root), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId,scheduleType);
						if (detail == null || detail.info == null ) {
							return ;
						}
						MyApplication.trackEvent("",detail.info.title + "," + detail.info.unique_id);
						PageRouter.openTrainCourse(scheduleId,scheduleType,detail.info.process,"",true);
					}
				});
			}
		}

		Glide.with(this).load(detail.info.cover_url).into(coverImage);
		scheduleName.setText(detail.info.title);

		String  sections = "" + detail.info.sections + "";
		// The highlighted range starts where sections first occurs in the composed text and runs
		// for its length.
		int min = sections.indexOf(detail.info.sections);
		int max = min + detail.info.sections.length();

		scheduleDesc.setText(highlightText(sections,min,max));

		String sections1 = "" + detail.info.sections + "";
		int min1 = sections1.indexOf(detail.info.sections);
		int max1 = min1 + detail.info.sections.length();
		videoCount.setText(highlightText(sections1,min1,max1));

		// tools_num and tools_price get separate span objects, because setting one span object a
		// second time moves it to the new range instead of adding one.
		String toySpec = "购买成功即赠" + detail.info.tools_num +"个品牌道具(总价值"+detail.info.tools_price + "" ;
		SpannableStringBuilder spannableString = new SpannableStringBuilder(toySpec);
		ForegroundColorSpan  s1 = new ForegroundColorSpan(getResources().getColor(R.color.font_color_8));
		ForegroundColorSpan  s2 = new ForegroundColorSpan(getResources().getColor(R.color.font_color_8));

		int m1 = toySpec.indexOf(detail.info.tools_num);
		int m2 = toySpec.indexOf(detail.info.tools_price);
		spannableString.setSpan(s1, m1, m1 + detail.info.tools_num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(s2, m2, m2 + detail.info.tools_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		scheduleToy.setText(spannableString);

		// A tools_num of "0" hides both the toy line and the toy grid; any other value shows them.
		if ("0".equals(detail.info.tools_num)){
			scheduleToy.setVisibility(View.GONE);
			toyLayout.setVisibility(View.GONE);
		}else {
			scheduleToy.setVisibility(View.VISIBLE);
			toyLayout.setVisibility(View.VISIBLE);
		}

		subscribe.setText(String.format(getString(R.string.subscrit_count),detail.info.partake_count));

		String originPrice = String.format(getString(R.string.ori_price),detail.info.ori_price);
		int o1 = originPrice.indexOf(detail.info.ori_price);
		int o2 = o1 + detail.info.ori_price.length();

		priverousPrice.setText(highlightText(originPrice,o1,o2));
		// setFlags replaces the Paint's flags with the strike-through flag alone, which crosses
		// out the old price.
		priverousPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// INVISIBLE rather than GONE keeps the price row's layout when the original price is "0".
		if ("0".equals(detail.info.ori_price)){
			priverousPrice.setVisibility(View.INVISIBLE);
		}else {
            priverousPrice.setVisibility(View.VISIBLE);
        }

		// A price of "0" clears the price text and hides the unit.
		if ("0".equals(detail.info.price)) {
			price.setText("");
			unit.setVisibility(View.GONE);
		} else {
			price.setText(String.format(getString(R.string.now_price),detail.info.price));
			unit.setVisibility(View.VISIBLE);
		}

		String benefit_spec = "" + detail.info.tools_num + "" + detail.info.tools_price + "";
		int p1 = benefit_spec.indexOf(detail.info.tools_price);
		int p2 = p1 + detail.info.tools_price.length();

		toolsNum.setText(highlightText(benefit_spec,p1,p2));

		// Each description picture gets the full screen width and a height scaled by its own width
		// and height. Its space is thus fixed before Glide delivers the image.
		if (detail.info.schedule_pic != null) {
			descLayout.setVisibility(View.VISIBLE);
			imagesLayout.removeAllViews();
			for (int i = 0; i < detail.info.schedule_pic.length; i++) {
				// For a 1080 px screen and a 540x300 picture, 1080*100/540 is 200, and 200*300/100
				// gives a height of 600 px. A picture width of 0 ends in integer division by zero.
				int screen_width = DisplayUtils.getScreenWidth(this);
				int width = detail.info.schedule_pic[i].width;
				int height = detail.info.schedule_pic[i].height;
				// scale the picture to the screen width, keeping its aspect ratio
				int expect_height = (int) ((float) (screen_width * 100 / width) * height / 100.0F);

				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screen_width,expect_height);
				imageView.setLayoutParams(params);
				Glide.with(this).load(detail.info.schedule_pic[i].pic_url).into(imageView);
				imagesLayout.addView(imageView);
			}
		} else {
			descLayout.setVisibility(View.GONE);
		}

		// Lessons from every group go into one two-column grid, and null courses are skipped.
		// courseList is cleared only when there is at least one group.
		if (detail.group != null && detail.group.length >0){
			courseList.removeAllViews();
			for (int i = 0; i<detail.group.length;i++){
				final Schedule.Lesson lesson = detail.group[i];

				if (lesson.course != null && lesson.course.length > 0) {
					for (int j = 0; j < lesson.course.length; j++) {

						final Schedule.Course course = lesson.course[j];
						if (course == null) {
							continue;
						}

						// Inflated without a parent, so the item's size comes entirely from the
						// GridLayout params built below.
						View view = getLayoutInflater().inflate(R.layout.charge_course_detail_item , null);
						final ImageView coverImage = (ImageView) view.findViewById(R.id.cover_image);
						TextView courseName = (TextView)view.findViewById(R.id.course_name);
						TextView courseDesc = (TextView)view.findViewById(R.id.course_desc);
						ImageView courseStatus = (ImageView)view.findViewById(R.id.course_status);

						Glide.with(this).load(course.cover_url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(coverImage);

						courseName.setText(course.title);
						courseDesc.setText(course.sub_title);

						// Status icons: "4" and "2" show the buy icon, "3" the locked icon, and
						// anything else the play icon. The cover click below branches on the same
						// values.
						if("4".equals(course.course_status)){
							courseStatus.setImageResource(R.drawable.icon_course_buy);
						}else if ("3".equals(course.course_status)){
							courseStatus.setImageResource(R.drawable.icon_course_locked);
						}else if ("2".equals(course.course_status)){
							courseStatus.setImageResource(R.drawable.icon_course_buy);
						}else {
							courseStatus.setImageResource(R.drawable.icon_course_play);
						}

						// Two items per row: on a 1080 px screen of density 3, (1080 - 135)/2
						// gives 472 px each. The child count before adding is odd for the right
						// column, which gets a 15dp left gap.
						int item_width = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(this,45))/2;

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item_width,LinearLayout.LayoutParams.WRAP_CONTENT);
						GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(params);

						if (courseList.getChildCount() % 2 == 1) {
							layoutParams.leftMargin = DisplayUtils.dpToPx(this,15);
						}
						layoutParams.bottomMargin = DisplayUtils.dpToPx(this,10);

						// Clicking anywhere on the item previews the courses of its group, passing
						// them and the schedule's share data as JSON.
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PageRouter.openCoursePreview(new Gson().toJson(lesson.course),"0",new Gson().toJson(detail.share));
							}
						});

						// Copied into a final local so the anonymous listener can use the loop
						// index. It names the group, not the course, when training is opened.
						final int groupIndex = i;
						coverImage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Status "3" offers a dialog that unlocks the video by sharing.
								// "2" opens the preview like the item click. "4" offers a dialog
								// leading to the schedule named by tran_schedule_id and
								// tran_schedule_type. Any other status opens training at this
								// group.
								if("3".equals(course.course_status)){
									BuyDialog.BuyDialogBuilder builder = new BuyDialog.BuyDialogBuilder(ChargeCourseDetailActivity .this);
									builder.setTitle(course.title);
									builder.setSubTitle("分享到朋友圈解锁本视频");
									builder.setShareListener(new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											if (course.share != null) {
												// target_only is set on the object returned by
												// clone(), not on course.share itself.
												Schedule.Share share = course.share.clone();
												share.target_only = "2";
												LogicShareMgr.getInstance().shareContent(ChargeCourseDetailActivity.this, share, null);
											}
										}
									});
									builder.create().show();
								}else if ("2".equals(course.course_status)){
									PageRouter.openCoursePreview(new Gson().toJson(lesson.course),"0",new Gson().toJson(detail.share));
								}else if("4".equals(course.course_status)){
									BuyDialog.BuyDialogBuilder builder = new BuyDialog.BuyDialogBuilder(ChargeCourseDetailActivity .this);
									builder.setTitle("" + course.title + "》属于付费课程");
									builder.setSubTitle(course.tran_schedule_title);
									builder.setBuyListener(new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											PageRouter.openTopCourseDetail(course.tran_schedule_id,course.tran_schedule_type);
										}
									});
									builder.create().show();
								}else {
									PageRouter.openTrainCourse(scheduleId,scheduleType,groupIndex + "","",false);
								}
							}
						});

						courseList.addView(view,layoutParams);
					}
				}
			}
		}

		// Toys use a three-column grid: (screen width - 45dp)/3 gives 315 px on a 1080 px screen
		// of density 3, with a 7dp left gap for each item that does not start a row. When malls is
		// null or empty, toyList is not cleared.
		if (detail.malls != null && detail.malls.length>0) {
			toyList.removeAllViews();
			for (int i = 0; i < detail.malls.length; i++) {
				final Tool.Info toy = detail.malls[i];
				View view = getLayoutInflater().inflate(R.layout.course_detail_toy_item , null);
				ImageView imageView = (ImageView) view.findViewById(R.id.toy_image);
				TextView textView = (TextView)view.findViewById(R.id.toy_name);
				Glide.with(this).load(toy.img_url).into(imageView);
				textView.setText(toy.title);

				int width = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(this,45))/3;

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
				GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(params);
				if (toyList.getChildCount() % 3 != 0){
					layoutParams.leftMargin = DisplayUtils.dpToPx(this,7);
				}
				layoutParams.bottomMargin = DisplayUtils.dpToPx(this,8);
				toyList.addView(view,layoutParams);
			}
		}
	}

	/**
	 * Dispatches by view id. The detail is fetched once up front, and the cases that need it
	 * return when it or its info is missing.
	 */
	@OnClick
	public void onClick(View v){

		Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId,scheduleType);
		switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
			case R.id.btn_close:
				payList.setVisibility(View.GONE);
				break;
			case R.id.btn_start_train:
				if (detail == null || detail.info == null ) {
					return ;
				}
				MyApplication.trackEvent("",detail.info.title + "," + detail.info.unique_id);
				PageRouter.openTrainCourse(scheduleId,scheduleType,detail.info.process,"",true);
				break;
			case R.id.cover_image:
			case R.id.video_view:
			case R.id.play_image:
				// Toggles the intro video. Pausing shows the play button but leaves the cover
				// hidden; starting hides both.
				if (detail == null || detail.info == null || CommonUtils.isEmpty(detail.info.schedule_desc_url) ){
					return ;
				} else {
					if (mediaPlayer.isPlaying()){
						mediaPlayer.pause();
						playImage.setVisibility(View.VISIBLE);
					}else {
						mediaPlayer.start();
						coverImageLayout.setVisibility(View.GONE);
						playImage.setVisibility(View.GONE);
					}
				}
				break;
				case R.id.btn_get_more:
					if (detail == null || detail.info == null ) {
						return ;
					}
					// buyType is stored before the request, so the package-list event that arrives
					// later knows which button started it.
					this.buyType = "0";
					MyApplication.trackEvent("",detail.info.title + "," + detail.info.unique_id);
					LogicPurchasedScheduleMgr.getInstance().requestPurchasePages(detail.info.package_id,detail.info.schedule_id);
					break;
			case R.id.btn_buy_now:
			case R.id.btn_buy:
				if (detail == null || detail.info == null ) {
					return ;
				}
				this.buyType = "1";
				MyApplication.trackEvent("",detail.info.title + "," + detail.info.unique_id);
				LogicPurchasedScheduleMgr.getInstance().requestPurchasePages(detail.info.package_id,detail.info.schedule_id);
                break;
            case R.id.kefu:
                if (detail == null || detail.info == null ) {
                    return ;
                }
                // Opens the customer-service chat with a product card built from the schedule's
                // title, cover and video url. Nothing opens when the service reports itself
                // unavailable.
                ConsultSource source = new ConsultSource("", "", detail.info.title);
                ProductDetail.Builder mBuilder = new ProductDetail.Builder();
                mBuilder.setTitle(detail.info.title);
                mBuilder.setDesc("");
                mBuilder.setPicture(detail.info.cover_url);
                mBuilder.setUrl(detail.info.schedule_desc_url);
                mBuilder.setShow(1);
                mBuilder.setAlwaysSend(true);
                source.productDetail = mBuilder.create();
                if (Unicorn.isServiceAvailable()) {
                    Unicorn.openServiceActivity(this, "在线客服", source);
                }
                break;
            case R.id.btn_image:
                // Shares the schedule's share data. Only the detail itself is checked for null
                // here, not its share field.
                if (detail != null ){
                    LogicShareMgr.getInstance().shareContent(this,detail.share,"");
                }
                break;
		}
	}

	@Subscribe
	public void onRecvSchedulePackageList(LogicPurchasedScheduleMgr.PurchasedScheduleEvent event) {
		// Both this method and onRecvPayPlatform receive every PurchasedScheduleEvent, and each
		// acts only on its own codes: 71 here.
		if (event.getCode() == 71) {
			List<Schedule.Package> packageList = LogicPurchasedScheduleMgr.getInstance().getPackageList();
			if (packageList != null && packageList.size() != 0) {
				// More than one package with buyType "0" opens the price list. In every other
				// case, including a single package or buyType "1", the first package goes straight
				// to order submission.
				if ("0".equals(buyType) && packageList.size() > 1) {
					Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId,scheduleType);
					if (detail == null || detail.info == null ) {
						return ;
					}
					PageRouter.openTopCoursePriceList(detail.info.package_id,detail.info.schedule_id);
				}else {
					Schedule.Package item = packageList.get(0);
					if (item != null) {
						// The order parameters come from the first package; classify_id and
						// goods_postage are fixed at "0".
						HashMap<String, String> routerParams = new HashMap<String, String>();
						routerParams.put("classify_id", "0");
						routerParams.put("", "1");
						routerParams.put("goods_name", item.title);
						routerParams.put("goods_price", item.real_price);
						routerParams.put("goods_postage", "0");
						routerParams.put("goods_img", item.cover_url);
						routerParams.put("goods_desc", item.desc);
						routerParams.put("charge_id", item.charge_id);
						routerParams.put("package_id", item.package_id);
						routerParams.put("schedule_id", item.schedule_id);

						PageRouter.openOrderSubmit(routerParams);
					}
				}

			}
		}
	}

	@Subscribe
	public void onRecvPayResult(ReloadScheduleDataEvent event) {

		// Runs after a pay result. If the sub-user status check passes, the avatar dialog comes
		// first and the phone-binding dialog follows when it is dismissed; otherwise only the
		// phone-binding dialog may show. The dialogs go to the activity the router reports as
		// current, which need not be this one.
		if (LogicAccountMgr.getInstance().isSubUserStatusNormal()) {
			PageRouter.getInstance().getCurrentActivity().showAvatarDialog("", "记录宝宝的成长", new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (LogicAccountMgr.getInstance().isUserStatusNormal()) {
						PageRouter.getInstance().getCurrentActivity().showPhoneBindDialog("请完善家长信息", "以便准确发货", true, null);
					}
				}
			});

		} else if (LogicAccountMgr.getInstance().isUserStatusNormal()) {
			PageRouter.getInstance().getCurrentActivity().showPhoneBindDialog("请完善家长信息", "以便准确发货", true,null);
		}
	}
	
	@Subscribe
	public void onRecvPayPlatform(LogicPurchasedScheduleMgr.PurchasedScheduleEvent event) {

		// Code 74 lists the pay platforms; code 75 starts payment on the platform that was chosen.
		if (event.getCode() == 74){
			final List<PayPlatform> platforms = LogicPurchasedScheduleMgr.getInstance().getPayPlatforms();

			if (platforms != null && platforms.size() > 0){
				// Old platform buttons are removed before the list is shown again; weight 1 gives
				// each button an equal share of the row.
				platformLayout.removeAllViews();
				payList.setVisibility(View.VISIBLE);
				for (final PayPlatform platform : platforms){
					if (platform != null){
						View view = getLayoutInflater().inflate(R.layout.pay_platform_item_layout,null);
						ImageView imageView = (ImageView)view.findViewById(R.id.image);
						TextView textView = (TextView)view.findViewById(R.id.text);
						Glide.with(this).load(platform.logo).into(imageView);
						textView.setText(platform.name);

						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The order number is read at click time from
								// LogicPurchasedScheduleMgr, and the list closes right after pay
								// is requested.
								String orderNo = LogicPurchasedScheduleMgr.getInstance().getOrderNo();
								LogicPurchasedScheduleMgr.getInstance().pay(platform.platform,orderNo);
								payList.setVisibility(View.GONE);
							}
						});

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
						params.weight = 1;
						view.setLayoutParams(params);

						platformLayout.addView(view);
					}
				}
			}
		}else if (event.getCode() == 75) {
			String platform = LogicPurchasedScheduleMgr.getInstance().getPayPlatform();
			MyApplication.trackEvent("",platform);
			// Only "wxapp" and "aliwap" are handled; any other platform name does nothing beyond
			// the tracking call.
			if ("wxapp".equals(platform)) {
				WXPayParam wxPayParam = LogicPurchasedScheduleMgr.getInstance().getWxPayParam();

				if (wxPayParam != null) {
					// The app is registered with the appid from the pay parameters before the
					// request is sent. All PayReq fields are copied from those same parameters.
					IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
					msgApi.registerApp(wxPayParam.appid);

					PayReq request = new PayReq();
					request.appId = wxPayParam.appid;
					request.partnerId = wxPayParam.partnerId;
					request.prepayId = wxPayParam.prepayId;
					request.packageValue = wxPayParam.packageValue;
					request.nonceStr = wxPayParam.nonceStr;
					request.timeStamp = wxPayParam.timeStamp;
					request.sign = wxPayParam.sign;

					msgApi.sendReq(request);
				}
			} else if ("aliwap".equals(platform)) {
				ALIPayParam aliPayParam = LogicPurchasedScheduleMgr.getInstance().getAliPayParam();

				if (aliPayParam != null) {
					// Alipay payment runs as a web page opened on the returned url.
					PageRouter.openWebView(aliPayParam.url, "");
				}
			}
		}
	}


    @Override
    public void onBackPressed() {
	    // Stops playback before the activity finishes.
	    mediaPlayer.stop();
	    super.onBackPressed();
    }

	@Override
	protected void onPause() {
		super.onPause();
		// The player is paused and stopped whenever the page leaves the foreground. On return,
		// onResume requests the detail, and its event calls loadVideo, which resets and prepares
		// the player again.
		mediaPlayer.pause();
		mediaPlayer.stop();
	}

	@Override
	protected void onDestroy() {
		// Releases the player and removes the unread listener registered in onCreate.
		mediaPlayer.release();
        registerUnreadListener(false);
		super.onDestroy();
	}

    /**
     * Starts the progress_anim frame animation as the loading view's background and hides the
     * content until hideLoading.
     */
    private void showLoading(){
        loading.setVisibility(View.VISIBLE);

        loading.setBackgroundResource(R.drawable.progress_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) loading.getBackground();
        animationDrawable.start();

        scrollView.setVisibility(View.INVISIBLE);
        bottomBtns.setVisibility(View.INVISIBLE);
    }


	private void hideLoading(){
		loading.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		bottomBtns.setVisibility(View.VISIBLE);

        // Stops the animation started in showLoading; the null check covers a loading view without
        // a background.
        AnimationDrawable animationDrawable = (AnimationDrawable) loading.getBackground();
        if (animationDrawable != null) {
            animationDrawable.stop();

        }
	}

}
