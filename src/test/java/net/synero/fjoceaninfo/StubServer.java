/*
 * Keeps one stub server per test JVM in a static field and, on every start() call (direct or from
 * the rule's before()), points ApiClient's server property at its port.
 */
package net.synero.fjoceaninfo;

import net.synero.fjoceaninfo.api.ApiClient;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.nio.file.Paths;

import oceanserver.OceanServer;

/**
 * Starts the stub data server (stubs/ocean-server) once on a free port and points the setting ocean.server at it.
 * Use as {@code @Rule public StubServer server = new StubServer();} or call {@link #start()}.
 */
public class StubServer extends ExternalResource {

    private static OceanServer server;

    public static synchronized OceanServer start() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick the free port, which server.port() then reports.
            server = OceanServer.start(0, Paths.get("stubs/ocean-server/data"));
        }
        // Set on every call, not only the first, so a test that pointed the property elsewhere
        // restores it by calling start() again.
        System.setProperty(ApiClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        return server;
    }

    @Override
    protected void before() throws IOException {
        start();
    }
}
