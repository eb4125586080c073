/*
 * Fills an AePS transaction history list in which each GridItem10 becomes one row. A row shows
 * mode, type, account, bank, amounts, tax, commission, status, cost, balance and date, plus a
 * share button and, for cash withdrawals only, a print button. getView reuses recycled rows
 * through a ViewHolder kept in the row's tag and reads items from mGridData, which getCount also
 * sizes; setGridData swaps that list and asks for a redraw. Share sends a plain-text summary
 * through an ACTION_SEND intent, and print opens AePSDetails with the transaction fields as
 * extras. The context must be an Activity, since the inflater comes from it.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GridViewAdapterAepsHis extends ArrayAdapter<GridItem10> {
    private Context mContext;
    private int layoutResourceId;
    /**
     * The list that getView and getCount read, replaced by setGridData.
     */
    private ArrayList<GridItem10> mGridData = new ArrayList<GridItem10>();
    /**
     * The same list is passed to super and kept in mGridData. Reads and the count use mGridData.
     */
    public GridViewAdapterAepsHis(Context mContext, int layoutResourceId, ArrayList<GridItem10> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // A new row is inflated only when no recycled view is given. Its child views are found
        // once and stored in the tag, so later binds of a recycled row skip the lookups.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();

            holder.grid_item_title = (TextView) row.findViewById(R.id.grid_item_title);
            holder.tv_mode = (TextView) row.findViewById(R.id.tv_mode);
            holder.tv_type = (TextView) row.findViewById(R.id.tv_type);
            holder.tv_account_name = (TextView) row.findViewById(R.id.tv_account_name);
            holder.tv_bank = (TextView) row.findViewById(R.id.tv_bank);
            holder.tv_account_no = (TextView) row.findViewById(R.id.tv_account_no);
            holder.tv_amount = (TextView) row.findViewById(R.id.tv_amount);
            holder.tv_tds = (TextView)row.findViewById(R.id.tv_tds);
            holder.tv_gst = (TextView) row.findViewById(R.id.tv_gst);
            holder.tv_comm = (TextView) row.findViewById(R.id.tv_comm);
            holder.tv_surcharge = (TextView) row.findViewById(R.id.tv_surcharge);
            holder.tv_transaction_id = (TextView) row.findViewById(R.id.tv_transaction_id);
            holder.tvStatus=(TextView) row.findViewById(R.id.tvStatus);
            holder.tvCost=(TextView) row.findViewById(R.id.tvCost);
            holder.tvBalance=(TextView) row.findViewById(R.id.tvBalance);
            holder.tvDate=(TextView) row.findViewById(R.id.tvDate);
            holder.imgShare=(ImageView) row.findViewById(R.id.imgShare);
            holder.imgPrint=(ImageView) row.findViewById(R.id.imgPrint);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final GridItem10 item = mGridData.get(position);
        // Null or empty text fields show "-". The fields are shown as they are, without
        // trimming.
        holder.tv_mode.setText((item.getTransMode()!=null && !item.getTransMode().equalsIgnoreCase("") ? ""+item.getTransMode() : "-"));
        holder.tv_type.setText((item.getTranstype()!=null && !item.getTranstype().equalsIgnoreCase("") ? ""+item.getTranstype() : "-"));
        holder.tv_account_name.setText((item.getAccountname()!=null && !item.getAccountname().equalsIgnoreCase("") ? ""+item.getAccountname() : "-"));
        holder.tv_bank.setText((item.getBank()!=null && !item.getBank().equalsIgnoreCase("") ? ""+item.getBank() : "-"));
        holder.tv_account_no.setText((item.getAccountno()!=null && !item.getAccountno().equalsIgnoreCase("") ? ""+item.getAccountno() : "-"));
        holder.tv_transaction_id.setText((item.getOperatorid()!=null && !item.getOperatorid().equalsIgnoreCase("") ? ""+item.getOperatorid() : "-"));
        holder.tv_amount.setText((item.getAmount()!=null && !item.getAmount().equalsIgnoreCase("") ? ""+item.getAmount() : "-"));
        holder.tv_tds.setText((item.getTDS()!=null && !item.getTDS().equalsIgnoreCase("") ? ""+item.getTDS() : "-"));
        holder.tv_gst.setText((item.getGST()!=null && !item.getGST().equalsIgnoreCase("") ? ""+item.getGST() : "-"));
        holder.tv_comm.setText((item.getCommamt()!=null && !item.getCommamt().equalsIgnoreCase("") ? ""+item.getCommamt() : "-"));
        holder.tv_surcharge.setText((item.getSurchargeAmt()!=null && !item.getSurchargeAmt().equalsIgnoreCase("") ? ""+item.getSurchargeAmt() : "-"));
        // Cost and balance get the rupee sign and a colour through inline HTML. The values are
        // inserted as they are, so a null one shows as the text null.
        holder.tvCost.setText(Html.fromHtml("<font color='#007239'>₹ "+item.getTotalamt()+"</font>"));
        // The status match is exact and case-sensitive. "Success" shows a green SUCCESS and
        // "Failure" a red FAILURE, while any other value, such as "success" or "Pending", shows
        // upper-cased in blue.
        if(item.getStatus().equals("Success")){
            holder.tvStatus.setText(Html.fromHtml("<font color='#007239'>" + item.getStatus().toUpperCase() + "</font>"));
        }
        else if(item.getStatus().equals("Failure")){
            holder.tvStatus.setText(Html.fromHtml("<font color='#ff0000'>" + item.getStatus().toUpperCase() + "</font>"));
        }
        else {
            holder.tvStatus.setText(Html.fromHtml("<font color='#0077CC'>" + item.getStatus().toUpperCase() + "</font>"));
        }
        holder.tvBalance.setText(Html.fromHtml("<font color='#00abea'>₹ "+item.getBalance()+"</font>"));
        // The date goes through Html.fromHtml, so any markup in it is rendered rather than shown
        // as text.
        holder.tvDate.setText(Html.fromHtml(item.getRechargedate()));

        // Listeners are set again on every bind, so a recycled row acts on its current item rather
        // than the one it showed before.
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The body labels the account number as Aadhaar No and the operator id as UTR,
                // while the subject carries the recharge id instead.
                String shareBodyText = "Type: " + item.getTranstype() + "\nAccount Name: " + item.getAccountname() + "\nBank Name: " + item.getBank() + "\nAadhaar No: " + item.getAccountno() + "\nAmount: " + item.getAmount() + "\nUTR: " + item.getOperatorid()+"\nStatus: " + item.getStatus()+ "\nDate: " + item.getRechargedate();
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Transaction details for a TransactionId: " + item.getRechargeid());
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                mContext.startActivity(shareIntent);
            }
        });
        // Visibility is set in both branches because rows are recycled. Without the else branch, a
        // row that once showed a cash withdrawal would keep its print button for another type. The
        // compare ignores case, so "cash withdrawal" also shows the button.
        if (item.getTranstype().equalsIgnoreCase("Cash Withdrawal")){
            holder.imgPrint.setVisibility(View.VISIBLE);
        }else {
            holder.imgPrint.setVisibility(View.GONE);
        }
        holder.imgPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same case-insensitive test as the visibility check. AePSDetails receives the
                // account number under the key AadhaarNo, the operator id as txnid and the type as
                // service.
                if ((item.getTranstype().equalsIgnoreCase("Cash Withdrawal"))){
                Intent intent=new Intent(mContext,AePSDetails.class);
                intent.putExtra("amount",item.getAmount());
                intent.putExtra("status",item.getStatus());
                intent.putExtra("date",item.getRechargedate());
                intent.putExtra("AadhaarNo",item.getAccountno());
                intent.putExtra("number",item.getMobileNo());
                intent.putExtra("txnid",item.getOperatorid());
                intent.putExtra("service",item.getTranstype());
                mContext.startActivity(intent);
                }
            }
        });
        return row;
    }

    /**
     * Counts mGridData so the size always matches the list getView indexes into, including after
     * setGridData.
     */
    @Override
    public int getCount() {
        return mGridData.size();
    }

    /**
     * Replaces only this adapter's own reference. notifyDataSetChanged then makes the list view
     * call getCount and getView again against the new list.
     */
    public void setGridData(ArrayList<GridItem10> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    /**
     * The cached child views of one row, stored as that row's tag.
     */
    static class ViewHolder {
        TextView grid_item_title,tvStatus,tvDate, tvCost, tvBalance, tv_mode, tv_type, tv_account_name, tv_bank, tv_account_no,tv_amount, tv_tds, tv_gst, tv_comm, tv_surcharge, tv_transaction_id;
        ImageView imgShare, imgPrint;
    }
}
