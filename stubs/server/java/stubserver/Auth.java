/*
 * Part of the server replacement (see StubServer): log in and sign up.
 */
package stubserver;

import static stubserver.Xml.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Auth {

    static void register() {
        StubServer.on("login.aspx", Auth::login);
        StubServer.on("register.aspx", Auth::signUp);
    }

    /** A value of table settings (Key, Value). */
    static String setting(String key) {
        Map<String, String> row = Db.find("settings", "Key", key);
        return row == null ? "" : row.get("Value");
    }

    static String login(Req r) {
        Map<String, String> u = r.user();
        if (u == null) {
            return fail("Invalid username or password");
        }
        if (!"Active".equals(u.get("Status"))) {
            return fail("Your account is not active");
        }
        if (!r.p("token").isEmpty()) {
            u.put("Token", r.p("token"));
        }
        // AskOtp yes: the reply hands the OTP to the app; server: the OTP goes to the user's mobile alone.
        if (!"no".equals(u.get("AskOtp")) && !r.p("update").isEmpty() && !r.p("otp").equals(u.get("Otp"))) {
            if (r.has("otp")) {
                return fail("Invalid OTP");
            }
            if ("server".equals(u.get("AskOtp"))) {
                Users.send(u, "Your login OTP is " + u.get("Otp"));
                return fail("OTP verification required");
            }
            return ok("OTP sent to your registered mobile", "askotp", "yes", "otp", u.get("Otp"));
        }
        List<String> tags = new ArrayList<>(List.of("askotp", "no", "otp", "",
                "balance", u.get("Balance"), "balance3", u.get("Balance3"), "usertype", u.get("Usertype"),
                "email", u.get("Email"), "name", u.get("Name"), "Mobile", u.get("Mobile"),
                "f", total(u, "Failure"), "s", total(u, "Success"), "p", total(u, "Pending"), "r", total(u, "Refund"),
                "PayByGpay", u.get("PayByGpay"), "lowbalance", String.valueOf(Db.num(u.get("Balance")) < Db.num(setting("LowBalanceLimit"))), "KycStatus", u.get("KycStatus"),
                "AePSOnboarding", u.get("AePSOnboarding")));
        for (String key : List.of("color", "news", "whatsapp", "PINStatus", "fType", "EnableGateway", "EnableGateway2",
                "EnableGateway3", "RegStatus", "startupbannerstatus", "amobile", "aaddress", "aemail")) {
            tags.add(key);
            tags.add(setting(key));
        }
        for (Map<String, String> row : Db.table("settings")) {
            if (row.get("Key").matches("(Min|Max).*")) {
                tags.add(row.get("Key"));
                tags.add(row.get("Value"));
            }
        }
        StringBuilder sliders = new StringBuilder();
        for (String image : setting("sliders").split(",")) {
            sliders.append("<slider>").append(tags("sliderimage", StubServer.base() + image)).append("</slider>");
        }
        String reply = ok("Login successful", tags.toArray(new String[0]));
        return reply.replace("</data>", sliders + "</data>");
    }

    /** The sum of today's recharges of the user with the status. */
    private static String total(Map<String, String> u, String status) {
        double sum = 0;
        for (Map<String, String> t : Db.where("txns", "UserName", u.get("UserName"))) {
            if ("Recharge".equals(t.get("Type")) && status.equals(t.get("Status")) && t.get("Date").startsWith(Db.today())) {
                sum += Db.num(t.get("Amount"));
            }
        }
        return Db.money(sum);
    }

    static String signUp(Req r) {
        String mobile = r.p("Mobile");
        if (!mobile.matches("[6-9][0-9]{9}")) {
            return fail("Please enter a valid 10 digit mobile number");
        }
        if (!r.p("Email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail("Please enter a valid e-mail address");
        }
        if (r.p("Name").isEmpty()) {
            return fail("Please enter your name");
        }
        if (Db.find("users", "Mobile", mobile) != null || Db.find("users", "UserName", mobile) != null) {
            return fail("This mobile number is already registered");
        }
        Map<String, String> u = Users.create(mobile, r.p("Name"), r.p("Email"), "User", "admin");
        Users.send(u, "User name " + mobile + ", password " + u.get("Password") + ", PIN " + u.get("PIN"));
        return ok("Registration successful. Your user name is " + mobile + "; the password is sent to your mobile.");
    }
}
