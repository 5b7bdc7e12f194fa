// A small working replacement of the app's backend (the API declared in com.dalrilix.network.IApi),
// for running and testing the app here: HTTP on 127.0.0.1, routing, the JSON envelope, and the
// files it serves (record PDFs, data exports). The endpoints' work is done by Store.
package com.dalrilix.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

/**
 * Every /api/ request gets HTTP status 200 with a JSON envelope of success, code, message and data
 * built from the Store.Reply, so callers must read the outcome from those fields rather than from
 * the status. The Authorization header is passed to Store with a leading "Bearer" removed in any
 * letter case. A blank or non-object body is passed as an empty object, and unreadable JSON
 * becomes a failure reply. /files/ serves only plain names inside the temporary folder and gives
 * 404 otherwise. stop() deletes that folder.
 */
public final class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path dir;
    private final Store store;
    private final List<String> log = new ArrayList<>();

    private StubServer(int port) throws IOException {
        dir = Files.createTempDirectory("dalrilix-backend");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        store = new Store(dir, name -> origin() + "/files/" + name, this::log);
        http.createContext("/api/", this::api);
        http.createContext("/files/", this::file);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port); a port in use fails with UncheckedIOException. */
    public static StubServer start(int port) {
        StubServer server;
        try {
            server = new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot start the backend on 127.0.0.1:" + port, e);
        }
        server.http.start();
        server.log("StubServer listening on " + server.baseUrl() + " (files in " + server.dir + ")");
        return server;
    }

    private String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** http://127.0.0.1:&lt;port&gt;/api/ */
    public String baseUrl() {
        return origin() + "/api/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (Stream<Path> files = Files.walk(dir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
        log("StubServer stopped");
    }

    /** Every line the server has written to its log so far. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    void log(String line) {
        synchronized (log) {
            log.add(line);
        }
        System.out.println("[backend] " + line);
    }

    private void api(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth == null ? "" : auth.trim();
            if (token.regionMatches(true, 0, "Bearer", 0, 6)) token = token.substring(6).trim();
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Store.Reply reply;
            JsonObject body = new JsonObject();
            try {
                if (!text.isBlank()) {
                    JsonElement parsed = JsonParser.parseString(text);
                    if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
                }
                reply = store.handle(path, body, token);
            } catch (JsonParseException | IllegalStateException e) {
                reply = Store.fail("The request could not be read.");
            } catch (RuntimeException e) {
                log("ERROR in " + path + ": " + e);
                reply = Store.fail("Something went wrong on the server: " + e.getMessage());
            }
            JsonObject out = new JsonObject();
            out.addProperty("success", reply.success());
            out.addProperty("code", reply.code());
            out.addProperty("message", reply.message());
            out.add("data", reply.data() == null ? JsonNull.INSTANCE : reply.data());
            log(ex.getRequestMethod() + " /api/" + path + " -> " + reply.code() + " " + reply.message());
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void file(HttpExchange ex) throws IOException {
        try (ex) {
            String name = ex.getRequestURI().getPath().substring("/files/".length());
            Path file = dir.resolve(name).normalize();
            if (name.isEmpty() || name.contains("/") || name.contains("\\") || !file.startsWith(dir) || !Files.isRegularFile(file)) {
                log("GET /files/" + name + " -> 404");
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = name.endsWith(".pdf") ? "application/pdf"
                    : name.endsWith(".json") ? "application/json; charset=utf-8"
                    : name.endsWith(".png") ? "image/png" : "application/octet-stream";
            log("GET /files/" + name + " -> 200");
            send(ex, 200, type, Files.readAllBytes(file));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    /** args[0] = port (default 8089). */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8089;
        StubServer server = start(port);
        System.out.println(server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
