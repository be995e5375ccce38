package com.brivevia.pay2nepal;

import android.app.Activity;
import android.os.Bundle;

/**
 * A short how-to of the app's screens.
 */
public class TutorialActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
    }
}
