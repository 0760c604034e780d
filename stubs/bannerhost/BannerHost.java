// Stand-in for the banner host (http://banner-host.example/), a server that can't be had here: it
// serves the files of a folder on 127.0.0.1, a folder's index.html for a path that ends in "/".
// The app reaches it through the JVM settings http.proxyHost=127.0.0.1 and http.proxyPort=PORT.
// Start: java stubs/bannerhost/BannerHost.java stubs/bannerhost PORT
package bannerhost;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

public class BannerHost {

    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(folder, path.endsWith("/") ? path + "index.html" : path);
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", URLConnection.guessContentTypeFromName(file.getName()));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Banner host serving " + args[0] + " on 127.0.0.1:" + server.getAddress().getPort());
    }
}
