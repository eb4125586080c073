package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Least that compiles: the rows of its screen; its own issue fills it.
 */
public class GridViewAdapterPayoutSurcharge extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<GridItem> items;

    public GridViewAdapterPayoutSurcharge(Context context, ArrayList<GridItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
