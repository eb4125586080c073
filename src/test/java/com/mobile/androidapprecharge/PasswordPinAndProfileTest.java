/*
 * Robolectric tests of the login OTP step, the forgotten password and PIN screens, and the
 * Dashboard drawer's account screens, each run against the stub server's Db. Every screen is
 * reached the way a user would get there. Its intent is checked and then started with that same
 * intent by opened. Forms are filled with type and sent through submit, which returns the reply
 * the screen shows in a dialog. The tests then check that reply together with the Db rows, the
 * outbox and MyPrefs.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.Db;

/**
 * The OTP step of the login, forgotten password and PIN, and the drawer's account screens, each
 * started from its link, caller or drawer item.
 */
public class PasswordPinAndProfileTest extends AppTest {

    /**
     * Closes the reply dialog left by an earlier submit first, so the wait cannot take an old
     * reply for this one's.
     */
    private String submit(Activity a) {
        Dialog shown = ShadowDialog.getLatestDialog();
        if (shown != null) {
            shown.dismiss();
        }
        a.findViewById(R.id.bttnSubmit).performClick();
        waitFor("the server's reply", () -> dialogText() != null);
        return dialogText();
    }

    /** Types the old secret and the new one twice into ChangePwd or ChangePin and submits. */
    private String change(ChangePwd a, String old, String fresh) {
        type(a, R.id.etOld, old);
        type(a, R.id.etNew, fresh);
        type(a, R.id.etConfirm, fresh);
        return submit(a);
    }

    private <T extends Activity> T opened(Activity from, Class<T> type) {
        // Asserts that the next started intent targets the expected class. That same intent is
        // then started, so its extras reach the new screen.
        Intent intent = next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Opens the drawer item of a Dashboard of the logged-in user and the screen it starts. */
    private <T extends Activity> T drawer(int item, Class<T> type) {
        Dashboard dashboard = start(Dashboard.class);
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        // Calls the menu handler directly instead of opening the drawer; only the selected item's
        // route is under test.
        dashboard.onNavigationItemSelected(nav.getMenu().findItem(item));
        return opened(dashboard, type);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void otpLoginFromLoginScreen() {
        ActivityLogin login = start(ActivityLogin.class);
        type(login, R.id.etUsername, "otp1");
        type(login, R.id.etPassword, "otp123");
        login.findViewById(R.id.bttnLogin).performClick();
        waitFor("OtpClass", () -> shadowOf(login).peekNextStartedActivity() != null);
        OtpClass otp = opened(login, OtpClass.class);

        // The wrong code must leave the user on OtpClass with an "Invalid OTP" reply, before the
        // right code is tried.
        type(otp, R.id.etOtp, "111111");
        assertEquals("Invalid OTP", submit(otp));
        type(otp, R.id.etOtp, "482913");
        otp.findViewById(R.id.bttnSubmit).performClick();
        waitFor("Dashboard", () -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals(Dashboard.class.getName(), next(otp).getComponent().getClassName());
        // A passed OTP stores the session values the server returned in MyPrefs, with Remember set
        // to "Off".
        assertEquals("otp1", prefs().getString("Username", null));
        assertEquals("Retailer", prefs().getString("Usertype", null));
        assertEquals("2500.00", prefs().getString("Balance", null));
        assertEquals("on", prefs().getString("pinsecurity", null));
        assertEquals("Off", prefs().getString("Remember", null));
        // Starting the Dashboard afterwards checks that it loads from the session just stored.
        start(Dashboard.class);
    }

    /** After "OTP verification required" no OTP is handed over: the server checks the typed one. */
    @Test
    public void otpWithoutHandedOtpIsCheckedByServer() {
        ActivityLogin login = start(ActivityLogin.class);
        type(login, R.id.etUsername, "otp2");
        type(login, R.id.etPassword, "otp234");
        login.findViewById(R.id.bttnLogin).performClick();
        waitFor("OtpClass", () -> shadowOf(login).peekNextStartedActivity() != null);
        OtpClass otp = opened(login, OtpClass.class);
        type(otp, R.id.etOtp, "123456");
        assertEquals("Invalid OTP", submit(otp));
        // A rejected OTP must not save a session.
        assertEquals(null, prefs().getString("Username", null));
        // Takes the OTP the server sent to the outbox and keeps only its digits. For example, text
        // ending "is 55 31" would give "5531".
        type(otp, R.id.etOtp, Db.find("outbox", "UserName", "otp2").get("Text").replaceAll("\\D", ""));
        otp.findViewById(R.id.bttnSubmit).performClick();
        waitFor("Dashboard", () -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals("otp2", prefs().getString("Username", null));
    }

    @Test
    public void forgotPasswordAndPinFromLoginLinks() {
        ActivityLogin login = start(ActivityLogin.class);
        login.findViewById(R.id.tvForgot).performClick();
        Forgot forgot = opened(login, Forgot.class);
        type(forgot, R.id.etUsername, "ret1");
        assertEquals("Your password has been sent to your registered mobile number XXXXXX0004", submit(forgot));
        List<Map<String, String>> sms = Db.table("outbox");
        // The password goes to the user's stored mobile, and the reply masks all but its last four
        // digits.
        assertEquals("9000000004", sms.get(0).get("Mobile"));
        assertTrue(sms.get(0).get("Text").contains("ret123"));

        login.findViewById(R.id.tvForhotPin).performClick();
        ForgotPin pin = opened(login, ForgotPin.class);
        // ForgotPin accepts a mobile number in the user name field.
        type(pin, R.id.etUsername, "9000000004");
        assertEquals("Your PIN has been sent to your registered mobile number XXXXXX0004", submit(pin));
        assertTrue(sms.get(1).get("Text").contains("4444"));

        type(pin, R.id.etUsername, "nobody");
        assertEquals("No user found with this user name or mobile", submit(pin));
        // An unknown user gets no SMS, so the outbox still holds only the two messages sent above.
        assertEquals(2, sms.size());
    }

    @Test
    public void editProfileIsKeptByServer() throws Exception {
        login("ret1");
        Dashboard dashboard = start(Dashboard.class);
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        // The header's edit link must open EditProfile directly, without going through the drawer
        // menu.
        nav.getHeaderView(0).findViewById(R.id.editprofilelink).performClick();
        assertEquals(EditProfile.class.getName(), next(dashboard).getComponent().getClassName());

        EditProfile profile = drawer(R.id.nav_profile, EditProfile.class);
        assertEquals("Ravi Retailer", ((EditText) profile.findViewById(R.id.etName)).getText().toString());
        type(profile, R.id.etMobile, "9000000003");
        // A mobile number held by another user is refused before anything is saved.
        assertEquals("This mobile number belongs to another user", submit(profile));

        type(profile, R.id.etName, "Ravi Kumar");
        type(profile, R.id.etEmail, "ravi@example.com");
        type(profile, R.id.etMobile, "9811100004");
        assertEquals("Profile updated successfully", submit(profile));
        Map<String, String> u = user("ret1");
        assertEquals("Ravi Kumar", u.get("Name"));
        assertEquals("ravi@example.com", u.get("Email"));
        assertEquals("9811100004", u.get("Mobile"));
        // The server row and the saved Name preference must both hold the new values.
        assertEquals("Ravi Kumar", prefs().getString("Name", null));
    }

    @Test
    public void kycDetailsAreKeptAndLoginReportsThem() throws Exception {
        login("user1");
        MyKYC kyc = drawer(R.id.nav_kyc, MyKYC.class);
        type(kyc, R.id.etAadhaar, "123412341234");
        type(kyc, R.id.etPan, "1234567890");
        type(kyc, R.id.etAddress, "4 Lake View, Nagpur");
        // A ten-character PAN that is all digits is rejected.
        assertEquals("Invalid PAN", submit(kyc));

        type(kyc, R.id.etPan, "abcde1234f");
        assertEquals("KYC details submitted successfully", submit(kyc));
        Map<String, String> stored = Db.find("kyc", "UserName", "user1");
        // The PAN typed in lower case is stored in upper case.
        assertEquals("ABCDE1234F", stored.get("PanNo"));
        assertEquals("yes", prefs().getString("KycStatus", null));
        // Clearing MyPrefs and logging in again shows the KYC status comes back from the server,
        // not from the earlier save.
        prefs().edit().clear().commit();
        login("user1");
        assertEquals("yes", prefs().getString("KycStatus", null));
    }

    @Test
    public void newPasswordLogsIn() throws Exception {
        login("ret1");
        ChangePwd change = drawer(R.id.nav_changepwd, ChangePwd.class);
        assertEquals("Old password is wrong", change(change, "guess1", "fresh77"));

        assertEquals("Password changed successfully", change(change, "ret123", "fresh77"));
        // A successful change also replaces the password saved in MyPrefs.
        assertEquals("fresh77", prefs().getString("Password", null));

        ActivityLogin login = start(ActivityLogin.class);
        type(login, R.id.etUsername, "ret1");
        type(login, R.id.etPassword, "fresh77");
        login.findViewById(R.id.bttnLogin).performClick();
        waitFor("Dashboard", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Dashboard.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void newPinIsKeptForRecharges() throws Exception {
        login("ret1");
        ChangePin change = drawer(R.id.nav_changepin, ChangePin.class);
        // A two-digit PIN is refused by the four-digit rule.
        assertEquals("PIN must be 4 digits", change(change, "4444", "12"));
        assertEquals("PIN changed successfully", change(change, "4444", "2580"));
        assertEquals("2580", user("ret1").get("PIN"));
        // Clears the dialogs from the PIN change, so pay reads only the recharge's reply.
        ShadowDialog.reset();
        // A recharge paid with the new PIN must succeed and change the server's balance.
        assertTrue(pay(start(Prepaid.class, pick("Mobile", "Airtel")), "9876543210", "199", "2580").contains("successful"));
        assertEquals("4805.98", user("ret1").get("Balance"));
    }

    @Test
    public void notificationsContactAndAboutShowServerData() throws Exception {
        login("ret1");
        Notification notes = drawer(R.id.nav_notifications, Notification.class);
        ListView list = notes.findViewById(R.id.listView);
        // The list fills after the server replies, so the test waits for an adapter before
        // counting rows.
        waitFor("the notifications", () -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(screenText(notes).contains("Your distributor dist1 credited 5000.00"));

        ContactUs contact = drawer(R.id.nav_contact, ContactUs.class);
        assertEquals("9000000001", ((TextView) contact.findViewById(R.id.tvMobile)).getText().toString());
        assertEquals("support@example.com", ((TextView) contact.findViewById(R.id.tvEmail)).getText().toString());

        AboutUs about = drawer(R.id.nav_about, AboutUs.class);
        // The about page text comes from the server, so the test waits until it shows.
        waitFor("the about page", () -> screenText(about).contains("network of distributors"));
    }
}
