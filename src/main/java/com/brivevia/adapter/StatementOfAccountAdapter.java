/*
 * Shows statement of account rows in a RecyclerView. Each inflated row's holder looks up six
 * TextViews once. Binding copies the date, type, debit, credit, balance and remarks strings of the
 * item at that position into them. The list is held by reference, and rows have no click handling.
 */
package com.brivevia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivevia.pay2nepal.R;
import com.brivevia.utilities.StatmentOfAccountSingleItemClass;

import java.util.Collections;
import java.util.List;

public class StatementOfAccountAdapter extends RecyclerView.Adapter<StatementOfAccountAdapter.StatementOfAcountHolder> {
    List<StatmentOfAccountSingleItemClass> data = Collections.emptyList();
    private LayoutInflater inflater;

    /**
     * Unlike BOAAdapter, nothing guards a null list, so getItemCount would throw
     * NullPointerException if null is passed.
     */
    public StatementOfAccountAdapter(Context _context, List<StatmentOfAccountSingleItemClass> _data) {
        inflater = LayoutInflater.from(_context);
        data = _data;
    }

    @Override
    public StatementOfAcountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.statment_of_account_single_report_item, parent, false);
        StatementOfAcountHolder holder = new StatementOfAcountHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(StatementOfAcountHolder holder, int position) {
        StatmentOfAccountSingleItemClass current = data.get(position);

        // Each of the six values goes to its own view with no formatting; a null field shows as
        // empty text.
        holder.StatementDate.setText(current.StatmentDate);
        holder.StatementType.setText(current.StatmentType);
        holder.StatementDebit.setText(current.StatmentDebit);
        holder.StatementCredit.setText(current.StatmentCredit);
        holder.StatementBalance.setText(current.StatmentBalance);
        holder.StatementRemarks.setText(current.StatmentRemarks);
    }

    @Override
    public int getItemCount() {
        // The count is simply the list size, so the view shows exactly as many rows as the list
        // holds when it asks.
        return data.size();
    }

    class StatementOfAcountHolder extends RecyclerView.ViewHolder {

        TextView StatementDate,
                StatementType,
                StatementDebit,
                StatementCredit,
                StatementBalance,
                StatementRemarks;
        public StatementOfAcountHolder(View itemView) {
            super(itemView);

            StatementDate = (TextView) itemView.findViewById(R.id.SOADATE);
            StatementType = (TextView) itemView.findViewById(R.id.SOAType);
            StatementDebit = (TextView) itemView.findViewById(R.id.SOADebit);
            StatementCredit = (TextView) itemView.findViewById(R.id.SOACredit);
            StatementBalance = (TextView) itemView.findViewById(R.id.SOABalance);
            StatementRemarks = (TextView) itemView.findViewById(R.id.SOARemarks);
        }
    }
}
