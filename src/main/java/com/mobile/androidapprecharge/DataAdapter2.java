/*
 * Lists GridItem4 offers in a RecyclerView using row_layout2, showing each offer's text and amount
 * in fixed HTML font colors. Each row's root view is made clickable, and a tap goes to the
 * RecyclerViewClickListener given to the constructor along with the row's adapter position. The
 * host uses that position to decide what the chosen offer does.
 */
package com.mobile.androidapprecharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class DataAdapter2 extends RecyclerView.Adapter<DataAdapter2.ViewHolder> {
    private ArrayList<GridItem4> items;
    private Context context;
    private RecyclerViewClickListener mListener;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvOffer, tvAmount;
        /**
         * The same listener the adapter holds, handed in by onCreateViewHolder.
         */
        private RecyclerViewClickListener mListener;


        public ViewHolder(View view, RecyclerViewClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);
            tvAmount = view.findViewById(R.id.tvAmount);
           tvOffer = view.findViewById(R.id.tvOffer);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder has no
            // current position, for example just after its item is removed, so the listener can
            // receive -1.
            mListener.onClick(view, getAdapterPosition());
        }
    }

    public DataAdapter2(Context context, ArrayList<GridItem4> items, RecyclerViewClickListener listener) {
        this.items = items;
        this.context = context;
        this.mListener = listener;

    }

    @Override
    public DataAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_layout2, parent, false);
        return new DataAdapter2.ViewHolder(view, mListener);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(DataAdapter2.ViewHolder viewHolder, final int position) {
        // Both values are wrapped in a font tag and parsed as HTML, so any markup inside the offer
        // text is interpreted as well.
        viewHolder.tvOffer.setText(Html.fromHtml("<font color='#72A333'>" + items.get(position).getOffer() + "</font>"));
        viewHolder.tvAmount.setText(Html.fromHtml("<font color='#00abea'>" + items.get(position).getAmount() + "</font>"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
