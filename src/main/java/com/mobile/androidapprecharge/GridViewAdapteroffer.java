package com.mobile.androidapprecharge;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Least that compiles: the rows of its screen; its own issue fills it.
 */
public class GridViewAdapteroffer extends ArrayAdapter<GridItem> {

    public GridViewAdapteroffer(Context context, int layoutResourceId, ArrayList<GridItem> gridData) {
        super(context, layoutResourceId, gridData);
    }

    public void setGridData(ArrayList<GridItem> gridData) {
        clear();
        addAll(gridData);
        notifyDataSetChanged();
    }
}
