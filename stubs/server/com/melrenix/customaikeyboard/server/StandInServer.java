/*
 * Stand-in for the app's server (the three calls of api/IService), which is not to be had here
 * (see README). It listens on this machine only. Where the real server runs a language model on
 * the content as the command says, this one does plain text work computed from both: it tidies
 * the content (spaces, capitals, a closing full stop) and answers "<command>: <tidied content>".
 * Run alone: java -cp <test class path> com.melrenix.customaikeyboard.server.StandInServer [port]
 */
package com.melrenix.customaikeyboard.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInServer {
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    /** Each request as "METHOD /path body", oldest first. */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(HttpServer server) {
        this.server = server;
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1 at the port (0: any free one). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(method + " " + path + " " + body);
        int status;
        String reply;
        try {
            JsonObject json = body.isEmpty() ? new JsonObject() : GSON.fromJson(body, JsonObject.class);
            if (path.equals("/user/") && method.equals("POST")) {
                String cmd = text(json, "cmd");
                String content = text(json, "content");
                String tidied = tidy(content);
                reply = output("Applied \"" + cmd.trim() + "\" to " + tidied.split(" ").length + " words", cmd.trim() + ": " + tidied);
                status = 200;
            } else if (path.equals("/user/config/") && method.equals("POST")) {
                reply = output("User created", "free");
                status = 200;
            } else if (path.equals("/user/config/") && method.equals("PATCH")) {
                JsonPrimitive data = json.getAsJsonPrimitive("data");
                if (data == null || !data.isBoolean()) {
                    throw new IllegalArgumentException("data must be true or false");
                }
                reply = data.getAsBoolean() ? output("No subscription", "free") : output("Subscribed", "premium");
                status = 200;
            } else {
                boolean known = path.equals("/user/") || path.equals("/user/config/");
                status = known ? 405 : 404;
                reply = output(known ? "Method not allowed" : "Not found", null);
            }
        } catch (JsonParseException | IllegalArgumentException | ClassCastException | IllegalStateException e) {
            status = 400;
            reply = output("Bad request: " + e.getMessage(), null);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String text(JsonObject json, String name) {
        JsonPrimitive value = json.getAsJsonPrimitive(name);
        if (value == null || !value.isString() || value.getAsString().trim().isEmpty()) {
            throw new IllegalArgumentException(name + " must be a non-empty string");
        }
        return value.getAsString();
    }

    private static String output(String message, String output) {
        JsonObject json = new JsonObject();
        json.addProperty("message", message);
        json.addProperty("output", output);
        return GSON.toJson(json);
    }

    /** Collapses white space, capitalises each sentence and ends the text with a full stop. */
    static String tidy(String content) {
        String text = content.trim().replaceAll("\\s+", " ");
        StringBuilder out = new StringBuilder(text.length() + 1);
        boolean sentenceStart = true;
        for (char c : text.toCharArray()) {
            out.append(sentenceStart && Character.isLetter(c) ? Character.toUpperCase(c) : c);
            if (Character.isLetter(c)) {
                sentenceStart = false;
            } else if (c == '.' || c == '!' || c == '?') {
                sentenceStart = true;
            }
        }
        char last = out.charAt(out.length() - 1);
        if (last != '.' && last != '!' && last != '?') {
            out.append('.');
        }
        return out.toString();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in listening at " + server.url());
    }
}
