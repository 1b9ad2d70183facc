/*
 * Stand-in for the app's push server, which can't be had here: a small HTTP server on this
 * machine's loopback that keeps the registered device tokens with their language, drops a token
 * on unregister, and records the ids of opened messages. Each answer is read from that state.
 * Alone: java stubs/server/pushserver/PushServer.java [port]   (default 8080)
 */
package pushserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServer {

    private final HttpServer server;
    /** device token to language */
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final List<String> messageIds = new CopyOnWriteArrayList<>();

    public PushServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/devices", exchange -> {
            Map<String, String> form = form(exchange);
            String token = form.get("device_token");
            if (token == null || token.isEmpty()) {
                answer(exchange, 400, "{\"result\":\"no device_token\"}");
                return;
            }
            devices.put(token, form.getOrDefault("lang", ""));
            answer(exchange, 200, "{\"result\":\"ok\",\"devices\":" + devices.size() + "}");
        });
        server.createContext("/unregister", exchange -> {
            String token = form(exchange).get("device_token");
            if (token == null || devices.remove(token) == null) {
                answer(exchange, 404, "{\"result\":\"not registered\"}");
                return;
            }
            answer(exchange, 200, "{\"result\":\"ok\",\"devices\":" + devices.size() + "}");
        });
        server.createContext("/messages", exchange -> {
            String mid = form(exchange).get("mid");
            if (mid == null || mid.isEmpty()) {
                answer(exchange, 400, "{\"result\":\"no mid\"}");
                return;
            }
            messageIds.add(mid);
            answer(exchange, 200, "{\"result\":\"ok\",\"messages\":" + messageIds.size() + "}");
        });
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public Map<String, String> devices() {
        return devices;
    }

    public List<String> messageIds() {
        return messageIds;
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        PushServer pushServer = new PushServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("push server stand-in at " + pushServer.url());
    }
}
