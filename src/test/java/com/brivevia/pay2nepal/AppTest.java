package com.brivevia.pay2nepal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.brivevia.utilities.PublicVariables;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import paymentservice.PaymentService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against a fresh payment-service stand-in on loopback, reached through the
 * webservice.url setting. AsyncTask background work is queued and run by runTasks(), so a test
 * can open the screens a task starts before the task's answer arrives, as they would be on a device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    protected PaymentService service;
    private final List<Runnable> tasks = new ArrayList<>();

    @Before
    public void startService() throws Exception {
        service = PaymentService.start(0);
        System.setProperty("webservice.url", service.url());
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // App-wide statics outlive an activity; a new process starts with these.
        PublicVariables.status = false;
        PublicVariables.Country = "NOTSET";
        PublicVariables.LastOperator = "a";
    }

    @After
    public void stopService() {
        service.stop();
        System.clearProperty("webservice.url");
    }

    /** Runs queued background work and what it posts to the main thread, until none is left. */
    protected void runTasks() {
        runTasks(Integer.MAX_VALUE);
    }

    /** Runs at most count queued background tasks, each with what it posts to the main thread. */
    protected void runTasks(int count) {
        shadowOf(getMainLooper()).idle();
        for (; count > 0 && !tasks.isEmpty(); count--) {
            tasks.remove(0).run();
            shadowOf(getMainLooper()).idle();
        }
    }

    protected void waitFor(int millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen that the app started last, checking which one it is. */
    protected <T extends Activity> T open(Class<T> screen) {
        Intent intent = nextStarted();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the app from its launcher, the permissions already accepted. */
    protected Login launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        waitFor(1000);
        return login;
    }

    /** Signs in from the launcher through the sign-in form and opens the dashboard. */
    protected DashBoard signIn(String user, String pin) {
        signInForm(launch(), user, pin);
        return open(DashBoard.class);
    }

    /** Opens the sign-in form from Login, types user and PIN and taps Sign in. */
    protected LoginForm signInForm(Login login, String user, String pin) {
        login.findViewById(R.id.login_button_sign_in).performClick();
        LoginForm form = open(LoginForm.class);
        type(form, R.id.login_edittext_username, user);
        type(form, R.id.login_edittext_password, pin);
        form.findViewById(R.id.login_form_button_sign_in).performClick();
        runTasks();
        return form;
    }

    /** Taps the drawer row at position, as the user would after opening the drawer, and lets its screen load. */
    protected void openDrawerItem(DashBoard dashBoard, int position) {
        tapDrawerItem(dashBoard, position);
        runTasks();
    }

    /** Taps the drawer row at position; the loads its screen starts stay queued. */
    protected void tapDrawerItem(DashBoard dashBoard, int position) {
        RecyclerView items = (RecyclerView) dashBoard.findViewById(R.id.navigation_drawer_recycler_view);
        items.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static void type(Activity screen, int id, String text) {
        type(screen.findViewById(id), text);
    }

    protected static void type(View field, String text) {
        ((EditText) field).setText(text);
    }
}
