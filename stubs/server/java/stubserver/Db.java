/*
 * Part of the server replacement (see StubServer): its state. Each table is a list of rows
 * (column name to value), loaded from stubs/server/seed/NAME.tsv (a header line, then one row
 * a line, tab-separated). Endpoints change the rows in place; reset() reloads the seed.
 */
package stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class Db {

    private static final Map<String, List<Map<String, String>>> TABLES = new HashMap<>();

    public static synchronized void reset() {
        TABLES.clear();
        Path seed = Path.of(System.getProperty("stub.root", "stubs/server"), "seed");
        try (Stream<Path> files = Files.list(seed)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                String name = f.getFileName().toString();
                if (name.endsWith(".tsv")) {
                    TABLES.put(name.substring(0, name.length() - 4), load(f));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<Map<String, String>> load(Path f) throws IOException {
        List<String> lines = Files.readAllLines(f, StandardCharsets.UTF_8);
        List<Map<String, String>> rows = new ArrayList<>();
        String[] head = lines.get(0).split("\t", -1);
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < head.length; i++) {
                row.put(head[i], i < cells.length ? cells[i] : "");
            }
            rows.add(row);
        }
        return rows;
    }

    /** The rows of a table (an empty table that is kept when it has none). */
    public static synchronized List<Map<String, String>> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose column equals the value (ignoring case), or null. */
    public static Map<String, String> find(String table, String column, String value) {
        for (Map<String, String> row : table(table)) {
            if (value != null && value.equalsIgnoreCase(row.get(column))) {
                return row;
            }
        }
        return null;
    }

    /** All rows whose column equals the value (ignoring case). */
    public static List<Map<String, String>> where(String table, String column, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            if (value != null && value.equalsIgnoreCase(row.get(column))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Adds a row, giving it the next Id of the table, and returns it. */
    public static Map<String, String> insert(String table, Map<String, String> row) {
        List<Map<String, String>> rows = table(table);
        int id = 1;
        for (Map<String, String> r : rows) {
            id = Math.max(id, num(r.get("Id")).intValue() + 1);
        }
        Map<String, String> copy = new LinkedHashMap<>();
        copy.put("Id", String.valueOf(id));
        copy.putAll(row);
        rows.add(copy);
        return copy;
    }

    /** A row built from pairs of column and value. */
    public static Map<String, String> row(String... pairs) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    public static Double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0.0;
        }
    }

    /** An amount as the app shows it: 2 decimals. */
    public static String money(double d) {
        return String.format(java.util.Locale.US, "%.2f", d);
    }

    /** Adds the amount (negative to take it) to a balance column of a user: Balance or Balance3. */
    public static void credit(Map<String, String> user, String column, double amount) {
        user.put(column, money(num(user.get(column)) + amount));
    }

    /** Takes the amount from a balance column of a user if it holds that much; whether it did. */
    public static boolean debit(Map<String, String> user, String column, double amount) {
        if (num(user.get(column)) < amount) {
            return false;
        }
        credit(user, column, -amount);
        return true;
    }

    /**
     * The charge of the slab (FromAmt..ToAmt) that holds the amount: its Amount, or that percent of
     * the amount where its ChargeType is Percent; -1 when no slab holds the amount.
     */
    public static double slab(List<Map<String, String>> slabs, double amount) {
        for (Map<String, String> s : slabs) {
            if (amount >= num(s.get("FromAmt")) && amount <= num(s.get("ToAmt"))) {
                double value = num(s.get("Amount"));
                return "Percent".equalsIgnoreCase(s.get("ChargeType")) ? Math.round(amount * value) / 100.0 : value;
            }
        }
        return -1;
    }

    /** A day as the app's report screens send it, dd-MM-yyyy (or dd/MM/yyyy), or null. */
    public static LocalDate day(String s) {
        try {
            return LocalDate.parse(s.replace('/', '-'), DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whether the day of a row's Date (dd/MM/yyyy HH:mm:ss) lies from..to, both included. */
    public static boolean within(String date, LocalDate from, LocalDate to) {
        LocalDate d = day(date.substring(0, 10));
        return !d.isBefore(from) && !d.isAfter(to);
    }

    /** Today as the Date of a row begins: dd/MM/yyyy. */
    public static String today() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    public static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
    }

    /**
     * Records a transaction of a user in table txns with its Date, the user's Balance after it
     * and Status Success unless given; the fields are free (Type, Operator, Number, Amount ...).
     */
    public static Map<String, String> txn(Map<String, String> user, String... pairs) {
        Map<String, String> row = row("UserName", user.get("UserName"), "Date", now(), "Status", "Success",
                "Balance", user.get("Balance"));
        row.putAll(row(pairs));
        return insert("txns", row);
    }
}
