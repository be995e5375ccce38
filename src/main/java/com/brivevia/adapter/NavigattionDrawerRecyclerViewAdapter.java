/*
 * Builds the navigation drawer's list. onCreateViewHolder inflates one row and wraps it in a
 * DrawerItemHolder, which finds the title and icon views once and handles taps on the row.
 * onBindViewHolder then fills those views from the singleItem at that position. A tap goes from
 * the holder's onClick to the clickListener stored on the adapter, along with the row view, its
 * two child views and the adapter position. Because every holder reads the adapter's one listener
 * field, a listener set later also reaches rows created earlier.
 */
package com.brivevia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivevia.fragments.singleItem;
import com.brivevia.pay2nepal.R;

import java.util.Collections;
import java.util.List;

/**
 * Drawer rows, one per item: icon and title. A tap reports the row's views and position.
 */
public class NavigattionDrawerRecyclerViewAdapter extends RecyclerView.Adapter<NavigattionDrawerRecyclerViewAdapter.DrawerItemHolder> {
    /**
     * The constructor stores the caller's list reference, not a copy, so getItemCount and
     * onBindViewHolder read whatever that list holds when they run.
     */
    List<singleItem> data = Collections.emptyList();
    private LayoutInflater inflater;
    private clickListener listener;

    public NavigattionDrawerRecyclerViewAdapter(Context context, List<singleItem> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public DrawerItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets the row take its layout params from the RecyclerView, while
        // RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.navigation_drawer_single_item, parent, false);
        DrawerItemHolder holder = new DrawerItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(DrawerItemHolder holder, int position) {
        singleItem current = data.get(position);
        holder.title.setText(current.Title);
        holder.icon.setImageResource(current.iconID);
    }

    public void settheclicklistener(clickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface clickListener {
        void itemClicked(View view, TextView thetext, ImageView theimage, int position);
    }

    class DrawerItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        ImageView icon;

        public DrawerItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.navigation_drawer_item_title);
            icon = (ImageView) itemView.findViewById(R.id.navigation_drawer_item_icon);
            // The holder registers itself as the row's listener, so each tap goes through onClick
            // below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps made before settheclicklistener is called are ignored.
            if (listener != null) {
                // The position is read at tap time, so it follows moves; it can be
                // RecyclerView.NO_POSITION (-1) while the row is being removed, and that value is
                // passed through unchanged.
                listener.itemClicked(view, title, icon, getAdapterPosition());
            }
        }
    }
}
