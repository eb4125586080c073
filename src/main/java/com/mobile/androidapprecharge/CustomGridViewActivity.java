/*
 * Turns two parallel arrays, labels and drawable ids, into grid tiles. getCount follows the label
 * array and getItem returns the label. The position doubles as the item id, and getView fills a
 * gridview_tile with the label and icon at that position. The image array must be at least as long
 * as the label array, or getView throws for the later positions.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The tiles of MoreFragment's service grid: an icon above its label. A tile's position indexes
 * both arrays.
 */
public class CustomGridViewActivity extends BaseAdapter {

    private final Context mContext;
    private final String[] gridViewString;
    private final int[] gridViewImageId;

    public CustomGridViewActivity(Context context, String[] gridViewString, int[] gridViewImageId) {
        mContext = context;
        this.gridViewString = gridViewString;
        this.gridViewImageId = gridViewImageId;
    }

    @Override
    public int getCount() {
        return gridViewString.length;
    }

    @Override
    public Object getItem(int i) {
        return gridViewString[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // Only a missing tile is inflated; a recycled one is reused, and both are refilled below
        // so no earlier text or icon remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_tile, parent, false);
        }
        TextView textViewAndroid = convertView.findViewById(R.id.android_gridview_text);
        ImageView imageViewAndroid = convertView.findViewById(R.id.android_gridview_image);
        textViewAndroid.setText(gridViewString[i]);
        imageViewAndroid.setImageResource(gridViewImageId[i]);
        return convertView;
    }
}
