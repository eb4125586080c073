package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The offer rows of SelectOfferlist: number and name of each offer. */
public class GridViewAdapteroffer extends ArrayAdapter<GridItem> {
    private final int layoutResourceId;
    private ArrayList<GridItem> mGridData;

    public GridViewAdapteroffer(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mGridData = mGridData;
    }

    public void setGridData(ArrayList<GridItem> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = ((Activity) getContext()).getLayoutInflater().inflate(layoutResourceId, parent, false);
        }
        GridItem item = mGridData.get(position);
        ((TextView) row.findViewById(R.id.tv_offer_id)).setText(item.getId());
        ((TextView) row.findViewById(R.id.tvOffer)).setText(Html.fromHtml(item.getoffername()));
        return row;
    }
}
