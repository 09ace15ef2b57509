// Stands in for the two servers the app talks to, in one process on one port: the auth (sign-in) API under /auth
// (AuthStub) and the fleet API under /fleet (FleetStub), on the JDK HttpServer.
// Run: java -cp stubs/target/classes:<gson jar> stubs.server.StubServers [port]   (default port 8090)
// Tests: StubServers s = StubServers.start(0); ... s.authUrl(), s.fleetUrl(), s.auth(), s.fleet() ...; s.stop();
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServers {
    private final HttpServer server;
    private final ExecutorService pool;
    private final AuthStub auth;
    private final FleetStub fleet;

    private StubServers(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        auth = new AuthStub("http://127.0.0.1:" + server.getAddress().getPort() + "/fleet");
        fleet = new FleetStub(auth::isValidToken);
        server.createContext("/auth", ex -> Http.serve(ex, "/auth", auth::route));
        server.createContext("/fleet", ex -> Http.serve(ex, "/fleet", fleet::route));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
    }

    /** Starts both stand-ins on 127.0.0.1:port (0 = a free port). */
    public static StubServers start(int port) {
        try {
            return new StubServers(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String authUrl() { return "http://127.0.0.1:" + port() + "/auth"; }

    public String fleetUrl() { return "http://127.0.0.1:" + port() + "/fleet"; }

    /** The auth part, for a test's own calls (grantFeature, requirePasswordChange). */
    public AuthStub auth() { return auth; }

    /** The fleet part, for a test's own checks of the stored state (car, jobs, attachments, putResource). */
    public FleetStub fleet() { return fleet; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServers s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("auth API:  " + s.authUrl());
        System.out.println("fleet API: " + s.fleetUrl());
        Thread.currentThread().join();
    }
}
