package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * ComplainHistory's rows: the transaction complained about and the complaint: its status
 * (Dispute), text (DisputeType), the date it was raised and the date it was solved.
 */
public class GridViewAdapterComplain extends ArrayAdapter<GridItem2> {
    private final int layoutResourceId;
    private final Context mContext;
    private ArrayList<GridItem2> mGridData;

    public GridViewAdapterComplain(Context mContext, int layoutResourceId, ArrayList<GridItem2> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(layoutResourceId, parent, false);
        }
        GridItem2 item = mGridData.get(position);
        ((TextView) convertView.findViewById(R.id.grid_item_opname)).setText(Html.fromHtml("<b>" + item.getOpname() + "</b> (" + item.getServicetype() + ")"));
        ((TextView) convertView.findViewById(R.id.grid_item_number)).setText(Html.fromHtml("<b>" + item.getNumber() + "</b><br/>Id " + item.getRechargeid() + " ₹ " + item.getAmount() + " " + item.getStatus()));
        ((TextView) convertView.findViewById(R.id.grid_item_title)).setText(item.getDisputeType());
        TextView tvStatus = convertView.findViewById(R.id.tvStatus);
        tvStatus.setText(item.getDispute());
        tvStatus.setTextColor(mContext.getResources().getColor(item.getDispute().equalsIgnoreCase("Pending") ? R.color.pending : R.color.jade));
        ((TextView) convertView.findViewById(R.id.tvDate)).setText(Html.fromHtml("Raised " + item.getDisputeDate()
                + (item.getSolvedDate().isEmpty() ? "" : "<br/>Solved " + item.getSolvedDate())));
        Picasso.get().load(item.getImage()).placeholder(R.drawable.progress_animation).error(R.drawable.nopreview)
                .into((ImageView) convertView.findViewById(R.id.grid_item_image));
        return convertView;
    }

    public void setGridData(ArrayList<GridItem2> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }
}
