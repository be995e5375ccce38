/*
 * Shows a loading panel, then a message panel whose button sends the user on according to
 * SourceStatus. The views and SourceStatus are public static fields, so they can be reached
 * without an instance of this screen; the layout starts in the loading state and stays there until
 * something switches the containers. A broadcast receiver is registered in onCreate and
 * unregistered in onDestroy. It closes the screen when the finish action arrives, so the screen
 * can be closed from outside as well as through its own button.
 */
package com.brivevia.pay2nepal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProcessingActivity extends FragmentActivity implements View.OnClickListener {
    public static LinearLayout LoadinScreenLayout;
    public static LinearLayout LoadindScreenMessageLayout;
    public static ImageView LoadingMessageImageView;
    public static TextView LoadingMessageMessage;
    private Button LoadingMessageButton;
    private static Context context;
    private BroadcastReceiver finishReceiver;
    /**
     * Starts as "Error", which matches none of the six statuses tested in onClick, so a click with
     * the value unchanged only finishes. Being static, it keeps whatever value was last set,
     * across instances of this screen.
     */
    public static String SourceStatus="Error";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processing);
        IntentFilter intentfilter=new IntentFilter();
        intentfilter.addAction("com.package.ACTION_FINISH_PROGRESS_ACTIVITY");
    // The receiver is kept in a field so onDestroy can unregister this same instance. It reacts
    // only to the action string added to the filter above, so senders must use that exact string.
    registerReceiver(finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    },intentfilter);


        // Touches outside the window do not dismiss it, so the screen closes only through the
        // message button, the broadcast or back navigation.
        setFinishOnTouchOutside(false);
        LoadinScreenLayout=(LinearLayout)findViewById(R.id.processingActivity_loading_container);
        LoadindScreenMessageLayout=(LinearLayout)findViewById(R.id.processingActivity_message_container);
        LoadingMessageImageView =(ImageView)findViewById(R.id.processingActivity_message_image);
        LoadingMessageMessage=(TextView)findViewById(R.id.processingActivity_text_view_message);
        LoadingMessageButton=(Button)findViewById(R.id.processingActivity_button_message);
        LoadingMessageButton.setOnClickListener(this);
        // Initial state: loading visible and message hidden, until the static containers are
        // toggled.
        LoadinScreenLayout.setVisibility(View.VISIBLE);
        LoadindScreenMessageLayout.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Compared without regard to case. The Warning statuses only close the screen, and the
        // Alert and Success statuses open DashBoard with SOURCE set to FAV or REC. FavAlert is the
        // only branch that opens DashBoard without calling finish, so this screen stays beneath
        // it.
        if (SourceStatus.equalsIgnoreCase("FavWarning")) {
            finish();
        }
        else if (SourceStatus.equalsIgnoreCase("FavAlert")) {
            startActivity(new Intent(ProcessingActivity.this, DashBoard.class).putExtra("SOURCE","FAV"));
        }
        else if (SourceStatus.equalsIgnoreCase("FavSuccess")){
            // finish only marks the activity for closing, so the startActivity after it still
            // runs.
            finish();
            startActivity(new Intent(ProcessingActivity.this, DashBoard.class).putExtra("SOURCE","FAV"));
        }
        else if (SourceStatus.equalsIgnoreCase("RecWarning")){
            finish();
        }
        else if (SourceStatus.equalsIgnoreCase("RecAlert")){
            finish();
            startActivity(new Intent(ProcessingActivity.this, DashBoard.class).putExtra("SOURCE", "REC"));
        }
        else if(SourceStatus.equalsIgnoreCase("RecSuccess")){
            finish();
            startActivity(new Intent(ProcessingActivity.this, DashBoard.class).putExtra("SOURCE", "REC"));
        }
        else{
            finish();}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver field is assigned there, so
        // onCreate must have run before this.
        unregisterReceiver(finishReceiver);
    }

}
