/*
 * Part of the server replacement (see StubServer): the histories and reports. They list
 * the rows of table txns (made by Db.txn) and the complaints raised on them (table complaints),
 * between the from/to dates that the screens send as dd-MM-yyyy.
 */
package stubserver;

import static stubserver.StubServer.on;
import static stubserver.StubServer.onUser;
import static stubserver.Xml.*;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class Reports {

    /** Columns every txn has, and the logo, operator code and AePS balance; the others are the details of its type. */
    private static final List<String> BASE = List.of("Id", "UserName", "Date", "Status", "Balance", "Type", "Amount", "Logo", "OpCode", "ClosingBal");
    /** Types that add to the user's main balance (AePS: the AePS to Main ones); all others take from it. */
    private static final Set<String> CREDITS = Set.of("Credit", "Add Money", "AePS");
    /** The tags of a recharge row (GridViewAdapter2, SearchTransaction, ComplainHistory). */
    private static final String[] RECHARGE = {"Logo", "Service", "Id", "Operator", "Number", "Cost", "Amount",
            "ClosingBal", "Status", "CommAmt", "User", "Date", "OperatorRef", "Dispute", "API"};
    /** The tags of a report row (ReportActivity). */
    private static final String[] ENTRY = {"Id", "Type", "Details", "Amount", "Status", "Date", "ClosingBal"};
    /** The totals that ComplainHistory reads from any getcomplains.aspx reply, zero in its Failure replies. */
    private static final String[] NO_TOTALS = {"success", "0", "successcount", "0", "pending", "0", "pendingcount", "0"};

    static void register() {
        onUser("rechargereport.aspx", (r, u) -> report(r, u, t -> "Recharge".equals(t.get("Type")), false, true));
        onUser("dmrreport.aspx", (r, u) -> report(r, u, t -> "DMR".equals(t.get("Type")), false, false));
        onUser("accountstatement.aspx", (r, u) -> report(r, u, Reports::main, false, false));
        onUser("accountreport.aspx", (r, u) -> report(r, u, t -> Set.of("Credit", "Debit", "Add Money").contains(t.get("Type")) && main(t), false, false));
        onUser("downlinereport.aspx", (r, u) -> report(r, u, t -> true, true, false));
        onUser("getsearchno.aspx", Reports::search);
        onUser("dispute.aspx", Reports::dispute);
        onUser("getcomplaintypes2.aspx", (r, u) -> rows("root", "Recharge", Db.table("complainttypes"), "Name"));
        on("getcomplains.aspx", r -> r.user() == null ? fail("Invalid user name or password", NO_TOTALS) : complains(r, r.user()));
    }

    /**
     * The txns of the user (downline: of the users below them, at any depth) dated from..to, newest
     * first, that pass the filter: as recharge rows (an Administrator's list holds every user's
     * recharges) or as report rows.
     */
    private static String report(Req r, Map<String, String> u, Predicate<Map<String, String>> filter, boolean downline, boolean recharges) {
        LocalDate from = Db.day(r.p("from")), to = Db.day(r.p("to"));
        if (from == null || to == null) {
            return fail("Invalid date");
        }
        Set<String> users = new HashSet<>();
        if (downline) {
            for (Map<String, String> m : Db.table("users")) {
                if (Users.below(m, u)) {
                    users.add(m.get("UserName").toLowerCase());
                }
            }
        } else {
            users.add(u.get("UserName").toLowerCase());
        }
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> t : Db.table("txns")) {
            boolean mine = users.contains(t.get("UserName").toLowerCase()) || recharges && admin(u);
            if (mine && filter.test(t) && Db.within(t.get("Date"), from, to)) {
                out.add(0, recharges ? recharge(t) : entry(t));
            }
        }
        return recharges ? rows("root", "Recharge", out, RECHARGE)
                : downline ? rows("root", "Recharge", out, concat("User", ENTRY)) : rows("root", "Recharge", out, ENTRY);
    }

    /** getsearchno.aspx: the recharges whose number or id is searchno (the user's own; all for an Administrator). */
    private static String search(Req r, Map<String, String> u) {
        String no = r.p("searchno");
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> t : Db.where("txns", "Type", "Recharge")) {
            if ((admin(u) || t.get("UserName").equalsIgnoreCase(u.get("UserName")))
                    && !no.isEmpty() && (no.equals(t.get("Number")) || no.equals(t.get("Id")))) {
                out.add(0, recharge(t));
            }
        }
        return rows("root", "Recharge", out, RECHARGE);
    }

    /** dispute.aspx: a complaint (message) on one of the user's transactions (rechargeId), stored Pending. */
    private static String dispute(Req r, Map<String, String> u) {
        Map<String, String> t = Db.find("txns", "Id", r.p("rechargeId"));
        if (t == null || !t.get("UserName").equalsIgnoreCase(u.get("UserName"))) {
            return fail("Transaction not found");
        }
        if (r.p("message").isEmpty()) {
            return fail("Please enter your complaint");
        }
        if (Db.find("complaints", "TxnId", t.get("Id")) != null) {
            return fail("A complaint on transaction " + t.get("Id") + " is already registered");
        }
        Db.insert("complaints", Db.row("TxnId", t.get("Id"), "UserName", u.get("UserName"), "Message", r.p("message"),
                "Status", "Pending", "Date", Db.now(), "SolvedDate", ""));
        return ok("Complaint registered on transaction " + t.get("Id"));
    }

    /**
     * getcomplains.aspx: the complaints raised from..to, of one status (or All), on one number or
     * txn id (or the word null for any), with the totals of the solved and the pending ones.
     */
    private static String complains(Req r, Map<String, String> u) {
        LocalDate from = Db.day(r.p("from")), to = Db.day(r.p("to"));
        if (from == null || to == null) {
            return fail("Invalid date", NO_TOTALS);
        }
        String status = r.p("status"), no = r.p("searchno");
        List<Map<String, String>> out = new ArrayList<>();
        double solved = 0, pending = 0;
        int solvedCount = 0, pendingCount = 0;
        for (Map<String, String> c : Db.table("complaints")) {
            Map<String, String> t = Db.find("txns", "Id", c.get("TxnId"));
            if ((admin(u) || c.get("UserName").equalsIgnoreCase(u.get("UserName"))) && Db.within(c.get("Date"), from, to)
                    && (status.equalsIgnoreCase("All") || status.equalsIgnoreCase(c.get("Status")))
                    && (no.equals("null") || no.isEmpty() || no.equals(t.get("Number")) || no.equals(t.get("Id")))) {
                Map<String, String> row = recharge(t);
                row.putAll(Db.row("DisputeType", c.get("Message"), "DisputeDate", c.get("Date"), "SolvedDate", c.get("SolvedDate")));
                out.add(0, row);
                if (c.get("Status").equals("Pending")) {
                    pending += Db.num(t.get("Amount"));
                    pendingCount++;
                } else if (c.get("Status").equals("Solved")) {
                    solved += Db.num(t.get("Amount"));
                    solvedCount++;
                }
            }
        }
        return "<root>" + ok("", "success", Db.money(solved), "successcount", "" + solvedCount,
                "pending", Db.money(pending), "pendingcount", "" + pendingCount)
                + rows("list", "Recharge", out, concat(RECHARGE, "DisputeType", "DisputeDate", "SolvedDate")) + "</root>";
    }

    /** A txn as a recharge row (also the home tab's); the fields that its maker did not record get plain defaults. */
    static Map<String, String> recharge(Map<String, String> t) {
        Map<String, String> c = Db.find("complaints", "TxnId", t.get("Id"));
        String logo = t.getOrDefault("Logo", "");
        return Db.row("Logo", logo.isEmpty() ? StubServer.base() + "op_" + t.getOrDefault("OpCode", "").toLowerCase() + ".png" : logo,
                "Service", t.getOrDefault("Service", t.get("Type")), "Id", t.get("Id"), "Operator", t.get("Operator"),
                "Number", t.get("Number"), "Cost", t.getOrDefault("Cost", t.get("Amount")), "Amount", t.get("Amount"),
                "ClosingBal", t.get("Balance"), "Status", t.get("Status"), "CommAmt", t.getOrDefault("CommAmt", "0.00"),
                "User", t.get("UserName"), "Date", t.get("Date"), "OperatorRef", t.getOrDefault("OperatorRef", ""),
                "Dispute", c == null ? "" : c.get("Status"), "API", t.getOrDefault("API", ""));
    }

    /** A txn as a report row: its details, and its amount (with the charge) signed + for a credit, - for a debit. */
    private static Map<String, String> entry(Map<String, String> t) {
        StringBuilder details = new StringBuilder();
        for (Map.Entry<String, String> e : t.entrySet()) {
            if (!BASE.contains(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
                details.append(details.length() > 0 ? ", " : "").append(e.getKey()).append(": ").append(e.getValue());
            }
        }
        double amount = Db.num(t.get("Amount")) + Db.num(t.get("Charge"));
        return Db.row("Id", t.get("Id"), "User", t.get("UserName"), "Type", t.get("Type"), "Details", details.toString(),
                "Amount", (CREDITS.contains(t.get("Type")) && !"Payout".equals(t.get("TransType")) ? "+" : "-") + Db.money(amount), "Status", t.get("Status"),
                "Date", t.get("Date"), "ClosingBal", t.get("Balance"));
    }

    /**
     * Whether the txn moved the main balance: a failed one, an Add Money that was not paid (not
     * Success) and the AePS wallet's own (withdrawals, payouts) did not.
     */
    private static boolean main(Map<String, String> t) {
        return !"Failure".equals(t.get("Status")) && (!"Add Money".equals(t.get("Type")) || "Success".equals(t.get("Status")))
                && (!Set.of("AePS", "Payout").contains(t.get("Type")) || "AePS to Main".equals(t.get("TransType")));
    }

    private static boolean admin(Map<String, String> u) {
        return "Administrator".equals(u.get("Usertype"));
    }

    private static String[] concat(String first, String[] rest) {
        String[] out = new String[rest.length + 1];
        out[0] = first;
        System.arraycopy(rest, 0, out, 1, rest.length);
        return out;
    }

    private static String[] concat(String[] first, String... rest) {
        String[] out = java.util.Arrays.copyOf(first, first.length + rest.length);
        System.arraycopy(rest, 0, out, first.length, rest.length);
        return out;
    }
}
