// Stand-in for the app's backend: its state and one small method per endpoint, named and shaped as the app's
// ApiConfig, request and response classes give them, with the rules of notes/api.md. Answers come from this state.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.IntConsumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

final class Store {
    static final class Req { final JsonObject p = new JsonObject(); String token, fileName, fileField; byte[] file; User u; }

    static final class Fail extends RuntimeException {
        final int code; final Object data;
        Fail(int code, String msg, Object data) { super(msg, null, false, false); this.code = code; this.data = data; }
    }

    record Ok(String msg, Object data) {}
    interface Api { Object run(Req r); }
    record Route(boolean auth, Api api) {}

    static final class User {
        String username, password, payPassword = "", nickname = "", icon = "img/avatar.png", referrer, registerTime;
        int level, identity, isShop, allowTrans = 1, allowExtract = 1, allowPointExtract = 1, isPk = 1, paidBoxes;
        double usdt, usdtFreezing, point, pointFreezing, coupon, couponFreezing, spent;
        final Set<String> likes = new LinkedHashSet<>();
        final List<Address> addresses = new ArrayList<>();
        final List<Map<String, Object>> flows = new ArrayList<>(), withdrawals = new ArrayList<>(), bonuses = new ArrayList<>();
        final Set<LocalDate> signs = new TreeSet<>();
        LocalDate freeBoxDay; boolean freeBoxUsed;
        Map<String, Object> bank;
    }

    static final class Address { int id; String memberId, sname, address, phone, province, city, area, isDefault; }

    static final class Order {
        String orderId, username, goodsId, orderTime, payTime = "", addressId = "-1";
        String sellName = "", sellPhone = "", sellProvince = "", sellCity = "", sellArea = "", sellAddress = "";
        int number = 1, state, payMode = 1, shopId = -1; boolean pickup; double unitPrice, paid;
    }

    static final class Box { String orderId, owner, goodsId; int id, type; double freight; boolean claimed; }

    private record Sms(String code, long expires) {}

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] MONEY = {"", "余额", "购物积分", "购物券"};
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Supplier<String> base;
    private final JsonObject settings;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<JsonObject> goods = new ArrayList<>(), topClasses = new ArrayList<>(), subClasses = new ArrayList<>();
    private final List<JsonObject> banners = new ArrayList<>(), articles = new ArrayList<>(), shops = new ArrayList<>(), prizes = new ArrayList<>();
    private final Map<Integer, Integer> parentOf = new HashMap<>();
    private final Map<Integer, String> classNames = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Box> boxes = new HashMap<>();
    private final Random random = new Random();
    private final String seedReferrer;
    private Predicate<JsonObject> nextPrize;
    private final Set<String> busy = new LinkedHashSet<>();
    private double pond;
    private long seq;

    Store(Supplier<String> base, JsonObject data) {
        this.base = base;
        settings = data.getAsJsonObject("settings");
        for (JsonElement e : data.getAsJsonArray("classes")) {
            JsonObject c = e.getAsJsonObject();
            topClasses.add(c);
            classNames.put(c.get("classId").getAsInt(), c.get("className").getAsString());
            for (JsonElement s : c.getAsJsonArray("children")) {
                subClasses.add(s.getAsJsonObject());
                parentOf.put(s.getAsJsonObject().get("classId").getAsInt(), c.get("classId").getAsInt());
                classNames.put(s.getAsJsonObject().get("classId").getAsInt(), s.getAsJsonObject().get("className").getAsString());
            }
        }
        data.getAsJsonArray("goods").forEach(e -> goods.add(e.getAsJsonObject()));
        data.getAsJsonArray("banners").forEach(e -> banners.add(e.getAsJsonObject()));
        data.getAsJsonArray("articles").forEach(e -> articles.add(e.getAsJsonObject()));
        data.getAsJsonArray("shops").forEach(e -> shops.add(e.getAsJsonObject()));
        data.getAsJsonArray("boxPrizes").forEach(e -> prizes.add(e.getAsJsonObject()));
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject s = e.getAsJsonObject();
            User u = newUser(s.get("username").getAsString(), s.get("password").getAsString(), null);
            u.payPassword = str(s, "payPassword", "");
            u.nickname = str(s, "nickname", "");
            u.level = num(s, "level");
            u.identity = num(s, "identity");
            u.usdt = dbl(s, "usdt"); u.point = dbl(s, "point"); u.coupon = dbl(s, "coupon");
        }
        seedReferrer = users.keySet().iterator().next();
        routes();
    }

    private void routes() {
        // public
        pub("updateVersion", r -> version());
        pub("GetBannerList", r -> map("bannerList", banners.stream().map(this::bannerOut).toList()));
        pub("getnotice", r -> map("noticeList", articlesOf(5, 0, 100)));
        pub("getNewsByType", r -> map("list", articlesOf(num(r.p, 1, "typeId"), num(r.p, 0, "page", "offset"), num(r.p, 10, "pageSize", "num"))));
        pub("getNewsHome", r -> map("list1", articlesOf(2, 0, 10), "list2", articlesOf(3, 0, 10), "list3", articlesOf(4, 0, 10)));
        pub("GetAllClassList", r -> classList(topClasses));
        pub("GetAllClassItem", r -> { List<JsonObject> all = new ArrayList<>(topClasses); all.addAll(subClasses); return classList(all); });
        pub("GetClassList", r -> classList(subClasses));
        pub("GetClassGoodsList", this::classGoods);
        pub("GetMainHotList", this::mainHot);
        pub("GetGoodsList", this::goodsList);
        pub("GetGoodsInfo", r -> map("goodsInfo", goodsOut(goodsOrFail(s(r.p, "goodsId", "goods_id")), r.u)));
        pub("GetStypeGoods", r -> map("goodsList", select(g -> stype(g) == 3, null, 0, 100, r.u)));
        pub("GetShoperGoodsList", this::shopGoods);
        pub("sendSMSCode", this::sendSms);
        pub("Register", this::register);
        pub("Login", this::login);
        pub("LoginSmsCode", this::loginSms);
        pub("forgetPassword", this::forgetPassword);
        // account
        usr("ModifyPasswrod", this::modifyPassword);
        usr("IsPayPasswrodSetting", r -> map("payPasswordState", r.u.payPassword.isEmpty() ? 0 : 1));
        usr("ModifyPayPassword", this::modifyPayPassword);
        usr("GetMemberInfo", r -> map("userInfo", userInfo(r.u)));
        usr("ModifyNickname", this::modifyNickname);
        usr("ModifyMemberIcon", this::modifyIcon);
        usr("Logout", r -> { tokens.remove(r.token); return new Ok("退出成功", null); });
        // goods likes
        usr("GetGoodsLikeList", r -> map("goodsList", r.u.likes.stream().map(id -> goodsOut(goodsOrFail(id), r.u)).toList()));
        usr("AddGoodsLike", this::addLike);
        usr("RemoveGoodsLike", this::removeLike);
        usr("RemoveGoodsLikeList", this::removeLikes);
        // orders
        usr("CreateOrder", this::createOrder);
        usr("PayOrder", this::payOrder);
        usr("GetOrderList", this::orderList);
        usr("ConfirmOrder", this::confirmOrder);
        usr("DeleteOrder", this::deleteOrder);
        // addresses
        usr("GetAddress", r -> addressData(r.u));
        usr("GetDefaultAddress", r -> addressData(r.u));
        usr("AddAddress", r -> saveAddress(r, true));
        usr("ModifyAddress", r -> saveAddress(r, false));
        usr("DeleteAddress", this::deleteAddress);
        usr("SetDefaultAddress", r -> { makeDefault(r.u, address(r.u, num(r.p, 0, "addressId", "id"))); return new Ok("设置成功", null); });
        // wallet
        usr("GetBalance", r -> map("userInfo", userInfo(r.u)));
        usr("GetFee", r -> fee(r.u));
        usr("GetAccountFlow", this::accountFlow);
        usr("TransferToMember", this::transferToMember);
        usr("BalanceToPointCoupon", r -> convert(r, 1, 2, "余额转积分"));
        usr("TranToBalance", r -> convert(r, 2, 1, "积分转入余额"));
        usr("TransferUsdtOut", this::withdraw);
        usr("GetTransferLog", this::transferLog);
        usr("GetBankInfo", this::bankInfo);
        usr("ModifyBankInfo", this::modifyBank);
        usr("TopUp", r -> new Ok("请完成微信支付", payResponse(money(s(r.p, "amount")), 1, 0, null)));
        usr("BuyMember", this::buyMember);
        usr("TransferOut", this::transferOut);
        usr("GetTransferOutFee", r -> map("trcFee", str(settings, "trcFee", "0"), "ercFee", str(settings, "ercFee", "0")));
        // sign-in, boxes, rewards
        usr("GetSignIn", this::getSignIn);
        usr("SignIn", this::signIn);
        usr("OpenBox", this::openBox);
        usr("PayBox", r -> settle(r.u, 1, r, dbl(settings, "boxPrice"), 0, "付费开盲盒", m -> r.u.paidBoxes++));
        usr("PayFreight", this::payFreight);
        usr("ReceiveMember", this::receiveMember);
        usr("GetBonusList", this::bonusList);
        usr("Ranking", this::ranking);
        // team, shop
        usr("GetRecommend", this::recommend);
        usr("ActivateFans", this::activateFans);
        usr("SetShopAddress", this::setShopAddress);
        pub("GetShopList", r -> shops.stream().map(this::shopOut).toList());
    }

    private void pub(String name, Api a) { routes.put(name, new Route(false, a)); }
    private void usr(String name, Api a) { routes.put(name, new Route(true, a)); }

    synchronized Map<String, Object> call(String name, Req r) {
        Route route = routes.get(name);
        if (route == null) return envelope(404, "接口不存在: " + name, null);
        if (busy.remove(name)) return envelope(503, "服务繁忙，请稍后再试", null);
        r.u = r.token == null ? null : users.get(tokens.get(r.token));
        if (route.auth && r.u == null) return envelope(110, "登录已失效，请重新登录", null);
        try {
            Object out = route.api.run(r);
            return out instanceof Ok ok ? envelope(0, ok.msg, ok.data) : envelope(0, "success", out);
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), f.data);
        }
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "message", msg, "data", data);
    }

    // ---- account ----

    private Object sendSms(Req r) {
        String phone = phone(s(r.p, "phone", "username"));
        String code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(phone, new Sms(code, System.currentTimeMillis() + 10 * 60_000));
        lastSms.put(phone, code);
        System.out.println("[api-server] SMS code for " + phone + ": " + code);
        return new Ok("验证码已发送", null);
    }

    private void checkSms(String phone, String code) {
        Sms c = sms.get(phone);
        if (code == null || c == null || !c.code.equals(code.trim()) || c.expires < System.currentTimeMillis()) throw fail("验证码错误或已过期");
        sms.remove(phone);
    }

    private Object register(Req r) {
        String phone = phone(s(r.p, "username", "phone")), password = password(s(r.p, "password"));
        if (users.containsKey(phone)) throw fail("该手机号已注册");
        User ref = find(s(r.p, "referenceName"));
        if (ref == null) throw fail("推荐人不存在");
        checkSms(phone, s(r.p, "smsCode", "code"));
        newUser(phone, password, ref.username);
        return new Ok("注册成功", null);
    }

    private Object login(Req r) {
        User u = users.get(s(r.p, "username", "phone"));
        if (u == null || !u.password.equals(s(r.p, "password"))) throw fail("账号或密码错误");
        return loginInfo(u);
    }

    private Object loginSms(Req r) {
        String phone = phone(s(r.p, "username", "phone"));
        User u = users.get(phone);
        if (u == null) throw fail("该手机号未注册");
        checkSms(phone, s(r.p, "smsCode", "code"));
        return loginInfo(u);
    }

    private Ok loginInfo(User u) {
        return new Ok("登录成功", map("token", issue(u), "user_level", u.level, "username", u.username));
    }

    private String issue(User u) {
        tokens.values().removeIf(u.username::equals);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.username);
        return token;
    }

    private Object forgetPassword(Req r) {
        String phone = phone(s(r.p, "phone", "username")), password = password(s(r.p, "password"));
        User u = users.get(phone);
        if (u == null) throw fail("该手机号未注册");
        checkSms(phone, s(r.p, "smsCode", "code"));
        u.password = password;
        return new Ok("密码已重置", null);
    }

    private Object modifyPassword(Req r) {
        if (!r.u.password.equals(s(r.p, "oldPassword"))) throw fail("原密码错误");
        r.u.password = password(s(r.p, "newPassword"));
        return new Ok("密码修改成功", null);
    }

    private Object modifyPayPassword(Req r) {
        String pay = s(r.p, "newPayPassword", "payPassword");
        if (pay == null || !pay.matches("\\d{6}")) throw fail("支付密码为6位数字");
        checkSms(r.u.username, s(r.p, "smsCode", "code"));
        r.u.payPassword = pay;
        return new Ok("支付密码设置成功", null);
    }

    private Object modifyNickname(Req r) {
        String nick = trim(s(r.p, "nickname"));
        if (nick.isEmpty() || nick.length() > 16) throw fail("昵称长度为1-16个字符");
        User other = find(nick);
        if (other != null && other != r.u) throw fail("该昵称已被使用");
        r.u.nickname = nick;
        return new Ok("修改成功", null);
    }

    private Object modifyIcon(Req r) {
        if (r.file == null || r.file.length == 0) throw fail("请选择头像图片");
        String path = "upload/" + r.u.username + "-" + (++seq) + (String.valueOf(r.fileName).toLowerCase().endsWith(".png") ? ".png" : ".jpg");
        uploads.put(path, r.file);
        r.u.icon = path;
        return new Ok("头像修改成功", map("icon", abs(path)));
    }

    private Map<String, Object> userInfo(User u) {
        return map("username", u.username, "nickname", u.nickname, "icon", abs(u.icon), "level", u.level,
                "shopLevel", u.isShop, "isShop", u.isShop,
                "usdt", r2(u.usdt), "usdtFreezing", r2(u.usdtFreezing), "point", r2(u.point), "pointFreezing", r2(u.pointFreezing),
                "coupon", r2(u.coupon), "couponFreezing", (int) u.couponFreezing, "gift", str(settings, "gift", "0"),
                "top_up", str(settings, "top_up", ""), "erc", "", "trc", "", "allow_trans", u.allowTrans, "allow_extract", u.allowExtract,
                "allow_point_extract", u.allowPointExtract, "is_gift", 0, "is_pk", u.isPk);
    }

    // ---- catalogue ----

    private Object classList(List<JsonObject> classes) {
        return map("classList", classes.stream().map(c -> map("classId", c.get("classId").getAsInt(),
                "className", c.get("className").getAsString(), "icon", abs(str(c, "icon", "")))).toList());
    }

    private boolean inClass(JsonObject g, int classId) {
        int c = num(g, "classId");
        return c == classId || Integer.valueOf(classId).equals(parentOf.get(c));
    }

    private List<JsonObject> select(Predicate<JsonObject> filter, String orderBy, int page, int size, User u) {
        List<JsonObject> list = new ArrayList<>(goods.stream().filter(filter).toList());
        Comparator<JsonObject> by = switch (String.valueOf(orderBy)) {
            case "1", "2" -> Comparator.comparingDouble(Store::price);
            case "3", "4" -> Comparator.comparingInt(goods::indexOf);
            case "5", "6" -> Comparator.comparingInt(g -> num(g, "sellCount"));
            default -> null;
        };
        if (by != null) list.sort(Integer.parseInt(orderBy) % 2 == 0 ? by.reversed() : by);
        return page(list, page, size).stream().map(g -> goodsOut(g, u)).toList();
    }

    private Object classGoods(Req r) {
        int classId = num(r.p, -1, "classId", "cateId");
        List<JsonObject> list = select(g -> stype(g) != 3 && (classId == -1 || inClass(g, classId)),
                s(r.p, "orderBy", "sort"), num(r.p, 0, "offset", "page"), 10, r.u);
        return map("community_name", "", "is_binding", 0, "shop_id", "", "shop_name", "", "goodsList", list);
    }

    private Object mainHot(Req r) {
        User u = r.u != null ? r.u : users.get(s(r.p, "username"));
        return rechargeInfo(select(g -> num(g, "isHot") == 1 && stype(g) != 3, null, num(r.p, 0, "offset", "page"), 10, r.u), u);
    }

    private Object goodsList(Req r) {
        int classId = num(r.p, -1, "classId");
        String stype = s(r.p, "stype"), search = s(r.p, "searchContent");
        List<JsonObject> list = select(g -> (classId == -1 || inClass(g, classId))
                        && (stype == null || stype.isEmpty() ? stype(g) != 3 : stype.equals(String.valueOf(stype(g))))
                        && (search == null || g.get("goodsName").getAsString().contains(search)),
                s(r.p, "orderBy", "sort"), num(r.p, 0, "offset", "page"), num(r.p, 10, "num"), r.u);
        Map<String, Object> out = rechargeInfo(list, r.u);
        out.put("list", list);
        return out;
    }

    private Object shopGoods(Req r) {
        int shopId = num(r.p, -1, "shopId");
        return rechargeInfo(select(g -> num(g, "shopId") == shopId && stype(g) != 3, null, num(r.p, 0, "offset", "page"), 100, r.u), r.u);
    }

    private Map<String, Object> rechargeInfo(List<JsonObject> list, User u) {
        return map("goodsList", list, "top_up", str(settings, "top_up", ""), "usdt", u == null ? 0.0 : r2(u.usdt),
                "gift", str(settings, "gift", "0"), "is_gift", 0);
    }

    private JsonObject goodsOrFail(String id) {
        for (JsonObject g : goods) if (g.get("goodsId").getAsString().equals(id)) return g;
        throw fail("商品不存在");
    }

    private JsonObject goodsOut(JsonObject g, User u) {
        JsonObject o = g.deepCopy();
        String id = g.get("goodsId").getAsString();
        o.addProperty("thumbnail", abs("img/goods-" + id + ".png"));
        JsonArray thumbs = new JsonArray(), contents = new JsonArray();
        thumbs.add(abs("img/goods-" + id + ".png"));
        thumbs.add(abs("img/goods-" + id + "-2.png"));
        contents.add(abs("img/goods-" + id + "-detail.png"));
        o.add("thumbnails", thumbs);
        o.add("contentList", contents);
        o.addProperty("goodsPrice", g.get("usdtPrice").getAsString());
        o.addProperty("className", classNames.getOrDefault(num(g, "classId"), ""));
        JsonObject shop = shop(num(g, "shopId"));
        o.addProperty("shopName", shop == null ? "" : shop.get("shopName").getAsString());
        o.addProperty("isLike", u != null && u.likes.contains(id) ? 1 : 0);
        o.addProperty("addressId", "-1");
        o.addProperty("ShopFlag", 0);
        o.addProperty("point", str(g, "point", "0"));
        o.addProperty("discountPoint", str(g, "discountPoint", "0"));
        o.addProperty("typeString", stype(g) == 0 ? "积分" : stype(g) == 2 ? "购物券" : "余额");
        return o;
    }

    private JsonObject shop(int id) {
        for (JsonObject s : shops) if (s.get("shopId").getAsString().equals(String.valueOf(id))) return s;
        return null;
    }

    private Object addLike(Req r) {
        String id = goodsOrFail(s(r.p, "goodsId")).get("goodsId").getAsString();
        if (!r.u.likes.add(id)) throw fail("已收藏");
        return new Ok("收藏成功", null);
    }

    private Object removeLike(Req r) {
        if (!r.u.likes.remove(s(r.p, "goodsId"))) throw fail("未收藏该商品");
        return new Ok("已取消收藏", null);
    }

    private Object removeLikes(Req r) {
        JsonElement ids = r.p.has("goodsIdList") ? r.p.get("goodsIdList") : r.p.get("goodsIds");
        if (ids != null && ids.isJsonPrimitive()) ids = JsonParser.parseString(ids.getAsString());
        if (ids != null && ids.isJsonArray()) ids.getAsJsonArray().forEach(e -> r.u.likes.remove(e.getAsString()));
        return new Ok("删除成功", null);
    }

    // ---- orders and payment ----

    private Object createOrder(Req r) {
        JsonObject g = goodsOrFail(s(r.p, "goodsId", "goods_id"));
        if (stype(g) == 3) throw fail("该商品不能直接购买");
        Order o = orders.stream().filter(x -> x.orderId.equals(s(r.p, "orderId")) && x.username.equals(r.u.username) && x.state == 0)
                .findFirst().orElseGet(Order::new);
        o.number = number(r.p);
        destination(o, r.u, r.p);
        if (num(g, "scount") < o.number) throw fail("库存不足");
        if (o.orderId == null) {
            o.orderId = nextId();
            o.username = r.u.username;
            o.goodsId = g.get("goodsId").getAsString();
            o.orderTime = now();
            orders.add(o);
        }
        o.unitPrice = price(g);
        o.payMode = num(r.p, o.payMode, "payMode");
        return new Ok("下单成功", map("orderId", o.orderId, "username", r.u.username, "goods_id", o.goodsId));
    }

    private Object payOrder(Req r) {
        Order o = order(r.u, s(r.p, "orderId", "order_id"));
        if (o.state != 0) throw fail("订单已支付");
        JsonObject g = goodsOrFail(o.goodsId);
        if (r.p.has("number")) o.number = number(r.p);
        if (!"-1".equals(s(r.p, "addressId")) || !"-1".equals(s(r.p, "shopId"))) destination(o, r.u, r.p);
        if (Math.abs(price(g) - o.unitPrice) > 1e-9) {
            o.unitPrice = price(g);
            throw new Fail(700, "商品价格已改变，请重新确认订单", payResponse(0, 0, 0, fmt(o.unitPrice)));
        }
        if (num(g, "scount") < o.number) throw fail("库存不足");
        double total = o.unitPrice * o.number;
        double mixedCash = num(g, "is_mixed_pay") == 1 ? dbl(g, "cash") * o.number : 0;
        if ("99".equals(s(r.p, "payMode")) && dbl(g, "pro_price") * o.number > r.u.coupon + 1e-9) throw fail("购物券不足");
        return settle(r.u, stype(g), r, total, mixedCash, "购买" + g.get("goodsName").getAsString(), mode -> {
            o.state = 1; o.payTime = now(); o.payMode = mode; o.paid = total;
            g.addProperty("scount", num(g, "scount") - o.number);
            g.addProperty("sellCount", num(g, "sellCount") + o.number);
            if (mode == 1) reward(r.u, total, o.orderId, g.get("goodsName").getAsString(), o.shopId);
        });
    }

    /**
     * Pays total from the balance the pay mode names (1 usdt, 5 points, 6 coupons; it must match the goods' stype:
     * 0 points, 2 coupons, else usdt), after the pay password. WeChat (2) and Alipay (3) answer code 5 (hand on to
     * third-party pay) with its params, mixed (99) answers the WeChat params; none changes anything. A usdt balance
     * too short answers code 5 with WeChat params.
     */
    private Object settle(User u, int stype, Req r, double total, double mixedCash, String remark, IntConsumer paid) {
        String mode = s(r.p, "payMode");
        if (mode == null) mode = stype == 0 ? "5" : stype == 2 ? "6" : "1";
        switch (mode) {
            case "2": throw new Fail(5, "请按支付信息完成微信支付", payResponse(total, 1, 0, null));
            case "3": throw new Fail(5, "请按支付信息完成支付宝支付", payResponse(total, 0, 0, null));
            case "99":
                if (mixedCash <= 0) throw fail("该商品不支持混合支付");
                return new Ok("请完成微信支付", payResponse(mixedCash, 1, 1, null));
            case "1": case "5": case "6":
                int type = mode.equals("1") ? 1 : mode.equals("5") ? 2 : 3;
                if (type != (stype == 0 ? 2 : stype == 2 ? 3 : 1)) throw fail("该商品不支持此支付方式");
                checkPay(u, r.p);
                if (balance(u, type) < total - 1e-9) {
                    if (type == 1) throw new Fail(5, "余额不足，请使用微信支付", payResponse(total - u.usdt, 1, 0, null));
                    throw fail(type == 2 ? "积分不足" : "购物券不足");
                }
                flow(u, type, -total, remark, 1);
                paid.accept(Integer.parseInt(mode));
                return new Ok("支付成功", payResponse(0, 0, 0, null));
            default: throw fail("不支持的支付方式");
        }
    }

    private Map<String, Object> payResponse(double wxAmount, int isWx, int isHun, String newPrice) {
        Map<String, Object> wx = null;
        String alipay = "";
        if (wxAmount > 0 && isWx == 1) {
            String nonce = UUID.randomUUID().toString().replace("-", ""), prepay = "wx" + nextId(), ts = String.valueOf(System.currentTimeMillis() / 1000);
            String appId = str(settings, "wxAppId", ""), mch = str(settings, "wxMchId", "");
            String sign = md5("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + mch + "&prepayid=" + prepay + "&timestamp=" + ts);
            wx = map("appid", appId, "mch_id", mch, "nonce_str", nonce, "prepay_id", prepay, "result_code", "SUCCESS",
                    "return_code", "SUCCESS", "return_msg", "OK", "sign", sign, "trade_type", "APP", "timeStamp", ts,
                    "total_fee", String.valueOf(Math.round(wxAmount * 100)), "appId", appId, "partnerId", mch);
        } else if (wxAmount > 0) {
            alipay = "total_amount=" + fmt(wxAmount) + "&out_trade_no=" + nextId();
        }
        String info = wx == null ? alipay : gson.toJson(wx);
        return map("pay_info", info, "is_hun", isHun, "is_wx", isWx, "pay_res", wx, "newPrice", newPrice,
                "wxPayParams", wx, "alipayInfo", alipay, "payType", isWx);
    }

    private void checkPay(User u, JsonObject p) {
        if (u.payPassword.isEmpty()) throw fail("请先设置支付密码");
        if (!u.payPassword.equals(s(p, "payPassword", "password"))) throw fail("支付密码错误");
    }

    /** Delivery to one of the user's addresses, or pickup at a shop (shopFlag other than 0, or only a shop given). */
    private void destination(Order o, User u, JsonObject p) {
        String addressId = s(p, "addressId"), shopId = s(p, "shopId");
        boolean noAddress = addressId == null || addressId.isEmpty() || addressId.equals("-1");
        String flag = s(p, "shopFlag");
        if (flag != null && !flag.equals("0") || noAddress && shopId != null && !shopId.equals("-1") && !shopId.isEmpty()) {
            if (shop(num(p, -1, "shopId")) == null) throw fail("自提门店不存在");
            o.pickup = true; o.shopId = num(p, -1, "shopId"); o.addressId = "-1";
            return;
        }
        if (noAddress) throw fail("请先添加并选择收货地址");
        deliver(o, address(u, num(p, -1, "addressId")));
    }

    private void deliver(Order o, Address a) {
        o.pickup = false; o.addressId = String.valueOf(a.id); o.shopId = -1;
        o.sellName = a.sname; o.sellPhone = a.phone; o.sellProvince = a.province; o.sellCity = a.city; o.sellArea = a.area;
        o.sellAddress = a.address;
    }

    private Order order(User u, String id) {
        for (Order o : orders) if (o.orderId.equals(id) && o.username.equals(u.username)) return o;
        throw fail("订单不存在");
    }

    private Object orderList(Req r) {
        String state = String.valueOf(s(r.p, "state"));
        List<Order> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.username.equals(r.u.username)) continue;
            boolean keep = switch (state) {
                case "-1", "", "null" -> true;
                case "1" -> o.state >= 1 && o.state <= 3;
                default -> String.valueOf(o.state).equals(state);
            };
            if (keep) list.add(o);
        }
        return map("orderItem", page(list, num(r.p, 0, "offset", "page"), num(r.p, 10, "num")).stream().map(this::orderOut).toList());
    }

    private JsonObject orderOut(Order o) {
        JsonObject g = goodsOut(goodsOrFail(o.goodsId), null);
        g.addProperty("orderId", o.orderId);
        g.addProperty("username", o.username);
        g.addProperty("sellNumber", o.number);
        g.addProperty("sellPrice", r2(o.unitPrice));
        g.addProperty("goodsPrice", fmt(o.unitPrice));
        g.addProperty("usdtPrice", fmt(o.unitPrice));
        g.addProperty("payUsdt", fmt(o.state == 0 ? o.unitPrice * o.number : o.paid));
        g.addProperty("state", o.state);
        g.addProperty("orderTime", o.orderTime);
        g.addProperty("payTime", o.payTime);
        g.addProperty("payMode", o.payMode);
        for (String[] f : new String[][]{{"sellName", o.sellName}, {"sellPhone", o.sellPhone}, {"sellProvince", o.sellProvince},
                {"sellCity", o.sellCity}, {"sellArea", o.sellArea}, {"sellAddress", o.sellAddress}}) g.addProperty(f[0], f[1]);
        g.addProperty("addressId", o.addressId);
        g.addProperty("shopId", o.shopId);
        g.addProperty("ShopFlag", o.pickup ? 1 : 0);
        g.addProperty("isSelfGet", o.pickup ? "1" : "0");
        g.addProperty("offlineFlag", 0);
        return g;
    }

    private Object confirmOrder(Req r) {
        Order o = order(r.u, s(r.p, "orderId"));
        if (o.state < 1 || o.state > 3) throw fail("该订单不能确认收货");
        o.state = 4;
        return new Ok("确认收货成功", null);
    }

    private Object deleteOrder(Req r) {
        Order o = order(r.u, s(r.p, "orderId"));
        if (o.state != 0 && o.state != 4) throw fail("订单已支付，不能删除");
        orders.remove(o);
        return new Ok(o.state == 0 ? "订单已取消" : "订单已删除", null);
    }

    // ---- addresses ----

    private Object addressData(User u) {
        return map("address", defaultAddress(u), "addressList", u.addresses);
    }

    /** The address marked default, else the first one, else null. */
    private Address defaultAddress(User u) {
        return u.addresses.stream().filter(a -> "1".equals(a.isDefault)).findFirst().orElse(u.addresses.isEmpty() ? null : u.addresses.get(0));
    }

    private Address address(User u, int id) {
        for (Address a : u.addresses) if (a.id == id) return a;
        throw fail("收货地址不存在");
    }

    private Object saveAddress(Req r, boolean add) {
        Address a = add ? new Address() : address(r.u, num(r.p, -1, "addressId", "id"));
        String sname = trim(s(r.p, "sname")), phone = trim(s(r.p, "phone")), street = trim(s(r.p, "address"));
        if (sname.isEmpty() || phone.isEmpty() || street.isEmpty() || trim(s(r.p, "province")).isEmpty()) throw fail("请填写完整的收货信息");
        a.sname = sname; a.phone = phone; a.address = street; a.memberId = r.u.username;
        a.province = trim(s(r.p, "province")); a.city = trim(s(r.p, "city")); a.area = trim(s(r.p, "area"));
        if (add) {
            a.id = (int) ++seq;
            a.isDefault = "0";
            r.u.addresses.add(a);
        }
        if ("1".equals(s(r.p, "isDefault")) || r.u.addresses.size() == 1) makeDefault(r.u, a);
        return new Ok(add ? "添加成功" : "修改成功", null);
    }

    private void makeDefault(User u, Address a) {
        u.addresses.forEach(x -> x.isDefault = x == a ? "1" : "0");
    }

    private Object deleteAddress(Req r) {
        Address a = address(r.u, num(r.p, -1, "addressId", "id"));
        r.u.addresses.remove(a);
        if ("1".equals(a.isDefault) && !r.u.addresses.isEmpty()) makeDefault(r.u, r.u.addresses.get(0));
        return new Ok("删除成功", null);
    }

    // ---- wallet ----

    private Object fee(User u) {
        return map("username", u.username, "usdt", r2(u.usdt), "usdtFreezing", r2(u.usdtFreezing), "point", r2(u.point),
                "pointFreezing", r2(u.pointFreezing), "coupon", (int) u.coupon, "couponFreezing", (int) u.couponFreezing,
                "fee", dbl(settings, "withdrawFeeRate"), "minValue", str(settings, "withdrawMin", ""));
    }

    private Object accountFlow(Req r) {
        int type = num(r.p, 0, "moneyType");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = r.u.flows.size() - 1; i >= 0; i--) {
            Map<String, Object> f = r.u.flows.get(i);
            if (type == 0 || String.valueOf(type).equals(f.get("moneyType"))) list.add(f);
        }
        return map("accountList", page(list, num(r.p, 0, "offset", "page"), num(r.p, 10, "num")));
    }

    private Object transferToMember(Req r) {
        User to = find(s(r.p, "memberId"));
        if (to == null) throw fail("收款用户不存在");
        if (to == r.u) throw fail("不能转赠给自己");
        int type = num(r.p, 1, "mon_type", "type");
        if (type != 1 && type != 2) throw fail("不支持的转赠类型");
        if (r.u.allowTrans != 1) throw fail("暂不允许转赠");
        double amount = money(s(r.p, "amount"));
        checkPay(r.u, r.p);
        if (balance(r.u, type) < amount - 1e-9) throw fail(type == 1 ? "余额不足" : "积分不足");
        flow(r.u, type, -amount, "转赠给" + to.username, 3);
        flow(to, type, amount, "收到" + r.u.username + "的转赠", 3);
        return new Ok("转赠成功", null);
    }

    private Object convert(Req r, int from, int to, String remark) {
        double amount = money(s(r.p, "amount"));
        checkPay(r.u, r.p);
        if (balance(r.u, from) < amount - 1e-9) throw fail(MONEY[from] + "不足");
        flow(r.u, from, -amount, remark, 4);
        flow(r.u, to, amount, remark, 4);
        return new Ok("转换成功", null);
    }

    private Object withdraw(Req r) {
        int type = num(r.p, 1, "mon_type", "type");
        if (type < 1 || type > 3) throw fail("不支持的提现类型");
        if ((type == 1 ? r.u.allowExtract : r.u.allowPointExtract) != 1) throw fail("暂不允许提现");
        if (r.u.bank == null) throw fail("请先设置银行卡");
        double amount = money(s(r.p, "amount"));
        if (amount < Double.parseDouble(str(settings, "withdrawMin", "0"))) throw fail("最小可提 ¥" + str(settings, "withdrawMin", "0"));
        checkPay(r.u, r.p);
        if (balance(r.u, type) < amount - 1e-9) throw fail(MONEY[type] + "不足");
        flow(r.u, type, -amount, "提现", 2);
        if (type == 1) r.u.usdtFreezing += amount; else if (type == 2) r.u.pointFreezing += amount; else r.u.couponFreezing += amount;
        r.u.withdrawals.add(map("id", String.valueOf(++seq), "amount", fmt(amount), "fee", fmt(amount * dbl(settings, "withdrawFeeRate")),
                "state", "0", "stime", now(), "time", now(), "stype", String.valueOf(type)));
        return new Ok("提现申请已提交，等待审核", null);
    }

    private Object transferLog(Req r) {
        String state = String.valueOf(num(r.p, -1, "state"));
        int type = num(r.p, 0, "moneyType");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = r.u.withdrawals.size() - 1; i >= 0; i--) {
            Map<String, Object> w = r.u.withdrawals.get(i);
            if ((state.equals("-1") || state.equals(w.get("state"))) && (type <= 0 || String.valueOf(type).equals(w.get("stype")))) list.add(w);
        }
        return map("list", page(list, num(r.p, 0, "offset", "page"), 10));
    }

    private Object bankInfo(Req r) {
        if (r.u.bank == null) throw fail("银行卡未设置");
        return map("userInfo", r.u.bank, "bankInfo", r.u.bank);
    }

    private Object modifyBank(Req r) {
        String card = trim(s(r.p, "bankCard")), name = trim(s(r.p, "name")), bankName = trim(s(r.p, "bankName"));
        if (!card.matches("\\d{12,19}") || name.isEmpty() || bankName.isEmpty()) throw fail("请填写完整的银行卡信息");
        checkPay(r.u, r.p);
        checkSms(r.u.username, s(r.p, "code", "smsCode"));
        r.u.bank = map("username", r.u.username, "name", name, "bankName", bankName, "bankArea", trim(s(r.p, "bankArea")), "bankCard", card);
        return new Ok("银行卡绑定成功", null);
    }

    private Object buyMember(Req r) {
        double price = dbl(settings, "memberPrice");
        if (r.u.level != 0) throw fail("您已是会员");
        if (r.u.usdt < price - 1e-9) return new Ok("余额不足，请继续用微信支付", payResponse(price, 1, 0, null));
        flow(r.u, 1, -price, "购买会员", 1);
        r.u.level = 100;
        reward(r.u, price, "", "会员", -1);
        return new Ok("购买成功", payResponse(0, 0, 0, null));
    }

    private Object transferOut(Req r) {
        String address = trim(s(r.p, "address")), type = s(r.p, "type");
        if (address.isEmpty()) throw fail("请输入提币地址");
        if (!"1".equals(type) && !"2".equals(type)) throw fail("请选择提币类型");
        double amount = money(s(r.p, "usdt", "amount"));
        double fee = Double.parseDouble(str(settings, type.equals("1") ? "ercFee" : "trcFee", "0"));
        if (r.u.usdt < amount + fee - 1e-9) throw fail("余额不足");
        flow(r.u, 1, -(amount + fee), "提币到" + address, 2);
        r.u.usdtFreezing += amount;
        r.u.withdrawals.add(map("id", String.valueOf(++seq), "amount", fmt(amount), "fee", fmt(fee), "state", "0",
                "stime", now(), "time", now(), "stype", "1"));
        return new Ok("提币申请已提交", null);
    }

    // ---- sign-in, blind boxes, rewards ----

    private Object getSignIn(Req r) {
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> days = new ArrayList<>();
        for (LocalDate d = today.withDayOfMonth(1); d.getMonth() == today.getMonth(); d = d.plusDays(1)) {
            int status = r.u.signs.contains(d) ? 1 : d.isBefore(today) ? 0 : 2;
            days.add(map("day", d.toString(), "status", status, "date", d.getDayOfMonth()));
        }
        LocalDate d = r.u.signs.contains(today) ? today : today.minusDays(1);
        int streak = 0;
        while (r.u.signs.contains(d)) { streak++; d = d.minusDays(1); }
        return map("box_price", dbl(settings, "boxPrice"), "continue_day", streak, "is_sign", r.u.signs.contains(today) ? 1 : 0, "signIn", days);
    }

    private Object signIn(Req r) {
        if (r.u.level == 0) throw fail("游客不能签到，请先开通会员");
        if (!r.u.signs.add(LocalDate.now())) throw fail("今日已签到");
        r.u.freeBoxDay = LocalDate.now();
        r.u.freeBoxUsed = false;
        return new Ok("签到成功", null);
    }

    private Object openBox(Req r) {
        if ("1".equals(s(r.p, "is_pay"))) {
            if (r.u.paidBoxes <= 0) throw fail("请先支付开盲盒费用");
            r.u.paidBoxes--;
        } else {
            if (!LocalDate.now().equals(r.u.freeBoxDay)) throw fail("请先签到");
            if (r.u.freeBoxUsed) throw fail("今日免费盲盒已开启");
            r.u.freeBoxUsed = true;
        }
        JsonObject prize = pickPrize();
        Box b = new Box();
        b.orderId = "B" + nextId(); b.owner = r.u.username; b.id = (int) ++seq; b.type = num(prize, "type"); b.freight = dbl(prize, "freight");
        double amount = dbl(prize, "amount"), price = 0;
        String name = str(prize, "name", ""), pic = str(prize, "pic", "img/box-" + b.type + ".png"), goodsName = "";
        if (b.type == 3) {
            JsonObject g = goodsOrFail(prize.get("goodsId").getAsString());
            b.goodsId = g.get("goodsId").getAsString();
            goodsName = name = g.get("goodsName").getAsString();
            pic = "img/goods-" + b.goodsId + ".png";
            price = price(g);
        } else if (b.type == 2 || b.type == 4 || b.type == 5) {
            flow(r.u, b.type == 2 ? 3 : b.type == 4 ? 1 : 2, amount, "盲盒奖励", 6);
            b.claimed = true;
        }
        boxes.put(b.orderId, b);
        Map<String, Object> info = map("amount", amount, "freight", b.freight, "goods_name", goodsName, "id", b.id, "name", name,
                "pic", abs(pic), "price", price, "type", b.type, "goodsImage", abs(pic), "goodsPrice", price);
        return new Ok("开启成功", map("order_id", b.orderId, "info", info));
    }

    private JsonObject pickPrize() {
        if (nextPrize != null) {
            Predicate<JsonObject> next = nextPrize;
            nextPrize = null;
            for (JsonObject p : prizes) if (next.test(p)) return p;
        }
        int total = prizes.stream().mapToInt(p -> num(p, "weight")).sum(), roll = random.nextInt(total);
        for (JsonObject p : prizes) if ((roll -= num(p, "weight")) < 0) return p;
        return prizes.get(0);
    }

    private Box box(User u, Req r, int type) {
        Box b = boxes.get(s(r.p, "orderId", "order_id"));
        if (b == null || !b.owner.equals(u.username) || b.type != type) throw fail("奖品不存在");
        if (b.claimed) throw fail("奖品已领取");
        return b;
    }

    private Object payFreight(Req r) {
        Box b = box(r.u, r, 3);
        Order o = new Order();
        destination(o, r.u, r.p);
        return settle(r.u, 1, r, b.freight, 0, "盲盒奖品运费", mode -> ship(r.u, b, o, mode));
    }

    /** The goods prize becomes a paid order to the destination already set on o. */
    private void ship(User u, Box b, Order o, int mode) {
        b.claimed = true;
        o.orderId = nextId(); o.username = u.username; o.goodsId = b.goodsId; o.orderTime = o.payTime = now();
        o.state = 1; o.payMode = mode; o.paid = b.freight;
        orders.add(o);
    }

    /** Gives the VIP card to the phone, or claims a goods prize with no freight for its owner's default address. */
    private Object receiveMember(Req r) {
        Box prize = boxes.get(s(r.p, "orderId", "order_id"));
        if (prize != null && prize.type == 3 && prize.freight == 0) {
            Box goods = box(r.u, r, 3);
            Address a = defaultAddress(r.u);
            if (a == null) throw fail("请先添加收货地址");
            Order o = new Order();
            deliver(o, a);
            ship(r.u, goods, o, 1);
            return new Ok("领取成功", null);
        }
        Box b = box(r.u, r, 1);
        User to = users.get(trim(s(r.p, "phone")));
        if (to == null) throw fail("该用户不存在");
        if (to.level == 0) to.level = 100;
        b.claimed = true;
        return new Ok(to == r.u ? "领取成功" : "赠与成功", null);
    }

    /** A usdt payment: referrer (type 1), the referrer's referrer (type 3) and the pickup shop's owner (type 2) earn. */
    private void reward(User payer, double amount, String orderId, String goodsName, int shopId) {
        payer.spent += amount;
        pond += amount * dbl(settings, "pondRate");
        User r1 = users.get(payer.referrer), r2 = r1 == null ? null : users.get(r1.referrer);
        if (r1 != null) bonus(r1, payer, 1, "1", amount * dbl(settings, "referralRate"), orderId, goodsName, "推荐奖励");
        if (r2 != null) bonus(r2, payer, 3, "2", amount * dbl(settings, "teamRate"), orderId, goodsName, "团队奖励");
        JsonObject shop = shop(shopId);
        User owner = shop == null || !shop.has("owner") ? null : users.get(shop.get("owner").getAsString());
        if (owner != null) bonus(owner, payer, 2, "1", amount * dbl(settings, "shopRate"), orderId, goodsName, "店长奖励");
    }

    private void bonus(User to, User from, int type, String deep, double usdt, String orderId, String goodsName, String remark) {
        if (r2(usdt) <= 0) return;
        flow(to, 1, r2(usdt), remark, 5);
        to.bonuses.add(map("source_user", from.username, "fromUser", from.username, "deep", deep, "type", type, "orderId", orderId,
                "level", from.level, "nickname", from.nickname, "payMoney", fmt(from.spent), "createTime", now(),
                "usdt", fmt(usdt), "point", "0", "goodsName", goodsName));
    }

    private Object bonusList(Req r) {
        int type = num(r.p, 0, "bonusType");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = r.u.bonuses.size() - 1; i >= 0; i--)
            if (type == 0 || r.u.bonuses.get(i).get("type").equals(type)) list.add(r.u.bonuses.get(i));
        return map("bonusList", page(list, num(r.p, 0, "offset", "page"), num(r.p, 10, "num")));
    }

    private Object ranking(Req r) {
        boolean direct = "1".equals(s(r.p, "type"));
        List<User> ranked = new ArrayList<>(users.values().stream().filter(u -> count(u, direct) > 0).toList());
        ranked.sort(Comparator.comparingInt((User u) -> count(u, direct)).reversed());
        ranked = page(ranked, 0, 20);
        int sum = ranked.stream().mapToInt(u -> count(u, direct)).sum();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : ranked)
            rows.add(map("count", count(u, direct), "icon", abs(u.icon), "identity", u.identity, "nickname", u.nickname,
                    "predict", fmt(pond * count(u, direct) / sum), "sort", rows.size() + 1, "username", u.username));
        return map("bonus_pond", fmt(pond), "sort_list", rows);
    }

    private int count(User u, boolean direct) { return direct ? direct(u).size() : team(u).size(); }

    // ---- team, fans, shop ----

    private List<User> direct(User u) {
        return users.values().stream().filter(x -> u.username.equals(x.referrer)).toList();
    }

    private List<User> team(User u) {
        List<User> out = new ArrayList<>();
        Deque<User> todo = new ArrayDeque<>(direct(u));
        while (!todo.isEmpty()) { User x = todo.pop(); out.add(x); todo.addAll(direct(x)); }
        return out;
    }

    private int agents(User u) { return (int) direct(u).stream().filter(x -> x.level >= 1 && x.level <= 7).count(); }

    private double teamTotal(User u) { return team(u).stream().mapToDouble(x -> x.spent).sum(); }

    private Object recommend(Req r) {
        String level = s(r.p, "level");
        List<User> fans = new ArrayList<>(direct(r.u).stream().filter(f -> level == null || level.isEmpty() || level.equals(String.valueOf(f.level))).toList());
        String sort = String.valueOf(s(r.p, "teamsort"));
        Comparator<User> by = sort.equals("1") || sort.equals("2") ? Comparator.comparingDouble(this::teamTotal)
                : sort.equals("3") || sort.equals("4") ? Comparator.comparingDouble((User f) -> f.spent) : null;
        if (by != null) fans.sort(sort.equals("1") || sort.equals("3") ? by.reversed() : by);
        User u = r.u;
        Map<String, Object> info = map("direc_count", direct(u).size(), "agent_count", agents(u), "all_agent_count", team(u).size(),
                "identity", u.identity, "level", u.level, "username", u.username, "nickname", u.nickname, "usdt", r2(u.usdt),
                "usdtFreezing", r2(u.usdtFreezing), "point", r2(u.point), "pointFreezing", r2(u.pointFreezing),
                "activate", u.level == 0 ? 0 : 1, "reclimit", num(settings, "directLimit"), "status", u.identity,
                "directNum", direct(u).size(), "directLimit", num(settings, "directLimit"), "allNum", team(u).size(),
                "agentNum", agents(u), "activateType", u.level == 0 ? 0 : 1, "money", r2(u.usdt));
        return map("fans_list", fans.stream().map(f -> map("direc_count", direct(f).size(), "agent_count", agents(f),
                "all_agent_count", team(f).size(), "nickname", f.nickname, "username", f.username, "oneself", r2(f.spent),
                "level", f.level, "identity", f.identity, "self_total", r2(f.spent), "team_total", r2(teamTotal(f)),
                "register_time", f.registerTime)).toList(), "userInfo", info);
    }

    private Object activateFans(Req r) {
        JsonObject g = goodsOrFail(s(r.p, "goodsId", "goods_id"));
        if (stype(g) != 3) throw fail("请选择激活礼包");
        String fan = phone(s(r.p, "fans"));
        String refName = trim(s(r.p, "referenceName"));
        User ref = refName.isEmpty() ? r.u : find(refName);
        if (ref == null) throw fail("推荐人不存在");
        User existing = users.get(fan);
        if (existing != null && existing.level != 0) throw fail("该用户已激活");
        Order o = new Order();
        o.number = number(r.p);
        destination(o, r.u, r.p);
        double total = price(g) * o.number;
        return settle(r.u, 3, r, total, 0, "激活粉丝" + fan, mode -> {
            User f = existing != null ? existing : newUser(fan, String.format("%06d", random.nextInt(1_000_000)), ref.username);
            f.level = 1;
            o.orderId = nextId(); o.username = r.u.username; o.goodsId = g.get("goodsId").getAsString(); o.orderTime = o.payTime = now();
            o.state = 1; o.payMode = mode; o.paid = total; o.unitPrice = price(g);
            orders.add(o);
            reward(r.u, total, o.orderId, g.get("goodsName").getAsString(), o.shopId);
        });
    }

    /** A pick-up shop as ShopBean reads it; no location comes with the request, so no distance is known. */
    private JsonObject shopOut(JsonObject s) {
        JsonObject o = s.deepCopy();
        JsonArray thumbs = new JsonArray();
        if (s.has("thumbnails")) s.getAsJsonArray("thumbnails").forEach(t -> thumbs.add(abs(t.getAsString())));
        o.add("thumbnails", thumbs);
        o.remove("owner");
        o.addProperty("username", str(s, "owner", ""));
        o.addProperty("distance", "");
        o.addProperty("distanceString", "定位失败");
        return o;
    }

    private Object setShopAddress(Req r) {
        String name = trim(s(r.p, "shopName")), phone = trim(s(r.p, "phone")), street = trim(s(r.p, "address"));
        if (name.isEmpty() || phone.isEmpty() || street.isEmpty()) throw fail("请填写完整的店铺信息");
        JsonObject shop = shops.stream().filter(s -> r.u.username.equals(str(s, "owner", ""))).findFirst().orElse(null);
        if (shop == null) {
            shop = new JsonObject();
            shop.addProperty("shopId", String.valueOf(shops.stream().mapToInt(s -> num(s, "shopId")).max().orElse(0) + 1));
            shop.addProperty("owner", r.u.username);
            shops.add(shop);
        }
        shop.addProperty("shopName", name);
        shop.addProperty("shopPhone", phone);
        shop.addProperty("shopProvince", trim(s(r.p, "province")));
        shop.addProperty("shopCity", trim(s(r.p, "city")));
        shop.addProperty("shopArea", trim(s(r.p, "area")));
        shop.addProperty("shopAddress", street);
        r.u.isShop = 1;
        return new Ok("店铺地址已保存", null);
    }

    // ---- news, version, pages ----

    private Map<String, Object> bannerOut(JsonObject b) {
        String link = str(b, "link", "none");
        return map("id", num(b, "id"), "url", abs(str(b, "url", "")), "link", link.equals("none") ? "" : abs(link));
    }

    private List<Map<String, Object>> articlesOf(int typeId, int page, int size) {
        return page(articles.stream().filter(a -> num(a, "typeId") == typeId).toList(), page, size).stream().map(a -> map(
                "browseCount", num(a, "browseCount"), "content", str(a, "content", ""), "createTime", str(a, "createTime", ""),
                "id", num(a, "id"), "isDel", 0, "isOut", 0, "typeId", typeId, "title", str(a, "title", ""), "subTil", "",
                "thumbnail", abs("img/article-" + num(a, "id") + ".png"), "outUrl", abs("article?id=" + num(a, "id")),
                "url", abs("article?id=" + num(a, "id")), "state", 1, "showTitle", num(a, "showTitle"))).toList();
    }

    private Object version() {
        JsonObject v = settings.getAsJsonObject("version");
        return map("apkUrl", abs(str(v, "apkUrl", "")), "inVersion", num(v, "inVersion"), "outVersion", str(v, "outVersion", ""),
                "remark", str(v, "remark", ""), "times", str(v, "times", ""));
    }

    synchronized String page(String name, Map<String, String> q) {
        String body;
        if (name.equals("article")) {
            JsonObject a = articles.stream().filter(x -> String.valueOf(num(x, "id")).equals(q.get("id"))).findFirst().orElse(null);
            if (a == null) body = "<p>文章不存在</p>";
            else {
                a.addProperty("browseCount", num(a, "browseCount") + 1);
                body = "<h3>" + esc(str(a, "title", "")) + "</h3><p>" + esc(str(a, "content", "")) + "</p>";
            }
        } else if (name.equals("chatIndex")) {
            body = "<h3>在线客服</h3><p>您好，" + esc(String.valueOf(q.getOrDefault("name", ""))) + "，请问有什么可以帮您？</p>";
        } else {
            body = "<h3>注册</h3><form onsubmit=\"event.preventDefault();fetch('Register',{method:'POST',headers:{'Content-Type':'application/json'},"
                    + "body:JSON.stringify({username:u.value,password:p.value,smsCode:c.value,referenceName:'"
                    + esc(String.valueOf(q.getOrDefault("referenceId", ""))).replace("'", "") + "'})}).then(x=>x.json()).then(j=>alert(j.msg))\">"
                    + "<input id=u placeholder=手机号><button type=button onclick=\"fetch('sendSMSCode',{method:'POST',headers:{'Content-Type':"
                    + "'application/json'},body:JSON.stringify({phone:u.value})})\">获取验证码</button><input id=c placeholder=验证码>"
                    + "<input id=p type=password placeholder=密码><button>注册</button></form>";
        }
        return "<!doctype html><html><head><meta charset=utf-8><meta name=viewport content=\"width=device-width\"></head><body>" + body + "</body></html>";
    }

    synchronized byte[] upload(String path) { return uploads.get(path); }

    // ---- test set-up ----

    synchronized String lastSmsCode(String phone) { return lastSms.get(phone); }

    synchronized String registerUser(String phone, String password) {
        if (users.containsKey(phone)) throw new IllegalArgumentException("already registered: " + phone);
        return issue(newUser(phone, password, seedReferrer));
    }

    synchronized void setPayPassword(String phone, String pay) { user(phone).payPassword = pay; }

    synchronized void setLevel(String phone, int level) { user(phone).level = level; }

    synchronized void credit(String phone, String kind, double amount) { flow(user(phone), kind(kind), amount, "系统调整", 9); }

    synchronized double balance(String phone, String kind) { return r2(balance(user(phone), kind(kind))); }

    synchronized void setGoodsPrice(String goodsId, String price) { goodsOrFail(goodsId).addProperty("usdtPrice", price); }

    /** The next box gives the first prize of the type, and for goods (type 3) with the freight unless that is negative. */
    synchronized void setNextBoxPrize(int type, double freight) {
        nextPrize = p -> num(p, "type") == type && (freight < 0 || dbl(p, "freight") == freight);
    }

    /** The next call of the endpoint answers code 503, as an overloaded server does. */
    synchronized void failNext(String name) { busy.add(name); }

    synchronized List<String> likes(String phone) { return new ArrayList<>(user(phone).likes); }

    synchronized void like(String phone, String goodsId) { user(phone).likes.add(goodsOrFail(goodsId).get("goodsId").getAsString()); }

    synchronized void addAddress(String phone, String name, String tel, String province, String city, String street) {
        Req r = new Req();
        r.u = user(phone);
        r.p.addProperty("sname", name); r.p.addProperty("phone", tel); r.p.addProperty("province", province);
        r.p.addProperty("city", city); r.p.addProperty("address", street);
        saveAddress(r, true);
    }

    synchronized Map<String, Object> userInfo(String phone) { return userInfo(user(phone)); }

    synchronized String password(String phone, boolean pay) { return pay ? user(phone).payPassword : user(phone).password; }

    synchronized String userOfToken(String token) { return tokens.get(token); }

    /** "id|sname|phone|province|city|area|address|isDefault" per address of the user. */
    synchronized List<String> addresses(String phone) {
        return user(phone).addresses.stream().map(a -> String.join("|", String.valueOf(a.id), a.sname, a.phone,
                a.province, a.city, nz(a.area), a.address, a.isDefault)).toList();
    }

    /** An order of the goods to the user's default address, unpaid (state 0) or paid from nothing (state 1). */
    synchronized String placeOrder(String phone, String goodsId, int number, boolean paid) {
        User u = user(phone);
        JsonObject g = goodsOrFail(goodsId), p = new JsonObject();
        p.addProperty("addressId", String.valueOf(((Address) ((Map<?, ?>) addressData(u)).get("address")).id));
        Order o = new Order();
        destination(o, u, p);
        o.orderId = nextId(); o.username = phone; o.goodsId = goodsId; o.orderTime = now(); o.number = number; o.unitPrice = price(g);
        if (paid) { o.state = 1; o.payTime = now(); o.paid = o.unitPrice * number; }
        orders.add(o);
        return o.orderId;
    }

    /** The order's state, or -1 when there is no such order. */
    synchronized int orderState(String orderId) {
        return orders.stream().filter(o -> o.orderId.equals(orderId)).mapToInt(o -> o.state).findFirst().orElse(-1);
    }

    /** The ids of the user's orders, newest first. */
    synchronized List<String> orderIds(String phone) {
        List<String> ids = new ArrayList<>();
        for (Order o : orders) if (o.username.equals(phone)) ids.add(0, o.orderId);
        return ids;
    }

    synchronized void setReferrer(String phone, String referrer) { user(phone).referrer = user(referrer).username; }

    synchronized void bindCard(String phone, String name, String bankName, String card) {
        user(phone).bank = map("username", phone, "name", name, "bankName", bankName, "bankArea", "", "bankCard", card);
    }

    private User user(String phone) {
        User u = users.get(phone);
        if (u == null) throw new IllegalArgumentException("no such user: " + phone);
        return u;
    }

    private static int kind(String kind) {
        return switch (kind) { case "usdt" -> 1; case "point" -> 2; case "coupon" -> 3; default -> throw new IllegalArgumentException(kind); };
    }

    // ---- state helpers ----

    private User newUser(String phone, String password, String referrer) {
        User u = new User();
        u.username = phone; u.password = password; u.referrer = referrer; u.registerTime = now();
        users.put(phone, u);
        return u;
    }

    /** A user by username (phone) or nickname. */
    private User find(String key) {
        String k = trim(key);
        if (k.isEmpty()) return null;
        if (users.containsKey(k)) return users.get(k);
        return users.values().stream().filter(u -> k.equals(u.nickname)).findFirst().orElse(null);
    }

    private static double balance(User u, int type) { return type == 1 ? u.usdt : type == 2 ? u.point : u.coupon; }

    /** Every balance change goes through here and is written to the user's account flow. */
    private void flow(User u, int type, double amount, String remark, int stype) {
        double before = balance(u, type), after = r2(before + amount);
        if (type == 1) u.usdt = after; else if (type == 2) u.point = after; else u.coupon = after;
        u.flows.add(map("afterValue", fmt(after), "beforeVaule", fmt(before), "moneyType", String.valueOf(type),
                "moneyTypeString", MONEY[type], "stime", now(), "remark", remark, "sign", amount < 0 ? "-" : "+",
                "username", u.username, "amount", fmt(Math.abs(amount)), "stype", stype));
    }

    private String nextId() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", ++seq % 10000);
    }

    // ---- value helpers ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The first of the names present as a string (arrays as their JSON text), or null. */
    static String s(JsonObject p, String... names) {
        for (String n : names) {
            JsonElement e = p.get(n);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return null;
    }

    private static int num(JsonObject p, int def, String... names) {
        String v = s(p, names);
        try { return v == null || v.isBlank() ? def : (int) Double.parseDouble(v.trim()); } catch (NumberFormatException e) { return def; }
    }

    private static int num(JsonObject o, String name) { return num(o, 0, name); }

    private static double dbl(JsonObject o, String name) {
        String v = s(o, name);
        try { return v == null ? 0 : Double.parseDouble(v.trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static String str(JsonObject o, String name, String def) { String v = s(o, name); return v == null ? def : v; }

    private static int stype(JsonObject g) { return num(g, "stype"); }

    private static double price(JsonObject g) { return dbl(g, "usdtPrice"); }

    private static int number(JsonObject p) {
        int n = num(p, 1, "number");
        if (n < 1) throw fail("购买数量有误");
        return n;
    }

    private static double money(String v) {
        try {
            double d = Double.parseDouble(trim(v));
            if (d > 0 && !Double.isInfinite(d)) return r2(d);
        } catch (NumberFormatException ignored) { }
        throw fail("请输入正确的金额");
    }

    private static String phone(String v) {
        String p = trim(v);
        if (!p.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return p;
    }

    private static String password(String v) {
        String p = trim(v);
        if (p.length() < 6 || p.length() > 16) throw fail("密码长度为6-16位");
        return p;
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(page, 0) * Math.max(size, 1);
        return from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + Math.max(size, 1)));
    }

    private String abs(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? nz(path) : base.get() + path;
    }

    private static Fail fail(String msg) { return new Fail(1, msg, null); }
    private static String trim(String v) { return v == null ? "" : v.trim(); }
    private static String nz(String v) { return v == null ? "" : v; }
    private static double r2(double v) { return Math.round(v * 100) / 100.0; }
    private static String fmt(double v) { return String.format(Locale.ROOT, "%.2f", v); }
    private static String now() { return LocalDateTime.now().format(TIME); }
    private static String esc(String v) { return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    private static String md5(String v) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(v.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
