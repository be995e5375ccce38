/*
 * Logout confirmation screen: cancel closes it and confirm starts LogoutAsync. The confirm form,
 * issue message and loading panels are public static so code outside the activity can switch
 * between them. onCreate always starts with only the confirm form visible, and the issue message's
 * button closes the screen like cancel.
 */
package com.brivevia.pay2nepal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevia.asyncTasks.LogoutAsync;

public class  LogoutDialog extends Activity implements View.OnClickListener{
	private TextView CancelButton;
	private Button ConfirmButton,LogOutIssueButton; 
	/**
	 * Static, so each onCreate rebinds them to the newest instance's views.
	 */
	public static LinearLayout LogoutDialogContainer,LogoutIssueContainer,LogoutLoadingContainer;
	public static TextView LogoutIssueMessage;
	public static ImageView LogoutIssueImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_dialog);
        
        CancelButton = (TextView)findViewById(R.id.logout_dialog_text_view_cancel_textview);
        ConfirmButton = (Button)findViewById(R.id.logout_dialog_form_button);
        LogoutIssueMessage=(TextView)findViewById(R.id.logout_dialog_form_text_view_message);
        LogOutIssueButton=(Button)findViewById(R.id.logout_dialog_form_button_message);
        LogoutIssueImage=(ImageView)findViewById(R.id.logout_dialog_form_message_image);
        LogoutIssueContainer=(LinearLayout)findViewById(R.id.logout_message);
        LogoutLoadingContainer=(LinearLayout)findViewById(R.id.logout_loading_container);
        LogoutDialogContainer=(LinearLayout)findViewById(R.id.logout_dialog_linear_layout_form);
        // Initial state: only the confirm form shows, and the issue and loading panels are hidden.
        LogoutDialogContainer.setVisibility(View.VISIBLE);
        LogoutIssueContainer.setVisibility(View.GONE);
        LogoutLoadingContainer.setVisibility(View.GONE);
        
        CancelButton.setOnClickListener(this);
        ConfirmButton.setOnClickListener(this);
        LogOutIssueButton.setOnClickListener(this);
    }   
        
      
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.logout_dialog_text_view_cancel_textview){
			finish();
		}else if(v.getId() == R.id.logout_dialog_form_button ){
			 // Takes no arguments; only this activity is handed to the task.
			 LogoutAsync LA=new LogoutAsync(this);
			 LA.execute();
		}else if(v.getId()==R.id.logout_dialog_form_button_message){
			// Closes the screen, the same as cancel.
			finish();
		}
			
				
	}
}
