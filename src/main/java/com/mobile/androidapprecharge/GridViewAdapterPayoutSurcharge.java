/*
 * Shows payout surcharge slabs in a RecyclerView. onCreateViewHolder inflates
 * row_layout_payout_surcharge, and the ViewHolder looks up its five TextViews once.
 * onBindViewHolder writes the GridItem at each position through text, which trims values and turns
 * null or blank ones into "-". The adapter keeps a reference to the caller's list, so the item
 * count follows that list at each call.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Rows of the payout surcharge slabs of ActivityPayoutSurchargeDetails: from and to amount,
 * charge type, mode and surcharge ("-" for an empty value).
 */
public class GridViewAdapterPayoutSurcharge extends RecyclerView.Adapter<GridViewAdapterPayoutSurcharge.ViewHolder> {
    /**
     * Only the list is kept; the context passed to the constructor is not stored.
     */
    private ArrayList<GridItem> mGridData;

    GridViewAdapterPayoutSurcharge(Context mContext, ArrayList<GridItem> mGridData) {
        this.mGridData = mGridData;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_amount, tv_api1, tv_api2, tv_charge_type, tv_tran_type;

        ViewHolder(View itemView) {
            super(itemView);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_api1 = itemView.findViewById(R.id.tv_api1);
            tv_api2 = itemView.findViewById(R.id.tv_api2);
            tv_charge_type = itemView.findViewById(R.id.tv_charge_type);
            tv_tran_type = itemView.findViewById(R.id.tv_tran_type);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself while the
        // parent's layout params still apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_payout_surcharge, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GridItem item = mGridData.get(position);
        holder.tv_amount.setText(text(item.getAmount()));
        holder.tv_api1.setText(text(item.getAPI1()));
        holder.tv_api2.setText(text(item.getAPI2()));
        holder.tv_charge_type.setText(text(item.getCharge()));
        holder.tv_tran_type.setText(text(item.getTranType()));
    }

    private static String text(String value) {
        // Example: null, "" and "  " all give "-", while " 5 " gives "5".
        return value != null && !value.trim().isEmpty() ? value.trim() : "-";
    }

    @Override
    public int getItemCount() {
        return mGridData.size();
    }
}
