// Stand-in for the Aldabex backend (its API and config CDN can't be had here): a small HTTP server
// on 127.0.0.1. GET /mob/<siteId>/prop.json answers the remote config its caller gave; every other
// request is recorded, with gzip bodies and "type":"enc" bodies unpacked, for its caller to read.
package com.aldabex.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

public class AldabexBackend {

    public static class Received {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final String body;
        public final boolean packed;

        Received(String method, String path, String query, Map<String, List<String>> headers, String body,
                boolean packed) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.packed = packed;
        }

        @Override
        public String toString() {
            return method + " " + path + (query != null ? "?" + query : "") + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final HttpServer server;
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private volatile String config = "{}";
    private volatile int errorStatus = 0;

    public AldabexBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setConfig(String json) {
        config = json;
    }

    public void setErrorStatus(int status) {
        errorStatus = status;
    }

    public List<Received> getReceived() {
        return received;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        String answer = "{}";
        if (path.matches("/mob/[^/]+/prop\\.json")) {
            answer = config;
        } else {
            JSONObject json = new JSONObject();
            try {
                json = new JSONObject(body);
            } catch (JSONException notJson) {
                // a GET or a body that is not JSON is recorded as it came
            }
            boolean packed = "enc".equals(json.optString("type"));
            received.add(new Received(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders(), packed ? unpack(json.optString("data")) : body, packed));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(errorStatus != 0 ? errorStatus : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Undoes the SDK's Compressor: Base64, then gunzip
    private static String unpack(String data) throws IOException {
        byte[] bytes = Base64.getDecoder().decode(data);
        return new String(new GZIPInputStream(new ByteArrayInputStream(bytes)).readAllBytes(), StandardCharsets.UTF_8);
    }
}
