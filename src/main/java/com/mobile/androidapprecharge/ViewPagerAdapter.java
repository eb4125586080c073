package com.mobile.androidapprecharge;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.mobile.androidapprecharge.view_pager.OnSliderImageLongPressListener;

/**
 * Least that compiles: the home banner slider; its own issue fills it.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final String[] urls;
    private OnSliderImageLongPressListener listener;

    public ViewPagerAdapter(Activity activity, String[] urls) {
        this.activity = activity;
        this.urls = urls;
    }

    public void setOnSliderImageLongPressListener(OnSliderImageLongPressListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
