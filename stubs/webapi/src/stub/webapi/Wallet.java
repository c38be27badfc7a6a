// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Points, coupons and e-vouchers: the coupon and e-voucher catalogues and, per member, the point
 * history, the coupons held (with their use state) and the e-vouchers bought. Seeded from seed.txt
 * blocks [coupon], [held], [brand], [voucher], [order] and [point]; see there.
 */
final class Wallet {
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** A coupon event of the catalogue: kind 1 = the store's own coupon, 2 = a partner's (cross) coupon. */
    static final class Coupon {
        int eventId;
        int kind;
        boolean listed;
        int points;
        int stock;
        int perMember;
        String type;
        String title;
        String msg;
        String detail;
        String terms;
        String firmName;
        String detailURL;
        int effectiveIn;
        int expireIn;
        final Map<String, List<String>> stores = new LinkedHashMap<>();
    }

    /** One coupon a member holds. */
    static final class Held {
        String couponId;
        Coupon coupon;
        LocalDate effective;
        LocalDate expire;
        boolean used;
        String updated;

        boolean expired() {
            return State.today().isAfter(expire);
        }

        boolean usable() {
            return !used && !expired();
        }
    }

    static final class Voucher {
        int id;
        int brandId;
        String title;
        String description;
        String memo;
        String expireMemo;
        int points;
        int available;
        int validDays;
        int endsIn;
    }

    /** An e-voucher a member bought: status 1 = used. */
    static final class Order {
        int orderId;
        Voucher voucher;
        int status;
        LocalDate expire;
    }

    final List<Coupon> coupons = new ArrayList<>();
    final Map<Integer, String> brands = new LinkedHashMap<>();
    final List<Voucher> vouchers = new ArrayList<>();
    final Map<Member, List<Held>> held = new HashMap<>();
    final Map<Member, List<Order>> orders = new HashMap<>();
    /** Point history per member, newest first: date, detail, points, remark. */
    final Map<Member, List<Map<String, Object>>> history = new HashMap<>();
    /** Version of the e-voucher offer, raised whenever a voucher's stock changes (1900 voucher_latest). */
    int voucherVersion = 1;
    private int nextCoupon = 1;
    private int nextOrder = 1;

    Coupon coupon(int kind, int eventId) {
        for (Coupon c : coupons) if (c.kind == kind && c.eventId == eventId) return c;
        return null;
    }

    Voucher voucher(int id) {
        for (Voucher v : vouchers) if (v.id == id) return v;
        return null;
    }

    List<Held> held(Member m) {
        return held.computeIfAbsent(m, k -> new ArrayList<>());
    }

    List<Order> orders(Member m) {
        return orders.computeIfAbsent(m, k -> new ArrayList<>());
    }

    List<Map<String, Object>> history(Member m) {
        return history.computeIfAbsent(m, k -> new ArrayList<>());
    }

    /** Gives m a coupon of event c with a new code; the validity comes from the event. */
    Held give(Member m, Coupon c) {
        Held h = new Held();
        h.couponId = (c.kind == 1 ? "MC" : "CS") + String.format("%08d", nextCoupon++);
        h.coupon = c;
        h.effective = State.today().plusDays(c.effectiveIn);
        h.expire = State.today().plusDays(c.expireIn);
        h.updated = LocalDateTime.now(State.ZONE).format(MINUTE);
        held(m).add(h);
        return h;
    }

    /**
     * Gives m a gift coupon of an event outside the catalogue (a scanned QR event's, a draw's prize),
     * made from v: couponType, couponTitle, couponMsg, detail, terms, daysLeft.
     */
    Held gift(Member m, int eventId, int points, Map<String, String> v) {
        Coupon k = new Coupon();
        k.eventId = eventId;
        k.kind = 1;
        k.points = points;
        k.type = v.getOrDefault("couponType", "gift");
        k.title = v.getOrDefault("couponTitle", "");
        k.msg = v.getOrDefault("couponMsg", "");
        k.detail = v.getOrDefault("detail", "");
        k.terms = v.getOrDefault("terms", "");
        k.firmName = "";
        k.detailURL = "";
        k.expireIn = Integer.parseInt(v.getOrDefault("daysLeft", "30"));
        return give(m, k);
    }

    Order buy(Member m, Voucher v) {
        Order o = new Order();
        o.orderId = nextOrder++;
        o.voucher = v;
        o.expire = State.today().plusDays(v.validDays);
        orders(m).add(o);
        return o;
    }

    /** Changes m's points by delta and writes the history line for it. */
    void record(Member m, int delta, String detail, String remark) {
        m.points += delta;
        history(m).add(0, Api.obj("date", LocalDateTime.now(State.ZONE).format(MINUTE), "detail", detail,
                "points", delta, "remark", remark));
    }

    void load(Seed.Block b, State st) {
        switch (b.kind) {
            case "coupon": {
                Coupon c = new Coupon();
                c.eventId = Integer.parseInt(b.take("eventId", "0"));
                c.kind = Integer.parseInt(b.take("kind", "1"));
                c.listed = Boolean.parseBoolean(b.take("listed", "true"));
                c.points = Integer.parseInt(b.take("points", "0"));
                c.stock = Integer.parseInt(b.take("stock", "100"));
                c.perMember = Integer.parseInt(b.take("perMember", "0"));
                c.type = b.take("type", "allowance");
                c.title = b.take("title", "");
                c.msg = b.take("msg", "");
                c.detail = b.take("detail", "");
                c.terms = b.take("terms", "");
                c.firmName = b.take("firmName", "");
                c.detailURL = b.take("detailURL", "");
                c.effectiveIn = Integer.parseInt(b.take("effectiveIn", "0"));
                c.expireIn = Integer.parseInt(b.take("expireIn", "90"));
                c.stores.putAll(Seed.stores(b.take("stores", "")));
                coupons.add(c);
                break;
            }
            case "held": {
                Member m = member(b, st);
                Coupon c = coupon(Integer.parseInt(b.take("kind", "1")), Integer.parseInt(b.take("eventId", "0")));
                if (c == null) throw b.fail("no such coupon event");
                Held h = give(m, c);
                h.used = Boolean.parseBoolean(b.take("used", "false"));
                h.effective = State.today().plusDays(Integer.parseInt(b.take("effectiveIn", String.valueOf(c.effectiveIn))));
                h.expire = State.today().plusDays(Integer.parseInt(b.take("expireIn", String.valueOf(c.expireIn))));
                break;
            }
            case "brand":
                brands.put(Integer.parseInt(b.take("brandId", "0")), b.take("brandName", ""));
                break;
            case "voucher": {
                Voucher v = new Voucher();
                v.id = Integer.parseInt(b.take("edenredId", "0"));
                v.brandId = Integer.parseInt(b.take("brandId", "0"));
                if (!brands.containsKey(v.brandId)) throw b.fail("no such brand");
                v.title = b.take("title", "");
                v.description = b.take("description", "");
                v.memo = b.take("memo", "");
                v.expireMemo = b.take("expireMemo", "");
                v.points = Integer.parseInt(b.take("points", "0"));
                v.available = Integer.parseInt(b.take("availableVol", "0"));
                v.validDays = Integer.parseInt(b.take("validDays", "180"));
                v.endsIn = Integer.parseInt(b.take("endsIn", "60"));
                vouchers.add(v);
                break;
            }
            case "order": {
                Member m = member(b, st);
                Voucher v = voucher(Integer.parseInt(b.take("edenredId", "0")));
                if (v == null) throw b.fail("no such voucher");
                Order o = buy(m, v);
                o.status = Integer.parseInt(b.take("status", "0"));
                o.expire = State.today().plusDays(Integer.parseInt(b.take("expireIn", String.valueOf(v.validDays))));
                break;
            }
            case "point": {
                Member m = member(b, st);
                String date = LocalDateTime.now(State.ZONE).minusDays(Integer.parseInt(b.take("daysAgo", "0")))
                        .withHour(12).withMinute(0).format(MINUTE);
                List<Map<String, Object>> h = history(m);
                h.add(Api.obj("date", date, "detail", b.take("detail", ""),
                        "points", Integer.parseInt(b.take("points", "0")), "remark", b.take("remark", "")));
                h.sort((x, y) -> ((String) y.get("date")).compareTo((String) x.get("date")));
                break;
            }
            default:
                throw b.fail("unknown block kind");
        }
        if (!b.values.isEmpty()) throw b.fail("unknown keys " + b.values.keySet());
    }

    private static Member member(Seed.Block b, State st) {
        Member m = st.byPhone.get(b.take("phone", ""));
        if (m == null) throw b.fail("no such member");
        return m;
    }
}
