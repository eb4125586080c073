package com.mobile.androidapprecharge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

import stubserver.Db;
import stubserver.StubServer;

/**
 * Base of the app's tests: the server replacement on this machine, the app pointed at it as
 * StartActivity points it, and the waits that the app's background replies need.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** An address where nothing listens, for a request that fails. */
    private static final String NOWHERE = "http://localhost:1/";

    protected Context context;

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        Db.reset();
        StubServer.ADDRESSES.clear();
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE).edit()
                .putString("Url", System.getProperty("recharge.server.url"))
                .putString("Url2", System.getProperty("recharge.server.domain")).commit();
        clsVariables.DomailUrl(context);
        // The manifest names Picasso's provider; Robolectric starts no provider by itself.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // FileProvider keeps the folders of the first test that shared a file; each test has its own.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** No request of the job carried a password or PIN in its address, where server and proxy logs keep it. */
    @After
    public void addressesHoldNoSecrets() {
        for (String address : StubServer.ADDRESSES) {
            assertFalse(address, address.toLowerCase().matches(".*[?&](password|pin)=.*"));
        }
    }

    /** Points the app's stored server address at the server replacement, or at NOWHERE. */
    protected void serverReachable(boolean reachable) {
        context.getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE).edit()
                .putString("Url", reachable ? System.getProperty("recharge.server.url") : NOWHERE).commit();
        clsVariables.DomailUrl(context);
    }

    /** The More tab of the logged-in user, in an activity of its own. */
    protected MoreFragment moreTab() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(R.style.AppTheme);
        MoreFragment more = new MoreFragment();
        host.setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, more).commitNow();
        return more;
    }

    /** Stores the prefs that a successful login of the user stores, from the server's reply. */
    protected void login(String userName) throws Exception {
        Map<String, String> u = user(userName);
        String reply = WebService.fetch(clsVariables.Url + "login.aspx?UserName=" + userName + "&Password=" + u.get("Password"));
        Element data = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(reply.getBytes("UTF-8"))).getElementsByTagName("data").item(0);
        SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
        NodeList children = data.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node n = children.item(i);
            editor.putString(n.getNodeName(), n.getTextContent());
        }
        String[][] renamed = {{"f", "fail"}, {"s", "success"}, {"p", "pending"}, {"r", "refund"}, {"PINStatus", "pinsecurity"},
                {"usertype", "Usertype"}, {"name", "Name"}, {"email", "Email"}, {"balance", "Balance"}, {"balance3", "Balance3"}};
        for (String[] pair : renamed) {
            editor.putString(pair[1], data.getElementsByTagName(pair[0]).item(0).getTextContent());
        }
        editor.putString("images", reply).putString("Username", userName).putString("Password", u.get("Password"))
                .putString("Remember", "On").commit();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context, type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent.setClass(context, type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the latest dialog's tvDialogText, or null when no dialog shows one. */
    protected String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView text = dialog.findViewById(R.id.tvDialogText);
        return text == null ? null : text.getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected Map<String, String> user(String userName) {
        return Db.find("users", "UserName", userName);
    }

    /** Opens SelectOperator as the tile does, picks the operator with that title, returns the started Intent. */
    protected Intent pick(String rechargetype, String title) {
        SelectOperator list = start(SelectOperator.class, new Intent().putExtra("rechargetype", rechargetype));
        GridView grid = list.findViewById(R.id.gridView);
        waitFor("operators of " + rechargetype, () -> grid.getCount() > 0);
        for (int i = 0; i < grid.getCount(); i++) {
            if (((GridItem) grid.getItemAtPosition(i)).getTitle().equals(title)) {
                grid.performItemClick(null, i, i);
                return next(list);
            }
        }
        throw new AssertionError("no operator " + title);
    }

    /** Fills a recharge screen's number and amount, confirms and gives the PIN; waits for the server's message. */
    protected String pay(Activity screen, String number, String amount, String pin) {
        ((EditText) screen.findViewById(R.id.etMobile)).setText(number);
        ((EditText) screen.findViewById(R.id.etAmount)).setText(amount);
        screen.findViewById(R.id.bttnRecharge).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bttnSubmit).performClick();
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        ((EditText) pinDialog.findViewById(R.id.etRemarks2)).setText(pin);
        pinDialog.findViewById(R.id.bttnOK).performClick();
        waitFor("reply of MobRecharge", () -> dialogText() != null);
        return dialogText();
    }

    /** Types the text into the field of that id. */
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The text of the view of that id. */
    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of the shown views of the activity, one line each. */
    protected static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(android.view.View view, StringBuilder sb) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
