/*
 * Shows the operators for a selected country. On view creation it starts a FavouritesOperatorList
 * task with the country read from the fragment arguments. It exposes its processing container and
 * RecyclerView through static fields. opclicked looks up recharge details for a tapped operator
 * and denomination through SQLQueries and keeps the result in the fragment.
 */
package com.brivevia.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brivevia.adapter.FavouritesOperatorAdapter;
import com.brivevia.adapter.OperatorItem;
import com.brivevia.adapter.RechargeItem;
import com.brivevia.asyncTasks.FavouritesOperatorList;
import com.brivevia.pay2nepal.R;
import com.brivevia.sql.SQLQueries;

import java.util.ArrayList;

public class OperatorsList extends Fragment {

    private ArrayList<OperatorItem> operatorsList;
    /**
     * Static, so each new instance overwrites these with its own views.
     */
    public static LinearLayout OperatorProcessing;
    public static RecyclerView OperatorRecyclerView;
    private FavouritesOperatorAdapter adapter;
    SQLQueries sq;
    private RechargeItem rechargedetails;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_operators_list, container, false);
        OperatorProcessing = (LinearLayout) v.findViewById(R.id.operator_porocessing_container);
        OperatorRecyclerView = (RecyclerView) v.findViewById(R.id.OperatorsRecyclerView);
        // Created only here, so opclicked works only after onCreateView has run.
        sq = new SQLQueries(getActivity());
        FavouritesOperatorList FOL = new FavouritesOperatorList(getActivity(),this);

        FOL.execute(GetSelectedCountry());

        OperatorRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return v;
    }

    public String GetSelectedCountry() {
        Bundle args = getArguments();
        // "*" is used when there are no arguments or no SelectedCountry key. For example, a
        // fragment created without arguments passes "*" to the task.
        String SelectedCountry = "*";
        if (args != null) {
            if (args.containsKey("SelectedCountry")) {
                SelectedCountry = args.getString("SelectedCountry");

            }
        }
        Log.i("selected",SelectedCountry);
        return SelectedCountry;
    }

    public void opclicked(int position, String denomination, String DenoCurrency, String Operator) {
        // Each click replaces rechargedetails with the result of the latest lookup.
        rechargedetails=sq.getRechargeDetails(denomination,DenoCurrency,Operator);
    }


}
