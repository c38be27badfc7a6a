// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.webapi.Api.Call;
import stub.webapi.Api.Reply;

/**
 * The online store (MEC host): store login 1750 (hand-built multipart form), the account's orders
 * 1751, one order's detail 1752, the pick-up stores 1753 and the carriers' tracking links 1754.
 * Replies use the store's format: {data:...} or {errors:[{status, code, title}]}. Store accounts,
 * their orders, stores and carriers come from seed.txt blocks [mecAccount], [mecOrder], [mecStore]
 * and [mecCarrier]; every amount the app shows is computed from an order's products.
 */
final class MecApi {
    static final Set<String> HOSTS = Set.of("memberstore.retailer.example", "stage.agency.example");
    static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'.000000Z'")
            .withZone(java.time.ZoneOffset.UTC);

    /** One order line: list price, paid line total, quantity, shipping state and parcel. */
    record Line(String id, String name, String sku, int salePrice, int total, int qty, String color, String size,
                String shipStatus, String carrier, String freightNo, Instant shippedAt) {}

    static final class Order {
        String id, sn, status, cvsStatus, payment, installment, shipping, storeCode, invoiceMethod, invoiceNumber;
        String[] address = {"", "", "", ""};
        String ruleName = "", ruleDesc = "";
        int shippingRate, discount, usePoints, pointsDiscount, gift;
        Instant created;
        final List<Line> lines = new ArrayList<>();
        /** Order line ids given back, refunded together on refundDaysAgo. */
        final List<String> refunded = new ArrayList<>();
        Instant refundedAt;

        int subtotal() {
            return lines.stream().mapToInt(Line::total).sum();
        }

        int total() {
            return subtotal() + shippingRate - discount - pointsDiscount - gift;
        }
    }

    static final class Account {
        String password, name, level, token;
        boolean disabled;
        final List<Order> orders = new ArrayList<>();
    }

    /** Everything the store knows, kept in State. */
    static final class Shop {
        final Map<String, Account> accounts = new LinkedHashMap<>();
        final Map<String, Account> byToken = new LinkedHashMap<>();
        final List<Map<String, Object>> stores = new ArrayList<>();
        final Map<String, Object> carriers = new LinkedHashMap<>();
    }

    private final State st;

    MecApi(State st) {
        this.st = st;
    }

    void addTo(Api api) {
        api.add(1750, HOSTS, "POST", "/v1/login", false, this::login);
        api.add(1751, HOSTS, "GET", "/v1/customer/order", false, this::orders);
        api.add(1752, HOSTS, "GET", "/v1/customer/order-detail/", false, this::detail);
        api.add(1753, HOSTS, "GET", "/v1/store/physical", false, this::stores);
        api.add(1754, HOSTS, "GET", "/v1/order/shipment-url", false, this::shipmentUrls);
    }

    static Reply data(Object data) {
        return new Reply().put("data", data);
    }

    static Reply error(int status, String code, String title) {
        Main.log("     MEC error " + status + " " + code);
        return new Reply().put("errors", List.of(Api.obj("status", status, "code", code, "title", title)));
    }

    /** 1750 multipart {username, password, ...} → {data:{name, access_token, cuslevel}}; a new token each time. */
    private Reply login(Call c) {
        Map<String, String> form = form(c);
        Account a = st.mec.accounts.get(form.getOrDefault("username", ""));
        if (a == null || !a.password.equals(form.get("password")))
            return error(401, "login_failed", "帳號或密碼錯誤");
        if (a.disabled) return error(400, "account_disabled", "帳戶停用");
        if (a.token != null) st.mec.byToken.remove(a.token);
        byte[] b = new byte[16];
        st.random.nextBytes(b);
        a.token = "mec" + HexFormat.of().formatHex(b);
        st.mec.byToken.put(a.token, a);
        return data(Api.obj("name", a.name, "access_token", a.token, "cuslevel", a.level));
    }

    /** The parts of the app's form: split on "--" + the header's boundary, name= unquoted or quoted. */
    static Map<String, String> form(Call c) {
        String type = String.valueOf(c.headers.getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) throw new IllegalArgumentException("no multipart boundary");
        Map<String, String> form = new LinkedHashMap<>();
        for (String part : c.rawBody.split("\r\n--" + java.util.regex.Pattern.quote(type.substring(at + 9)))) {
            int name = part.indexOf("name=");
            int gap = part.indexOf("\r\n\r\n");
            if (name < 0 || gap < name) continue;
            String key = part.substring(name + 5, part.indexOf("\r\n", name)).replace("\"", "").strip();
            form.put(key, part.substring(gap + 4).replaceFirst("\r\n$", ""));
        }
        return form;
    }

    /** The account a "Bearer" token belongs to, or null. */
    private Account account(Call c) {
        String auth = String.valueOf(c.headers.getFirst("Authorization"));
        return auth.startsWith("Bearer ") ? st.mec.byToken.get(auth.substring(7)) : null;
    }

    private static Reply unauthorized() {
        return error(401, "unauthorized", "Unauthorized token");
    }

    /** 1751 → {data:[{id, type, attributes:{status, cvs_status, order_sn, total_products, ...}}]}, newest first. */
    private Reply orders(Call c) {
        Account a = account(c);
        if (a == null) return unauthorized();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : a.orders) {
            int count = o.lines.stream().mapToInt(Line::qty).sum();
            list.add(Api.obj("id", o.id, "type", "order", "attributes", Api.obj(
                    "status", o.status, "cvs_status", o.cvsStatus, "order_sn", o.sn, "total_products", count,
                    "payment_method", o.payment, "created_at", UTC.format(o.created),
                    "total_price", o.total() + ".00", "is_refundable", "4".equals(o.status), "use_platform", "0")));
        }
        list.sort((x, y) -> String.valueOf(((Map<?, ?>) y.get("attributes")).get("created_at"))
                .compareTo(String.valueOf(((Map<?, ?>) x.get("attributes")).get("created_at"))));
        return data(list);
    }

    /** 1752 /{orderId} → {data:{attributes, relationships:{salesrules, refunds, simple_products}}}. */
    private Reply detail(Call c) {
        Account a = account(c);
        if (a == null) return unauthorized();
        Order o = a.orders.stream().filter(x -> x.id.equals(c.tail)).findFirst().orElse(null);
        if (o == null) return error(404, "not_found", "查無此訂單");
        Map<String, Object> at = Api.obj("order_sn", o.sn, "created_at", UTC.format(o.created), "order_type", "0",
                "status", o.status, "payment_method", o.payment, "installment", o.installment,
                "shipping_method", o.shipping, "invoice_method", o.invoiceMethod, "invoice_number", o.invoiceNumber,
                "name", a.name, "telephone", phoneOf(a), "shipping_rate", o.shippingRate,
                "discount_price", o.discount, "total_price", o.total(), "subtotal_price", o.subtotal(),
                "use_points", o.usePoints, "points_discount", o.pointsDiscount, "gift_certificate_discount", o.gift,
                "postcode", o.address[0], "city_name", o.address[1], "region_name", o.address[2], "street", o.address[3],
                "shipping_store", o.storeCode, "shipping_store_name", "",
                "shipping_store_address", "");
        if ("3".equals(o.shipping)) {
            at.put("shipping_store_name", o.storeCode);
            at.put("shipping_store_address", String.join("", o.address));
        }
        List<Object> rules = o.discount > 0
                ? List.of(Api.obj("discounts", o.discount, "name", o.ruleName, "description", o.ruleDesc)) : List.of();
        List<Map<String, Object>> products = new ArrayList<>();
        List<Map<String, Object>> details = new ArrayList<>();
        int refundSum = 0;
        for (Line l : o.lines) {
            boolean back = o.refunded.contains(l.id);
            Map<String, Object> p = Api.obj("order_detail_id", l.id, "name", l.name, "sku", l.sku,
                    "sale_price", l.salePrice, "total_price", l.total, "quantity", String.valueOf(l.qty),
                    "color_code", Api.obj("value", l.color), "size", Api.obj("value", l.size),
                    "shippment_status", back ? "7" : l.shipStatus, "image_path", "",
                    "is_cancel_shipment", "5".equals(o.status) ? 1 : 0, "liffw_name", l.carrier,
                    "freight_no", l.freightNo, "shippment_at", l.shippedAt == null ? "" : UTC.format(l.shippedAt),
                    "arrived_at", "", "pickup_at", "");
            products.add(p);
            if (back) {
                refundSum += l.total;
                details.add(Api.obj("order_detail_id", l.id, "refund_price", l.total + ".00", "shippment_status", "7",
                        "freight_no", l.freightNo, "liffw_name", l.carrier,
                        "shippment_at", UTC.format(o.refundedAt), "arrived_at", "", "pickup_at", ""));
            }
        }
        List<Object> refunds = details.isEmpty() ? List.of() : List.of(Api.obj(
                "created_at", UTC.format(o.refundedAt), "refund_price", refundSum + ".00", "name", a.name,
                "postcode", o.address[0], "city_name", o.address[1], "region_name", o.address[2],
                "street", o.address[3], "telephone", phoneOf(a), "details", details));
        return data(Api.obj("attributes", at, "relationships",
                Api.obj("salesrules", rules, "refunds", refunds, "simple_products", products)));
    }

    private String phoneOf(Account a) {
        for (Map.Entry<String, Account> e : st.mec.accounts.entrySet()) if (e.getValue() == a) return e.getKey();
        return "";
    }

    /** 1753 → {data:[{attributes:{storecode, name, postcode, city_name, region_name, street}}]}, every store. */
    private Reply stores(Call c) {
        if (account(c) == null) return unauthorized();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : st.mec.stores) list.add(Api.obj("type", "store", "attributes", s));
        return data(list);
    }

    /** 1754 → {"<carrier>":"<tracking url>", ...}, flat. */
    private Reply shipmentUrls(Call c) {
        if (account(c) == null) return unauthorized();
        Reply r = new Reply();
        r.json.putAll(st.mec.carriers);
        return r;
    }

    /** Reads a [mecAccount], [mecOrder], [mecStore] or [mecCarrier] seed block. */
    static void load(State st, Seed.Block b) {
        Shop shop = st.mec;
        try {
            switch (b.kind) {
                case "mecAccount": {
                    Account a = new Account();
                    String phone = b.take("phone", "");
                    a.password = b.take("password", "");
                    a.name = b.take("name", "");
                    a.level = b.take("level", "一般會員");
                    a.disabled = Boolean.parseBoolean(b.take("disabled", "false"));
                    shop.accounts.put(phone, a);
                    break;
                }
                case "mecOrder": {
                    Account a = shop.accounts.get(b.take("phone", ""));
                    if (a == null) throw b.fail("phone of no [mecAccount] (put that block first)");
                    a.orders.add(order(b));
                    break;
                }
                case "mecStore":
                    shop.stores.add(Api.obj("storecode", b.take("storecode", ""), "name", b.take("name", ""),
                            "postcode", b.take("postcode", ""), "city_name", b.take("city", ""),
                            "region_name", b.take("region", ""), "street", b.take("street", "")));
                    break;
                default: // mecCarrier: name = tracking url ({freight_no} is filled in by the app)
                    shop.carriers.putAll(b.values);
                    b.values.clear();
            }
        } catch (RuntimeException ex) {
            throw ex instanceof IllegalArgumentException && ex.getMessage().startsWith("seed") ? ex : b.fail(ex.toString());
        }
        if (!b.values.isEmpty()) throw b.fail("unknown keys " + b.values.keySet());
    }

    private static Order order(Seed.Block b) {
        Order o = new Order();
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        o.id = b.take("id", "");
        o.sn = b.take("sn", "");
        o.status = b.take("status", "1");
        o.cvsStatus = b.take("cvsStatus", "0");
        o.payment = b.take("payment", "1");
        o.installment = b.take("installment", "");
        o.shipping = b.take("shipping", "1");
        o.storeCode = b.take("store", "");
        String[] inv = b.take("invoice", "2, ").split("\\s*,\\s*", -1);
        o.invoiceMethod = inv[0];
        o.invoiceNumber = inv.length > 1 ? inv[1] : "";
        String addr = b.take("address", "");
        if (!addr.isEmpty()) o.address = addr.split("\\s*,\\s*", 4);
        o.created = now.minus(Integer.parseInt(b.take("daysAgo", "0")), ChronoUnit.DAYS);
        o.shippingRate = Integer.parseInt(b.take("shippingRate", "0"));
        String[] rule = b.take("discount", "0").split("\\s*,\\s*");
        o.discount = Integer.parseInt(rule[0]);
        if (rule.length > 2) { o.ruleName = rule[1]; o.ruleDesc = rule[2]; }
        o.usePoints = Integer.parseInt(b.take("usePoints", "0"));
        // ten points to NT$1, as the store counts them
        o.pointsDiscount = o.usePoints / 10;
        o.gift = Integer.parseInt(b.take("gift", "0"));
        String refund = b.take("refund", "");
        if (!refund.isEmpty()) {
            String[] r = refund.split("\\s*,\\s*");
            o.refundedAt = now.minus(Integer.parseInt(r[0]), ChronoUnit.DAYS);
            for (int i = 1; i < r.length; i++) o.refunded.add(r[i]);
        }
        // line.<id> = name, sku, list price, unit price, qty, colour, size, ship status, carrier, freight no, shipped days ago
        for (String key : new ArrayList<>(b.values.keySet())) {
            if (!key.startsWith("line.")) continue;
            String[] p = b.take(key, "").split("\\s*,\\s*", -1);
            int qty = Integer.parseInt(p[4]);
            o.lines.add(new Line(key.substring(5), p[0], p[1], Integer.parseInt(p[2]), Integer.parseInt(p[3]) * qty,
                    qty, p[5], p[6], p[7], p[8], p[9], p[10].isEmpty() ? null : now.minus(Integer.parseInt(p[10]), ChronoUnit.DAYS)));
        }
        return o;
    }
}
