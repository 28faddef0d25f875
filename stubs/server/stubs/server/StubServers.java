/*
 * Starts and stops the stand-ins for the app's servers (see FileServer) for the start command
 * and the tests: the content API on 127.0.0.1:8080, where the app's base_url points.
 */
package stubs.server;

import java.io.IOException;
import java.nio.file.Path;

public final class StubServers {

    public static final int CONTENT_PORT = 8080;

    private static FileServer content;

    private StubServers() {}

    public static synchronized void start() throws IOException {
        if (content != null) return;
        content = new FileServer(Path.of(System.getProperty("stubs.data", "stubs/data"), "content"), CONTENT_PORT);
        content.start();
    }

    public static synchronized void stop() {
        if (content == null) return;
        content.stop();
        content = null;
    }
}
