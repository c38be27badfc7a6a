// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts the stand-in: java stub.webapi.Main KEYSTORE.p12 SEED.txt, port from STUB_PORT (443).
 * Listens on STUB_IP (default 127.0.0.1) with TLS, prints "READY <port>", then one log line per request.
 */
public final class Main {
    private static final PrintStream OUT =
            new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
    private static final char[] PASSWORD = "changeit".toCharArray();

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java stub.webapi.Main KEYSTORE.p12 SEED.txt");
            System.exit(2);
        }
        int port = Integer.parseInt(System.getenv().getOrDefault("STUB_PORT", "443"));
        State state = State.load(Seed.read(Path.of(args[1])));

        Api api = new Api(state);
        new MemberApi(state).addTo(api);
        new MeApi(state).addTo(api);
        new GameApi(state).addTo(api);
        new MemberCardApi(state).addTo(api);
        new MeAccountApi(state).addTo(api);
        new HomeApi(state).addTo(api);
        new ShopApi(state).addTo(api);
        new SpecialSellApi(state).addTo(api);
        new MecApi(state).addTo(api);
        new StoreApi(state).addTo(api);
        new PointsApi(state).addTo(api);
        new VoucherApi(state).addTo(api);
        new PointsMoreApi(state).addTo(api);
        new ToolbarApi(state).addTo(api);

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(args[0]))) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(System.getenv().getOrDefault("STUB_IP", "127.0.0.1")), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        Images images = new Images();
        server.createContext("/", ex -> (Api.host(ex).equals(Images.HOST) ? images : api).handle(ex));
        server.createContext("/img/", images);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        log("READY " + port);
    }

    static synchronized void log(String line) {
        OUT.println(line);
    }
}
