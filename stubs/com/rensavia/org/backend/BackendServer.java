// Stands in for the app's servers (the api.*.example hosts on :8080 and www.member.example),
// which can't be had here. A small JDK HTTP server on 127.0.0.1 that routes by path only (host
// ignored, repeated '/' folded) and answers every request the app makes in the envelope {"code":0,"msg":"ok","data":...}; 10015 means
// no data, any other code is an error whose msg the app shows. Data comes from the classpath
// resource backend/seed.json; writes (collections, cars, coupons, sign-in, sign-ups, uploads...)
// live in memory per server instance. Not packaged into the app: tests start it on a free port.
package com.rensavia.org.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {
    public static final int OK = 0, ERROR = 1, NO_DATA = 10015;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final JsonObject seed;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();

    private final List<JsonObject> members, stores, coupons, codes, events;
    private final Map<String, Set<String>> cars = new HashMap<>();
    private final Map<String, TreeSet<LocalDate>> signDays = new HashMap<>();
    private final Map<String, Integer> cents = new HashMap<>();
    private final Map<String, JsonObject> applies = new HashMap<>();
    private final Map<String, JsonObject> gifts = new HashMap<>();
    private final Map<String, List<Collect>> collects = new HashMap<>();
    private final List<JsonObject> asks = new ArrayList<>(), feedbacks = new ArrayList<>(),
            bindings = new ArrayList<>(), payments = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextCollectId = 1, nextCodeId, nextUpload = 1;

    private record Collect(String cardCode, String id, int collectId) {}

    private record Reply(int code, String msg, JsonElement data, JsonObject extra) {}

    static final class ApiError extends RuntimeException {
        ApiError(String msg) { super(msg); }
    }

    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final List<byte[]> files = new ArrayList<>();

        void put(String k, String v) { params.put(k.trim().toLowerCase(Locale.ROOT), v == null ? "" : v); }

        String str(String k) { String v = params.get(k.toLowerCase(Locale.ROOT)); return v == null ? "" : v.trim(); }

        String need(String k) {
            String v = str(k);
            if (v.isEmpty()) throw new ApiError("缺少参数" + k);
            return v;
        }

        int num(String k, int def) {
            String v = str(k).replace("\"", "");
            if (v.isEmpty()) return def;
            try { return new BigDecimal(v).intValue(); } catch (NumberFormatException e) { throw new ApiError("参数格式错误：" + k); }
        }

        List<String> ids(String k) {
            return Stream.of(need(k).split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList();
        }
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Backend replacement running at " + s.base + " (Ctrl+C to stop)");
    }

    public int getPort() { return http.getAddress().getPort(); }

    public String getBaseUrl() { return base; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + getPort();
        seed = JsonParser.parseString(readSeed().replace("{base}", base)).getAsJsonObject();
        members = all("members");
        stores = all("stores");
        coupons = all("coupons");
        codes = all("couponCodes");
        events = all("events");
        nextCodeId = codes.stream().mapToInt(c -> c.get("codeId").getAsInt()).max().orElse(5000) + 1;
        seed.getAsJsonObject("memberCars").entrySet().forEach(e -> {
            Set<String> set = cars.computeIfAbsent(e.getKey(), k -> new LinkedHashSet<>());
            e.getValue().getAsJsonArray().forEach(p -> set.add(plate(p.getAsString())));
        });
        seed.getAsJsonObject("sign").entrySet().forEach(e -> {
            JsonObject s = e.getValue().getAsJsonObject();
            TreeSet<LocalDate> days = new TreeSet<>();
            s.getAsJsonArray("_daysAgo").forEach(d -> days.add(LocalDate.now().minusDays(d.getAsInt())));
            signDays.put(e.getKey(), days);
            cents.put(e.getKey(), s.get("cent").getAsInt());
        });
        routes();
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-replacement");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    private static String readSeed() throws IOException {
        for (ClassLoader cl : new ClassLoader[]{BackendServer.class.getClassLoader(), Thread.currentThread().getContextClassLoader()}) {
            if (cl == null) continue;
            try (InputStream in = cl.getResourceAsStream("backend/seed.json")) {
                if (in != null) return new String(in.readAllBytes(), UTF_8);
            }
        }
        Path file = Path.of("stubs/backend/seed.json");
        if (Files.exists(file)) return Files.readString(file);
        throw new IOException("backend/seed.json not found on the class path");
    }

    private void on(String path, Function<Req, Object> f) { routes.put(path, f); }

    private void routes() {

        on("/app/api/main/getMainPageFloor", r -> list(all("homeFloors")));
        on("/app/api/member/getMemberInfo", this::memberInfo);
        on("/app/api/note/getUnReadNoteCount", r -> {
            JsonObject m = member(r, "cardCode");
            return m.get("_unread").getAsInt() + (int) asks.stream().filter(a -> s(a, "to").equals(s(m, "cardCode"))).count();
        });
        on("/app/api/main/getMainItemDetail", this::mainItemDetail);
        on("/app/api/static/getStaticData", r -> {
            JsonElement v = seed.getAsJsonObject("staticData").get(r.need("code"));
            return v == null ? none(false) : obj("code", r.str("code"), "value", v.getAsString());
        });
        on("/app/api/weather/getWeather", r -> seed.get("weather").deepCopy());

        on("/mall/api/store/getStores", r -> page(r, storeList(r, false)));
        on("/mall/api/store/getFoodStores", r -> page(r, storeList(r, true)));
        on("/mall/api/store/getStorecategorys", r -> {
            String parent = r.need("parentId");
            return list(filter(all("categories"), c -> s(c, "parentId").equals(parent)));
        });
        on("/mall/api/store/getFloors", r -> list(all("floors")));
        on("/mall/api/store/getAreas", r -> list(all("areas")));
        on("/mall/api/store/getSelectType", r -> list(all("selectTypes")));
        on("/mall/api/store/selectStorePhoto", r -> {
            String id = r.need("id");
            int type = r.num("type", 0);
            return list(filter(all("storePhotos"), p -> s(p, "storeId").equals(id) && (type == 0 || p.get("type").getAsInt() == type)));
        });
        on("/mall/api/banner/getBannerByType", this::banners);
        on("/mall/api/coupon/getStoreCouponList", r -> {
            String id = r.need("storeId");
            return page(r, coupons.stream().filter(c -> s(c, "storeId").equals(id)).map(this::couponView).toList());
        });
        on("/mall/api/coupon/getGiftCouponState", r -> {
            JsonObject gift = gifts.remove(s(member(r, "cardCode"), "cardCode"));
            return gift != null ? obj("hasCoupon", true, "title", "好友赠券",
                    "msg", "您的好友" + s(gift, "from") + "赠送给您" + s(gift, "count") + "张优惠券，快去券包看看吧！")
                    : obj("hasCoupon", false, "title", "", "msg", "");
        });
        collectRoutes("/mall/api/collect/", "Store", "店铺", id -> find(stores, "storeId", id), this::pub);

        on("/shop/api/banner/getBannerByType", this::banners);
        on("/shop/api/coupon/getMyCouponList", this::myCoupons);
        on("/shop/api/coupon/getUserCouponList", r -> {
            member(r, "cardCode");
            JsonObject friend = member(r, "mId");
            int state = r.num("state", 0);
            return page(r, codes.stream().filter(k -> s(k, "cardCode").equals(s(friend, "cardCode")) && k.get("state").getAsInt() == state)
                    .map(this::codeView).toList());
        });
        on("/shop/api/coupon/giftCoupon", this::giftCoupon);
        on("/shop/api/coupon/askForCoupon", this::askForCoupon);

        on("/app/api/coupon/getCouponList", r -> {
            int type = r.num("type", 0);
            return page(r, coupons.stream().filter(c -> type == 0 || c.getAsJsonArray("_types").contains(new JsonPrimitive(type)))
                    .map(this::couponView).toList());
        });
        on("/app/api/coupon/getMyCouponList", this::myCoupons);
        on("/app/api/coupon/addUserCouponCode", this::claimCoupon);
        collectRoutes("/app/api/collect/", "Coupon", "优惠券", id -> find(coupons, "couponId", id), this::couponView);

        on("/app/api/activity/getActivityList", r -> page(r, events.stream().map(this::eventView).toList()));
        on("/app/api/activity/getActivityById", r -> {
            JsonObject e = find(events, "proId", r.need("id"));
            if (e == null) return none(false);
            JsonObject v = eventView(e), a = applies.get(r.str("cardCode") + "|" + s(e, "proId"));
            v.addProperty("apply", a != null);
            v.addProperty("applyName", a == null ? "" : s(a, "name"));
            v.addProperty("applyPhone", a == null ? "" : s(a, "phone"));
            return v;
        });
        on("/app/api/activity/applyActivity", this::applyActivity);
        collectRoutes("/app/api/collect/", "Promotion", "活动", id -> find(events, "proId", id), this::eventView);

        on("/app/api/car/addMemberCar", r -> {
            String plate = plate(r.need("carNumber"));
            if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) throw new ApiError("车牌号格式不正确");
            cars.computeIfAbsent(s(member(r, "cardCode"), "cardCode"), k -> new LinkedHashSet<>()).add(plate);
            return true;
        });
        on("/app/api/car/getMemberCar", r -> list(cars.getOrDefault(s(member(r, "cardCode"), "cardCode"), Set.of()).stream().map(p -> {
            JsonObject loc = find(all("carLocations"), "carNumber", p);
            JsonObject v = loc != null ? pub(loc) : obj("carNumber", p, "floor", "");
            v.addProperty("carNumber", p);
            return v;
        }).toList()));
        on("/app/api/car/delMemberCar", r -> {
            Set<String> mine = cars.get(s(member(r, "cardCode"), "cardCode"));
            if (mine == null || !mine.remove(plate(r.need("carNumber")))) throw new ApiError("车辆不存在");
            return true;
        });
        on("/app/api/park/getCarLocInfo", r -> {
            JsonObject loc = find(all("carLocations"), "carNumber", plate(r.need("carNumber")));
            return loc == null ? none(false) : pub(loc);
        });
        on("/app/api/park/createOrderByCarNumber", r -> {
            member(r, "cardCode");
            JsonObject o = find(all("parkOrders"), "carNumber", plate(r.need("carNumber")));
            return o == null ? none(false) : orderView(o);
        });
        on("/app/api/park/onlinePay", this::onlinePay);
        on("/app/api/park/queryOrderList", r -> {
            String id = s(member(r, "memberId"), "id"), plate = plate(r.str("carNumber"));
            int status = r.num("status", -1);
            return page(r, filter(all("parkHistory"), h -> s(h, "memberId").equals(id)
                    && (plate.isEmpty() || s(h, "carNumber").equals(plate)) && (status < 0 || h.get("status").getAsInt() == status)));
        });
        on("/app/api/park/getParkSpace", r -> {
            List<JsonObject> regions = all("parkRegions");
            return obj("restSpace", regions.stream().mapToInt(x -> x.get("restNum").getAsInt()).sum(), "detailList", regions);
        });

        on("/app/api/signin/doSignin", r -> {
            String phone = s(member(r, "phone"), "phone");
            if (!signDays.computeIfAbsent(phone, k -> new TreeSet<>()).add(LocalDate.now())) throw new ApiError("今日已签到");
            cents.merge(phone, seed.get("signCent").getAsInt(), Integer::sum);
            return true;
        });
        on("/app/api/signin/getSigninInfo", r -> signView(s(member(r, "phone"), "phone")));

        on("/community/api/realty/getCommunityList", r -> list(all("communities")));
        on("/community/api/realty/getRoomList", r -> {
            String community = r.need("communityID"), phone = r.need("mobilePhone");
            return list(filter(all("rooms"), x -> s(x, "communityID").equals(community) && s(x, "_phone").equals(phone)));
        });
        on("/community/api/realty/bindRoom", this::bindRoom);
        on("/app/api/realty/queryOrderList", this::propertyFees);
        on("/app/api/service/getServiceByTypeId", r -> {
            int type = r.num("typeId", 0);
            return list(filter(all("services"), x -> type == 0 || x.get("typeId").getAsInt() == type));
        });

        on("/service/api/feedback/getFeedbackType", r -> list(all("feedbackTypes")));
        on("/service/api/feedback/addFeedback", this::addFeedback);
        on("/service/api/feedback/uploadImage", this::uploadImage);

        on("/app/api/society/getSocietyCount", r -> {
            JsonObject m = member(r, "cardCode");
            return obj("societyCount", m.get("_societyCount"), "topicCount", m.get("_topicCount"));
        });
    }

    private void collectRoutes(String prefix, String name, String label, Function<String, JsonObject> find, Function<JsonObject, JsonObject> view) {
        List<Collect> list = collects.computeIfAbsent(name, k -> new ArrayList<>());
        on(prefix + "check" + name + "Collect", r -> {
            String card = s(member(r, "cardCode"), "cardCode"), id = r.need("id");
            return list.stream().anyMatch(c -> c.cardCode().equals(card) && c.id().equals(id));
        });
        on(prefix + "add" + name + "Collect", r -> {
            String card = s(member(r, "cardCode"), "cardCode"), id = r.need("id");
            if (find.apply(id) == null) throw new ApiError(label + "不存在");
            if (list.stream().noneMatch(c -> c.cardCode().equals(card) && c.id().equals(id))) list.add(new Collect(card, id, nextCollectId++));
            return true;
        });
        on(prefix + "remove" + name + "Collect", r -> {
            String card = s(member(r, "cardCode"), "cardCode");
            List<String> ids = r.ids("idStr");
            list.removeIf(c -> c.cardCode().equals(card) && ids.contains(c.id()));
            return true;
        });
        on(prefix + "get" + name + "CollectList", r -> {
            String card = s(member(r, "cardCode"), "cardCode");
            int lastId = r.num("lastId", 0), size = r.num("size", 10);
            return list(list.stream().filter(c -> c.cardCode().equals(card) && (lastId <= 0 || c.collectId() < lastId))
                    .sorted(Comparator.comparingInt(Collect::collectId).reversed()).limit(size <= 0 ? 10 : size)
                    .map(c -> {
                        JsonObject v = view.apply(find.apply(c.id()));
                        v.addProperty("collectId", c.collectId());
                        return v;
                    }).toList());
        });
    }

    private Object memberInfo(Req r) {
        String field = switch (r.num("pType", 0)) { case 1 -> "phone"; case 2 -> "id"; default -> "cardCode"; };
        JsonObject m = find(members, field, r.str("pValue"));
        return m == null ? none(true) : list(List.of(pub(m)));
    }

    private Object mainItemDetail(Req r) {
        int code = r.num("floorCode", -1);
        JsonElement tpl = seed.getAsJsonObject("homeDetails").get("" + code);
        if (tpl == null) return none(false);
        JsonObject v = tpl.getAsJsonObject().deepCopy();
        v.addProperty("floorCode", code);
        JsonObject m = find(members, "cardCode", r.str("cardCode"));
        String card = m == null ? "" : s(m, "cardCode"), phone = m == null ? "" : s(m, "phone");
        if (m != null) switch (code) {
            case 1 -> {
                int n = m.get("_targetStep").getAsInt();
                v.addProperty("targetStep", n);
                v.addProperty("content", "每天走" + n + "步，积分送不停");
            }
            case 2 -> {
                int n = m.get("_medals").getAsInt();
                v.addProperty("count", n);
                v.addProperty("content", "已解锁" + n + "枚勋章");
            }
            case 6 -> {
                int n = m.get("_tasksDone").getAsInt();
                v.addProperty("finished", n);
                v.addProperty("content", "今日已完成" + n + "/" + s(v, "total") + "个任务");
            }
            case 7 -> {
                int step = m.get("_step").getAsInt();
                long rank = 1 + members.stream().filter(x -> x.get("_step").getAsInt() > step).count();
                v.addProperty("rank", rank);
                v.addProperty("step", step);
                v.addProperty("content", "今日排名第" + rank + "位");
            }
            default -> { }
        }
        switch (code) {
            case 3 -> events.stream().map(this::eventView).filter(e -> e.get("running").getAsBoolean()).findFirst().ifPresent(e -> {
                v.addProperty("content", s(e, "proName"));
                for (String k : new String[]{"proId", "proName", "imgUrl", "startTime", "endTime"}) v.add(k, e.get(k));
            });
            case 4 -> {
                long n = codes.stream().filter(k -> s(k, "cardCode").equals(card) && k.get("state").getAsInt() == 0).count();
                v.addProperty("count", n);
                v.addProperty("content", "您有" + n + "张优惠券待使用");
            }
            case 5 -> {
                int cent = cents.getOrDefault(phone, 0);
                v.addProperty("point", cent);
                v.addProperty("content", "当前积分" + cent);
            }
            case 8 -> {
                JsonObject sign = signView(phone);
                for (String k : new String[]{"signin", "isSignin", "contCount", "sumCount", "cent"}) v.add(k, sign.get(k));
                v.addProperty("content", sign.get("signin").getAsBoolean() ? "已连续签到" + s(sign, "contCount") + "天" : "今日未签到");
            }
            case 9 -> {
                int rest = all("parkRegions").stream().mapToInt(x -> x.get("restNum").getAsInt()).sum();
                v.addProperty("restSpace", rest);
                v.addProperty("content", "剩余车位" + rest + "个");
            }
            case 10 -> {
                long shops = collects.get("Store").stream().filter(c -> c.cardCode().equals(card)).count();
                long evs = collects.get("Promotion").stream().filter(c -> c.cardCode().equals(card)).count();
                v.addProperty("storeCount", shops);
                v.addProperty("eventCount", evs);
                v.addProperty("content", "已收藏" + shops + "个店铺，" + evs + "个活动");
            }
            default -> { }
        }
        return v;
    }

    private Object banners(Req r) {
        JsonElement list = seed.getAsJsonObject("banners").get("" + r.num("type", -1));
        return list == null ? none(true) : list(objects(list.getAsJsonArray()));
    }

    private List<JsonObject> storeList(Req r, boolean food) {
        String cat = food ? s(seed, "foodCategoryId") : r.str("categoryId");
        String floor = r.str("floorId"), area = r.str("areaId"), select = r.str("selectType");
        Stream<JsonObject> st = stores.stream();
        if (!isAll(cat)) st = st.filter(x -> s(x, "categoryId").equals(cat)
                || all("categories").stream().anyMatch(c -> s(c, "id").equals(s(x, "categoryId")) && s(c, "parentId").equals(cat)));
        if (!isAll(floor)) st = st.filter(x -> s(x, "floorId").equals(floor));
        if (!isAll(area)) st = st.filter(x -> s(x, "areaId").equals(area));
        if (!isAll(select)) st = st.filter(x -> x.getAsJsonArray("_select").contains(new JsonPrimitive(select)));
        if (r.num("sortId", 0) == 1) st = st.sorted(Comparator.comparing(x -> s(x, "storeName")));
        return st.map(this::pub).toList();
    }

    private Object myCoupons(Req r) {
        String card = s(member(r, "cardCode"), "cardCode");
        int state = r.num("state", 0);
        return page(r, codes.stream().filter(k -> s(k, "cardCode").equals(card) && k.get("state").getAsInt() == state).map(this::codeView).toList());
    }

    private Object claimCoupon(Req r) {
        String card = s(member(r, "cardCode"), "cardCode");
        JsonObject c = find(coupons, "couponId", r.need("couponId"));
        if (c == null) throw new ApiError("优惠券不存在");
        int remain = c.get("remainTotal").getAsInt();
        if (remain <= 0) throw new ApiError("优惠券已领完");
        c.addProperty("remainTotal", remain - 1);
        codes.add(obj("codeId", "" + nextCodeId++, "cardCode", card, "couponId", s(c, "couponId"), "state", 0));
        return true;
    }

    private Object giftCoupon(Req r) {
        JsonObject me = member(r, "cardCode"), friend = member(r, "friendMemberId");
        if (!friends(me, friend)) throw new ApiError("请先添加好友，再赠送优惠券");
        List<JsonObject> mine = ownCodes(r.ids("codes"), me, "优惠券不可赠送");
        mine.forEach(k -> k.addProperty("cardCode", s(friend, "cardCode")));
        JsonObject gift = gifts.computeIfAbsent(s(friend, "cardCode"), k -> obj("count", 0));
        gift.addProperty("count", gift.get("count").getAsInt() + mine.size());
        gift.addProperty("from", s(me, "nickname"));
        return true;
    }

    private Object askForCoupon(Req r) {
        JsonObject me = member(r, "cardCode"), friend = member(r, "friendMemberId");
        if (!friends(me, friend)) throw new ApiError("请先添加好友，再索要优惠券");
        List<String> ids = r.ids("codes");
        ownCodes(ids, friend, "优惠券不存在");
        asks.add(obj("from", s(me, "cardCode"), "to", s(friend, "cardCode"), "codes", String.join(",", ids), "time", LocalDateTime.now().format(TIME)));
        return true;
    }

    private List<JsonObject> ownCodes(List<String> ids, JsonObject owner, String error) {
        List<JsonObject> found = new ArrayList<>();
        for (String id : ids) {
            JsonObject k = find(codes, "codeId", id);
            if (k == null || !s(k, "cardCode").equals(s(owner, "cardCode")) || k.get("state").getAsInt() != 0) throw new ApiError(error + "：" + id);
            found.add(k);
        }
        return found;
    }

    private Object applyActivity(Req r) {
        String card = s(member(r, "cardCode"), "cardCode");
        JsonObject e = find(events, "proId", r.need("activityId"));
        if (e == null) throw new ApiError("活动不存在");
        if (!eventView(e).get("running").getAsBoolean()) throw new ApiError("活动已结束");
        String name = r.str("name"), phone = r.str("linkPhone");
        if (name.isEmpty()) throw new ApiError("请输入姓名");
        if (!phone.matches("\\d{11}")) throw new ApiError("请输入正确的手机号");
        if (applies.putIfAbsent(card + "|" + s(e, "proId"), obj("name", name, "phone", phone)) != null) throw new ApiError("您已报名该活动");
        return true;
    }

    private Object onlinePay(Req r) {
        String card = s(member(r, "cardCode"), "cardCode");
        JsonObject o = find(all("parkOrders"), "parkingOrderNo", r.need("parkingOrderNo"));
        if (o == null) throw new ApiError("订单不存在");
        int amount = r.num("totalAmount", o.get("totalAmount").getAsInt());
        if (amount != o.get("totalAmount").getAsInt()) throw new ApiError("支付金额不正确");
        String detail = r.str("payDetail");
        payments.add(obj("cardCode", card, "parkingOrderNo", s(o, "parkingOrderNo"), "totalAmount", amount,
                "payDetail", detail.startsWith("[") ? JsonParser.parseString(detail) : new JsonPrimitive(detail)));
        String no = s(o, "parkingOrderNo"), nonce = Long.toHexString(System.nanoTime());
        // The Alipay order string here carries no sign or sign_type field and uses fixed literal
        // ids, whereas Alipay accepts only app-pay order strings that the merchant has signed.
        String ali = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + no
                + "&total_amount=" + BigDecimal.valueOf(amount, 2).toPlainString() + "&subject=停车缴费";
        // The WeChat Pay sign here is the upper-case hex of Java's String.hashCode over order
        // number and nonce, with fixed appid and partnerid, whereas WeChat Pay checks an MD5 or
        // HMAC-SHA256 signature made with the merchant key.
        JsonObject wx = obj("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + no,
                "noncestr", nonce, "timestamp", "" + System.currentTimeMillis() / 1000, "sign", Integer.toHexString((no + nonce).hashCode()).toUpperCase(Locale.ROOT));
        JsonObject data = obj("alipayInfo", ali, "wxpayInfo", wx);
        return new Reply(OK, "ok", data, data.deepCopy());
    }

    private Object bindRoom(Req r) {
        JsonObject m = member(r, "cardCode");
        String community = r.need("communityID"), roomId = r.need("roomId"), phone = r.need("mobilePhone");
        JsonObject room = all("rooms").stream().filter(x -> s(x, "communityID").equals(community) && s(x, "roomId").equals(roomId)).findFirst().orElse(null);
        if (room == null) throw new ApiError("房间不存在");
        if (!s(room, "_phone").equals(phone)) throw new ApiError("手机号与业主信息不符");
        bindings.removeIf(b -> s(b, "cardCode").equals(s(m, "cardCode")) && s(b, "roomId").equals(roomId));
        bindings.add(obj("cardCode", s(m, "cardCode"), "communityID", community, "roomId", roomId));
        return true;
    }

    private Object propertyFees(Req r) {
        String id = s(member(r, "memberId"), "id"), roomId = r.str("roomId");
        int month = r.num("month", 0), status = r.num("status", 1);
        if (status != 1) return none(true);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : all("propertyFees")) {
            if (!s(f, "memberId").equals(id) || (!roomId.isEmpty() && !s(f, "roomId").equals(roomId))) continue;
            LocalDate d = LocalDate.now().minusMonths(f.get("_monthsAgo").getAsInt()).withDayOfMonth(f.get("_day").getAsInt());
            if (month > 0 && d.getYear() * 100 + d.getMonthValue() != month) continue;
            JsonObject v = pub(f);
            v.addProperty("payTime", d.format(DAY) + " " + s(f, "_time"));
            JsonObject room = find(all("rooms"), "roomId", s(f, "roomId"));
            v.addProperty("ownerName", room == null ? "" : s(room, "ownerName"));
            out.add(v);
        }
        return page(r, out);
    }

    private Object addFeedback(Req r) {
        int type = r.num("typeId", 0);
        if (find(all("feedbackTypes"), "id", "" + type) == null) throw new ApiError("请选择反馈类型");
        JsonObject m = member(r, "userId");
        String content = r.str("content"), phone = r.str("telephone");
        if (content.isEmpty()) throw new ApiError("请输入反馈内容");
        if (phone.isEmpty()) throw new ApiError("请输入联系电话");
        feedbacks.add(obj("userId", s(m, "id"), "typeId", type, "content", content, "telephone", phone, "url", r.str("url"),
                "time", LocalDateTime.now().format(TIME)));
        return true;
    }

    private Object uploadImage(Req r) {
        List<byte[]> files = new ArrayList<>(r.files);
        String param = r.str("files");
        if (!param.isEmpty()) {
            JsonElement e;
            try { e = JsonParser.parseString(param); } catch (RuntimeException ex) { e = new JsonPrimitive(param); }
            for (JsonElement x : e.isJsonArray() ? e.getAsJsonArray() : List.of(e)) {
                String b64 = x.getAsString().replaceFirst("^data:[^,]*,", "");
                try { files.add(Base64.getMimeDecoder().decode(b64)); } catch (IllegalArgumentException ex) { throw new ApiError("图片格式错误"); }
            }
        }
        if (files.isEmpty()) throw new ApiError("请选择图片");
        JsonArray urls = new JsonArray();
        for (byte[] f : files) {
            if (f.length == 0) throw new ApiError("图片格式错误");
            String name = "upload_" + nextUpload++ + ".png";
            uploads.put(name, f);
            urls.add(base + "/img/" + name);
        }
        return urls;
    }

    private JsonObject couponView(JsonObject c) {
        JsonObject v = pub(c), store = find(stores, "storeId", s(c, "storeId"));
        v.addProperty("storeName", store == null ? "" : s(store, "storeName"));
        v.addProperty("storeLogo", store == null ? "" : s(store, "logo"));
        v.addProperty("storeAddress", store == null ? "" : s(store, "address"));
        return v;
    }

    private JsonObject codeView(JsonObject k) {
        JsonObject c = find(coupons, "couponId", s(k, "couponId"));
        JsonObject v = obj("codeId", s(k, "codeId"), "couponId", s(k, "couponId"), "state", k.get("state"),
                "useEnd", k.has("useEnd") ? s(k, "useEnd") : s(c, "useTimeEnd"),
                "timeState", k.has("timeState") ? k.get("timeState") : 0, "timeText", k.has("timeText") ? s(k, "timeText") : "");
        for (String f : new String[]{"couponImage", "couponName", "disType", "disValue", "minAmount", "couponDesc", "storeId"}) v.add(f, c.get(f));
        return v;
    }

    private JsonObject eventView(JsonObject e) {
        JsonObject v = pub(e);
        LocalDateTime now = LocalDateTime.now();
        boolean running = !now.isBefore(LocalDateTime.parse(s(e, "startTime"), TIME)) && !now.isAfter(LocalDateTime.parse(s(e, "endTime"), TIME));
        v.addProperty("running", running);
        v.addProperty("isRunning", running);
        return v;
    }

    private JsonObject orderView(JsonObject o) {
        JsonObject v = pub(o);
        LocalDateTime now = LocalDateTime.now(), enter = now.minusMinutes(o.get("_enterMinutesAgo").getAsInt());
        int minutes = o.get("_enterMinutesAgo").getAsInt();
        v.addProperty("enterTime", enter.format(TIME));
        v.addProperty("queryTime", now.format(TIME));
        v.addProperty("duration", (minutes / 60 > 0 ? minutes / 60 + "小时" : "") + minutes % 60 + "分");
        return v;
    }

    private JsonObject signView(String phone) {
        TreeSet<LocalDate> days = signDays.getOrDefault(phone, new TreeSet<>());
        LocalDate today = LocalDate.now(), d = days.contains(today) ? today : today.minusDays(1);
        int cont = 0;
        while (days.contains(d)) { cont++; d = d.minusDays(1); }
        boolean signin = days.contains(today);
        int done = cont == 0 ? 0 : (cont - 1) % 7 + 1;
        JsonArray statuses = new JsonArray(), records = new JsonArray();
        JsonArray explains = seed.getAsJsonArray("signExplains");
        for (int i = 1; i <= explains.size(); i++) {
            statuses.add(obj("status", i > done ? 0 : i == 3 || i == 7 ? 1 : 2, "explain", explains.get(i - 1).getAsString()));
        }
        days.forEach(x -> records.add(x.format(DAY)));
        return obj("signin", signin, "isSignin", signin, "cent", cents.getOrDefault(phone, 0), "contCount", cont,
                "sumCount", days.size(), "records", records, "statuses", statuses);
    }

    private JsonObject member(Req r, String param) {
        String field = param.equals("cardCode") || param.equals("phone") ? param : "id";
        String value = r.str(param);
        if (value.isEmpty()) throw new ApiError(param.equals("cardCode") ? "请先登录" : "缺少参数" + param);
        JsonObject m = find(members, field, value);
        if (m == null) throw new ApiError("会员不存在");
        return m;
    }

    private boolean friends(JsonObject a, JsonObject b) {
        for (JsonElement p : seed.getAsJsonArray("friends")) {
            JsonArray pair = p.getAsJsonArray();
            String x = pair.get(0).getAsString(), y = pair.get(1).getAsString();
            if ((x.equals(s(a, "id")) && y.equals(s(b, "id"))) || (y.equals(s(a, "id")) && x.equals(s(b, "id")))) return true;
        }
        return false;
    }

    private List<JsonObject> all(String key) { return objects(seed.getAsJsonArray(key)); }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> p) { return list.stream().filter(p).toList(); }

    private static JsonObject find(List<JsonObject> list, String field, String value) {
        return value == null || value.isEmpty() ? null : list.stream().filter(x -> s(x, field).equals(value)).findFirst().orElse(null);
    }

    private static String s(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean isAll(String id) { return id.isEmpty() || id.equals("0"); }

    private static String plate(String p) { return p.replace("-", "").replace(" ", "").toUpperCase(Locale.ROOT); }

    private JsonObject pub(JsonObject o) {
        JsonObject v = new JsonObject();
        o.entrySet().forEach(e -> { if (!e.getKey().startsWith("_")) v.add(e.getKey(), e.getValue().deepCopy()); });
        return v;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e.deepCopy() : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static Reply none(boolean list) { return new Reply(NO_DATA, "暂无数据", list ? new JsonArray() : JsonNull.INSTANCE, null); }

    private Object list(List<JsonObject> items) {
        if (items.isEmpty()) return none(true);
        JsonArray a = new JsonArray();
        items.forEach(x -> a.add(pub(x)));
        return a;
    }

    private Object page(Req r, List<JsonObject> items) {
        int page = Math.max(1, r.num("page", 1)), size = r.num("size", 10);
        if (size <= 0) size = 10;
        long from = (long) (page - 1) * size;
        if (from >= items.size()) return none(true);
        return list(items.subList((int) from, (int) Math.min(items.size(), from + size)));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {

            String path = ex.getRequestURI().toString().replaceFirst("[?#].*", "")
                    .replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/]*", "").replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            if (path.startsWith("/img/")) {
                String name = path.substring(5);
                byte[] img = uploads.get(name);
                if (img == null && name.endsWith(".png")) img = png(0xFF000000 | name.hashCode() & 0xFFFFFF);
                send(ex, img == null ? 404 : 200, "image/png", img == null ? new byte[0] : img);
                return;
            }
            if (path.startsWith("/data/data/html/") && path.endsWith(".html")) {
                JsonElement p = seed.getAsJsonObject("pages").get(path.substring(16, path.length() - 5));
                String html = p == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(p.getAsJsonObject(), "title")
                        + "</title></head><body><h1>" + s(p.getAsJsonObject(), "title") + "</h1><p>" + s(p.getAsJsonObject(), "body") + "</p></body></html>";
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? new byte[0] : html.getBytes(UTF_8));
                return;
            }
            Function<Req, Object> route = routes.get(path);
            Reply reply;
            if (route == null) {
                reply = new Reply(ERROR, "未知接口 unknown path: " + path, JsonNull.INSTANCE, null);
            } else {
                Req req = parse(ex, path);
                try {
                    Object out;
                    synchronized (this) { out = route.apply(req); }
                    reply = out instanceof Reply rep ? rep : new Reply(OK, "ok", out instanceof JsonElement e ? e : GSON.toJsonTree(out), null);
                } catch (ApiError e) {
                    reply = new Reply(ERROR, e.getMessage(), JsonNull.INSTANCE, null);
                } catch (RuntimeException e) {
                    reply = new Reply(500, "服务器繁忙，请稍后再试（" + e + "）", JsonNull.INSTANCE, null);
                }
            }
            JsonObject env = obj("code", reply.code(), "msg", reply.msg(), "data", reply.data());
            if (reply.extra() != null) reply.extra().entrySet().forEach(e -> env.add(e.getKey(), e.getValue()));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static Req parse(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(r, query);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.length == 0) return r;
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            multipart(r, body, type.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
            return r;
        }
        String text = new String(body, UTF_8).trim();
        if (text.startsWith("{")) {
            JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> {
                JsonElement v = e.getValue();
                r.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            });
        } else {
            form(r, text);
        }
        return r;
    }

    private static void form(Req r, String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            r.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        for (String part : new String(body, ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(ISO_8859_1);
            if (head.toLowerCase(Locale.ROOT).contains("filename=")) r.files.add(bytes);
            else r.put(name.group(1), new String(bytes, UTF_8));
        }
    }

    private static byte[] png(int argb) throws IOException {
        int w = 16, h = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) { raw.write(argb >> 16 & 0xFF); raw.write(argb >> 8 & 0xFF); raw.write(argb & 0xFF); }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { raw.writeTo(d); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(o, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        o.writeInt(data.length);
        o.writeBytes(type);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }
}
