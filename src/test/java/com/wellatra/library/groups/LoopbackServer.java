/*
 * Runs a JDK HttpServer on the loopback interface, on a port the system chooses, with one context
 * at "/" so every path reaches the same handler. The handler records each request, unpacking the
 * body when Content-Encoding is gzip. It then replies with the status and bytes stored by answer
 * for that exact path, or 404 with no body. A test sets answers, builds URLs from baseUrl, reads
 * requests(path) afterwards, and closes the server to stop it.
 */
package com.wellatra.library.groups;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * A loopback HTTP server for the library tests: answers each path with the status and body set by
 * {@link #answer} (404 otherwise) and records every request (gzip bodies unpacked).
 */
public final class LoopbackServer implements AutoCloseable {

    /**
     * One recorded request; the headers are the exchange's own request headers, and the body is
     * the already unpacked text decoded as UTF-8.
     */
    public static final class Request {
        public final String method;
        public final String path;
        public final Headers headers;
        public final String body;

        Request(String method, String path, Headers headers, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    private final HttpServer server;
    /**
     * The handler adds from the server's thread while a test iterates from its own thread; a
     * copy-on-write list lets the two run together without locking.
     */
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    /**
     * Each value is a two-element array: the Integer status, then the response body as UTF-8
     * bytes.
     */
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();

    public LoopbackServer() throws IOException {
        // Port 0 asks the system for a free port; backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            // The constant is compared first, so a request with no Content-Encoding header yields
            // null here and is read as is.
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            // Only the path is kept, so a query string does not change which answer applies or how
            // requests() groups the request.
            String path = exchange.getRequestURI().getPath();
            requests.add(new Request(exchange.getRequestMethod(), path, exchange.getRequestHeaders(),
                    new String(readAll(in), StandardCharsets.UTF_8)));
            Object[] answer = answers.getOrDefault(path, new Object[]{404, new byte[0]});
            byte[] body = (byte[]) answer[1];
            // A length of -1 tells HttpServer there is no body; for example, answer("/x", 204, "")
            // replies 204 with nothing after the headers.
            exchange.sendResponseHeaders((Integer) answer[0], body.length == 0 ? -1 : body.length);
            // Closing the response stream ends the exchange, even when nothing was written.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String baseUrl() {
        // The trailing slash means a relative path appended to this URL arrives as "/" plus that
        // path, which is the form answer and requests expect.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void answer(String path, int status, String body) {
        // A later answer for the same path replaces the earlier one.
        answers.put(path, new Object[]{status, body.getBytes(StandardCharsets.UTF_8)});
    }

    /**
     * Returns the requests to this exact path in the order they arrived; an unknown path gives an
     * empty list.
     */
    public List<Request> requests(String path) {
        List<Request> result = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                result.add(request);
            }
        }
        return result;
    }

    @Override
    public void close() {
        // Stops at once without waiting for exchanges still in progress.
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
