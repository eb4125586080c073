/*
 * Binds saved payout bank accounts to list rows with the view-holder pattern. The first time a row
 * view is built, its seven TextViews are looked up once and cached in a ViewHolder stored as the
 * row's tag, and recycled rows reuse that holder. Each call then copies the account fields of the
 * item at that position into the cached views.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the saved payout bank accounts of ActivityPayoutBanks.
 */
public class GridViewAdapterPayoutBank extends RowAdapter<GridItem3> {

    public GridViewAdapterPayoutBank(Context mContext, int layoutResourceId, ArrayList<GridItem3> mGridData) {
        super(mContext, layoutResourceId, mGridData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = row(convertView, parent);
        ViewHolder holder;
        // A non-null convertView is taken to be a row built here earlier, whose tag already holds
        // the holder, so the lookups run once per row view rather than once per bind.
        if (convertView == null) {
            holder = new ViewHolder();
            holder.tv_account_name = row.findViewById(R.id.tv_account_name);
            holder.tv_account_no = row.findViewById(R.id.tv_account_no);
            holder.tv_ifsc = row.findViewById(R.id.tv_ifsc);
            holder.tv_bank = row.findViewById(R.id.tv_bank);
            holder.tv_branch = row.findViewById(R.id.tv_branch);
            holder.tv_mobile = row.findViewById(R.id.tv_mobile);
            holder.tv_account_type = row.findViewById(R.id.tv_account_type);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        GridItem3 item = mGridData.get(position);
        holder.tv_account_name.setText(item.getAccountName());
        holder.tv_account_no.setText(item.getAccountNo());
        holder.tv_ifsc.setText(item.getIFSCode());
        holder.tv_bank.setText(item.getBank());
        holder.tv_branch.setText(item.getBranch());
        holder.tv_mobile.setText(item.getMobileNumber());
        holder.tv_account_type.setText(item.getAccountType());
        return row;
    }

    /**
     * Caches the row's TextViews so findViewById is not repeated on every bind.
     */
    static class ViewHolder {
        TextView tv_account_name, tv_account_no, tv_ifsc, tv_bank, tv_branch, tv_mobile, tv_account_type;
    }
}
