/*
 * Checks the More tab's report screens and the complaint flow against transactions written
 * straight into the stub server's Db before each test, so every expected row, balance and total is
 * known in advance. Tests open screens the way a user does, through fromTile or fromButton. Each
 * asserts that the tap started the expected activity and then starts it. row waits until a grid's
 * adapter holds an exact number of rows and inflates them. texts flattens a row into its visible
 * text, so assertions compare plain strings.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

import stubserver.Db;

/** Recharge history, receipt, search, complaints and the reports of the More tab. */
public class ReportsAndComplaintsTest extends AppTest {

    /** ret1's recharge, money transfer and AePS withdrawal (AePS wallet) today, a balance transfer from dist1, an unpaid Add Money and an old recharge. */
    @Before
    public void transactions() {
        // Each debit or credit is paired with its txns row so balances and reports agree. ret1
        // goes from 5000 to 4801 after the recharge, to 3791 after the 1000 transfer plus 10
        // charge, and to 4291 after dist1's 500.
        Map<String, String> ret1 = user("ret1"), dist1 = user("dist1");
        Db.credit(ret1, "Balance", -199);
        Db.txn(ret1, "Type", "Recharge", "Operator", "Airtel", "OpCode", "AT", "Number", "9876543210", "Amount", "199");
        Db.credit(ret1, "Balance", -1010);
        Db.txn(ret1, "Type", "DMR", "Name", "Kiran", "Number", "123456789012", "IFSC", "SBIN0000001", "Amount", "1000", "Charge", "10");
        // No credit precedes this row, so ret1's Balance is untouched; the statement below lists
        // only the three Balance moves.
        Db.txn(ret1, "Type", "AePS", "TransType", "Cash Withdrawal", "Amount", "300", "ClosingBal", "1300.00");
        Db.credit(dist1, "Balance", -500);
        // The transfer is written on both sides: dist1's Debit names ret1 as Number, and ret1's
        // Credit names dist1.
        Db.txn(dist1, "Type", "Debit", "Operator", "Transfer", "Number", "ret1", "Amount", "500");
        Db.credit(ret1, "Balance", 500);
        Db.txn(ret1, "Type", "Credit", "Operator", "Transfer", "Number", "dist1", "Amount", "500");
        // No credit goes with this Pending row, so it moves no money.
        Db.txn(ret1, "Type", "Add Money", "Number", "AM1", "Amount", "700.00", "Status", "Pending");
        // The explicit 2020 Date keeps this recharge out of the default lists; only the January
        // 2020 date search below finds it.
        Db.txn(ret1, "Type", "Recharge", "Operator", "Jio", "OpCode", "JO", "Number", "9123456789", "Amount", "49",
                "Date", "15/01/2020 10:00:00");
    }

    @Test
    public void rechargeHistoryCopiesSharesAndSearches() throws Exception {
        login("ret1");
        Rechargehistory history = fromTile("Recharge History", Rechargehistory.class);
        GridView grid = history.findViewById(R.id.gridView);
        // The history shows one row, not two: the 2020 recharge is outside the default period.
        View row = row(grid, 1).get(0);
        assertTrue(texts(row).contains("9876543210"));
        assertTrue(texts(row).contains("ret1"));

        // The copy icon puts the row's number on the clipboard and confirms with a toast.
        row.findViewById(R.id.iv_copy_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) history.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("9876543210", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("copied.", toast());

        row.findViewById(R.id.imgShare).performClick();
        Intent details = next(history);
        assertEquals("199", details.getStringExtra("amount"));
        // txnid 1 is the first txns row written, the 199 Airtel recharge of the setup.
        assertEquals("1", details.getStringExtra("txnid"));
        RechargeDetails receipt = start(RechargeDetails.class, details);
        assertEquals("9876543210", ((TextView) receipt.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("Airtel", ((TextView) receipt.findViewById(R.id.opname)).getText().toString());
        receipt.findViewById(R.id.imgShare).performClick();
        // The receipt's share intent wraps the send intent in EXTRA_INTENT; its image stream is
        // served under the app's provider authority.
        Intent shared = next(receipt).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mobile.androidapprecharge.provider", image.getAuthority());

        history.findViewById(R.id.imgSearch).performClick();
        SearchTransaction search = start(SearchTransaction.class, next(history));
        EditText etSearch = search.findViewById(R.id.etSearch);
        etSearch.setText("9876543210");
        search.findViewById(R.id.bttnSearch).performClick();
        GridView found = search.findViewById(R.id.gridView);
        assertTrue(texts(row(found, 1).get(0)).contains("ret1"));

        // A number with no transaction gives the No data found toast instead of a row.
        etSearch.setText("9000000000");
        search.findViewById(R.id.bttnSearch).performClick();
        waitFor("no data found", () -> "No data found".equals(toast()));
    }

    @Test
    public void searchIsTheUsersOwnButAdministratorsSeeAll() throws Exception {
        // None of the setup's rows belong to otp1, so searching ret1's number finds nothing for
        // this user.
        login("otp1");
        SearchTransaction search = start(SearchTransaction.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText("9876543210");
        search.findViewById(R.id.bttnSearch).performClick();
        waitFor("no data found", () -> "No data found".equals(toast()));

        // An Administrator's search covers every user's rows, uses GridViewAdapterSearchTran and
        // shows the owner, ret1.
        login("admin");
        search = start(SearchTransaction.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText("1");
        search.findViewById(R.id.bttnSearch).performClick();
        GridView found = search.findViewById(R.id.gridView);
        View row = row(found, 1).get(0);
        assertTrue(found.getAdapter() instanceof GridViewAdapterSearchTran);
        assertTrue(texts(row).contains("ret1"));
        assertTrue(texts(row).contains("9876543210"));
    }

    @Test
    public void complaintOnARechargeShowsInTheComplaintList() throws Exception {
        login("admin"); // an Administrator's history lists ret1's recharge, on which only ret1 may complain
        assertEquals(View.GONE, row(start(Rechargehistory.class).findViewById(R.id.gridView), 1).get(0)
                .findViewById(R.id.bttnComplain).getVisibility());
        login("ret1");
        Rechargehistory history = fromTile("Recharge History", Rechargehistory.class);
        View complain = row(history.findViewById(R.id.gridView), 1).get(0).findViewById(R.id.bttnComplain);
        assertEquals(View.VISIBLE, complain.getVisibility());
        complain.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.bttnSubmit).performClick();
        // Empty remarks are refused with a dialog before anything is registered.
        waitFor("empty complaint refused", () -> "Please enter your complaint".equals(dialogText()));
        ((EditText) input.findViewById(R.id.etRemarks)).setText("Amount debited, not credited");
        // With the server out of reach the same submit ends in Server Error!, and the input dialog
        // can still be used for the retry.
        serverReachable(false);
        input.findViewById(R.id.bttnSubmit).performClick(); // the server is out of reach
        waitFor("complaint fails", () -> "Server Error!".equals(dialogText()));
        // Dismissing the error leaves no message open before the retry.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        serverReachable(true);
        input.findViewById(R.id.bttnSubmit).performClick();
        waitFor("complaint registered", () -> "Complaint registered on transaction 1".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // Confirming the success finishes the history and starts it again. In the reloaded list
        // the row already complained on has no complain button.
        assertTrue(history.isFinishing());
        Rechargehistory again = start(Rechargehistory.class, next(history));
        assertEquals(View.GONE, row(again.findViewById(R.id.gridView), 1).get(0).findViewById(R.id.bttnComplain).getVisibility());

        ComplainHistory list = fromTile("Complain List", ComplainHistory.class);
        String text = texts(row(list.findViewById(R.id.gridView), 1).get(0));
        assertTrue(text.contains("9876543210"));
        assertTrue(text.contains("Pending"));
        assertTrue(text.contains("Amount debited, not credited"));
        // The totals read amount then count: one pending complaint on the 199 recharge, none
        // resolved yet.
        assertEquals("₹ 199 (1)", ((TextView) list.findViewById(R.id.totalPending)).getText().toString());
        assertEquals("₹ 0 (0)", ((TextView) list.findViewById(R.id.totalSuccess)).getText().toString());
    }

    @Test
    public void reportsListThePeriodsTransactions() throws Exception {
        login("ret1");
        Dmrhistory dmr = fromTile("DMR History", Dmrhistory.class);
        String text = texts(row(dmr.findViewById(R.id.gridView), 1).get(0));
        // The DMR row shows -1010.00, the 1000 sent plus the 10 charge.
        assertTrue(text, text.contains("Name: Kiran") && text.contains("IFSC: SBIN0000001") && text.contains("-1010.00"));

        Acstmt statement = fromButton();
        // Three rows, newest first: only the Balance moves of the current period.
        java.util.List<View> rows = row(statement.findViewById(R.id.gridView), 3);
        // Each row ends with its closing balance: +500 takes 3791 to 4291, -1010 takes 4801 to
        // 3791, and -199 takes 5000 to 4801.
        assertTrue(texts(rows.get(0)), texts(rows.get(0)).contains("+500.00 ") && texts(rows.get(0)).endsWith("4291.00"));
        assertTrue(texts(rows.get(1)), texts(rows.get(1)).contains("-1010.00 ") && texts(rows.get(1)).endsWith("3791.00"));
        assertTrue(texts(rows.get(2)), texts(rows.get(2)).contains("-199.00 ") && texts(rows.get(2)).endsWith("4801.00"));

        AccountReport account = fromTile("Account Report", AccountReport.class);
        text = texts(row(account.findViewById(R.id.gridView), 1).get(0));
        // The only row is the 500 transfer from dist1, shown as a Credit.
        assertTrue(text, text.contains("Credit") && text.contains("Number: dist1") && text.contains("+500.00"));

        Rechargehistory history = fromTile("Recharge History", Rechargehistory.class);
        // The wait for the first load comes before the dates are set, so the default list cannot
        // arrive after the search and replace it.
        row(history.findViewById(R.id.gridView), 1);
        ((EditText) history.findViewById(R.id.etFrom)).setText("01-01-2020");
        ((EditText) history.findViewById(R.id.etTo)).setText("31-01-2020");
        // January 2020 holds only the old Jio recharge to 9123456789.
        history.findViewById(R.id.bttnSearch).performClick();
        assertTrue(texts(row(history.findViewById(R.id.gridView), 1).get(0)).contains("9123456789"));

        ((EditText) dmr.findViewById(R.id.etFrom)).setText("01-01-2019");
        ((EditText) dmr.findViewById(R.id.etTo)).setText("31-12-2019");
        dmr.findViewById(R.id.bttnSearch).performClick();
        waitFor("no data found", () -> "No data found".equals(toast()));
        // The empty result removes the grid's earlier adapter rather than leaving an empty list.
        assertNull(((GridView) dmr.findViewById(R.id.gridView)).getAdapter());
    }

    @Test
    public void downlineReportListsTheUsersBelowAtAnyDepth() throws Exception {
        login("dist1");
        DownlineReport report = fromTile("Downline Transactions", DownlineReport.class);
        // dist1 sees five rows, all of them ret1's; dist1's own transfer debit is not among them.
        java.util.List<View> rows = row(report.findViewById(R.id.gridView), 5);
        for (View row : rows) {
            assertTrue(texts(row).startsWith("ret1"));
        }

        login("sd1");
        report = fromTile("Downline Transactions", DownlineReport.class);
        // sd1 sees six rows: ret1's five plus dist1's 500 transfer debit, which sits at position
        // 2.
        rows = row(report.findViewById(R.id.gridView), 6);
        assertTrue(texts(rows.get(2)).startsWith("dist1"));
        assertTrue(texts(rows.get(2)).contains("-500.00"));
    }

    /** Opens the More tab of the logged-in user, taps the tile and starts the screen it opens. */
    private <T extends Activity> T fromTile(String label, Class<T> screen) {
        // The labels in gridViewString follow tile order, so a label's index is its grid position.
        MoreFragment more = moreTab();
        int i = Arrays.asList(more.gridViewString).indexOf(label);
        assertTrue(label, i >= 0);
        GridView tiles = more.getView().findViewById(R.id.grid_view_image_text);
        // performItemClick with no view fires the grid's item listener for position i.
        tiles.performItemClick(null, i, i);
        Intent intent = next(more.getActivity());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** The More tab's Statement button. */
    private Acstmt fromButton() {
        MoreFragment more = moreTab();
        more.getView().findViewById(R.id.bttnAcstmt).performClick();
        Intent intent = next(more.getActivity());
        assertEquals(Acstmt.class.getName(), intent.getComponent().getClassName());
        return start(Acstmt.class, intent);
    }

    /** Waits for the grid to hold count rows and returns their views. */
    private java.util.List<View> row(GridView grid, int count) {
        // The wait is for exactly count rows, so a grid that holds more or fewer keeps it waiting.
        waitFor(count + " rows", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        ListAdapter adapter = grid.getAdapter();
        View[] views = new View[count];
        for (int i = 0; i < count; i++) {
            // A null convertView makes the adapter build a fresh view for each position.
            views[i] = adapter.getView(i, null, grid);
        }
        return Arrays.asList(views);
    }

    /** The texts of a row's visible TextViews, joined by spaces. */
    private static String texts(View v) {
        // GONE and INVISIBLE views add nothing, so hidden labels never match an assertion.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            // Trimming keeps padding spaces from doubling the separators.
            return ((TextView) v).getText().toString().trim();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = texts(((ViewGroup) v).getChildAt(i));
                if (!t.isEmpty()) {
                    // Empty children add no separator, so parts are joined by single spaces with
                    // none at the start.
                    sb.append(sb.length() > 0 ? " " : "").append(t);
                }
            }
        }
        return sb.toString();
    }
}
