/*
 * Stand-in for the maker's servers (ad switches and config, self-ad lists, campaigns and awards,
 * update check, analytics and ANR upload, the account/pay SDK), whose hosts are placeholders.
 * It listens on localhost, answers each path from the data file beside it
 * (stubs/server/data/PATH.json, or PATH.txt, sent byte for byte), and keeps every request it gets with its body.
 * Three answers depend on what the request carries: simsdk/user/login checks the user name and
 * password against simsdk/user/accounts.properties and issues a session, simsdk/user/verify accepts
 * only a session it issued to that user, and api.php/v4/get_force_update offers the update only to
 * an app whose version is older than the data's latest_version.
 * The app's HTTP layer sends every request here when the setting jalnoren.server holds its URL.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    private final Path data;
    private final HttpServer server;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /** The sessions issued, with their user ids */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    public StandInServer(Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StandInServer.this.handle(exchange);
            }
        });
    }

    /** Starts on a free localhost port and points the app's HTTP layer at it. */
    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer(Paths.get("stubs/server/data"));
        s.server.start();
        System.setProperty("jalnoren.server", s.url());
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("jalnoren.server");
    }

    /** Every request so far, as "METHOD PATH BODY". */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        received.add(exchange.getRequestMethod() + " " + path + (body.isEmpty() ? "" : " " + body));
        Path file = answer(path);
        byte[] reply = file == null ? new byte[0] : Files.readAllBytes(file);
        String filled = file == null ? null : reply(path, form(body), new String(reply, StandardCharsets.UTF_8));
        if (filled != null) {
            reply = filled.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", file != null && file.toString().endsWith(".json")
                ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(file == null ? 404 : 200, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The data file's answer filled in from the request, or null where the file is sent as it is. */
    private String reply(String path, Map<String, String> form, String data) throws IOException {
        switch (path) {
            case "/simsdk/user/login": {
                Properties accounts = new Properties();
                try (Reader in = Files.newBufferedReader(this.data.resolve("simsdk/user/accounts.properties"))) {
                    accounts.load(in);
                }
                // an account is "user name = password,user id"
                String[] account = accounts.getProperty(form.getOrDefault("username", ""), "").split(",");
                if (account.length != 2 || !account[0].equals(form.get("password"))) {
                    return "{\"errMsg\":\"wrong user name or password\"}";
                }
                String session = UUID.randomUUID().toString();
                sessions.put(session, account[1]);
                return String.format(data, account[1], session);
            }
            case "/simsdk/user/verify": {
                String user = sessions.get(form.getOrDefault("session_id", ""));
                return user != null && user.equals(form.get("user_id")) ? String.format(data, user) : "{\"status\":\"refused\"}";
            }
            case "/api.php/v4/get_force_update": {
                Matcher latest = Pattern.compile("\"latest_version\":\"(\\d+)\"").matcher(data);
                boolean older = latest.find() && Long.parseLong(form.getOrDefault("version", "0")) < Long.parseLong(latest.group(1));
                return older ? data : data.replace("\"is_update\":\"1\"", "\"is_update\":\"0\"");
            }
            default:
                return null;
        }
    }

    /** The fields of a form body */
    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String field : body.split("&")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(field.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(field.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private Path answer(String path) {
        String name = path.replaceAll("^/+", "").replaceAll("/+$", "");
        for (String ext : new String[]{".json", ".txt"}) {
            Path file = data.resolve(name + ext).normalize();
            if (file.startsWith(data) && Files.isRegularFile(file)) {
                return file;
            }
        }
        return null;
    }
}
