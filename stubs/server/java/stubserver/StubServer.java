/*
 * Replacement of the app's own server, for this machine only: a small HTTP server on 127.0.0.1
 * that answers the app's endpoints, posted or GET (any folder, for instance mobile4/login.aspx) in the XML
 * its parsers read, from the state in Db, and serves the files in stubs/server/static.
 * The port comes from the system property stub.port (0: any free port).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    /** One endpoint: the reply text for a request. */
    public interface Endpoint {
        String handle(Req r) throws Exception;
    }

    /** An endpoint for a logged-in user: the request and the users row of its UserName and Password. */
    public interface UserEndpoint {
        String handle(Req r, Map<String, String> u) throws Exception;
    }

    static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();
    /** The address of each request served, as a server's access log keeps it. */
    public static final List<String> ADDRESSES = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer server;

    /** Registers an endpoint under its file name, such as "login.aspx" (case does not matter). */
    public static void on(String name, Endpoint endpoint) {
        ENDPOINTS.put(name.toLowerCase(), endpoint);
    }

    /** Registers an endpoint that needs a right UserName and Password; a wrong pair gets the Failure reply. */
    public static void onUser(String name, UserEndpoint endpoint) {
        on(name, r -> {
            Map<String, String> u = r.user();
            return u == null ? Xml.fail("Invalid user name or password") : endpoint.handle(r, u);
        });
    }

    /**
     * Starts the server once, loads the seed data and points the app's setting (the system
     * properties that the Firestore stand-in serves) at it. Returns the port.
     */
    public static synchronized int start() throws IOException {
        if (server == null) {
            Db.reset();
            Auth.register();
            Account.register();
            Home.register();
            Recharge.register();
            Bills.register();
            Money.register();
            Aeps.register();
            Reports.register();
            Users.register();
            int port = Integer.parseInt(System.getProperty("stub.port", "0"));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", StubServer::serve);
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("recharge.server.url", base);
        System.setProperty("recharge.server.domain", "127.0.0.1");
        return server.getAddress().getPort();
    }

    /** The server's base URL, such as http://127.0.0.1:8089/ (the server must be started). */
    public static String base() {
        return System.getProperty("recharge.server.url");
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        ADDRESSES.add(exchange.getRequestURI().toString());
        String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        byte[] body;
        String type = "text/xml; charset=utf-8";
        int code = 200;
        Endpoint endpoint = ENDPOINTS.get(name);
        Path file = Path.of(System.getProperty("stub.root", "stubs/server"), "static", name);
        try {
            if (endpoint != null) {
                String reply;
                synchronized (Db.class) {
                    // the app posts the query as a form body; a GET carries it in the address
                    String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    reply = endpoint.handle(new Req(form.isEmpty() ? exchange.getRequestURI().getRawQuery() : form));
                }
                body = reply.getBytes(StandardCharsets.UTF_8);
                if (reply.startsWith("<!DOCTYPE html") || reply.startsWith("<html")) {
                    type = "text/html; charset=utf-8";
                } else if (!reply.startsWith("<")) {
                    type = "text/plain; charset=utf-8";
                }
            } else if (!name.isEmpty() && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            } else {
                code = 404;
                body = ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the server alone and keeps it running (the README's start command uses the tests). */
    public static void main(String[] args) throws Exception {
        System.out.println("stub server at " + (start() > 0 ? base() : ""));
        Thread.currentThread().join();
    }
}
