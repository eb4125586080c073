/*
 * Fills a RecyclerView with one row per GridItem2 recharge record, inflating row_layout for each
 * holder and copying the record's fields into it on bind. The holder looks up the row's views
 * once, so binding only sets text and starts an image load. Status text is colored by matching
 * four exact status strings, the amount follows a rupee sign, and the record's image is fetched by
 * Picasso at a fixed 120 by 120 size.
 */
package com.mobile.androidapprecharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

    /**
     * The caller's list, held by reference; the row count and every bound value are read from it
     * at call time, so it must not be null.
     */
    private ArrayList<GridItem2> items;
    private Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvOperator, tvStatus, tvAmount, tvNumber, tvDate,tvOperatorId;
        private ImageView imgPhoto;

        /**
         * Each view is looked up once per holder, so rebinding a recycled row needs no further
         * findViewById calls.
         */
        public ViewHolder(View view) {
            super(view);
            tvOperator = view.findViewById(R.id.tvOperator);
            imgPhoto = view.findViewById(R.id.tvPhoto);
            tvOperatorId=view.findViewById(R.id.tvOperatorId);
            tvAmount = view.findViewById(R.id.tvAmount);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvNumber = view.findViewById(R.id.tvNumber);
            tvDate = view.findViewById(R.id.tvDate);
        }
    }

    public DataAdapter(Context context, ArrayList<GridItem2> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
     * only so the row gets matching layout params.
     */
    @Override
    public DataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The operator name and service type are joined by one space, e.g. "OpX" and "Prepaid"
        // give "OpX Prepaid".
        holder.tvOperator.setText(items.get(position).getOpname()+" "+items.get(position).getServicetype());
        holder.tvOperator.setTextColor(Color.BLACK);
        // The comparisons are exact and case-sensitive: "Success" gets its font color, but
        // "success" falls through to the last branch and is shown uncolored.
        if (items.get(position).getStatus().equals("Success")) {
            holder.tvStatus.setText(Html.fromHtml("<font color='#72A333'>" + items.get(position).getStatus() + "</font>"));
        } else if (items.get(position).getStatus().equals("Failure")) {
            holder.tvStatus.setText(Html.fromHtml("<font color='#B60000'>" + items.get(position).getStatus() + "</font>"));
        } else if (items.get(position).getStatus().equals("In Process")) {
            holder.tvStatus.setText(Html.fromHtml("<font color='#EDC757'>" + items.get(position).getStatus() + "</font>"));
        }else if (items.get(position).getStatus().equals("Reversed")) {
            holder.tvStatus.setText(Html.fromHtml("<font color='#00abea'>" + items.get(position).getStatus() + "</font>"));
        } else {
            holder.tvStatus.setText(items.get(position).getStatus());
        }
        holder.tvNumber.setText(items.get(position).getNumber());
        holder.tvNumber.setTextColor(Color.BLACK);
        holder.tvOperatorId.setText(items.get(position).getOperatorid());
        holder.tvDate.setText(items.get(position).getRechargedate());
        holder.tvDate.setTextColor(Color.BLACK);
        holder.tvAmount.setText(Html.fromHtml("<font color='#00abea'>" + "\u20B9 " + items.get(position).getAmount() + "</font>"));
        // Picasso loads the image asynchronously and resize scales the decoded bitmap to 120 by
        // 120 pixels before it is set.
        Picasso.get().load(items.get(position).getImage()).resize(120, 120)
                 .into(holder.imgPhoto);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
