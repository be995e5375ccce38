/*
 * A full-screen registration form that checks eight fields in a fixed order and, when all pass,
 * sends the data to a SignUpAsync built with this activity. The form, loading and message
 * containers, the message text and image, and SignupResult are public static, so they can be
 * reached without an instance. The message button reads SignupResult: "0" opens Login, and
 * anything else restores the form so the user can edit and resubmit. The country field suggests
 * entries from the country_arrays resource, but acceptance is decided by Function.isCountryValid.
 */
package com.brivevia.pay2nepal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.brivevia.asyncTasks.SignUpAsync;
import com.brivevia.utilities.Function;

public class SignUp extends Activity implements View.OnClickListener {

    private AutoCompleteTextView SignUpCountry;
    private EditText SignUpUserName;
    private EditText SignUpAddress;
    private EditText SignUpCity;
    private EditText SignUpMobileNumber;
    private EditText SignUpMobileNumberVerify;
    private EditText SignUpEmail;
    private EditText SignUpEmailVerify;
    private Button SignUpButton;
    /**
     * These string copies are overwritten with the trimmed field text at the start of each
     * validate call, so they reflect the last submission attempt only.
     */
    private  String   SignUpStringCountry;
    private String SignUpStringUserName;
    private String SignUpStringAddress;
    private String SignUpStringCity;
    private String SignUpStringMobileNumber;
    private String SignUpStringMobileNumberVerify;
    private String SignUpStringEmail;
    private String SignUpStringEmailVerify;
    private String[] CountriesArray;
    public static ScrollView FormContainer;
    private TextView SignUpMessageCountry;
    private TextView SignUpMessageUserName;
    private TextView SignUpMessageAddress;
    private TextView SignUpMessageCity;
    private TextView SignUpMessageMobileNumber;
    private TextView SignUpMessageMobileNumberVerify;
    private TextView SignUpMessageEmail;
    private TextView SignUpMessageEmailVerify;
    public static LinearLayout LoadingContainer;
    public static LinearLayout MessageContainer;
    private Button SignUpMesageButton;
    public static TextView MessageText;
    /**
     * Starts as "Erroe", which is not "0", so pressing the message button with the value unchanged
     * returns to the form. It is static, so it keeps the last value set across instances.
     */
    public static String SignupResult="Erroe";
    public static ImageView MessageImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        DisplayMetrics displaymetrics = new DisplayMetrics ();
        this.getWindowManager().getDefaultDisplay().getMetrics (displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        // Both reductions multiply by zero, so params end up equal to the display size. For
        // example, a 1080 x 1920 display gives width 1080 - 0 = 1080 and height 1920 - 0 = 1920,
        // and the window fills the screen.
        double height1 = height*0.0;
        double width1 = width*0;
        params.width = (int)(width-width1);
        params.height =(int) (height-height1);
        this.getWindow().setAttributes(params);
        this.setFinishOnTouchOutside(false);
        // Sets the enter animation. onPause sets the mirrored pair (pull_in_right, push_out_left)
        // for when the screen is left.
        this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        setContentView(R.layout.activity_sign_up);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        FormContainer=(ScrollView)findViewById(R.id.signup_scroll_view_form_container);
        SignUpCountry=(AutoCompleteTextView)findViewById(R.id.signup_edittext_country);
        SignUpUserName=(EditText)findViewById(R.id.signup_edittext_username);
        SignUpAddress=(EditText)findViewById(R.id.signup_edittext_Address);
        SignUpCity=(EditText)findViewById(R.id.signup_edittext_City);
        SignUpMobileNumber=(EditText)findViewById(R.id.signup_edittext_mobile_number);
        SignUpMobileNumberVerify=(EditText)findViewById(R.id.signup_edittext_Mobile_number_verify);
        SignUpEmail=(EditText)findViewById(R.id.signup_edittext_email);
        SignUpEmailVerify=(EditText)findViewById(R.id.signup_edittext_email_verify);
        SignUpButton=(Button)findViewById(R.id.signup_button_sign_up);
        SignUpMessageCountry=(TextView)findViewById(R.id.signup_text_view_country);
        SignUpMessageUserName=(TextView)findViewById(R.id.signup_text_view_username);
        SignUpMessageAddress=(TextView)findViewById(R.id.signup_text_view_Address);
        SignUpMessageCity=(TextView)findViewById(R.id.signup_text_view_City);
        SignUpMessageMobileNumber=(TextView)findViewById(R.id.signup_text_view_mobile_number);
        SignUpMessageMobileNumberVerify=(TextView)findViewById(R.id.signup_text_view_Mobile_number_verify);
        SignUpMessageEmail=(TextView)findViewById(R.id.signup_text_view_email);
        SignUpMessageEmailVerify=(TextView)findViewById(R.id.signup_text_view_email_verify);
        LoadingContainer=(LinearLayout)findViewById(R.id.signup_loading_container);
        MessageContainer=(LinearLayout)findViewById(R.id.signup_message);
        MessageImage=(ImageView)findViewById(R.id.signup_message_image);
        MessageText=(TextView)findViewById(R.id.signup_text_view_message);
        SignUpMesageButton=(Button)findViewById(R.id.signup_button_message);
        // Initial state: only the form is visible. The loading and message panels stay hidden
        // until the static containers are toggled.
        LoadingContainer.setVisibility(View.GONE);
        MessageContainer.setVisibility(View.GONE);
        FormContainer.setVisibility(View.VISIBLE);
        SignUpButton.setOnClickListener(this);
        SignUpMesageButton.setOnClickListener(this);
        CountriesArray=getResources().getStringArray(R.array.country_arrays);
        ArrayAdapter<String> Adapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, CountriesArray);
        // A threshold of 1 shows country suggestions after the first typed character. The adapter
        // matches against the full country_arrays list.
        SignUpCountry.setThreshold(1);
        SignUpCountry.setAdapter(Adapter);



    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.signup_button_sign_up){
            validate();
        }
        else if (v.getId()==R.id.signup_button_message){
            // Only the exact string "0", in any case, counts as success. This branch opens Login
            // without finishing, so SignUp stays on the back stack. The else branch puts all three
            // containers back to their initial state.
            if (SignupResult.equalsIgnoreCase("0")){
                startActivity(new Intent(SignUp.this, Login.class));
            }
            else{
                FormContainer.setVisibility(View.VISIBLE);
                LoadingContainer.setVisibility(View.GONE);
                MessageContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs the checks as one if/else chain, so only the first failing field is reported on each
     * attempt. Every failure sets an error on the field, requests focus and plays a 700 ms bounce.
     * The request is sent only when every check passes.
     */
    private void validate() {

     // Trimming means surrounding spaces never reach the server, and a field holding only spaces
     // fails the empty checks below.
     SignUpStringCountry=SignUpCountry.getText().toString().trim();
        SignUpStringUserName=SignUpUserName.getText().toString().trim();
        SignUpStringAddress=SignUpAddress.getText().toString().trim();
        SignUpStringCity=SignUpCity.getText().toString().trim();
        SignUpStringMobileNumber=SignUpMobileNumber.getText().toString().trim();
        SignUpStringMobileNumberVerify=SignUpMobileNumberVerify.getText().toString().trim();
        SignUpStringEmail=SignUpEmail.getText().toString().trim();
        SignUpStringEmailVerify=SignUpEmailVerify.getText().toString().trim();

                if (SignUpStringCountry.equalsIgnoreCase("")) {
                    SignUpCountry.setError("Country cannot be empty !");
                    SignUpCountry.requestFocus();
                    YoYo.with(Techniques.Bounce).duration(700).playOn(SignUpCountry);}
                else if(!Function.isCountryValid(SignUpStringCountry,SignUp.this)){
                    SignUpCountry.setError("Country not available");
                    SignUpCountry.requestFocus();
                    YoYo.with(Techniques.Bounce).duration(700).playOn(SignUpCountry);}
                else if (SignUpStringUserName.equalsIgnoreCase("")) {
                    SignUpUserName.setError("User Name cannot be empty !");
                    SignUpUserName.requestFocus();
                    YoYo.with(Techniques.Bounce).duration(700).playOn(SignUpUserName);}
                else if (SignUpStringAddress.equalsIgnoreCase("")) {
                    SignUpAddress.setError("Address cannot be empty !");
                    SignUpAddress.requestFocus();
                    YoYo.with(Techniques.Bounce).duration(700).playOn(SignUpAddress);}
                else if (SignUpStringCity.equalsIgnoreCase("")) {
                    SignUpCity.setError("City cannot be empty!");
                    SignUpCity.requestFocus();
                    YoYo.with(Techniques.Bounce).duration(700).playOn(SignUpCity);}
                else if (SignUpStringMobileNumber.equalsIgnoreCase("")) {
                    SignUpMobileNumber.setError("Mobile Number cannot be empty");
                    SignUpMobileNumber.requestFocus();
                    YoYo.with(Techniques.Bounce).duration(700).playOn(SignUpMobileNumber);}
                else if (SignUpStringMobileNumberVerify.equalsIgnoreCase("")) {
                    SignUpMobileNumberVerify.setError("Mobile Number cannot be empty ! ");
                    SignUpMobileNumberVerify.requestFocus();
                    YoYo.with(Techniques.Bounce).duration(700).playOn(SignUpMobileNumberVerify); }
                else if(!SignUpStringMobileNumber.equalsIgnoreCase(SignUpStringMobileNumberVerify)){
                    SignUpMobileNumber.setError("Mobile Numbers do not match !");
                    SignUpMobileNumberVerify.setError("Mobile Number do not match! ");
                    SignUpMobileNumber.requestFocus();
                    SignUpMobileNumberVerify.requestFocus();
                    YoYo.with(Techniques.Bounce).duration(700).playOn(SignUpMobileNumber);
                    YoYo.with(Techniques.Bounce).duration(700).playOn(SignUpMobileNumberVerify); }

                else if (SignUpStringEmail.equalsIgnoreCase("")){
                    SignUpEmail.setError("Email id cannot be empty !");
                    SignUpEmail.requestFocus();
                    YoYo.with(Techniques.Bounce).duration(700).playOn(SignUpEmail);
                }
                else if (!Function.CheckIfEmailID(SignUpStringEmail)){
                    SignUpEmail.setError("Invalid Email ID!");
                    SignUpEmail.requestFocus();
                    YoYo.with(Techniques.Bounce).duration(700).playOn(SignUpEmail);
                }
                else if (SignUpStringEmailVerify.equalsIgnoreCase("")){
                    SignUpEmailVerify.setError("Email id cannot be empty !");
                    SignUpEmailVerify.requestFocus();
                    YoYo.with(Techniques.Bounce).duration(700).playOn(SignUpEmailVerify);
                }
                else if (!Function.CheckIfEmailID(SignUpStringEmailVerify)){
                    SignUpEmailVerify.setError("Invalid Email ID!");
                    SignUpEmailVerify.requestFocus();
                    YoYo.with(Techniques.Bounce).duration(700).playOn(SignUpEmailVerify);
                }

                else if (!SignUpStringEmail.equalsIgnoreCase(SignUpStringEmailVerify)){
                    SignUpEmail.setError("Email ID's do not match !");
                    SignUpEmailVerify.setError("Email ID's do not match !");
                    SignUpEmail.requestFocus();
                    SignUpEmailVerify.requestFocus();
                    YoYo.with(Techniques.Bounce).duration(700).playOn(SignUpEmail);
                    YoYo.with(Techniques.Bounce).duration(700).playOn(SignUpEmailVerify);
                }

                else{
                    // Every field's window token is passed, so the keyboard closes whichever field
                    // last had input.
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SignUpCountry.getWindowToken(),0);
                    imm.hideSoftInputFromWindow(SignUpUserName.getWindowToken(),0);
                    imm.hideSoftInputFromWindow(SignUpAddress.getWindowToken(),0);
                    imm.hideSoftInputFromWindow(SignUpCity.getWindowToken(),0);
                    imm.hideSoftInputFromWindow(SignUpMobileNumber.getWindowToken(),0);
                    imm.hideSoftInputFromWindow(SignUpMobileNumberVerify.getWindowToken(),0);
                    imm.hideSoftInputFromWindow(SignUpEmail.getWindowToken(),0);
                    imm.hideSoftInputFromWindow(SignUpEmailVerify.getWindowToken(),0);
                    SignUpAsync SUA=new SignUpAsync(SignUp.this);
                    // The country is upper-cased before sending. The verify copies are left out
                    // because they have just been shown to equal the originals, and the seventh
                    // argument is the literal "geoposition". A new task is built on each
                    // submission because an AsyncTask runs only once.
                    SUA.execute(SignUpStringCountry.toUpperCase(), SignUpStringUserName, SignUpStringAddress, SignUpStringCity, SignUpStringMobileNumber,SignUpStringEmail,"geoposition");

                }

    }
}
