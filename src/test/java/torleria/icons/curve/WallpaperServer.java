package torleria.icons.curve;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * The wallpaper catalog's stand-in server: serves the files of stubs/wallpapers on localhost, on
 * the port that R.string.config_wallpaper_manifest_url_xxhdpi names.
 */
public final class WallpaperServer {
    public static final int PORT = 8765;
    private final HttpServer server;

    public WallpaperServer() throws IOException {
        File root = new File("stubs/wallpapers");
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                String type = file.getName().endsWith(".json") ? "application/json" : "image/png";
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
