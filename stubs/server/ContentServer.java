/*
 * ContentServer: a stand-in for the app's content server, which cannot be had. It serves the
 * categories, templates, settings and the apps it promotes in its data folder (stubs/server/data:
 * categories.json, templates.json, settings.json, apps.json) over the same protocol as the real one: every API call is a
 * form-encoded POST to /api/applications/<path> carrying "token" (the app's content_api_token) and
 * "t"; answers are JSON. Paging, filters, search and counters are computed from that data;
 * counters and installs live in memory. Images (PNGs of solid colours and plain shapes, distinct
 * per template) and template zips are rendered on first request and then cached.
 *
 * Run from the project root:   java stubs/server/ContentServer.java [settings.xml [dataDir]]
 * It reads its port (from content_server_url) and token from src/main/res/values/settings.xml.
 * Tests start it in-process:    HttpServer s = ContentServer.start(0, dataDir, token);
 *
 * API (under /api/applications/):
 *   categories                 list: limit, page, order_by, order_by_type, filter=active, where,
 *                              with_child=subcategories, child_order_by, child_order_by_type, child_limit
 *   categories/<id>            one category (same child params); subcategories/<id> one subcategory
 *                              (with=categories adds its parent)
 *   contents                   templates list: limit, page, order_by (random | any field),
 *                              order_by_type, filter, where, with=categories-subcategories, select=a-b-c
 *   search/tags/name/<tag>     as contents, only templates having that tag (case-insensitive)
 *   modules-contents           modules=extra-appshare-updates-sale -> settings.json parts
 *   apps                       the app info: the apps to promote, a list as above (limit, page, order_by, where)
 *   install                    records unique_token; views|likes|dislikes/<id>, downloads/<id>/zip_file
 *                              count per template and return the counters
 * where is a JSON array of {"key","condition","value"}; conditions = != < > <= >= like; a list field
 * (e.g. a template's subcategories) matches when one of its ids does.
 * Files (GET, no token): /files/categories/<id>/{image,icon,home_featured,featured}.png,
 * /files/apps/<id>/{image,icon}.png,
 * /files/subcategories/<id>/image.png, /files/templates/<id>/preview.png, each also under a size
 * folder (25pc 50pc 75pc 100px 128px 200px 400px) before the name. The template zip's folder_path is
 * "zips/", relative: the app downloads it through Retrofit from /api/applications/zips/<title>.zip
 * (also /files/zips/<title>.zip); it holds
 * <title>/<title>.json (the editor's FrameItem), <title>/preview.png and the element PNGs. /privacy
 * is a small HTML page.
 * Country lookup (GET /json, no token, in the shape of ip-api.com's answer): the caller's address is
 * looked up in countries.json; {"status":"success","country","countryCode","query"}, or
 * {"status":"fail","message","query"} for an address that the table lacks.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public class ContentServer {
    static final String API = "/api/applications/";
    static final String[] SIZES = {"25pc", "50pc", "75pc", "100px", "128px", "200px", "400px"};
    static final String PRIVACY = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Privacy policy</title></head>"
            + "<body><h1>Privacy policy</h1><p>This is the local stand-in for the greeting card maker's content server. "
            + "It keeps no personal data: view, like, download and install counts are held in memory only.</p>"
            + "<h2 id=\"purchases\">Purchases</h2><p>The stand-in sells nothing.</p></body></html>";

    final String token;
    final List<Map<String, Object>> categories, subcategories = new ArrayList<>(), templates, apps;
    final Map<String, Object> settings;
    final Map<String, AtomicInteger> counters = new ConcurrentHashMap<>();
    final Set<String> installs = ConcurrentHashMap.newKeySet();
    final Map<String, byte[]> cache = new ConcurrentHashMap<>();
    final long seed = System.nanoTime();
    final Map<String, Object> countries;

    @SuppressWarnings("unchecked")
    ContentServer(Path dataDir, String token) throws IOException {
        this.token = token;
        categories = (List<Map<String, Object>>) Json.parse(Files.readString(dataDir.resolve("categories.json")));
        templates = (List<Map<String, Object>>) Json.parse(Files.readString(dataDir.resolve("templates.json")));
        settings = (Map<String, Object>) Json.parse(Files.readString(dataDir.resolve("settings.json")));
        apps = (List<Map<String, Object>>) Json.parse(Files.readString(dataDir.resolve("apps.json")));
        for (Map<String, Object> c : categories) {
            for (Map<String, Object> s : children(c)) {
                s.put("category_id", c.get("id"));
                s.putIfAbsent("created_at", c.get("created_at"));
                s.putIfAbsent("updated_at", c.get("updated_at"));
                subcategories.add(s);
            }
        }
        countries = (Map<String, Object>) Json.parse(Files.readString(dataDir.resolve("countries.json")));
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Path settingsXml = Path.of(args.length > 0 ? args[0] : "src/main/res/values/settings.xml");
        Path dataDir = Path.of(args.length > 1 ? args[1] : "stubs/server/data");
        String xml = Files.readString(settingsXml);
        String url = setting(xml, "content_server_url");
        int port = URI.create(url).getPort();
        start(port < 0 ? 80 : port, dataDir, setting(xml, "content_api_token"));
        System.out.println("ContentServer: serving " + dataDir + " at " + url + "api/applications/ (Ctrl-C stops it)");
    }

    static String setting(String xml, String name) {
        Matcher m = Pattern.compile("<string\\s+name=\"" + name + "\"[^>]*>([^<]*)</string>").matcher(xml);
        if (!m.find()) throw new IllegalArgumentException("settings.xml has no string " + name);
        return m.group(1).trim();
    }

    /** Starts the server on the loopback address; port 0 picks a free port (see getAddress()). */
    public static HttpServer start(int port, Path dataDir, String token) throws IOException {
        System.setProperty("java.awt.headless", "true");
        ContentServer cs = new ContentServer(dataDir, token);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", cs::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    // ---------------------------------------------------------------- HTTP

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            String host = ex.getRequestHeaders().getFirst("Host");
            String server = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            if (path.startsWith(API + "zips/") && file(path.substring(API.length())) != null) {
                send(ex, 200, "application/zip", file(path.substring(API.length())));
            } else if (path.startsWith(API)) {
                Map<String, String> p = params(ex);
                if (!token.equals(p.get("token"))) {
                    json(ex, 401, fail("Invalid or missing token"));
                } else {
                    Object[] r = api(path.substring(API.length()), p, server);
                    json(ex, (Integer) r[0], r[1]);
                }
            } else if (path.equals("/json")) {
                json(ex, 200, country(ex.getRemoteAddress().getAddress().getHostAddress()));
            } else if (path.equals("/privacy")) {
                send(ex, 200, "text/html; charset=utf-8", PRIVACY.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && file(path.substring(7)) != null) {
                String type = path.endsWith(".zip") ? "application/zip" : "image/png";
                send(ex, 200, type, file(path.substring(7)));
            } else {
                json(ex, 404, fail("Not found: " + path));
            }
        } catch (IllegalArgumentException e) {
            json(ex, 400, fail(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, fail(e.toString()));
        } finally {
            ex.close();
        }
    }

    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String form : new String[] {ex.getRequestURI().getRawQuery(), body}) {
            if (form == null || form.isEmpty()) continue;
            for (String pair : form.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    static void json(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
    }

    static Map<String, Object> fail(String message) {
        return map("status", false, "message", message);
    }

    static Object[] answer(int code, Object body) {
        return new Object[] {code, body};
    }

    // ---------------------------------------------------------------- API

    Object[] api(String path, Map<String, String> p, String server) {
        String[] seg = path.split("/", -1);
        String id = seg.length > 1 ? seg[1] : "";
        switch (seg[0]) {
            case "categories":
                if (seg.length == 1) return answer(200, page(categories, p, c -> category(c, p, server, true)));
                return one(find(categories, id), p, "Category", c -> category(c, p, server, true));
            case "subcategories":
                return one(find(subcategories, id), p, "Subcategory", s -> subcategory(s, p, server));
            case "contents":
                return answer(200, page(templates, p, t -> template(t, p, server)));
            case "search":
                if (seg.length < 4 || !seg[1].equals("tags") || !seg[2].equals("name")) break;
                String tag = path.substring("search/tags/name/".length()).trim();
                List<Map<String, Object>> tagged = new ArrayList<>();
                for (Map<String, Object> t : templates) {
                    for (Object x : list(t.get("tags"))) {
                        if (!tag.isEmpty() && String.valueOf(x).equalsIgnoreCase(tag)) {
                            tagged.add(t);
                            break;
                        }
                    }
                }
                return answer(200, page(tagged, p, t -> template(t, p, server)));
            case "apps":
                return answer(200, page(apps, p, a -> app(a, server)));
            case "modules-contents":
                Map<String, Object> data = new LinkedHashMap<>();
                for (String m : p.getOrDefault("modules", "").split("-")) {
                    if (settings.containsKey(m)) data.put(m, withServer(settings.get(m), server));
                }
                return answer(200, map("status", true, "data", data, "server_time", now()));
            case "install":
                installs.add(p.getOrDefault("unique_token", ""));
                return answer(200, map("status", true, "message", "Install recorded",
                        "data", map("installs", installs.size()), "server_time", now()));
            case "views":
            case "likes":
            case "dislikes":
            case "downloads":
                Map<String, Object> t = find(templates, id);
                if (t == null || seg.length != (seg[0].equals("downloads") ? 3 : 2)
                        || seg[0].equals("downloads") && !seg[2].equals("zip_file")) {
                    return answer(404, fail("No template " + id));
                }
                counters.computeIfAbsent(seg[0] + ":" + id, k -> new AtomicInteger()).incrementAndGet();
                Map<String, Object> c = counts(t);
                c.put("id", t.get("id"));
                return answer(200, map("status", true, "data", c, "server_time", now()));
            default:
        }
        return answer(404, fail("Unknown endpoint: " + path));
    }

    /** The country of an address, as ip-api.com answers it. */
    @SuppressWarnings("unchecked")
    Map<String, Object> country(String address) {
        Object row = countries.get(address);
        // Any address missing from countries.json answers fail with "reserved range", and a
        // success carries only the fields of its table row; ip-api.com looks up any public
        // address, answers fail only for private, reserved or invalid queries with a message
        // naming which, and adds fields such as region and city.
        if (row == null) return map("status", "fail", "message", "reserved range", "query", address);
        Map<String, Object> answer = map("status", "success");
        answer.putAll((Map<String, Object>) row);
        answer.put("query", address);
        return answer;
    }

    Map<String, Object> counts(Map<String, Object> t) {
        Map<String, Object> c = new LinkedHashMap<>();
        for (String k : new String[] {"views", "likes", "dislikes", "downloads"}) {
            AtomicInteger n = counters.get(k + ":" + t.get("id"));
            c.put(k, n == null ? 0 : n.get());
        }
        return c;
    }

    Object[] one(Map<String, Object> row, Map<String, String> p, String what,
                 java.util.function.Function<Map<String, Object>, Map<String, Object>> bean) {
        if (row == null || query(List.of(row), p, true, null).isEmpty()) return answer(404, fail(what + " not found"));
        return answer(200, map("status", true, "data", bean.apply(row), "server_time", now()));
    }

    /** A page of rows (after filter/where/order) as {status, count, data, server_time, date}. */
    Map<String, Object> page(List<Map<String, Object>> rows, Map<String, String> p,
                             java.util.function.Function<Map<String, Object>, Map<String, Object>> bean) {
        List<Map<String, Object>> all = query(rows, p, true, "");
        int limit = num(p.get("limit"), 0), page = Math.max(1, num(p.get("page"), 1));
        int from = limit > 0 ? Math.min(all.size(), (page - 1) * limit) : 0;
        int to = limit > 0 ? Math.min(all.size(), from + limit) : all.size();
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> r : all.subList(from, to)) data.add(bean.apply(r));
        return map("status", true, "count", all.size(), "data", data, "server_time", now(),
                "date", System.currentTimeMillis());
    }

    /** filter=active, then (if useWhere) the where conditions, then order_by (with the given prefix). */
    List<Map<String, Object>> query(List<Map<String, Object>> rows, Map<String, String> p, boolean useWhere,
                                    String orderPrefix) {
        List<Object> where = useWhere && p.containsKey("where") ? list(Json.parse(p.get("where"))) : List.of();
        List<Map<String, Object>> out = new ArrayList<>();
        next:
        for (Map<String, Object> r : rows) {
            if ("active".equals(p.get("filter")) && num(r.get("status"), 1) != 1) continue;
            for (Object w : where) {
                Map<?, ?> c = (Map<?, ?>) w;
                if (!matches(r.get(String.valueOf(c.get("key"))), String.valueOf(c.get("condition")),
                        String.valueOf(c.get("value")))) continue next;
            }
            out.add(r);
        }
        String by = orderPrefix == null ? null : p.get(orderPrefix + "order_by");
        if ("random".equals(by)) {
            Collections.shuffle(out, new Random(seed));
        } else if (by != null && !by.isEmpty()) {
            Comparator<Map<String, Object>> cmp = (a, b) -> compare(a.get(by), b.get(by));
            out.sort("desc".equalsIgnoreCase(p.get(orderPrefix + "order_by_type")) ? cmp.reversed() : cmp);
        }
        return out;
    }

    static boolean matches(Object field, String op, String value) {
        if (field instanceof List) {
            boolean any = false;
            for (Object x : (List<?>) field) any |= matches(x instanceof Map ? ((Map<?, ?>) x).get("id") : x, "=", value);
            return op.equals("!=") || op.equals("<>") ? !any : any;
        }
        int c = compare(field, value);
        switch (op.toLowerCase(Locale.ROOT)) {
            case "=": return c == 0;
            case "!=": case "<>": return c != 0;
            case "<": return c < 0;
            case ">": return c > 0;
            case "<=": return c <= 0;
            case ">=": return c >= 0;
            case "like":
                String re = ("\\Q" + value.toLowerCase(Locale.ROOT) + "\\E").replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
                return field != null && String.valueOf(field).toLowerCase(Locale.ROOT).matches(re);
            default: throw new IllegalArgumentException("Unknown condition " + op);
        }
    }

    /** Numbers compare as numbers, anything else as case-insensitive text; null sorts last. */
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : a == null ? 1 : -1;
        try {
            return Double.compare(Double.parseDouble(a.toString()), Double.parseDouble(b.toString()));
        } catch (NumberFormatException e) {
            return a.toString().compareToIgnoreCase(b.toString());
        }
    }

    // ---------------------------------------------------------------- beans (DataBean shapes)

    Map<String, Object> category(Map<String, Object> c, Map<String, String> p, String server, boolean kids) {
        Object id = c.get("id");
        String dir = "categories/" + id + "/";
        Map<String, Object> b = map("id", id, "name", c.get("name"), "sort", c.get("sort"), "status", c.get("status"),
                "home_featured", c.get("home_featured"),
                "image", image(server, dir, "image.png"), "icon_banner_image", image(server, dir, "icon.png"),
                "home_featured_image", image(server, dir, "home_featured.png"),
                "featured_image", image(server, dir, "featured.png"),
                "created_at", c.get("created_at"), "updated_at", c.get("updated_at"));
        List<Object> subs = new ArrayList<>();
        if (kids && "subcategories".equals(p.get("with_child"))) {
            List<Map<String, Object>> all = query(children(c), p, false, "child_");
            int limit = num(p.get("child_limit"), 0);
            for (Map<String, Object> s : limit > 0 && all.size() > limit ? all.subList(0, limit) : all) {
                subs.add(subcategory(s, Map.of(), server));
            }
        }
        b.put("subcategories", subs);
        return b;
    }

    Map<String, Object> subcategory(Map<String, Object> s, Map<String, String> p, String server) {
        Map<String, Object> b = map("id", s.get("id"), "name", s.get("name"), "category_id", s.get("category_id"),
                "sort", s.get("sort"), "status", s.get("status"),
                "image", image(server, "subcategories/" + s.get("id") + "/", "image.png"),
                "created_at", s.get("created_at"), "updated_at", s.get("updated_at"), "subcategories", List.of());
        if (with(p, "categories")) b.put("categories", category(find(categories, s.get("category_id")), p, server, false));
        return b;
    }

    Map<String, Object> template(Map<String, Object> t, Map<String, String> p, String server) {
        Map<String, Object> b = map("id", t.get("id"), "title", t.get("title"), "name", t.get("title"),
                "category_id", t.get("category_id"), "paid", t.get("paid"), "lock", t.get("lock"),
                "status", t.get("status"), "scheduled", t.get("scheduled"), "tags", t.get("tags"),
                "preview_image", image(server, "templates/" + t.get("id") + "/", "preview.png"),
                "zip_file", map("folder_path", "zips/", "mimetype", "application/zip",
                        "name", t.get("title") + ".zip", "size", file("zips/" + t.get("title") + ".zip").length),
                "created_at", t.get("created_at"), "updated_at", t.get("updated_at"));
        b.putAll(counts(t));
        String select = p.get("select");
        if (select != null && !select.isEmpty()) b.keySet().retainAll(List.of(select.split("-")));
        if (with(p, "categories")) b.put("categories", category(find(categories, t.get("category_id")), p, server, false));
        List<Object> subs = new ArrayList<>();
        if (with(p, "subcategories")) {
            for (Object sid : list(t.get("subcategories"))) subs.add(subcategory(find(subcategories, sid), Map.of(), server));
        }
        b.put("subcategories", subs);
        return b;
    }

    /** An app to promote as the data file gives it, with its image and icon. */
    Map<String, Object> app(Map<String, Object> a, String server) {
        Map<String, Object> b = new LinkedHashMap<>(a);
        b.keySet().removeAll(List.of("color", "shape"));
        b.put("image", image(server, "apps/" + a.get("id") + "/", "image.png"));
        b.put("icon_banner_image", image(server, "apps/" + a.get("id") + "/", "icon.png"));
        return b;
    }

    static boolean with(Map<String, String> p, String relation) {
        return List.of(p.getOrDefault("with", "").split("-")).contains(relation);
    }

    /** An Image: {files: {_25pc.._400px, original: {width, height, size}}, folder_path, mimetype, name}. */
    Map<String, Object> image(String server, String dir, String name) {
        Map<String, Object> files = new LinkedHashMap<>();
        for (String s : SIZES) files.put("_" + s, dims(file(dir + s + "/" + name)));
        files.put("original", dims(file(dir + name)));
        return map("files", files, "folder_path", server + "/files/" + dir, "mimetype", "image/png", "name", name);
    }

    static Map<String, Object> dims(byte[] png) {
        int w = java.nio.ByteBuffer.wrap(png, 16, 8).getInt(), h = java.nio.ByteBuffer.wrap(png, 20, 4).getInt();
        return map("width", w, "height", h, "size", png.length);
    }

    Object withServer(Object v, String server) {
        if (v instanceof String) return ((String) v).replace("{server}", server);
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<?>) v) l.add(withServer(x, server));
            return l;
        }
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            ((Map<?, ?>) v).forEach((k, x) -> m.put((String) k, withServer(x, server)));
            return m;
        }
        return v;
    }

    // ---------------------------------------------------------------- files

    /** The bytes at /files/<rel>, rendered once and cached; null when there is no such file. */
    byte[] file(String rel) {
        byte[] b = cache.get(rel);
        if (b != null) return b;
        String[] seg = rel.split("/");
        if (seg.length == 2 && seg[0].equals("zips") && seg[1].endsWith(".zip")) {
            Map<String, Object> t = null;
            for (Map<String, Object> x : templates) if ((x.get("title") + ".zip").equals(seg[1])) t = x;
            if (t == null) return null;
            b = zip(t);
        } else if (seg.length == 3 || seg.length == 4 && List.of(SIZES).contains(seg[2])) {
            BufferedImage img = art(seg[0], seg[1], seg[seg.length - 1]);
            if (img == null) return null;
            if (seg.length == 4) img = scale(img, seg[2]);
            b = png(img);
        } else {
            return null;
        }
        cache.put(rel, b);
        return b;
    }

    BufferedImage art(String kind, String id, String name) {
        if (kind.equals("templates") && name.equals("preview.png")) {
            Map<String, Object> t = find(templates, id);
            return t == null ? null : preview(t);
        }
        Map<String, Object> row = kind.equals("categories") ? find(categories, id)
                : kind.equals("subcategories") ? find(subcategories, id) : kind.equals("apps") ? find(apps, id) : null;
        if (row == null) return null;
        int w = 600, h = 600;
        switch (name) {
            case "image.png": case "icon.png": break;
            case "home_featured.png": case "featured.png": w = 1200; break;
            default: return null;
        }
        BufferedImage img = canvas(w, h, color(row.get("color")));
        Graphics2D g = graphics(img);
        g.setColor(Color.WHITE);
        g.fill(shape((String) row.get("shape"), w / 2.0 - 150, 150, 300, 300));
        g.dispose();
        return img;
    }

    static BufferedImage scale(BufferedImage src, String size) {
        int n = Integer.parseInt(size.substring(0, size.length() - 2));
        int w = size.endsWith("pc") ? src.getWidth() * n / 100 : n;
        int h = Math.max(1, (int) Math.round(src.getHeight() * (double) w / src.getWidth()));
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = graphics(out);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        return out;
    }

    static int canvasHeight(Map<String, Object> t) {
        return "square".equals(t.get("format")) ? 1500 : 2100;
    }

    /** The card drawn at 600 px wide: background, masks as light placeholders, shapes, text as bars. */
    BufferedImage preview(Map<String, Object> t) {
        double s = 600 / 1500.0;
        BufferedImage img = new BufferedImage(600, (int) (canvasHeight(t) * s), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = graphics(img);
        g.scale(s, s);
        for (Object o : list(t.get("elements"))) {
            Map<?, ?> e = (Map<?, ?>) o;
            String type = (String) e.get("type");
            if (type.equals("bg")) {
                g.setColor(color(e.containsKey("bgc") ? e.get("bgc") : e.get("clr")));
                g.fillRect(0, 0, 1500, canvasHeight(t));
                continue;
            }
            double x = dbl(e.get("x")), y = dbl(e.get("y")), w = dbl(e.get("w")), h = dbl(e.get("h"));
            AffineTransform saved = g.getTransform();
            g.rotate(Math.toRadians(dbl(e.get("agl"))), x + w / 2, y + h / 2);
            if (type.equals("mask")) {
                g.setColor(new Color(0xEEEEEE));
                g.fill(shape((String) e.get("shape"), x, y, w, h));
                g.setColor(new Color(0x9E9E9E));
                g.setStroke(new BasicStroke(8));
                g.draw(shape((String) e.get("shape"), x, y, w, h));
            } else if (type.equals("tx")) {
                double bw = w * 0.8, bh = h * 0.4;
                String aln = String.valueOf(e.get("aln"));
                double bx = aln.equals("0") ? x : aln.equals("2") ? x + w - bw : x + (w - bw) / 2;
                g.setColor(color(e.get("clr")));
                g.fill(new RoundRectangle2D.Double(bx, y + (h - bh) / 2, bw, bh, bh, bh));
            } else {
                g.setColor(color(e.get("clr")));
                g.fill(shape((String) e.get("shape"), x, y, w, h));
            }
            g.setTransform(saved);
        }
        g.dispose();
        return img;
    }

    /** The template zip: <title>/, <title>/<title>.json, <title>/preview.png, then the element images. */
    byte[] zip(Map<String, Object> t) {
        String title = (String) t.get("title");
        Map<String, BufferedImage> images = new LinkedHashMap<>();
        images.put("preview.png", preview(t));
        List<Object> items = new ArrayList<>();
        Set<String> colors = new LinkedHashSet<>();
        Map<String, Integer> seen = new LinkedHashMap<>();
        for (Object o : list(t.get("elements"))) {
            Map<?, ?> e = (Map<?, ?>) o;
            String type = (String) e.get("type");
            int n = seen.merge(type, 1, Integer::sum);
            String img = type + (n > 1 ? String.valueOf(n) : "") + ".png";
            Map<String, Object> item = map("type", type);
            boolean bg = type.equals("bg");
            item.putAll(map("x", bg ? 0.0 : dbl(e.get("x")), "y", bg ? 0.0 : dbl(e.get("y")),
                    "w", bg ? 1500.0 : dbl(e.get("w")), "h", bg ? (double) canvasHeight(t) : dbl(e.get("h")),
                    "agl", dbl(e.get("agl"))));
            if (type.equals("bg") && e.containsKey("bgc")) {
                item.putAll(map("img", "", "bgc", e.get("bgc")));
                colors.add((String) e.get("bgc"));
            } else if (type.equals("bg")) {
                item.putAll(map("img", img, "bgc", ""));
                images.put(img, canvas(1500, canvasHeight(t), color(e.get("clr"))));
                colors.add((String) e.get("clr"));
            } else if (type.equals("tx")) {
                item.putAll(map("txt", e.get("txt"), "font", e.get("font"), "clr", e.get("clr"),
                        "aln", String.valueOf(e.get("aln")), "ls", 0.0, "lh", 1.0));
                colors.add((String) e.get("clr"));
            } else {
                boolean mask = type.equals("mask");
                Color c = mask ? Color.WHITE : color(e.get("clr"));
                item.put("img", img);
                if (mask) item.put("picture", "");
                else item.put("clr", e.get("clr"));
                if (!mask) colors.add((String) e.get("clr"));
                int w = (int) dbl(e.get("w")), h = (int) dbl(e.get("h"));
                BufferedImage shape = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = graphics(shape);
                g.setColor(c);
                g.fill(shape((String) e.get("shape"), 0, 0, w, h));
                g.dispose();
                images.put(img, shape);
            }
            items.add(item);
        }
        Map<String, Object> frame = map("serverId", String.valueOf(t.get("id")), "v2", 0, "isEdit", 0,
                "templateName", title, "hexColors", new ArrayList<>(colors), "blank", 0, "prv", "preview", "im", 0,
                "viewType", "b", "data", items);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(title + "/"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry(title + "/" + title + ".json"));
            zip.write(Json.write(frame).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            for (Map.Entry<String, BufferedImage> e : images.entrySet()) {
                zip.putNextEntry(new ZipEntry(title + "/" + e.getKey()));
                zip.write(png(e.getValue()));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    static Shape shape(String name, double x, double y, double w, double h) {
        switch (name == null ? "rect" : name) {
            case "circle": return new Ellipse2D.Double(x, y, w, h);
            case "round": return new RoundRectangle2D.Double(x, y, w, h, Math.min(w, h) * 0.3, Math.min(w, h) * 0.3);
            case "diamond": return polygon(x, y, w, h, 0.5, 0, 1, 0.5, 0.5, 1, 0, 0.5);
            case "star":
                double[] pts = new double[20];
                for (int i = 0; i < 10; i++) {
                    double r = i % 2 == 0 ? 0.5 : 0.2, a = Math.PI * i / 5 - Math.PI / 2;
                    pts[2 * i] = 0.5 + r * Math.cos(a);
                    pts[2 * i + 1] = 0.53 + r * Math.sin(a);
                }
                return polygon(x, y, w, h, pts);
            case "heart":
                Path2D.Double p = new Path2D.Double();
                p.moveTo(x + w * 0.5, y + h);
                p.curveTo(x - w * 0.2, y + h * 0.45, x + w * 0.2, y - h * 0.15, x + w * 0.5, y + h * 0.25);
                p.curveTo(x + w * 0.8, y - h * 0.15, x + w * 1.2, y + h * 0.45, x + w * 0.5, y + h);
                p.closePath();
                return p;
            default: return new Rectangle2D.Double(x, y, w, h);
        }
    }

    static Shape polygon(double x, double y, double w, double h, double... unit) {
        Path2D.Double p = new Path2D.Double();
        p.moveTo(x + unit[0] * w, y + unit[1] * h);
        for (int i = 2; i < unit.length; i += 2) p.lineTo(x + unit[i] * w, y + unit[i + 1] * h);
        p.closePath();
        return p;
    }

    static BufferedImage canvas(int w, int h, Color c) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return img;
    }

    static Graphics2D graphics(BufferedImage img) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setComposite(AlphaComposite.SrcOver);
        return g;
    }

    static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    static Color color(Object hex) {
        return hex == null ? Color.GRAY : new Color(Integer.parseInt(((String) hex).substring(1), 16));
    }

    // ---------------------------------------------------------------- small helpers

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> children(Map<String, Object> c) {
        Object s = c.get("subcategories");
        return s == null ? new ArrayList<>() : (List<Map<String, Object>>) s;
    }

    static Map<String, Object> find(List<Map<String, Object>> rows, Object id) {
        for (Map<String, Object> r : rows) if (String.valueOf(r.get("id")).equals(String.valueOf(id))) return r;
        return null;
    }

    static List<Object> list(Object o) {
        return o instanceof List ? new ArrayList<>((List<?>) o) : new ArrayList<>();
    }

    static int num(Object o, int fallback) {
        try {
            return o == null ? fallback : (int) Double.parseDouble(o.toString());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static double dbl(Object o) {
        return o == null ? 0 : Double.parseDouble(o.toString());
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A minimal JSON reader (objects, arrays, strings, numbers, true/false/null) and writer. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i != text.length()) throw j.error("trailing text");
            return v;
        }

        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException("JSON: " + what + " at " + i);
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private boolean eat(char c) {
            ws();
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw error("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                if (eat('}')) return m;
                do {
                    ws();
                    String k = string();
                    if (!eat(':')) throw error("':' expected");
                    m.put(k, value());
                } while (eat(','));
                if (!eat('}')) throw error("'}' expected");
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                if (eat(']')) return l;
                do l.add(value()); while (eat(','));
                if (!eat(']')) throw error("']' expected");
                return l;
            }
            if (c == '"') return string();
            for (String w : new String[] {"true", "false", "null"}) {
                if (s.startsWith(w, i)) {
                    i += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw error("value expected");
            return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        private String string() {
            if (s.charAt(i++) != '"') throw error("string expected");
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                c = s.charAt(i++);
                switch (c) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(c);
                }
            }
            return b.toString();
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(sep);
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                String sep = "";
                for (Object x : (List<?>) v) {
                    b.append(sep);
                    write(x, b);
                    sep = ",";
                }
                b.append(']');
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else {
                b.append(v);
            }
        }
    }
}
