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
 * The Administrator's rows of SearchTransaction: whose transaction it is, operator, number, cost,
 * status, balance, date, operator reference and the API that served it.
 */
public class GridViewAdapterSearchTran extends ArrayAdapter<GridItem2> {
    private final int layoutResourceId;
    private final Context mContext;
    private ArrayList<GridItem2> mGridData;

    public GridViewAdapterSearchTran(Context mContext, int layoutResourceId, ArrayList<GridItem2> mGridData) {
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
        ((TextView) convertView.findViewById(R.id.grid_item_opname)).setText(Html.fromHtml("<b>" + item.getUser() + "</b><br/>" + item.getOpname() + " (" + item.getServicetype() + ")"));
        ((TextView) convertView.findViewById(R.id.grid_item_number)).setText(Html.fromHtml("<b>" + item.getNumber() + "</b>"));
        ((TextView) convertView.findViewById(R.id.grid_item_title)).setText(Html.fromHtml("Id " + item.getRechargeid() + "<br/>OprId " + item.getOperatorid() + "<br/>API " + item.getAPI()));
        ((TextView) convertView.findViewById(R.id.tvCost)).setText("₹ " + item.getCost());
        TextView tvStatus = convertView.findViewById(R.id.tvStatus);
        tvStatus.setText(item.getStatus());
        tvStatus.setTextColor(mContext.getResources().getColor(item.getStatus().equalsIgnoreCase("Success") ? R.color.jade
                : item.getStatus().equalsIgnoreCase("Failure") ? R.color.red_non_refundable_color : R.color.pending));
        ((TextView) convertView.findViewById(R.id.tvBalance)).setText("₹ " + item.getBalance());
        ((TextView) convertView.findViewById(R.id.tvDate)).setText(item.getRechargedate());
        Picasso.get().load(item.getImage()).placeholder(R.drawable.progress_animation).error(R.drawable.nopreview)
                .into((ImageView) convertView.findViewById(R.id.grid_item_image));
        return convertView;
    }

    public void setGridData(ArrayList<GridItem2> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }
}
