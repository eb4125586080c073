/*
 * Binds a list of GridItem objects to list rows. Each row layout is inflated only when no recycled
 * row is passed in, and its text views are cached in a ViewHolder stored as the row's tag. Every
 * text field is rendered through Html.fromHtml. Tapping the offer text flips a collapsed flag on
 * the item and switches between unlimited lines and three lines. The item count and lookups read
 * this adapter's own list, which setGridData can replace.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListViewAdapter extends ArrayAdapter<GridItem> {

    private Context mContext;
    private int layoutResourceId;
    /**
     * The constructor overwrites this initial empty list with the caller's list.
     */
    private ArrayList<GridItem> mGridData = new ArrayList<GridItem>();

    public ListViewAdapter(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        ViewHolder holder;
        final GridItem item;

        if (row == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvOffer = (TextView) row.findViewById(R.id.tvOffer);
            holder.tvAmount = (TextView) row.findViewById(R.id.tvAmount);
            holder.tvValidity = (TextView) row.findViewById(R.id.tvValidity);
            holder.tvplantype=(TextView) row.findViewById(R.id.tvplantype);
            holder.tvdata=(TextView) row.findViewById(R.id.tvdata);
            // Storing the holder as the tag lets a recycled row skip the findViewById lookups.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        item = mGridData.get(position);
        holder.tvAmount.setText(Html.fromHtml(item.getAmount()));
        // The validity view is filled from the item's opcode.
        holder.tvValidity.setText(Html.fromHtml(item.getOpcode()));
        holder.tvplantype.setText(Html.fromHtml(item.getPlanType()));
        holder.tvdata.setText(Html.fromHtml(item.getData()));
        holder.tvOffer.setText(Html.fromHtml(item.getTitle()));
        System.out.println(item.getTitle().length()+"");
        // Tapping the offer text toggles between the full text and three lines
        holder.tvOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collapsed flag lives on the item, and the flag and the max line count are
                // changed together.
                if (item.isCollapsed()) {
                    mGridData.get(position).setCollapsed(false);
                    holder.tvOffer.setMaxLines(Integer.MAX_VALUE);
                } else {
                    mGridData.get(position).setCollapsed(true);
                    holder.tvOffer.setMaxLines(3);
                }
            }
        });
        return row;
    }

    /**
     * Updates grid data and refresh grid items.
     *
     */
    public void setGridData(ArrayList<GridItem> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count comes from the field list, so it follows whatever setGridData last supplied.
        return mGridData.size();
    }

    @Override
    public GridItem getItem(int position) {
        return mGridData.get(position);
    }

    /**
     * Caches a row's five text views so that rebinding a recycled row does not search its view
     * tree again.
     */
    static class ViewHolder {

        TextView tvOffer, tvAmount, tvValidity,tvplantype,tvdata;

    }
}
