// Stand-in for the game's servers, which can't be had: one small HTTP server on localhost (the
// JDK's own), which keeps every request it is sent. It answers the tracking endpoints that the core
// mobile extension posts to, the push server, the files it is given (the user agreement's
// kill-switch file), and the incubation gateway (see gateway) under any other path. Start it by
// hand with `java -cp stubs/target/classes gameserver.GameServer <port> [file ...]`, or in-process
// with new GameServer(port).start().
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
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    /** The incubation gateway's users (platform user id to password) and the sessions it opened. */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();

    private final HttpServer server;

    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::gateway);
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
        keep(exchange);
        send(exchange, down() ? 503 : code, null);
    }

    /**
     * The incubation gateway, /{gameId}/...: register makes a user (id and password) and login
     * checks one, each opening a session; events need an open session, attributes a known user; no
     * receipt can be checked against the store here, so none is valid (422).
     */
    private void gateway(HttpExchange exchange) throws IOException {
        Request request = keep(exchange);
        String[] path = request.path.split("/");
        String route = path.length > 2 ? request.path.substring(path[1].length() + 2) : "";
        String reply = null;
        int code = 404;
        if (down()) {
            code = 503;
        } else if (!"POST".equals(request.method)) {
            code = 405;
        } else if (route.equals("register")) {
            String user = UUID.randomUUID().toString();
            passwords.put(user, UUID.randomUUID().toString());
            reply = session(user);
        } else if (route.equals("login")) {
            String user = field(request.body, "platformUserId");
            String password = field(request.body, "password");
            reply = user != null && password != null && password.equals(passwords.get(user)) ? session(user) : null;
            code = 401;
        } else if (route.equals("events")) {
            code = 204;
            for (Matcher session = Pattern.compile("\"sessionId\":\"([^\"]*)\"").matcher(request.body); session.find(); ) {
                code = sessions.contains(session.group(1)) ? code : 401;
            }
        } else if (route.matches("users/[^/]+/attributes")) {
            code = passwords.containsKey(path[3]) ? 204 : 404;
        } else if (route.equals("receipts/validate")) {
            code = 422;
        }
        send(exchange, reply != null ? 200 : code, reply);
    }

    /** A new session for the user: the credentials the gateway answers with. */
    private String session(String user) {
        String session = UUID.randomUUID().toString();
        sessions.add(session);
        return String.format("{\"user\":{\"platformUserId\":\"%s\",\"password\":\"%s\"},\"sessionId\":\"%s\"}", user, passwords.get(user), session);
    }

    private static String field(String json, String name) {
        Matcher value = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
        return value.find() ? value.group(1) : null;
    }

    /** Reads the request, keeps it and prints it. */
    private Request keep(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        requests.add(request);
        PrintStream out = log;
        if (out != null) {
            out.println("server " + request);
        }
        return request;
    }

    /** Whether this request meets a server that is down. */
    private synchronized boolean down() {
        if (failing > 0) {
            failing--;
            return true;
        }
        return false;
    }

    private static void send(HttpExchange exchange, int code, String reply) throws IOException {
        byte[] body = reply != null ? reply.getBytes(StandardCharsets.UTF_8) : null;
        if (body != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(code, body != null ? body.length : -1);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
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
