package com.mobile.androidapprecharge;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Least that compiles: the rows of its screen; its own issue fills it.
 */
public class GridViewAdapter6 extends ArrayAdapter<GridItem6> {

    public GridViewAdapter6(Context context, int layoutResourceId, ArrayList<GridItem6> gridData, android.app.Activity activity) {
        super(context, layoutResourceId, gridData);
    }

    public void setGridData(ArrayList<GridItem6> gridData) {
        clear();
        addAll(gridData);
        notifyDataSetChanged();
    }
}
