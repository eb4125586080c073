/*
 * Part of the server replacement (see StubServer): the XML replies that the app's parsers read.
 */
package stubserver;

import java.util.List;
import java.util.Map;

public class Xml {

    public static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Tags from pairs of name and value: tags("a", "1", "b", "2") gives <a>1</a><b>2</b>. */
    public static String tags(String... pairs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            sb.append('<').append(pairs[i]).append('>').append(esc(pairs[i + 1])).append("</").append(pairs[i]).append('>');
        }
        return sb.toString();
    }

    /** The standard reply: <data><status>..</status><message>..</message>more tags</data>. */
    public static String data(String status, String message, String... more) {
        return "<data>" + tags("status", status, "message", message) + tags(more) + "</data>";
    }

    public static String ok(String message, String... more) {
        return data("Success", message, more);
    }

    public static String fail(String message, String... more) {
        return data("Failure", message, more);
    }

    /** Rows as repeated elements, for instance <Recharge><Id>1</Id>..</Recharge>, under one root. */
    public static String rows(String root, String tag, List<Map<String, String>> rows, String... columns) {
        StringBuilder sb = new StringBuilder("<" + root + ">");
        for (Map<String, String> row : rows) {
            sb.append('<').append(tag).append('>');
            for (String c : columns) {
                sb.append(tags(c, row.getOrDefault(c, "")));
            }
            sb.append("</").append(tag).append('>');
        }
        return sb.append("</").append(root).append('>').toString();
    }
}
