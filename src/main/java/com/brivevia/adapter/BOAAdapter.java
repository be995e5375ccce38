/*
 * Shows the balance transfer report in a RecyclerView. Each row inflates one layout, and its
 * holder looks up five TextViews once. Binding then copies the five strings of the item at that
 * position into those views. The list is kept by reference, not copied, and rows have no click
 * handling. A null list is tolerated and shown as zero rows.
 */
package com.brivevia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivevia.fragments.BalanceTransferSingleItemClass;
import com.brivevia.pay2nepal.R;

import java.util.Collections;
import java.util.List;

public class BOAAdapter extends RecyclerView.Adapter<BOAAdapter.BTViewHolder> {
    /**
     * The empty default is replaced by whatever the constructor receives, including null.
     */
    List<BalanceTransferSingleItemClass> data = Collections.emptyList();
    private LayoutInflater inflater;

    public BOAAdapter(Context context, List<BalanceTransferSingleItemClass> data){
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public BTViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself, so the
        // view must not already be attached.
        View view = inflater.inflate(R.layout.balance_transfer_single_report_latout, parent,false);
        BTViewHolder holder = new BTViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BTViewHolder holder, int position) {
        BalanceTransferSingleItemClass current = data.get(position);
        holder.TransactionDate.setText(current.TransactionDate);
        holder.MobileNumber.setText(current.MobileNumber);
        holder.TransactionStatus.setText(current.TransactionStatus);
        holder.TransactionAmount.setText(current.TransactionAmount);
        holder.TransactionRate.setText(current.TransactionRate);


    }

    @Override
    public int getItemCount() {
        // A null list makes size() throw NullPointerException, which is swallowed here so the
        // count stays 0; BalanceTransferReportAsync passes null after a failed call.
        int itemCount = 0;
        try {
            itemCount = data.size();
        }
        catch (Exception ignored){

        }

        return itemCount;
    }

    class BTViewHolder extends RecyclerView.ViewHolder {
        TextView TransactionDate, MobileNumber, TransactionStatus, TransactionAmount, TransactionRate;
        public BTViewHolder(View itemView) {
            super(itemView);

            TransactionDate = (TextView) itemView.findViewById(R.id.BTTV);
            MobileNumber = (TextView) itemView.findViewById(R.id.BTMobile);
            TransactionStatus = (TextView) itemView.findViewById(R.id.BTStatus);
            TransactionAmount = (TextView) itemView.findViewById(R.id.BTAmount);
            TransactionRate = (TextView) itemView.findViewById(R.id.BTRate);


        }
    }
}
