/*
 * Shows commission slabs in a RecyclerView. Each row is inflated from row_usercomm_slab with the
 * stored context, and its four TextViews are looked up once in the ViewHolder. Binding formats the
 * amount range in rupees and shows the commission either as a rupee amount or as a percentage,
 * depending on the item's charge type.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The slab commission rows of ActivityUsercommSlabDetails: operator, service, amount range and commission.
 */
public class GridViewAdapterUsercommSlab extends RecyclerView.Adapter<GridViewAdapterUsercommSlab.ViewHolder> {
    private final Context mContext;
    private final ArrayList<GridItemUsercomm> mGridData;

    public GridViewAdapterUsercommSlab(Context mContext, ArrayList<GridItemUsercomm> mGridData) {
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_operator, tv_service, tv_range, tv_comm;

        public ViewHolder(View view) {
            super(view);
            tv_operator = view.findViewById(R.id.tv_operator);
            tv_service = view.findViewById(R.id.tv_service);
            tv_range = view.findViewById(R.id.tv_range);
            tv_comm = view.findViewById(R.id.tv_comm);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_usercomm_slab, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GridItemUsercomm item = mGridData.get(position);
        holder.tv_operator.setText(item.getOperator());
        holder.tv_service.setText(item.getService());
        // Example: a minimum of 10 and a maximum of 500 show as "₹ 10 - ₹ 500".
        holder.tv_range.setText("\u20B9 " + item.getMinAmt() + " - \u20B9 " + item.getMaxAmt());
        // Only a charge type exactly equal to "Rs" (case-sensitive) gives a flat amount such as "₹
        // 2.5"; any other value, including "rs", is shown as a percentage such as "2.5 %".
        holder.tv_comm.setText(item.getChargeType().equals("Rs") ? "\u20B9 " + item.getCommission() : item.getCommission() + " %");
    }

    @Override
    public int getItemCount() {
        return mGridData.size();
    }
}
