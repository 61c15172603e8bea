// Stand-in for the applet IDE's debug server (the developer's computer that an ecli:// address names); a test-scope socket.io server (netty-socketio, Socket.IO 2 / Engine.IO 3, the protocol of the app's socket.io-client 1.0.2) over TLS on this machine.
package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The IDE's side of remote debugging: an app that opened {@link #address()} connects, registers its device ("r"),
 * and gets the IDE's commands as "ide_2_app" events ({"id", "argvs": ["node", "ecli", command, options...]}, as the
 * IDE's command line passes them on) and pushed files as "ide_2_app_file"; it answers each command with "app_2_ide"
 * ({"id", "data": {"code", "err", "result"}}) and sends its log lines as "app_2_ide_log". The server's certificate is
 * made when it starts, for 127.0.0.1; {@link #trustStore()} holds it for a phone that trusts this computer.
 */
public final class IdeDebugServer {

    private static final String PASSWORD = "ide-debug";

    private final SocketIOServer server;
    private final int port;
    private final String ideId;
    private final File trustStore;
    private volatile SocketIOClient app;
    private int nextId = 0;
    /** The device information each connected app registered with. */
    public final List<Map<?, ?>> devices = new CopyOnWriteArrayList<>();
    /** The log lines the app sent, in turn. */
    public final List<String> logs = new CopyOnWriteArrayList<>();
    private final Map<String, BlockingQueue<Map<?, ?>>> answers = new ConcurrentHashMap<>();

    private IdeDebugServer(String ideId) throws Exception {
        this.ideId = ideId;
        File keyStore = certificate();
        trustStore = new File(keyStore.getParentFile(), "trusted.p12");
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setKeyStoreFormat("PKCS12");
        config.setKeyStore(new FileInputStream(keyStore));
        config.setKeyStorePassword(PASSWORD);
        config.setSSLProtocol("TLSv1.2");
        server = new SocketIOServer(config);
        server.addConnectListener(client -> app = client);
        server.addDisconnectListener(client -> {
            if (client == app) app = null;
            System.out.println("[ide] app disconnected");
        });
        server.addEventListener("r", Map.class, (client, data, ack) -> {
            Map<?, ?> info = (Map<?, ?>) ((Map<?, ?>) data.get("data")).get("result");
            devices.add(info);
            System.out.println("[ide] app connected: " + new Gson().toJson(info));
        });
        server.addEventListener("app_2_ide", Map.class, (client, data, ack) -> {
            Object id = data.get("id");
            answers.computeIfAbsent(String.valueOf(id), k -> new LinkedBlockingQueue<>()).add((Map<?, ?>) data.get("data"));
        });
        server.addEventListener("app_2_ide_log", Map.class, (client, data, ack) -> logs.add(String.valueOf(data.get("content"))));
        server.start();
    }

    private static File keyStore;

    /**
     * The computer's key and certificate for 127.0.0.1 (made once, by the JDK's keytool), and beside it a store that
     * holds the certificate alone, for a phone that trusts it.
     */
    private static synchronized File certificate() throws Exception {
        if (keyStore != null) return keyStore;
        File dir = java.nio.file.Files.createTempDirectory("ide-debug").toFile();
        File keys = new File(dir, "ide.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "ide",
            "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
            "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
            .redirectErrorStream(true).start();
        if (keytool.waitFor() != 0) throw new IllegalStateException(new String(keytool.getInputStream().readAllBytes()));
        KeyStore loaded = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            loaded.load(in, PASSWORD.toCharArray());
        }
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("ide", loaded.getCertificate("ide"));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "trusted.p12"))) {
            trusted.store(out, PASSWORD.toCharArray());
        }
        keyStore = keys;
        return keys;
    }

    public static IdeDebugServer start(String ideId) throws Exception {
        return new IdeDebugServer(ideId);
    }

    /** The debug address that the IDE shows as a code to scan. */
    public String address() {
        return "ecli://127.0.0.1:" + port + "?ideid=" + ideId;
    }

    /** A store holding this server's certificate, for a phone that trusts it. */
    public File trustStore() {
        return trustStore;
    }

    public String trustStorePassword() {
        return PASSWORD;
    }

    /** Whether an app is connected. */
    public boolean connected() {
        return app != null && !devices.isEmpty();
    }

    /**
     * Sends a command line (e.g. "ls", "cd -p ..", "openmp -p h5://...") to the connected app and returns its answers,
     * in turn, as JSON ({"code", "err", "result"}): those that come within the given time, the first one waited for.
     */
    public List<String> command(String line, long waitMillis) throws InterruptedException {
        SocketIOClient client = app;
        if (client == null) throw new IllegalStateException("no app connected");
        String id = String.valueOf(++nextId);
        List<String> argvs = new ArrayList<>(Arrays.asList("node", "ecli"));
        argvs.addAll(Arrays.asList(line.trim().split("\\s+")));
        BlockingQueue<Map<?, ?>> queue = answers.computeIfAbsent(id, k -> new LinkedBlockingQueue<>());
        client.sendEvent("ide_2_app", Map.of("id", id, "argvs", argvs));
        System.out.println("[ide] " + line);
        List<String> got = new ArrayList<>();
        for (Map<?, ?> answer; (answer = queue.poll(got.isEmpty() ? waitMillis : 500, TimeUnit.MILLISECONDS)) != null; ) {
            got.add(new Gson().toJson(answer));
            System.out.println("[ide] <- " + got.get(got.size() - 1));
        }
        return got;
    }

    /** Pushes a file's bytes to the app (after "scp -r -t path" named where it goes). */
    public void push(byte[] content) {
        SocketIOClient client = app;
        if (client == null) throw new IllegalStateException("no app connected");
        client.sendEvent("ide_2_app_file", (Object) content);
        System.out.println("[ide] pushed " + content.length + " bytes");
    }

    public void stop() {
        server.stop();
    }
}
