/*
 * Part of the server replacement (see StubServer): forgotten password and PIN, and the account
 * screens of the drawer (profile, KYC, password, PIN, notifications).
 */
package stubserver;

import static stubserver.StubServer.onUser;
import static stubserver.Xml.*;

import java.util.List;
import java.util.Map;

public class Account {

    static void register() {
        StubServer.on("forgotpassword.aspx", r -> send(r, "Password", "password"));
        StubServer.on("forgotpin.aspx", r -> send(r, "PIN", "PIN"));
        onUser("updateprofile.aspx", (r, u) -> {
            String mobile = r.p("Mobile");
            Map<String, String> other = Db.find("users", "Mobile", mobile);
            if (r.p("Name").isEmpty() || !r.p("Email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return fail("Please enter a name and a valid email id");
            } else if (!mobile.matches("[0-9]{10}")) {
                return fail("Please enter a 10 digit mobile number");
            } else if (other != null && other != u) {
                return fail("This mobile number belongs to another user");
            }
            u.put("Name", r.p("Name"));
            u.put("Email", r.p("Email"));
            u.put("Mobile", mobile);
            return ok("Profile updated successfully", "name", u.get("Name"), "email", u.get("Email"), "Mobile", mobile);
        });
        onUser("updatekyc.aspx", (r, u) -> {
            if (!r.p("AadhaarNo").matches("[0-9]{12}")) {
                return fail("Invalid Aadhaar number");
            } else if (!r.p("PanNo").toUpperCase().matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
                return fail("Invalid PAN");
            } else if (r.p("Address").isEmpty()) {
                return fail("Please enter address");
            }
            List<Map<String, String>> kyc = Db.table("kyc");
            kyc.removeAll(Db.where("kyc", "UserName", u.get("UserName")));
            Db.insert("kyc", Db.row("UserName", u.get("UserName"), "AadhaarNo", r.p("AadhaarNo"),
                    "PanNo", r.p("PanNo").toUpperCase(), "Address", r.p("Address"), "Date", Db.now()));
            u.put("KycStatus", "yes");
            return ok("KYC details submitted successfully", "KycStatus", u.get("KycStatus"));
        });
        onUser("changepassword.aspx", (r, u) -> change(r, u, "Password", "Password", 6));
        onUser("changepin.aspx", (r, u) -> change(r, u, "Pin", "PIN", 4));
        onUser("getnotifications.aspx", (r, u) -> {
            List<Map<String, String>> rows = Db.where("notifications", "UserName", "");
            rows.addAll(Db.where("notifications", "UserName", u.get("UserName")));
            return rows("root", "Recharge", rows, "Title", "Message", "Date");
        });
    }

    /** Sends the user's password or PIN to the registered mobile (kept in table outbox by Users.send). */
    private static String send(Req r, String column, String what) {
        String name = r.p("UserName");
        Map<String, String> u = Db.find("users", "UserName", name);
        if (u == null && name.matches("[0-9]{10}")) {
            u = Db.find("users", "Mobile", name);
        }
        if (u == null) {
            return fail("No user found with this user name or mobile");
        }
        String mobile = u.get("Mobile");
        Users.send(u, "Dear " + u.get("UserName") + ", your " + what + " is " + u.get(column));
        return ok("Your " + what + " has been sent to your registered mobile number XXXXXX" + mobile.substring(mobile.length() - 4));
    }

    /** Changes the user's Password or PIN column after checking the old value (query OldPin/NewPin ...). */
    private static String change(Req r, Map<String, String> u, String param, String column, int length) {
        String next = r.p("New" + param);
        String label = column.equals("PIN") ? "PIN" : "password";
        if (!u.get(column).equals(r.p("Old" + param))) {
            return fail("Old " + label + " is wrong");
        } else if (column.equals("PIN") ? !next.matches("[0-9]{4}") : next.length() < length) {
            return fail(column.equals("PIN") ? "PIN must be 4 digits" : "Password must have at least " + length + " characters");
        }
        u.put(column, next);
        return ok(column.equals("PIN") ? "PIN changed successfully" : "Password changed successfully");
    }
}
