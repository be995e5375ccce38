/*
 * Collects a user ID, rejects it when blank, and otherwise passes the trimmed text to a
 * ResetPinAsync built with this activity. The form, message, image and loading views are public
 * static fields, so they can be reached without an instance of this activity. The OK button on the
 * message panel just closes the screen.
 */
package com.brivevia.pay2nepal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.brivevia.asyncTasks.ResetPinAsync;

public class ResetPin extends Activity implements View.OnClickListener {

    private EditText UserID;
    private Button ResetButton;
    public static ScrollView FormContainer;
    public static LinearLayout MessageContainer;
    public static TextView Message;
    private Button OkButton;
    public static ImageView MessageImage;
    public static LinearLayout LoadingScreen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pin);
        // Keeps the soft keyboard closed when the screen opens, even though the form has a text
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
         UserID=(EditText)findViewById(R.id.reset_edittext_password);
        ResetButton=(Button)findViewById(R.id.reset_form_button);
        FormContainer=(ScrollView)findViewById(R.id.reset_pin_scroll_view_form_container);
        MessageContainer=(LinearLayout)findViewById(R.id.reset_pin_message_container);
        Message=(TextView)findViewById(R.id.reset_pin_textview_message);
        OkButton=(Button)findViewById(R.id.reset_pin_message_button);
        MessageImage=(ImageView)findViewById(R.id.reset_pin_message_image);
        LoadingScreen=(LinearLayout)findViewById(R.id.reset_pin_container);
        ResetButton.setOnClickListener(this);
        OkButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.reset_form_button){
            // The input is trimmed first, so a field holding only spaces counts as empty. A
            // failure shows an error, moves focus there and bounces the field for 700 ms.
            if (UserID.getText().toString().trim().equalsIgnoreCase("")){
                UserID.setError("Empty field !");
                UserID.requestFocus();
                YoYo.with(Techniques.Bounce).duration(700).playOn(UserID);}
            else{
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed before the request starts, so it does not cover whatever
                // the form shows next.
                imm.hideSoftInputFromWindow(UserID.getWindowToken(),0);

                // A new task is built on every valid click because an AsyncTask instance may be
                // executed only once. The task receives the trimmed ID as its only argument.
                ResetPinAsync RPA=new ResetPinAsync (ResetPin.this);
                RPA.execute(UserID.getText().toString().trim());}
        }
        else if (v.getId()==R.id.reset_pin_message_button){
            finish();
        }
    }
}
