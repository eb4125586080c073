/*
 * Robolectric tests of the Dashboard screen against the stub server's Db. Each test seeds or edits
 * server rows, logs a user in, starts the Dashboard and reads what the views, shared preferences,
 * dialogs, toasts and started intents show. Later steps change the Db again, then check that a
 * refresh or a second login picks up the change. Helpers turn views into plain values: recharge
 * numbers, tile labels and where a tapped tile leads. Tests then compare these with expected lists
 * or maps.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import stubserver.Db;

/**
 * Uses the login, start, next, waitFor, user and toast helpers of AppTest, and takes the Db as
 * already seeded with users such as ret1, dist1, user2 and low1.
 */
public class DashboardTest extends AppTest {

    /** Balances, totals, news, banners and recent recharges from the server; the FAB shows a change. */
    @Test
    public void homeTabShowsTheServersFiguresAndRefreshes() throws Exception {
        // Logging in before the Db rows and the activity exist gives the Dashboard a saved session
        // to load with.
        login("ret1");
        // Seeds one recharge and one credit for ret1, so the recent list has a row to wait for.
        Db.txn(user("ret1"), "Type", "Recharge", "Operator", "Airtel", "Number", "9876500001", "Amount", "199.00");
        Db.txn(user("ret1"), "Type", "Credit", "Operator", "Transfer", "Number", "dist1", "Amount", "500.00");
        Dashboard a = start(Dashboard.class);
        RecyclerView recent = a.findViewById(R.id.card_recycler_view);
        // The rows arrive from the server after the activity starts, so the test polls instead of
        // reading at once.
        waitFor("recent recharges", () -> numbers(recent).contains("9876500001"));
        SharedPreferences prefs = a.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        TextView balance = a.findViewById(R.id.tvBalance);
        assertTrue(balance.getText().toString().contains("5000.00"));
        // The news text is compared with what the Dashboard saved to MyPrefs, so the view and the
        // preference must agree.
        assertEquals(prefs.getString("news", null), ((TextView) a.findViewById(R.id.tvNews)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.bttnSuccess)).getText().toString()
                .contains(prefs.getString("success", "?")));
        ViewPager slider = a.findViewById(R.id.viewPagerHome);
        waitFor("banner slider", () -> slider.getAdapter() != null && slider.getAdapter().getCount() > 0);
        // Keeps the first HomeFragment's timer, so the test can check later that the refresh stops
        // it.
        Timer firstSlide = ((HomeFragment) a.getSupportFragmentManager().findFragmentById(R.id.rootLayout)).timer;

        // Changes balance, two settings and the recharge list on the server in one go, so that a
        // single FAB refresh must pick up every one of them.
        user("ret1").put("Balance", "4321.00");
        Db.find("settings", "Key", "PINStatus").put("Value", "off");
        Db.find("settings", "Key", "MinAPIUser1").put("Value", "20");
        Db.txn(user("ret1"), "Type", "Recharge", "Operator", "Jio", "Number", "9876500002", "Amount", "299.00");
        a.findViewById(R.id.fab).performClick();
        waitFor("refreshed balance", () -> balance.getText().toString().contains("4321.00"));
        waitFor("refreshed recharges", () -> numbers(recent).contains("9876500002"));
        // Newest first: the Jio recharge added last comes before the Airtel one, and the credit
        // row is not listed.
        assertEquals(List.of("9876500002", "9876500001"), numbers(recent));
        // The refresh copies the PINStatus and MinAPIUser1 settings into the pinsecurity and
        // MinAPIUser1 preferences.
        assertEquals("off 20", prefs.getString("pinsecurity", null) + " " + prefs.getString("MinAPIUser1", null));
        // the refresh's new slider timer replaced the first one, which takes no more tasks
        assertTrue(cancelled(firstSlide));

        // With the stored password no longer matching the server, the next refresh must fail its
        // login, drop Username from MyPrefs and open ActivityLogin.
        user("ret1").put("Password", "changed elsewhere");
        a.findViewById(R.id.fab).performClick();
        waitFor("session cleared", () -> !prefs.contains("Username"));
        assertEquals(ActivityLogin.class.getName(), next(a).getComponent().getClassName());
        HomeFragment home = (HomeFragment) a.getSupportFragmentManager().findFragmentById(R.id.rootLayout);
        // commitNow removes the fragment at once, so its view is gone before the timer is checked.
        a.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        assertTrue(cancelled(home.timer)); // the slider stops with the home tab's view
    }

    /** Whether the timer was cancelled: a cancelled timer takes no more tasks. */
    private static boolean cancelled(Timer timer) {
        // Timer.schedule throws IllegalStateException once the timer is cancelled. A fresh
        // TimerTask is built on each call, so the exception cannot come from a task scheduled
        // twice. On a live timer the empty task is simply scheduled a second ahead.
        try {
            timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 1000);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    /** Each user type sees its own tiles, and every tile opens what its routing names. */
    @Test
    public void serviceGridsShowTheTilesOfTheUserTypeAndRouteThem() throws Exception {
        login("ret1");
        Dashboard a = start(Dashboard.class);
        // Label to expected target, in grid order. A class name is expected for a started screen,
        // "dialog" for a shown dialog, and anything else is toast text, for example "Coming soon"
        // for Flight Booking.
        Map<String, String> rechargeTiles = routes("Add Money", "Addmoney", "Prepaid", "SelectOperator", "DTH",
                "SelectOperator", "Offer", "SelectOfferlist", "Postpaid", "SelectOperator", "Data Card",
                "SelectOperator", "Electricity", "SelectOperator", "Landline", "SelectOperator", "Gas",
                "SelectOperator", "Insurance", "SelectOperator", "FASTag", "SelectOperator",
                "Loan", "SelectOperator", "Google Play", "ActivityGooglePlay", "AePS",
                "dialog", "Pan Card", "Call 9000000000", "Flight Booking", "Coming soon", "Traine Booking",
                "Coming soon", "Bus", "Coming soon", "Micro ATM", "Call 9000000000", "Send Money", "SendMoney");
        // A list compare, so the order of the tiles counts as well as the set of labels.
        assertEquals(new ArrayList<>(rechargeTiles.keySet()), tiles(a, R.id.navigation_dashboard));
        // The label is the assertion message, so a failure names the tile that routed wrong.
        rechargeTiles.forEach((label, target) -> assertEquals(label, target, tap(a, label)));

        Map<String, String> moreTiles = routes("Commission", "Comm", "Slab Commission",
                "ActivityUsercommSlabDetails", "Bank Details", "Bankdetails", "Daily Report", "Acstmt",
                "Recharge History", "Rechargehistory", "DMR History", "Dmrhistory", "AePS History",
                "ActivityAePSReport", "AePS Comm.", "ActivityAePSSlabDetails", "Payout Surcharge",
                "ActivityPayoutSurchargeDetails", "Account Report", "AccountReport", "Complain List",
                "ComplainHistory", "Payment Request", "Paymentreq", "Logout", "dialog");
        assertEquals(new ArrayList<>(moreTiles.keySet()), tiles(a, R.id.navigation_notifications));
        moreTiles.forEach((label, target) -> assertEquals(label, target, tap(a, label)));

        // A distributor gets the Retailer List, Credit Balance and Downline Transactions tiles,
        // but not the Distributor List meant for a higher level.
        login("dist1");
        Dashboard d = start(Dashboard.class);
        List<String> distributor = tiles(d, R.id.navigation_notifications);
        assertTrue(distributor.containsAll(Arrays.asList("Retailer List", "Credit Balance", "Downline Transactions")));
        assertFalse(distributor.contains("Distributor List"));
        assertEquals("RetailerList", tap(d, "Retailer List"));

        login("user2");
        Dashboard u = start(Dashboard.class);
        // user2 sees only two recharge tiles and has no second tab at all.
        assertEquals(Arrays.asList("Prepaid", "DTH"), tiles(u, R.id.navigation_dashboard));
        BottomNavigationView nav = u.findViewById(R.id.navigation);
        assertFalse(nav.getMenu().findItem(R.id.navigation_notifications).isVisible());
    }

    /**
     * A user whose balance is under the limit gets the low-balance dialog, whose button opens
     * Add Money; with the start-up banner switched on, its dialog shows the server's page.
     */
    @Test
    public void lowBalanceDialogOpensAddMoneyAndBannerShowsServersPage() throws Exception {
        // The banner flag is set before login and before the Dashboard starts, so the start-up
        // check sees it on.
        Db.find("settings", "Key", "startupbannerstatus").put("Value", "true");
        login("low1");
        Dashboard a = start(Dashboard.class);
        waitFor("start-up banner", () -> dialogWith(R.id.webView) != null);
        // Reads the URL last loaded into the Dashboard's webView field, which must be the startup
        // page of the server's getwebview.aspx.
        String page = shadowOf(a.webView).getLastLoadedUrl();
        assertTrue(page, page.contains("getwebview.aspx?rtype=startup"));
        waitFor("low-balance dialog", () -> dialogWith(R.id.bttnTransfer) != null);
        // Looks up the dialog again at click time, so the button pressed belongs to the dialog
        // showing now.
        dialogWith(R.id.bttnTransfer).findViewById(R.id.bttnTransfer).performClick();
        assertEquals(Addmoney.class.getName(), next(a).getComponent().getClassName());

        user("low1").put("Balance", "150.00"); // above the limit of 100 in settings
        // A second login with the balance over the limit must store "false" in the lowbalance
        // preference.
        login("low1");
        assertEquals("false", context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("lowbalance", null));
    }

    /**
     * Pairs arguments as key, value. For example ("Prepaid", "SelectOperator", "DTH",
     * "SelectOperator") maps two labels to the same target. LinkedHashMap keeps the order given,
     * which the tile-order asserts rely on. A repeated key would overwrite the earlier pair, and
     * an odd count fails on pairs[i + 1].
     */
    private static Map<String, String> routes(String... pairs) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put(pairs[i], pairs[i + 1]);
        }
        return m;
    }

    /** The numbers that the recent-recharge rows show. */
    private static List<String> numbers(RecyclerView recent) {
        List<String> out = new ArrayList<>();
        // The raw cast lets createViewHolder and bindViewHolder be called with a plain ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter) recent.getAdapter();
        // A missing adapter yields an empty list, so a waitFor on it keeps polling instead of
        // failing.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Builds and binds a holder for every position, so every item is read whether or not
            // its row is laid out on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recent, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(R.id.tvNumber)).getText().toString());
        }
        return out;
    }

    /** Opens a tab of the bottom bar and reads the labels its grid shows. */
    private List<String> tiles(Dashboard a, int navItem) {
        ((BottomNavigationView) a.findViewById(R.id.navigation)).setSelectedItemId(navItem);
        // Idling the main looper runs the work the tab switch posted, so the grid found next
        // belongs to the newly selected tab.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = a.findViewById(R.id.grid_view_image_text);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh tile view for each position.
            View tile = grid.getAdapter().getView(i, null, grid);
            labels.add(((TextView) tile.findViewById(R.id.android_gridview_text)).getText().toString());
        }
        return labels;
    }

    /** Taps a tile (through the KYC prompt's "later" if it comes) and tells what opened: screen, dialog or toast. */
    private String tap(Dashboard a, String label) {
        GridView grid = a.findViewById(R.id.grid_view_image_text);
        // Clears dialogs and toasts from earlier taps, so only what this tap raises is seen.
        ShadowDialog.reset();
        ShadowToast.reset();
        int i = 0;
        // Finds the tile by the adapter's item, which must equal the label. The label must be in
        // the grid, or the search runs past its end.
        while (!grid.getAdapter().getItem(i).equals(label)) {
            i++;
        }
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        shadowOf(Looper.getMainLooper()).idle();
        // When a KYC prompt comes up, pressing "later" lets the tile's own action go on. The
        // looper is idled again so that action runs.
        Dialog kyc = dialogWith(R.id.button_later);
        if (kyc != null) {
            kyc.findViewById(R.id.button_later).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent started = next(a);
        if (started != null) {
            // Strips the dots from the short class name: ".SelectOperator" becomes
            // "SelectOperator".
            return started.getComponent().getShortClassName().replace(".", "");
        }
        // The KYC prompt is skipped, and the dialog found is dismissed so it does not stay on top
        // for the next tap.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d != kyc && d.isShowing()) {
                d.dismiss();
                return "dialog";
            }
        }
        return toast();
    }

    /**
     * Returns the first showing dialog that contains the given view, or null. Dismissed dialogs
     * are ignored.
     */
    private static Dialog dialogWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }
}
