// Stand-in for the OpenSubtitles XML-RPC server (LogIn, SearchSubtitles, SearchMoviesOnIMDB, zip download links).
package subtitleserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Answers from a folder of subtitle files named {@code <name>.<lang>.<srt|ass|ssa>}, where lang is
 * the OpenSubtitles sublanguageid (eng, fre, ...). A sub-folder {@code <imdbId> <Movie title>} holds
 * the subtitles of one movie; files at the top level belong to no movie.
 * <p>
 * By hand: {@code java subtitleserver.SubtitleRpcServer <folder> [port]}; the app's "Pref" key
 * subtitle_server_url is then {@code http://<this machine>:<port>/xml-rpc}.
 */
public class SubtitleRpcServer {

    private static final Pattern SUBTITLE_NAME = Pattern.compile("^(.+)\\.([A-Za-z]{3})\\.(srt|ass|ssa)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern MOVIE_DIR = Pattern.compile("^(\\d+)[ _-]+(.+)$");
    private static final Set<String> VIDEO_EXTENSIONS = Set.of("mp4", "mkv", "avi", "webm", "mov", "3gp", "flv", "m4v", "ts");

    private final File folder;
    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public SubtitleRpcServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/xml-rpc", this::handleRpc);
        server.createContext("/download/", this::handleDownload);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/xml-rpc";
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: SubtitleRpcServer <folder> [port]");
            System.exit(2);
        }
        SubtitleRpcServer server = new SubtitleRpcServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        server.start();
        System.out.println("Subtitle XML-RPC server at " + server.getUrl());
    }

    // ------------------------------------------------------------------ the folder

    /** One subtitle file of the folder; id is its place in the sorted listing, from 1. */
    private static final class Subtitle {
        int id;
        File file;
        String name;
        String lang;
        String format;
        String imdbId;
        String movieTitle;
    }

    private List<Subtitle> listSubtitles() {
        List<Subtitle> list = new ArrayList<>();
        addSubtitles(list, folder, "0", "");
        File[] dirs = folder.listFiles(File::isDirectory);
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File dir : dirs) {
                Matcher m = MOVIE_DIR.matcher(dir.getName());
                if (m.matches()) {
                    addSubtitles(list, dir, String.valueOf(Integer.parseInt(m.group(1))), m.group(2));
                }
            }
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).id = i + 1;
        }
        return list;
    }

    private static void addSubtitles(List<Subtitle> list, File dir, String imdbId, String movieTitle) {
        File[] files = dir.listFiles(File::isFile);
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            Matcher m = SUBTITLE_NAME.matcher(file.getName());
            if (m.matches()) {
                Subtitle s = new Subtitle();
                s.file = file;
                s.name = m.group(1);
                s.lang = m.group(2).toLowerCase(Locale.ROOT);
                s.format = m.group(3).toLowerCase(Locale.ROOT);
                s.imdbId = imdbId;
                s.movieTitle = movieTitle;
                list.add(s);
            }
        }
    }

    /** Lowercase words of a name; a trailing video extension of the query is not a word to match. */
    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        if (words.size() > 1 && VIDEO_EXTENSIONS.contains(words.get(words.size() - 1))) {
            words.remove(words.size() - 1);
        }
        return words;
    }

    private static boolean nameMatches(String query, String name) {
        List<String> queryWords = words(query);
        return !queryWords.isEmpty() && words(name).containsAll(queryWords);
    }

    // ------------------------------------------------------------------ XML-RPC methods

    private Object call(String method, List<Object> params) {
        switch (method) {
            case "LogIn": {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.add(token);
                Map<String, Object> result = status("200 OK");
                result.put("token", token);
                return result;
            }
            case "SearchSubtitles":
                if (params.isEmpty() || !tokens.contains(String.valueOf(params.get(0)))) {
                    return status("401 Unauthorized");
                }
                // Only the second parameter, the criteria array, is read; a third limit parameter,
                // which OpenSubtitles honours, is ignored here.
                return searchSubtitles(params.size() > 1 ? (Object[]) params.get(1) : new Object[0]);
            case "SearchMoviesOnIMDB":
                if (params.isEmpty() || !tokens.contains(String.valueOf(params.get(0)))) {
                    return status("401 Unauthorized");
                }
                return searchMovies(params.size() > 1 ? String.valueOf(params.get(1)) : "");
            default:
                // LogOut, NoOperation, DownloadSubtitles and any other method fall here and get
                // fault -32601, though OpenSubtitles serves them.
                return null;
        }
    }

    private static Map<String, Object> status(String status) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", status);
        // The seconds field is always 0.0 in this stub, while OpenSubtitles reports the time the
        // call took.
        result.put("seconds", 0.0);
        return result;
    }

    private Map<String, Object> searchSubtitles(Object[] criteria) {
        List<Object> data = new ArrayList<>();
        for (Subtitle s : listSubtitles()) {
            for (Object c : criteria) {
                @SuppressWarnings("unchecked")
                Map<String, Object> criterion = (Map<String, Object>) c;
                String langs = String.valueOf(criterion.getOrDefault("sublanguageid", "all"));
                boolean langMatches = langs.isEmpty() || langs.equals("all")
                        || Arrays.asList(langs.toLowerCase(Locale.ROOT).split(",")).contains(s.lang);
                Object imdbId = criterion.get("imdbid");
                Object query = criterion.get("query");
                // A criterion holding only moviehash and moviebytesize matches nothing here,
                // whereas OpenSubtitles finds subtitles by that file hash.
                boolean matches = imdbId != null
                        ? !s.imdbId.equals("0") && s.imdbId.equals(String.valueOf(Integer.parseInt(String.valueOf(imdbId))))
                        : query != null && nameMatches(String.valueOf(query), s.name);
                if (langMatches && matches) {
                    data.add(subtitleData(s));
                    break;
                }
            }
        }
        Map<String, Object> result = status("200 OK");
        result.put("data", data.toArray());
        return result;
    }

    private Map<String, Object> subtitleData(Subtitle s) {
        String base = getUrl().replace("/xml-rpc", "");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("IDSubtitle", String.valueOf(s.id));
        row.put("IDSubtitleFile", String.valueOf(s.id));
        row.put("SubFileName", s.file.getName());
        row.put("SubLanguageID", s.lang);
        String languageName = new Locale(s.lang).getDisplayLanguage(Locale.ENGLISH);
        row.put("LanguageName", languageName.isEmpty() ? s.lang : languageName);
        row.put("SubFormat", s.format);
        // Encoding, download count and rating are fixed values here, not taken from the file as
        // OpenSubtitles reports them.
        row.put("SubEncoding", "UTF-8");
        row.put("SubDownloadsCnt", "0");
        row.put("SubRating", "0.0");
        row.put("IDMovieImdb", s.imdbId);
        row.put("MovieName", s.movieTitle.isEmpty() ? s.name : s.movieTitle);
        row.put("ZipDownloadLink", base + "/download/" + s.id + ".zip");
        // SubDownloadLink points at the same zip as ZipDownloadLink in this stub, while in
        // OpenSubtitles it gives the single subtitle file gzipped.
        row.put("SubDownloadLink", base + "/download/" + s.id + ".zip");
        return row;
    }

    private Map<String, Object> searchMovies(String query) {
        List<Object> data = new ArrayList<>();
        // Movies come only from the folder's sub-folder names matched word by word, not from a
        // search of IMDb as in OpenSubtitles.
        File[] dirs = folder.listFiles(File::isDirectory);
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File dir : dirs) {
                Matcher m = MOVIE_DIR.matcher(dir.getName());
                if (m.matches() && nameMatches(query, m.group(2))) {
                    Map<String, Object> movie = new LinkedHashMap<>();
                    movie.put("id", m.group(1));
                    movie.put("title", m.group(2));
                    data.add(movie);
                }
            }
        }
        Map<String, Object> result = status("200 OK");
        result.put("data", data.toArray());
        return result;
    }

    // ------------------------------------------------------------------ HTTP

    private void handleRpc(HttpExchange exchange) throws IOException {
        String response;
        try (InputStream in = exchange.getRequestBody()) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            Element root = doc.getDocumentElement();
            String method = child(root, "methodName").getTextContent().trim();
            List<Object> params = new ArrayList<>();
            Element paramsEl = child(root, "params");
            if (paramsEl != null) {
                for (Element param : children(paramsEl, "param")) {
                    params.add(readValue(child(param, "value")));
                }
            }
            Object result = call(method, params);
            response = result == null
                    ? fault(-32601, "Unknown method " + method)
                    : "<?xml version=\"1.0\" encoding=\"UTF-8\"?><methodResponse><params><param>"
                    + writeValue(result) + "</param></params></methodResponse>";
        } catch (Exception e) {
            response = fault(-32700, "Bad request: " + e);
        }
        send(exchange, 200, "text/xml", response.getBytes(StandardCharsets.UTF_8));
    }

    private void handleDownload(HttpExchange exchange) throws IOException {
        Matcher m = Pattern.compile("/download/(\\d+)\\.zip").matcher(exchange.getRequestURI().getPath());
        Subtitle found = null;
        if (m.matches()) {
            int id = Integer.parseInt(m.group(1));
            for (Subtitle s : listSubtitles()) {
                if (s.id == id) {
                    found = s;
                }
            }
        }
        if (found == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(found.file.getName()));
            zip.write(Files.readAllBytes(found.file.toPath()));
            zip.closeEntry();
        }
        send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ------------------------------------------------------------------ XML-RPC values

    private static Element child(Element parent, String name) {
        List<Element> list = children(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || localName(n).equals(name))) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static String localName(Node n) {
        String name = n.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    private static Object readValue(Element value) {
        List<Element> typed = children(value, null);
        if (typed.isEmpty()) {
            return value.getTextContent();
        }
        Element el = typed.get(0);
        String text = el.getTextContent().trim();
        switch (localName(el)) {
            case "i4":
            case "int":
                return Integer.parseInt(text);
            case "boolean":
                return text.equals("1");
            case "double":
                return Double.parseDouble(text);
            case "nil":
                return null;
            case "array": {
                List<Object> list = new ArrayList<>();
                Element data = child(el, "data");
                if (data != null) {
                    for (Element v : children(data, "value")) {
                        list.add(readValue(v));
                    }
                }
                return list.toArray();
            }
            case "struct": {
                Map<String, Object> map = new LinkedHashMap<>();
                for (Element member : children(el, "member")) {
                    map.put(child(member, "name").getTextContent().trim(), readValue(child(member, "value")));
                }
                return map;
            }
            default:
                return el.getTextContent();
        }
    }

    private static String writeValue(Object o) {
        StringBuilder sb = new StringBuilder("<value>");
        if (o instanceof Map) {
            sb.append("<struct>");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append("<member><name>").append(escape(String.valueOf(e.getKey()))).append("</name>")
                        .append(writeValue(e.getValue())).append("</member>");
            }
            sb.append("</struct>");
        } else if (o instanceof Object[]) {
            sb.append("<array><data>");
            for (Object item : (Object[]) o) {
                sb.append(writeValue(item));
            }
            sb.append("</data></array>");
        } else if (o instanceof Integer) {
            sb.append("<int>").append(o).append("</int>");
        } else if (o instanceof Double) {
            sb.append("<double>").append(o).append("</double>");
        } else if (o instanceof Boolean) {
            sb.append("<boolean>").append((Boolean) o ? 1 : 0).append("</boolean>");
        } else {
            sb.append("<string>").append(escape(String.valueOf(o))).append("</string>");
        }
        return sb.append("</value>").toString();
    }

    private static String fault(int code, String message) {
        Map<String, Object> fault = new LinkedHashMap<>();
        fault.put("faultCode", code);
        fault.put("faultString", message);
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><methodResponse><fault>" + writeValue(fault)
                + "</fault></methodResponse>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
