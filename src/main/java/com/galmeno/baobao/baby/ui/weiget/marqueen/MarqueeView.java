/*
 * ViewFlipper that shows one message at a time from LogicHbMessageMgr, each inflated as a row with
 * a nickname and a styled description. startMarquee adds the first message and starts flipping;
 * each time the in-animation ends, the rows already passed are removed and the next message is
 * appended, so only the shown row and the next one stay as children. The styled text is cached on
 * the HbMessage so a repeated message reuses it.
 */
package com.galmeno.baobao.baby.ui.weiget.marqueen;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicHbMessageMgr;
import com.galmeno.baobao.baby.logic.common.HbMessage;
import com.galmeno.baobao.baby.logic.common.TestReport;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;

public class MarqueeView extends ViewFlipper {
	/**
	 * Default flip interval and animation length in milliseconds; both can be overridden by layout
	 * attributes.
	 */
	private int interval = 3000;
	private int animDuration = 500;
	private int inAnimationId = R.anim.bottom_in;
	private int outAnimationId = R.anim.top_out;

	private Animation animIn;
	private Animation animOut;

	/**
	 * Set only once a first message exists, so a call with an empty queue can be retried later.
	 */
	private boolean started = false;

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public MarqueeView(Context context) {
		this(context, null);
	}

	private void appendMessage(final HbMessage hb) {
		View v = LayoutInflater.from(MyApplication.getAppContext()).inflate(
				R.layout.notice_item_layout, null);
		TextView nickname = (TextView) v.findViewById(R.id.notice_nickname);
		TextView content = (TextView) v.findViewById(R.id.notice_content);

		nickname.setText(hb.nickname);
		if (!CommonUtils.isEmpty(hb.desc)) {
			try {
				// Built once per message and stored in contentSS; later displays reuse it.
				if (hb.contentSS == null) {// 处理下字体大小和颜色
					hb.contentSS = new SpannableString(hb.desc);
					if (hb.params != null && hb.params.length > 0) {
						for (TestReport.ScoreDesc.Param p : hb.params) {
							if (!CommonUtils.isEmpty(p.replace_string)) {
								// Only the first occurrence of each replace_string in desc is
								// styled.
								int begin = hb.desc.indexOf(p.replace_string);
								if (begin >= 0) {
									int end = begin + p.replace_string.length();
									// font_size is read as whole dp and converted to pixels.
									if (!CommonUtils.isEmpty(p.font_size)) {
										hb.contentSS
												.setSpan(
														new AbsoluteSizeSpan(
																DisplayUtils
																		.dpToPx(
																				MyApplication
																						.getAppContext(),
																				Integer.parseInt(p.font_size))),
														begin, end,
														Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
									}
									// The colour is applied to every match; a bad size or colour
									// throws, and the catch then drops the whole styled text so
									// the plain desc is shown and a rebuild is tried next time.
									hb.contentSS
											.setSpan(
													new ForegroundColorSpan(
															Color.parseColor(p.font_color)),
													begin, end,
													Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				hb.contentSS = null;
			}
		}
		if (hb.contentSS != null) {
			content.setText(hb.contentSS);
		} else {
			content.setText(hb.desc);
		}
		addView(v);
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.MarqueeView, 0, 0);
		// Attributes are read by position: 0 interval, 1 duration, 2 in-animation, 3
		// out-animation.
		interval = a.getInt(0, interval);
		inAnimationId = a.getResourceId(2, inAnimationId);
		outAnimationId = a.getResourceId(3, outAnimationId);
		animDuration = a.getInt(1, animDuration);
		a.recycle();
		setFlipInterval(interval);

		animIn = AnimationUtils.loadAnimation(getContext(), inAnimationId);
		animIn.setDuration(animDuration);
		animIn.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Messages that have flipped out are dropped; the shown one becomes the first
				// child, with no animation of its own.
				if (getDisplayedChild() > 0) {
					setInAnimation(null);
					removeViews(0, getDisplayedChild());
					setDisplayedChild(0);
					setInAnimation(animIn);
				}
				// With no message waiting, nothing is appended this round.
				HbMessage hb = LogicHbMessageMgr.getInstance().nextMessage();
				if (hb != null) {
					appendMessage(hb);
				}
			}
		});
		setInAnimation(animIn);
		animOut = AnimationUtils.loadAnimation(getContext(), outAnimationId);
		animOut.setDuration(animDuration);
		setOutAnimation(animOut);
	}

	public void startMarquee() {
		if (!started) {
			HbMessage hb = LogicHbMessageMgr.getInstance().nextMessage();
			if (hb != null) {
				started = true;
				appendMessage(hb);
				startFlipping();
			}
		}
	}

	public void setInterval(int interval) {
		this.interval = interval;
		setFlipInterval(interval);
	}

	public void setAnimDuration(int animDuration) {
		this.animDuration = animDuration;
		// Both animations already exist because every constructor runs readAttributes.
		animIn.setDuration(animDuration);
		setInAnimation(animIn);
		animOut.setDuration(animDuration);
		setOutAnimation(animOut);
	}

	public Animation getAnimIn() {
		return animIn;
	}

	public Animation getAnimOut() {
		return animOut;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// started stays true, so a later startMarquee call will not restart flipping.
		stopFlipping();
	}
}
