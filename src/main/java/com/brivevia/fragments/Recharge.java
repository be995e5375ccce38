/*
 * Builds the mobile recharge form: a country picked from a list, an operator and an amount loaded
 * for that country and operator, a destination number typed or taken from the device contacts, an
 * optional sender number, and a four-character PIN. Opening the view either starts an operator
 * fetch for the country or, when PublicVariables.status is true, fills both spinners from the
 * Carrier and Amounts maps already held in PublicVariables. Picking an operator starts a
 * denomination fetch, and the recharge button validates the form and hands seven strings to
 * PinValidationAsync. Views and the context sit in static fields, so the static setOperators,
 * setDenominations and clearPin act on whichever instance last ran onCreateView.
 */
package com.brivevia.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.brivevia.asyncTasks.GetDenominationAsync;
import com.brivevia.asyncTasks.GetOperatorsAsync;
import com.brivevia.asyncTasks.PinValidationAsync;
import com.brivevia.pay2nepal.Countrieslist;
import com.brivevia.pay2nepal.R;
import com.brivevia.utilities.AlertDialouges;
import com.brivevia.utilities.DenominationHolder;
import com.brivevia.utilities.GetDenominationDetails;
import com.brivevia.utilities.GetOperatorDetails;
import com.brivevia.utilities.PublicVariables;
import com.brivevia.utilities.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Recharge extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Request code for the contact picker. The country list uses request code 0, and
     * onActivityResult tells the two results apart by these codes.
     */
    public static final int PICK_CONTACT = 1101;
    //Operator progress bar
    public static ProgressBar operatorProgressBar;
    public static ProgressBar AmountProgressBar;
    /**
     * Set to the hosting activity in onCreateView. The static spinner setters build their adapters
     * with it and validateForm reaches the input method service through it, so none of them can
     * run before the first onCreateView.
     */
    private static Context context;
    public static Spinner SpinnerAmount;
    public static TextView TextViewCountry;
    public static Spinner SpinnerOperator;
    public static Spinner SpinnerCountry;
    //Global Sessions
    private HashMap<String, String> user;
    //Session
    private UserSessionManager userSessionManager;
    private View view;
    private EditText EditTextDestination;
    private ImageView ImageViewContactSelector;
    private EditText EditTextSender;
    private static EditText EditTextPinCode;
    private Button ButtonRechargeButton;
    //Country Array
    public static String[] countriesArray;
    public static ArrayList<DenominationHolder> DenominationList;




    //OnCreate

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//To avoid autofocus edittext on launch
    }

    //OnCreateView
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recharge, container, false);
        countriesArray = getResources().getStringArray(R.array.country_arrays);
        TextViewCountry = (TextView) view.findViewById(R.id.fragment_recharge_textview_country);
        SpinnerOperator = (Spinner) view.findViewById(R.id.fragment_recharge_spinner_operator);
        SpinnerAmount = (Spinner) view.findViewById(R.id.fragment_recharge_spinner_amount);
        EditTextDestination = (EditText) view.findViewById(R.id.fragment_recharge_edit_text_destination);
        ImageViewContactSelector = (ImageView) view.findViewById(R.id.fragment_recharge_imageview_destination);
        EditTextSender = (EditText) view.findViewById(R.id.fragment_recharge_edit_text_sender);
        EditTextPinCode = (EditText) view.findViewById(R.id.fragment_recharge_edit_text_pin_code);
        ButtonRechargeButton = (Button) view.findViewById(R.id.fragment_recharge_button_recharge);
        operatorProgressBar = (ProgressBar) view.findViewById(R.id.operatorprogressBar);
        AmountProgressBar = (ProgressBar) view.findViewById(R.id.amountprogressBar);


        //Getting Activity Context
        context = getActivity();

        //Session Setup
        userSessionManager = new UserSessionManager(getActivity());
        user = userSessionManager.getUserDetails();

        Log.i("con",""+PublicVariables.Country);
        // "NOTSET" marks that no country has been chosen in PublicVariables, so the country stored
        // in the user's session is shown instead. Otherwise the previously chosen country is kept.
        if(PublicVariables.Country.equalsIgnoreCase("NOTSET")){
            TextViewCountry.setText(user.get("AGENT_COUNTRY"));
        }else
            TextViewCountry.setText(PublicVariables.Country);


        // While PublicVariables.status is false, the operator list for the displayed country is
        // fetched. When it is true, the Carrier and Amounts maps are put straight into the
        // spinners with no fetch.
        if(PublicVariables.status==false){
            GetOperatorsAsync getoperators = new GetOperatorsAsync(getActivity());
            getoperators.execute(TextViewCountry.getText().toString().trim());
        }else{
            setOperators();
            setDenominations();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the operator spinner gets a selection listener; the amount selection is read
        // directly in validateForm.
        SpinnerOperator.setOnItemSelectedListener(this);
        TextViewCountry.setOnClickListener(this);
        ImageViewContactSelector.setOnClickListener(this);
        ButtonRechargeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {


        if (v.getId() == R.id.fragment_recharge_textview_country) {
            //Calling Country Array
            Intent intent = new Intent(getActivity(), Countrieslist.class);
            intent.putExtra("map", true);
            // Request code 0 marks the country picker's result in onActivityResult. The "map"
            // extra goes to Countrieslist.
            startActivityForResult(intent, 0);

        } else if (v.getId()==R.id.fragment_recharge_imageview_destination) {
            //Call method to get contact number from the list of device's contacts
            Intent intent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, PICK_CONTACT );

        }

        else if (v.getId() == R.id.fragment_recharge_button_recharge){

            validateForm();
        }

    }

    //Country and contact selectors
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

        // A cancelled or failed pick changes nothing, not even the PIN.
        if (resultCode == Activity.RESULT_OK) {

            switch (reqCode) {
                case 0:
                    Log.i("check", "check");

                    // The picked country does not come from the returned Intent. It is read from
                    // the static Countrieslist.selectedCount_recharge, and then a fresh operator
                    // fetch for that country starts.
                    Log.i("countrySelected", Countrieslist.selectedCount_recharge);
                    TextViewCountry.setText(Countrieslist.selectedCount_recharge);

                    GetOperatorsAsync getoperators = new GetOperatorsAsync(getActivity());
                    getoperators.execute(Countrieslist.selectedCount_recharge);


                    break;

                case PICK_CONTACT:

                    //Getting Contacts
                    Cursor cursor = null;

                    String name = null;
                    final ArrayList<String> numbers = new ArrayList<String>();

                    numbers.clear();

                    // Any exception in the lookup is dropped. The finally block then works with
                    // whatever numbers were gathered before it.
                    try {
                        Uri result = data.getData();
                        // The picked contact URI ends in the contact id. That id filters the phone
                        // rows so that each number of the contact becomes one cursor row.
                        String id = result.getLastPathSegment();
                        cursor = getActivity().getContentResolver().query(Phone.CONTENT_URI, null,
                                Phone.CONTACT_ID + "=?", new String[]{id}, null);
                        int numChoicesIdx = cursor.getColumnIndex(Phone.NUMBER);
                        // If the contact has no phone rows, moveToFirst fails, so name stays null
                        // and numbers stays empty.
                        if (cursor.moveToFirst()) {
                            name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));


                            while (!cursor.isAfterLast()) {

                                String numberInString = cursor.getString(numChoicesIdx);

                                numbers.add(numberInString);

                                cursor.moveToNext();
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }

                        // Exactly one number is filled in at once with its dashes removed, e.g.
                        // "555-0100" becomes "5550100". Two or more numbers, or none, open a
                        // dialog instead.
                        if (numbers.size() == 1) {//Only one number found

                            //Showing Contact without ASking
                            EditTextDestination.setText(numbers.get(0).replace("-", ""));//Setting number
                        } else {

                            final CharSequence[] num = numbers.toArray(new CharSequence[numbers.size()]);
                        /*
                         * Show the user using Alert Box so that the user can Select which number the user wants
						 */
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            String message;
                            // When no phone rows were read, name is null, so the title says that
                            // none were found and the item list is empty. With several numbers,
                            // the title names the contact in bold, which is why it goes through
                            // Html.fromHtml.
                            if (name != null) {
                                message = "Select desired number of <br><b>" + name + "</b>";
                            } else {
                                message = "No phone Numbers found ! ";
                            }
                            builder.setTitle(Html.fromHtml(message));
                            builder.setItems(num, new DialogInterface.OnClickListener() {

                                // Tapping an entry copies that number into the destination field
                                // with its dashes removed.
                                public void onClick(DialogInterface dialog, int which) {
                                    // The 'which' argument contains the index position
                                    // of the selected item

                                    EditTextDestination.setText(numbers.get(which).replace("-", ""));//Setting number

                                }
                            });
                            AlertDialog alterDialog = builder.create();
                            alterDialog.show();
                        }

                    }


                    break;
            }
            // After any successful pick, whether a country or a contact, the PIN is cleared so it
            // has to be typed again.
            clearPin();




        }
    }


    /**
     * Clears the PIN of the instance whose view was created last, through the static field. It
     * throws a NullPointerException if it is called before any onCreateView.
     */
    public static void clearPin() {
        EditTextPinCode.setText("");
    }

    /**
     * Checks run in a fixed order and stop at the first failure. A failing text field gets an
     * error message, focus and a bounce animation; a missing operator or amount opens a reload
     * prompt instead. The sender number is optional, because only its length is limited.
     */
    private void validateForm() {
        //Validate Form

        if (TextViewCountry.getText().toString().equalsIgnoreCase("")) {

            TextViewCountry.setError("Please select a country.");
            TextViewCountry.requestFocus();
            YoYo.with(Techniques.Bounce).duration(700).playOn(TextViewCountry);
        }

        else if (SpinnerOperator.getSelectedItem() == null || SpinnerOperator.getSelectedItem().toString().equalsIgnoreCase("")) {


            // An empty or not yet loaded operator entry prompts the user to reload the operator
            // list instead of marking a field.
            AlertDialouges.oRecords(getActivity(), "No operator was defined! Do you want to reload the operators list",
                    "OK", "Operator Missing!", "Operator", "", "");
        }
        else if (SpinnerAmount.getSelectedItem() == null) {

            // The same for a denomination list that is not yet loaded or empty.
            AlertDialouges.oRecords(getActivity(), "No denomination was defined! Do you want to reload the denominations list",
                    "OK", "Denomination Missing!", "Denomination", "", "");
        }
        else if (EditTextDestination.getText().toString().trim().equalsIgnoreCase("")) {

            EditTextDestination.setError("Destination number not defined");
            EditTextDestination.requestFocus();
            YoYo.with(Techniques.Bounce).duration(700).playOn(EditTextDestination);
        } else if (EditTextDestination.getText().toString().trim().length() > 20) {


            EditTextDestination.setError("Destination number cannot be more than 20");
            EditTextDestination.requestFocus();
            YoYo.with(Techniques.Bounce).duration(700).playOn(EditTextDestination);
        }

        else if (EditTextPinCode.getText().toString().trim().equalsIgnoreCase("")) {

            EditTextPinCode.setError("Pin No. cannot be empty");
            EditTextPinCode.requestFocus();
            YoYo.with(Techniques.Bounce).duration(700).playOn(EditTextPinCode);
        }  else if (EditTextPinCode.getText().toString().trim().length() > 4 || EditTextPinCode.getText().toString().trim().length() < 4) {
            EditTextPinCode.setError("Pin No. should be exactly 4 characters");
            EditTextPinCode.requestFocus();
            YoYo.with(Techniques.Bounce).duration(700).playOn(EditTextPinCode);

        } else if (EditTextSender.getText().toString().trim().length() > 20) {


            EditTextSender.setError("Sender number cannot be more than 20");
            EditTextSender.requestFocus();
            YoYo.with(Techniques.Bounce).duration(700).playOn(EditTextSender);

        }
        else {

            // The keyboard is hidden from all three text fields before the request starts.
            InputMethodManager inputmethodmanager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmethodmanager.hideSoftInputFromWindow(EditTextDestination.getWindowToken(), 0);
            inputmethodmanager.hideSoftInputFromWindow(EditTextSender.getWindowToken(), 0);
            inputmethodmanager.hideSoftInputFromWindow(EditTextPinCode.getWindowToken(), 0);
            PinValidationAsync PVA = new PinValidationAsync(getActivity());
            // Seven strings go to the task in this order: destination, country, the denomination
            // ID looked up from the amount's text, the operator serial looked up from the
            // operator's text, sender, PIN, and the fixed tag "Rec". Both lookups are keyed by the
            // text shown in the spinner.
            PVA.execute(EditTextDestination.getText().toString().trim(), TextViewCountry.getText().toString().trim(),
                        String.valueOf(GetDenominationDetails.getDenominationID(SpinnerAmount.getSelectedItem().toString().trim())),
                        String.valueOf(GetOperatorDetails.getSno(SpinnerOperator.getSelectedItem().toString().trim())),
                        EditTextSender.getText().toString().trim(), EditTextPinCode.getText().toString().trim(), "Rec");
        }
    }


    /**
     * Fills the operator spinner with the keys of PublicVariables.Carrier, in that map's iteration
     * order. The array is sized to the map, so three carriers give three entries. An empty map
     * gives an empty spinner, which validateForm then reports as a missing operator.
     */
    public static void setOperators() {
        String[] Operators = new String[PublicVariables.Carrier.size()];

        int c = 0;
        for (String key : PublicVariables.Carrier.keySet()) {
            Operators[c] = key;
            c++;
        }

        ArrayAdapter<String> adpItem = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line,
                Operators);
        SpinnerOperator.setAdapter(adpItem);

    }

    /**
     * Fills the amount spinner from the keys of PublicVariables.Amounts, turned into text with
     * String.valueOf so that keys of any type are accepted. These texts are what validateForm
     * later maps back to a denomination ID.
     */
    public static void setDenominations() {

        String[] AmountArray = new String[PublicVariables.Amounts.size()];
        //Collect the denomination keys
        List keys = new ArrayList<>(PublicVariables.Amounts.keySet());

        for (int c = 0; c < keys.size(); c++)
            AmountArray[c] = String.valueOf(keys.get(c));

        ArrayAdapter<String> adpItem2 = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line,
                AmountArray);
        SpinnerAmount.setAdapter(adpItem2);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        clearPin();//Clear the pin whenever the operator changes

        try {
            // PublicVariables.LastOperator holds the operator whose denominations were last
            // requested. Only a different operator, compared ignoring case, starts a new fetch. Any
            // exception, such as a non-TextView item view, is printed and the fetch is skipped.
            if (!PublicVariables.LastOperator
                    .equalsIgnoreCase(((TextView) view).getText().toString())) {

		/*
		 Load the denominations of the newly selected operator
		 */
                PublicVariables.LastOperator = SpinnerOperator.getSelectedItem().toString().trim();
                // The country text is passed untrimmed here, while the operator goes through
                // GetOperatorDetails.getSno to become its serial.
                GetDenominationAsync GDA = new GetDenominationAsync(getActivity());
                GDA.execute(TextViewCountry.getText().toString(),
                        GetOperatorDetails.getSno(SpinnerOperator.getSelectedItem().toString()));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cleared selection is not handled here; validateForm checks for a missing operator itself.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
