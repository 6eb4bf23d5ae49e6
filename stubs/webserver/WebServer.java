package webserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's web site, which can't be had here: a plain HTTP server on this machine
 * only. It serves the news (GET /api/news/jallalor/LANG/VERSION) and the privacy-policy page
 * (GET /privacy/jallalor/LANG/VERSION) from the files news/LANG.html and privacy/LANG.html of its
 * site folder, English when the language has none, and receives the trick reports
 * (POST /api/jallalor/reportTrick, form fields), which it keeps in {@link #reports}.
 * The app reaches it when the system property {@code jallalor.web.url} (see net.HttpRequest) holds
 * the address that {@link #start()} returns.
 */
public final class WebServer {

    /** Form fields that a trick report must carry, as the app sends them. */
    static final String[] REPORT_FIELDS = {"app", "version", "lang", "uid", "roundData", "trickNumber", "reason"};

    public final File site;
    public final List<Map<String, String>> reports = new ArrayList<>();
    private HttpServer server;

    public WebServer(File site) {
        this.site = site;
    }

    /** Listens on a free port of the loopback address; returns the base address, e.g. http://127.0.0.1:40123. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/news/jallalor/", exchange -> servePage(exchange, "news"));
        server.createContext("/privacy/jallalor/", exchange -> servePage(exchange, "privacy"));
        server.createContext("/api/jallalor/reportTrick", this::receiveReport);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void servePage(HttpExchange exchange, String folder) throws IOException {
        // path: /<context>/LANG/VERSION
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String lang = parts.length >= 2 ? parts[parts.length - 2] : "en";
        File page = new File(site, folder + "/" + lang + ".html");
        if (!page.isFile()) {
            page = new File(site, folder + "/en.html");
        }
        if (!page.isFile()) {
            answer(exchange, 404, "No " + folder + " page");
            return;
        }
        answer(exchange, 200, new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
    }

    private void receiveReport(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "POST only");
            return;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        for (String name : REPORT_FIELDS) {
            String value = fields.get(name);
            if (value == null || value.trim().isEmpty()) {
                answer(exchange, 400, "Missing field: " + name);
                return;
            }
        }
        try {
            Integer.parseInt(fields.get("trickNumber"));
        } catch (NumberFormatException e) {
            answer(exchange, 400, "Bad trick number: " + fields.get("trickNumber"));
            return;
        }
        int number;
        synchronized (reports) {
            reports.add(fields);
            number = reports.size();
        }
        answer(exchange, 200, "Report " + number + " received");
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
