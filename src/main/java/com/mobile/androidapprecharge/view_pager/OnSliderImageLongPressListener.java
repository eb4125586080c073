package com.mobile.androidapprecharge.view_pager;

import android.widget.ImageView;

/**
 * Told when a banner of the home slider is long-pressed: the page and its image.
 */
public interface OnSliderImageLongPressListener {
    void onLongPress(int pageAt, ImageView itemView);
}
