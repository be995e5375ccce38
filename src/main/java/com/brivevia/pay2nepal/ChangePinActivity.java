/*
 * Shows a PIN change form, checks its three entries and, once they pass, hands the old and new PIN
 * to ChangePinAsync. The screen has three containers: form, loading and message. Only the form is
 * visible after onCreate. These containers and the message views are public static fields, so they
 * can be switched without an activity reference. When the message button is pressed, the static
 * result string picks the next step. "0" logs the user out, two values reset and clear the form,
 * and anything else closes the activity. onCreate must run before any click because it binds every
 * view the handlers touch.
 */
package com.brivevia.pay2nepal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.brivevia.asyncTasks.ChangePinAsync;
import com.brivevia.utilities.UserSessionManager;

public class ChangePinActivity extends Activity implements OnClickListener {
	private EditText OldText;
	private EditText NewText;
	private EditText NewTextVerify;

	private String OldString;
	private String NewString;
	private String NewVerifyString;

	/**
	 * Static, so each onCreate rebinds these to the views of the newest instance.
	 */
	public static LinearLayout LoadingLayoutContainer;
	public static LinearLayout MessageLayoutContainer;
	public static ScrollView ScrollViewFormContainer;

	private Button ChangePinConfirmButton;
	private Button MessageConfirmationButton;

	public static TextView MessageText;
	public static ImageView MessageImage;
	/**
	 * Starts as "Bummer", which matches none of the values the message button handles. So pressing
	 * that button before result changes falls through to finish().
	 */
	public static String result="Bummer";
	private UserSessionManager userSessionManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pin);

		// Keeps the keyboard hidden when the screen opens, so it only appears once a field is
		// tapped.
		this.getWindow().setSoftInputMode(
				android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// A touch outside the window does not close the activity. The user leaves through the
		// buttons or back.
		this.setFinishOnTouchOutside(false);
		ScrollViewFormContainer = (ScrollView) this.findViewById(R.id.change_ping_scrollview);
		LoadingLayoutContainer = (LinearLayout) this.findViewById(R.id.change_pin_loading_container);
		MessageLayoutContainer = (LinearLayout) this.findViewById(R.id.change_pin_message_container);

		OldText = (EditText) this.findViewById(R.id.change_ping_old_pin);
		NewText = (EditText) this.findViewById(R.id.change_ping_new_pin);
		NewTextVerify = (EditText) this
				.findViewById(R.id.change_ping_new_pin_retype);
		ChangePinConfirmButton = (Button) this.findViewById(R.id.change_ping_button);
		MessageConfirmationButton = (Button) this.findViewById(R.id.change_pin_message_button);

		MessageImage = (ImageView) this.findViewById(R.id.change_pin_message_image);
		MessageText = (TextView) this.findViewById(R.id.change_pin_message_textview_message);

		ChangePinConfirmButton.setOnClickListener(this);
		MessageConfirmationButton.setOnClickListener(this);

		// Initial state: only the form is shown, and the loading and message containers are gone.
		ChangePinActivity.ScrollViewFormContainer.setVisibility(View.VISIBLE);
		ChangePinActivity.LoadingLayoutContainer.setVisibility(View.GONE);
		ChangePinActivity.MessageLayoutContainer.setVisibility(View.GONE);
		userSessionManager = new UserSessionManager(ChangePinActivity.this);
	}

	@Override
	public void onClick(View v) {
		// All three fields are read and trimmed on every click, even for the message button.
		// Surrounding spaces never count toward the length checks.
		OldString = OldText.getText().toString().trim();
		NewString = NewText.getText().toString().trim();
		NewVerifyString = NewTextVerify.getText().toString().trim();
		if (v.getId() == R.id.change_ping_button) {
			ValidateChangePinForm();
		} else if (v.getId() == R.id.change_pin_message_button) {
			// "0" ends the session through UserSessionManager rather than just closing this
			// screen.
			if(result.equals("0")){
				userSessionManager.logoutUser();
			}else if(result.equals("Re-type the correct new Pin Codes again!")){
				MessageLayoutContainer.setVisibility(View.GONE);
				LoadingLayoutContainer.setVisibility(View.GONE);
				ScrollViewFormContainer.setVisibility(View.VISIBLE);
				OldText.setText("");
				NewText.setText("");
				NewTextVerify.setText("");
				
			}else if(result.equals("100")){
				MessageLayoutContainer.setVisibility(View.GONE);
				LoadingLayoutContainer.setVisibility(View.GONE);
				ScrollViewFormContainer.setVisibility(View.VISIBLE);
				OldText.setText("");
				NewText.setText("");
				NewTextVerify.setText("");
				
			}else{
			// Any other result value closes the activity.
			finish();
			}
		}
	}

	/**
	 * The checks run in a fixed order and stop at the first failure, marking only that field. For
	 * example, an old PIN of "12" gets "Must 4 characters !" on the old field, and the new fields
	 * are not checked. Length is only a lower bound: "12345" passes. The request starts only when
	 * every check passes.
	 */
	private void ValidateChangePinForm() {
		if (OldString.equalsIgnoreCase("")) {
			OldText.setError("Empty field !");
			OldText.requestFocus();
			YoYo.with(Techniques.Bounce).duration(700).playOn(OldText);
		} else if (OldString.length() < 4) {
			OldText.setError("Must 4 characters !");
			OldText.requestFocus();
			YoYo.with(Techniques.Bounce).duration(700).playOn(OldText);

		} else if (NewString.equalsIgnoreCase("")) {
			NewText.setError("Empty field !");
			NewText.requestFocus();
			YoYo.with(Techniques.Bounce).duration(700).playOn(NewText);
		} else if (NewString.length() < 4) {
			NewText.setError("Must 4 characters !");
			NewText.requestFocus();
			YoYo.with(Techniques.Bounce).duration(700).playOn(NewText);
		} else if (NewVerifyString.equalsIgnoreCase("")) {
			NewTextVerify.setError("Empty field !");
			NewTextVerify.requestFocus();
			YoYo.with(Techniques.Bounce).duration(700).playOn(NewTextVerify);
		} else if (NewVerifyString.length() < 4) {
			NewTextVerify.setError("Must 4 characters !");
			NewTextVerify.requestFocus();
			YoYo.with(Techniques.Bounce).duration(700).playOn(NewTextVerify);
		} else if (!NewString.equalsIgnoreCase(NewVerifyString)) {
			NewTextVerify.setError("Pin Code doesn't match !");
			NewText.setError("Pin Code doesn't match !");

			NewTextVerify.requestFocus();
			// Both fields are marked, but focus ends on NewText because it is requested last.
			NewText.requestFocus();
			YoYo.with(Techniques.Bounce).duration(700).playOn(NewTextVerify);
			YoYo.with(Techniques.Bounce).duration(700).playOn(NewText);
		} else {
			// The keyboard is hidden for each field's window before the request starts.
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(OldText.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(NewText.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(NewTextVerify.getWindowToken(), 0);

			ChangePinAsync CPA = new ChangePinAsync(ChangePinActivity.this);
			// The order of the parameters is the old PIN first, then the new PIN.
			CPA.execute(new String[] { OldString, NewString });

		}
	}
}
