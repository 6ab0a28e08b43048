/*
 * Shows a pageable preview of one or more courses handed over as JSON strings. Each page shows a
 * cover image, title, subtitle, a stack of description rows, an optional strip of mall items and a
 * share button. initData turns the "lesson", "index" and "share" bundle strings into courses,
 * index and share. onCreate sets up the share SDK and the title-bar icons, then calls bindCourse
 * to draw the page at index. The next and previous buttons move index within the array and call
 * bindCourse again, which rebuilds the rows that change per course.
 */
package com.galmeno.baobao.baby.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.logic.LogicShareMgr;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.common.Tool;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;
import com.google.gson.Gson;

public class VideoPreviewActivity extends BaseActivity {

    @BindView(R.id.video_view)
    ImageView videoView;

    @BindView(R.id.course_title)
    TextView courseTitle;

    @BindView(R.id.course_category)
    TextView courseCategory;

    @BindView(R.id.course_descs)
    LinearLayout courseDescs;

    @BindView(R.id.mall_content)
    LinearLayout mallContent;

    @BindView(R.id.btn_back)
    ImageView btnBack;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.btn_text)
    TextView btnText;

    @BindView(R.id.btn_image)
    ImageView btnImage;

    @BindView(R.id.mall)
    LinearLayout mall;

    @BindView(R.id.btn_priverous)
    ImageView btnPriverous;

    @BindView(R.id.btn_next)
    ImageView btnNext;

    @BindView(R.id.current_index)
    TextView tvcurrentIndex;

    @BindView(R.id.totle_count)
    TextView totleCount;

    @BindView(R.id.bottom_btns)
    RelativeLayout bottomBtns;

    /**
     * Stays null unless a non-empty "lesson" extra was parsed; bindCourse then draws nothing.
     */
    private Schedule.Course[] courses;

    private Schedule.Share share;

    /**
     * Zero-based position in courses, 0 by default. It arrives as a string, so a non-numeric
     * "index" extra makes Integer.parseInt throw.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogicShareMgr.getInstance().initSdk(this);
        setBackButtonImage(R.drawable.icon_cancel);
        setImageAndVisibility(btnImage, R.drawable.icon_share_white, View.VISIBLE);
        bindCourse();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_preview;
    }

    @Override
    protected void initData(Bundle bundle) {
        if (bundle != null) {
            // All three values come in as strings; "lesson" holds a JSON array of courses and
            // "share" a single JSON object.
            String courseStr = bundle.getString("lesson");
            String courseIndex = bundle.getString("index");
            String share = bundle.getString("share");
            if (!CommonUtils.isEmpty(courseStr)) {
                courses = new Gson().fromJson(courseStr, Schedule.Course[].class);
            }
            if (!CommonUtils.isEmpty(courseIndex)) {
                this.index = Integer.parseInt(courseIndex);
            }

            if (!CommonUtils.isEmpty(share)) {
                this.share = new Gson().fromJson(share, Schedule.Share.class);
            }
        }
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    private void bindCourse() {

        // Returns without touching any view when there are no courses or index points past the
        // end.
        if (courses == null || index >= courses.length) return;

        // A single course needs no paging, so the previous/next bar is hidden.
        if (courses.length == 1) {
            bottomBtns.setVisibility(View.GONE);
        } else {
            bottomBtns.setVisibility(View.VISIBLE);
        }

        Schedule.Course course = courses[index];
        if (course == null) return;

        if (courses.length > 1) {
            // The counter is one-based. With index 2 of 5 courses, index + 1 is added first as an
            // int, then turned into a string, giving "3" and "/5".
            tvcurrentIndex.setText(index + 1 + "");
            totleCount.setText("/" + courses.length);
        }

        Glide.with(this).load(course.cover_url).into(videoView);

        courseTitle.setText(course.title);
        courseCategory.setText(course.sub_title);
        // Cleared first so paging does not keep the previous course's rows.
        courseDescs.removeAllViews();
        if (course.desc != null && course.desc.length > 0) {
            for (Schedule.Desc desc : course.desc) {
                // Rows are inflated with no parent, so they get explicit LinearLayout params
                // below; without them the row would have no layout params when it is added.
                View descView = getLayoutInflater().inflate(R.layout.course_desc, null);
                TextView title = (TextView) descView.findViewById(R.id.title);
                TextView text = (TextView) descView.findViewById(R.id.desc);
                title.setText(desc.title);
                text.setText(desc.desc);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each description row gets 21dp of space below it, converted to pixels for this
                // screen.
                layoutParams.bottomMargin = DisplayUtils.dpToPx(this, 21.0F);
                descView.setLayoutParams(layoutParams);
                courseDescs.addView(descView);
            }
        }

        // The whole mall section is hidden for courses without items. mallContent is only cleared
        // in this branch, but the section holding the old rows is hidden along with it.
        if (course.mall_props != null && course.mall_props.length > 0) {
            mall.setVisibility(View.VISIBLE);
            mallContent.removeAllViews();
            for (int i = 0; i < course.mall_props.length; i++) {
                final Tool.Info info = course.mall_props[i];
                // Null entries in the item array are skipped instead of drawn as empty rows.
                if (info == null) continue;
                View info_item = getLayoutInflater().inflate(R.layout.tools_item, null);
                ImageView toolsImage = (ImageView) info_item.findViewById(R.id.tools_image);
                TextView toolsName = (TextView) info_item.findViewById(R.id.tools_name);
                TextView toolsType = (TextView) info_item.findViewById(R.id.tools_type);
                Glide.with(this)
                        .load(info.img_url)
                        .into(toolsImage);
                toolsName.setText(info.title);
                toolsName.setTextColor(getResources().getColor(R.color.font_color_1));
                toolsType.setText(info.desc);
                toolsType.setTextColor(getResources().getColor(R.color.font_color_1));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = DisplayUtils.dpToPx(this, 22.0F);
                info_item.setLayoutParams(layoutParams);
                info_item.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row's listener captures its own final info, so a tap opens the
                        // preview for that item.
                        PageRouter.openResourcePreviewInfo(info);
                    }
                });
                mallContent.addView(info_item);
            }
        } else {
            mall.setVisibility(View.GONE);
        }
    }

    @OnClick({
            R.id.btn_back,
            R.id.btn_next,
            R.id.btn_priverous,
            R.id.btn_image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_next:
                // Paging stops at the ends: with 3 courses, next does nothing at index 2 and
                // previous does nothing at index 0.
                if (index < courses.length - 1) {
                    index++;
                    bindCourse();
                }
                break;
            case R.id.btn_priverous:
                if (index > 0) {
                    index--;
                    bindCourse();
                }
                break;
            case R.id.btn_image:
                // Shares the object parsed from the "share" extra; it stays null if that extra was
                // empty.
                LogicShareMgr.getInstance().shareContent(this, share, "课程预览");
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one reached through the back button, uses the slide-down
        // exit animation.
        overridePendingTransition(0, R.anim.slide_down);
    }
}
