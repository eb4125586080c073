/*
 * Part of the server replacement (see StubServer): the endpoints of the home tab.
 */
package stubserver;

import static stubserver.StubServer.onUser;
import static stubserver.Xml.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Home {

    static void register() {
        onUser("lastrecharges.aspx", Home::lastRecharges);
        StubServer.on("getwebview.aspx", Home::webView);
    }

    /** The user's ten latest recharges and bill payments (transactions of Type Recharge), newest first. */
    private static String lastRecharges(Req r, Map<String, String> u) {
        List<Map<String, String>> mine = Db.where("txns", "UserName", u.get("UserName"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = mine.size() - 1; i >= 0 && rows.size() < 10; i--) {
            Map<String, String> t = mine.get(i);
            if (!"Recharge".equals(t.get("Type"))) {
                continue;
            }
            rows.add(Db.row("Logo", or(t.get("Logo"), StubServer.base() + "txn.png"),
                    "Service", or(t.get("Service"), t.get("Type")), "Id", t.get("Id"), "Operator", t.get("Operator"),
                    "Number", t.get("Number"), "Cost", or(t.get("Cost"), t.get("Amount")), "Amount", t.get("Amount"),
                    "Status", t.get("Status"), "User", u.get("UserName"), "Date", t.get("Date"),
                    "OperatorRef", t.get("OperatorRef")));
        }
        return rows("NewDataSet", "Recharge", rows, "Logo", "Service", "Id", "Operator", "Number", "Cost", "Amount",
                "Status", "User", "Date", "OperatorRef");
    }

    /** The page of a kind (rtype, for instance startup: the start-up banner) from table webview. */
    private static String webView(Req r) {
        Map<String, String> page = Db.find("webview", "rtype", r.p("rtype"));
        String body = page == null ? "" : "<h3>" + esc(page.get("Title")) + "</h3>" + page.get("Body");
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + body + "</body></html>";
    }

    private static String or(String value, String other) {
        return value == null || value.isEmpty() ? (other == null ? "" : other) : value;
    }
}
