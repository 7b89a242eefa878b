/*
 * Stand-in for the maker's servers (ad switches and config, self-ad lists, campaigns and awards,
 * update check, analytics and ANR upload, the account/pay SDK), whose hosts are placeholders.
 * It listens on localhost, answers each path from the data file beside it
 * (stubs/server/data/PATH.json, or PATH.txt), and keeps every request it gets with its body.
 * The app's HTTP layer sends every request here when the setting jalnoren.server holds its URL.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInServer {
    private final Path data;
    private final HttpServer server;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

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
        exchange.getResponseHeaders().set("Content-Type", file != null && file.toString().endsWith(".json")
                ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(file == null ? 404 : 200, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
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
