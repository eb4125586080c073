package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * What the added list adapters share: the row layout and the list of items, which setGridData
 * replaces. Each one fills the row of its own items.
 */
public abstract class RowAdapter<T> extends ArrayAdapter<T> {
    final Context mContext;
    final int layoutResourceId;
    ArrayList<T> mGridData;

    RowAdapter(Context mContext, int layoutResourceId, ArrayList<T> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.mContext = mContext;
        this.layoutResourceId = layoutResourceId;
        this.mGridData = mGridData;
    }

    public void setGridData(ArrayList<T> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public T getItem(int position) {
        return mGridData.get(position);
    }

    /** The row to fill: the recycled one, else a new one of the layout. */
    View row(View convertView, ViewGroup parent) {
        return convertView != null ? convertView
                : ((Activity) mContext).getLayoutInflater().inflate(layoutResourceId, parent, false);
    }
}
