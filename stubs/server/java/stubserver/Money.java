/*
 * Part of the server replacement (see StubServer): the endpoints of Add Money and Send Money.
 */
package stubserver;

import static stubserver.Xml.*;

import java.util.Map;

public class Money {

    static void register() {
        StubServer.on("addmoney.aspx", Money::addMoney);
        StubServer.on("sendmoney.aspx", Money::sendMoney);
    }

    /**
     * Records a payment attempt of Add Money with the gateway's answer that the app reports. The
     * replacement cannot confirm a payment with the gateway (a billing service), so it never
     * credits the balance: an unpaid order is recorded as failed, a reported payment as pending.
     */
    private static String addMoney(Req r) {
        Map<String, String> u = r.user();
        if (u == null) {
            return fail("Invalid user name or password", "balance", "");
        }
        double amount = Db.num(r.p("Amount"));
        if (amount <= 0) {
            return fail("Enter a valid amount", "balance", u.get("Balance"));
        }
        boolean reportedPaid = r.p("Status").equalsIgnoreCase("Success");
        String status = reportedPaid ? "Pending" : "Failure";
        Db.txn(u, "Type", "Add Money", "Number", r.p("OrderId"), "Amount", Db.money(amount), "Status", status);
        String message = reportedPaid ? "Payment of Rs " + Db.money(amount) + " is awaiting the gateway's confirmation"
                : "Payment not received: Rs " + Db.money(amount) + " was not added to your balance";
        return data(status, message, "balance", u.get("Balance"));
    }

    /** A transfer to a bank account: PIN, amount within a charge slab, balance for amount and charge. */
    private static String sendMoney(Req r) {
        Map<String, String> u = r.user();
        if (u == null) {
            return fail("Invalid user name or password", "balance", "");
        }
        String balance = u.get("Balance");
        if (!r.pinOk(u)) {
            return fail("Invalid PIN", "balance", balance);
        }
        String ifsc = r.p("IFSC").toUpperCase();
        if (r.p("Name").isEmpty() || !r.p("AccountNo").matches("\\d{9,18}") || !ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            return fail("Enter the beneficiary's name, a 9 to 18 digit account number and an 11 character IFSC",
                    "balance", balance);
        }
        double amount = Db.num(r.p("Amount"));
        double charge = Db.slab(Db.table("dmrcharges"), amount);
        if (charge < 0) {
            return fail("No transfer slab for an amount of Rs " + r.p("Amount"), "balance", balance);
        }
        if (!Db.debit(u, "Balance", amount + charge)) {
            return fail("Insufficient balance: Rs " + Db.money(amount + charge) + " needed with the charge", "balance", balance);
        }
        Map<String, String> t = Db.txn(u, "Type", "DMR", "Name", r.p("Name"), "Number", r.p("AccountNo"), "IFSC", ifsc,
                "Amount", Db.money(amount), "Charge", Db.money(charge));
        return ok("Rs " + Db.money(amount) + " sent to " + r.p("Name") + ", charge Rs " + Db.money(charge)
                + ", transaction " + t.get("Id"), "balance", u.get("Balance"), "txnid", t.get("Id"));
    }
}
