/*
 * Covers commission packages and rates, payment requests between a retailer and its distributor,
 * adding and crediting downline users, and the server's refusals. Each test logs in as one seeded
 * user after another, since several steps need the other side of a request. Screens are read
 * through their adapters or laid-out RecyclerView rows, and every wait runs the looper until the
 * server's reply dialog shows the expected text. The expected balances come from the seed: ret1
 * holds 5000.00, dist1 20000.00 and low1 40.00.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import stubserver.Db;

/** Commission, payment requests, bank details and downline users. */
public class CommissionAndUsersTest extends AppTest {

    /**
     * Several screens are started with this extra; the same extra is used each time.
     */
    private static Intent dth() {
        return new Intent().putExtra("rechargetype", "DTH");
    }

    /** Lays the list out so that its rows exist, and gives the row at the position. */
    private static View row(RecyclerView rv, int position) {
        // An exact 40000-pixel height gives every row a view holder. Otherwise
        // findViewHolderForAdapterPosition is null for rows off screen and the call throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns −1 while no adapter is set, so waits for a count keep looping and never match an
     * empty list.
     */
    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static int count(Adapter adapter) {
        return adapter == null ? -1 : adapter.getCount();
    }

    /** Picks an entry of a spinner as the user does. */
    private static void select(Spinner spinner, String text) {
        // Matches the entry's toString exactly and throws if no entry matches, so a list that is
        // missing an entry fails the test here.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(text)) {
                spinner.setSelection(i, false);
                return;
            }
        }
        throw new AssertionError("no " + text + " in the spinner");
    }

    /**
     * Takes any root view, such as a dialog's decor view or a list row, where AppTest's version
     * takes an Activity.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Both calls read the latest dialog; the null check keeps contains off a missing dialog.
     */
    private boolean shows(String part) {
        return dialogText() != null && dialogText().contains(part);
    }

    @Test
    public void adminManagesPackagesAndCommissionAndRetailerSeesIt() throws Exception {
        login("admin");
        Comm comm = start(Comm.class, dth());
        assertEquals(View.VISIBLE, comm.findViewById(R.id.ll_admin).getVisibility());
        // The API list is stored in prefs in the background, and the rate rows' API spinner later
        // must show "Route One".
        waitFor("API list", () -> context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("APIData", "").contains("Route One"));
        comm.findViewById(R.id.bttnPackage).performClick();
        assertEquals(ActivityCreateCommPackage.class.getName(), next(comm).getComponent().getClassName());
        comm.findViewById(R.id.bttnSetComm).performClick();
        assertEquals(ActivitySetCommAdmin.class.getName(), next(comm).getComponent().getClassName());

        ActivityCreateCommPackage packages = start(ActivityCreateCommPackage.class);
        RecyclerView list = packages.findViewById(R.id.recyclerview);
        // Waits both for the six seeded packages and for the user types in prefs before the add
        // dialog is opened.
        waitFor("packages", () -> count(list) == 6
                && context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("UserTypeData", null) != null);
        packages.findViewById(R.id.ll_add_new_comm_package).performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        type(add.getWindow().getDecorView(), R.id.etName, "Gold Retail");
        select(add.findViewById(R.id.spUsertype), "Retailer");
        // The dialog's spinner sets the screen's Usertype field only once its selection has been
        // handled.
        waitFor("type picked", () -> packages.Usertype.equals("Retailer"));
        add.findViewById(R.id.bttnAdd).performClick();
        // The new package appears as the seventh row, position 6, which the edit and delete steps
        // use.
        waitFor("package added", () -> count(list) == 7 && shows("Package added"));
        Map<String, String> gold = Db.find("commpackages", "Name", "Gold Retail");
        assertEquals("Retailer", gold.get("Usertype"));

        row(list, 6).findViewById(R.id.ll_Edit).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        type(edit.getWindow().getDecorView(), R.id.etName, "Gold Retail Plus");
        edit.findViewById(R.id.bttnAdd).performClick();
        waitFor("package renamed", () -> shows("Package updated"));
        // Checked through the same map fetched before the rename.
        assertEquals("Gold Retail Plus", gold.get("Name"));

        row(list, 6).findViewById(R.id.ll_Delete).performClick();
        // Delete asks for confirmation first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("package deleted", () -> count(list) == 6 && shows("Package deleted"));
        assertNull(Db.find("commpackages", "Name", "Gold Retail Plus"));

        ActivitySetCommAdmin setComm = start(ActivitySetCommAdmin.class);
        Spinner types = setComm.findViewById(R.id.spUsertype);
        RecyclerView rates = setComm.findViewById(R.id.recyclerview);
        waitFor("first type's rates", () -> count(rates) == 4);
        select(types, "Retailer");
        // Both user types have four rates, so the count alone cannot show the reload. Row 0's 2.50
        // does.
        waitFor("retailer rates", () -> count(rates) == 4 && text(row(rates, 0), R.id.etComm).equals("2.50"));
        View airtel = row(rates, 0);
        assertEquals("Route One", ((Spinner) airtel.findViewById(R.id.spApi1)).getSelectedItem());
        // 150 is over 100 %, so the save is refused and nothing is stored.
        type(airtel, R.id.etComm, "150");
        airtel.findViewById(R.id.bttnSave).performClick();
        waitFor("over 100 % refused", () -> shows("valid commission"));
        type(airtel, R.id.etComm, "3.5");
        airtel.findViewById(R.id.bttnSave).performClick();
        waitFor("commission saved", () -> shows("Commission of Airtel saved"));
        // The rate is stored with two decimals: 3.5 becomes 3.50.
        assertEquals("3.50", Db.find("commrates", "Id", "1").get("setper"));

        login("ret1");
        Comm own = start(Comm.class, dth());
        // The admin controls are hidden for a retailer.
        assertEquals(View.GONE, own.findViewById(R.id.ll_admin).getVisibility());
        RecyclerView mine = own.findViewById(R.id.recyclerview);
        waitFor("retailer's commission", () -> count(mine) == 4);
        assertEquals("Airtel (Mobile)", text(row(mine, 0), R.id.tvOffer));
        // The retailer sees the rate the admin just saved.
        assertEquals("3.50 %", text(row(mine, 0), R.id.tvAmount));
        ActivityUsercommSlabDetails slabs = start(ActivityUsercommSlabDetails.class);
        RecyclerView slabRows = slabs.findViewById(R.id.rvstatement2);
        waitFor("slab commission", () -> count(slabRows) == 3);
        assertEquals("\u20B9 500 - \u20B9 5000", text(row(slabRows, 1), R.id.tv_range));
    }

    @Test
    public void retailerRequestIsApprovedByItsDistributor() throws Exception {
        login("ret1");
        Bankdetails banks = start(Bankdetails.class, dth());
        ListView bankList = banks.findViewById(R.id.listView);
        // The company banks are loaded from the server; the request form's spinner below offers
        // the same two.
        waitFor("company banks", () -> count(bankList.getAdapter()) == 2);

        Paymentreq request = start(Paymentreq.class, dth());
        Spinner bank = request.findViewById(R.id.spBank);
        waitFor("banks to pick", () -> bank.getCount() == 2);
        select(bank, "HDFC Bank");
        type(request.findViewById(R.id.main), R.id.etAmount, "500");
        type(request.findViewById(R.id.main), R.id.etRemarks, "Cash deposit");
        request.findViewById(R.id.bttnSubmit).performClick();
        waitFor("request sent", () -> shows("Payment request of Rs 500.00 sent"));
        // ret1 already has one request, so the list holds two once the new one is in. Its newest
        // entry reads Pending.
        waitFor("request listed", () -> firstStatus(request, 2).equals("Pending"));
        Map<String, String> sent = Db.find("paymentreqs", "Remarks", "Cash deposit");
        // The request goes to ret1's parent, dist1, for approval.
        assertEquals("dist1", sent.get("Parent"));
        assertEquals("HDFC Bank", sent.get("Bank"));

        login("dist1");
        UserPaymentRequest downline = start(UserPaymentRequest.class);
        GridView grid = downline.findViewById(R.id.gridView);
        waitFor("downline requests", () -> count(grid.getAdapter()) == 2);
        View row = grid.getAdapter().getView(0, null, grid);
        // Row 0 is the new request, and only that row offers approve and reject.
        assertTrue(text(row, R.id.tv_transaction_id).endsWith(" ret1"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_action).getVisibility());
        assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.ll_action).getVisibility());
        row.findViewById(R.id.bttnApprove).performClick();
        waitFor("approved", () -> shows("Request Approved"));
        // Approving moves the 500 from the distributor to the retailer: 5000 → 5500 and 20000 →
        // 19500.
        assertEquals("5500.00", user("ret1").get("Balance"));
        assertEquals("19500.00", user("dist1").get("Balance"));
        // Each side gets its own ledger entry, a credit and a debit of the same amount.
        assertTrue(recorded("ret1", "Credit", "500.00") && recorded("dist1", "Debit", "500.00"));

        login("ret1");
        Paymentreq again = start(Paymentreq.class, dth());
        // After logging back in, the retailer's list shows the status changed by the distributor.
        waitFor("request shows approved", () -> firstStatus(again, 2).equals("Approved"));
    }

    /**
     * Scans all of the user's txns rows for one with this type and amount.
     */
    private static boolean recorded(String userName, String type, String amount) {
        for (Map<String, String> t : Db.where("txns", "UserName", userName)) {
            if (t.get("Type").equals(type) && t.get("Amount").equals(amount)) {
                return true;
            }
        }
        return false;
    }

    /** The status of the newest request in Paymentreq's list once it holds the rows, else "". */
    private static String firstStatus(Paymentreq screen, int rows) {
        // Returns "" until the grid holds exactly the expected rows, so a wait never reads a list
        // loaded before the change.
        GridView grid = screen.findViewById(R.id.gridView);
        if (grid == null || count(grid.getAdapter()) != rows) {
            return "";
        }
        return ((GridItem6) grid.getAdapter().getItem(0)).getStatus();
    }

    @Test
    public void distributorAddsRetailerTransfersAndSendsPassword() throws Exception {
        login("dist1");
        Adduser add = start(Adduser.class);
        Spinner types = add.findViewById(R.id.spUsertype);
        // A distributor may create only one user type, and the form offers just that one.
        waitFor("user types", () -> types.getCount() == 1);
        View form = add.findViewById(R.id.main);
        type(form, R.id.etName, "Kiran Kumar");
        type(form, R.id.etMobile, "9876500011");
        type(form, R.id.etEmail, "kiran@example.com");
        add.findViewById(R.id.bttnSubmit).performClick();
        waitFor("user added", () -> shows("Retailer created"));
        // The new user's login name is its mobile number, and its parent is the distributor who
        // created it.
        Map<String, String> kiran = user("9876500011");
        assertEquals("dist1", kiran.get("Parent"));
        assertEquals("Retailer", kiran.get("Usertype"));

        RetailerList retailers = start(RetailerList.class);
        assertEquals("Retailer List", retailers.getTitle().toString());
        GridView grid = retailers.findViewById(R.id.gridView);
        // The list also holds the seeded ret1, checked next.
        waitFor("the new retailer listed", () -> position(grid, "9876500011") >= 0);
        assertTrue(position(grid, "ret1") >= 0);
        View row = grid.getAdapter().getView(position(grid, "9876500011"), null, grid);
        row.findViewById(R.id.bttnTransfer).performClick();
        // The Transfer button passes the chosen user's name to the credit screen as creditid.
        Intent transfer = next(retailers);
        assertEquals("9876500011", transfer.getStringExtra("creditid"));

        CreditBalance credit = start(CreditBalance.class, transfer);
        // With the recipient preset from the intent, the user field cannot be edited.
        assertTrue(!credit.findViewById(R.id.etUser).isEnabled());
        type(credit.findViewById(R.id.main), R.id.etAmount, "300");
        type(credit.findViewById(R.id.main), R.id.etPin, "3333");
        credit.findViewById(R.id.bttnTransfer).performClick();
        waitFor("transferred", () -> shows("Rs 300.00 transferred to Kiran Kumar"));
        assertEquals("300.00", user("9876500011").get("Balance"));
        // 20000.00 − 300.00 = 19700.00, on both the server and the local prefs.
        assertEquals("19700.00", user("dist1").get("Balance"));
        assertEquals("19700.00", context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("Balance", null));

        // & and + would split or alter a URL query if not encoded. The AppTest @After check also
        // fails if a password appears in any request address.
        user("dist1").put("Password", "d&1+x"); // sent encoded
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("Password", "d&1+x").commit();
        row.findViewById(R.id.imgForgot).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("password sent", () -> shows("Password sent to Email and Mobile Number of Kiran Kumar"));
        // get(1) is the user's second outbox message. The assertion expects the user's stored
        // password in its text.
        Map<String, String> mail = Db.where("outbox", "UserName", "9876500011").get(1);
        assertTrue(mail.get("Text").contains(kiran.get("Password")));

        serverReachable(false);
        RetailerList offline = start(RetailerList.class);
        // With the server unreachable the list shows its toast, and the progress bar must be
        // hidden afterwards.
        waitFor("list fails", () -> "Server Error!".equals(toast()));
        assertEquals(View.GONE, offline.findViewById(R.id.progressBar).getVisibility());
    }

    private static int position(GridView grid, String userName) {
        // count is −1 while there is no adapter, so the loop does not run and −1 is returned.
        for (int i = 0; i < count(grid.getAdapter()); i++) {
            if (((GridItem5) grid.getAdapter().getItem(i)).getUsername().equals(userName)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void refusesWhatTheRulesForbid() throws Exception {
        login("ret1");
        start(Adduser.class);
        // Opening the add-user screen as a retailer is refused at once, before any form is filled.
        waitFor("retailer may not add users", () -> shows("You cannot create users"));
        // low1 is not in ret1's downline, so the transfer is refused.
        CreditBalance notMine = start(CreditBalance.class, new Intent().putExtra("creditid", "low1"));
        transfer(notMine, "10", "4444");
        waitFor("not in the downline", () -> shows("User not found in your downline"));

        login("dist1");
        CreditBalance credit = start(CreditBalance.class);
        type(credit.findViewById(R.id.main), R.id.etUser, "low1");
        transfer(credit, "10", "1111");
        // A wrong PIN is refused; the right PIN with 50000 then fails because dist1 holds only
        // 20000.00.
        waitFor("wrong PIN", () -> shows("Invalid PIN"));
        transfer(credit, "50000", "3333");
        waitFor("over balance", () -> shows("Insufficient balance"));
        // Neither refusal moved money, so both balances stay at their seeded values.
        assertEquals("20000.00", user("dist1").get("Balance"));
        assertEquals("40.00", user("low1").get("Balance"));

        login("low1");
        Paymentreq request = start(Paymentreq.class, dth());
        waitFor("banks to pick", () -> ((Spinner) request.findViewById(R.id.spBank)).getCount() == 2);
        // An empty amount is stopped on the form with a field error, and no request is sent.
        request.findViewById(R.id.bttnSubmit).performClick();
        assertNotNull(((EditText) request.findViewById(R.id.etAmount)).getError());
        type(request.findViewById(R.id.main), R.id.etAmount, "30000");
        request.findViewById(R.id.bttnSubmit).performClick();
        // A request larger than the parent's balance is still accepted when sent.
        waitFor("large request sent", () -> shows("sent"));

        login("dist1");
        UserPaymentRequest downline = start(UserPaymentRequest.class);
        GridView grid = downline.findViewById(R.id.gridView);
        waitFor("downline requests", () -> count(grid.getAdapter()) == 2);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.bttnApprove).performClick();
        // Approving the 30000 request would overdraw dist1's 20000.00, so it is refused.
        waitFor("approval over balance refused", () -> shows("Insufficient balance"));
        // The refused request stays Pending and low1's balance is unchanged.
        assertEquals("Pending", Db.find("paymentreqs", "UserName", "low1").get("Approved"));
        assertEquals("40.00", user("low1").get("Balance"));
    }

    /**
     * Fills the amount and PIN inside the screen's main layout and presses Transfer. The caller
     * waits for the reply.
     */
    private static void transfer(CreditBalance screen, String amount, String pin) {
        type(screen.findViewById(R.id.main), R.id.etAmount, amount);
        type(screen.findViewById(R.id.main), R.id.etPin, pin);
        screen.findViewById(R.id.bttnTransfer).performClick();
    }
}
