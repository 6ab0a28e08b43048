/*
 * Builds a vertical item from an inflated header holding a title, description, icon, arrow, a
 * related label and a container of test lines, and switches it between a collapsed and an expanded
 * look. The expanded field holds the state: toggle() reads it, and expand() or collapse() set it
 * while changing the description's line mode, the arrow image and the visibility of the label and
 * the container. The setters fill in text and the icon, and setTestList rebuilds the container
 * from a string array.
 */
package com.galmeno.baobao.baby.ui.weiget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;

/**
 * Expandable item view with a title, description and a list of tests.
 */
public class ExpandableView extends LinearLayout {
    /**
     * 0 means collapsed and 1 expanded; toggle treats any value other than 1 as collapsed.
     */
    private short expanded = 0;
    private TextView title;
    private TextView desc;
    private TextView relatedText;
    private ImageView icon;
    private ImageView arrow;
    private LinearLayout testList;

    public ExpandableView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View header = inflater.inflate(R.layout.expandview_layout, null);

        this.title = (TextView) header.findViewById(R.id.title);
        this.desc = (TextView) header.findViewById(R.id.desc);
        this.relatedText = (TextView) header.findViewById(R.id.relatedText);
        this.icon = (ImageView) header.findViewById(R.id.icon);
        this.arrow = (ImageView) header.findViewById(R.id.arrow);
        this.testList = (LinearLayout) header.findViewById(R.id.test_list);

        addView(header);

        // expanded is still 0 at this point, so a newly built view always starts collapsed with
        // the label and test list hidden.
        if (expanded == 0) {
            collapse();
        } else {
            expand();
        }
    }

    public void toggle() {
        if (expanded == 1) {
            collapse();
        } else {
            expand();
        }
    }

    private void expand() {
        expanded = 1;
        // Dropping single-line mode lets the full description wrap onto several lines; collapse()
        // restores the one-line form.
        this.desc.setSingleLine(false);
        desc.invalidate();
        arrow.setImageResource(R.drawable.icon_arrow_up_pink);
        testList.setVisibility(VISIBLE);
        relatedText.setVisibility(VISIBLE);
    }

    private void collapse() {
        expanded = 0;
        this.desc.setSingleLine(true);
        desc.invalidate();
        arrow.setImageResource(R.drawable.icon_arrow_down_pink);
        relatedText.setVisibility(GONE);
        testList.setVisibility(GONE);
    }

    public void setTitle(String text) {
        this.title.setText(text);
    }

    public void setIcon(String image) {
        // Loaded with Glide into the icon view, so the image arrives asynchronously after this
        // call returns.
        Glide.with(getContext()).load(image).into(this.icon);
    }

    public void setDesc(String desc) {
        this.desc.setText(desc);
    }

    public void setTestList(String[] testList) {
        // Earlier entries are cleared first, so each call replaces the list and a null array
        // leaves it empty; each string becomes one 12dip TextView in font_color_2, so three
        // strings give three rows.
        this.testList.removeAllViews();
        if(testList != null) {
            TextView item = null;
            for (int i = 0; i < testList.length; i++) {
                item = new TextView(getContext());
                item.setTextColor(getResources().getColor(R.color.font_color_2));
                item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                item.setText(testList[i]);
                this.testList.addView(item);
            }
        }
    }
}
