/*
 * Displays one envelope tile from an inflated layout: a round avatar, a nickname, a time text and
 * a background image. Callers either call reset() to show the empty invite state or pass a
 * countdown to updateState(). A positive seconds value shows the cooling image and stops motion;
 * zero or less shows the collectable text and background and starts a keyframed rotation shake of
 * the inner layout. The shake loops through its own end listener, which compares the time text
 * with the collectable string, so that text is the shared state deciding whether it continues.
 * stopAnimation() is the one place it ends and is turned back upright.
 */
package com.galmeno.baobao.baby.ui.weiget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Random;

public class EnvelopeItemView extends FrameLayout {
	private View rootView;

	private CircleImageView header;
	private TextView time, nickname;
	private ImageView background;
	private RelativeLayout hbLayout;
	/**
	 * Null whenever no shake is running or scheduled; startAnimation only builds one while it is
	 * null, so repeated updateState calls with zero seconds never stack animators.
	 */
	private ObjectAnimator animator;

	public EnvelopeItemView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) MyApplication.getAppContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the layout_ attributes of the XML root are not applied;
		// addView below attaches it as this frame's only child.
		rootView = inflater.inflate(R.layout.envelopes_item, null);
		hbLayout = (RelativeLayout) rootView.findViewById(R.id.hb_layout);
		background = (ImageView) rootView.findViewById(R.id.hb_back);
		header = (CircleImageView) rootView.findViewById(R.id.image_header);
		time = (TextView) rootView.findViewById(R.id.time);
		nickname = (TextView) rootView.findViewById(R.id.nickname);
		addView(rootView);
	}

	public void setNickName(String name) {
		nickname.setText(name);
	}

	/**
	 * Shows the avatar again because reset() hides it; the default baby icon stays until the image
	 * arrives, and dontAnimate makes the swap immediate.
	 */
	public void setImageUrl(String url) {
		header.setVisibility(View.VISIBLE);
		Glide.with(MyApplication.getAppContext()).load(url).placeholder(R.drawable.icon_baby_def).dontAnimate().into(header);
	}

	/**
	 * Returns the tile to its empty invite state; the time text no longer reads collectable, and
	 * stopAnimation drops any running shake.
	 */
	public void reset() {
		header.setVisibility(View.GONE);
		background.setImageDrawable(getResources().getDrawable(R.drawable.icon_envelopes_bg_none));
		nickname.setText(getResources().getString(R.string.hb_invite_friend));
		time.setText("");
		stopAnimation();
	}

	/**
	 * seconds is the time left before the envelope opens: 30 shows timestring over the cold image
	 * and stops the shake, while 0 or -5 replaces the text with the collectable string and starts
	 * the shake.
	 */
	public void updateState(String timestring, int seconds) {
		time.setText(timestring);

		if (seconds > 0) {
			time.setText(timestring);
			background.setImageDrawable(getResources().getDrawable(R.drawable.hb_cold));
			stopAnimation();
		} else {
			// The animation listener compares against this exact string, so text set here that
			// differs from it would end the loop after a single shake.
			time.setText(getResources().getString(R.string.hb_can_get));
			background.setImageDrawable(getResources().getDrawable(R.drawable.icon_envelopes_bg));
			 startAnimation();
		}
	}

	public void stopAnimation() {

		if (animator != null) {
			// The field is cleared before cancelling so startAnimation can build a fresh animator
			// later, and listeners are removed first so cancel does not reach onAnimationEnd and
			// restart the shake.
			ObjectAnimator current = animator;
			animator = null;
			current.removeAllListeners();
			current.cancel();
			// Cancelling leaves the layout at whatever angle it had reached, so the rotation is
			// put back to zero.
			com.nineoldandroids.view.ViewHelper.setRotation(hbLayout, 0f);
		}
	}

	// Shakes the envelope while it can be collected, repeating every 2 seconds
	private void startAnimation() {
		if (animator == null) {
			// Keyframe fractions apply to the 1200 ms duration: at 0.1 (120 ms) it reaches -20
			// degrees, holds until 240 ms, then alternates between +20 and -20 every 120 ms and
			// returns to 0 at 1200 ms.
			PropertyValuesHolder rotationHolder = PropertyValuesHolder.ofKeyframe("rotation", new Keyframe[] { Keyframe.ofFloat(0.0F, 0f),
							Keyframe.ofFloat(0.1F, -20f), Keyframe.ofFloat(0.2F, -20f), Keyframe.ofFloat(0.3F, 20f),
							Keyframe.ofFloat(0.4F, -20f), Keyframe.ofFloat(0.5F, 20f), Keyframe.ofFloat(0.6F, -20f),
							Keyframe.ofFloat(0.7F, 20f), Keyframe.ofFloat(0.8F, -20f),
                            Keyframe.ofFloat(0.9F, 20f), Keyframe.ofFloat(1.0F, 0f)});
			animator = ObjectAnimator.ofPropertyValuesHolder(hbLayout, new PropertyValuesHolder[] { rotationHolder });
			// The first shake waits a random 1000 to 3999 ms, giving each tile its own start
			// offset; later rounds use the fixed delay set in onAnimationEnd.
			animator.setStartDelay((new Random()).nextInt(3000)+1000);
			animator.setDuration(1200L);
			animator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
					// If the text has changed away from the collectable string by the time the
					// animator starts, the shake is dropped instead of running again.
					String currentTime = time.getText().toString();
					if (!getResources().getString(R.string.hb_can_get)
							.equals(currentTime))
						stopAnimation();
				}

				@Override
				public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
					String currentTime = time.getText().toString();
					// Loops by restarting the same animator after 2000 ms while the text still
					// reads collectable; otherwise the animator is released through stopAnimation.
					if (getResources().getString(R.string.hb_can_get)
							.equals(currentTime)) {
                        animator.setStartDelay(2000L);
						animator.start();
					} else {
						stopAnimation();
					}
				}

				@Override
				public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
				}

				@Override
				public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
				}
			});
			animator.start();
		}
	}
}
