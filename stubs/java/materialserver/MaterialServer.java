// Stands in for the maker's material servers (template, sticker, album-style and font lists,
// the packs' zips, the album upload), and through PlaceAnswers the location services. Every list is built from what a folder of packs holds:
//   <packs>/templates/<folder>/conf.json (+ images)  magazine templates ("rid", size, masks...)
//   <packs>/templates/types.json                     names of the template types (optional)
//   <packs>/stickers/<folder>/info.json (+ images)    sticker packs
//   <packs>/albums/<folder>/conf.json (+ pages)       music-album styles ("ablumId", names, a web album's "h5AdUrl" page)
//   <packs>/fonts/<file>                              font files, served zipped
//   <packs>/wechatgift/index.html                     the WeChat gift (promotion) page
// Start: javac -d target/materialserver stubs/java/materialserver/*.java
//        && java -cp target/materialserver materialserver.MaterialServer [packs folder] [port]
// and point the app at it with -Dobrora.server=localhost:<port> (see stubs/server/README.md).
package materialserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MaterialServer {
    private final File packs;
    private final HttpServer server;
    /** Where uploaded albums are kept (the system temp folder's materialserver-uploads). */
    public final File uploads;
    /** "GET /path?query" of every request, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public MaterialServer(File packs, int port) throws IOException {
        this.packs = packs;
        this.uploads = new File(System.getProperty("java.io.tmpdir"), "materialserver-uploads");
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        File packs = new File(args.length > 0 ? args[0] : "stubs/server/packs");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        MaterialServer s = new MaterialServer(packs, port);
        s.start();
        System.out.println("Material server on localhost:" + s.getPort() + " serving " + packs.getAbsolutePath()
                + "; run the app with -Dobrora.server=localhost:" + s.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        try {
            if (path.startsWith("/files/")) {
                send(ex, 200, readFile(new File(packs, path.substring(7).replaceFirst("([^/]+)/\\1-", "$1/"))), path.endsWith(".html") ? "text/html" : "application/octet-stream");
            } else if (path.startsWith("/wechatgift/")) {
                send(ex, 200, readFile(new File(packs, path.substring(1))), "text/html; charset=utf-8");
            } else if (path.startsWith("/zips/") && path.endsWith(".zip")) {
                send(ex, 200, zip(new File(packs, path.substring(6, path.length() - 4))), "application/zip");
            } else if (path.startsWith("/fonts/") && path.endsWith(".zip.asp")) {
                File font = new File(new File(packs, "fonts"), path.substring(7, path.length() - 8));
                send(ex, 200, zip(font), "application/zip");
            } else if (path.endsWith("/home/album/v1/") && ex.getRequestMethod().equals("POST")) {
                upload(ex, base);
            } else {
                String json = list(path, query, base);
                if (json == null) {
                    send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
                } else {
                    send(ex, 200, json.getBytes(StandardCharsets.UTF_8), "application/json");
                }
            }
        } catch (IOException e) {
            send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /** The JSON answer of a list address, or null for an unknown one. */
    private String list(String path, Map<String, String> q, String base) throws IOException {
        String place = PlaceAnswers.answer(path, q);
        if (place != null) {
            return place;
        }
        String ad = AdAnswers.answer(packs, path, q, base);
        if (ad != null) {
            return ad;
        }
        String action = q.getOrDefault("a", "");
        if (path.endsWith("/ZineMaterial/getMaterialList/") || path.endsWith("/ZineMaterial/getMaterials/")) {
            return ok(array(templateItems(base, false)));
        } else if (action.equals("getlistBy")) {
            return ok(array(groups(base, true)));
        } else if (action.equals("getAdInfos")) {
            return ok(array(templateItems(base, true)));
        } else if (path.endsWith("/PasterMaterial/getMaterialList/")) {
            return ok(array(stickerItems(base)));
        } else if (path.endsWith("/ZineMaterial/getTimestamp/")) {
            String t = String.valueOf(latest("templates"));
            return ok("{\"all\":\"" + t + "\",\"expend\":\"" + t + "\"}");
        } else if (action.equals("getUpdate")) {
            long since = parseLong(q.get("timestamp"));
            int count = 0;
            for (File f : folders("templates")) {
                if (f.lastModified() / 1000 > since) {
                    count++;
                }
            }
            return ok("{\"count\":" + count + ",\"timestamp\":\"" + latest("templates") + "\"}");
        } else if (path.endsWith("/ZineMaterial/getLocalTags/")) {
            List<String> tags = new ArrayList<String>();
            for (File f : folders("templates")) {
                Matcher m = Pattern.compile("\"tags\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(conf(f));
                if (m.find() && m.group(1).trim().length() > 0) {
                    for (String tag : m.group(1).split(",")) {
                        if (!tags.contains(tag.trim())) {
                            tags.add(tag.trim());
                        }
                    }
                }
            }
            return ok(array(tags));
        } else if (action.equals("getInfo")) {
            for (File f : folders("templates")) {
                if (String.valueOf(intField(conf(f), "rid")).equals(q.get("ID"))) {
                    return ok(absoluteUrls(conf(f), base + "/files/templates/" + f.getName() + "/" + f.getName() + "-"));
                }
            }
            return "{\"status\":\"0\"}";
        } else if (action.equals("getLibrary")) {
            return ok("{\"magazineData\":" + array(groups(base, false)) + ",\"galleryData\":[]}");
        } else if ("HeartBeat".equals(q.get("m")) || path.matches(".*/servlet/(Heartbeat|SaveResult|QQWeiboUser|ShareWhere)")) {
            return "{\"status\":\"1\"}";
        } else if (path.endsWith("/albumMaterial/getMaterialsV3/")) {
            String albums = array(albumItems(base));
            return "{\"status\":1,\"data\":" + albums + ",\"data_cn\":" + albums + "}";
        }
        return null;
    }

    /** One list entry per template folder (only those with "ad":true when adsOnly). */
    private List<String> templateItems(String base, boolean adsOnly) throws IOException {
        List<String> items = new ArrayList<String>();
        for (File f : folders("templates")) {
            String conf = conf(f);
            if (adsOnly && !conf.matches("(?s).*\"ad\"\\s*:\\s*true.*")) {
                continue;
            }
            StringBuilder item = new StringBuilder("{");
            for (String key : Arrays.asList("rid", "name", "version", "imageCount", "width", "height", "typeId",
                    "price", "needReviewing", "needSharing", "otherAppStoreId", "shareTag", "bRetainFirst")) {
                String value = rawField(conf, key);
                if (value != null) {
                    item.append('"').append(key).append("\":").append(value).append(',');
                }
            }
            String files = base + "/files/templates/" + f.getName() + "/";
            item.append("\"icon\":\"").append(files).append(stringField(conf, "icon")).append("\",");
            item.append("\"previewUrl\":\"").append(files).append(stringField(conf, "previewUrl")).append("\",");
            item.append("\"zipUrl\":\"").append(base).append("/zips/templates/").append(f.getName()).append(".zip\"}");
            items.add(item.toString());
        }
        return items;
    }

    /**
     * One group per template type, named from templates/types.json: the library's groups, or
     * (typeLists) the older type lists with listId, listName* and magsArray.
     */
    private List<String> groups(String base, boolean typeLists) throws IOException {
        Map<String, List<String>> byType = new LinkedHashMap<String, List<String>>();
        for (String item : templateItems(base, false)) {
            String type = String.valueOf(intField(item, "typeId"));
            byType.computeIfAbsent(type, k -> new ArrayList<String>()).add(item);
        }
        File typesFile = new File(new File(packs, "templates"), "types.json");
        String types = typesFile.exists() ? new String(readFile(typesFile), StandardCharsets.UTF_8) : "";
        List<String> groups = new ArrayList<String>();
        for (Map.Entry<String, List<String>> e : byType.entrySet()) {
            Matcher m = Pattern.compile("\\{[^{}]*\"typeId\"\\s*:\\s*" + e.getKey() + "\\b[^{}]*\\}").matcher(types);
            String names = m.find() ? m.group() : "{}";
            String en = stringField(names, "nameEn");
            if (typeLists) {
                groups.add("{\"listId\":" + e.getKey() + ",\"listNameEN\":\"" + en + "\",\"listNameCN\":\""
                        + stringField(names, "nameCn") + "\",\"listNameZH\":\"" + stringField(names, "nameTw")
                        + "\",\"listIcon\":\"" + stringField(e.getValue().get(0), "icon") + "\",\"magsCount\":"
                        + e.getValue().size() + ",\"magsArray\":" + array(e.getValue()) + "}");
                continue;
            }
            groups.add("{\"groupId\":" + e.getKey() + ",\"showInTab\":true,\"nameEn\":\"" + (en.isEmpty() ? e.getKey() : en)
                    + "\",\"nameCn\":\"" + stringField(names, "nameCn") + "\",\"nameTw\":\"" + stringField(names, "nameTw")
                    + "\",\"infos\":" + array(e.getValue()) + "}");
        }
        return groups;
    }

    private List<String> stickerItems(String base) throws IOException {
        List<String> items = new ArrayList<String>();
        for (File f : folders("stickers")) {
            File info = new File(f, "info.json");
            String json = info.exists() ? new String(readFile(info), StandardCharsets.UTF_8) : "{}";
            String[] images = f.list((d, n) -> (n.endsWith(".png") || n.endsWith(".jpg"))
                    && !n.equals(stringField(json, "listIcon")));
            Arrays.sort(images);
            List<String> stickers = new ArrayList<String>();
            for (String image : images) {
                stickers.add("{\"name\":\"" + image.substring(0, image.lastIndexOf('.')) + "\",\"imagePath\":\"" + base
                        + "/files/stickers/" + f.getName() + "/" + image + "\"}");
            }
            items.add("{\"listId\":" + intField(json, "listId") + ",\"typeId\":" + intField(json, "typeId")
                    + ",\"stickers\":" + array(stickers) + ",\"listNameEN\":\"" + stringField(json, "listNameEN")
                    + "\",\"listNameCN\":\"" + stringField(json, "listNameCN") + "\",\"listNameZH\":\""
                    + stringField(json, "listNameZH") + "\",\"listIcon\":\"" + base + "/files/stickers/" + f.getName() + "/"
                    + stringField(json, "listIcon") + "\",\"count\":" + (images == null ? 0 : images.length)
                    + ",\"zipUrl\":\"" + base + "/zips/stickers/" + f.getName() + ".zip\"}");
        }
        return items;
    }

    private List<String> albumItems(String base) throws IOException {
        List<String> items = new ArrayList<String>();
        for (File f : folders("albums")) {
            String conf = conf(f);
            String h5 = stringField(conf, "h5AdUrl");
            items.add("{\"ablumid\":" + intField(conf, "ablumId") + ",\"ablumName\":\"" + stringField(conf, "ablumName")
                    + "\",\"ablumNameCN\":\"" + stringField(conf, "ablumNameCN") + "\",\"folderName\":\"" + f.getName()
                    + "\",\"icon\":\"" + base + "/files/albums/" + f.getName() + "/" + stringField(conf, "ablumIcon")
                    + (h5.isEmpty() ? "" : "\",\"h5AdUrl\":\"" + base + "/files/albums/" + f.getName() + "/" + h5)
                    + "\",\"zipUrl\":\"" + base + "/zips/albums/" + f.getName() + ".zip\"}");
        }
        return items;
    }

    /** Keeps the uploaded album (the request body) and answers its share addresses. */
    private void upload(HttpExchange ex, String base) throws IOException {
        uploads.mkdirs();
        String name = "album_" + System.currentTimeMillis() + "_" + requests.size();
        Files.write(new File(uploads, name).toPath(), readAll(ex.getRequestBody()));
        String url = base + "/albums/" + name;
        String json = "{\"status\":1,\"data\":{\"url\":\"" + url + "\",\"url_cn\":\"" + url + "\"}}";
        send(ex, 200, json.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private List<File> folders(String kind) {
        File[] files = new File(packs, kind).listFiles(File::isDirectory);
        List<File> list = files == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(files));
        Collections.sort(list);
        return list;
    }

    private long latest(String kind) {
        long t = 0;
        for (File f : folders(kind)) {
            t = Math.max(t, f.lastModified() / 1000);
        }
        return t;
    }

    private String conf(File folder) throws IOException {
        File conf = new File(folder, "conf.json");
        return conf.exists() ? new String(readFile(conf), StandardCharsets.UTF_8) : "{}";
    }

    /** The conf with every image file name made an address under filesBase. */
    private static String absoluteUrls(String conf, String filesBase) {
        Matcher m = Pattern.compile("\"(icon|previewUrl|\\w*ImageUrl|imageUrl|\\w*ImagePath|grainPath)\"\\s*:\\s*\"([^\"/]+)\"").matcher(conf);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement("\"" + m.group(1) + "\":\"" + filesBase + m.group(2) + "\""));
        }
        m.appendTail(out);
        return out.toString();
    }

    private byte[] readFile(File file) throws IOException {
        if (!file.getCanonicalPath().startsWith(packs.getCanonicalPath() + File.separator) || !file.isFile()) {
            throw new IOException("no file " + file);
        }
        return Files.readAllBytes(file.toPath());
    }

    /** A zip of a folder (its files and sub-folders) or of one file, built when asked. */
    private byte[] zip(File source) throws IOException {
        if (!source.getCanonicalPath().startsWith(packs.getCanonicalPath() + File.separator) || !source.exists()) {
            throw new IOException("no pack " + source);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            if (source.isDirectory()) {
                addToZip(out, source, "");
            } else {
                out.putNextEntry(new ZipEntry(source.getName()));
                out.write(Files.readAllBytes(source.toPath()));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream out, File folder, String prefix) throws IOException {
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                addToZip(out, f, prefix + f.getName() + "/");
            } else {
                out.putNextEntry(new ZipEntry(prefix + f.getName()));
                out.write(Files.readAllBytes(f.toPath()));
                out.closeEntry();
            }
        }
    }

    private static String ok(String data) {
        return "{\"status\":\"1\",\"data\":" + data + "}";
    }

    private static String array(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }

    private static String rawField(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(\"[^\"]*\"|[-\\w.]+)").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static String stringField(String json, String key) {
        String raw = rawField(json, key);
        return raw == null ? "" : raw.replace("\"", "");
    }

    private static long intField(String json, String key) {
        return parseLong(stringField(json, key));
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
