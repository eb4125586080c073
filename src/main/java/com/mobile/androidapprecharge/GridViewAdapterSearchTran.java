package com.mobile.androidapprecharge;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The Administrator's rows of SearchTransaction: GridViewAdapter2's rows (any user's) with the API
 * that served the transaction and without the complaint button (a user complains on their own).
 */
public class GridViewAdapterSearchTran extends GridViewAdapter2 {

    public GridViewAdapterSearchTran(Context mContext, int layoutResourceId, ArrayList<GridItem2> mGridData) {
        super(mContext, layoutResourceId, mGridData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.findViewById(R.id.bttnComplain).setVisibility(View.GONE);
        ((TextView) row.findViewById(R.id.grid_item_title)).append(Html.fromHtml("<br/>API " + getItem(position).getAPI()));
        return row;
    }
}
