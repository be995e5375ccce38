/*
 * Shows operator denominations in a RecyclerView and reports taps with the full details of the
 * tapped row. Binding trims the six strings of the OperatorItem at that position and stores them
 * on the holder. It then displays the operator name, the face value with its currency, and the
 * denomination. The click handler reads those stored copies, so a recycled holder reports the item
 * it is currently showing.
 */
package com.brivevia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivevia.pay2nepal.R;

import java.util.Collections;
import java.util.List;

public class FavouritesOperatorAdapter extends RecyclerView.Adapter<FavouritesOperatorAdapter.FavOperatorHolder> {
    List<OperatorItem> data = Collections.emptyList();
    private LayoutInflater inflater;
    private OpClickListener listener;

    public FavouritesOperatorAdapter(Context context, List<OperatorItem> data){
        inflater = LayoutInflater.from(context);
        this.data=data;
    }
    @Override
    public FavOperatorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fav_op_list, parent,false);
        FavOperatorHolder holder = new FavOperatorHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(FavOperatorHolder holder, int position) {

        OperatorItem current = data.get(position);

        // Any null field here makes trim() throw, since the values are not checked first.
        holder.OperatorSno = current.OperatorSno.trim();
        holder.Operator_Name = current.Operator_Name.trim();
        holder.DenominationID = current.DenominationID.trim();
        holder.Denomination = current.Denomination.trim();
        holder.faceValue = current.faceValue.trim();
        holder.Denomination_currency = current.Denomination_currency.trim();

        holder.OperatorName.setText(holder.Operator_Name);
        // For example, faceValue " 100" and Denomination_currency "USD " display as "100 USD".
        holder.deno.setText(holder.faceValue + " " +holder.Denomination_currency);
        // The view named sellingrate receives the Denomination string.
        holder.sellingrate.setText(holder.Denomination);

    }

    public void settheclicklistener(OpClickListener listener){
        this.listener=listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Implemented by the caller to receive the tapped position and that row's six trimmed strings,
     * in the same order as OperatorItem's fields.
     */
    public interface OpClickListener{
        void opclicked(int pos, String OperatorSno, String Operator_Name, String DenominationID,
                       String Denomination, String faceValue, String Denomination_currency);
    }

    class FavOperatorHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView OperatorName, deno, sellingrate;
        RelativeLayout op;
        String OperatorSno, Operator_Name, DenominationID, Denomination, faceValue, Denomination_currency;
        public FavOperatorHolder(View itemView) {
            super(itemView);

            OperatorName = (TextView) itemView.findViewById(R.id.fav_op_operatorname);

            deno = (TextView) itemView.findViewById(R.id.fav_op_denomination);

            sellingrate = (TextView) itemView.findViewById(R.id.fav_op_sellingrate);
            op = (RelativeLayout) itemView.findViewById(R.id.opcontainer);

            op.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(listener!=null){
                // getPosition is the deprecated form of the holder's position getter; the six
                // strings come from the most recent bind.
                listener.opclicked(getPosition(), OperatorSno, Operator_Name, DenominationID, Denomination, faceValue, Denomination_currency);
            }
        }
    }
}
