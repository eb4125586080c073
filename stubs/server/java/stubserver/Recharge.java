/*
 * Part of the server replacement (see StubServer): the endpoints of one area of the app.
 * Recharges and bill payments (MobRecharge.aspx), the operators of each service, circles,
 * plans and offers. Tables: operators, circles, plans, offers (seed), txns (Db.txn).
 */
package stubserver;

import static stubserver.StubServer.onUser;
import static stubserver.Xml.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Recharge {

    static void register() {
        onUser("getoperators.aspx", Recharge::operators);
        StubServer.on("getstatelist.aspx", r -> rows("root", "Recharge", Db.table("circles"), "State", "Id"));
        StubServer.on("getplan.aspx", Recharge::plans);
        onUser("getoffeename.aspx", (r, u) -> rows("root", "Recharge", Db.table("offers"), "id", "OfferName"));
        StubServer.on("mobrecharge.aspx", Recharge::recharge);
    }

    /** The logo's URL: the file of the operator's Image column, served by this server. */
    static String logo(Map<String, String> op) {
        return StubServer.base() + op.get("Image");
    }

    /** Operators of the service named by rechargetype: Title, OpCode, Image (logo URL). */
    private static String operators(Req r, Map<String, String> u) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> op : Db.where("operators", "Service", r.p("rechargetype"))) {
            rows.add(Db.row("Title", op.get("Title"), "OpCode", op.get("OpCode"), "Image", logo(op)));
        }
        return rows("root", "Recharge", rows, "Title", "OpCode", "Image");
    }

    /** The operator named by its OpCode or its Title, or null. */
    private static Map<String, String> operator(String name) {
        Map<String, String> op = Db.find("operators", "OpCode", name);
        return op != null ? op : Db.find("operators", "Title", name);
    }

    /** A JSON string of the text (none: empty). */
    static String json(String s) {
        return "\"" + (s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
    }

    private static String planReply(String status, String message, String plans) {
        return "{\"Status\":" + json(status) + ",\"Message\":" + json(message) + ",\"plans\":[" + plans + "]}";
    }

    /**
     * The plans of an operator in a circle (rows of that circle or of circle All) as JSON:
     * one entry per plan group, each with its subplans.
     */
    private static String plans(Req r) {
        if (r.user() == null) {
            return planReply("Failure", "Invalid user name or password", "");
        }
        Map<String, String> op = operator(r.p("operator"));
        if (op == null) {
            return planReply("Failure", "Unknown operator", "");
        }
        Map<String, StringBuilder> groups = new java.util.LinkedHashMap<>();
        for (Map<String, String> p : Db.where("plans", "OpCode", op.get("OpCode"))) {
            if (p.get("Circle").equalsIgnoreCase("All") || p.get("Circle").equalsIgnoreCase(r.p("Circle"))) {
                StringBuilder g = groups.computeIfAbsent(p.get("Group"), k -> new StringBuilder());
                g.append(g.length() > 0 ? "," : "").append("{\"amount\":").append(json(p.get("Amount")))
                        .append(",\"validity\":").append(json(p.get("Validity")))
                        .append(",\"data\":").append(json(p.get("Data")))
                        .append(",\"desc\":").append(json(p.get("Desc"))).append('}');
            }
        }
        if (groups.isEmpty()) {
            return planReply("Failure", "No plans found for " + op.get("Title") + " in " + r.p("Circle"), "");
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, StringBuilder> g : groups.entrySet()) {
            sb.append(sb.length() > 0 ? "," : "").append("{\"name\":").append(json(g.getKey()))
                    .append(",\"subplan\":[").append(g.getValue()).append("]}");
        }
        return planReply("Success", "Plans found", sb.toString());
    }

    /** The number each service takes: a mobile number, a DTH customer id, or a bill's account. */
    private static boolean validNumber(String service, String number) {
        switch (service) {
            case "Mobile":
            case "Data Card":
            case "Postpaid":
            case "Google Play":
                return number.matches("[6-9]\\d{9}");
            case "DTH":
            case "DTH Connection":
                return number.matches("\\d{8,12}");
            default:
                return number.matches("[A-Za-z0-9/-]{3,30}");
        }
    }

    /**
     * A recharge or bill payment, for every caller (Prepaid, DTH, Postpaid, ActivityGooglePlay,
     * Water, Broadband, FastagRecharge, LoanRepayment): checks the user, the operator, the PIN
     * (unless the setting PINStatus is off), the number and the amount, then deducts the cost
     * (the amount less the user's commission, Users.commission) from the balance, records the
     * transaction with its commission and API, and returns the new balance.
     */
    private static String recharge(Req r) {
        Map<String, String> u = r.user();
        if (u == null) {
            return result("Failure", "Invalid user name or password", "");
        }
        String balance = u.get("Balance");
        if (!"Active".equalsIgnoreCase(u.get("Status"))) {
            return result("Failure", "Your account is not active", balance);
        }
        Map<String, String> op = Db.find("operators", "OpCode", r.p("operatorcode"));
        if (op == null) {
            return result("Failure", "Invalid operator", balance);
        }
        if (!"off".equalsIgnoreCase(Auth.setting("PINStatus")) && !r.pinOk(u)) {
            return result("Failure", "Invalid PIN", balance);
        }
        String number = r.p("number");
        if (!validNumber(op.get("Service"), number)) {
            return result("Failure", "Invalid number for " + op.get("Title") + ": " + number, balance);
        }
        double amount = Db.num(r.p("amount"));
        if (!r.p("amount").matches("\\d{1,7}(\\.\\d{1,2})?") || amount <= 0) {
            return result("Failure", "Invalid amount", balance);
        }
        Map<String, String> comm = Users.commission(u, op, amount);
        double cost = amount - Db.num(comm.get("CommAmt"));
        if (!Db.debit(u, "Balance", cost)) {
            return result("Failure", "Insufficient balance: ₹ " + balance, balance);
        }
        String ref = "OP" + System.currentTimeMillis() % 100000000;
        Map<String, String> t = Db.txn(u, "Type", "Recharge", "Service", op.get("Service"), "Operator", op.get("Title"),
                "OpCode", op.get("OpCode"), "Number", number, "Amount", Db.money(amount), "Cost", Db.money(cost),
                "CommAmt", comm.get("CommAmt"), "API", comm.get("API"),
                "Logo", logo(op), "OperatorRef", ref, "RechargeType", r.p("rechargeType"),
                "Field1", r.p("field1"), "Field2", r.p("field2"));
        return result("Success", op.get("Title") + " ₹ " + Db.money(amount) + " for "
                + number + " is successful. Transaction Id " + t.get("Id"), u.get("Balance"));
    }

    /** The reply of MobRecharge.aspx: status, message, rechargestatus and balance, always all four. */
    private static String result(String status, String message, String balance) {
        return data(status, message, "rechargestatus", status, "balance", balance);
    }
}
