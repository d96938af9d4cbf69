package domain;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's web back end at GeneralDomain, which can't be had here: the JDK's HTTP
 * server on this machine, answering the three handlers the app calls. Each request it handles is
 * printed and kept in {@link #requests}.
 * Run it alone with: mvn -q compile exec:java -Dexec.mainClass=domain.DomainServer -Dexec.args=PORT
 */
public final class DomainServer {
    /** A request as the server received it. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;
        public final Headers headers;

        Request(String path, Map<String, String> params, Headers headers) {
            this.path = path;
            this.params = params;
            this.headers = headers;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public DomainServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        Headers headers = exchange.getRequestHeaders();
        requests.add(new Request(path, params, headers));
        System.out.println("domain server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + " tri=" + headers.getFirst("tri") + " trg=" + headers.getFirst("trg")
                + " trf=" + headers.getFirst("trf") + " tra=" + headers.getFirst("tra"));

        int status = 200;
        String answer;
        switch (path) {
            case "/handlers/mobileapptoken.ashx":
                // The token is registered and echoed: the echo is what the app checks for.
                answer = params.getOrDefault("t", "");
                break;
            case "/handlers/pushed.ashx":
            case "/handlers/mobileapperror.ashx":
                answer = "OK";
                break;
            default:
                status = 404;
                answer = "Not found";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        new DomainServer(Integer.parseInt(args[0]));
        System.out.println("domain server listening on http://localhost:" + args[0]);
    }
}
