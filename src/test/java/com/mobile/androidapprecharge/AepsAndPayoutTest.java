/*
 * Runs the AePS and payout screens under Robolectric against the StubServer and checks each
 * outcome both on screen and in the Db rows. Each test logs in a seeded user, starts activities
 * with AppTest's start, follows the intents they launch with next, and waits on the main looper
 * for the server's reply dialog before asserting. The helpers awaitDialog, aeps and payoutScreen
 * fill forms in a fixed order and block until the screen is ready. The expected balances are
 * worked out from the seeded figures, which Db.reset restores before every test.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import stubserver.Db;

/** AePS onboarding, transactions, history and receipt, payout, AePS to main, slabs. */
public class AepsAndPayoutTest extends AppTest {

    /**
     * Blocks until the latest showing dialog's text begins with the prefix. dialogText is null
     * while no dialog shows, so the null check must come before startsWith.
     */
    private void awaitDialog(String start) {
        waitFor("a dialog starting with " + start, () -> dialogText() != null && dialogText().startsWith(start));
    }

    /** Fills the AePS screen (type: one of its radio buttons) and submits it with a fingerprint. */
    private void aeps(AadhaarATMICICI a, String aadhaar, int bank, int type, String amount) {
        // The phone number is always the same, and the receipt test checks for it. The bank is a
        // spinner index, not a name. The amount may be empty, as for a balance enquiry.
        type(a, R.id.etAadhaarNo, aadhaar);
        type(a, R.id.etNumber, "9876543210");
        ((Spinner) a.findViewById(R.id.spBank)).setSelection(bank);
        a.findViewById(type).performClick();
        type(a, R.id.etAmount, amount);
        a.findViewById(R.id.bttnSubmit).performClick();
    }

    @Test
    public void onboardingThenCashWithdrawalIsListedInHistoryWithItsReceipt() throws Exception {
        login("ret1");
        AadhaarATMICICI atm = start(AadhaarATMICICI.class);
        // ret1 has not finished onboarding, so opening the ATM screen at once launches the
        // onboarding screen. That intent is passed on so any extras it carries reach the next
        // screen.
        Intent gate = next(atm);
        assertEquals(ActivityAepsOnboarding.class.getName(), gate.getComponent().getClassName());

        ActivityAepsOnboarding kyc = start(ActivityAepsOnboarding.class, gate);
        type(kyc, R.id.etPancardNo, "ABCDE1234F");
        type(kyc, R.id.etAadhaarNo, "111122223333");
        type(kyc, R.id.etNumber, "9000000004");
        type(kyc, R.id.etEmail, "ret1@example.com");
        kyc.findViewById(R.id.bttnSubmit).performClick();
        // The first submit only sends the details; the OTP box appears once the server accepts
        // them.
        waitFor("the OTP step", () -> kyc.findViewById(R.id.ll_otp).getVisibility() == View.VISIBLE);
        // The OTP is read from the message the server put in ret1's outbox, with every non-digit
        // removed.
        type(kyc, R.id.etOTP, Db.find("outbox", "UserName", "ret1").get("Text").replaceAll("\\D", ""));
        kyc.findViewById(R.id.bttnSubmit).performClick();
        awaitDialog("AePS onboarding completed");
        assertEquals("yes", user("ret1").get("AePSOnboarding"));
        // Onboarding is recorded both on the server's user row and in the local MyPrefs.
        assertEquals("yes", kyc.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("AePSOnboarding", ""));

        AadhaarATMICICI atm2 = start(AadhaarATMICICI.class);
        // Once onboarded, the ATM screen launches nothing else and stays open for the withdrawal.
        assertNull(next(atm2));
        aeps(atm2, "234567890123", 0, R.id.rbWithdrawal, "500");
        awaitDialog("Cash Withdrawal successful");
        // 500 + commission 2.00 less 5 % TDS
        assertEquals("1501.90", user("ret1").get("Balance3"));
        // ret1 starts with 1000.00 AePS balance, as the AePS-to-main test shows. 1000 + 500 + 2.00
        // − 0.10 (5 % of 2.00) = 1501.90.
        assertEquals("₹ 1501.90", text(atm2, R.id.tvAePS));
        // The customer's account started at 25000.00 and loses the 500 withdrawn.
        assertEquals("24500.00", Db.find("aepscustomers", "AadhaarNo", "234567890123").get("Balance"));

        ActivityAePSReport report = start(ActivityAePSReport.class);
        GridView grid = report.findViewById(R.id.gridView);
        // The history loads in the background, so the wait runs the looper until the adapter
        // exists and holds exactly the one withdrawal.
        waitFor("the withdrawal in AePS history", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("Meena Kumari", ((TextView) row.findViewById(R.id.tv_account_name)).getText().toString());
        // The print icon starts the receipt screen, and next(report) yields its intent.
        row.findViewById(R.id.imgPrint).performClick();
        AePSDetails receipt = start(AePSDetails.class, next(report));
        assertEquals("Cash Withdrawal", text(receipt, R.id.tvService));
        assertEquals("₹ 500.00", text(receipt, R.id.tvAmount));
        // The receipt masks the Aadhaar number down to its last four digits.
        assertEquals("XXXXXXXX0123", text(receipt, R.id.tvAadhaarNo));
        assertEquals("9876543210", text(receipt, R.id.tvNumber));
    }

    @Test
    public void onboardingRefusesBadDetailsAndWrongOtp() throws Exception {
        login("ret1");
        ActivityAepsOnboarding kyc = start(ActivityAepsOnboarding.class);
        type(kyc, R.id.etPancardNo, "1234567890");
        type(kyc, R.id.etAadhaarNo, "111122223333");
        type(kyc, R.id.etNumber, "9000000004");
        type(kyc, R.id.etEmail, "ret1@example.com");
        kyc.findViewById(R.id.bttnSubmit).performClick();
        awaitDialog("Invalid PAN");
        type(kyc, R.id.etPancardNo, "ABCDE1234F");
        kyc.findViewById(R.id.bttnSubmit).performClick();
        waitFor("the OTP step", () -> kyc.findViewById(R.id.ll_otp).getVisibility() == View.VISIBLE);
        type(kyc, R.id.etOTP, "000000".equals(Db.find("aepsonboarding", "UserName", "ret1").get("Otp")) ? "111111" : "000000");
        kyc.findViewById(R.id.bttnSubmit).performClick();
        awaitDialog("Invalid OTP");
        assertEquals("no", user("ret1").get("AePSOnboarding"));
    }

    @Test
    public void bankRefusalsLeaveBalancesAndEnquiryShowsTheAccount() throws Exception {
        // api1 starts with 0.00 AePS balance, so any credit from these attempts would show at
        // once.
        login("api1");
        AadhaarATMICICI atm = start(AadhaarATMICICI.class);
        aeps(atm, "234567890123", 1, R.id.rbWithdrawal, "100");
        // Bank index 1 is not linked to this Aadhaar. The next two attempts use a linked one:
        // first over the customer's 300.00, then over the 10000 limit.
        awaitDialog("Aadhaar number is not linked with Punjab National Bank");
        aeps(atm, "345678901234", 1, R.id.rbWithdrawal, "500");
        awaitDialog("Insufficient funds in the customer's account");
        aeps(atm, "345678901234", 1, R.id.rbWithdrawal, "50000");
        awaitDialog("Cash withdrawal amount must be from ₹ 100 to ₹ 10000");
        assertEquals("0.00", user("api1").get("Balance3"));
        // An enquiry needs no amount, and it reports the account's balance without changing it.
        aeps(atm, "345678901234", 1, R.id.rbEnquiry, "");
        awaitDialog("Balance Enquiry successful");
        assertTrue(dialogText().contains("A/c balance: ₹ 300.00"));
        assertEquals("300.00", Db.find("aepscustomers", "AadhaarNo", "345678901234").get("Balance"));
    }

    /**
     * Starts PayoutToBank2 with the given intent, picks a transfer mode by index, and fills the
     * amount and PIN. The caller fills the account fields and presses Send.
     */
    private PayoutToBank2 payoutScreen(Intent intent, int mode, String amount) {
        PayoutToBank2 p = start(PayoutToBank2.class, intent);
        Spinner spMode = p.findViewById(R.id.spMode);
        // Selecting before both spinners hold their three entries could pick nothing, so the wait
        // runs the looper until they do.
        waitFor("the modes", () -> spMode.getCount() == 3 && ((Spinner) p.findViewById(R.id.spAccountType)).getCount() == 3);
        spMode.setSelection(mode);
        // The screen's mode field changes only once the selection has been handled on the looper.
        waitFor("the mode picked", () -> !p.mode.startsWith("-"));
        type(p, R.id.Amount, amount);
        type(p, R.id.etPIN, "4444");
        return p;
    }

    @Test
    public void payoutToNewAccountThenToTheSavedOne() throws Exception {
        login("ret1");
        ActivityPayoutBanks banks = start(ActivityPayoutBanks.class);
        // With no saved bank, ActivityPayoutBanks finishes itself and launches the payout form.
        // next(banks) then gives that form's intent.
        waitFor("no saved bank", banks::isFinishing);
        PayoutToBank2 p = payoutScreen(next(banks), 1, "200");
        ((Spinner) p.findViewById(R.id.spAccountType)).setSelection(1);
        type(p, R.id.AccountNo, "123456789012");
        type(p, R.id.IFSC, "SBIN0001234");
        type(p, R.id.AccountName, "Ravi Kumar");
        type(p, R.id.MobileNo, "9876543210");
        type(p, R.id.Bank, "State Bank of India");
        type(p, R.id.Branch, "Main Road");
        // IMPS surcharge 5.00 and 18 % GST
        waitFor("the charges", () -> text(p, R.id.etConfirmAmount).equals("205.90"));
        p.findViewById(R.id.bttnSend).performClick();
        awaitDialog("₹ 200.00 sent to A/c 123456789012 by IMPS");
        // 1000.00 − 205.90 = 794.10.
        assertEquals("794.10", user("ret1").get("Balance3"));

        ActivityPayoutBanks banks2 = start(ActivityPayoutBanks.class);
        GridView grid = banks2.findViewById(R.id.gridView);
        waitFor("the saved bank", () -> grid.getAdapter().getCount() == 1);
        // Tapping the saved row reopens the form with that account's details as extras.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent saved = next(banks2);
        assertEquals("yes", saved.getStringExtra("DataFound"));
        assertEquals("Savings", saved.getStringExtra("AccountType"));
        PayoutToBank2 p2 = payoutScreen(saved, 2, "800");
        p2.findViewById(R.id.bttnSend).performClick();
        // 800 + 3.00 + 0.54 = 803.54 exceeds 794.10, so the payout is refused and the balance
        // stays the same.
        awaitDialog("Insufficient AePS balance");
        assertEquals("794.10", user("ret1").get("Balance3"));
        type(p2, R.id.Amount, "100");
        type(p2, R.id.etPIN, "4444");
        p2.findViewById(R.id.bttnSend).performClick();
        // 100 + 3.00 + 0.54 = 103.54, and 794.10 − 103.54 = 690.56.
        awaitDialog("₹ 100.00 sent to A/c 123456789012 by NEFT");
        // NEFT surcharge 3.00 and 18 % GST
        assertEquals("690.56", user("ret1").get("Balance3"));
        // The second payout reused the saved account, so ret1 still has a single saved entry.
        assertEquals(1, Db.where("payoutbanks", "UserName", "ret1").size());
    }

    @Test
    public void aepsToMainMovesTheAmountAndRefusesWrongPinOrOverdraw() throws Exception {
        login("ret1");
        ActivityAepsToMain m = start(ActivityAepsToMain.class);
        type(m, R.id.Amount, "300");
        type(m, R.id.etPIN, "1234");
        m.findViewById(R.id.bttnSend).performClick();
        // A wrong PIN is refused before the amount is looked at.
        awaitDialog("Invalid PIN");
        type(m, R.id.Amount, "1000.01");
        type(m, R.id.etPIN, "4444");
        m.findViewById(R.id.bttnSend).performClick();
        // 1000.01 is one paisa over ret1's 1000.00 AePS balance.
        awaitDialog("Insufficient AePS balance");
        type(m, R.id.Amount, "300");
        m.findViewById(R.id.bttnSend).performClick();
        // The right PIN is still in its field from the previous attempt, so only the amount is
        // retyped.
        awaitDialog("₹ 300.00 moved");
        assertEquals("700.00", user("ret1").get("Balance3"));
        // The 300 leaves the AePS balance (1000 → 700) and lands in the main balance (5000 →
        // 5300).
        assertEquals("5300.00", user("ret1").get("Balance"));
        assertEquals("₹ 700.00", text(m, R.id.tvAePS));
    }

    @Test
    public void aepsCommissionAndPayoutSurchargeListTheSlabs() throws Exception {
        login("ret1");
        ActivityAePSSlabDetails comm = start(ActivityAePSSlabDetails.class);
        RecyclerView rv = comm.findViewById(R.id.rvstatement2);
        waitFor("the commission slabs", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        // The 5 % TDS shown here is the rate used in the withdrawal test's 1501.90.
        assertEquals("5", text(comm, R.id.tv_TDS));

        ActivityPayoutSurchargeDetails sur = start(ActivityPayoutSurchargeDetails.class);
        RecyclerView rv2 = sur.findViewById(R.id.rvstatement2);
        waitFor("the surcharge slabs", () -> rv2.getAdapter() != null && rv2.getAdapter().getItemCount() == 3);
        // The 18 % GST shown here is the rate used in the payout test's charges.
        assertEquals("18", text(sur, R.id.tv_GST));
    }
}
