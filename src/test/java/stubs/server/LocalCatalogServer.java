package stubs.server;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import config.AppConfig;

/**
 * Starts the catalog server stand-in once per test JVM, serving a copy of stubs/server-data, where
 * AppConfig's base address points: the system property appconfig.base, which the build sets to a
 * free loopback port (pom: reserve-catalog-server-port), or a free port chosen here when it is not
 * set. Robolectric's sandboxes load this class more than once, so what is running is remembered in
 * system properties, not in fields.
 */
public final class LocalCatalogServer {

    private LocalCatalogServer() {
    }

    /** The base address the app's requests go to, with the server listening there. */
    public static synchronized String start() throws IOException {
        if (System.getProperty("appconfig.base") == null) {
            try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                System.setProperty("appconfig.base", "http://127.0.0.1:" + probe.getLocalPort() + "/");
            }
        }
        // AppConfig may have been read before the property was set: listen where it points
        String base = AppConfig.BASE;
        if (!base.equals(System.getProperty("stubs.server.running"))) {
            Path data = Files.createTempDirectory("server-data");
            try (Stream<Path> files = Files.walk(new File("stubs/server-data").toPath())) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    Path to = data.resolve(new File("stubs/server-data").toPath().relativize(p).toString());
                    if (Files.isDirectory(p)) Files.createDirectories(to);
                    else Files.copy(p, to);
                }
            }
            new CatalogServer(URI.create(base).getPort(), data.toFile()).start();
            System.setProperty("stubs.server.data", data.toString());
            System.setProperty("stubs.server.running", base);
        }
        return base;
    }
}
