/*
 * Pages a ViewPager through the main banner list of LogicBannerMgr, inflating one layout per page
 * and loading the banner's image URL into it with Glide. The page count and each page's contents
 * are read from the manager at call time, so the pager follows the current list. Each page's view
 * is also its key object: isViewFromObject matches it by identity, and destroyItem removes it from
 * the container.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicBannerMgr;
import com.galmeno.baobao.baby.logic.common.Banner;
import com.galmeno.baobao.baby.ui.PageRouter;

import java.util.ArrayList;
import java.util.List;

public class IndexBannerAdapter extends PagerAdapter {
    private ArrayList<View> views = new ArrayList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating with no parent drops the root's layout params from the XML, so the container's
        // defaults apply when the page is added.
        View item = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.index_banner_subitem, null);
        ImageView icon = (ImageView)item.findViewById(R.id.banner_image);
        views.add(item);
        List<Banner> bannerList = LogicBannerMgr.getInstance().getBanners();
        // With a null or empty list the page is still added, but it has no image and no click
        // handler.
        if (bannerList != null && bannerList.size() > 0) {
            final Banner banner = bannerList.get(position);
            Glide.with(MyApplication.getAppContext()).load(banner.image_url).into(icon);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageRouter.jump(banner.jumpui);
                }
            });
        }
        container.addView(item);

        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        views.remove(object);
    }

    @Override
    public int getCount() {
        List<Banner> bannerList = LogicBannerMgr.getInstance().getBanners();
        return bannerList == null ? 0 : bannerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
