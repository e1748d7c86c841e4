// A stand-in for the servers of the makephoto app (app API, order-list pages, image host and
// ID-photo cutting service), written for this project's tests. It keeps all data in memory and
// the photos in a temp folder, and computes every answer from the request and that state.
package com.zallavia.makephoto.stubserver;

import com.google.gson.*;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.imageio.ImageIO;

public class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern CLOTH = Pattern.compile("applet_(boy|girl|kid)(\\d{1,9})");

    static class Spec {
        int id;
        String name, icon;
        int width, height;
    }

    static class User {
        long id;
        String token;
    }

    static class Order {   // status: 0 unpaid, 1 paid, 2 cancelled; the owner is kept out of the JSON
        long id;
        String orderSn;
        double amount;
        String photoName, photoNameWm, specName;
        int status;
        String createTime;
        transient String ownerToken;
    }

    /** The answer of /Api/SystemInfo/get_system_info, read on every request; tests may change it. */
    public final JsonObject settings;

    private final List<Spec> specs;
    private final Path photoDir;
    private final HttpServer http;
    private final ExecutorService pool;

    // State below is guarded by "this".
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> usersByVivoCode = new HashMap<>();
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private long nextUserId = 1;
    private long nextOrderId = 1;

    private StubServer() throws IOException {
        System.setProperty("java.awt.headless", "true");
        settings = JsonParser.parseString(resource("system_info.json")).getAsJsonObject();
        specs = GSON.fromJson(resource("specifications.json"), new TypeToken<List<Spec>>() { }.getType());
        photoDir = Files.createTempDirectory("stubserver-photos");
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public static StubServer start() {
        try {
            StubServer server = new StubServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (Stream<Path> files = Files.list(photoDir)) {
            files.forEach(p -> p.toFile().delete());
            Files.deleteIfExists(photoDir);
        } catch (IOException ignored) {
            // a left-over temp folder is harmless
        }
    }

    /** What the payment provider's notification would do: an unpaid order becomes paid. */
    public synchronized void markPaid(long orderId) {
        Order order = orders.get(orderId);
        if (order != null && order.status == 0) {
            order.status = 1;
        }
    }

    public synchronized int userCount() {
        return usersByToken.size();
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/Api/SystemInfo/get_system_info")) {
                json(ex, 200, ok(settings));
            } else if (path.equals("/Api/User/register_or_login")) {
                json(ex, 200, ok(registerOrLogin(q.getOrDefault("token", ""), q.getOrDefault("vivo_code", ""))));
            } else if (path.equals("/Api/Photo/search_spec")) {
                String keyword = q.getOrDefault("keyword", "");
                json(ex, 200, ok(specs.stream().filter(sp -> !keyword.isEmpty() && sp.name.contains(keyword))
                        .collect(Collectors.toList())));
            } else if (path.equals("/Api/Photo/create_order")) {
                json(ex, 200, createOrder(q));
            } else if (path.equals("/Api/Photo/get_order_info")) {
                Order order = findOrder(q.get("id"));
                json(ex, order == null ? 404 : 200, order == null ? fail("订单不存在") : ok(order));
            } else if (path.equals("/Api/Photo/cancel_order")) {
                json(ex, 200, cancelOrder(q.get("id"), q.getOrDefault("token", "")));
            } else if (path.equals("/idphoto/make")) {
                json(ex, 200, make(readBody(ex)));
            } else if (path.equals("/idphoto/change_clothes")) {
                json(ex, 200, changeClothes(readBody(ex), ex.getRequestHeaders().getFirst("Host")));
            } else if (path.startsWith("/photo/")) {
                servePhoto(ex, path.substring("/photo/".length()));
            } else if (path.equals("/index.php") && "order_list".equals(q.get("a"))) {
                send(ex, 200, "text/html; charset=utf-8",
                        orderListPage(q.getOrDefault("token", ""), "1".equals(q.get("has_download"))));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            json(ex, 500, fail("服务器错误: " + e));
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- app API

    private synchronized User registerOrLogin(String token, String vivoCode) {
        User user = usersByToken.get(token);
        if (user == null && !vivoCode.isEmpty()) {
            user = usersByVivoCode.get(vivoCode);
        }
        if (user == null) {
            user = new User();
            user.id = nextUserId++;
            user.token = UUID.randomUUID().toString();
            usersByToken.put(user.token, user);
        }
        if (!vivoCode.isEmpty()) {
            usersByVivoCode.put(vivoCode, user);
        }
        return user;
    }

    private Map<String, Object> createOrder(Map<String, String> q) {
        String photoName = q.getOrDefault("photo_name", "");
        Spec spec = spec(q.get("spec"));
        boolean clear = "1".equals(q.get("is_bwp_clear"));
        synchronized (this) {
            if (!usersByToken.containsKey(q.getOrDefault("token", ""))) {
                return fail("用户不存在");
            }
        }
        if (!safeName(photoName) || !Files.exists(photoDir.resolve(photoName + ".png"))) {
            return fail("照片不存在");
        }
        if (spec == null) {
            return fail("证件照规格不存在");
        }
        double amount = settings.get("1".equals(q.get("with_cloth")) ? "clothPhotoPrice" : "normalPhotoPrice").getAsDouble()
                + (clear ? settings.get("bwpPrice").getAsDouble() : 0);
        if (clear) {
            BufferedImage photo = readPhoto(photoName + ".png");
            savePng(scale(photo, photo.getWidth() * 2, photo.getHeight() * 2), photoName + "_clear.png");
        }
        Date now = new Date();
        Order order = new Order();
        synchronized (this) {
            order.id = nextOrderId++;
            order.orderSn = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format(Locale.ROOT, "%06d", order.id);
            order.amount = amount;
            order.photoName = photoName;
            order.photoNameWm = q.getOrDefault("photo_name_wm", "");
            order.specName = spec.name;
            order.status = 0;
            order.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
            order.ownerToken = q.get("token");
            orders.put(order.id, order);
            return ok(order);
        }
    }

    private synchronized Order findOrder(String id) {
        try {
            return id == null ? null : orders.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private synchronized Map<String, Object> cancelOrder(String id, String token) {
        Order order = findOrder(id);
        String error = order == null ? "订单不存在" : !order.ownerToken.equals(token) ? "无权操作该订单"
                : order.status != 0 ? "只能取消待支付的订单" : null;
        if (error != null) {
            return fail(error);
        }
        order.status = 2;
        return ok(order);
    }

    private synchronized byte[] orderListPage(String token, boolean hasDownload) {
        List<Order> mine = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.ownerToken.equals(token)) {
                mine.add(0, order);   // newest first
            }
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>我的订单</title></head><body>\n");
        if (!usersByToken.containsKey(token)) {
            html.append("<p class=\"empty\">请先登录后查看订单</p>\n");
        } else if (mine.isEmpty()) {
            html.append("<p class=\"empty\">暂无订单</p>\n");
        }
        String[] statusText = {"待支付", "已支付", "已取消"};
        for (Order o : mine) {
            html.append("<div class=\"order\">\n")
                    .append("  <p>订单号：").append(esc(o.orderSn)).append("</p>\n")
                    .append("  <p>规格：").append(esc(o.specName)).append("</p>\n")
                    .append("  <p>金额：").append(String.format(Locale.ROOT, "%.2f元", o.amount)).append("</p>\n")
                    .append("  <p>状态：").append(statusText[o.status]).append("</p>\n")
                    .append("  <p>下单时间：").append(esc(o.createTime)).append("</p>\n")
                    .append("  <a href=\"index.php?a=order_details&id=").append(o.id).append("\">订单详情</a>\n");
            if (hasDownload) {
                html.append("  <a href=\"index.php?a=save_to_gallery&id=").append(o.id).append("\">保存到相册</a>\n");
            }
            html.append("</div>\n");
        }
        return html.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- ID-photo service

    private Map<String, Object> make(JsonObject body) {
        Spec spec = spec(str(body, "spec_id"));
        if (spec == null) {
            return cutFail("未知的证件照规格");
        }
        BufferedImage upload = decode(str(body, "file"));
        if (upload == null) {
            return cutFail("无法识别的照片");
        }
        String name = storeOrigin(upload, spec);
        return obj("code", 200, "result", obj("file_name", List.of(name), "file_name_wm", List.of(name + "_wm.png"),
                "file_name_cloth", List.of(), "file_name_cloth_wm", List.of(),
                "print_name_cloth", List.of(), "print_name_cloth_wm", List.of()));
    }

    private Map<String, Object> changeClothes(JsonObject body, String host) {
        Spec spec = spec(str(body, "spec_id"));
        if (spec == null) {
            return cutFail("未知的证件照规格");
        }
        String cloth = str(body, "clothes");
        Matcher m = CLOTH.matcher(cloth == null ? "" : cloth);
        if (!m.matches()) {
            return cutFail("未知的服装款式");
        }
        String originName = str(body, "origin_pic_name");
        BufferedImage origin = null;
        if (originName != null && safeName(originName) && Files.exists(photoDir.resolve(originName + ".png"))) {
            origin = readPhoto(originName + ".png");
        }
        if (origin == null) {
            BufferedImage upload = decode(str(body, "file"));
            if (upload == null) {
                return cutFail("无法识别的照片");
            }
            originName = storeOrigin(upload, spec);
            origin = readPhoto(originName + ".png");
        }
        BufferedImage dressed = dress(origin, cloth, m.group(1), Integer.parseInt(m.group(2)));
        String name = newName();
        savePng(dressed, name + ".png");
        savePng(watermark(dressed), name + "_wm.png");
        String wmUrl = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort()) + "/photo/" + name + "_wm.png";
        return obj("code", 200, "final_pic_name", List.of(name), "origin_pic_name", originName,
                "wm_pic_url", List.of(wmUrl), "print_pic_name", List.of(name), "print_wm_pic_url", List.of(wmUrl));
    }

    /** Stores the upload as it came plus its fitted and watermarked versions; returns the new name. */
    private String storeOrigin(BufferedImage upload, Spec spec) {
        String name = newName();
        BufferedImage fitted = scale(upload, spec.width, spec.height);
        savePng(fitted, name + ".png");
        savePng(watermark(fitted), name + "_wm.png");
        savePng(upload, name + "_ori.png");
        return name;
    }

    private void servePhoto(HttpExchange ex, String file) throws IOException {
        if (safeName(file) && Files.isRegularFile(photoDir.resolve(file))) {
            send(ex, 200, "image/png", Files.readAllBytes(photoDir.resolve(file)));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- images

    private static BufferedImage decode(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Scales the image to cover w x h and crops the centre; on white (for transparent uploads). */
    private static BufferedImage scale(BufferedImage src, int w, int h) {
        double s = Math.max((double) w / src.getWidth(), (double) h / src.getHeight());
        int sw = (int) Math.ceil(src.getWidth() * s), sh = (int) Math.ceil(src.getHeight() * s);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.drawImage(src, (w - sw) / 2, (h - sh) / 2, sw, sh, null);
        g.dispose();
        return out;
    }

    private static BufferedImage watermark(BufferedImage src) {
        BufferedImage out = copy(src);
        int w = out.getWidth(), h = out.getHeight();
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.45f));
        g.setColor(Color.GRAY);
        g.setStroke(new BasicStroke(Math.max(2, w / 100f)));
        for (int x = -h; x < w; x += Math.max(20, w / 6)) {
            g.drawLine(x, h, x + h, 0);
        }
        // "样片" (sample) where a CJK font is installed, else the English word
        String text = new Font(Font.SANS_SERIF, Font.BOLD, 12).canDisplayUpTo("样片") == -1 ? "样片" : "SAMPLE";
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(10, w / (text.length() + 3))));
        g.setColor(Color.RED);
        FontMetrics fm = g.getFontMetrics();
        g.rotate(-Math.PI / 6, w / 2.0, h / 2.0);
        g.drawString(text, (w - fm.stringWidth(text)) / 2, (h + fm.getAscent()) / 2);
        g.dispose();
        return out;
    }

    /** Plain stand-in for the dressing: a block in the cloth's colour over the lower third. */
    private static BufferedImage dress(BufferedImage src, String cloth, String kind, int n) {
        float hue = kind.equals("boy") ? 0.61f : kind.equals("girl") ? 0.94f : 0.33f;
        float brightness = 0.45f + (n % 10) * 0.05f;
        float saturation = 0.75f - (n % 7) * 0.05f;
        BufferedImage out = copy(src);
        int w = out.getWidth(), h = out.getHeight(), top = h - h / 3;
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor(hue, saturation, brightness));
        g.fillRect(0, top, w, h - top);
        g.setColor(brightness > 0.7f ? Color.BLACK : Color.WHITE);
        g.setFont(new Font("DejaVu Sans", Font.PLAIN, Math.max(10, w / 14)));
        FontMetrics fm = g.getFontMetrics();
        g.drawString(cloth, Math.max(2, (w - fm.stringWidth(cloth)) / 2), top + (h - top + fm.getAscent()) / 2);
        g.dispose();
        return out;
    }

    private static BufferedImage copy(BufferedImage src) {
        BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(src, 0, 0, null);
        g.dispose();
        return out;
    }

    private BufferedImage readPhoto(String file) {
        try {
            return ImageIO.read(photoDir.resolve(file).toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void savePng(BufferedImage image, String file) {
        try {
            Path tmp = photoDir.resolve(file + ".part");   // readers never see a half-written file
            ImageIO.write(image, "png", tmp.toFile());
            Files.move(tmp, photoDir.resolve(file), StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    private Spec spec(String id) {
        for (Spec spec : specs) {
            if (id != null && String.valueOf(spec.id).equals(id.trim())) {
                return spec;
            }
        }
        return null;
    }

    private static String newName() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    private static boolean safeName(String name) {
        return !name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.contains("..");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return null;
        }
        String s = e.getAsString();
        return s.endsWith(".0") && e.getAsJsonPrimitive().isNumber() ? s.substring(0, s.length() - 2) : s;
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            JsonElement e = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();   // then every check fails with code 400
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) {
                // a malformed escape drops that parameter
            }
        }
        return q;
    }

    /** A JSON object with the given keys and values, in that order. */
    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            r.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return r;
    }

    private static Map<String, Object> ok(Object data) {
        return obj("code", 1, "msg", "", "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return obj("code", 0, "msg", msg);
    }

    private static Map<String, Object> cutFail(String reason) {
        return obj("code", 400, "result", reason);
    }

    private void json(HttpExchange ex, int status, Object body) throws IOException {
        String text;
        synchronized (this) {   // an order may be changed by another thread while it is written out
            text = GSON.toJson(body);
        }
        send(ex, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("missing resource " + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
