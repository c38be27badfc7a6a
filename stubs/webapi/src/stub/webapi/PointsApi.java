// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.webapi.Api.Call;
import stub.webapi.Api.Reply;
import stub.webapi.Wallet.Coupon;
import stub.webapi.Wallet.Held;

/**
 * Points and coupons: the point balance and history (1080), the coupon catalogue (1703-1705),
 * redeeming points for a coupon (1081, 1093), the member's coupons (1700), using (1091, 1092) and
 * giving them away (1702), and their keys of 1900 (sent by MemberCardApi's 1900).
 */
final class PointsApi {
    // codes of the app's ErrorDefine
    static final int NO_COUPON = 201;       // 查無此優惠券
    static final int NO_DATA = 205;         // 查無資料
    static final int SOLD_OUT = 802;        // 已兌換完畢
    static final int NOT_OFFERED = 806;     // 該優惠券目前已下架或停止兌換
    static final int ALREADY = 807;         // 您已兌換過囉
    static final int USED = 814;            // 優惠券已使用
    static final int TOO_FEW_POINTS = 815;  // 點數不足
    static final int SAME_PHONE = 904;      // 轉送的電話不可以與贈送者相同
    static final int NOT_A_MEMBER = 909;    // 轉送的電話非摩曼頓註冊用戶

    private final State st;
    private final Wallet w;

    PointsApi(State st) {
        this.st = st;
        this.w = st.wallet;
    }

    void addTo(Api api) {
        api.add(1080, "GET", "/v2/points/", true, this::points);
        api.add(1081, "PUT", "/points/exchange", true, c -> exchange(c, 1));
        api.add(1093, "PUT", "/v2/points/exchange", true, c -> exchange(c, 2));
        api.add(1700, "GET", "/v2/me/crossCoupons", true, this::myCoupons);
        api.add(1702, "PUT", "/v2/me/crossCoupons/transfer", true, this::transfer);
        api.add(1703, "GET", "/v2/crossCoupons/crossCouponList", true, this::catalogue);
        api.add(1704, "GET", "/v2/coupons/couponDetail/", true, c -> detail(c, 1));
        api.add(1705, "GET", "/v2/crossCoupons/crossCouponDetail/", true, c -> detail(c, 2));
        api.add(1091, "PUT", "/coupons/use/", true, c -> use(c, 1));
        api.add(1092, "PUT", "/v2/me/crossCoupons/use/", true, c -> use(c, 2));
    }

    /**
     * 1080 /v2/points/MMEM → {cumulativePoints, scortEDate, scortEPoints, data:[{date, detail, points,
     * remark}]}. Points earned before this year run out at its end (as many as are left).
     */
    private Reply points(Call c) {
        if (!c.tail.equals("MMEM")) return Reply.error(Api.BAD_PARAMS);
        List<Map<String, Object>> history = w.history(c.member);
        String yearStart = State.today().withDayOfYear(1).toString();
        int old = 0;
        for (Map<String, Object> r : history) {
            int p = (Integer) r.get("points");
            if (p > 0 && ((String) r.get("date")).compareTo(yearStart) < 0) old += p;
        }
        return Reply.ok().put("cumulativePoints", c.member.points)
                .put("scortEDate", State.today().withMonth(12).withDayOfMonth(31).toString())
                .put("scortEPoints", Math.max(0, Math.min(old, c.member.points)))
                .put("data", history);
    }

    /** 1081 / 1093 {userId, cardType, couponEventId, points}: pays the event's price for one coupon. */
    private Reply exchange(Call c, int kind) {
        Member m = c.member;
        if (!c.has("couponEventId") || !String.valueOf(m.userId).equals(c.str("userId"))) return Reply.error(Api.BAD_PARAMS);
        Coupon e = w.coupon(kind, Integer.parseInt(c.str("couponEventId")));
        if (e == null || !e.listed) return Reply.error(NOT_OFFERED);
        if (e.stock <= 0) return Reply.error(SOLD_OUT);
        long mine = w.held(m).stream().filter(h -> h.coupon == e).count();
        if (e.perMember > 0 && mine >= e.perMember) return Reply.error(ALREADY);
        if (m.points < e.points) return Reply.error(TOO_FEW_POINTS);
        e.stock--;
        Held h = w.give(m, e);
        w.record(m, -e.points, "點數兌換優惠券", e.title);
        Main.log("     " + m.phone() + " got coupon " + h.couponId + " for " + e.points + " points");
        return Reply.ok();
    }

    /** 1700 → {data:[own coupons], crossData:[partner coupons]} the member holds, used and expired ones too. */
    private Reply myCoupons(Call c) {
        List<Object> own = new ArrayList<>();
        List<Object> cross = new ArrayList<>();
        for (Held h : w.held(c.member)) {
            Coupon e = h.coupon;
            Map<String, Object> o = Api.obj("eventId", e.eventId, "couponId", h.couponId, "title", e.title,
                    "msg", e.msg, "effective", h.effective + " 00:00:00", "expire", h.expire + " 23:59:00",
                    "thumb", "", "detail", e.detail, "terms", e.terms, "points", e.points, "type", e.type,
                    "used", h.used, "expired", h.expired(), "startDate", h.effective.toString(),
                    "maxCountsByCard", e.perMember, "maxCountsRule", e.perMember > 0 ? "每卡限兌換" + e.perMember + "張" : "");
            if (e.kind == 1) {
                o.putAll(Api.obj("PM3_ID", "PM3-" + e.eventId, "cardType", "MMEM", "cardNo", MemberCardApi.cardNo(c.member),
                        "noticeUrl", "", "updateDatetime", h.updated, "store", stores(e)));
                own.add(o);
            } else {
                o.putAll(Api.obj("firmName", e.firmName, "detailURL", e.detailURL));
                cross.add(o);
            }
        }
        return Reply.ok().put("data", own).put("crossData", cross);
    }

    /** 1703 → {cumulativePoints, data:[own events], crossData:[partner events]} on offer. */
    private Reply catalogue(Call c) {
        List<Object> own = new ArrayList<>();
        List<Object> cross = new ArrayList<>();
        for (Coupon e : w.coupons) {
            if (!e.listed) continue;
            Map<String, Object> o = Api.obj("couponEventId", e.eventId, "type", e.type, "title", e.title,
                    "msg", e.msg, "thumb", "", "points", e.points);
            if (e.kind == 2) o.put("firmName", e.firmName);
            (e.kind == 1 ? own : cross).add(o);
        }
        return Reply.ok().put("cumulativePoints", c.member.points).put("data", own).put("crossData", cross);
    }

    /** 1704 / 1705 /{eventId} → the event's fields at the top level. */
    private Reply detail(Call c, int kind) {
        Coupon e;
        try {
            e = w.coupon(kind, Integer.parseInt(c.tail));
        } catch (NumberFormatException ex) {
            return Reply.error(Api.BAD_PARAMS);
        }
        if (e == null || !e.listed) return Reply.error(NO_DATA);
        LocalDate today = State.today();
        int given = 0;
        for (List<Held> list : w.held.values()) for (Held h : list) if (h.coupon == e) given++;
        return Reply.ok().put("couponEventId", e.eventId).put("counts", e.stock).put("totaluse", given)
                .put("detail", e.detail).put("terms", e.terms).put("cardType", "MMEM").put("title", e.title)
                .put("msg", e.msg).put("effective", today.plusDays(e.effectiveIn) + " 00:00:00")
                .put("expire", today.plusDays(e.expireIn) + " 23:59:00").put("thumb", "").put("points", e.points)
                .put("type", e.type).put("maxCountsByCard", e.perMember)
                .put("maxCountsRule", e.perMember > 0 ? "每卡限兌換" + e.perMember + "張" : "")
                .put("firmName", e.firmName).put("detailURL", e.detailURL).put("store", stores(e));
    }

    /** 1091 / 1092 /{couponId}: the till marks the member's coupon used. */
    private Reply use(Call c, int kind) {
        Held h = find(c.member, c.tail, kind);
        if (h == null || h.expired()) return Reply.error(NO_COUPON);
        if (h.used) return Reply.error(USED);
        h.used = true;
        Main.log("     " + c.member.phone() + " used coupon " + h.couponId);
        return Reply.ok();
    }

    /** 1702 {transferPhone, transferList, transferCrossList}: usable coupons move to another member. */
    private Reply transfer(Call c) {
        Member to = st.byPhone.get(c.str("transferPhone"));
        if (to == null) return Reply.error(NOT_A_MEMBER);
        if (to == c.member) return Reply.error(SAME_PHONE);
        List<Held> moving = new ArrayList<>();
        for (int kind = 1; kind <= 2; kind++) {
            Object ids = c.body.get(kind == 1 ? "transferList" : "transferCrossList");
            if (!(ids instanceof List)) return Reply.error(Api.BAD_PARAMS);
            for (Object id : (List<?>) ids) {
                Held h = find(c.member, String.valueOf(id), kind);
                if (h == null || !h.usable()) return Reply.error(NO_COUPON);
                moving.add(h);
            }
        }
        if (moving.isEmpty()) return Reply.error(Api.BAD_PARAMS);
        w.held(c.member).removeAll(moving);
        w.held(to).addAll(moving);
        Main.log("     " + moving.size() + " coupon(s) from " + c.member.phone() + " to " + to.phone());
        return Reply.ok();
    }

    /**
     * The keys of 1900 this data owns (MemberCardApi answers it): the member's coupons still usable,
     * e-vouchers (all and usable ones), and the coupon and e-voucher catalogues' versions.
     */
    static void putVersions(Wallet w, Member m, Map<String, Object> data) {
        data.put("coupons", (int) w.held(m).stream().filter(Held::usable).count());
        data.put("vouchers", w.orders(m).size());
        data.put("vouchers_active", (int) w.orders(m).stream()
                .filter(o -> o.status != 1 && !State.today().isAfter(o.expire)).count());
        data.put("coupon_latest", w.coupons.stream().mapToInt(e -> e.eventId).max().orElse(0));
        data.put("voucher_latest", w.voucherVersion);
        data.put("voucher_b_latest", w.brands.keySet().stream().mapToInt(i -> i).max().orElse(0));
    }

    private Held find(Member m, String couponId, int kind) {
        for (Held h : w.held(m)) if (h.couponId.equals(couponId) && h.coupon.kind == kind) return h;
        return null;
    }

    /** The event's stores as the app reads them: [{city, store:[{id, city, code, name}]}]. */
    private static List<Object> stores(Coupon e) {
        List<Object> out = new ArrayList<>();
        int n = 0;
        for (Map.Entry<String, List<String>> city : e.stores.entrySet()) {
            List<Object> shops = new ArrayList<>();
            for (String name : city.getValue()) {
                n++;
                shops.add(Api.obj("id", String.valueOf(n), "city", city.getKey(), "code", "S" + e.eventId + "-" + n, "name", name));
            }
            out.add(Api.obj("city", city.getKey(), "store", shops));
        }
        return out;
    }
}
