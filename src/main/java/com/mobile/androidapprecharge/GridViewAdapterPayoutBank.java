package com.mobile.androidapprecharge;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Least that compiles: the rows of its screen; its own issue fills it.
 */
public class GridViewAdapterPayoutBank extends ArrayAdapter<GridItem3> {

    public GridViewAdapterPayoutBank(Context context, int layoutResourceId, ArrayList<GridItem3> gridData) {
        super(context, layoutResourceId, gridData);
    }

    public void setGridData(ArrayList<GridItem3> gridData) {
        clear();
        addAll(gridData);
        notifyDataSetChanged();
    }
}
