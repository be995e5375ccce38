/*
 * Builds Login, reads the permission request it made from Robolectric's shadow and grants every
 * permission, both to the application and through the activity's callback. It then waits, prints
 * the service URL and the test agents, and walks the visible view tree to print each widget as a
 * line of text.
 */
package com.brivevia.pay2nepal;

import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the app in its host, Robolectric, against the
 * payment-service stand-in, accepts the permission dialog as a user would and prints what the
 * launcher screen then shows. The plain test run leaves it out; it asserts nothing.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        // setup() takes the activity through create, start and resume, so the permission request
        // has already been made.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        // The permissions are granted on the application shadow so that later permission checks
        // pass; the callback alone would not change them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The callback gets the request's own code, and each result is PERMISSION_GRANTED, one per
        // requested permission.
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        waitFor(1000);
        System.out.println("Payment service stand-in at " + service.url() + "; agents: ram PIN 1234, shyam PIN 5678, hari system PIN 4321");
        System.out.println("Screen: " + login.getClass().getSimpleName());
        print(login.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Invisible and gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button and EditText extend TextView, so they must be checked before the TextView branch;
        // a TextView with empty text is not a ViewGroup and prints nothing.
        if (view instanceof Button) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view instanceof EditText) {
            System.out.println("  field: " + ((EditText) view).getHint());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            System.out.println("  (image)");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
