/*
 * Part of the server replacement (see StubServer): the endpoints of one area of the app.
 * Bills: billinfo.aspx fetches the bill of an operator's consumer (seed bills.tsv), the bill
 * screens' pickers list billparameters.aspx and getcity.aspx (seed billparams.tsv). The payment
 * itself goes through MobRecharge.aspx (Recharge).
 */
package stubserver;

import static stubserver.StubServer.onUser;
import static stubserver.Xml.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Bills {

    static void register() {
        StubServer.on("billinfo.aspx", Bills::billinfo);
        onUser("billparameters.aspx", (r, u) ->
                rows("NewDataSet", "Recharge", Db.where("billparams", "Type", r.p("type")), "Id", "Name", "Value"));
        onUser("getcity.aspx", (r, u) -> {
            List<Map<String, String>> cities = new ArrayList<>();
            for (Map<String, String> c : Db.where("billparams", "Type", "city")) {
                cities.add(Db.row("Id", c.get("Id"), "Subdivision", c.get("Name"), "Code", c.get("Value")));
            }
            return rows("NewDataSet", "Recharge", cities, "Id", "Subdivision", "Code");
        });
    }

    /**
     * The bill of operatorcode and number (and of field1/field2 where the bill has them), its
     * lines as {"data":[{"label":..,"value":..}]} inside message; autoamount and amount always sent.
     */
    private static String billinfo(Req r) {
        if (r.user() == null) {
            return fail("Invalid UserName or Password", "autoamount", "", "amount", "");
        }
        Map<String, String> bill = null;
        for (Map<String, String> b : Db.where("bills", "OpCode", r.p("operatorcode"))) {
            if (b.get("Number").equalsIgnoreCase(r.p("number")) && matches(b.get("Field1"), r.p("field1"))
                    && matches(b.get("Field2"), r.p("field2"))) {
                bill = b;
            }
        }
        if (bill == null) {
            return fail("No bill found for " + r.p("number") + ". Please check the details and try again.",
                    "autoamount", "", "amount", "");
        }
        double paid = 0;
        for (Map<String, String> t : Db.where("txns", "OpCode", bill.get("OpCode"))) {
            paid += bill.get("Number").equalsIgnoreCase(t.get("Number")) && "Success".equals(t.get("Status")) ? Db.num(t.get("Amount")) : 0;
        }
        if ("yes".equalsIgnoreCase(bill.get("AutoAmount")) && paid >= Db.num(bill.get("Amount"))) {
            return fail("No amount due: the bill of " + bill.get("Number") + " is paid.", "autoamount", "", "amount", "");
        }
        StringBuilder json = new StringBuilder("{\"data\":[");
        json.append(line("Customer Name", bill.get("Name")));
        for (String l : bill.get("Lines").split(";")) {
            if (l.contains("=")) {
                json.append(',').append(line(l.substring(0, l.indexOf('=')), l.substring(l.indexOf('=') + 1)));
            }
        }
        for (String[] l : new String[][]{{"Due Date", bill.get("DueDate")}, {"Bill Amount", bill.get("Amount")}}) {
            if (!l[1].isEmpty()) {
                json.append(',').append(line(l[0], l[1]));
            }
        }
        return ok(json.append("]}").toString(), "autoamount", bill.get("AutoAmount"), "amount", bill.get("Amount"));
    }

    /** A bill's key field matches when the bill has none, or when the request sends the same. */
    private static boolean matches(String mine, String sent) {
        return mine == null || mine.isEmpty() || mine.equalsIgnoreCase(sent);
    }

    private static String line(String label, String value) {
        return "{\"label\":" + Recharge.json(label.trim()) + ",\"value\":" + Recharge.json(value.trim()) + "}";
    }
}
