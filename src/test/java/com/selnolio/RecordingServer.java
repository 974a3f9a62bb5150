/*
 * The handler stores each request in requests and chooses the reply from answers by path. Tests
 * set replies with answer, build addresses with url, and read requests in order with next.
 */
package com.selnolio;

import com.privira.bemobile.PluginCalls;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/** An HTTP server on 127.0.0.1 that records each request and answers with the status and body set for its path. */
public class RecordingServer {

    public static class Request {
        public String method;
        public String path;
        public String query;
        public Map<String, java.util.List<String>> headers;
        public String body;
    }

    public final ConcurrentLinkedQueue<Request> requests = new ConcurrentLinkedQueue<>();
    private final Map<String, ConcurrentLinkedQueue<Object[]>> answers = new ConcurrentHashMap<>();
    private final HttpServer server;

    public RecordingServer() throws Exception {
        // Port 0 lets the system pick a free port, and url reads it back. Backlog 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getPath();
            request.query = exchange.getRequestURI().getRawQuery();
            request.headers = exchange.getRequestHeaders();
            // ISO-8859-1 maps every byte to exactly one char, so binary parts of a multipart body
            // survive unchanged.
            request.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            requests.add(request);
            ConcurrentLinkedQueue<Object[]> queue = answers.get(request.path);
            // No replies set for the path, or none left, gives 404 with an empty body. With
            // several queued, the oldest is removed; the last one is kept. Example: answer("/p",
            // 500, "", 200, "ok") gives 500 once, then 200 every time after.
            Object[] answer = queue == null || queue.isEmpty() ? new Object[]{404, ""}
                    : queue.size() > 1 ? queue.poll() : queue.peek();
            byte[] bytes = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            // For HttpServer, -1 means no body follows, while 0 would mean a chunked body.
            exchange.sendResponseHeaders((Integer) answer[0], bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** Answers path with these (status, body) pairs in turn, the last one from then on. */
    public void answer(String path, Object... statusAndBody) {
        ConcurrentLinkedQueue<Object[]> queue = new ConcurrentLinkedQueue<>();
        // Values are read two at a time, so an odd count throws on the missing body.
        for (int i = 0; i < statusAndBody.length; i += 2) {
            queue.add(new Object[]{statusAndBody[i], statusAndBody[i + 1]});
        }
        // Replaces any replies set earlier for that path.
        answers.put(path, queue);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The next request, waited for while the main looper runs. */
    public Request next() throws Exception {
        PluginCalls.waitFor(() -> !requests.isEmpty());
        // Returns the oldest recorded request.
        return requests.poll();
    }

    public void stop() {
        // A delay of 0 closes the server without waiting for open exchanges.
        server.stop(0);
    }
}
