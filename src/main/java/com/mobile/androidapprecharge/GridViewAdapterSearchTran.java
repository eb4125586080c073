package com.mobile.androidapprecharge;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Least that compiles: the rows of its screen; its own issue fills it.
 */
public class GridViewAdapterSearchTran extends ArrayAdapter<GridItem2> {

    public GridViewAdapterSearchTran(Context context, int layoutResourceId, ArrayList<GridItem2> gridData) {
        super(context, layoutResourceId, gridData);
    }

    public void setGridData(ArrayList<GridItem2> gridData) {
        clear();
        addAll(gridData);
        notifyDataSetChanged();
    }
}
