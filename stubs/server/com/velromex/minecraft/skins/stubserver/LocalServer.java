/*
 * Routes the app's HTTP and HTTPS traffic through a local proxy that answers from files instead of
 * the network. start() either reuses a port already recorded in the localserver.port property or
 * binds a loopback socket. For a new server, it makes the key pair and TLS context before listen()
 * starts the accept thread, because serve() needs that context for any CONNECT. Each connection
 * gets its own daemon thread and carries one request. For a CONNECT to one of the two hosts, the
 * proxy replies 200, wraps the same socket in server-side TLS and reads a single inner request
 * from it. answer() then serves GET requests, either as a filtered, sorted and paged JSON list
 * built from server/skins.json or as a file under the data folder, and the connection closes after
 * the response.
 */
package com.velromex.minecraft.skins.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stands in for the app's outside servers, which can't be reached here: the skin server
 * skinserver.example (https query.php, search.php; /files/, /images/) and the game-server site
 * https://minecraftpocket-servers.com (static pages under stubs/data/server/site). It is an HTTP
 * proxy on a free loopback port: plain requests come with an absolute URI, the two hosts come
 * through CONNECT and TLS ended with a certificate for them made at start with the JDK's keytool.
 * start() points the JVM's proxy and trust-store settings at it, so the app's URLs stay as they are.
 */
public class LocalServer {
    private static final String SKIN_HOST = "skinserver.example";
    private static final String SITE_HOST = "minecraftpocket-servers.com";
    private static final String PASSWORD = "localserver";
    private static LocalServer instance;

    private final int port;
    private final File data;
    private SSLContext tls;

    private LocalServer(int port, File data) {
        this.port = port;
        this.data = data;
    }

    /** Starts the server once per JVM (again only in a new JVM) and sets the proxy settings to it. */
    public static synchronized void start() {
        try {
            String running = System.getProperty("localserver.port");
            if (instance == null && running != null) {
                instance = new LocalServer(Integer.parseInt(running), null);
            } else if (instance == null) {
                File data = new File(System.getProperty("stubs.dir", "stubs"), "data");
                ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                LocalServer server = new LocalServer(socket.getLocalPort(), data);
                server.makeCertificate();
                server.listen(socket);
                System.setProperty("localserver.port", String.valueOf(server.port));
                instance = server;
            }
            String host = InetAddress.getLoopbackAddress().getHostName();
            String port = String.valueOf(instance.port);
            System.setProperty("http.proxyHost", host);
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyHost", host);
            System.setProperty("https.proxyPort", port);
            System.clearProperty("http.nonProxyHosts");
        } catch (Exception e) {
            throw new IllegalStateException("local server did not start", e);
        }
    }

    /**
     * A certificate for SITE_HOST and SKIN_HOST in a temporary keystore, also set as the JVM's
     * trust store.
     */
    private void makeCertificate() throws Exception {
        File dir = Files.createTempDirectory("localserver").toFile();
        File keys = new File(dir, "site.p12"), trust = new File(dir, "trust.p12");
        dir.deleteOnExit();
        keys.deleteOnExit();
        trust.deleteOnExit();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "site", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "3650",
                "-dname", "CN=" + SITE_HOST, "-ext", "SAN=dns:" + SITE_HOST + ",dns:" + SKIN_HOST, "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        String out = new String(readAll(keytool.getInputStream()), "UTF-8");
        if (keytool.waitFor() != 0)
            throw new IOException("keytool: " + out);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("site", keyStore.getCertificate("site"));
        try (OutputStream o = new FileOutputStream(trust)) {
            trustStore.store(o, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // The default SSL context may have been made before these settings: trust the same store.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
    }

    private void listen(final ServerSocket socket) {
        Thread accept = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        final Socket client = socket.accept();
                        Thread t = new Thread(new Runnable() {
                            public void run() {
                                serve(client);
                            }
                        }, "localserver-connection");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "localserver");
        accept.setDaemon(true);
        accept.start();
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            String[] request = readLine(in).split(" ");
            Map<String, String> headers = readHeaders(in);
            if (request.length < 3) return;
            if (request[0].equals("CONNECT")) {
                String host = request[1].replace(":443", "");
                if (!request[1].equals(SITE_HOST + ":443") && !request[1].equals(SKIN_HOST + ":443")) {
                    respond(socket.getOutputStream(), 502, "text/plain", "no route to " + request[1]);
                    return;
                }
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
                out.flush();
                try (SSLSocket tunnel = (SSLSocket) tls.getSocketFactory().createSocket(socket, host, 443, true)) {
                    tunnel.setUseClientMode(false);
                    InputStream tin = tunnel.getInputStream();
                    String[] inner = readLine(tin).split(" ");
                    Map<String, String> innerHeaders = readHeaders(tin);
                    if (inner.length < 3) return;
                    readBody(tin, innerHeaders);
                    answer(tunnel.getOutputStream(), inner[0], host, URI.create(inner[1]));
                }
                return;
            }
            readBody(in, headers);
            URI uri = URI.create(request[1]);
            answer(socket.getOutputStream(), request[0], uri.getHost() == null ? "" : uri.getHost(), uri);
        } catch (Exception e) {
            // the client went away or sent something unreadable: drop the connection
        }
    }

    private void answer(OutputStream out, String method, String host, URI uri) throws Exception {
        String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
        if (!method.equals("GET") || path.contains("..")) {
            respond(out, 404, "text/plain", "Not found");
        } else if (host.equals(SKIN_HOST) && (path.equals("/query.php") || path.equals("/search.php"))) {
            respond(out, 200, "application/json; charset=utf-8", skins(params(uri.getRawQuery())));
        } else if (path.startsWith("/files/") || path.startsWith("/images/")) {
            sendFile(out, new File(data, URLDecoder.decode(path.substring(1), "UTF-8")));
        } else if (host.equals(SITE_HOST)) {
            sendFile(out, new File(new File(data, "server/site"),
                    URLDecoder.decode(path, "UTF-8") + (path.endsWith("/") ? "index.html" : "")));
        } else {
            respond(out, 404, "text/plain", "Not found");
        }
    }

    /** The skin rows ServerkitsQuery asks for: submit, search, order, offset, limit. */
    private String skins(Map<String, String> params) throws Exception {
        JSONArray all = new JSONArray(new String(readAll(new FileInputStream(new File(data, "server/skins.json"))), "UTF-8"));
        List<JSONObject> rows = new ArrayList<>();
        String search = params.containsKey("search") ? params.get("search").toLowerCase() : null;
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            if (params.containsKey("submit") && !params.get("submit").equals(row.optString("submit")))
                continue;
            if (search != null && !row.getString("name").toLowerCase().contains(search))
                continue;
            rows.add(row);
        }
        String[] order = params.containsKey("order") ? params.get("order").trim().split("\\s+") : new String[0];
        if (order.length > 0 && order[0].equalsIgnoreCase("random()")) {
            Collections.shuffle(rows);
        } else if (order.length > 0 && !order[0].isEmpty()) {
            final String col = order[0];
            Comparator<JSONObject> byCol = new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    Object x = a.opt(col), y = b.opt(col);
                    if (x instanceof Number && y instanceof Number)
                        return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
                    return String.valueOf(x).compareToIgnoreCase(String.valueOf(y));
                }
            };
            Collections.sort(rows, order.length > 1 && order[1].equalsIgnoreCase("desc") ? Collections.reverseOrder(byCol) : byCol);
        }
        int offset = params.containsKey("offset") ? Integer.parseInt(params.get("offset")) : 0;
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : rows.size();
        JSONArray page = new JSONArray();
        for (int i = offset; i < rows.size() && i < offset + limit; i++) {
            JSONObject row = rows.get(i);
            page.put(new JSONObject().put("id", row.getInt("id")).put("name", row.getString("name"))
                    .put("url", row.getString("url")).put("coin", row.getInt("coin")));
        }
        return page.toString();
    }

    private static Map<String, String> params(String query) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static void sendFile(OutputStream out, File file) throws IOException {
        if (!file.isFile()) {
            respond(out, 404, "text/plain", "Not found");
            return;
        }
        String name = file.getName().toLowerCase();
        String type = name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".gif") ? "image/gif" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".json") ? "application/json" : name.endsWith(".zip") ? "application/zip"
                : "application/octet-stream";
        respond(out, 200, type, readAll(new FileInputStream(file)));
    }

    private static void respond(OutputStream out, int code, String type, String body) throws IOException {
        respond(out, code, type, body.getBytes("UTF-8"));
    }

    private static void respond(OutputStream out, int code, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : code == 404 ? " Not Found" : " Bad Gateway")
                + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes("ISO-8859-1"));
        out.write(body);
        out.flush();
    }

    /** One CRLF-ended line, read byte by byte so nothing after it is taken from the stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        String line;
        while (!(line = readLine(in)).isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
        }
        return headers;
    }

    private static void readBody(InputStream in, Map<String, String> headers) throws IOException {
        int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
        for (int i = 0; i < length && in.read() != -1; i++) ;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
