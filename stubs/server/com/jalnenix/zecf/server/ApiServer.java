// Stands in for the app's backend, which cannot be had: a small HTTP server on 127.0.0.1 that answers
// every path under /api/v1/ from in-memory state (see ../shared/api.md), plus the pictures, web pages,
// update file and short-link service that its answers point to. The state lives in Backend.
package com.jalnenix.zecf.server;

import com.alibaba.fastjson.JSONArray;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;
    private final String base;
    private final Map<String, String> overrides = new java.util.concurrent.ConcurrentHashMap<>();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        backend = new Backend(base);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() { return base; }

    /** The last SMS code sent to that mobile, or null. */
    public String lastCode(String mobile) { return backend.lastCode(mobile); }

    /** The code of the newest captcha made by createCode. */
    public String lastCaptcha() {
        synchronized (backend) {
            return backend.lastCaptcha;
        }
    }

    public void setLatestVersion(String v) {
        synchronized (backend) {
            backend.latestVersion = v;
        }
    }

    /** Until cleared with a null body, /api/v1/ calls whose path starts with api get this JSON body instead; "" fails them with HTTP 500. */
    public void override(String api, String body) {
        if (body == null) overrides.remove(api); else overrides.put(api, body);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend at " + s.baseUrl() + "  (API: " + s.baseUrl() + "api/v1/)");
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            if (path.startsWith("/api/v1/")) {
                String api = path.substring(8).replaceAll("/+$", "");
                for (Map.Entry<String, String> o : overrides.entrySet()) {
                    if (api.startsWith(o.getKey())) {
                        send(ex, o.getValue().isEmpty() ? 500 : 200, "application/json;charset=UTF-8", o.getValue().getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
                send(ex, 200, "application/json;charset=UTF-8", backend.api(api, p).toJSONString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/short_url/shorten.json")) {
                String q = ex.getRequestURI().getRawQuery(), key = "url_long=";
                int at = q == null ? -1 : q.indexOf(key);
                String url = at < 0 ? "" : URLDecoder.decode(q.substring(at + key.length()), StandardCharsets.UTF_8);
                JSONArray a = new JSONArray();
                if (!url.isEmpty()) a.add(Backend.o("url_short", backend.shorten(url), "url_long", url, "type", 0));
                send(ex, url.isEmpty() ? 400 : 200, "application/json;charset=UTF-8", a.toJSONString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/s/")) {
                String target;
                synchronized (backend) {
                    target = backend.shortLinks.get(path.substring(3));
                }
                if (target == null) {
                    send(ex, 404, "text/plain;charset=UTF-8", "no such link".getBytes(StandardCharsets.UTF_8));
                } else {
                    ex.getResponseHeaders().set("Location", target);
                    send(ex, 302, "text/plain;charset=UTF-8", new byte[0]);
                }
            } else if (path.startsWith("/img/")) {
                // /img/{rrggbb}/{w}x{h}.png : a solid colour picture; with ?captcha=ID it shows that captcha's code
                String[] s = path.substring(5).replace(".png", "").split("[/x]");
                int w = Math.min(1000, Integer.parseInt(s[1])), h = Math.min(1000, Integer.parseInt(s[2]));
                BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = img.createGraphics();
                g.setColor(new Color(Integer.parseInt(s[0], 16)));
                g.fillRect(0, 0, w, h);
                Backend.Code c;
                synchronized (backend) {
                    c = backend.captchas.get(p.getOrDefault("captcha", ""));
                }
                if (c != null) {
                    g.setColor(Color.DARK_GRAY);
                    g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, h * 2 / 3));
                    g.drawString(c.code, (w - g.getFontMetrics().stringWidth(c.code)) / 2, h * 3 / 4);
                }
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                send(ex, 200, "image/png", out.toByteArray());
            } else if (path.startsWith("/page/")) {
                String html;
                try {
                    html = backend.page(path.substring(6).replaceAll("/+$", ""), p);
                } catch (Backend.Refuse r) {
                    send(ex, 404, "text/html;charset=UTF-8", Backend.html("未找到", r.getMessage()).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
                String body = "Stand-in update package " + path.substring(10) + " from the stand-in backend.\n";
                send(ex, 200, "application/vnd.android.package-archive", body.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        }
    }
}
