package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the saved payout bank accounts of ActivityPayoutBanks.
 */
public class GridViewAdapterPayoutBank extends ArrayAdapter<GridItem3> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem3> mGridData;

    public GridViewAdapterPayoutBank(Context mContext, int layoutResourceId, ArrayList<GridItem3> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            row = ((Activity) mContext).getLayoutInflater().inflate(layoutResourceId, parent, false);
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

    public void setGridData(ArrayList<GridItem3> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView tv_account_name, tv_account_no, tv_ifsc, tv_bank, tv_branch, tv_mobile, tv_account_type;
    }
}
