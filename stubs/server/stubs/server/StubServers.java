/*
 * Starts and stops the stand-ins for the app's servers (see FileServer) for the start command
 * and the tests, each on the 127.0.0.1 port the app's build settings point at: the content API
 * (8080), the comments API (8081), the recommendations endpoint (8082), the sign-in service's
 * REST calls (8083: SOTT, consent forms, social providers) and Instagram's oEmbed service (8084).
 */
package stubs.server;

import java.io.IOException;
import java.nio.file.Path;

public final class StubServers {

    private static final String[] NAMES = {"content", "comments", "taboola", "loginradius", "instagram"};
    private static final int FIRST_PORT = 8080;

    private static final java.util.List<FileServer> servers = new java.util.ArrayList<>();

    private StubServers() {}

    public static synchronized void start() throws IOException {
        if (!servers.isEmpty()) return;
        for (int i = 0; i < NAMES.length; i++) {
            FileServer server = new FileServer(Path.of(System.getProperty("stubs.data", "stubs/data"), NAMES[i]), FIRST_PORT + i);
            server.start();
            servers.add(server);
        }
    }

    public static synchronized void stop() {
        for (FileServer server : servers) server.stop();
        servers.clear();
    }
}
