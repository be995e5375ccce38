/*
 * Shows a saved favourite recharge for confirmation and sends it on for PIN validation. onCreate
 * fills the country, operator, face value with currency and selling rate labels from the launching
 * intent's extras, and keeps the operator and denomination ids in fields. The contact icon opens
 * the system contact picker, and onActivityResult puts the chosen contact's number into the
 * destination field, either directly or through a chooser dialog. The confirm button runs
 * validateForm, which checks the fields in a fixed order and, once all pass, hands them with the
 * stored ids to PinValidationAsync tagged "Fav".
 */
package com.brivevia.pay2nepal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.brivevia.asyncTasks.PinValidationAsync;

import java.util.ArrayList;

public class FavouriteConfirmRecharge extends Activity implements View.OnClickListener{
	
	private TextView SelectedCountry,SelectedOperator,SelectedAmount,SellingRate;
	private EditText Destination,Sender,PinCode;
	private ImageView DestinationContacts;
	private Button ConfirmButton;
	/**
	 * Filled from the intent extras in onCreate; if the intent carries no extras they all stay
	 * null.
	 */
	private String Country,OperatorSno,Operator,DenominationID,Denomination,FaceValue,DenominationCurrency;

	private int Position;
	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult to
	 * recognise the contact pick.
	 */
	public static final int PICK_CONTACT = 1105; // Used as identification for fetching contacts
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_confirm_recharge);
        
 // Initialize the variables      
        SelectedCountry = (TextView)findViewById(R.id.favourites_confirm_recharge_country);
        SelectedOperator = (TextView)findViewById(R.id.favourites_confirm_recharge_operator);
        SelectedAmount = (TextView)findViewById(R.id.favourites_confirm_recharge_denomination);
        SellingRate = (TextView)findViewById(R.id.favourites_confirm_recharge_selling_rate);
        
        Destination = (EditText)findViewById(R.id.favourites_confirm_recharge_edit_text_destination);
        Sender = (EditText)findViewById(R.id.favourites_confirm_recharge_edit_text_sender);
        PinCode = (EditText)findViewById(R.id.favourites_confirm_recharge_edit_text_pin_code);

        ConfirmButton = (Button)findViewById(R.id.favourites_confirm_recharge_button);
        
        DestinationContacts = (ImageView)findViewById(R.id.favourites_confirm_recharge_imageview_destination);
        
        // Without extras the labels keep their layout text and no ids are stored.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	Position = extras.getInt("POSITION");
        	OperatorSno = extras.getString("OPERATOR_SNO");
        	Operator = extras.getString("OPERATOR_NAME");
        	DenominationID = extras.getString("DENOMINATION_ID");
        	Denomination = extras.getString("DENOMINATION");
        	FaceValue = extras.getString("FACE_VALUE");
        	DenominationCurrency = extras.getString("DENOMINATION_CURRENCY");
        	Country = extras.getString("COUNTRY");
        	SelectedCountry.setText(Country);
        	SelectedOperator.setText(Operator);
        	// Face value and currency are joined with one space, for example "100" and "USD" show
        	// as "100 USD".
        	SelectedAmount.setText(FaceValue+ " "+ DenominationCurrency);
        	SellingRate.setText(Denomination);
        }
        
     
        DestinationContacts.setOnClickListener(this);
        ConfirmButton.setOnClickListener(this);
   
    }

	@Override
	public void onClick(View v) {
		
		if(v.getId()==R.id.favourites_confirm_recharge_imageview_destination){
			// The picker returns a contact URI whose last path segment is the contact id that
			// onActivityResult queries by.
			Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);				
			startActivityForResult(contactPickerIntent, PICK_CONTACT);

			
		
//@@@@@@@@@@@@@ for clicks on button @@@@@@@@@@@@@@			
		}else if(v.getId() == R.id.favourites_confirm_recharge_button){
			validateForm();
		}
		
		
	}
	/**
	 * Checks run in a fixed order and stop at the first failure, which gets an error, focus and a
	 * 700 ms bounce. The sender may be empty, since only its length is capped.
	 */
	private void validateForm(){
		if(Destination.getText().toString().trim().equalsIgnoreCase("")){
			Destination.setError("Destination number not defined");
			Destination.requestFocus();
			YoYo.with(Techniques.Bounce)
	        .duration(700)
	        .playOn(Destination);
		}else if(Destination.getText().toString().trim().length() > 20){
			Destination.setError("Destination number cannot be more than 20");
			Destination.requestFocus();
			YoYo.with(Techniques.Bounce)
	        .duration(700)
	        .playOn(Destination);
		}else if(Sender.getText().toString().trim().length() > 20){
			Sender.setError("Sender number cannot be more than 20");
			Sender.requestFocus();
			YoYo.with(Techniques.Bounce)
	        .duration(700)
	        .playOn(Sender);
		}else if(PinCode.getText().toString().trim().equalsIgnoreCase("")){
			PinCode.setError("Pin No. cannot be empty");
			PinCode.requestFocus();
			YoYo.with(Techniques.Bounce)
	        .duration(700)
	        .playOn(PinCode);
		}else if(PinCode.getText().toString().trim().length() >4 || PinCode.getText().toString().trim().length() <4){
			PinCode.setError("Pin No. should be exactly 4 characters");
			PinCode.requestFocus();
			YoYo.with(Techniques.Bounce)
	        .duration(700)
	        .playOn(PinCode);
		}else{
		// Hide the soft keyboard	
			InputMethodManager yourInputMethodManager = (InputMethodManager)this.getSystemService(Activity.INPUT_METHOD_SERVICE);
	        yourInputMethodManager.hideSoftInputFromWindow(Destination.getWindowToken(), 0);
	        yourInputMethodManager.hideSoftInputFromWindow(Sender.getWindowToken(), 0);
	        yourInputMethodManager.hideSoftInputFromWindow(PinCode.getWindowToken(), 0);		
			PinValidationAsync PVA=new PinValidationAsync(this);
			// send parameters as Destination, Country, DenominationID, OperatorSno, Sender, PinCode, "Fav"
			PVA.execute(Destination.getText().toString().trim(),Country.trim(),String.valueOf(DenominationID),String.valueOf(OperatorSno),Sender.getText().toString().trim(),PinCode.getText().toString().trim(),"Fav");
		}
			
			
	}
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {

		// A cancelled pick is ignored entirely, leaving the destination and PIN as they were.
		if (resultCode == RESULT_OK) {
			switch (reqCode) {
			case (PICK_CONTACT):
				Cursor cursor = null;
				String name = null;
				// Gathers every phone row of the chosen contact in cursor order.
				ArrayList<String> numbers = new ArrayList<String>();
				numbers.clear();
				String phoneNo = null;
				try {
					Uri result = data.getData();
					String id = result.getLastPathSegment();
					// Selects the Phone data rows whose CONTACT_ID equals the id taken from the
					// picked URI.
					cursor  = getContentResolver().query(Phone.CONTENT_URI,null, Phone.CONTACT_ID + "=?", new String[] { id }, null);
		            int phoneIdx = cursor.getColumnIndex(Phone.DATA);
		            if (cursor.moveToFirst()) {
		            	// The display name is read once from the first row, because all rows
		            	// belong to the same contact.
		            	name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
		                  while (!cursor.isAfterLast()) {
				                     phoneNo = cursor.getString(phoneIdx);
				                     numbers.add(phoneNo);
				                     cursor.moveToNext();
		                  }
		            }
		       }catch(Exception e){
		       }finally{
		             if (cursor != null) {
		                  cursor.close();
		            }
		       // A single number goes straight into the field with dashes removed, for example
		       // "98-123-456" becomes "98123456".
		       if (numbers.size() == 1) {
		                  Destination.setText(numbers.get(0).replace("-", ""));
		      }else{
		            	  // The name is set only when at least one row was read, so zero numbers
		            	  // gives the title "No phone Numbers found !" with no items, and two or
		            	  // more gives a list titled with the contact name.
		            	  final CharSequence[] num = numbers.toArray(new CharSequence[numbers.size()]);
		            	  final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		                  String msg;
		                  if (name!=null){ msg = "Select desired number of <br><b>" +name+ "</b>";}
		                  else{ msg = "No phone Numbers found ! ";}
		                  // The title is HTML, so the name shows in bold on its own line.
		                  builder.setTitle(Html.fromHtml(msg));
		                  builder.setItems(num, new DialogInterface.OnClickListener() {
		                             public void onClick(DialogInterface dialog, int which) {
		                            	 // which indexes num, built from numbers in the same
		                            	 // order, so it selects the tapped number.
		                            	 Destination.setText(numbers.get(which).replace("-", ""));
		                             }
		                        });
		                  final AlertDialog alterDialog = builder.create();
		                  alterDialog.show();
		      }
		}
			}
			// The PIN is cleared after every successful result, so it must be re-entered after
			// returning from the picker.
			PinCode.setText("");
		}
}
}
