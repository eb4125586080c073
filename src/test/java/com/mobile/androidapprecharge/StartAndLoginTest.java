/*
 * Walks the app from launch to logout under Robolectric against the stub server: the splash's
 * fetch of the server address, the agreement screen, the login checks, sign-up, the terms page and
 * both logout paths. Tests act through the views and listeners a user touches. They then check the
 * state left behind in MyPrefs for the session, MyPrefsUrl for the address and agreement,
 * clsVariables, or the stub server's Db. After each splash start the main looper is idled for
 * three seconds, so the work the splash posts runs before the started activity is read.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Start, log in, sign up, terms and logout, each from where the user starts it. The start test
 * prints what the first screens show (the README's start command runs it).
 */
public class StartAndLoginTest extends AppTest {

    @Test
    public void firstStartAsksAgreementThenOpensLogin() {
        // a fresh install: no stored address until the splash reads the setting
        context.getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE).edit().clear().commit();
        // clsVariables keeps the address in static fields, so values from an earlier test must be
        // cleared as well.
        clsVariables.Url = "";
        clsVariables.Domain = "";
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String stored = context.getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE).getString("Url", null);
        System.out.println("Splash stored the server address: " + stored + " (clsVariables.Url " + clsVariables.Url + ")");
        // The stored address equals the recharge.server.url system property.
        assertEquals(System.getProperty("recharge.server.url"), stored);
        // The working URL is the stored address with mobile4/ appended.
        assertEquals(stored + "mobile4/", clsVariables.Url);
        // With no agreement stored, the splash starts ActivityPermission2 for a result.
        Intent asked = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(ActivityPermission2.class.getName(), asked.getComponent().getClassName());

        ActivityPermission2 permission = start(ActivityPermission2.class);
        System.out.println("Agreement screen: " + screenText(permission));
        permission.findViewById(R.id.tv_agree).performClick();
        // Agreeing without the checkbox ticked is refused with a toast.
        assertEquals("Please accept the terms and conditions and privacy policy", toast());
        ((CheckBox) permission.findViewById(R.id.tnc)).setChecked(true);
        permission.findViewById(R.id.tv_agree).performClick();
        // The permission answer for request code 200 is delivered directly; the screen then
        // finishes with RESULT_OK.
        permission.onRequestPermissionsResult(200, new String[]{"android.permission.CAMERA"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(permission.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(permission).getResultCode());

        // Handing RESULT_OK back to the splash lets it go on to the login screen.
        shadowOf(start).receiveResult(asked, Activity.RESULT_OK, null);
        Intent next = next(start);
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        System.out.println("Login screen: " + screenText(start(ActivityLogin.class)));
    }

    @Test
    public void rememberedSessionOpensDashboard() throws Exception {
        login("ret1");
        // With a session and a stored agreement, the splash skips both the agreement and login
        // screens.
        context.getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE).edit().putString("Agree", "Agree").commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Dashboard.class.getName(), next(start).getComponent().getClassName());

        String url = System.clearProperty("recharge.server.url"); // the setting's fetch fails: the stored address serves
        try {
            StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(Dashboard.class.getName(), next(again).getComponent().getClassName());
        } finally {
            // The property is restored for the tests that follow.
            System.setProperty("recharge.server.url", url);
        }
    }

    @Test
    public void loginChecksFieldsAndPassword() {
        ActivityLogin login = start(ActivityLogin.class);
        EditText user = login.findViewById(R.id.etUsername);
        EditText password = login.findViewById(R.id.etPassword);
        Button button = login.findViewById(R.id.bttnLogin);
        // An empty form is caught on the screen and shown as an error on the username field's
        // layout.
        button.performClick();
        assertEquals("Please enter username", ((CustomTextInputLayout) login.findViewById(R.id.CustomTextInputLayout)).getError());

        user.setText("ret1");
        password.setText("wrong");
        button.performClick();
        // The answer comes asynchronously, so the test waits for any dialog before comparing its
        // text.
        waitFor("the server's refusal", () -> dialogText() != null);
        assertEquals("Invalid username or password", dialogText());

        password.setText("ret123");
        button.performClick();
        waitFor("Dashboard", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Dashboard.class.getName(), next(login).getComponent().getClassName());
        // Login stores the user type the server returned.
        assertEquals("Retailer", context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("Usertype", null));

        Dashboard dashboard = start(Dashboard.class);
        String shown = ((TextView) dashboard.findViewById(R.id.tvBalance)).getText().toString();
        // ret1 starts with 5000.00, the balance the recharge tests debit from.
        assertTrue(shown, shown.contains("5000.00"));
    }

    @Test
    public void signUpStoresTheUser() {
        Signup signup = start(Signup.class);
        ((EditText) signup.findViewById(R.id.etMobile)).setText("9811122233");
        ((EditText) signup.findViewById(R.id.etEmail)).setText("new@example.com");
        ((EditText) signup.findViewById(R.id.etName)).setText("Neha New");
        signup.findViewById(R.id.bttnRegister).performClick();
        waitFor("the server's reply", () -> toast() != null);
        assertTrue(toast(), toast().startsWith("Registration successful"));
        assertEquals("Neha New", user("9811122233").get("Name"));
        // The server records a message to the new mobile in outbox, and it must contain the
        // password stored for the user.
        assertTrue(stubserver.Db.find("outbox", "Mobile", "9811122233").get("Text").contains(user("9811122233").get("Password")));

        ((EditText) signup.findViewById(R.id.etMobile)).setText("9811122233");
        ((EditText) signup.findViewById(R.id.etEmail)).setText("new@example.com");
        ((EditText) signup.findViewById(R.id.etName)).setText("Neha New");
        signup.findViewById(R.id.bttnRegister).performClick();
        waitFor("the refusal", () -> dialogText() != null);
        assertEquals("This mobile number is already registered", dialogText());

        serverReachable(false);
        signup.findViewById(R.id.bttnRegister).performClick();
        waitFor("the error", () -> "Error".equals(toast()));
        // A network failure shows the Error toast and leaves the latest dialog closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void termsOpenFromLoginAndShowTheServersPage() throws Exception {
        ActivityLogin login = start(ActivityLogin.class);
        TextView terms = login.findViewById(R.id.tvtandc);
        // The terms link is a ClickableSpan in the label's text, not a listener on the view, so
        // the first span is fired directly.
        ClickableSpan[] spans = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        spans[0].onClick(terms);
        Intent intent = next(login);
        assertEquals(ActivityTermAndPrivacy.class.getName(), intent.getComponent().getClassName());

        ActivityTermAndPrivacy page = start(ActivityTermAndPrivacy.class);
        waitFor("the page", () -> screenText(page).contains("Recharges and bill payments are final"));
        assertTrue(screenText(page).contains("We keep your name, mobile number"));
        assertTrue(screenText(page).contains("every transaction made with it")); // the page's line break stays a space

        // A loopback socket with backlog 2 that is never accepted: connections queue but get no
        // reply.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0, 2, java.net.InetAddress.getLoopbackAddress())) {
            clsVariables.Url = "http://localhost:" + silent.getLocalPort() + "/mobile4/"; // takes the request, never answers
            Robolectric.buildActivity(ActivityTermAndPrivacy.class).setup().pause().stop().destroy(); // left before the reply
        } // closing it fails the requests
        // The request fails after the activity is destroyed, and the error toast must still
        // appear.
        waitFor("the error", () -> "Error!".equals(toast()));
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        login("ret1");
        Dashboard dashboard = start(Dashboard.class);
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        MenuItem logout = nav.getMenu().findItem(R.id.nav_logout);
        dashboard.onNavigationItemSelected(logout);
        // Cancel leaves the session in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.bttnCancel).performClick();
        assertTrue(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).contains("Username"));
        dashboard.onNavigationItemSelected(logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.bttnSubmit).performClick();
        // Submit removes Username and sends the user back to login.
        assertFalse(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).contains("Username"));
        assertEquals(ActivityLogin.class.getName(), next(dashboard).getComponent().getClassName());
        assertTrue(dashboard.isFinishing());

        login("ret1"); // the More tab's Logout tile too
        MoreFragment more = moreTab();
        // The Logout tile is found by its label, as in the report tests.
        int logoutTile = java.util.Arrays.asList(more.gridViewString).indexOf("Logout");
        ((GridView) more.getView().findViewById(R.id.grid_view_image_text)).performItemClick(null, logoutTile, logoutTile);
        ShadowDialog.getLatestDialog().findViewById(R.id.bttnSubmit).performClick();
        assertFalse(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).contains("Username"));
        // Logging out from the tile also finishes the hosting activity.
        assertTrue(more.getActivity().isFinishing());
    }
}
