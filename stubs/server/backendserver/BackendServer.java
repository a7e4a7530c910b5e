// Stand-in for the app's backend (app.network.ApiClient): script version check, shuffle-ads ratio, download report.
package backendserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers the three requests ApiClient sends, on the paths under its base address
 * (http://127.0.0.1:PORT/zone/1.0.1):
 * <ul>
 * <li>/cache/getFileMemcCode.html: the script version (folder/version.txt) and the addresses of the
 * script files it serves from folder/file/ under /file/NAME;</li>
 * <li>/shuffleClient/getShuffleInfo.htm: folder/shuffle.json as it is;</li>
 * <li>/downloadPost/downloadPostReport.htm: records the report (see {@link #reports}).</li>
 * </ul>
 * Request bodies are DESede-encrypted JSON, keyed as ApiClient.encrypt keys them; answers are plain
 * JSON, as app.network.ResponseCallback reads them.
 * By hand: java stubs/server/backendserver/BackendServer.java [port] [folder], then run the app
 * with -Dapi.base.url=http://127.0.0.1:PORT/zone/1.0.1.
 */
public final class BackendServer {
    public static final String API_ROOT = "/zone/1.0.1";

    private final HttpServer server;
    private final Path folder;
    /** the decrypted JSON of every download report received, in order */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    /** the decrypted JSON of every request received, in order */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public BackendServer(int port, Path folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(API_ROOT + "/cache/getFileMemcCode.html", this::versionCheck);
        server.createContext(API_ROOT + "/shuffleClient/getShuffleInfo.htm", this::shuffleInfo);
        server.createContext(API_ROOT + "/downloadPost/downloadPostReport.htm", this::downloadReport);
        server.createContext("/file/", this::scriptFile);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** what ApiClient.baseUrl is set to for this server */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API_ROOT;
    }

    private void versionCheck(HttpExchange exchange) throws IOException {
        requests.add(readRequest(exchange));
        Path versionFile = folder.resolve("version.txt");
        String version = Files.exists(versionFile) ? new String(Files.readAllBytes(versionFile), StandardCharsets.UTF_8).trim() : "1";
        List<String> files = new ArrayList<>();
        Path scripts = folder.resolve("file");
        if (Files.isDirectory(scripts)) {
            try (Stream<Path> list = Files.list(scripts)) {
                list.filter(p -> !p.getFileName().toString().startsWith(".")).sorted().forEach(p -> files.add("\"http://127.0.0.1:" + server.getAddress().getPort() + "/file/" + p.getFileName() + "\""));
            }
        }
        reply(exchange, 200, "{\"retCode\":\"1\",\"fileVerCacheCode\":" + Integer.parseInt(version) + ",\"fileList\":" + files + "}");
    }

    private void shuffleInfo(HttpExchange exchange) throws IOException {
        requests.add(readRequest(exchange));
        Path shuffle = folder.resolve("shuffle.json");
        if (Files.exists(shuffle)) {
            reply(exchange, 200, new String(Files.readAllBytes(shuffle), StandardCharsets.UTF_8));
        } else {
            reply(exchange, 200, "{\"retCode\":\"0\"}");
        }
    }

    private void downloadReport(HttpExchange exchange) throws IOException {
        String report = readRequest(exchange);
        requests.add(report);
        reports.add(report);
        reply(exchange, 200, "{\"retCode\":\"1\"}");
    }

    private void scriptFile(HttpExchange exchange) throws IOException {
        String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
        Path file = folder.resolve("file").resolve(name);
        if (!Files.isRegularFile(file)) {
            reply(exchange, 404, "");
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readRequest(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(body), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IOException("body is not an ApiClient request", e);
        }
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** the DESede cipher with ApiClient's key: base64 of the key text, padded with X or cut to 24 */
    public static Cipher cipher(int mode) throws Exception {
        String magicKey = Base64.getEncoder().encodeToString("PLACEHOLDER_KEY".getBytes(StandardCharsets.UTF_8));
        if (magicKey.length() < 24) {
            StringBuilder padded = new StringBuilder(magicKey);
            while (padded.length() < 24) {
                padded.append('X');
            }
            magicKey = padded.toString();
        } else if (magicKey.length() > 24) {
            magicKey = magicKey.substring(0, 12) + magicKey.substring(magicKey.length() - 12);
        }
        Cipher cipher = Cipher.getInstance("DESede");
        cipher.init(mode, new SecretKeySpec(magicKey.getBytes(StandardCharsets.UTF_8), "DESede"));
        return cipher;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/server/backendserver/files");
        BackendServer server = new BackendServer(port, folder);
        server.start();
        System.out.println("backend stand-in at " + server.baseUrl() + " serving " + folder.toAbsolutePath());
    }
}
