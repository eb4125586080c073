/*
 * Robolectric tests that drive the Add Money and Send Money screens against the server the tests
 * talk to, then check the user's balance and the last transaction row of a type in Db. fromTile
 * reaches a screen the way a user would, through the Dashboard grid; send fills the transfer form
 * and presses Send; last reads the newest txns row of a type.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.Db;

public class AddMoneyAndSendMoneyTest extends AppTest {

    /** Add Money from its tile: the gateway stand-in answers unpaid, so nothing is added. */
    @Test
    public void addMoneyIsNotPaidAndLeavesTheBalance() throws Exception {
        login("ret1");
        Addmoney a = start(Addmoney.class, fromTile("Add Money"));
        EditText amount = a.findViewById(R.id.etAmount);
        a.findViewById(R.id.bttnPay).performClick();
        // An empty amount is stopped on the device, before any request.
        assertEquals("Enter Amount", String.valueOf(amount.getError()));

        amount.setText("500");
        a.findViewById(R.id.bttnPay).performClick();
        waitFor("gateway answer", () -> String.valueOf(dialogText()).contains("not added"));
        // The balance stays at its starting 5000.00 and the attempt is still recorded, as Failure,
        // with the amount written to two places.
        assertEquals("5000.00", user("ret1").get("Balance"));
        Map<String, String> attempt = last("Add Money");
        assertEquals("Failure", attempt.get("Status"));
        assertEquals("500.00", attempt.get("Amount"));
    }

    /** Add Money by Google Pay (PayByGpay yes): the QR image loads, then its share says Google Pay is absent. */
    @Test
    public void googlePayShareRunsWithoutGooglePay() throws Exception {
        login("ret1");
        Addmoney a = start(Addmoney.class, new Intent().putExtra("rechargetype", "Add Money"));
        RecyclerView upi = a.findViewById(R.id.rvUpi);
        // Two UPI app rows are expected; the first is tapped to produce the share Intent.
        waitFor("UPI apps", () -> upi.getChildCount() == 2);
        upi.getChildAt(0).performClick();
        // next(a) is the Intent Addmoney started; running it as ShareImagegpay exercises the share
        // path.
        start(ShareImagegpay.class, next(a));
        waitFor("share of the loaded QR code", () -> "Google Pay is not installed".equals(toast()));
    }

    /** Send Money from its tile: the balance falls by amount and charge, and the DMR history can list it. */
    @Test
    public void sendMoneyTakesAmountAndCharge() throws Exception {
        login("ret1");
        SendMoney s = start(SendMoney.class, fromTile("Send Money"));
        send(s, "1000", "4444");
        waitFor("transfer reply", () -> String.valueOf(dialogText()).contains("sent to Asha Kumar"));
        // 5000.00 less the 1000.00 sent and its 10.00 charge leaves 3990.00.
        assertEquals("3990.00", user("ret1").get("Balance"));
        Map<String, String> t = last("DMR");
        assertEquals("Asha Kumar|123456789012|SBIN0001234|1000.00|10.00",
                String.join("|", t.get("Name"), t.get("Number"), t.get("IFSC"), t.get("Amount"), t.get("Charge")));
        // The cached balance in MyPrefs follows the reply too, not only the server's row.
        assertEquals("3990.00", s.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("Balance", null));
    }

    /** A wrong PIN, an amount above the balance with its charge and a missing field are refused; nothing is taken. */
    @Test
    public void sendMoneyRefusesWrongPinAndTooLargeAmount() throws Exception {
        login("ret1");
        SendMoney s = start(SendMoney.class, new Intent().putExtra("rechargetype", "Insurance"));
        send(s, "1000", "1234");
        waitFor("wrong PIN", () -> "Invalid PIN".equals(dialogText()));
        // Resetting the shown dialogs keeps the next wait from matching the PIN dialog.
        ShadowDialog.reset();
        // 4990 alone fits the 5000 balance, so the refusal comes from the charge added on top.
        send(s, "4990", "4444");
        waitFor("too large", () -> String.valueOf(dialogText()).startsWith("Insufficient balance"));
        ((EditText) s.findViewById(R.id.etIfsc)).setText("");
        s.findViewById(R.id.bttnSend).performClick();
        assertEquals("Enter IFSC", String.valueOf(((EditText) s.findViewById(R.id.etIfsc)).getError()));
        assertEquals("5000.00", user("ret1").get("Balance"));
        // last returns null when Db has no DMR row, proving neither refused send was recorded.
        assertEquals(null, last("DMR"));
    }

    private void send(SendMoney s, String amount, String pin) {
        ((EditText) s.findViewById(R.id.etName)).setText("Asha Kumar");
        ((EditText) s.findViewById(R.id.etAccount)).setText("123456789012");
        ((EditText) s.findViewById(R.id.etIfsc)).setText("SBIN0001234");
        ((EditText) s.findViewById(R.id.etAmount)).setText(amount);
        ((EditText) s.findViewById(R.id.etPIN)).setText(pin);
        s.findViewById(R.id.bttnSend).performClick();
    }

    /** The Intent that a tile of the Dashboard's service grid starts (through the KYC prompt's "later" if it comes). */
    private Intent fromTile(String label) {
        Dashboard d = start(Dashboard.class);
        ((BottomNavigationView) d.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
        // Idling the main looper lets the tab switch build the grid before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = d.findViewById(R.id.grid_view_image_text);
        int i = 0;
        // Scans the adapter's items for the label; a label not in the grid runs past the end and
        // fails the test.
        while (!grid.getAdapter().getItem(i).equals(label)) {
            i++;
        }
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        shadowOf(Looper.getMainLooper()).idle();
        // The KYC prompt may or may not appear; pressing "later" on any showing one lets the
        // tile's Intent go through.
        for (Dialog kyc : ShadowDialog.getShownDialogs()) {
            if (kyc.isShowing() && kyc.findViewById(R.id.button_later) != null) {
                kyc.findViewById(R.id.button_later).performClick();
            }
        }
        return next(d);
    }

    private static Map<String, String> last(String type) {
        List<Map<String, String>> txns = Db.where("txns", "Type", type);
        return txns.isEmpty() ? null : txns.get(txns.size() - 1);
    }
}
