// Stand-in for the game's servers, which can't be had: one small HTTP server on localhost (the
// JDK's own), which keeps every request it is sent. It answers the tracking endpoints that the core
// mobile extension posts to. Start it by hand with `java -cp stubs/target/classes gameserver.GameServer
// <port>`, or in-process with new GameServer(port).start().
// It answers the push server too, and serves the files it is given (the user agreement's kill-switch file).
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameServer {

    /** One request as it reached the server. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query != null ? "?" + query : "") + (body.isEmpty() ? "" : " " + body);
        }
    }

    /** Every request sent, in order. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    /** How many of the next requests are answered 503, as by a server that is down. */
    public volatile int failing;
    /** The paths of the files it serves (empty), e.g. a kill-switch file: a GET of one answers 200, of any other 404. */
    public final Set<String> files = Collections.synchronizedSet(new HashSet<>());
    /** Where each request is printed as it arrives, or null. */
    public volatile PrintStream log;

    private final HttpServer server;

    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, 404));
        // Tracking: trackEvent posts to /track/event, trackTiming to /track/timing.
        server.createContext("/track/", exchange -> answer(exchange, "POST".equals(exchange.getRequestMethod()) ? 200 : 405));
        // The push server: a user's push settings, and the feedback on a delivery, of a game.
        server.createContext("/games/", exchange -> answer(exchange, !exchange.getRequestURI().getPath().matches(
                "/games/[^/]+/(users/[^/]+/pushNotificationSettings|pushnotification/deliveries/[^/]+/feedback)") ? 404
                : "POST".equals(exchange.getRequestMethod()) ? 200 : 405));
        // The user agreement's kill-switch files.
        server.createContext("/user-agreement/", exchange -> answer(exchange, files.contains(exchange.getRequestURI().getPath()) ? 200 : 404));
    }

    public GameServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Keeps the request, then answers it with the code, or 503 while failing. */
    private void answer(HttpExchange exchange, int code) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        requests.add(request);
        PrintStream out = log;
        if (out != null) {
            out.println("server " + request);
        }
        synchronized (this) {
            if (failing > 0) {
                failing--;
                code = 503;
            }
        }
        exchange.sendResponseHeaders(code, -1);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        GameServer server = new GameServer(port);
        server.log = System.out;
        server.files.addAll(List.of(args).subList(1, args.length));
        server.start();
        System.out.println("game server on http://localhost:" + port + "/");
    }
}
