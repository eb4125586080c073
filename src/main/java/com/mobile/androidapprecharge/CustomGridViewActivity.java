package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Least that compiles: the service tiles; its own issue fills it.
 */
public class CustomGridViewActivity extends BaseAdapter {

    private final Context context;
    private final String[] labels;
    private final int[] imageIds;

    public CustomGridViewActivity(Context context, String[] labels, int[] imageIds) {
        this.context = context;
        this.labels = labels;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = new TextView(context);
        text.setText(labels[position]);
        return text;
    }
}
