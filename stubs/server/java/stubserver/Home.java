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
            if ("Recharge".equals(mine.get(i).get("Type"))) {
                rows.add(Reports.recharge(mine.get(i)));
            }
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
}
