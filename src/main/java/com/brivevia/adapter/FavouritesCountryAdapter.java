/*
 * Lists favourite names in a RecyclerView, each row showing the name and, outside the Transaction
 * state, a round badge with its first letter. The list starts empty and is replaced through
 * updateData, which also sets the state and asks for a full rebind. Each time RecyclerView asks
 * for the count, three TextViews owned by the caller are shown or hidden according to whether the
 * list is empty. Tapping a row's container reports its position and trimmed name to the listener
 * set with settheclicklistener.
 */
package com.brivevia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevia.fragments.Favourite;
import com.brivevia.pay2nepal.R;
import com.brivevia.utilities.RoundedView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavouritesCountryAdapter extends RecyclerView.Adapter<FavouritesCountryAdapter.FavCountryHolder> {
    List<String> data = Collections.emptyList();
    private LayoutInflater inflater;
    private CountryClickListener listener;
    TextView tv, title, loading;
    Favourite.State state;
    ArrayList<String> alphabets;

    public FavouritesCountryAdapter(Context context, TextView tv, TextView loading, TextView title) {
        inflater = LayoutInflater.from(context);
        this.data = new ArrayList<>();
        alphabets = new ArrayList<>();
        this.tv = tv;
        this.loading = loading;
        this.title = title;
    }

    /**
     * The list is held by reference. Each entry's first character is appended to alphabets, which
     * is never cleared, so repeated calls keep adding to it; an empty string throws
     * StringIndexOutOfBoundsException here before notifyDataSetChanged runs.
     */
    public void updateData(List<String> data, Favourite.State state) {
        this.data = data;
        this.state = state;
        for (String a : data) {
            alphabets.add(a.substring(0, 1));
        }
        notifyDataSetChanged();
    }

    @Override
    public FavCountryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.favourites_country_single_item, parent, false);
        FavCountryHolder holder = new FavCountryHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(FavCountryHolder holder, int position) {
        String current = data.get(position);
        holder.name.setText(current);
        // Before updateData runs, state is null, which is not Transaction, so the badge is shown.
        if (state != Favourite.State.Transaction) {
            holder.rv.setVisibility(View.VISIBLE);
            holder.rv.setText(current.substring(0, 1));
            holder.rv.setRoundViewBackgroundColor(R.color.tu);
        } else {
            holder.rv.setVisibility(View.GONE);
        }
    }


    public void settheclicklistener(CountryClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        // With an empty list, tv shows while loading and title hide; with, say, three names it is
        // the reverse.
        tv.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        loading.setVisibility(data.size() != 0 ? View.VISIBLE : View.GONE);
        title.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
        Log.i("data", "" + data.size());
        return data.size();
    }

    public interface CountryClickListener {
        void CountryClicked(int pos, String name);
    }

    class FavCountryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        LinearLayout country;
        RoundedView rv;

        public FavCountryHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.CountryName);
            country = (LinearLayout) itemView.findViewById(R.id.countrycontainer);
            rv = (RoundedView) itemView.findViewById(R.id.rv);
            rv.setRoundViewTextColor(Color.WHITE);
            country.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Without a listener, taps are ignored; getAdapterPosition can return NO_POSITION (-1)
            // while the adapter is being updated.
            if (listener != null) {

                listener.CountryClicked(getAdapterPosition(), name.getText().toString().trim());
            }
        }
    }
}
