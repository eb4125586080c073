/*
 * Binds GridItem name/value pairs to RecyclerView rows inflated from layout_label_value_dth, with
 * each item's name in tv_label and its value in tv_value.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CustomAdapterFetchLabelsDTH extends RecyclerView.Adapter<CustomAdapterFetchLabelsDTH.MyViewHolder> {
    private LayoutInflater inflater;
    /**
     * Static and separate from CustomAdapterFetchLabels' list. Each construction replaces the list
     * that every instance of this class reads.
     */
    public static ArrayList<GridItem> gridItems;

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_label, tv_value;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_label = itemView.findViewById(R.id.tv_label);
            tv_value = itemView.findViewById(R.id.tv_value);
        }
    }

    public CustomAdapterFetchLabelsDTH(Context context, ArrayList<GridItem> data) {
        inflater = LayoutInflater.from(context);
        this.gridItems = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_label_value_dth, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Concatenating with "" turns each value into text, so a null name or value shows as
        // "null".
        holder.tv_label.setText("" + gridItems.get(position).getName());
        holder.tv_value.setText("" + gridItems.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return gridItems.size();
    }
}
