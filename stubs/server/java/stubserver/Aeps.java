/*
 * Part of the server replacement (see StubServer): the endpoints of one area of the app.
 * AePS: onboarding with its OTP, the biometric transactions (balance enquiry, cash withdrawal,
 * mini statement) against the customers' bank accounts of table aepscustomers, the AePS wallet
 * (users.Balance3), its payouts to saved bank accounts (table payoutbanks), AePS to main, and the
 * history, commission and surcharge lists. AePS rows go to table txns with Type AePS.
 */
package stubserver;

import static stubserver.StubServer.onUser;
import static stubserver.Xml.*;

import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class Aeps {

    static final Random RANDOM = new Random();

    static void register() {
        onUser("getaepstypes.aspx", (r, u) -> list("User", "AePSType"));
        onUser("getaepsstatustype.aspx", (r, u) -> list("Name", "Status"));
        onUser("getaccountType.aspx", (r, u) -> list("User", "AccountType"));
        onUser("getmode.aspx", (r, u) -> list("User", "PayoutMode"));
        onUser("getaepscomm.aspx", (r, u) -> rows("NewDataSet", "Recharge", Db.table("aepscomm"),
                "FromAmt", "ToAmt", "ChargeType", "Amount", "StatementAmount", "TDS"));
        onUser("getpayoutsurcharge.aspx", (r, u) -> rows("NewDataSet", "Recharge", Db.table("payoutsurcharge"),
                "FromAmt", "ToAmt", "ChargeType", "Amount", "TranType", "GST"));
        onUser("getpayoutbanks.aspx", (r, u) -> rows("NewDataSet", "Recharge", Db.where("payoutbanks", "UserName", u.get("UserName")),
                "Bank", "AccountNo", "IFSCode", "Branch", "AccountName", "MobileNo", "AccountType"));
        StubServer.on("getpayoutcharges.aspx", Aeps::payoutCharges);
        onUser("payoutbank.aspx", Aeps::payout);
        onUser("transaepstomain.aspx", Aeps::toMain);
        onUser("aepsonboarding.aspx", Aeps::onboarding);
        onUser("aepstransaction.aspx", Aeps::transaction);
        onUser("getaeps.aspx", Aeps::history);
    }

    /** A spinner list: <Recharge><User or Name>label</..><Id>position</Id></Recharge> per label of the kind (table aepslists). */
    private static String list(String tag, String kind) {
        List<Map<String, String>> rows = new ArrayList<>(), labels = Db.where("aepslists", "Kind", kind);
        for (int i = 0; i < labels.size(); i++) {
            rows.add(Db.row(tag, labels.get(i).get("Name"), "Id", String.valueOf(i)));
        }
        return rows("NewDataSet", "Recharge", rows, tag, "Id");
    }

    /** Surcharge and its GST of a payout: {surcharge, gst}, or null when no slab of the mode holds the amount. */
    private static double[] charges(String mode, double amount) {
        List<Map<String, String>> slabs = Db.where("payoutsurcharge", "TranType", mode);
        double surcharge = Db.slab(slabs, amount);
        if (surcharge < 0) {
            return null;
        }
        double gst = Math.round(surcharge * Db.num(slabs.get(0).get("GST"))) / 100.0;
        return new double[]{surcharge, gst};
    }

    private static String payoutCharges(Req r) {
        double amount = Db.num(r.p("Amount"));
        double[] c = charges(r.p("Mode"), amount);
        if (r.user() == null || amount <= 0 || c == null) {
            return fail("No charges for this amount", "Amount", "");
        }
        return ok("Charges", "Amount", Db.money(amount + c[0] + c[1]), "Charge", Db.money(c[0] + c[1]));
    }

    private static String payout(Req r, Map<String, String> user) {
        if (!r.pinOk(user)) {
            return fail("Invalid PIN");
        }
        String mode = r.p("Mode");
        double amount = Db.num(r.p("Amount"));
        double[] c = charges(mode, amount);
        if (amount <= 0 || c == null) {
            return fail("Payout by " + mode + " is not allowed for this amount");
        }
        if (!r.p("IFSC").matches("[A-Za-z]{4}0[A-Za-z0-9]{6}") || !r.p("AccountNo").matches("\\d{6,18}")
                || !r.p("Mobile").matches("\\d{10}") || r.p("AccountName").isEmpty() || r.p("Bank").isEmpty()
                || !r.p("AccountType").matches("Savings|Current")) {
            return fail("Invalid bank account details");
        }
        double total = amount + c[0] + c[1];
        if (!Db.debit(user, "Balance3", total)) {
            return fail("Insufficient AePS balance: ₹ " + Db.money(total) + " needed with charges");
        }
        if (Db.where("payoutbanks", "UserName", user.get("UserName")).stream().noneMatch(b -> b.get("AccountNo").equals(r.p("AccountNo")))) {
            Db.insert("payoutbanks", Db.row("UserName", user.get("UserName"), "Bank", r.p("Bank"), "AccountNo", r.p("AccountNo"),
                    "IFSCode", r.p("IFSC").toUpperCase(), "Branch", r.p("Branch"), "AccountName", r.p("AccountName"),
                    "MobileNo", r.p("Mobile"), "AccountType", r.p("AccountType")));
        }
        String utr = ref();
        record(user, "Payout", amount, "Bank", r.p("Bank"), "CustName", r.p("AccountName"), "AadhaarNo", r.p("AccountNo"),
                "TransMode", mode, "SurchargeAmt", Db.money(c[0]), "GST", Db.money(c[1]), "TotalAmount", Db.money(total),
                "OperatorRef", utr, "MobileNo", r.p("Mobile"));
        return ok("₹ " + Db.money(amount) + " sent to A/c " + r.p("AccountNo") + " by " + mode + ", UTR " + utr,
                "balance", user.get("Balance"), "balance3", user.get("Balance3"));
    }

    private static String toMain(Req r, Map<String, String> user) {
        if (!r.pinOk(user)) {
            return fail("Invalid PIN");
        }
        double amount = Db.num(r.p("Amount"));
        if (amount <= 0) {
            return fail("Invalid amount");
        }
        if (!Db.debit(user, "Balance3", amount)) {
            return fail("Insufficient AePS balance");
        }
        Db.credit(user, "Balance", amount);
        record(user, "AePS to Main", amount, "TotalAmount", Db.money(amount), "OperatorRef", ref());
        return ok("₹ " + Db.money(amount) + " moved from AePS to main balance",
                "balance", user.get("Balance"), "balance3", user.get("Balance3"));
    }

    /** Step 1 (no OTP): checks the details and sends an OTP to the mobile (kept in table aepsonboarding). Step 2: checks it. */
    private static String onboarding(Req r, Map<String, String> user) throws Exception {
        if (r.p("OTP").isEmpty()) {
            if (!r.p("PancardNo").toUpperCase().matches("[A-Z]{5}\\d{4}[A-Z]") || !r.p("AadhaarNo").matches("\\d{12}")
                    || !r.p("Mobile").matches("\\d{10}") || !r.p("Email").contains("@")) {
                return fail("Invalid PAN, Aadhaar, mobile or email");
            }
            String otp = String.valueOf(100000 + RANDOM.nextInt(900000));
            String reference = ref();
            Db.table("aepsonboarding").removeIf(o -> o.get("UserName").equals(user.get("UserName")));
            Db.insert("aepsonboarding", Db.row("UserName", user.get("UserName"), "PancardNo", r.p("PancardNo").toUpperCase(),
                    "AadhaarNo", r.p("AadhaarNo"), "Mobile", r.p("Mobile"), "Email", r.p("Email"), "Otp", otp,
                    "otpreference", reference, "hash", hash(reference + otp)));
            Users.send(Db.row("UserName", user.get("UserName"), "Email", r.p("Email"), "Mobile", r.p("Mobile")),
                    "Your AePS onboarding OTP is " + otp);
            return ok("OTP sent to " + r.p("Mobile"), "otpreference", reference, "hash", hash(reference + otp));
        }
        Map<String, String> pending = Db.find("aepsonboarding", "UserName", user.get("UserName"));
        if (pending == null || !pending.get("otpreference").equals(r.p("otpreference")) || !pending.get("hash").equals(r.p("hash"))) {
            return fail("OTP request not found, submit the details again");
        }
        if (!pending.get("Otp").equals(r.p("OTP"))) {
            return fail("Invalid OTP");
        }
        user.put("AePSOnboarding", "yes");
        return ok("AePS onboarding completed", "AePSOnboarding", "yes");
    }

    private static String hash(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * A biometric transaction: the fingerprint capture (PidData) of the customer authenticates it
     * against the bank account that the Aadhaar number is linked with at the chosen bank.
     */
    private static String transaction(Req r, Map<String, String> user) {
        if (!"yes".equalsIgnoreCase(user.get("AePSOnboarding"))) {
            return fail("Complete AePS onboarding first");
        }
        String type = r.p("TransType");
        if (!type.matches("Cash Withdrawal|Balance Enquiry|Mini Statement")) {
            return fail("Invalid transaction type");
        }
        String pid = r.p("PidData");
        if (!pid.contains("errCode=\"0\"") || !pid.contains("<Data")) {
            return fail("Fingerprint not captured");
        }
        Map<String, String> customer = null;
        for (Map<String, String> c : Db.where("aepscustomers", "AadhaarNo", r.p("AadhaarNo"))) {
            if (c.get("Bank").equalsIgnoreCase(r.p("Bank"))) {
                customer = c;
            }
        }
        if (customer == null) {
            return fail("Aadhaar number is not linked with " + r.p("Bank"));
        }
        double amount = type.equals("Cash Withdrawal") ? Db.num(r.p("Amount")) : 0;
        List<Map<String, String>> slabs = Db.table("aepscomm");
        double comm = type.equals("Mini Statement") ? Db.num(slabs.get(0).get("StatementAmount")) : type.equals("Cash Withdrawal") ? Db.slab(slabs, amount) : 0;
        if (comm < 0) {
            return fail("Cash withdrawal amount must be from ₹ " + slabs.get(0).get("FromAmt") + " to ₹ " + slabs.get(slabs.size() - 1).get("ToAmt"));
        }
        if (amount > Db.num(customer.get("Balance"))) {
            return fail("Insufficient funds in the customer's account");
        }
        double tds = Math.round(comm * Db.num(slabs.get(0).get("TDS"))) / 100.0;
        StringBuilder statement = new StringBuilder();
        for (Map<String, String> t : Db.where("txns", "Customer", customer.get("Id"))) {
            if (t.get("TransType").equals("Cash Withdrawal")) {
                statement.append("\n").append(t.get("Date"), 0, 10).append("  Dr  ₹ ").append(t.get("Amount"));
            }
        }
        Db.credit(customer, "Balance", -amount);
        Db.credit(user, "Balance3", amount + comm - tds);
        String rrn = ref();
        String aadhaar = "XXXXXXXX" + r.p("AadhaarNo").substring(8);
        record(user, type, amount, "Bank", customer.get("Bank"), "CustName", customer.get("Name"), "AadhaarNo", aadhaar,
                "CommAmt", Db.money(comm), "TDS", Db.money(tds), "TotalAmount", Db.money(amount), "OperatorRef", rrn,
                "MobileNo", r.p("Mobile"), "Customer", customer.get("Id"));
        String message = type + " successful, RRN " + rrn + (amount > 0 ? "\nAmount: ₹ " + Db.money(amount) : "")
                + "\nA/c balance: ₹ " + customer.get("Balance") + (type.equals("Mini Statement") ? statement : "");
        // The app reads the reply line by line and joins the lines: the message's line breaks go as character references.
        return ok(message, "balance", user.get("Balance"), "balance3", user.get("Balance3"), "bankbalance", customer.get("Balance")).replace("\n", "&#10;");
    }

    private static void record(Map<String, String> user, String type, double amount, String... more) {
        Map<String, String> row = Db.row("Type", "AePS", "TransType", type, "Amount", Db.money(amount), "ClosingBal", user.get("Balance3"),
                "Bank", "", "CustName", "", "AadhaarNo", "", "CommAmt", "0.00", "TDS", "0.00", "GST", "0.00", "TransMode", "",
                "SurchargeAmt", "0.00", "MobileNo", "");
        row.putAll(Db.row(more));
        List<String> pairs = new ArrayList<>();
        row.forEach((k, v) -> {
            pairs.add(k);
            pairs.add(v);
        });
        Db.txn(user, pairs.toArray(new String[0]));
    }

    /** A 12-digit reference (RRN / UTR). */
    private static String ref() {
        return String.valueOf(100000000000L + (long) (RANDOM.nextDouble() * 899999999999L));
    }

    private static String history(Req r, Map<String, String> user) {
        LocalDate from = Objects.requireNonNullElse(Db.day(r.p("from")), LocalDate.MIN);
        LocalDate to = Objects.requireNonNullElse(Db.day(r.p("to")), LocalDate.MAX);
        List<Map<String, String>> types = Db.where("aepslists", "Kind", "AePSType");
        String type = types.get(Math.max(0, Math.min(types.size() - 1, Db.num(r.p("typeId")).intValue()))).get("Name");
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> t : Db.where("txns", "UserName", user.get("UserName"))) {
            if ("AePS".equals(t.get("Type")) && Db.within(t.get("Date"), from, to)
                    && (type.equals("All") || type.equals(t.get("TransType")))
                    && (r.p("statusId").equalsIgnoreCase("All") || r.p("statusId").equalsIgnoreCase(t.get("Status")))) {
                out.add(0, t);
            }
        }
        return rows("NewDataSet", "Recharge", out, "Id", "ClosingBal", "TotalAmount", "Bank", "TransType", "Amount", "CommAmt",
                "Status", "Date", "OperatorRef", "CustName", "AadhaarNo", "TDS", "GST", "TransMode", "SurchargeAmt", "MobileNo");
    }
}
