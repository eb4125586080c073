package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Least that compiles: the rows of its screen; its own issue fills it.
 */
public class CustomAdapterSetCommAdmin extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<GridItem> items;

    public CustomAdapterSetCommAdmin(android.app.Activity activity, Context context, ArrayList<GridItem> items, ArrayList<String> worldlist3, ArrayList<String> worldlistAPI, ArrayList<GridItem> griditemAPI) {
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
