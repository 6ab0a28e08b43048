/*
 * Pages a ViewPager through the secondary banners held by LogicBannerMgr, one full-size ImageView
 * per banner. getCount reads the list on every call, so the page count follows whatever the
 * manager holds at that moment. instantiateItem loads each banner image with Glide and sends taps
 * through PageRouter, and destroyItem detaches the page again. The page object returned is the
 * view itself, which is why isViewFromObject compares by identity.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicBannerMgr;
import com.galmeno.baobao.baby.logic.common.Banner;
import com.galmeno.baobao.baby.ui.PageRouter;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private ArrayList<View> views = new ArrayList<>();

    @Override
    public int getCount() {
        List<Banner> list = LogicBannerMgr.getInstance().getSecondaryBanners();
        return list == null? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager only asks for positions below getCount, so this index is in range as long as
        // the manager's list does not change between the two calls.
        final Banner banner = LogicBannerMgr.getInstance().getSecondaryBanners().get(position);
        ImageView iv = new ImageView(MyApplication.getAppContext());
        Glide.with(MyApplication.getAppContext()).load(banner.image_url).centerCrop().into(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner without jump data is still shown, but tapping it does nothing.
                if(banner.jumpui != null) {
                    PageRouter.jump(banner.jumpui);
                }
            }
        });
        container.addView(iv, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        views.add(iv);

        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        views.remove(object);
    }
}
