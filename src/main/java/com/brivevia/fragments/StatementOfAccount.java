/*
 * Shows a statement of account in a list, loaded by StatementOfAccountAsync with a period code:
 * "w" for weekly or "m" for monthly. The view always starts with a weekly load. The options menu
 * switches the period and renames the frequency item, and lastOption keeps the latest choice so
 * that a swipe-to-refresh repeats the same period. The views sit in public static fields and so
 * belong to whichever instance last created its view.
 */
package com.brivevia.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevia.asyncTasks.StatementOfAccountAsync;
import com.brivevia.pay2nepal.R;
import com.brivevia.utilities.UserSessionManager;

import java.util.HashMap;

public class StatementOfAccount extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public static SwipeRefreshLayout swipeRefreshLayout;

    //Recycler View
    public static RecyclerView StatementOfAccountRecyclerView;

    //Empty Message
    public static TextView EmptyRecordsSOA;
    private View v;

    public static ActionBar SOAActionBar;
    private HashMap<String, String> user;

    private UserSessionManager userSessionManager;

    String lastOption="w";

    public static LinearLayout SOALoading;

    Menu classMenu;


    /**
     * Without this call the fragment would receive no onCreateOptionsMenu or onOptionsItemSelected
     * callbacks.
     */
    public StatementOfAccount() {
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_statement_of_account, container, false);

        //Swipe Refresh Layout
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.statment_of_account_swipe_to_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);

        EmptyRecordsSOA = (TextView) v.findViewById(R.id.SOAEmpty);
        StatementOfAccountRecyclerView = (RecyclerView) v.findViewById(R.id.StatementOfAccountRecyclerView);
        SOALoading = (LinearLayout)v.findViewById(R.id.SOA_porocessing_container);
        // The loading panel is shown before the first fetch starts; nothing in this class hides it
        // again.
        SOALoading.setVisibility(View.VISIBLE);
        StatementOfAccountAsync SOAA = new StatementOfAccountAsync(getActivity());
        SOAA.execute("w");
        StatementOfAccountRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        swipeRefreshLayout.setOnRefreshListener(this);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Session Setup
        userSessionManager = new UserSessionManager(getActivity());
        user = userSessionManager.getUserDetails();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        classMenu = menu;
        // Clearing first removes items that other screens put into the shared menu, so only this
        // fragment's items show.
        menu.clear();
        inflater.inflate(R.menu.menu_statment_of_account, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // classMenu is set in onCreateOptionsMenu, which has to run before any item can be chosen.
        MenuItem frequency = classMenu.findItem(R.id.frequency);
        int itemID = item.getItemId();

        if(itemID == R.id.weekly){
            // The frequency item's title becomes the chosen item's string form, its title, so the
            // bar shows the period in use.
            frequency.setTitle(String.valueOf(item));
            StatementOfAccountAsync SOAA = new StatementOfAccountAsync(getActivity());
            SOAA.execute("w");
            lastOption = "w";
        }
        else if(itemID == R.id.monthly) {
            frequency.setTitle(String.valueOf(item));
            StatementOfAccountAsync SOAA = new StatementOfAccountAsync(getActivity());
            SOAA.execute("m");
            lastOption = "m";
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRefresh() {
        RefreshData();
    }

    /**
     * Reuses lastOption, so a refresh after picking monthly reloads "m". Before any menu choice it
     * is "w".
     */
    private void RefreshData() {

        StatementOfAccountAsync SOAA = new StatementOfAccountAsync(getActivity());
        SOAA.execute(lastOption);

    }

}
