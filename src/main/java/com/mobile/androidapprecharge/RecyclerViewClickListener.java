package com.mobile.androidapprecharge;

import android.view.View;

/**
 * Told which row of a list was tapped.
 */
public interface RecyclerViewClickListener {
    void onClick(View view, int position);
}
