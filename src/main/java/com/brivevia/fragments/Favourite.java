/*
 * Shows the user's favourite countries and walks them through picking a country, then an operator,
 * then a denomination, before opening a transfer dialog. The state field tracks which list the
 * adapter holds. Clicks in CountryClicked start GetFavirouteOperatorAsync or GetDenominationFab,
 * whose onPostExecute advances the state and hands the adapter the new list, while onBackPressed
 * steps back one level. The two SOAP tasks store their results in shared fields (ob,
 * denominationObject, countryName, operator_name), which the transfer dialog later reads to turn
 * the chosen names into ids, so those loads must finish before the dialog submits. The country
 * picker and the contact picker both return through onActivityResult.
 */
package com.brivevia.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivevia.adapter.FavouritesCountryAdapter;
import com.brivevia.asyncTasks.PinValidationAsync;
import com.brivevia.pay2nepal.Countrieslist;
import com.brivevia.pay2nepal.R;
import com.brivevia.utilities.DenominationObject;
import com.brivevia.utilities.FavHolder;
import com.brivevia.utilities.Function;
import com.brivevia.utilities.OperatorObject;
import com.brivevia.utilities.StatusReader;
import com.brivevia.utilities.UserSessionManager;
import com.brivevia.utilities.Webservice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import static com.brivevia.fragments.Favourite.State.Country;
import static com.brivevia.fragments.Favourite.State.Denomination;
import static com.brivevia.fragments.Favourite.State.Transaction;

/**
 * Serves as the adapter's click listener for list rows and as the touch listener on the
 * destination field of the transfer dialog.
 */
public class Favourite extends Fragment implements FavouritesCountryAdapter.CountryClickListener, View.OnTouchListener {
    /**
     * Request code for the contact picker opened from onTouch; onActivityResult matches it to fill
     * the destination number.
     */
    public static final int PICK_CONTACT = 1101;
    private static final String TAG = "DashBoard";
    /**
     * Request code for the country picker; only an OK result with this code rebuilds the
     * favourites list.
     */
    private static final int PICK_COUNTRY = 56;
    /**
     * Which list the adapter currently shows. It starts at the country level, is advanced by the
     * tasks' onPostExecute and is stepped back by onBackPressed.
     */
    State state = Country;
    /**
     * Options menu item for editing favourites, assigned in onCreateOptionsMenu and hidden
     * whenever the view leaves the country level.
     */
    MenuItem edit;
    /**
     * Destination field of the most recently opened transfer dialog; the contact picker result is
     * written into it.
     */
    EditText des;
    TextView title;
    ArrayList<DenominationObject> denominationObject;
    /**
     * Last item clicked in the list, recorded after the click is handled; the empty-view tap uses
     * it to rerun the load for the current level.
     */
    String selectedItem;
    /**
     * operator keeps the last loaded operator names so onBackPressed can show them again without a
     * new request; denomination receives each loaded currency label.
     */
    public ArrayList<String> operator, denomination;
    /**
     * Operator records from the last operator load, searched by getOperatorNo to map a name to its
     * serial number.
     */
    public ArrayList<OperatorObject> ob;
    private RecyclerView FavouritesRecyclerView;
    private ArrayList countries;
    private TextView tv, loading;
    private FavouritesCountryAdapter adapter;
    private View view;
    private RelativeLayout mainTilte;
    /**
     * Country of the last operator request, written by GetFavirouteOperatorAsync and sent with
     * denomination requests and transfers.
     */
    private String countryName = "";
    /**
     * Operator name of the last denomination request, written by GetDenominationFab and mapped to
     * a serial number when a transfer is submitted.
     */
    private String operator_name = "";
    /**
     * time and Toastime hold the current and the previous back press at the country level, in
     * milliseconds, for the press-twice-to-exit check.
     */
    private long time = 0;
    private long Toastime = 0;

    public Favourite() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_favourite, container, false);
        FavouritesRecyclerView = (RecyclerView) view.findViewById(R.id.favouritesRecyclerView);
        tv = (TextView) view.findViewById(R.id.empty);
        title = (TextView) view.findViewById(R.id.fav_title);
        loading = (TextView) view.findViewById(R.id.loading);
        adapter = new FavouritesCountryAdapter(getActivity(), tv, loading,title);
        mainTilte = (RelativeLayout) view.findViewById(R.id.title);
        adapter.settheclicklistener(this);
        // Must run after mainTilte is looked up, because getData sets its visibility; the first
        // list is the saved favourite countries.
        adapter.updateData(getData(), state);
        Log.i(TAG, "defaultState: " + state);
        adapter.settheclicklistener(this);
        FavouritesRecyclerView.setAdapter(adapter);
        FavouritesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The empty view doubles as a retry button, and its action depends on the level the list
        // is at.
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                switch (state) {
                    // At the country level, tapping opens the country picker with the map extra
                    // set to false.
                    case Country:
                        Intent intent = new Intent(getActivity(), Countrieslist.class);
                        intent.putExtra("map", false);
                        startActivityForResult(intent, PICK_COUNTRY);
                        break;
                    // At the operator level, this reloads operators for the country held in
                    // selectedItem.
                    case Denomination:

                        Log.i(TAG, "onClick: selectedItem " + selectedItem);
                        GetFavirouteOperatorAsync get = new GetFavirouteOperatorAsync(selectedItem);
                        get.execute(selectedItem);
                        break;
                    // At the denomination level, this reloads denominations for the operator held
                    // in selectedItem, looking up its serial number in ob.
                    case Transaction:
                        Log.i(TAG, "onClick: selectedOperator" + selectedItem);
                        GetDenominationFab GDF = new GetDenominationFab(selectedItem);
                        String operator = getOperatorNo(selectedItem);
                        GDF.execute(countryName, operator, selectedItem);
                        break;
                }
            }
        });
        // Hidden at start; showLoading toggles it while a request runs.
        loading.setVisibility(View.GONE);
        return view;
    }

    /**
     * Reads the saved favourite countries from FavHolder and shows the heading only when at least
     * one exists, so it must run after mainTilte is set.
     */
    public List<String> getData() {
        FavHolder f = new FavHolder(getActivity());
        ArrayList<String> country = f.getSelected();
        mainTilte.setVisibility(country.size() > 0 ? View.VISIBLE : View.GONE);
        return country;
    }


    /**
     * Replaces the dashboard container with an OperatorsList for the given country, passed as
     * SelectedCountry, and adds the swap to the back stack so Back returns here.
     */
    private void beginTransaction(String selectedCountry) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.addToBackStack(null);
        Fragment fr = new OperatorsList();

        Bundle b = new Bundle();
        b.putString("SelectedCountry", selectedCountry);
        fr.setArguments(b);
        ft.replace(R.id.dashboard, fr, "recharge fragment");
        ft.commit();

    }

    /**
     * Handles a row click according to the level: a country starts the operator load, an operator
     * starts the denomination load, and a denomination opens the transfer dialog.
     */
    @Override
    public void CountryClicked(int position, String selectedItem) {
        if (state.equals(Country)) {
            GetFavirouteOperatorAsync get = new GetFavirouteOperatorAsync(selectedItem);
            get.execute(selectedItem);
            Log.i(TAG, "StateCountry" + state);
            // The edit item is hidden below the country level; onBackPressed shows it again on the
            // way back.
            edit.setEnabled(false);
            edit.setVisible(false);
            // Set before the result arrives so that the empty view, which reloads on tap, reads as
            // a retry prompt for this load.
            tv.setText("Failed to Load Operators!\nTap to reload");
        } else if (state.equals(Denomination)) {
            GetDenominationFab GDF = new GetDenominationFab(selectedItem);
            // ob must already hold the operators from the previous load; a name with no match
            // gives a null serial number.
            String operator = getOperatorNo(selectedItem);
            GDF.execute(countryName, operator, selectedItem);
            Log.i(TAG, "StateDeno" + state);
            edit.setEnabled(false);
            edit.setVisible(false);
            tv.setText("Failed to Load Denominations!\nTap to reload");
        } else {
            Log.i(TAG, "StateTransaction" + state);

            final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setMessage("Transfer Balance");
            edit.setEnabled(false);
            edit.setVisible(false);
            // The dialog layout supplies the destination, sender and PIN fields and its own submit
            // button.
            View promptView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_transfer_layout, null);
            des = (EditText) promptView.findViewById(R.id.des);
            final EditText sen = (EditText) promptView.findViewById(R.id.sender);
            final EditText pin = (EditText) promptView.findViewById(R.id.pin);
            Button btn = (Button) promptView.findViewById(R.id.recharge);
            //Setting OnTouchListener for EditText
            des.setOnTouchListener(this);
            btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Fields are checked in the order destination, sender, PIN; the first empty
                    // one gets the error and the focus, so only one error shows per tap.
                    if (des.getText().toString().trim().equals("")) {

                        des.setError("Empty Field");
                        des.requestFocus();
                    } else if (sen.getText().toString().trim().equals("")) {

                        sen.setError("Empty Field");
                        sen.requestFocus();
                    } else if (pin.getText().toString().trim().equals("")) {
                        pin.setError("Pin No. should be 4 digit");
                        pin.requestFocus();
                    } else {
                        pin.setError(null);
                        des.setError(null);
                        sen.setError(null);
                        PinValidationAsync PVA = new PinValidationAsync(getActivity());
                        // Arguments go in the order destination, country, denomination id,
                        // operator serial, sender, PIN and a fixed Rec tag; both ids come from the
                        // lists filled by the earlier loads.
                        PVA.execute(des.getText().toString().trim(), countryName, getDenoId(selectedItem), getOperatorNo(operator_name), sen.getText().toString().trim(), pin.getText().toString().trim(), "Rec");
                    }
                }
            });
            alert.setView(promptView);
            AlertDialog alertDialog = alert.create();
            alertDialog.show();

        }
        // Stored after the branch runs, so the tasks above take the clicked item as an argument
        // rather than reading this field.
        this.selectedItem = selectedItem;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fav, menu);

        // Kept so that other methods can hide or show the edit item as the level changes.
        edit = menu.findItem(R.id.edit);
        if (state.equals(Denomination) || state.equals(Transaction))
            edit.setVisible(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Opens the country picker to change favourites and returns to the country level; the
            // list itself is rebuilt in onActivityResult.
            case R.id.edit:

                Intent intent = new Intent(getActivity(), Countrieslist.class);
                intent.putExtra("map", false);
                startActivityForResult(intent, PICK_COUNTRY);
                state = Country;
                break;
        }

        // Returns the superclass result, so the selection is not marked as consumed here.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Re-applied each time the menu is prepared, so a menu rebuilt below the country level
        // keeps edit hidden.
        MenuItem edit = menu.findItem(R.id.edit);

        if (state.equals(Denomination) || state.equals(Transaction)) {
            edit.setVisible(false);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The favourites list is only rebuilt after the country picker (PICK_COUNTRY) returns
        // OK. A cancelled pick leaves it unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_COUNTRY) {
            adapter.updateData(getData(), state);
        }

        switch (requestCode) {
            case PICK_CONTACT:
                // A cancelled pick leaves the destination field as it was.
                if (resultCode != Activity.RESULT_OK) break;
                Cursor cursor = null;
                String phoneNumber = "";
                String name = null;
                List<String> allNumbers = new ArrayList<String>();
                allNumbers.clear();
                int phoneIdx = 0;
                try {
                    Uri result = data.getData();
                    // The picked contact URI ends in the contact id, which selects that contact's
                    // phone rows.
                    String id = result.getLastPathSegment();
                    cursor = getActivity().getContentResolver()
                            .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                            + "=?", new String[]{id},
                                    null);
                    phoneIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                    // The display name is taken from the first row, and then the number from every
                    // row is collected, one per phone entry.
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(cursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        while (cursor.isAfterLast() == false) {
                            phoneNumber = cursor.getString(phoneIdx);
                            allNumbers.add(phoneNumber);
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Runs even if the query failed, so the steps below see whatever numbers were
                    // read before the failure.
                    if (cursor != null) {
                        cursor.close();
                    }

                    // Exactly one number fills the field directly with hyphens stripped, for
                    // example 12-345-678 becomes 12345678. No numbers, or several, open a chooser
                    // instead.
                    if (allNumbers.size() == 1) {

                        des.setText(allNumbers.get(0).replace("-", ""));
                    } else {
                        final List<String> finalAllNumbers = allNumbers;
                        final CharSequence[] numbers = finalAllNumbers.toArray(new CharSequence[finalAllNumbers.size()]);
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                        // With no name read, the title says no numbers were found and the chooser
                        // has no items; otherwise the name is shown in bold through Html.fromHtml.
                        String msg = "No phone Numbers found ! ";
                        if (name != null)
                            msg = "Select desired number of <br><b>" + name + "</b>";
                        builder.setTitle(Html.fromHtml(msg));
                        builder.setItems(numbers, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {

                                // The chosen index maps back into the same list, and hyphens are
                                // stripped as in the single-number case.
                                des.setText(finalAllNumbers.get(item).replace("-", ""));
                            }
                        });

                        android.app.AlertDialog alterDialog = builder.create();
                        alterDialog.show();
                    }
                }


                break;
        }

    }


    /**
     * Linear search of ob for the first operator with exactly this name, returning its serial
     * number or null when none matches; ob is filled only by a finished operator load.
     */
    public String getOperatorNo(String operatorName) {
        for (OperatorObject object : ob) {
            if (operatorName.equals(object.OperatorName)) {
                return object.OperatorSno;
            }
        }
        return null;
    }

    /**
     * Same search over denominationObject by currency label, returning the first match's id or
     * null; the list is reset each time a GetDenominationFab is constructed.
     */
    public String getDenoId(String deno_name) {
        for (DenominationObject object : denominationObject) {
            if (deno_name.equals(object.getDenomination_currency())) {
                return object.getDenomination_id();
            }
        }
        return null;
    }

    /**
     * Steps the list back one level. From operators it reloads the favourite countries and shows
     * edit again; from denominations it redisplays the cached operator names without a request; at
     * the country level it handles the press-twice exit.
     */
    public void onBackPressed() {
        Log.i("DashBoard", "StateBackPressed" + state);
        if (state.equals(Denomination)) {
            tv.setText("NO favourite countries found!\nTap to add favourite counties");
            state = Country;
            // showLoading is called with true and then false at once because the data here is
            // local, so the call ends with the list and the new heading showing.
            showLoading(true,"Loading Country ");
            adapter.updateData(getData(), state);
            showLoading(false,"Select Country ");

            edit.setEnabled(true);
            edit.setVisible(true);
        } else if (state.equals(Transaction)) {
            tv.setText("Failed to Load Operators!\nTap to reselect favourite counties");
            state = Denomination;
            showLoading(true,"Loading Operator ");
            // Uses the operator field cached by the last operator load.
            adapter.updateData(operator, state);
            showLoading(false,"Select Operator ");
            edit.setEnabled(false);
            edit.setVisible(false);
            Log.i(TAG, "Transaction");
        } else if (state.equals(Country)) {
            edit.setEnabled(true);
            edit.setVisible(true);
            Log.i("DashBoard", "StateCountryTrue");
            // Exit needs two presses within 2000 ms. With Toastime at 10000, a press at 11500 is
            // not past 12000, so the activity finishes and the home screen opens; a press at 13000
            // only shows the toast again.
            time = System.currentTimeMillis();
            if (time > Toastime + 2000) {
                Toast.makeText(getActivity(), "Press again to exit", Toast.LENGTH_LONG).show();
            } else {
                getActivity().finish();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            // Updated on every press, so each toast restarts the two-second window.
            Toastime = time;


        }
    }

    /**
     * While loading, the list and heading are hidden and the loading text shows msg; afterwards
     * the list and heading return with msg as the heading. The heading slides up by its own height
     * while loading, and the loading text slides up out of place when done.
     */
    private void showLoading(Boolean show, String msg) {

        FavouritesRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            loading.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            loading.setText(msg);
        }
        else {
            loading.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            title.setText(msg);

        }
        title.animate()
                .translationY(show ? -title.getHeight() : 0)
                .setInterpolator(new AccelerateDecelerateInterpolator());
        loading.animate()
                .translationY(show ? 0 : -loading.getHeight())
                .setInterpolator(new AccelerateInterpolator());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a finger lift counts, so the picker opens once per tap rather than on touch down.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int p;
            try {
                // Index 2 of the compound drawables is the right-hand one, and its width sets the
                // tappable strip.
                p = ((EditText) v).getCompoundDrawables()[2].getBounds().width();
            } catch (ClassCastException e) {
                // A view that is not an EditText falls back to a 32 dp strip, which is 64 pixels
                // at density 2.0.
                p = (int) (32 * getResources().getDisplayMetrics().density);
            }
            // The tap counts when it lands within p of the right edge: for a 600 px wide field
            // with a 48 px drawable, that is x from 552 upward.
            if (event.getX() >= (v.getWidth() - p)) {
                // Tap on the right drawable opens the contact picker
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);

                startActivityForResult(intent, PICK_CONTACT);
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the denominations for one operator over SOAP and moves the list to the denomination
     * level. It is run with the country name, the operator serial number and the operator name, in
     * that order.
     */
    class GetDenominationFab extends AsyncTask<String, Void, ArrayList<DenominationObject>> {
        HttpTransportSE https;
        Webservice webservice;
        String transaction_id, signature, user_name, country_name, operator_sno, denomination_id;
        UserSessionManager usm;
        HashMap<String, String> user;
        ProgressDialog prog;
        Function function;

        String selected;


        /**
         * Runs on the calling thread and replaces denominationObject with a new empty list, so
         * getDenoId only ever sees the latest load.
         */
        public GetDenominationFab(String selected) {
            this.selected = selected;

            usm = new UserSessionManager(getActivity());
            user = usm.getUserDetails();
            webservice = new Webservice();
            function = new Function();
            denominationObject = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(true, "Loading denomination of " + selected);

        }

        @Override
        protected ArrayList<DenominationObject> doInBackground(String... params) {
            user_name = user.get("NAME");
            country_name = params[0];
            operator_sno = params[1];
            // Stored in the fragment so that a later transfer can look up this operator's serial
            // number.
            operator_name = String.valueOf(params[2]);

            Log.i("country", "" + country_name);
            Log.i("op no", "" + operator_sno);
            // The current time in milliseconds serves as the transaction id and is also folded
            // into the signature, together with the user name and SIGN_ID.
            transaction_id = String.valueOf(System.currentTimeMillis());
            signature = function.myEncrypt(user_name + user.get("SIGN_ID") + transaction_id);
            SoapObject request = new SoapObject(webservice.namespace(), webservice.method_DenominationList());
            request.addProperty("username", user_name);
            request.addProperty("country_name", country_name);
            request.addProperty("operator_sno", operator_sno);
            request.addProperty("signature", signature);
            request.addProperty("transId", transaction_id);
            Log.i("req_denomination", request.toString());
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // A SOAP 1.1 envelope with ksoap2's dotNet flag set.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            https = new HttpTransportSE(webservice.url());
            https.debug = true;
            try {
                https.call(webservice.soap_action_DenominationList(), soapEnvelope);
                SoapObject ParentNode = (SoapObject) soapEnvelope.getResponse();
                // Each child of the response is one denomination, read through its denomination_id
                // and denomination_currency properties.
                for (int i = 0; i < ParentNode.getPropertyCount(); i++) {
                    SoapObject node = (SoapObject) ParentNode.getProperty(i);

                    DenominationObject obj = new DenominationObject(node.getPropertyAsString("denomination_id"), node.getPropertyAsString("denomination_currency"));
                    denominationObject.add(obj);


                }

            } catch (IOException | XmlPullParserException e) {
                // Network or parse errors are only logged; whatever was added so far, possibly
                // nothing, is returned and shown.
                e.printStackTrace();
            }
            return denominationObject;
        }

        @Override
        protected void onPostExecute(ArrayList<DenominationObject> strings) {
            super.onPostExecute(strings);
            showLoading(false, "Select denomination of " + selected);
            Log.i("res", String.valueOf(https.responseDump));

            final ArrayList<String> deno = new ArrayList<>();

            // The level advances even when the list is empty, so a tap on the empty view then
            // reloads denominations for selectedItem.
            state = Transaction;
            denomination = new ArrayList<>();
            for (DenominationObject obj : strings) {
                deno.add(obj.getDenomination_currency());
                denomination.add(obj.getDenomination_currency());
            }
            adapter.updateData(deno, state);

        }

    }

    /**
     * Loads the operators for one country over SOAP and moves the list to the operator level; the
     * country name is the only argument.
     */
    public class GetFavirouteOperatorAsync extends AsyncTask<String, Void, ArrayList<OperatorObject>> {
        String selected;
        UserSessionManager usm;
        HashMap<String, String> user;
        OperatorObject obj;
        String username;
        String transactionId;
        String signature;
        Webservice webservice;
        HttpTransportSE httpTransportSE;
        ProgressDialog prog;
        int rowCount;

        public GetFavirouteOperatorAsync(String selected) {
            this.selected = selected;
            usm = new UserSessionManager(getActivity());
            user = usm.getUserDetails();
            obj = new OperatorObject();
            webservice = new Webservice();
        }


        @Override
        protected ArrayList<OperatorObject> doInBackground(String... strings) {
            ArrayList<OperatorObject> res = new ArrayList<>();
            username = user.get("NAME");
            // Written to the fragment from the background thread; later denomination loads and
            // transfers read this country.
            countryName = String.valueOf(strings[0]);
            transactionId = String.valueOf(System.currentTimeMillis());
            signature = Function.myEncrypt(username + user.get("SIGN_ID") + transactionId);
            webservice = new Webservice();
            SoapObject request = new SoapObject(webservice.namespace(), webservice.method_OperatorList());
            request.addProperty("username", username);
            request.addProperty("country_name", countryName);
            request.addProperty("signature", signature);
            request.addProperty("transId", transactionId);

            SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapSerializationEnvelope.dotNet = true;
            soapSerializationEnvelope.setOutputSoapObject(request);
            httpTransportSE = new HttpTransportSE(webservice.url());
            httpTransportSE.debug = true;


            try {
                httpTransportSE.call(webservice.soap_action_OperatorList(), soapSerializationEnvelope);
                SoapObject ParentNode = (SoapObject) soapSerializationEnvelope.getResponse();
                rowCount = ParentNode.getPropertyCount();
                for (int i = 0; i < rowCount; i++) {
                    SoapObject operatorSubNode = (SoapObject) ParentNode.getProperty(i);
                    // Each operator node is parsed through its string form with StatusReader:
                    // sub-node 0 is used as both the serial number and the action key, and
                    // sub-node 1 as the name.
                    StatusReader statusReader = new StatusReader(operatorSubNode.toString());
                    obj = new OperatorObject();
                    obj.OperatorSno = statusReader.getPropertyofSubNodesByindex(0);
                    obj.OperatorName = statusReader.getPropertyofSubNodesByindex(1);
                    obj.ActionKey = statusReader.getPropertyofSubNodesByindex(0);
                    res.add(obj);

                }

            } catch (IOException | XmlPullParserException e) {
                // As with denominations, an error leaves a partial or empty list that
                // onPostExecute still displays.
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(true, "Loading operator for " + selected);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(ArrayList<OperatorObject> operatorObjects) {
            super.onPostExecute(operatorObjects);
            showLoading(false, "Select Operator for " + selected);
            state = Denomination;
            // This local list shadows the operator field. Both receive the same names; the local
            // list goes to the adapter and the field is kept for onBackPressed.
            final ArrayList<String> operator = new ArrayList<>();
            // ob is replaced rather than appended to, so getOperatorNo only searches the latest
            // country's operators.
            ob = new ArrayList<>();
            Favourite.this.operator = new ArrayList<>();
            ob.addAll(operatorObjects);
            for (OperatorObject object : operatorObjects) {
                operator.add(object.OperatorName);
                Favourite.this.operator.add(object.OperatorName);

            }
            adapter.updateData(operator, state);

        }
    }

    /**
     * Country lists favourite countries, Denomination lists the operators of a country, and
     * Transaction lists the denominations of an operator, where a click opens the transfer dialog.
     */
    public enum State {
        Country, Denomination, Transaction
    }

    private class SmoothInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float t) {
            float f = t - t;
            return f * f * f * f * f + f;
        }
    }
}
