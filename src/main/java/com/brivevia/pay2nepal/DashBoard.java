/*
 * Main screen built from the stored session. It loads the user details from UserSessionManager
 * into the static user map and shows the name and balance with currency in the toolbar. It also
 * sets up the navigation drawer and places a Favourite or Recharge fragment in the dashboard
 * container according to the "SOURCE" extra. The refresh menu item starts RefreshBalanceAsync with
 * the agent currency and keeps the item in a static field. Back presses go to the Favourite
 * fragment when it is shown, and otherwise put a new Favourite in place.
 */
package com.brivevia.pay2nepal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.brivevia.asyncTasks.RefreshBalanceAsync;
import com.brivevia.fragments.Favourite;
import com.brivevia.fragments.NavigationDrawerFragment;
import com.brivevia.fragments.Recharge;
import com.brivevia.utilities.UserSessionManager;

import java.util.HashMap;

public class DashBoard extends ActionBarActivity {
    private static final String TAG = "DashBoard";
    private Toolbar toolbar;
    private FragmentManager manager;
    private TextView NavigationItemRecharge;
    private TextView NavigationItemBalanceTransferReport;
    private TextView NavigationItemStatementOfAccount;
    private TextView NavigationItemChangePin;
    private TextView NavigationItemContactUs;
    private TextView NavigationItemLogOut;
    Fragment frag;
    private UserSessionManager userSessionManager;
    /**
     * Static, so other classes can read the session details without a reference. Each onCreate
     * reloads the map from UserSessionManager.
     */
    public static HashMap<String, String> user;
    public static ActionBar actionBar;
    /**
     * Set just before the refresh task starts, so this is the item that was tapped.
     */
    public static MenuItem refreshMenuItem;

    Favourite.State s;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);

        this.getWindow().setSoftInputMode(
                android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        FragmentManager fragmentManager = getSupportFragmentManager();
        userSessionManager = new UserSessionManager(DashBoard.this);
        user = userSessionManager.getUserDetails();
        toolbar = (Toolbar) findViewById(R.id.dashboard_app_bar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        // The title and subtitle come from the "NAME", "BALANCE" and "AGENT_CURRENCY" session
        // entries. For example, a balance of 100 with currency "USD" shows "100 USD".
        actionBar.setTitle(user.get("NAME"));
        //get user balance and append currency....
        actionBar.setSubtitle(user.get("BALANCE") + " " + user.get("AGENT_CURRENCY"));

        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigationDrawerFragment);
        drawerFragment.setUp((DrawerLayout) findViewById(R.id.drawerLayout), toolbar, R.id.navigationDrawerFragment, fragmentManager);
        actionBar.setDisplayShowHomeEnabled(true);
        // The first fragment is placed only after the action bar and drawer are set up.
        beginTransaction();
    }

    /**
     * Favourite is the default: no extras, "FAV", or any value other than "REC" all give
     * Favourite. Only "REC", in any case, selects Recharge.
     */
    private void beginTransaction() {
        frag = new Favourite();
        Bundle b = getIntent().getExtras();

        if (b != null) {
            String Source = b.getString("SOURCE");
            if (Source.equalsIgnoreCase("FAV"))
                frag = new Favourite();
            else if (Source.equalsIgnoreCase("REC"))
                frag = new Recharge();
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace removes whatever fragment is in the dashboard container before adding this one
        // under the tag "recharge fragment".
        transaction.replace(R.id.dashboard, frag, "recharge fragment");
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dash_board, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh_balance) {
            refreshMenuItem = item;
            RefreshBalanceAsync refresh = new RefreshBalanceAsync(DashBoard.this, true);
            // The agent currency from the session map is the task's only parameter.
            refresh.execute(new String[] {DashBoard.user.get("AGENT_CURRENCY")});
        }
        // Returning the superclass result lets other menu items get their default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Looks up the fragment currently in the dashboard container. This method never calls
        // super or finish itself, so leaving the activity from here depends on the Favourite
        // fragment's onBackPressed.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.dashboard);

        if (f instanceof Favourite) {
            Log.i(TAG, "onBackPressed: ");
            ((Favourite) f).onBackPressed();
        } else {
            Log.i(TAG, "onBackPressednot: ");
            // Any fragment other than Favourite is replaced by a new Favourite, so back from
            // another screen returns to favourites.
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction().replace(R.id.dashboard, new Favourite()).commit();
        }
    }
}
