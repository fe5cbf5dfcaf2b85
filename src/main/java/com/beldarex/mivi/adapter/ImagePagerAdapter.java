/*
 * Supplies ViewPager pages, one per image path, each a TouchImageView that Glide fills with the
 * file scaled to fit. The page view itself is the key object returned from instantiateItem. That
 * is why isViewFromObject compares views and destroyItem removes that same view from the
 * container.
 */
package com.beldarex.mivi.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.beldarex.mivi.R;

import flutter.android.view.TouchImageView;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    Activity activity;
    ArrayList<String> paths;

    public ImagePagerAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        View view = activity.getLayoutInflater().inflate(R.layout.pager_item, viewGroup, false);
        TouchImageView imageView =  view.findViewById(R.id.scaleimageview);
        Glide.with(activity).load(new File(paths.get(position))).fitCenter().into(imageView);
        // The page must be attached to the container before it is returned, or the pager has
        // nothing to show for that position.
        viewGroup.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
