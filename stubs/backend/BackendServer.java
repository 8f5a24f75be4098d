/*
 * Stand-in for the app's backend (the hosts api.example and feedback.example, which stubs/hosts points
 * at this machine): one small HTTP server on 127.0.0.1:80, started in-process by the tests and the
 * start example. It serves the app-list feeds, the ads answer and the images from the files beside
 * this one, and records the device registrations and the feedback that the app posts.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    private static final File FILES = new File("stubs/backend");
    private static BackendServer running;

    /** The JSON answers by name: a feed page, or "ads"; read from FILES until replaced. */
    private final Map<String, String> answers = new HashMap<>();
    private final List<Map<String, String>> registrations = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** Starts the server once; later calls return the running one, its answers read afresh. */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            BackendServer backend = new BackendServer();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
            server.createContext("/", backend::handle);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "backend");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            running = backend;
        }
        running.reset();
        return running;
    }

    /** Forgets the recorded posts and replaced answers. */
    public synchronized void reset() {
        answers.clear();
        registrations.clear();
        feedback.clear();
    }

    /** Answers with this JSON instead of the file's, for a feed page or "ads". */
    public synchronized void setAnswer(String name, String json) {
        answers.put(name, json);
    }

    /** Each registration posted, as its form fields (app_id, device_token). */
    public List<Map<String, String>> registrations() {
        return registrations;
    }

    /** Each feedback posted, as its fields (feedback_rates, feedback_desc, app_id). */
    public List<Map<String, String>> feedback() {
        return feedback;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // A doubled slash, as in "fotolable_exit1//appId", counts as one.
            String[] path = exchange.getRequestURI().getPath().replaceAll("/+", "/").split("/");
            String method = exchange.getRequestMethod();
            if (method.equals("GET") && path.length == 5 && path[1].equals("service") && path[2].equals("app_link")) {
                sendJson(exchange, answer(path[3]));
            } else if (method.equals("GET") && path.length == 4 && path[1].equals("service") && path[2].equals("ads")) {
                sendJson(exchange, answer("ads"));
            } else if (method.equals("GET") && path.length == 4 && path[1].equals("images") && path[2].equals("banner")) {
                send(exchange, 200, "image/png", read(new File(new File(FILES, "images"), path[3])));
            } else if (method.equals("POST") && exchange.getRequestURI().getPath().equals("/service/storeGCM/photo_apps")) {
                registrations.add(fields(readBody(exchange)));
                sendJson(exchange, "{\"status\":\"true\",\"devices\":" + registrations.size() + "}");
            } else if (method.equals("POST") && exchange.getRequestURI().getPath().equals("/exit/feedback")) {
                Map<String, String> fields = fields(exchange.getRequestURI().getRawQuery());
                fields.putAll(fields(readBody(exchange)));
                feedback.add(fields);
                sendJson(exchange, "{\"status\":\"true\",\"feedback\":" + feedback.size() + "}");
            } else {
                send(exchange, 404, "text/plain", null);
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized String answer(String name) throws IOException {
        if (answers.containsKey(name)) {
            return answers.get(name);
        }
        byte[] file = read(new File(FILES, name + ".json"));
        return file == null ? null : new String(file, StandardCharsets.UTF_8);
    }

    /** The file's bytes, or null where there is no such file (or the name leaves the folder). */
    private static byte[] read(File file) throws IOException {
        if (file.getName().startsWith(".") || !file.isFile()) {
            return null;
        }
        return Files.readAllBytes(file.toPath());
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The fields of a form body or query string. */
    private static Map<String, String> fields(String form) throws UnsupportedEncodingException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return fields;
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json == null ? null : json.getBytes(StandardCharsets.UTF_8));
    }

    /** A null body, where nothing answers, is sent as 404 Not found. */
    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (body == null) {
            status = 404;
            body = "Not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
