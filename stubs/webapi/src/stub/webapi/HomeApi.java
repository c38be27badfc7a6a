// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stub.webapi.Api.Call;
import stub.webapi.Api.Reply;

/**
 * The home screen's data: member card 1056, coupons 1700, version stamps 1900, banners 1350,
 * recommended products 1201 and shelves 1250; and what the app asks right after login: popup ads
 * 1310 and the app version 1055. Catalogue rows come from seed.txt; counts from the member's own
 * coupons and vouchers.
 */
final class HomeApi {
    static final String CARD_TYPE = "MMEM";
    static final String[] CARD_TITLES = {"新星卡", "明星卡", "巨星卡"};

    private final State st;

    HomeApi(State st) {
        this.st = st;
    }

    void addTo(Api api) {
        api.add(1056, "GET", "/me/cards", true, this::cards);
        api.add(1700, "GET", "/v2/me/crossCoupons", true, this::coupons);
        api.add(1900, "GET", "/v2/version/latest", true, this::latest);
        api.add(1350, "GET", "/banner/", false, this::banners);
        api.add(1201, "GET", "/v2/shopStoreProduct/banner", false, this::recommended);
        api.add(1250, "GET", "/v2/shelf", false, this::shelves);
        api.add(1310, "GET", "/v2/popupad", false, this::ads);
        api.add(1055, "POST", "/me/version", true, this::version);
    }

    /** 1056 → {data:[card]}: the member card (listed first, as the app reads the first card). */
    private Reply cards(Call c) {
        Member m = c.member;
        return Reply.ok().put("data", List.of(Api.obj("cardType", CARD_TYPE,
                "cardTitle", CARD_TITLES[Math.max(0, Math.min(2, m.cardLevel))],
                "cardNo", cardNo(m), "userName", m.text("userName"), "cardLevel", m.cardLevel,
                "points", m.points, "consumption", 0,
                "expireDate", State.today().withDayOfYear(1).plusYears(1).minusDays(1).toString(),
                "expirePurchase", 0, "nextPurchase", 0)));
    }

    static String cardNo(Member m) {
        return String.format("M%09d", m.userId);
    }

    /** 1700 → {data:[own coupons], crossData:[partner coupons]} of the member. */
    private Reply coupons(Call c) {
        List<Object> own = new ArrayList<>();
        List<Object> cross = new ArrayList<>();
        for (Map<String, String> k : owned(c.member, "coupon")) {
            Map<String, Object> item = Api.obj("eventId", num(k, "eventId"), "couponId", k.get("couponId"),
                    "title", k.get("title"), "msg", k.getOrDefault("msg", ""),
                    "effective", LocalDate.parse(expire(k)).minusDays(60) + " 00:00",
                    "expire", expire(k) + " 23:59", "thumb", url(c, k.getOrDefault("thumb", "/img/coupon.png")),
                    "detail", k.getOrDefault("msg", ""), "terms", "", "points", 0,
                    "type", k.getOrDefault("type", "折價券"), "used", used(k), "expired", expired(k),
                    "startDate", LocalDate.parse(expire(k)).minusDays(60).toString(), "maxCountsByCard", 1,
                    "maxCountsRule", "");
            if (Boolean.parseBoolean(k.get("cross"))) {
                item.put("firmName", k.getOrDefault("firmName", ""));
                item.put("detailURL", "");
                cross.add(item);
            } else {
                item.put("PM3_ID", "");
                item.put("cardType", CARD_TYPE);
                item.put("cardNo", cardNo(c.member));
                item.put("noticeUrl", "");
                item.put("updateDatetime", State.today() + " 00:00:00");
                item.put("store", List.of());
                own.add(item);
            }
        }
        return Reply.ok().put("data", own).put("crossData", cross);
    }

    /**
     * 1900 ?items=k1,k2,... → {data:{key:int}} for the requested keys the stand-in knows: the
     * member's points, coupons, vouchers and vouchers_active, utc_timestamp, and the catalogue
     * stamps of seed.txt's [stamps] block. Unknown keys are left out.
     */
    private Reply latest(Call c) {
        Map<String, String> stamps = first("stamps");
        Map<String, Object> data = Api.obj();
        for (String key : c.query.getOrDefault("items", "").split(",")) {
            Object value;
            switch (key) {
                case "points": value = c.member.points; break;
                case "coupons": value = active(c.member, "coupon"); break;
                case "vouchers": value = owned(c.member, "voucher").size(); break;
                case "vouchers_active": value = active(c.member, "voucher"); break;
                case "utc_timestamp": value = State.now(); break;
                default: value = stamps.containsKey(key) ? num(stamps, key) : null;
            }
            if (value != null) data.put(key, value);
        }
        return Reply.ok().put("data", data);
    }

    /** 1350 → {data:[banner]}. */
    private Reply banners(Call c) {
        List<Object> data = new ArrayList<>();
        for (Map<String, String> b : st.items("banner")) {
            data.add(Api.obj("id", num(b, "id"), "title", b.get("title"), "photo", url(c, b.get("photo")),
                    "urlType", b.get("urlType"), "insideClass", b.getOrDefault("insideClass", ""),
                    "insideId", num(b, "insideId"), "hyperLink", b.getOrDefault("hyperLink", "")));
        }
        return Reply.ok().put("data", data);
    }

    /** 1201 → {latest, data:[product]}: the products marked banner = true. */
    private Reply recommended(Call c) {
        List<Object> data = new ArrayList<>();
        for (Map<String, String> p : st.items("product")) {
            if (!Boolean.parseBoolean(p.get("banner"))) continue;
            data.add(Api.obj("id", num(p, "id"), "productKey", p.get("productKey"),
                    "gaKey", p.getOrDefault("gaKey", ""), "name", p.get("name"),
                    "description", p.getOrDefault("description", ""), "picture", url(c, p.get("picture")),
                    "price", num(p, "price"), "productUrl", p.get("productUrl")));
        }
        return Reply.ok().put("latest", num(first("stamps"), "shopstore_latest")).put("data", data);
    }

    /** 1250 [?shelfType=T] → {latestId, data:[shelf]}. */
    private Reply shelves(Call c) {
        String type = c.query.getOrDefault("shelfType", "");
        List<Object> data = new ArrayList<>();
        for (Map<String, String> s : st.items("shelf")) {
            if (!type.isEmpty() && !type.equals(s.get("shelfType"))) continue;
            data.add(Api.obj("shelfId", num(s, "shelfId"), "title", s.get("title"),
                    "shelfType", s.get("shelfType"), "description", s.getOrDefault("description", ""),
                    "picture", url(c, s.get("picture")), "rssId", num(s, "rssId"),
                    "rssUrl", s.getOrDefault("rssUrl", "")));
        }
        return Reply.ok().put("latestId", num(first("stamps"), "shelf_latest")).put("data", data);
    }

    /** 1310 → {intervalTime (minutes), data:[ad]} by priority. */
    private Reply ads(Call c) {
        List<Map<String, String>> ads = new ArrayList<>(st.items("ad"));
        ads.sort(Comparator.comparingInt(a -> num(a, "priority")));
        List<Object> data = new ArrayList<>();
        for (Map<String, String> a : ads) {
            data.add(Api.obj("id", num(a, "id"), "title", a.get("title"), "photo", url(c, a.get("photo")),
                    "urlType", a.get("urlType"), "insideClass", a.getOrDefault("insideClass", ""),
                    "insideId", num(a, "insideId"), "hyperLink", a.getOrDefault("hyperLink", ""),
                    "priority", num(a, "priority")));
        }
        return Reply.ok().put("intervalTime", num(first("stamps"), "popupad_interval")).put("data", data);
    }

    /** 1055 {apVersionName, apVersionCode, platform, platformVersion} → the release for that platform. */
    private Reply version(Call c) {
        for (Map<String, String> r : st.items("release")) {
            if (!r.get("platform").equals(c.str("platform"))) continue;
            return Reply.ok().put("data", Api.obj("currentVersionName", r.get("versionName"),
                    "currentVersionCode", r.get("versionCode"), "forceUpdateVersionName", r.get("forceVersionName"),
                    "forceUpdateVersionCode", r.get("forceVersionCode")));
        }
        return Reply.error(Api.BAD_PARAMS);
    }

    private Map<String, String> first(String kind) {
        List<Map<String, String>> list = st.items(kind);
        return list.isEmpty() ? Map.of() : list.get(0);
    }

    /** The member's rows of a kind (coupon, voucher): those whose owner is the member's phone. */
    private List<Map<String, String>> owned(Member m, String kind) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : st.items(kind)) {
            if (m.phone().equals(row.get("owner"))) out.add(row);
        }
        return out;
    }

    private int active(Member m, String kind) {
        int n = 0;
        for (Map<String, String> row : owned(m, kind)) {
            if (!used(row) && !expired(row)) n++;
        }
        return n;
    }

    private static boolean used(Map<String, String> row) {
        return Boolean.parseBoolean(row.get("used"));
    }

    /** The last day of use, from the row's expireInDays (from today; negative: already past). */
    private static String expire(Map<String, String> row) {
        return State.today().plusDays(num(row, "expireInDays")).toString();
    }

    private static boolean expired(Map<String, String> row) {
        return num(row, "expireInDays") < 0;
    }

    private static int num(Map<String, String> row, String key) {
        String v = row.get(key);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    /** A stand-in image path ("/img/...") as a URL on the host the app asked. */
    static String url(Call c, String path) {
        return path == null ? "" : path.startsWith("/") ? "https://" + c.host + path : path;
    }
}
