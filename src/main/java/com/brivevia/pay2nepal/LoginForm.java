/*
 * Sign-in form that checks the user name and password locally, then passes them to LoginAsyncTask.
 * The loading screen, form, message panel and system-PIN panel are public static views that code
 * outside the activity can toggle. Here the message button switches back to the form and the
 * system-PIN button does the same and then closes the activity. A slide transition plays on entry
 * and its reverse plays on pause.
 */
package com.brivevia.pay2nepal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.brivevia.asyncTasks.LoginAsyncTask;

public class LoginForm extends Activity implements View.OnClickListener {
	private Button SignInButton,MessageButton,SystemPinButton;
	private EditText UserName, Password;
	private TextView UserNameTextView, PasswordTextView;
	private String UserNameString,PasswordString;
	
	/**
	 * Static, so each onCreate rebinds them to the newest instance's views.
	 */
	public static LinearLayout LoadingScreen,MessageLayout,SystemPinLayout;
	public static ScrollView LoginForm;
	public static TextView MessageText,SystemPinText ;
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // A tap outside the window does not close the activity.
	    setFinishOnTouchOutside(false);
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

	    setContentView(R.layout.activity_login_form);
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    
	    UserName = (EditText)findViewById(R.id.login_edittext_username);
		Password = (EditText)findViewById(R.id.login_edittext_password);
		UserNameTextView = (TextView)findViewById(R.id.login_text_view_username_textview);
		PasswordTextView = (TextView)findViewById(R.id.login_text_view_password_textview);
		
		
		SignInButton = (Button)findViewById(R.id.login_form_button_sign_in);
		
		LoadingScreen= (LinearLayout)findViewById(R.id.signing_in_container);
		LoginForm = (ScrollView)findViewById(R.id.login_scroll_view_form_container);
		
		MessageLayout = (LinearLayout)findViewById(R.id.message);
		MessageText = (TextView)findViewById(R.id.login_form_text_view_message);
		MessageButton = (Button)findViewById(R.id.login_form_button_message);
		
		SystemPinLayout = (LinearLayout)findViewById(R.id.login_form_system_pin);
		SystemPinButton = (Button)findViewById(R.id.login_form_system_pin_button);
		
		SignInButton.setOnClickListener(this);
		MessageButton.setOnClickListener(this);
		SystemPinButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.login_form_button_sign_in){
			validate();
		}else if(v.getId() == R.id.login_form_button_message){
			// Dismissing the message returns to the form for another attempt.
			LoginForm.setVisibility(View.VISIBLE);
			MessageLayout.setVisibility(View.GONE);
		}else if(v.getId() == R.id.login_form_system_pin_button){
			SystemPinLayout.setVisibility(View.GONE);
			LoginForm.setVisibility(View.VISIBLE);	
			// The form is restored just before the activity closes.
			finish();		
				
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();	
		// Reverses the entry slide set in onCreate.
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);		
	}
	
	/**
	 * Both values are trimmed and checked in order; the first failure gets an error, focus and a
	 * 700 ms bounce.
	 */
	public void validate(){
		
		UserNameString = UserName.getText().toString().trim();
		PasswordString = Password.getText().toString().trim();	
		
		if(UserNameString.equalsIgnoreCase("")){
			UserName.setError("User Name cannot be empty !");
			UserName.requestFocus();
			YoYo.with(Techniques.Bounce)
	        .duration(700)
	        .playOn(UserName);
		}else if(PasswordString.equalsIgnoreCase("")){
			Password.setError("Password cannot be empty !");
			Password.requestFocus();
			YoYo.with(Techniques.Bounce)
	        .duration(700)
	        .playOn(Password);
		}else if(PasswordString.length()<4){
			Password.setError("Password length must be exactly 4 !");
			Password.requestFocus();
			YoYo.with(Techniques.Bounce)
	        .duration(700)
	        .playOn(Password);
		}else{
			// Trimmed values are passed as user name, then password.
			LoginAsyncTask LAT = new LoginAsyncTask(LoginForm.this);
			LAT.execute(UserNameString,PasswordString);
		}
	}
	
	
}
