/*
 * Stand-in backend for the app's servers (they can't be had): a small HTTP server on 127.0.0.1 at each port the code's
 * URLs name, started in-process by the tests and by the start. Every endpoint does its work from what it receives;
 * lists come from the data files in stubs/server/data, state is kept in memory. One module a part of the app.
 */
package com.velbelia.zjsz.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {
    /** Answers one request; returns the reply body (a String, or a byte[] for files). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A reply with its own status and headers (e.g. 206 and Content-Range for a ranged file request). */
    public static final class Reply {
        final int status;
        final byte[] body;
        final Map<String, String> headers;

        public Reply(int status, byte[] body, Map<String, String> headers) {
            this.status = status;
            this.body = body;
            this.headers = headers;
        }
    }

    /** Ports named by the code's URLs. */
    static final int[] PORTS = {8089, 8090, 8080};
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final List<HttpServer> SERVERS = new ArrayList<>();
    /** Every request served, newest last ("METHOD path"), for the host's log and the tests. */
    public static final List<String> LOG = new ArrayList<>();

    private StubServer() {
    }

    public static synchronized void start() throws Exception {
        if (!SERVERS.isEmpty()) {
            return;
        }
        CommonModule.register();
        UserModule.register();
        BusModule.register();
        GooutModule.register();
        ActivModule.register();
        CoachModule.register();
        TelecomModule.register();
        ShopModule.register();
        SearchModule.register();
        VpnModule.register();
        ElrenorModule.register();
        MiritoModule.register();
        for (int port : PORTS) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            server.createContext("/", StubServer::serve);
            server.start();
            SERVERS.add(server);
        }
    }

    /** Serves {@code path} (e.g. "/api-v8.0.1/ws/common/getSplashUrl"); duplicate slashes are folded. */
    public static void route(String path, Handler handler) {
        ROUTES.put(normalize(path), handler);
    }

    static String normalize(String path) {
        return path.replaceAll("/{2,}", "/");
    }

    private static void serve(HttpExchange ex) {
        try {
            String path = normalize(ex.getRequestURI().getPath());
            byte[] body = readAll(ex.getRequestBody());
            Handler handler = ROUTES.get(path);
            synchronized (LOG) {
                LOG.add(ex.getRequestMethod() + " " + path);
            }
            Object reply;
            int status = 200;
            if (handler == null) {
                status = 404;
                reply = "no such endpoint: " + path;
                System.out.println("[server] 404 " + path);
            } else {
                try {
                    reply = handler.handle(new Req(ex, body));
                } catch (Exception e) {
                    status = 500;
                    reply = String.valueOf(e);
                    e.printStackTrace();
                }
            }
            if (reply instanceof Reply) {
                status = ((Reply) reply).status;
                ((Reply) reply).headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
                reply = ((Reply) reply).body;
            }
            byte[] out = reply instanceof byte[] ? (byte[]) reply : String.valueOf(reply).getBytes(StandardCharsets.UTF_8);
            if (!(reply instanceof byte[])) {
                ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            }
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
