/*
 * Connects a TrainResultActivity to the widgets in its layout and routes their clicks back to it.
 * The constructor first lets the parent binding attach its own views, then looks up each required
 * view by resource id, casts it and stores it in a field of the activity. The back, retry,
 * complete and capture views also receive click listeners that all call the activity's single
 * onClick. The matching unbind must be called once the activity is done with its views: it clears
 * every field this class set and detaches every listener it installed.
 */
package com.galmeno.baobao.baby.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.ui.base.BaseHBShareActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import de.hdodenhof.circleimageview.CircleImageView;

public class TrainResultActivity_ViewBinding<T extends TrainResultActivity> extends BaseHBShareActivity_ViewBinding<T> {

    /**
     * Views that received a click listener are kept here so unbind can detach exactly those
     * listeners; views bound only as fields need no such reference.
     */
    private View btnBackView;
    private View btnRetryView;
    private View btnCompleteView;
    private View imageCaptureView;
    /**
     * The activity's fields must already be reachable from here, and every looked-up id must exist
     * under source.
     */
    public TrainResultActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // The description string is what Butter Knife reports if the view is missing or of the
        // wrong type, so it names both the field and the method that depend on it.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
        this.btnBackView = view;
        // All four clickable views share one handler, so target.onClick must tell them apart by
        // the clicked view's id; the debouncing listener drops a second click that arrives before
        // the first has been let through.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without a click handler are found and cast in a single call because no reference
        // to them is kept here.
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.btnText = Utils.findRequiredViewAsType(source, R.id.btn_text, "field 'btnText'", TextView.class);
        target.btnImage = Utils.findRequiredViewAsType(source, R.id.btn_image, "field 'btnImage'", ImageView.class);
        target.courseList = Utils.findRequiredViewAsType(source, R.id.course_list, "field 'courseList'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onClick'");
        target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", TextView.class);
        this.btnRetryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onClick'");
        target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", TextView.class);
        this.btnCompleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.babyHeader = Utils.findRequiredViewAsType(source, R.id.baby_header, "field 'babyHeader'", CircleImageView.class);
        target.babyName = Utils.findRequiredViewAsType(source, R.id.baby_name, "field 'babyName'", TextView.class);
        target.babySex = Utils.findRequiredViewAsType(source, R.id.baby_sex, "field 'babySex'", ImageView.class);
        target.babyAge = Utils.findRequiredViewAsType(source, R.id.baby_age, "field 'babyAge'", TextView.class);
        target.ivGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
        target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        // The capture image is bound the same way as the buttons, so a tap on it also arrives in
        // the same onClick.
        view = Utils.findRequiredView(source, R.id.image_capture, "field 'imageCapture' and method 'onClick'");
        target.imageCapture = Utils.castView(view, R.id.image_capture, "field 'imageCapture'", ImageView.class);
        this.imageCaptureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
        target.imageGuide = Utils.findRequiredViewAsType(source, R.id.image_guide, "field 'imageGuide'", ImageView.class);
    }

    @Override
    public void unbind() {
        // target is read into a local before super.unbind() so this method still holds the
        // activity afterwards, whatever the parent binding does with its own reference.
        T target = this.target;
        super.unbind();
        // Clearing each field means the activity keeps no references to views from its layout
        // after unbinding.
        target.btnBack = null;
        target.titleText = null;
        target.btnText = null;
        target.btnImage = null;
        target.courseList = null;
        target.btnRetry = null;
        target.btnComplete = null;
        target.babyHeader = null;
        target.babyName = null;
        target.babySex = null;
        target.babyAge = null;
        target.ivGuide = null;
        target.etText = null;
        target.image = null;
        target.imageCapture = null;
        target.tvGuide = null;
        target.imageGuide = null;

        // Each saved view loses its listener before its field is cleared; otherwise the view would
        // still hold the anonymous listener and, through it, the activity.
        this.btnBackView.setOnClickListener(null);
        this.btnBackView = null;
        this.btnRetryView.setOnClickListener(null);
        this.btnRetryView = null;
        this.btnCompleteView.setOnClickListener(null);
        this.btnCompleteView = null;
        this.imageCaptureView.setOnClickListener(null);
        this.imageCaptureView = null;
    }
}
