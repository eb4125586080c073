/*
 * Drives the recharge screens under Robolectric against the stub server and checks each payment by
 * the balance and txns rows the server's Db stores, not only by the message shown. Each test logs
 * a user in and picks a service and operator to get the launch intent. It starts the screen that
 * intent names and pays through it; pay returns the message the app shows. Expected balances
 * follow from the commission slabs of each user's package: the user is debited the amount less the
 * commission. ShadowDialog.reset clears Robolectric's record of shown dialogs between payments on
 * one screen, so an earlier payment's dialog is not read as the next one's answer.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.Db;

public class RechargeTest extends AppTest {

    /**
     * Every txns row stored for the user. The tests read it in insertion order: index 0 for the
     * first payment, the last index for the newest.
     */
    private List<Map<String, String>> txns(String user) {
        return Db.where("txns", "UserName", user);
    }

    @Test
    public void prepaidRechargeDebitsAndWrongPinIsRefused() throws Exception {
        login("ret1");
        Intent intent = pick("Mobile", "Airtel");
        assertEquals(Prepaid.class.getName(), intent.getComponent().getClassName());
        assertEquals("AT", intent.getStringExtra("opcode"));
        assertTrue(intent.getStringExtra("image").endsWith("op_at.png"));
        // Starting Prepaid with the picked intent hands it the operator extras checked above.
        Prepaid prepaid = start(Prepaid.class, intent);

        // The arguments are mobile number, amount and PIN; 4444 is ret1's PIN, as the refusal of
        // 1234 below shows.
        String message = pay(prepaid, "9876543210", "199", "4444");
        assertTrue(message, message.contains("successful"));
        // the Retailer package's Airtel slab 10..499 gives 2.50 %: 4.98, so the cost is 194.02
        assertEquals("4805.98", user("ret1").get("Balance"));
        // The screen shows the new balance as well as the server storing it.
        assertTrue(screenText(prepaid).contains("4805.98"));
        Map<String, String> t = txns("ret1").get(0);
        assertEquals("Airtel", t.get("Operator"));
        assertEquals("9876543210", t.get("Number"));
        // Four columns are joined so one assertion compares the amount, the debit, the commission
        // and the API route together.
        assertEquals("199.00|194.02|4.98|Route One", String.join("|", t.get("Amount"), t.get("Cost"), t.get("CommAmt"), t.get("API")));

        ShadowDialog.reset();
        // A wrong PIN is refused before any debit, so the balance stays 4805.98 and no second txns
        // row appears.
        assertEquals("Invalid PIN", pay(prepaid, "9876543210", "199", "1234"));
        assertEquals("4805.98", user("ret1").get("Balance"));
        assertEquals(1, txns("ret1").size());

        Rechargehistory history = start(Rechargehistory.class);
        GridView rows = history.findViewById(R.id.gridView);
        // The history loads asynchronously and its adapter may still be null, so the wait checks
        // for null before counting the single recharge.
        waitFor("history row", () -> rows.getAdapter() != null && rows.getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertTrue(((TextView) row.findViewById(R.id.grid_item_title)).getText().toString().endsWith("Comm ₹ 4.98"));
        // The share icon starts the receipt screen; next(history) reads the intent it started, and
        // its cashback field shows the same 4.98 commission.
        row.findViewById(R.id.imgShare).performClick();
        assertEquals("₹ 4.98", text(start(RechargeDetails.class, next(history)), R.id.tvcashback));

        login("dist1"); // the Distributor package's Airtel rate: 0.50 %
        ShadowDialog.reset();
        assertTrue(pay(start(Prepaid.class, pick("Mobile", "Airtel")), "9876543211", "199", "3333").contains("successful"));
        // The asserted 19802.00 matches a debit of 198.00 on a 20000.00 balance: 199 less a
        // commission of 1.00, from 0.50 % of 199 = 0.995.
        assertEquals("19802.00", user("dist1").get("Balance"));
    }

    @Test
    public void dthPostpaidAndDataCardRechargeThroughTheirScreens() throws Exception {
        login("ret1");
        // cost: Tata Play's slab 100..2000 of the Retailer package takes Rs 5; Jio Postpaid has no rate
        String[][] cases = {{"DTH", "Tata Play", "DTH", "1234567890", "95"}, {"Postpaid", "Jio Postpaid", "Postpaid", "9123456789", "100"}};
        double balance = 5000;
        // The loop tracks ret1's expected balance across both payments: 5000 less 95 is 4905, then
        // less 100 is 4805.
        for (String[] c : cases) {
            Intent intent = pick(c[0], c[1]);
            // getShortClassName is relative to the package, such as .DTH, so dropping the dot
            // leaves the bare class name.
            assertEquals(c[2], intent.getComponent().getShortClassName().replace(".", ""));
            @SuppressWarnings("unchecked")
            Activity screen = start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
            ShadowDialog.reset();
            if (screen instanceof DTH) { // its details link lists the customer's lines
                ((EditText) screen.findViewById(R.id.etMobile)).setText(c[3]);
                screen.findViewById(R.id.tvPlan).performClick();
                // The lookup answers asynchronously; the wait ends once the customer's Monthly
                // Recharge line with 349.00 is on screen.
                waitFor("customer details", () -> screenText(screen).contains("Monthly Recharge\n349.00"));
            }
            String message = pay(screen, c[3], "100", "4444");
            assertTrue(message, message.contains("successful"));
            balance -= Double.parseDouble(c[4]);
            assertEquals(Db.money(balance), user("ret1").get("Balance"));
            // The newest txns row records the service the payment came through.
            assertEquals(c[0], txns("ret1").get(txns("ret1").size() - 1).get("Service"));
        }
        // A data card opens the same Prepaid screen as a mobile recharge.
        assertEquals(Prepaid.class.getName(), pick("Data Card", "JioFi").getComponent().getClassName());
        // the bill services open the bill-payment screens with the same extras
        Intent bill = pick("Electricity", "Torrent Power");
        assertEquals(Water.class.getName(), bill.getComponent().getClassName());
        assertEquals("TPL", bill.getStringExtra("opcode"));
        assertEquals(Broadband.class.getName(), pick("Landline", "BSNL Landline").getComponent().getClassName());
    }

    @Test
    public void plansOfCircleAndPickedPlanFillsAmount() throws Exception {
        login("ret1");
        // Prepaid is started with hand-built extras rather than through pick, with an empty image
        // path.
        Prepaid prepaid = start(Prepaid.class, new Intent().putExtra("title", "Airtel").putExtra("opcode", "AT")
                .putExtra("image", ""));
        ((EditText) prepaid.findViewById(R.id.etMobile)).setText("9876543210");
        prepaid.findViewById(R.id.tvPlan).performClick();
        // The plan link starts the offer screen. plans is the request intent that receiveResult
        // later answers.
        Intent plans = next(prepaid);
        assertEquals("Airtel", plans.getStringExtra("operator1"));
        assertEquals("9876543210", plans.getStringExtra("no1"));

        ActivityOffer offer = start(ActivityOffer.class, plans);
        Spinner circles = offer.findViewById(R.id.spState);
        // The circle spinner fills from the server; more than one entry means the list has
        // arrived.
        waitFor("circles", () -> circles.getCount() > 1);
        // Delhi NCR is selected by its label, since its position depends on the list the server
        // sent.
        for (int i = 0; i < circles.getCount(); i++) {
            if (circles.getItemAtPosition(i).equals("Delhi NCR")) {
                circles.setSelection(i);
            }
        }
        TabLayout tabs = offer.findViewById(R.id.tabLayout);
        waitFor("plan tabs", () -> tabs.getTabCount() == 3);
        assertEquals("Unlimited", tabs.getTabAt(0).getText().toString());
        // The first tab's list may not be attached yet, so the wait checks it exists before
        // counting its three plans.
        waitFor("plans of the first tab", () -> offer.findViewById(R.id.listView) != null
                && ((ListView) offer.findViewById(R.id.listView)).getCount() == 3);
        assertTrue(screenText(offer).contains("84 Days"));
        ListView list = offer.findViewById(R.id.listView);
        assertTrue(((GridItem) list.getItemAtPosition(2)).getTitle().endsWith("Delhi NCR offer"));
        // Picking the third plan, position 2, sets a result and finishes the offer screen.
        list.performItemClick(null, 2, 2);
        assertTrue(offer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(offer).getResultCode());
        // Robolectric does not deliver the result on its own, so it is handed to Prepaid directly;
        // the amount field then holds the chosen plan's 349.
        shadowOf(prepaid).receiveResult(plans, Activity.RESULT_OK, shadowOf(offer).getResultIntent());
        assertEquals("349", ((EditText) prepaid.findViewById(R.id.etAmount)).getText().toString());
    }

    @Test
    public void offersListTheServersOffers() throws Exception {
        login("ret1");
        SelectOfferlist offers = start(SelectOfferlist.class);
        GridView grid = offers.findViewById(R.id.gridView);
        // The grid fills asynchronously with the three offers the server holds.
        waitFor("offers", () -> grid.getCount() == 3);
        assertTrue(screenText(offers).contains("Cashback of 2% on Airtel prepaid recharges"));
    }

    @Test
    public void googlePlayRechargeDebitsTheBalance() throws Exception {
        login("ret1");
        ActivityGooglePlay play = start(ActivityGooglePlay.class);
        String message = pay(play, "9876543210", "500", "4444");
        assertTrue(message, message.contains("successful"));
        // The full 500 is debited, 5000 less 500 leaving 4500.00, so no commission applies to this
        // recharge.
        assertEquals("4500.00", user("ret1").get("Balance"));
        assertEquals("GPR", txns("ret1").get(0).get("OpCode"));
        assertEquals("Google Play", txns("ret1").get(0).get("RechargeType"));
    }

    @Test
    public void refusalsKeepTheBalance() throws Exception {
        login("low1");
        Prepaid prepaid = start(Prepaid.class, pick("Mobile", "Jio"));
        // low1 holds 40.00, less than the 100 asked.
        assertTrue(pay(prepaid, "9876543210", "100", "9999").startsWith("Insufficient balance"));
        ShadowDialog.reset();
        // An amount of 10 fits within 40.00, so the refusal can only come from the five-digit
        // number.
        assertTrue(pay(prepaid, "12345", "10", "9999").startsWith("Invalid number"));
        ShadowDialog.reset();
        assertEquals("Invalid amount", pay(prepaid, "9876543210", "0", "9999"));
        ShadowDialog.reset();
        // Overwriting the stored password makes the app send credentials the server rejects.
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("Password", "wrong").commit();
        assertEquals("Invalid user name or password", pay(prepaid, "9876543210", "10", "9999"));
        // None of the four refusals debits or records anything.
        assertEquals("40.00", user("low1").get("Balance"));
        assertTrue(txns("low1").isEmpty());
    }
}
