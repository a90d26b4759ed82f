// Stand-in for the app's backend (host ApiConfig.BASE_URL): a loopback HTTP server (JDK httpserver + Gson) with real
// state, run by tests and the start. This file is the transport: routing, request decoding, images, pages, ad calls.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ApiServer {
    private static final String VERIFY_PATH = "o/.90o,."; // the reward-verify path as the ad layer sends it (not decoded)
    private final int port;
    private final Store store;
    private final JsonObject adConfig;
    private final Map<String, byte[]> images = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    public ApiServer(int port) {
        this.port = port;
        this.store = new Store(this::url, load("catalog.json"));
        this.adConfig = load("adconfig.json");
    }

    public synchronized void start() {
        if (http != null) return;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool = Executors.newSingleThreadExecutor(r -> new Thread(r, "api-server"));
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        http = null;
    }

    public String url() {
        return "http://127.0.0.1:" + (http == null ? port : http.getAddress().getPort()) + "/";
    }

    private static ApiServer shared;

    /** The one server of this JVM (tests and the start): on a free loopback port, with api.url pointing at it. */
    public static synchronized ApiServer shared() {
        if (shared == null) {
            shared = new ApiServer(0);
            shared.start();
            System.setProperty("api.url", shared.url());
            System.setProperty("collage.urls", String.join(",", java.util.Collections.nCopies(8, shared.url() + "video/collage.mp4")));
        }
        return shared;
    }

    public static void main(String[] args) {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("API stand-in listening on " + server.url());
    }

    // ---- test set-up (preconditions without going through the app) ----

    /** The last SMS code issued for the phone (also printed on the console), or null. */
    public String lastSmsCode(String phone) { return store.lastSmsCode(phone); }

    /** Creates a guest (level 0) user referred by the seed user and logs it in; returns its token. */
    public String registerUser(String phone, String password) { return store.registerUser(phone, password); }

    public void setPayPassword(String phone, String payPassword) { store.setPayPassword(phone, payPassword); }

    public void setLevel(String phone, int level) { store.setLevel(phone, level); }

    /** Adds (or with a negative amount removes) funds: kind is "usdt", "point" or "coupon"; writes an account-flow record. */
    public void credit(String phone, String kind, double amount) { store.credit(phone, kind, amount); }

    public double balance(String phone, String kind) { return store.balance(phone, kind); }

    /** The goods ids the user has among favourites, in the order added. */
    public java.util.List<String> likes(String phone) { return store.likes(phone); }

    public void like(String phone, String goodsId) { store.like(phone, goodsId); }

    /** Adds a delivery address (the user's first becomes the default). */
    public void addAddress(String phone, String name, String tel, String province, String city, String street) {
        store.addAddress(phone, name, tel, province, city, street);
    }

    /** Changes a goods' price, so that paying an order made at the old price answers code 700. */
    public void setGoodsPrice(String goodsId, String price) { store.setGoodsPrice(goodsId, price); }

    /** Makes the next blind box opened give the prize of this type (1 VIP card, 2 coupons, 3 goods, 4 cash, 5 points). */
    public void setNextBoxPrize(int type) { store.setNextBoxPrize(type, -1); }

    /** Makes the next blind box opened give a goods prize with this freight. */
    public void setNextGoodsPrize(double freight) { store.setNextBoxPrize(3, freight); }

    /** Makes the next call of the endpoint (e.g. "GetGoodsList") answer a nonzero code (503, server busy). */
    public void failNext(String name) { store.failNext(name); }

    /** The profile GetMemberInfo answers for the phone (nickname, icon URL, level, balances, ...). */
    public Map<String, Object> userInfo(String phone) { return store.userInfo(phone); }

    /** The login password, or with pay set the pay password ("" when none). */
    public String password(String phone, boolean pay) { return store.password(phone, pay); }

    /** The phone the token is logged in as, or null when the token is not (or no longer) valid. */
    public String userOfToken(String token) { return store.userOfToken(token); }

    /** The user's addresses, each as "id|sname|phone|province|city|area|address|isDefault". */
    public java.util.List<String> addresses(String phone) { return store.addresses(phone); }

    /** Places an order of the goods to the user's default address, unpaid or already paid; returns its id. */
    public String placeOrder(String phone, String goodsId, int number, boolean paid) { return store.placeOrder(phone, goodsId, number, paid); }

    /** The order's state (0 unpaid, 1 paid, 4 received), or -1 when there is no such order. */
    public int orderState(String orderId) { return store.orderState(orderId); }

    /** The ids of the user's orders, newest first. */
    public java.util.List<String> orderIds(String phone) { return store.orderIds(phone); }

    /** Makes the referrer (a phone) the user's referrer, as registering under it would. */
    public void setReferrer(String phone, String referrer) { store.setReferrer(phone, referrer); }

    /** Binds a bank card to the user, as ModifyBankInfo does. */
    public void bindCard(String phone, String name, String bankName, String bankCard) { store.bindCard(phone, name, bankName, bankCard); }

    /** Runs an endpoint in-process for the holder of the token (params as name, value pairs); returns the reply envelope. */
    public Map<String, Object> call(String name, String token, String... params) {
        Store.Req r = new Store.Req();
        for (int i = 0; i < params.length; i += 2) r.p.addProperty(params[i], params[i + 1]);
        r.token = token;
        return store.call(name, r);
    }

    // ---- transport ----

    private static JsonObject load(String name) {
        try (InputStream in = ApiServer.class.getResourceAsStream("/server/" + name)) {
            if (in == null) throw new IllegalStateException("missing resource /server/" + name);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/server/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String name = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8).replaceFirst("^/+", "");
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (name.startsWith("img/")) {
                send(ex, 200, "image/png", images.computeIfAbsent(name, ApiServer::png));
            } else if (name.matches("video/[\\w-]+\\.mp4")) {
                byte[] video = resource(name.substring(6));
                if (video == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "video/mp4", video);
            } else if (name.startsWith("upload/")) {
                byte[] file = store.upload(name);
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", file);
            } else if (name.equals("H5Page") || name.equals("chatIndex") || name.equals("article")) {
                send(ex, 200, "text/html; charset=utf-8", store.page(name, query).getBytes(StandardCharsets.UTF_8));
            } else if (name.equals("ad/config")) {
                boolean known = adConfig.get("appId").equals(request(ex, query, body).p.get("appId"));
                if (known) send(ex, 200, "application/json", adConfig.toString().getBytes(StandardCharsets.UTF_8));
                else send(ex, 404, "text/plain", "unknown app".getBytes(StandardCharsets.UTF_8));
            } else if (name.equals("ad/report") || name.startsWith(VERIFY_PATH)) {
                json(ex, Store.map("code", 0, "msg", "ok", "message", "ok"));
            } else {
                json(ex, store.call(name, request(ex, query, body)));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, Store.map("code", 500, "msg", "服务器错误: " + e, "message", "服务器错误"));
        } finally {
            ex.close();
        }
    }

    /** Params = query, then the JSON / form / multipart body on top; the token from header, params or bearer. */
    private static Store.Req request(HttpExchange ex, Map<String, String> query, byte[] body) {
        Store.Req r = new Store.Req();
        query.forEach(r.p::addProperty);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(r, body, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (text.startsWith("{")) {
            JsonElement e = JsonParser.parseString(text);
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) r.p.add(f.getKey(), f.getValue());
        } else if (!text.isEmpty()) {
            form(text).forEach(r.p::addProperty);
        }
        String token = ex.getRequestHeaders().getFirst("token");
        if (token == null || token.isEmpty()) token = Store.s(r.p, "token");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if ((token == null || token.isEmpty()) && auth != null && auth.startsWith("Bearer ")) token = auth.substring(7).trim();
        r.token = token;
        return r;
    }

    private static void multipart(Store.Req r, byte[] body, String header) {
        String boundary = header.replaceFirst("(?i).*boundary=\"?([^\";]+).*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1); // byte-preserving
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String field = head.replaceFirst("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                r.file = content.getBytes(StandardCharsets.ISO_8859_1);
                r.fileName = head.replaceFirst("(?is).*filename=\"([^\"]*)\".*", "$1");
                r.fileField = field;
            } else {
                r.p.addProperty(field, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            out.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private void json(HttpExchange ex, Object envelope) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", store.gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    /** A 120x120 placeholder PNG, its colour taken from the name, with a lighter diagonal band. */
    static byte[] png(String name) {
        int w = 120, h = 120, rgb = name.hashCode() & 0x7f7f7f | 0x303030;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = Math.abs(x - y) < 12 ? rgb | 0x808080 : rgb;
                raw.write(c >> 16 & 255); raw.write(c >> 8 & 255); raw.write(c & 255);
            }
        }
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw.toByteArray()); }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
