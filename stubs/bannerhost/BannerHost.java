// Stand-in for the banner host (https://banner-host.example/), a server that can't be had here: it
// serves the files of a folder over HTTPS on 127.0.0.1, a folder's index.html for a path that ends in
// "/". Its port is a proxy that tunnels every CONNECT to that server, so the app reaches it through the
// JVM settings https.proxyHost=127.0.0.1 and https.proxyPort=PORT. Its certificate for banner-host.example
// is made with keytool into target/banner-host.p12; a JVM that calls trustHost() trusts it.
// Start: java stubs/bannerhost/BannerHost.java stubs/bannerhost PORT
package bannerhost;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class BannerHost {

    private static final File KEY_STORE = new File("target/banner-host.p12");
    private static final char[] PASSWORD = "bannerhost".toCharArray();

    /** Serves the folder; closing the returned proxy stops the server. */
    public static ServerSocket start(final File folder, int port) throws Exception {
        final HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context()));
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
        final ServerSocket proxy = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (!proxy.isClosed()) {
                try {
                    tunnel(proxy.accept(), server.getAddress().getPort());
                } catch (IOException e) {
                    // the client went away, or the proxy was closed
                }
            }
            server.stop(0);
        }).start();
        return proxy;
    }

    /** Reads the client's CONNECT request, answers it and passes the bytes both ways to the server. */
    private static void tunnel(Socket client, int serverPort) throws IOException {
        InputStream in = client.getInputStream();
        String end = "\r\n\r\n";
        for (int matched = 0; matched < end.length(); ) {
            int b = in.read();
            if (b < 0) throw new IOException("No CONNECT request");
            matched = b == end.charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
        }
        Socket server = new Socket(InetAddress.getLoopbackAddress(), serverPort);
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        pipe(client, server);
        pipe(server, client);
    }

    private static void pipe(final Socket from, final Socket to) {
        new Thread(() -> {
            try {
                from.getInputStream().transferTo(to.getOutputStream());
                to.shutdownOutput();
            } catch (IOException e) {
                // the other side closed the connection
            }
        }).start();
    }

    /** A TLS context with the host's key that trusts only the host's certificate. */
    private static synchronized SSLContext context() throws Exception {
        if (!KEY_STORE.isFile()) {
            KEY_STORE.getParentFile().mkdirs();
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", KEY_STORE.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASSWORD),
                    "-alias", "banner-host", "-keyalg", "RSA", "-validity", "3650",
                    "-dname", "CN=banner-host.example", "-ext", "SAN=dns:banner-host.example")
                    .inheritIO().start().waitFor();
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    /** Has this JVM's HTTPS connections trust the host's certificate, which no authority signed. */
    public static void trustHost() throws Exception {
        SSLContext context = context();
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    public static void main(String[] args) throws Exception {
        ServerSocket proxy = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Banner host serving " + args[0] + " through 127.0.0.1:" + proxy.getLocalPort());
    }
}
