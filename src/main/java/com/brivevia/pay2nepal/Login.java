/*
 * Start screen that gates the app on runtime permissions, connectivity and the saved session
 * before offering sign-in, sign-up, PIN reset and tutorial. onCreate registers a receiver that
 * finishes this activity on the logout action, then either requests six permissions or calls check
 * straight away; onRequestPermissionsResult calls check once six results arrive. check wires the
 * buttons, hides the login box, stores the context and consults UserSessionManager and
 * RefreshBalanceAsync. The static context and views let revealTheButtons run without an instance,
 * using whatever check and onCreate last assigned.
 */
package com.brivevia.pay2nepal;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brivevia.asyncTasks.RefreshBalanceAsync;
import com.brivevia.utilities.AlertDialouges;
import com.brivevia.utilities.ConnectionDetector;
import com.brivevia.utilities.UserSessionManager;

import java.util.HashMap;

public class Login extends ActionBarActivity implements View.OnClickListener{
 	/**
 	 * Static views and context are rebound by each new onCreate and check, so they refer to the
 	 * latest Login instance.
 	 */
 	public static Context context;
	public static ImageView AppLogo;
	public static LinearLayout LoginBox;
	public static ProgressBar Loading;
	private Button  SignInButton, SignupButton, ResetButton;
	private TextView tutorial;
	/**
	 * Millisecond timestamps used by onBackPressed to detect a second press.
	 */
	private long time = 0, toastTime = 0;
	private BroadcastReceiver logoutReceiver;
	
	/**
	 * Hides the progress bar, slides the logo, and only when that slide ends makes the login box
	 * visible and fades it in. It relies on check having set context first.
	 */
	public static void revealTheButtons(){
		Loading.setVisibility(View.GONE);
		Animation animTranslate = AnimationUtils.loadAnimation(context, R.anim.translate);
		animTranslate.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {						
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Animation animFade = AnimationUtils.loadAnimation(context, R.anim.fade);
				LoginBox.setVisibility(View.VISIBLE);
				LoginBox.startAnimation(animFade);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {						
			}					
		});
		AppLogo.startAnimation(animTranslate);	
		
	}
		
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.package.ACTION_LOGOUT");
        // LoginAsyncTask sends this action after a successful sign-in, so Login does not stay
        // under DashBoard.
        registerReceiver(logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        }, filter);
        setContentView(R.layout.activity_login);
        
        // For preventing Keyboard to appear at start
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        SignInButton = (Button)findViewById(R.id.login_button_sign_in);
		SignupButton = (Button)findViewById(R.id.login_button_sign_up);
		ResetButton = (Button)findViewById(R.id.login_button_reset);
		
		AppLogo = (ImageView)findViewById(R.id.login_imageview_app_logo);
		LoginBox = (LinearLayout)findViewById(R.id.LoginBox);
		Loading = (ProgressBar)findViewById(R.id.Login_progress);
		tutorial = (TextView) findViewById(R.id.tutorial);		
		// Request the runtime permissions unless all are already granted

		if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
				!=	PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.INTERNET)
				!=	PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE)
				!=	PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
				!=	PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
				!=	PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED){
			// All six are requested together under request code 0, the code checked in
			// onRequestPermissionsResult.
			ActivityCompat.requestPermissions(this,
		    		                          new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
		                              Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                      0);
		}else{
			// Start The code
			check();
		}
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
    								       @NonNull int[] grantResults){
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// If fewer than six results arrive, for example an empty array from an interrupted
		// request, check is never called and the buttons get no listeners.
		if(requestCode == 0){
			if(grantResults.length>5){// Check that results for all six permissions came back
				check();
			}
		}
	}
 public void check(){  
		SignInButton.setOnClickListener(this);
		SignupButton.setOnClickListener(this);
		ResetButton.setOnClickListener(this);
		tutorial.setOnClickListener(this);
		LoginBox.setVisibility(View.GONE);
		// Assigned before the session check below, which may call revealTheButtons.
		context = Login.this;			

		// Check Internet Connectivity
		ConnectionDetector CD = new ConnectionDetector(this);
		if(!CD.isConnectingToInternet()){
			// With no connection only the dialog shows; the box stays hidden although the
			// listeners are already set.
			AlertDialouges.NoInternet(this);
		}else{
			UserSessionManager userSession = new UserSessionManager(this);
			// The map is read before any clear, so the currency passed to the refresh comes from
			// this snapshot.
			HashMap<String,String> user = userSession.getUserDetails();
			// When checkLogin returns true nothing more runs here, leaving the box hidden and the
			// progress bar showing.
			if(!userSession.checkLogin()){
				if(user.get("KEY_AGENT_STATUS").equalsIgnoreCase("out")){
					// Clear session data
					userSession.clear();
					// Reveal the buttons
					revealTheButtons();
				}
				// Runs whether or not the status was "out".
				RefreshBalanceAsync refresh = new RefreshBalanceAsync(this, false);
				refresh.execute(user.get("AGENT_CURRENCY"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.login_button_sign_in ){
			 startActivity(new Intent(Login.this,LoginForm.class)); 
		}else if(v.getId() == R.id.login_button_sign_up ){
			startActivity(new Intent(Login.this,SignUp.class));
		}else if(v.getId() == R.id.login_button_reset ){
			startActivity(new Intent(Login.this,ResetPin.class));
		}else if(v.getId() == R.id.tutorial ){
			startActivity(new Intent(Login.this,TutorialActivity.class));
		}		 				
	}
	@Override
	public void onBackPressed() {  
		time = System.currentTimeMillis();    
		int accuringTime = 2000;
		    // Example: a press at 10000 ms after one at 9000 ms exits, since 10000 is not above
		    // 9000 + 2000; a press at 12000 ms after one at 9000 ms only shows the toast.
		    if( time > toastTime + accuringTime ) {
		    	Toast.makeText(this, "Press again to exit", Toast.LENGTH_LONG).show();    	
		    }else {      
		    	finish(); 
		    	Intent intent = new Intent(Intent.ACTION_MAIN);
		    	intent.addCategory(Intent.CATEGORY_HOME);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	startActivity(intent);
		    } 
		    // Updated on every press, so the 2-second window is measured from the previous press,
		    // not from the first toast.
		    toastTime = time;  
	}   

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(logoutReceiver);
	}
}
