/*
 * Stand-in for the app's backend, a JSON-over-HTTP server that can't be had here. It listens on
 * loopback and answers the commands the app sends (one POST a command, {"Cmd": ..., ...}) from state it
 * keeps in memory, so that what the app sends is what it later gets back. Replies have the form the
 * app's response classes read: {"Succeeded": bool, "Description": str, "Data": {...}}.
 * Uploads come as multipart/form-data (the JSON in the part "JSon", the bytes in "file" and "voice");
 * stored files are served back at /files/<id>, each item's page at /items/<id> and a plain placeholder
 * picture for every map thumbnail at /map/<latitude>,<longitude>.
 * Run on its own: java com.cynelia.server.BackendServer [port]
 */
package com.cynelia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One command: answers a call with a whole reply (see {@link Call#ok} and {@link Call#fail}). */
    public interface Command {
        JSONObject run(Call call) throws Exception;
    }

    /** A command for a signed-in user: runs with the user of the call's session. */
    public interface UserCommand {
        JSONObject run(Call call, Accounts.User user) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Command> commands = new HashMap<String, Command>();
    /** Stored uploads, served at /files/<id>. */
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private long lastId;
    /** The command groups; each keeps its own part of the state. */
    public final Accounts accounts;
    public final Items items;
    public final Chats chats;
    public final Deals deals;
    public final Community community;
    public final Services services;
    public final Invites invites;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::handle);
        accounts = new Accounts(this);
        items = new Items(this);
        chats = new Chats(this);
        deals = new Deals(this);
        community = new Community(this);
        services = new Services(this);
        invites = new Invites(this);
    }

    /** Starts a server on the given loopback port (0: a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The address the app's endpoint setting is pointed at. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** A new id, unique on this server. */
    synchronized String newId() {
        return Long.toString(++lastId);
    }

    /** Stores an upload and gives the URL it is served back at. */
    synchronized String store(byte[] data) {
        String id = newId();
        files.put(id, data);
        return url() + "files/" + id;
    }

    void on(String cmd, Command command) {
        commands.put(cmd, command);
    }

    /** Registers a command that answers {@link Call#expired} when the call has no signed-in user. */
    void onUser(String cmd, UserCommand command) {
        on(cmd, call -> {
            Accounts.User user = call.user();
            return user == null ? call.expired() : command.run(call, user);
        });
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/")) {
                byte[] file = files.get(path.substring("/files/".length()));
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/pay/")) {
                Deals.Order order = deals.orders.get(path.substring("/pay/".length()));
                String page = order == null ? "no such order" : (order.paid ? "paid" : "waiting for payment: "
                        + order.amount + " (this stand-in takes no payment)");
                send(exchange, order == null ? 404 : 200, "text/plain; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/items/")) {
                String page;
                synchronized (this) {
                    page = items.page(path.substring("/items/".length()));
                }
                send(exchange, page == null ? 404 : 200, "text/plain; charset=utf-8",
                        (page == null ? "no such item" : page).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/map/")) {
                send(exchange, 200, "image/png", dataFile("map.png"));
                return;
            }
            Call call = Call.read(this, exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
            Command command = commands.get(call.cmd);
            JSONObject reply;
            if (command == null) {
                reply = call.fail("unknown command " + call.cmd);
            } else {
                synchronized (this) {
                    reply = accounts.upgradeRequired(call);
                    if (reply == null) {
                        reply = command.run(call);
                    }
                }
            }
            log(call.cmd + " -> " + reply.optBoolean("Succeeded") + " " + reply.optString("Description", ""));
            send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The server's log; the stand-in "sends" SMS codes by writing them here. */
    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * A data file of the server's own content: from stubs/com/cynelia/server/ under the working
     * directory (the project's root), else from the class path beside this class.
     */
    static byte[] dataFile(String name) throws IOException {
        File file = new File("stubs/com/cynelia/server/" + name);
        InputStream in = file.isFile() ? new FileInputStream(file) : BackendServer.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException(name + " not found");
        }
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at " + server.url());
    }
}
