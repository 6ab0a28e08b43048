package com.galmeno.baobao.baby.ui.weiget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.h;
import com.b.a.j;
import com.b.a.l;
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
	private j animator;

	public EnvelopeItemView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) MyApplication.getAppContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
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

	public void setImageUrl(String url) {
		header.setVisibility(View.VISIBLE);
		Glide.b(MyApplication.getAppContext()).a(url).a(R.drawable.icon_baby_def).d().a(header);
	}

	public void reset() {
		header.setVisibility(View.GONE);
		background.setImageDrawable(getResources().getDrawable(R.drawable.icon_envelopes_bg_none));
		nickname.setText(getResources().getString(R.string.hb_invite_friend));
		time.setText("");
		stopAnimation();
	}

	public void updateState(String timestring, int seconds) {
		time.setText(timestring);

		if (seconds > 0) {
			time.setText(timestring);
			background.setImageDrawable(getResources().getDrawable(R.drawable.hb_cold));
			stopAnimation();
		} else {
			time.setText(getResources().getString(R.string.hb_can_get));
			background.setImageDrawable(getResources().getDrawable(R.drawable.icon_envelopes_bg));
			 startAnimation();
		}
	}

	public void stopAnimation() {

		if (animator != null) {
			animator.b();
			animator.f();
			animator = null;
			com.b.c.a_2.b(hbLayout, 0f);
		}
	}

	// Shakes the envelope while it can be collected, repeating every 2 seconds
	private void startAnimation() {
		if (animator == null) {
			l rotationHolder = l
					.a("rotation", new h[] { h.a(0.0F, 0f),
							h.a(0.1F, -20f), h.a(0.2F, -20f), h.a(0.3F, 20f),
							h.a(0.4F, -20f), h.a(0.5F, 20f), h.a(0.6F, -20f),
							h.a(0.7F, 20f), h.a(0.8F, -20f),
                            h.a(0.9F, 20f), h.a(1.0F, 0f)});
			animator = j.a(hbLayout, new l[] { rotationHolder });
			animator.e((new Random()).nextInt(3000)+1000);
			animator.b(1200L);
			animator.a(new com.b.a.a_2.a_3() {
				@Override
				public void a(com.b.a.a_2 animation) {
					String currentTime = time.getText().toString();
					if (!getResources().getString(R.string.hb_can_get)
							.equals(currentTime))
						stopAnimation();
				}

				@Override
				public void b(com.b.a.a_2 animation) {
					String currentTime = time.getText().toString();
					if (getResources().getString(R.string.hb_can_get)
							.equals(currentTime)) {
                        animator.e(2000L);
						animator.a();
					} else {
						stopAnimation();
					}
				}

				@Override
				public void c(com.b.a.a_2 animation) {
				}

				@Override
				public void d(com.b.a.a_2 animation) {
				}
			});
			animator.a();
		}
	}
}
