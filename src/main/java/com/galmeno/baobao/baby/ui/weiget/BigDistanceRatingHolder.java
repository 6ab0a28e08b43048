/*
 * Shows a score from 0 to 5 as a row of five ImageViews bound from a layout, each switched between
 * a selected and an unselected drawable.
 */
package com.galmeno.baobao.baby.ui.weiget;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmeno.baobao.baby.R;

public class BigDistanceRatingHolder {
    @BindView(R.id.rating1)
    ImageView rating1;
    @BindView(R.id.rating2)
    ImageView rating2;
    @BindView(R.id.rating3)
    ImageView rating3;
    @BindView(R.id.rating4)
    ImageView rating4;
    @BindView(R.id.rating5)
    ImageView rating5;

    public BigDistanceRatingHolder(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * Negative ratings leave the images unchanged, and ratings above 5 are clamped to 5. Image i
     * is selected when i < rating, so a rating of 3 selects the first three and leaves the last
     * two unselected, and a rating of 0 unselects all five.
     */
    public void setRating(int rating) {
        if (rating < 0)
            return;
        if (rating > 5) {
            rating = 5;
        }

        ImageView[] ratings = new ImageView[5];
        ratings[0] = rating1;
        ratings[1] = rating2;
        ratings[2] = rating3;
        ratings[3] = rating4;
        ratings[4] = rating5;

        for (int i = 0; i < ratings.length; i++) {
            ratings[i].setImageResource(i >= rating ? R.drawable.progress_test_unselected : R.drawable.progress_test_selected);
        }
    }
}
