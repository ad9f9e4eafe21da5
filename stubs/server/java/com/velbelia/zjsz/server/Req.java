/* Part of the stand-in backend: one request, with its form values decrypted as the app encrypts them (SimpleDes). */
package com.velbelia.zjsz.server;

import com.sun.net.httpserver.HttpExchange;
import com.velbelia.zjsz.basemodule.util.DataDirection;
import com.velbelia.zjsz.basemodule.util.SimpleDes;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Req {
    public final String method;
    public final String path;
    public final byte[] body;
    /** The request headers (e.g. Range). */
    public final com.sun.net.httpserver.Headers headers;
    /** Form, multipart and query values as sent. */
    public final Map<String, String> raw = new HashMap<>();
    /** Multipart file parts. */
    public final Map<String, byte[]> files = new HashMap<>();

    Req(HttpExchange ex, byte[] body) throws Exception {
        this.method = ex.getRequestMethod();
        this.path = StubServer.normalize(ex.getRequestURI().getPath());
        this.body = body;
        this.headers = ex.getRequestHeaders();
        parseForm(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", ""));
        } else if (type == null || type.contains("x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The value as the app meant it: decrypted when it was sent encrypted, else as sent; null when absent. */
    public String p(String name) {
        String v = raw.get(name);
        if (v == null || v.isEmpty()) {
            return v;
        }
        try {
            return SimpleDes.decrypt(v, DataDirection.FROM_MOBILE);
        } catch (Exception notEncrypted) {
            return v;
        }
    }

    /** The value, or "" when absent. */
    public String s(String name) {
        String v = p(name);
        return v == null ? "" : v;
    }

    public int i(String name, int dflt) {
        try {
            return Integer.parseInt(s(name).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    private void parseForm(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                raw.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void parseMultipart(String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!m.find()) {
                continue;
            }
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(m.group(1), bytes);
            } else {
                raw.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
