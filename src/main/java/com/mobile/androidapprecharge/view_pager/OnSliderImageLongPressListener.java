package com.mobile.androidapprecharge.view_pager;

import android.widget.ImageView;

/**
 * Told when a banner image of the slider is long-pressed.
 */
public interface OnSliderImageLongPressListener {
    void onLongPress(int pageAt, ImageView itemView);
}
