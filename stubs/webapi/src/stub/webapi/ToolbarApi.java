// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stub.webapi.Api.Call;
import stub.webapi.Api.Reply;

/**
 * What the toolbar screens ask for: fans links 1300 (side menu), feedback 1053, the search host's
 * keyword suggestions 1730 and products 1731 (over the seeded products), and the scanner's QR
 * events 1500 / 1501. Fans links and QR events come from seed.txt ([fans], [qrevent]).
 */
final class ToolbarApi {
    static final Set<String> AWOO_HOSTS = Set.of("api.awoo.org");
    private static final Set<String> FEEDBACK_TYPES = Set.of("8", "9", "6", "2", "4");
    private static final int EVENT_GONE = 810;      // 活動結束
    private static final int ALL_TAKEN = 802;       // 已兌換完畢
    private static final int TAKEN_BEFORE = 807;    // 您已兌換過囉！

    /** A QR event as seeded, with how many of its gifts are left and who took one. */
    static final class QrEvent {
        final Map<String, String> v = new LinkedHashMap<>();
        int left;
        final Set<Integer> takenBy = new HashSet<>();
    }

    private final State st;

    ToolbarApi(State st) {
        this.st = st;
    }

    void addTo(Api api) {
        api.add(1300, "GET", "/v2/fansLink", true, this::fansLink);
        api.add(1053, "POST", "/me/log", true, this::feedback);
        api.add(1730, AWOO_HOSTS, "GET", "/v1/termSuggestions", false, this::suggestions);
        api.add(1731, AWOO_HOSTS, "GET", "/v3/products", false, this::products);
        api.add(1500, "GET", "/v2/qrcodeEvent/", true, this::qrEvent);
        api.add(1501, "POST", "/v2/qrcodeEvent/", true, this::qrCoupon);
    }

    /** Reads a [fans] (type, id, name, logo, url) or [qrevent] seed block. */
    static void load(State st, Seed.Block b) {
        if (b.kind.equals("fans")) {
            st.fans.add(Api.obj("type", b.take("type", ""), "id", Integer.parseInt(b.take("id", "0")),
                    "name", b.take("name", ""), "logo", b.take("logo", ""), "url", b.take("url", "")));
        } else {
            QrEvent e = new QrEvent();
            e.left = Integer.parseInt(b.take("left", "1000"));
            e.v.putAll(b.values);
            b.values.clear();
            if (!e.v.containsKey("guid")) throw b.fail("guid is required");
            st.qrEvents.put(e.v.get("guid"), e);
        }
    }

    /** 1300 → {latestId, ls:[{type, ls:[{id, name, logo, url}]}]}, grouped by type in seed order. */
    private Reply fansLink(Call c) {
        Map<String, List<Map<String, Object>>> byType = new LinkedHashMap<>();
        int latest = 0;
        for (Map<String, Object> f : st.fans) {
            Map<String, Object> link = new LinkedHashMap<>(f);
            byType.computeIfAbsent((String) link.remove("type"), k -> new ArrayList<>()).add(link);
            latest = Math.max(latest, (Integer) f.get("id"));
        }
        List<Map<String, Object>> ls = new ArrayList<>();
        byType.forEach((type, links) -> ls.add(Api.obj("type", type, "ls", links)));
        return Reply.ok().put("latestId", latest).put("ls", ls);
    }

    /** 1053, the app's hand-built multipart body (type, content, os, model, sw, sn, fw): kept per member. */
    private Reply feedback(Call c) {
        Map<String, String> parts = multipart(c.rawBody);
        String type = parts.getOrDefault("type", ""), content = parts.getOrDefault("content", "");
        if (!FEEDBACK_TYPES.contains(type) || content.isBlank()) return Reply.error(Api.BAD_PARAMS);
        st.feedback.add(new String[]{c.member.phone(), type, content});
        Main.log("FEEDBACK " + c.member.phone() + " type " + type + ": " + content);
        return Reply.ok();
    }

    /** Parts of a form-data body, split leniently (unquoted names, no closing "--"). */
    private static Map<String, String> multipart(String body) {
        Map<String, String> parts = new LinkedHashMap<>();
        for (String part : body.split("\r\n-+123821742118716")) {
            int name = part.indexOf("name="), head = part.indexOf("\r\n\r\n");
            if (name < 0 || head < name) continue;
            String key = part.substring(name + 5, part.indexOf("\r\n", name)).replace("\"", "").strip();
            parts.put(key, part.substring(head + 4));
        }
        return parts;
    }

    /** Seeded products whose name holds the text (any case); none for empty text. */
    private List<Map<String, Object>> matching(String text) {
        List<Map<String, Object>> found = new ArrayList<>();
        String t = text.strip().toLowerCase(Locale.ROOT);
        if (t.isEmpty()) return found;
        for (Map<String, Object> p : st.catalogue.products.values()) {
            if (((String) p.get("name")).toLowerCase(Locale.ROOT).contains(t)) found.add(p);
        }
        return found;
    }

    /** 1730 ?keyword= → {errcode, errmsg, result:{suggest:[names of matching products]}}. */
    private Reply suggestions(Call c) {
        List<String> suggest = new ArrayList<>();
        for (Map<String, Object> p : matching(c.query.getOrDefault("keyword", ""))) suggest.add((String) p.get("name"));
        return awoo().put("result", Api.obj("suggest", suggest));
    }

    /** 1731 ?text=&page=&limit= → {errcode, errmsg, result:{items:[{productName, url, productImageUrl, productPrice}]}}. */
    private Reply products(Call c) {
        List<Map<String, Object>> all = matching(c.query.getOrDefault("text", ""));
        int limit = Math.max(1, Integer.parseInt(c.query.getOrDefault("limit", "200")));
        int from = Math.max(0, Integer.parseInt(c.query.getOrDefault("page", "1")) - 1) * limit;
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = from; i < all.size() && i < from + limit; i++) {
            Map<String, Object> p = all.get(i);
            items.add(Api.obj("productName", p.get("name"), "url", p.get("productUrl"),
                    "productImageUrl", p.get("picture"), "productPrice", String.valueOf(p.get("price"))));
        }
        return awoo().put("result", Api.obj("items", items, "total", all.size()));
    }

    /** The search host's reply format: errcode 0 is success. */
    private static Reply awoo() {
        Reply r = new Reply();
        r.json.put("errcode", 0);
        r.json.put("errmsg", "");
        return r;
    }

    /** 1500 /{guid} → {data:{guid, eventType, title, eventUrl | description, label, msg, coupon, picture, couponEventId, points}}. */
    private Reply qrEvent(Call c) {
        QrEvent e = st.qrEvents.get(c.tail);
        if (e == null) return Reply.error(EVENT_GONE).put("errorMsg", "此活動已結束或不存在");
        Map<String, Object> data = Api.obj("guid", c.tail, "eventType", e.v.get("type"), "title", e.v.getOrDefault("title", ""));
        if ("url".equals(e.v.get("type"))) {
            data.put("eventUrl", e.v.getOrDefault("url", ""));
        } else {
            int gift = Integer.parseInt(e.v.getOrDefault("coupon", "0"));
            // the gift's id for this member: -1 once taken, 0 when none are left
            int id = e.takenBy.contains(c.member.userId) ? -1 : e.left <= 0 ? 0 : Integer.parseInt(e.v.getOrDefault("eventId", "0"));
            data.putAll(Api.obj("description", e.v.getOrDefault("description", ""), "label", e.v.getOrDefault("label", ""),
                    "msg", e.v.getOrDefault("msg", ""), "coupon", gift, "picture", e.v.getOrDefault("picture", ""),
                    "couponEventId", id, "points", Integer.parseInt(e.v.getOrDefault("points", "0"))));
        }
        return Reply.ok().put("data", data);
    }

    /** 1501 /{guid}/coupon/{eventId} → {points} for a points gift, else {points:0, data:{couponData}}; once per member. */
    private Reply qrCoupon(Call c) {
        String[] p = c.tail.split("/");
        QrEvent e = st.qrEvents.get(p[0]);
        if (e == null || p.length != 3 || !p[2].equals(e.v.get("eventId"))) return Reply.error(EVENT_GONE);
        if (e.takenBy.contains(c.member.userId)) return Reply.error(TAKEN_BEFORE);
        if (e.left <= 0) return Reply.error(ALL_TAKEN);
        e.left--;
        e.takenBy.add(c.member.userId);
        int points = Integer.parseInt(e.v.getOrDefault("points", "0"));
        if ("2".equals(e.v.get("coupon"))) {
            st.wallet.record(c.member, points, e.v.getOrDefault("title", ""), "掃碼贈點");
            return Reply.ok().put("points", points);
        }
        Wallet.Held h = st.wallet.gift(c.member, Integer.parseInt(p[2]), points, e.v);
        h.couponId = e.v.getOrDefault("couponId", "") + c.member.userId;
        Map<String, Object> coupon = Api.obj("eventId", h.coupon.eventId, "PM3_ID", "", "couponId", h.couponId,
                "title", h.coupon.title, "msg", h.coupon.msg,
                "effective", h.effective.format(MemberCardApi.DAY), "expire", h.expire.format(MemberCardApi.DAY),
                "thumb", e.v.getOrDefault("picture", ""), "detail", h.coupon.detail,
                "terms", h.coupon.terms, "points", points, "type", h.coupon.type,
                "store", stores(e.v.getOrDefault("stores", "")));
        return Reply.ok().put("points", 0).put("data", Api.obj("couponData", coupon));
    }

    /** "city: store, store; city: store" → [{city, store:[{id, city, code, name}]}]. */
    private static List<Map<String, Object>> stores(String seeded) {
        List<Map<String, Object>> cities = new ArrayList<>();
        int n = 0;
        for (Map.Entry<String, List<String>> city : Seed.stores(seeded).entrySet()) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String s : city.getValue()) {
                n++;
                list.add(Api.obj("id", String.valueOf(n), "city", city.getKey(), "code", "S" + n, "name", s));
            }
            cities.add(Api.obj("city", city.getKey(), "store", list));
        }
        return cities;
    }
}
