/*
 * Shows GridItemUpi entries in a RecyclerView using rowlayoutupi, each row holding a name and an
 * image loaded by Picasso. Taps on a row's root view go to the RecyclerViewClickListener passed to
 * the constructor, together with the row's adapter position. The host can use that position to
 * find the chosen entry in the same list it supplied.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DataAdapterUpi extends RecyclerView.Adapter<DataAdapterUpi.ViewHolder> {
    private ArrayList<GridItemUpi> items;
    private Context context;
    private RecyclerViewClickListener mListener;


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName;
        private ImageView imgImage;
        private RecyclerViewClickListener mListener;

        public ViewHolder(View view, RecyclerViewClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);
            tvName = view.findViewById(R.id.tvName);
            imgImage = view.findViewById(R.id.imgImage);
        }

        @Override
        public void onClick(View view) {
            // The position can be RecyclerView.NO_POSITION (-1) if the item was removed before the
            // tap is handled.
            mListener.onClick(view, getAdapterPosition());
        }
    }

    public DataAdapterUpi(Context context, ArrayList<GridItemUpi> items, RecyclerViewClickListener listener) {
        this.items = items;
        this.context = context;
        this.mListener = listener;

    }

    @Override
    public DataAdapterUpi.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rowlayoutupi, parent, false);
        return new DataAdapterUpi.ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(DataAdapterUpi.ViewHolder viewHolder, final int position) {

        // The name is parsed as HTML, so entities and simple tags in it are rendered rather than
        // shown literally.
        viewHolder.tvName.setText(Html.fromHtml(items.get(position).getName()));
        // No resize is applied, so the image is decoded at its own size and fitted by the
        // ImageView's scaling.
        Picasso.get().load(items.get(position).getImage())
                .into(viewHolder.imgImage);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
