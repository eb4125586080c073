/*
 * Fills one complaint-history row per GridItem2. The row view comes from RowAdapter's row helper,
 * and each field is then written through text, which parses the string as HTML so the bold tags
 * take effect. The complaint status line is coloured by its value. The solved date appears only
 * once it is set, and Picasso loads the operator image into the row.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * ComplainHistory's rows: the transaction complained about, and the complaint: its text
 * (DisputeType), status (Dispute), the date it was raised and the date it was solved.
 */
public class GridViewAdapterComplain extends RowAdapter<GridItem2> {

    public GridViewAdapterComplain(Context mContext, int layoutResourceId, ArrayList<GridItem2> mGridData) {
        super(mContext, layoutResourceId, mGridData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = row(convertView, parent);
        GridItem2 item = mGridData.get(position);
        text(convertView, R.id.grid_item_opname, "<b>" + item.getOpname() + "</b> (" + item.getServicetype() + ")");
        text(convertView, R.id.grid_item_number, "<b>" + item.getNumber() + "</b>");
        text(convertView, R.id.tv_transaction_id, "Txn Id " + item.getRechargeid() + " OprId " + item.getOperatorid());
        text(convertView, R.id.tvCost, "₹ " + item.getAmount());
        text(convertView, R.id.tvStatus, item.getStatus());
        text(convertView, R.id.tvDate, item.getRechargedate());
        text(convertView, R.id.tv_dispute_type, "Complaint: " + item.getDisputeType());
        TextView tvDispute = convertView.findViewById(R.id.tv_dispute);
        tvDispute.setText(item.getDispute());
        // Only a status equal to "Pending", ignoring case, gets the pending colour; any other
        // value, such as "Solved", is shown in jade.
        tvDispute.setTextColor(mContext.getResources().getColor(item.getDispute().equalsIgnoreCase("Pending") ? R.color.pending : R.color.jade));
        text(convertView, R.id.tv_dispute_date, "Raised " + item.getDisputeDate());
        // An empty solved date leaves the field blank rather than showing a bare "Solved " label.
        text(convertView, R.id.tv_solved_date, item.getSolvedDate().isEmpty() ? "" : "Solved " + item.getSolvedDate());
        // The progress drawable shows while the image loads, and the nopreview drawable replaces
        // it if loading fails.
        Picasso.get().load(item.getImage()).placeholder(R.drawable.progress_animation).error(R.drawable.nopreview)
                .into((ImageView) convertView.findViewById(R.id.grid_item_image));
        return convertView;
    }

    /**
     * Every string goes through Html.fromHtml, so markup inside item values is rendered rather
     * than shown literally.
     */
    private static void text(View row, int id, String html) {
        ((TextView) row.findViewById(id)).setText(Html.fromHtml(html));
    }
}
