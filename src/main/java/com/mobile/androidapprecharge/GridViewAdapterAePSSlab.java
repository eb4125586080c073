/*
 * Shows GridItem slab rows in a RecyclerView, one row per item with an amount, two API values and
 * a charge, and lets the rows be narrowed by a text query. The constructor keeps the caller's list
 * for display and takes a copy as the full set. The filter searches that copy and builds a new
 * list, then publishResults refills the displayed list in place, hides the activity's progress bar
 * and redraws. The context must be an Activity for both progress bar lookups.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapterAePSSlab extends RecyclerView.Adapter<GridViewAdapterAePSSlab.ExampleViewHolder> implements Filterable {
    private Context mContext;
    /**
     * This is the caller's own list object, not a copy, so each filter pass clears and refills the
     * list the caller passed in.
     */
    private List<GridItem> exampleList;
    /**
     * Snapshot taken once at construction. Every filter pass starts from it, so items added to the
     * caller's list afterwards are never searched or restored.
     */
    private List<GridItem> exampleListFull;
    ProgressBar mProgressBar;

    AlertDialog alertDialog;
    GridViewAdapterAePSSlab(Context mContext, List<GridItem> exampleList) {
        this.exampleList = exampleList;
        exampleListFull = new ArrayList<>(exampleList);
        this.mContext = mContext;
        mProgressBar = (ProgressBar) ((Activity) mContext).findViewById(R.id.progressBar);
    }
    /**
     * Holds the four text views of one row, looked up once when the row is created, so binding
     * does no view lookups.
     */
    class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView tv_amount,tv_api1, tv_api2, tv_charge_type;

        ExampleViewHolder(View itemView) {
            super(itemView);
            tv_amount=itemView.findViewById(R.id.tv_amount);
            tv_api1=itemView.findViewById(R.id.tv_api1);
            tv_api2=itemView.findViewById(R.id.tv_api2);
            tv_charge_type=itemView.findViewById(R.id.tv_charge_type);
        }
    }

    @NonNull
    @Override
    public ExampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_aeps_slab, parent, false);
        return new ExampleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ExampleViewHolder holder, int position) {
        // Requires mContext to be an Activity, or the cast throws. The bar is looked up at
        // construction and again on each bind; publishResults hides it.
        mProgressBar = (ProgressBar) ((Activity)mContext).findViewById(R.id.progressBar);

        final GridItem currentItem = exampleList.get(position);
        // Each field shows its trimmed text, or "-" when it is null or empty. For example, " 500 "
        // shows "500". A value of only spaces is not empty, so it trims to a blank cell rather
        // than "-".
        holder.tv_amount.setText((currentItem.getAmount()!=null && !currentItem.getAmount().equalsIgnoreCase("") ? ""+currentItem.getAmount().trim() : "-"));
        holder.tv_api1.setText((currentItem.getAPI1()!=null && !currentItem.getAPI1().equalsIgnoreCase("") ? ""+currentItem.getAPI1().trim() : "-"));
        holder.tv_api2.setText((currentItem.getAPI2()!=null && !currentItem.getAPI2().equalsIgnoreCase("") ? ""+currentItem.getAPI2().trim() : "-"));
        holder.tv_charge_type.setText((currentItem.getCharge()!=null && !currentItem.getCharge().equalsIgnoreCase("") ? ""+currentItem.getCharge().trim() : "-"));

    }

    @Override
    public int getItemCount() {
        return exampleList.size();
    }

    @Override
    public Filter getFilter() {
        return exampleFilter;
    }

    private Filter exampleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<GridItem> filteredList = new ArrayList<>();
            // A null or empty query brings back every item from the snapshot.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(exampleListFull);
            } else {
                // Matching is a case-insensitive substring test on the item title, not on the
                // shown columns. The query " AbC" becomes "abc" and matches the title "xabcy".
                // Each item in the snapshot must have a non-null title.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (GridItem item : exampleListFull) {
                    if (item.getTitle().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs after performFiltering. The whole list is replaced, so notifyDataSetChanged
            // redraws every row rather than single items.
            mProgressBar.setVisibility(View.GONE);
            exampleList.clear();
            exampleList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

}
