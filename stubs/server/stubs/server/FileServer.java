/*
 * Stand-in for the app's own servers (its content API and the others it calls): a small HTTP
 * server on 127.0.0.1 that answers each GET from the data files under stubs/data/<name>/.
 * A request for /a/b?x=1 is answered from a/b?x=1.json when that file exists, else a/b.json,
 * else a/b as it is; anything else is a 404. A request that names a page by its url parameter, as
 * an oEmbed request does, is answered first from that page's path under it: /a/b?url=https://host/p/x/
 * from a/b/p/x.json. Each answer carries an ETag of its bytes, and a request whose If-None-Match
 * names it gets 304 Not Modified.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;

public final class FileServer {

    private final Path root;
    private final HttpServer server;

    public FileServer(Path root, int port) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            URI uri = exchange.getRequestURI();
            Path file = find(uri);
            System.out.println("stub " + root.getFileName() + ": " + exchange.getRequestMethod() + " " + uri
                    + " -> " + (file == null ? 404 : root.relativize(file)));
            if (file == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            String tag = '"' + HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(body)) + '"';
            exchange.getResponseHeaders().set("ETag", tag);
            exchange.getResponseHeaders().set("Content-Type", contentType(file));
            if (tag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                exchange.sendResponseHeaders(304, -1);
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private Path find(URI uri) {
        String path = uri.getPath().replaceAll("^/+", "");
        String query = uri.getRawQuery();
        if (uri.getQuery() != null) {
            for (String param : uri.getQuery().split("&")) {
                if (!param.startsWith("url=")) continue;
                Path page = resolve(path + param.substring(4).replaceFirst("^[a-z]+://[^/]*", "").replaceAll("/+$", "") + ".json");
                if (page != null) return page;
            }
        }
        if (query != null) {
            String[] params = query.split("&");
            Arrays.sort(params);
            Path withQuery = resolve(path + "?" + String.join("&", params) + ".json");
            if (withQuery != null) return withQuery;
        }
        Path json = resolve(path + ".json");
        return json != null ? json : resolve(path);
    }

    private Path resolve(String relative) {
        if (relative.isEmpty()) return null;
        Path file = root.resolve(relative).normalize();
        return file.startsWith(root) && Files.isRegularFile(file) ? file : null;
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString();
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".ttf")) return "font/ttf";
        return "application/octet-stream";
    }
}
