/*
 * Fills each payment request row from its GridItem6: the id with the optional requester, the
 * amount after a rupee sign, type, bank, mode, remarks and date. The status text is coloured
 * green, red or orange. The approve and reject actions show only when the host activity is
 * UserPaymentRequest and the request is Pending. Each passes the id and the new status to that
 * activity's update.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Payment request rows: the user's own in SecondFragment, and in UserPaymentRequest a downline
 * member's, with Approve and Reject while the request is pending.
 */
public class GridViewAdapter6 extends RowAdapter<GridItem6> {
    private final Activity activity;

    public GridViewAdapter6(Context mContext, int layoutResourceId, ArrayList<GridItem6> mGridData, Activity activity) {
        super(mContext, layoutResourceId, mGridData);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = row(convertView, parent);
        // Every view is set on each call, because a recycled row still carries the previous item's
        // text, colour, visibility and listeners.
        final GridItem6 item = mGridData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_transaction_id)).setText("#" + item.getId() + (item.getUser() == null ? "" : " " + item.getUser()));
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText("\u20B9 " + item.getAmount());
        ((TextView) convertView.findViewById(R.id.tv_type)).setText(item.getBalancetype());
        ((TextView) convertView.findViewById(R.id.tv_bank)).setText(item.getBank());
        ((TextView) convertView.findViewById(R.id.tv_mode)).setText(item.getMode());
        ((TextView) convertView.findViewById(R.id.tv_remarks)).setText(item.getRemarks());
        ((TextView) convertView.findViewById(R.id.tvDate)).setText(item.getDate());
        TextView tvStatus = convertView.findViewById(R.id.tvStatus);
        tvStatus.setText(item.getStatus());
        // Approved gives green and Rejected red; any other status, Pending or unrecognised, gives
        // orange.
        tvStatus.setTextColor(Color.parseColor(item.getStatus().equals("Approved") ? "#007239"
                : item.getStatus().equals("Rejected") ? "#ff0000" : "#ff9800"));
        boolean act = activity instanceof UserPaymentRequest && item.getStatus().equals("Pending");
        convertView.findViewById(R.id.ll_action).setVisibility(act ? View.VISIBLE : View.GONE);
        // The casts sit inside the lambdas and run only on a tap, which passes this row's id and
        // the chosen status to UserPaymentRequest.update.
        convertView.findViewById(R.id.bttnApprove).setOnClickListener(v -> ((UserPaymentRequest) activity).update(item.getId(), "Approved"));
        convertView.findViewById(R.id.bttnReject).setOnClickListener(v -> ((UserPaymentRequest) activity).update(item.getId(), "Rejected"));
        return convertView;
    }
}
