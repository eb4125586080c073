/*
 * Fills one offer row per GridItem: its id as plain text and its name parsed as HTML, so markup in
 * the offer name is rendered.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/** The offer rows of SelectOfferlist: number and name of each offer. */
public class GridViewAdapteroffer extends RowAdapter<GridItem> {

    public GridViewAdapteroffer(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData) {
        super(mContext, layoutResourceId, mGridData);
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // The row comes from RowAdapter's helper; nothing is cached, so both views are looked up
        // on every call.
        row = row(row, parent);
        GridItem item = mGridData.get(position);
        ((TextView) row.findViewById(R.id.tv_offer_id)).setText(item.getId());
        ((TextView) row.findViewById(R.id.tvOffer)).setText(Html.fromHtml(item.getoffername()));
        return row;
    }
}
