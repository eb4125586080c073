/*
 * Pays each kind of bill through the real navigation path: the Dashboard's recharge tile, then
 * SelectOperator, then the bill screen the operator leads to. On that screen a test fetches the
 * bill, reads the laid-out rows of its RecyclerView, and pays through the confirm and PIN dialogs.
 * Along the way it checks the error toast when the server is unreachable, and the reply dialogs
 * for unknown numbers, settled bills and a request that cannot be built. ret1 starts with 5000.00
 * each test, so every paid check compares a balance of 5000 less the bill with both the server row
 * and local prefs.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import stubserver.Db;

/** Bill payments: electricity, gas, insurance (Water), landline (Broadband), FASTag, loan. */
public class BillPaymentTest extends AppTest {

    /** Taps the service's tile on the Dashboard, then the operator in SelectOperator: the bill screen. */
    private Activity open(String tile, String opcode, Class<? extends Activity> screen) throws Exception {
        // Every bill test begins as ret1, and the opening balance of 5000.00 underlies each
        // balance checked in paid.
        login("ret1");
        Dashboard home = start(Dashboard.class);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
        // Switching tabs attaches the fragment only once the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the last RechargeFragment among the attached fragments. The tile's position is the
        // tile name's index in its gridViewString.
        RechargeFragment grid = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            grid = f instanceof RechargeFragment ? (RechargeFragment) f : grid;
        }
        int pos = Arrays.asList(grid.gridViewString).indexOf(tile);
        ((GridView) home.findViewById(R.id.grid_view_image_text)).performItemClick(null, pos, pos);
        // For a user without KYC a prompt may show first. Pressing Later lets the tile go on to
        // launch SelectOperator.
        Dialog kyc = ShadowDialog.getLatestDialog();
        if (kyc != null && kyc.isShowing() && kyc.findViewById(R.id.button_later) != null) {
            kyc.findViewById(R.id.button_later).performClick();
        }
        Intent toOperators = next(home);
        assertEquals(SelectOperator.class.getName(), toOperators.getComponent().getClassName());
        SelectOperator ops = start(SelectOperator.class, toOperators);
        GridView list = ops.findViewById(R.id.gridView);
        // The operator list comes from the server, so the wait runs until it holds at least one
        // entry.
        waitFor(tile + " operators", () -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches on opcode, not title. The loop does not stop at a match.
            if (((GridItem) list.getItemAtPosition(i)).getOpcode().equals(opcode)) {
                list.performItemClick(null, i, i);
            }
        }
        // The operator decides which bill screen opens; the assert checks that the expected class
        // was launched.
        Intent toBill = next(ops);
        assertEquals(screen.getName(), toBill.getComponent().getClassName());
        return start(screen, toBill);
    }

    /** Fetch: the bill's lines as shown (label: value, one a line). */
    private String fetch(Activity a) {
        a.findViewById(R.id.bttnFetch).performClick();
        // The Pay button becomes visible only after a bill is fetched, so its visibility shows
        // that the reply has arrived.
        waitFor("the bill", () -> a.findViewById(R.id.bttnRecharge).getVisibility() == View.VISIBLE);
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        // A RecyclerView creates no child views until it is measured and laid out. Without this,
        // getChildCount would be 0 and no lines would be read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            sb.append(((TextView) rv.getChildAt(i).findViewById(R.id.tv_label)).getText()).append(": ")
                    .append(((TextView) rv.getChildAt(i).findViewById(R.id.tv_value)).getText()).append('\n');
        }
        return sb.toString();
    }

    /** Runs the action and returns the text of the message dialog (my_dialog) that it brings up. */
    private String message(Runnable action) {
        // Remembers the dialog already showing, so an older message cannot satisfy the wait.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        // Requires a new AlertDialog that has the message text view, which tells it apart from the
        // confirm and PIN dialogs.
        waitFor("a message", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvDialogText) != null);
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvDialogText)).getText().toString();
    }

    /** Pay, confirm, PIN: the server's reply. */
    private String pay(Activity a, String pin) {
        return message(() -> submit(a, pin));
    }

    /** Pay, confirm, PIN: the clicks alone. */
    private void submit(Activity a, String pin) {
        a.findViewById(R.id.bttnRecharge).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bttnSubmit).performClick();
        AlertDialog pinDialog = ShadowAlertDialog.getLatestAlertDialog();
        // If the dialog after confirming has no PIN field, only the Pay and confirm clicks happen.
        if (pinDialog.findViewById(R.id.etRemarks2) != null) {
            ((EditText) pinDialog.findViewById(R.id.etRemarks2)).setText(pin);
            pinDialog.findViewById(R.id.bttnOK).performClick();
        }
    }

    /** With the server unreachable, the action ends in the screen's "Error" toast and no progress dialog. */
    private void unreachable(Runnable action) {
        // Points the app at an address where nothing listens, so the request fails.
        serverReachable(false);
        // Clears earlier toasts so that only this action's "Error" ends the wait.
        ShadowToast.reset();
        action.run();
        waitFor("the error", () -> "Error".equals(toast()));
        // The progress dialog must have been dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Restores the server address so the test's later steps reach the server.
        serverReachable(true);
    }

    /** The user's balance fell by the amount (the app shows the new one) and the payment is recorded. */
    private void paid(String opcode, String number, String amount, String balance) {
        assertEquals(balance, user("ret1").get("Balance"));
        // The server row and the app's stored balance must agree.
        assertEquals(balance, context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("Balance", null));
        // Looks up the payment by the number paid and checks the operator and amount recorded.
        Map<String, String> t = Db.find("txns", "Number", number);
        assertEquals(opcode, t.get("OpCode"));
        assertEquals(amount, t.get("Amount"));
    }

    @Test
    public void electricityBillIsFetchedAndPaid() throws Exception {
        // Electricity uses the Water screen, as do gas and insurance below.
        Activity a = open("Electricity", "MSEDC", Water.class);
        type(a, R.id.etMobile, "170012345678");
        String lines = fetch(a);
        assertTrue(lines, lines.contains("Customer Name: Ramesh Patil") && lines.contains("Due Date: 20/06/2025"));
        assertEquals("₹ 1240.00", ((TextView) a.findViewById(R.id.tvAmount)).getText().toString());
        // An unreachable payment leaves the bill unpaid, so the real payment below still succeeds.
        unreachable(() -> submit(a, "4444"));
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        prefs.edit().remove("Password").commit(); // the request cannot be built: its error is shown
        // Without the stored password, both pay and fetch end in a message dialog instead of a
        // request.
        message(() -> submit(a, "4444"));
        message(() -> a.findViewById(R.id.bttnFetch).performClick());
        // The password is put back so the payment can go through.
        prefs.edit().putString("Password", user("ret1").get("Password")).commit();
        assertTrue(pay(a, "4444").contains("successful"));
        // 5000.00 − 1240.00 = 3760.00.
        paid("MSEDC", "170012345678", "1240.00", "3760.00");

        type(a, R.id.etMobile, "170012345678");
        // A second fetch of the paid bill reports nothing due instead of fetching the bill again.
        assertEquals("No amount due: the bill of 170012345678 is paid.", message(() -> a.findViewById(R.id.bttnFetch).performClick()));
        type(a, R.id.etMobile, "999999");
        assertEquals("No bill found for 999999. Please check the details and try again.",
                message(() -> a.findViewById(R.id.bttnFetch).performClick()));
        // Fetching also shows the error toast when the server is unreachable.
        unreachable(() -> a.findViewById(R.id.bttnFetch).performClick());
    }

    @Test
    public void landlineBillNeedsAccountAndPhoneNumber() throws Exception {
        Activity a = open("Landline", "BSNLL", Broadband.class);
        type(a, R.id.etMobile, "9012345678");
        // etField1 holds the phone number. The first value is refused even though the account
        // number is right, so the bill needs both.
        type(a, R.id.etField1, "4400000000");
        assertEquals("No bill found for 9012345678. Please check the details and try again.",
                message(() -> a.findViewById(R.id.bttnFetch).performClick()));
        type(a, R.id.etField1, "4422334455");
        assertTrue(fetch(a).contains("Customer Name: Lakshmi Nair"));
        unreachable(() -> submit(a, "4444"));
        assertTrue(pay(a, "4444").contains("successful"));
        // 5000.00 − 699.00 = 4301.00.
        paid("BSNLL", "9012345678", "699.00", "4301.00");
        // The phone number is stored with the payment as Field1.
        assertEquals("4422334455", Db.find("txns", "Number", "9012345678").get("Field1"));
    }

    @Test
    public void gasBillSendsTheDistributorAndInsuranceOpensTheSameScreen() throws Exception {
        Activity gas = open("Gas", "HPG", Water.class);
        type(gas, R.id.etMobile, "7000123456");
        // The distributor number goes in tvValue and is stored with the payment as Field1.
        type(gas, R.id.tvValue, "41000123");
        assertTrue(fetch(gas).contains("Customer Name: Meena Iyer"));
        assertTrue(pay(gas, "4444").contains("successful"));
        paid("HPG", "7000123456", "903.00", "4097.00");
        assertEquals("41000123", Db.find("txns", "Number", "7000123456").get("Field1"));

        // Only checks that the Insurance tile's operator opens the same Water screen.
        open("Insurance", "LIC", Water.class); // then fetched and paid as electricity is
    }

    @Test
    public void fastagIsRechargedWithTheAmountTyped() throws Exception {
        Activity a = open("FASTag", "ICFT", FastagRecharge.class);
        type(a, R.id.etMobile, "MH00XX0000");
        assertEquals("No bill found for MH00XX0000. Please check the details and try again.",
                message(() -> a.findViewById(R.id.bttnFetch).performClick()));
        type(a, R.id.etMobile, "MH12AB1234");
        // A FASTag fetch shows the tag balance, not an amount due, so the user types the amount.
        assertTrue(fetch(a).contains("Tag Balance: 145.00"));
        type(a, R.id.etAmount, "500");
        unreachable(() -> submit(a, "4444"));
        assertTrue(pay(a, "4444").contains("successful"));
        // 5000.00 − 500.00 = 4500.00, the typed amount.
        paid("ICFT", "MH12AB1234", "500.00", "4500.00");
        // The screen's own balance label is updated after the payment.
        assertEquals("₹ 4500.00", ((TextView) a.findViewById(R.id.tvBalance)).getText().toString());
    }

    @Test
    public void loanEmiIsPaidWithItsPaymentMode() throws Exception {
        Activity a = open("Loan", "BAF", LoanRepayment.class);
        Spinner mode = a.findViewById(R.id.sp);
        // Picking a payment mode changes the number field's hint. The looper is run so the
        // selection handler can apply it.
        mode.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Loan Account Number", ((EditText) a.findViewById(R.id.etMobile)).getHint().toString());
        type(a, R.id.etMobile, "4000000000");
        assertEquals("No bill found for 4000000000. Please check the details and try again.",
                message(() -> a.findViewById(R.id.bttnFetch).performClick()));
        type(a, R.id.etMobile, "4011223344");
        assertTrue(fetch(a).contains("EMI Amount: 3150.00"));
        assertTrue(pay(a, "4444").contains("successful"));
        // 5000.00 − 3150.00 = 1850.00.
        paid("BAF", "4011223344", "3150.00", "1850.00");
        // The hint of the chosen mode is stored with the payment as Field1.
        assertEquals("Loan Account Number", Db.find("txns", "Number", "4011223344").get("Field1"));
    }
}
