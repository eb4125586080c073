/*
 * Supplies one stretched image view a page for a ViewPager, each loaded from its URL, and reports
 * long presses to a listener that can be set at any time.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.mobile.androidapprecharge.view_pager.OnSliderImageLongPressListener;

/**
 * The pages of the home banner slider: one image a page, loaded from its URL.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final String[] urls;
    private OnSliderImageLongPressListener longPressListener;

    public ViewPagerAdapter(Activity activity, String[] urls) {
        this.activity = activity;
        this.urls = urls;
    }

    public void setOnSliderImageLongPressListener(OnSliderImageLongPressListener listener) {
        this.longPressListener = listener;
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page's key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A null or empty URL leaves the page blank; otherwise the placeholder shows until the
        // image loads.
        if (urls[position] != null && urls[position].length() > 0) {
            Glide.with(activity).load(urls[position]).placeholder(R.drawable.nopreview).into(imageView);
        }
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener is read at press time, so one set after the page was built still
                // hears it; returning true consumes the press even when none is set.
                if (longPressListener != null) {
                    longPressListener.onLongPress(position, imageView);
                }
                return true;
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
