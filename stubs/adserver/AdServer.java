// A stand-in for the ad server, which can't be had here: it serves the creatives of a folder, one file a placement.
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;

/**
 * Answers GET /placement with the file of that base name in its folder, typed by its extension, or 404.
 */
public class AdServer {
    private static final Map<String, String> TYPES = Map.of(".html", "text/html", ".png", "image/png",
            ".gif", "image/gif", ".jpg", "image/jpeg", ".mp4", "video/mp4");

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            String placement = exchange.getRequestURI().getPath().substring(1);
            for (Map.Entry<String, String> type : TYPES.entrySet()) {
                File file = new File(folder, placement + type.getKey());
                if (file.isFile()) {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.getResponseHeaders().set("Content-Type", type.getValue());
                    exchange.sendResponseHeaders(200, body.length > 0 ? body.length : -1);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                    return;
                }
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
    }
}
