/*
 * Part of the server replacement (see StubServer): commission packages and rates, payment
 * requests, the company's bank accounts and the downline users (lists, new users, transfers).
 * A user's commission comes from the first package made for its user type.
 */
package stubserver;

import static stubserver.StubServer.onUser;
import static stubserver.Xml.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public class Users {

    static final List<String> ADMINS = List.of("Administrator", "Reseller", "Super Admin");

    /** 0 the admin types, 1 Super Distributor, 2 Distributor, 3 Retailer, User, API User, User2. */
    static int level(String type) {
        return ADMINS.contains(type) ? 0 : "Super Distributor".equals(type) ? 1 : "Distributor".equals(type) ? 2 : 3;
    }

    /** The user types that this user may create. */
    static List<String> creatable(Map<String, String> u) {
        switch (level(u.get("Usertype"))) {
            case 0: return List.of("Super Distributor", "Distributor", "Retailer", "User", "API User", "User2");
            case 1: return List.of("Distributor", "Retailer");
            case 2: return List.of("Retailer");
            default: return List.of();
        }
    }

    /** Whether the member sits below the user in the chain of parents. */
    static boolean below(Map<String, String> member, Map<String, String> user) {
        while (member != null) {
            String parent = member.get("Parent");
            if (user.get("UserName").equalsIgnoreCase(parent)) {
                return true;
            }
            member = Db.find("users", "UserName", parent);
        }
        return false;
    }

    static boolean admin(Map<String, String> u) {
        return level(u.get("Usertype")) == 0;
    }

    /** The package that sets a user's commission: the first one made for its user type. */
    static String packageOf(Map<String, String> u) {
        Map<String, String> p = Db.find("commpackages", "Usertype", u.get("Usertype"));
        return p == null ? "" : p.get("Id");
    }

    /** The rates of a package, one for each operator (missing ones are added at 0). */
    static List<Map<String, String>> rates(String pkg) {
        for (Map<String, String> op : Db.table("commoperators")) {
            boolean has = false;
            for (Map<String, String> rate : Db.where("commrates", "PackageId", pkg)) {
                has |= rate.get("Operator1").equals(op.get("Operator1"));
            }
            if (!has) {
                Db.insert("commrates", Db.row("PackageId", pkg, "Operator1", op.get("Operator1"), "ServiceName",
                        op.get("ServiceName"), "setper", "0.00", "Chargetype", "Percentage", "api1", "0", "api2", "0",
                        "api3", "0", "api4", "0", "api5", "0"));
            }
        }
        return Db.where("commrates", "PackageId", pkg);
    }

    static String json(String key, List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            sb.append(sb.length() == 0 ? "" : ",").append(v);
        }
        return "{\"" + key + "\":[" + sb + "]}";
    }

    static double amount(Req r, String name) {
        return r.p(name).matches("\\d+(\\.\\d+)?") ? Double.parseDouble(r.p(name)) : 0;
    }

    static void register() {
        onUser("getusertype.aspx", (r, u) -> {
            List<String> types = new ArrayList<>();
            for (String t : creatable(u)) {
                types.add("{\"Type\":\"" + t + "\"}");
            }
            return types.isEmpty() ? fail("You cannot create users") : ok(json("usertypes", types));
        });
        onUser("getapilist.aspx", (r, u) -> {
            List<String> apis = new ArrayList<>();
            for (Map<String, String> a : Db.table("commapis")) {
                apis.add("{\"API\":\"" + a.get("API") + "\",\"Id\":\"" + a.get("Id") + "\"}");
            }
            return admin(u) ? ok(json("usertypes", apis)) : fail("Not allowed");
        });
        onUser("getpackage.aspx", (r, u) -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> p : Db.where("commpackages", "Usertype", admin(u) ? r.p("Usertype") : null)) {
                out.add(Db.row("Service", p.get("Name"), "Id", p.get("Id")));
            }
            return rows("NewDataSet", "Recharge", out, "Service", "Id");
        });
        onUser("createpackage.aspx", Users::createPackage);
        onUser("setcomm.aspx", Users::setComm);
        onUser("getcomm.aspx", (r, u) -> rows("NewDataSet", "Recharge", comm(packageOf(u)), "Operator", "ServiceName",
                "Chargetype", "Comm"));
        onUser("getamtrangecomm.aspx", (r, u) -> rows("NewDataSet", "Recharge",
                Db.where("commslabs", "PackageId", packageOf(u)), "Operator", "ServiceName", "Chargetype", "MinAMt",
                "MaxAMt", "Comm"));

        onUser("getbankdetails.aspx", (r, u) -> rows("NewDataSet", "Recharge", Db.table("companybanks"), "BankName",
                "AccountName", "AccountNo", "IFSC", "Branch"));
        onUser("paymentreq.aspx", Users::paymentRequest);
        onUser("paymentreqlist.aspx", (r, u) -> requests(Db.where("paymentreqs", "UserName", u.get("UserName")), r));
        onUser("userpaymentreq.aspx", (r, u) -> requests(Db.where("paymentreqs", "Parent", u.get("UserName")), r));
        onUser("paymentreqaction.aspx", Users::approve);

        onUser("sdlistnew.aspx", (r, u) -> downline(r, u, 1));
        onUser("distlistnew.aspx", (r, u) -> downline(r, u, 2));
        onUser("retlistnew.aspx", (r, u) -> downline(r, u, 3));
        onUser("sendpwd.aspx", (r, u) -> {
            Map<String, String> m = Db.find("users", "UserName", r.p("creditid"));
            if (m == null || !below(m, u)) {
                return fail("User not found in your downline");
            }
            send(m, "Your password is " + m.get("Password"));
            return ok("Password sent to Email and Mobile Number of " + m.get("Name"));
        });
        onUser("adduser.aspx", Users::addUser);
        onUser("creditbalance.aspx", Users::transfer);
    }

    static List<Map<String, String>> comm(String pkg) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> rate : pkg.isEmpty() ? List.<Map<String, String>>of() : rates(pkg)) {
            out.add(Db.row("Operator", rate.get("Operator1"), "ServiceName", rate.get("ServiceName"), "Chargetype",
                    rate.get("Chargetype"), "Comm", rate.get("setper")));
        }
        return out;
    }

    /**
     * A user's commission on a recharge of the operator, as getcomm.aspx and getamtrangecomm.aspx
     * report it: the package's slab for the operator that holds the amount, else the operator's
     * rate; a Percentage of the amount or flat Rs. Returns CommAmt and the API of the operator's
     * rate (its first route).
     */
    static Map<String, String> commission(Map<String, String> u, Map<String, String> op, double amount) {
        String pkg = packageOf(u), type = "Rs", comm = "0";
        Map<String, String> api = null;
        for (Map<String, String> rate : Db.where("commrates", "PackageId", pkg)) {
            if (rate.get("Operator1").equals(op.get("Title")) && rate.get("ServiceName").equals(op.get("Service"))) {
                type = rate.get("Chargetype");
                comm = rate.get("setper");
                api = Db.find("commapis", "Id", rate.get("api1"));
            }
        }
        for (Map<String, String> s : Db.where("commslabs", "PackageId", pkg)) {
            if (s.get("Operator").equals(op.get("Title")) && s.get("ServiceName").equals(op.get("Service"))
                    && amount >= Db.num(s.get("MinAMt")) && amount <= Db.num(s.get("MaxAMt"))) {
                type = s.get("Chargetype");
                comm = s.get("Comm");
            }
        }
        double value = type.equals("Percentage") ? Math.round(amount * Db.num(comm)) / 100.0 : Db.num(comm);
        return Db.row("CommAmt", Db.money(value), "API", api == null ? "" : api.get("API"));
    }

    static String createPackage(Req r, Map<String, String> u) {
        if (!admin(u)) {
            return fail("Not allowed");
        }
        String cmd = r.p("commandtype");
        if (cmd.equals("get")) {
            return rows("NewDataSet", "Recharge", Db.table("commpackages"), "Id", "Name", "Usertype");
        }
        Map<String, String> p = Db.find("commpackages", "Id", r.p("packageid"));
        if (cmd.equals("delete")) {
            if (p == null) {
                return fail("Package not found");
            }
            Db.table("commpackages").remove(p);
            Db.table("commrates").removeAll(Db.where("commrates", "PackageId", p.get("Id")));
            Db.table("commslabs").removeAll(Db.where("commslabs", "PackageId", p.get("Id")));
            return ok("Package deleted");
        }
        if (r.p("packagename").isEmpty() || !creatable(u).contains(r.p("usertype"))) {
            return fail("Enter a package name and a user type");
        }
        if (cmd.equals("add")) {
            Db.insert("commpackages", Db.row("Name", r.p("packagename"), "Usertype", r.p("usertype")));
            return ok("Package added");
        }
        if (cmd.equals("edit") && p != null) {
            p.put("Name", r.p("packagename"));
            p.put("Usertype", r.p("usertype"));
            return ok("Package updated");
        }
        return fail("Package not found");
    }

    static String setComm(Req r, Map<String, String> u) {
        if (!admin(u)) {
            return fail("Not allowed");
        }
        if (r.p("commandtype").equals("getadmin")) {
            boolean known = Db.find("commpackages", "Id", r.p("packageid")) != null;
            return rows("NewDataSet", "Recharge", known ? rates(r.p("packageid")) : List.of(), "Id", "Operator1",
                    "ServiceName", "setper", "Chargetype", "api1", "api2", "api3", "api4", "api5");
        }
        Map<String, String> rate = Db.find("commrates", "Id", r.p("id"));
        String type = r.p("chargetype");
        double comm = amount(r, "setper");
        if (rate == null) {
            return fail("Operator not found");
        }
        if (!r.p("setper").matches("\\d+(\\.\\d+)?") || !List.of("Percentage", "Rs").contains(type)
                || type.equals("Percentage") && comm > 100) {
            return fail("Enter a valid commission and charge type");
        }
        rate.put("setper", Db.money(comm));
        rate.put("Chargetype", type);
        for (int i = 1; i <= 5; i++) {
            String api = r.p("api" + i);
            rate.put("api" + i, api.equals("0") || Db.find("commapis", "Id", api) != null ? api : "0");
        }
        return ok("Commission of " + rate.get("Operator1") + " saved");
    }

    static String paymentRequest(Req r, Map<String, String> u) {
        double amt = amount(r, "Amount");
        if (amt <= 0) {
            return fail("Enter a valid amount");
        }
        if (Db.find("companybanks", "BankName", r.p("Bank")) == null || r.p("PaymentMode").isEmpty()) {
            return fail("Select a bank and a payment mode");
        }
        if (u.get("Parent").isEmpty()) {
            return fail("No upline to send the request to");
        }
        Db.insert("paymentreqs", Db.row("UserName", u.get("UserName"), "Parent", u.get("Parent"), "Balancetype", "Main",
                "Amount", Db.money(amt), "Remarks", r.p("Remarks"), "Approved", "Pending", "Bank", r.p("Bank"),
                "PaymentMode", r.p("PaymentMode"), "Date", Db.now()));
        return ok("Payment request of Rs " + Db.money(amt) + " sent");
    }

    static String requests(List<Map<String, String>> list, Req r) {
        String q = r.p("searchtext").toLowerCase();
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : list) {
            if (String.join(" ", p.values()).toLowerCase().contains(q)) {
                out.add(p);
            }
        }
        Collections.reverse(out);
        return rows("NewDataSet", "Recharge", out, "Balancetype", "Id", "Amount", "Remarks", "Approved", "Bank",
                "PaymentMode", "Date", "UserName");
    }

    static String approve(Req r, Map<String, String> u) {
        Map<String, String> p = Db.find("paymentreqs", "Id", r.p("id"));
        String status = r.p("status");
        if (p == null || !p.get("Parent").equalsIgnoreCase(u.get("UserName"))) {
            return fail("Request not found");
        }
        if (!p.get("Approved").equals("Pending") || !List.of("Approved", "Rejected").contains(status)) {
            return fail("Request is already " + p.get("Approved"));
        }
        if (status.equals("Approved")) {
            String err = move(u, Db.find("users", "UserName", p.get("UserName")), Db.num(p.get("Amount")));
            if (err != null) {
                return fail(err);
            }
        }
        p.put("Approved", status);
        return ok("Request " + status, "balance", u.get("Balance"));
    }

    /** Moves main balance from one user to another and records both sides; an error text or null. */
    static String move(Map<String, String> from, Map<String, String> to, double amt) {
        if (!Db.debit(from, "Balance", amt)) {
            return "Insufficient balance";
        }
        Db.credit(to, "Balance", amt);
        Db.txn(from, "Type", "Debit", "Operator", "Transfer", "Number", to.get("UserName"), "Amount", Db.money(amt));
        Db.txn(to, "Type", "Credit", "Operator", "Transfer", "Number", from.get("UserName"), "Amount", Db.money(amt));
        return null;
    }

    static String downline(Req r, Map<String, String> u, int level) {
        String q = r.p("searchtext").equals("null") ? "" : r.p("searchtext").toLowerCase();
        List<Map<String, String>> out = new ArrayList<>();
        List<Map<String, String>> users = Db.table("users");
        for (int i = 0; i < users.size(); i++) {
            Map<String, String> m = users.get(i);
            String text = (m.get("UserName") + " " + m.get("Name") + " " + m.get("Mobile")).toLowerCase();
            if (level(m.get("Usertype")) == level && below(m, u) && text.contains(q)) {
                out.add(Db.row("Name", m.get("Name"), "Id", String.valueOf(i + 1), "Username", m.get("UserName"),
                        "Mobile", m.get("Mobile"), "Balance", m.get("Balance"), "DMR", m.get("Balance3"),
                        "CreditId", m.get("UserName")));
            }
        }
        return rows("NewDataSet", "Recharge", out, "Name", "Id", "Username", "Mobile", "Balance", "DMR", "CreditId");
    }

    /** Records a message to a user's e-mail and mobile in the outbox. */
    static void send(Map<String, String> m, String text) {
        Db.insert("outbox", Db.row("UserName", m.get("UserName"), "Email", m.get("Email"), "Mobile", m.get("Mobile"),
                "Text", text, "Date", Db.now()));
    }

    /** Adds an active user whose user name is the mobile, with a random password and PIN and no balance. */
    static Map<String, String> create(String mobile, String name, String email, String usertype, String parent) {
        ThreadLocalRandom rnd = ThreadLocalRandom.current();
        Map<String, String> m = Db.row("UserName", mobile, "Password", String.valueOf(rnd.nextInt(100000, 1000000)),
                "PIN", String.valueOf(rnd.nextInt(1000, 10000)), "Name", name, "Email", email,
                "Mobile", mobile, "Usertype", usertype, "Balance", "0.00", "Balance3", "0.00",
                "Parent", parent, "AskOtp", "no", "Otp", "", "KycStatus", "no",
                "AePSOnboarding", "no", "PayByGpay", "no", "Status", "Active");
        Db.table("users").add(m);
        return m;
    }

    static String addUser(Req r, Map<String, String> u) {
        String mobile = r.p("Mobile");
        if (!creatable(u).contains(r.p("Usertype"))) {
            return fail("You cannot create a " + r.p("Usertype"));
        }
        if (r.p("Name").isEmpty() || !mobile.matches("\\d{10}") || !r.p("Email").matches("[^@\\s]+@[^@\\s]+\\.\\w+")) {
            return fail("Enter a name, a 10 digit mobile number and a valid email");
        }
        if (Db.find("users", "UserName", mobile) != null || Db.find("users", "Mobile", mobile) != null) {
            return fail("Mobile number already registered");
        }
        Map<String, String> m = create(mobile, r.p("Name"), r.p("Email"), r.p("Usertype"), u.get("UserName"));
        send(m, "User name " + mobile + ", password " + m.get("Password") + ", PIN " + m.get("PIN"));
        return ok(r.p("Usertype") + " created. User name " + mobile + "; password sent to Email and Mobile Number");
    }

    static String transfer(Req r, Map<String, String> u) {
        Map<String, String> m = Db.find("users", "UserName", r.p("creditid"));
        double amt = amount(r, "Amount");
        if (m == null || !below(m, u)) {
            return fail("User not found in your downline");
        }
        if (amt <= 0) {
            return fail("Enter a valid amount");
        }
        if (!r.pinOk(u)) {
            return fail("Invalid PIN");
        }
        String err = move(u, m, amt);
        return err != null ? fail(err, "balance", u.get("Balance"))
                : ok("Rs " + Db.money(amt) + " transferred to " + m.get("Name"), "balance", u.get("Balance"));
    }
}
