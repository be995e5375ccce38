/*
 * Builds the side navigation drawer: it fills a RecyclerView with eight fixed menu rows, shows the
 * signed-in user's name and email, and switches the main content when a row is tapped. The host
 * must call setUp after the view exists, because it supplies the DrawerLayout, toolbar and
 * FragmentManager that click handling uses. A "learned" flag kept in SharedPreferences decides
 * whether the drawer opens by itself on a fresh launch. Static fields remember the highlighted row
 * across fragment instances.
 */
package com.brivevia.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivevia.adapter.NavigattionDrawerRecyclerViewAdapter;
import com.brivevia.pay2nepal.ChangePinActivity;
import com.brivevia.pay2nepal.LogoutDialog;
import com.brivevia.pay2nepal.R;
import com.brivevia.utilities.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NavigationDrawerFragment extends android.support.v4.app.Fragment implements NavigattionDrawerRecyclerViewAdapter.clickListener {
    /**
     * The value is kept as the string "true" or "false" in PREF_FILE_NAME, not as a boolean
     * preference.
     */
    private static final String KEY_USER_LEARNED_DRAWER = "USERLEARNEDKEY";
    private static final String PREF_FILE_NAME = "NAVIGATIONDRAWERPREFERENCES";
    /**
     * previous and previousimage are always assigned together, so after the first highlight both
     * are non-null. Being static, they outlive any one fragment instance.
     */
    public static TextView previous=null;
   public static  ImageView previousimage=null;
    private RecyclerView NavigationDrawerItems;
    private NavigattionDrawerRecyclerViewAdapter adapter;
    /**
     * True when the fragment is recreated from saved state, which stops setUp from opening the
     * drawer again.
     */
    private boolean mFromSavedInstanceState;
    private boolean mUserLearnedDrawer;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToogle;
    private View containerView;
    private TextView NavigationDrawerUserName, NavigationDrawerEmailID;
    private FragmentManager fragmentManager;
    View nv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Boolean.valueOf gives true only for the text "true" (case ignored), so the "false"
        // default on first run leaves the drawer unlearned.
        mUserLearnedDrawer = Boolean.valueOf(readFromPreference(getActivity(), KEY_USER_LEARNED_DRAWER, "false"));

        if (savedInstanceState != null) {
            mFromSavedInstanceState = true;
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         nv = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        NavigationDrawerItems = (RecyclerView) nv.findViewById(R.id.navigation_drawer_recycler_view);
        // Row positions in the adapter follow the array order in getData, and itemClicked relies
        // on that order.
        adapter = new NavigattionDrawerRecyclerViewAdapter(getActivity(), getData());
        adapter.settheclicklistener(this);
        NavigationDrawerItems.setAdapter(adapter);
        NavigationDrawerItems.setLayoutManager(new LinearLayoutManager(getActivity()));
        NavigationDrawerUserName = (TextView) nv.findViewById(R.id.NavigationDrawerUsername);
        NavigationDrawerEmailID = (TextView) nv.findViewById(R.id.NavigationDrawerEmailID);
        UserSessionManager USM = new UserSessionManager(getActivity());
        HashMap<String, String> user = USM.getUserDetails();
        NavigationDrawerUserName.setText(user.get("NAME"));
        NavigationDrawerEmailID.setText(user.get("email"));


        return nv;
    }

    public static List<singleItem> getData() {
        List<singleItem> data = new ArrayList<>();
        int icons[] = {R.drawable.click_favourites,
                R.drawable.click_recharge,
                R.drawable.click_transfer,
                R.drawable.click_bill,
                R.drawable.click_key,
                R.drawable.click_call,
                R.drawable.click_exit,
                R.drawable.click_bill
                       };
        String titles[] = {"Favourites",
                "Recharge",
                "Transfer Fund",
                "Balance Transfer Report",
                "Change Pin",
                "Contact Us",
                "Logout",
                "Statement of Account"};
        // Pairs icons and titles by index and stops at the shorter array. Both hold eight entries,
        // so positions run from 0 "Favourites" to 7 "Statement of Account".
        for (int i = 0; i < titles.length && i < icons.length; i++) {
            singleItem dataItem = new singleItem();
            dataItem.iconID = icons[i];
            dataItem.Title = titles[i];
            data.add(dataItem);
        }
        return data;
    }

    public void setUp(DrawerLayout drawerLayout, Toolbar toolbar, int navigationDrawerFragment, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // openDrawer uses this view to choose which drawer panel to open.
        containerView = getActivity().findViewById(R.id.navigationDrawerFragment);
        mDrawerLayout = drawerLayout;
        mDrawerToogle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar, R.string.open, R.string.close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                // Writes the preference only on the first open, so later opens do not write to
                // storage.
                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;
                    saveToPreferences(getActivity(), KEY_USER_LEARNED_DRAWER, mUserLearnedDrawer + "");

                }
                // Rebuilds the options menu so that it matches the open or closed state.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }
        };
        // Opens automatically only when the user has never opened the drawer and the fragment is
        // not being restored.
        if (mUserLearnedDrawer == false && mFromSavedInstanceState == false)
            mDrawerLayout.openDrawer(containerView);
        mDrawerLayout.setDrawerListener(mDrawerToogle);
        // Posting defers syncState until after the layout pass, so the toolbar icon matches the
        // drawer's actual state, including a restored one.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToogle.syncState();
            }
        });


    }

    /**
     * apply writes to disk in the background, but readFromPreference sees the new value at once
     * from memory.
     */
    public static void saveToPreferences(Context context, String PreferenceName, String PreferencedValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PreferenceName, PreferencedValue);
        editor.apply();
    }

    public static String readFromPreference(Context context, String PreferenceName, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(PreferenceName, defaultValue);
    }


    @Override
    public void itemClicked(View view, TextView thetext, ImageView theimage,int position) {

        // Positions 4 (Change Pin) and 6 (Logout) open separate activities, so they take no
        // highlight and the last content row stays marked.
        if ((position!=6)&&(position!=4))
        {
            thetext.setActivated(true);
            theimage.setActivated(true);

            // The new row is activated before the old one is cleared.
            if(previous!=null)
            {
                previous.setActivated(false);
                previousimage.setActivated(false);


            }

            previous=thetext;
            previousimage=theimage;
        }

        // For example, a tap at position 3 replaces the content with BalanceTransferReport.
        // Positions outside 0 to 7 do nothing beyond the highlight.
        if (position == 0) {

            beginFragmentTransaction(new Favourite());

        } else if (position == 1) {

            beginFragmentTransaction(new Recharge());

        } else if (position == 2) {

            beginFragmentTransaction(new UserFundTransfer());

        } else if (position == 3) {

            beginFragmentTransaction(new BalanceTransferReport());

        } else if (position == 4) {

            // The drawer is closed before the activity starts, so it is shut when the user
            // returns.
            mDrawerLayout.closeDrawers();
            startActivity(new Intent(getActivity(), ChangePinActivity.class));


        } else if (position == 5) {

            beginFragmentTransaction(new ContactUs());


        } else if (position == 6) {

            mDrawerLayout.closeDrawers();
            getActivity().startActivity(new Intent(getActivity(), LogoutDialog.class));

        } else if (position == 7) {

            beginFragmentTransaction(new StatementOfAccount());

        }

    }

    private void setColour() {

    }

    /**
     * Requires setUp to have run first, since fragmentManager and mDrawerLayout are set only
     * there.
     */
    private void beginFragmentTransaction(Fragment frag) {
        FragmentManager fm = fragmentManager;
        FragmentTransaction ft = fm.beginTransaction();
        // With the back stack entry, Back restores the previous content in R.id.dashboard.
        ft.addToBackStack(null);
        ft.replace(R.id.dashboard, frag);
        ft.commit();

        mDrawerLayout.closeDrawers();

    }


    public void insertFrag(Fragment fm) {

    }

    public interface returnFragment {
        public Fragment sendFrag();
    }
}
