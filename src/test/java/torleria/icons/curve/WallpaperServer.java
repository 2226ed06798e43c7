package torleria.icons.curve;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * The wallpaper catalog's stand-in server: serves the files of stubs/wallpapers on localhost, on
 * the port that R.string.config_wallpaper_manifest_url_xxhdpi names, while a test class runs
 * (use it as a @ClassRule).
 */
public final class WallpaperServer extends ExternalResource {
    public static final int PORT = 8765;
    /** A body served in place of wallpapers.json, or null for the file. */
    public volatile String catalog;
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    public void start() throws IOException {
        File root = new File("stubs/wallpapers");
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(root, path);
            String body = path.equals("/wallpapers.json") ? catalog : null;
            if (body != null) {
                byte[] bytes = body.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
            } else if (!file.isFile()) {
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
