// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.webapi.Api.Call;
import stub.webapi.Api.Reply;

/**
 * More with points: giving points (1641), donations (1650-1653), offers to buy points (1660),
 * partner point exchange (1680-1683), the lottery lists (1401/1405/1450), the point and sales
 * scratch-card draws (1402/1403, 1406/1407), the area draws (1451) and the member's prizes of a
 * draw (1400). Catalogues come from the seed blocks [donation], [pointpack], [partner] and
 * [lottery]; balances are the members' points (the card 1056 is MemberCardApi's, the home banners
 * leading here the Catalogue's); every change of them is a point-history line (Wallet.record).
 */
final class PointsMoreApi {
    // codes of the app's ErrorDefine (the ones points and coupons share are PointsApi's)
    private static final int DRAWS_USED_UP = 811, DRAWS_USED_TODAY = 812, EXCHANGE_GONE = 842, EXCHANGE_SHORT = 844;
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");

    private final State st;
    private final Map<Integer, Map<String, String>> donations = new LinkedHashMap<>();
    private final Map<Integer, Integer> raised = new HashMap<>();
    private final List<Map<String, String>> purchases = new ArrayList<>();
    private final Map<Integer, Map<String, String>> partners = new LinkedHashMap<>();
    private final Map<Integer, Map<String, String>> lotteries = new LinkedHashMap<>();
    private final Map<Member, List<Map<String, Object>>> donated = new HashMap<>();
    /** Per member and lottery: draws in all, draws today, and the day of the last draw. */
    private final Map<String, Object[]> draws = new HashMap<>();
    /** Per member: the prizes drawn, newest first. */
    private final Map<Member, List<Map<String, Object>>> prizes = new HashMap<>();

    PointsMoreApi(State st) {
        this.st = st;
        for (Seed.Block b : st.pointsMore) {
            Map<String, String> v = new LinkedHashMap<>(b.values);
            switch (b.kind) {
                case "donation":
                    donations.put(Integer.parseInt(v.get("id")), v);
                    raised.put(Integer.parseInt(v.get("id")), Integer.parseInt(v.getOrDefault("raised", "0")));
                    break;
                case "pointpack": purchases.add(v); break;
                case "partner": partners.put(Integer.parseInt(v.get("id")), v); break;
                case "lottery": lotteries.put(Integer.parseInt(v.get("id")), v); break;
                default: throw b.fail("unknown block kind");
            }
        }
    }

    void addTo(Api api) {
        api.add(1641, "PUT", "/v2/points/transfer", true, this::transfer);
        api.add(1650, "GET", "/v2/donation", true, this::donations);
        api.add(1651, "GET", "/v2/donation/", true, this::donation);
        api.add(1652, "PUT", "/v2/donation/donate", true, this::donate);
        api.add(1653, "GET", "/v2/donation/donate/record", true, this::donateRecord);
        api.add(1660, "GET", "/v2/pointsAddPurchase", true, this::purchases);
        api.add(1680, "GET", "/v2/pointExchange", true, this::partners);
        api.add(1681, "GET", "/v2/pointExchange/", true, this::partner);
        api.add(1682, "GET", "/v2/pointExchange/login/", true, this::partnerLogin);
        api.add(1683, "POST", "/v2/pointExchange/", true, this::exchange);
        api.add(1401, "GET", "/v2/lottery/instant/point", true, c -> lotteries("point", "lottery_p_latest"));
        api.add(1405, "GET", "/v2/lottery/instant/sales", true, c -> lotteries("sales", "lottery_s_latest"));
        api.add(1450, "GET", "/v2/lottery", true, c -> lotteries("area", "lottery_latest"));
        api.add(1400, "GET", "/v2/lottery/instant/record/", true, this::records);
        api.add(1402, "GET", "/v2/lottery/instant/point/", true, c -> lottery(c, "point"));
        api.add(1403, "GET", "/v2/lottery/instant/point/run/", true, c -> draw(c, "point"));
        api.add(1406, "GET", "/v2/lottery/instant/sales/", true, c -> lottery(c, "sales"));
        api.add(1407, "GET", "/v2/lottery/instant/sales/run/", true, c -> draw(c, "sales"));
        api.add(1451, "GET", "/v2/lottery/", true, c -> lottery(c, "area"));
    }

    /** 1641 {phoneNumber, points}: moves points from the member to another member. */
    private Reply transfer(Call c) {
        Member to = st.byPhone.get(c.str("phoneNumber"));
        int points = intOf(c.body.get("points"));
        if (to == c.member) return Reply.error(PointsApi.SAME_PHONE);
        if (to == null) return Reply.error(PointsApi.NOT_A_MEMBER);
        if (points <= 0) return Reply.error(Api.BAD_PARAMS);
        if (points > c.member.points) return Reply.error(PointsApi.TOO_FEW_POINTS);
        st.wallet.record(c.member, -points, "點數轉贈", "轉贈予 " + to.phone());
        st.wallet.record(to, points, "點數受贈", c.member.phone() + " 轉贈");
        return Reply.ok();
    }

    /** 1650 → the donation campaigns. */
    private Reply donations(Call c) {
        List<Object> data = new ArrayList<>();
        for (Map<String, String> d : donations.values()) {
            data.add(Api.obj("donationId", num(d, "id"), "title", d.get("title"),
                    "startDatetime", d.get("startDatetime"), "endDatetime", d.get("endDatetime"),
                    "description", d.get("description"), "picture", ""));
        }
        return Reply.ok().put("latest", 1).put("data", data);
    }

    /** 1651 /{id} → one campaign with its goal and what all members have given so far. */
    private Reply donation(Call c) {
        Map<String, String> d = donations.get(intOf(c.tail));
        if (d == null) return Reply.error(PointsApi.NO_DATA);
        int id = num(d, "id");
        return Reply.ok().put("donationId", id).put("title", d.get("title"))
                .put("description", d.get("description")).put("picture", "")
                .put("donationUrl", d.getOrDefault("url", "")).put("notes", d.getOrDefault("notes", ""))
                .put("totalPoints", d.get("goal")).put("sumPoints", String.valueOf(raised.get(id)))
                .put("cardType", "MMEM").put("startDatetime", d.get("startDatetime"))
                .put("endDatetime", d.get("endDatetime"));
    }

    /** 1652 {title, donationId, cardType, points}: gives the member's points to a campaign. */
    private Reply donate(Call c) {
        Map<String, String> d = donations.get(intOf(c.body.get("donationId")));
        int points = intOf(c.body.get("points"));
        if (d == null) return Reply.error(PointsApi.NO_DATA);
        if (points <= 0) return Reply.error(Api.BAD_PARAMS);
        if (points > c.member.points) return Reply.error(PointsApi.TOO_FEW_POINTS);
        st.wallet.record(c.member, -points, "點數捐贈", d.get("title"));
        raised.merge(num(d, "id"), points, Integer::sum);
        donated.computeIfAbsent(c.member, k -> new ArrayList<>()).add(0, Api.obj("title", d.get("title"),
                "createDatetime", LocalDateTime.now(State.ZONE).format(STAMP), "points", points));
        return Reply.ok();
    }

    /** 1653 → the member's donations, newest first. */
    private Reply donateRecord(Call c) {
        return Reply.ok().put("data", donated.getOrDefault(c.member, List.of()));
    }

    /** 1660 → the offers to buy points, in seed order (the app sorts them). */
    private Reply purchases(Call c) {
        List<Object> data = new ArrayList<>();
        for (Map<String, String> p : purchases) {
            data.add(Api.obj("title", p.get("title"), "prices", num(p, "prices"), "points", num(p, "points"),
                    "picture", "", "url", p.get("url")));
        }
        return Reply.ok().put("latest", 1).put("data", data);
    }

    /** 1680 → the partner stores. */
    private Reply partners(Call c) {
        List<Object> data = new ArrayList<>();
        for (Map<String, String> p : partners.values()) {
            data.add(Api.obj("id", num(p, "id"), "title", p.get("title"), "partner", p.get("partner"), "picture", ""));
        }
        return Reply.ok().put("data", data);
    }

    /**
     * 1681 /{id} → a partner's rate (member points per set, partner points per set) and terms; a
     * partner with a login page gets a loginUrl relative to the API, which the app asks next (1682).
     */
    private Reply partner(Call c) {
        Map<String, String> p = partners.get(intOf(c.tail));
        if (p == null) return Reply.error(PointsApi.NO_DATA);
        int id = num(p, "id");
        boolean login = Boolean.parseBoolean(p.getOrDefault("login", "false"));
        return Reply.ok().put("data", Api.obj("id", id, "title", p.get("title"), "partner", p.get("partner"),
                "picture", "", "terms", Arrays.asList(p.get("terms").split("\\s*\\|\\s*")),
                "description", p.get("description"), "points", num(p, "points"), "outerPoints", num(p, "outerPoints"),
                "loginUrl", login ? "/v2/pointExchange/login/" + id : "",
                "errorUrl", "https://" + c.host + "/partner/" + p.get("partner") + "/error",
                "partnerName", p.get("partnerName")));
    }

    /** 1682 /{id} → the partner's login page for this member and the member's points. */
    private Reply partnerLogin(Call c) {
        Map<String, String> p = partners.get(intOf(c.tail));
        if (p == null) return Reply.error(PointsApi.NO_DATA);
        return Reply.ok().put("loginUrl", "https://" + c.host + "/partner/" + p.get("partner") + "/login?member=" + c.member.userId)
                .put("points", c.member.points);
    }

    /**
     * 1683 /{id} {memberId, quantity}: spends points × quantity of the member's points; a partner
     * with a login page needs the partner's member id from that page.
     */
    private Reply exchange(Call c) {
        Map<String, String> p = partners.get(intOf(c.tail));
        int quantity = intOf(c.body.get("quantity"));
        if (p == null) return Reply.error(EXCHANGE_GONE);
        if (quantity <= 0 || Boolean.parseBoolean(p.getOrDefault("login", "false")) && c.str("memberId").isEmpty()) {
            return Reply.error(Api.BAD_PARAMS);
        }
        int cost = num(p, "points") * quantity;
        if (cost > c.member.points) return Reply.error(EXCHANGE_SHORT);
        st.wallet.record(c.member, -cost, "點數兌換", p.get("title"));
        Main.log("     " + c.member.phone() + " exchanged " + cost + " points for " + num(p, "outerPoints") * quantity
                + " " + p.get("partner") + " points");
        return Reply.ok();
    }

    /**
     * 1401, 1405, 1450 → the lotteries of one group (a block's group, point unless it says sales
     * or area), stamped with the group's version from the catalogue (what 1900 sends).
     */
    private Reply lotteries(String group, String stamp) {
        List<Object> data = new ArrayList<>();
        for (Map<String, String> l : lotteries.values()) {
            if (!l.getOrDefault("group", "point").equals(group)) continue;
            data.add(Api.obj("lotteryId", num(l, "id"), "title", l.get("title"), "picture", "",
                    "startDatetime", l.get("startDatetime"), "endDatetime", l.get("endDatetime")));
        }
        return Reply.ok().put("latest", st.catalogue.stamps.getOrDefault(stamp, 0)).put("data", data);
    }

    /**
     * 1402, 1406, 1451 /{id} → a draw of that group with what this member has drawn of it in all and
     * today, their spending that counts for it (totalAmount) and the draws it gives (drawTimes).
     */
    private Reply lottery(Call c, String group) {
        Map<String, String> l = lottery(c.tail, group);
        if (l == null) return Reply.error(PointsApi.NO_DATA);
        Object[] d = drawsOf(c.member, l);
        List<Object> awards = new ArrayList<>();
        for (String[] a : awards(l)) awards.add(Api.obj("title", a[0], "category", a[1], "thumb", ""));
        return Reply.ok().put("data", Api.obj("lotteryId", num(l, "id"), "title", l.get("title"),
                "memberLevel", l.getOrDefault("memberLevel", "A01,A02,A03"), "amount", num(l, "amount"),
                "restricts", limit(l, "restricts"), "restrictsByDay", limit(l, "restrictsByDay"),
                "startDatetime", l.get("startDatetime"), "endDatetime", l.get("endDatetime"),
                "drawTimes", drawTimes(c.member, l), "totalDrawTimes", d[0], "todayDrawTimes", d[1], "coverPicture", "",
                "description", l.get("description"), "appVersionCode", "1", "repeatIf", 1, "classType", group,
                "totalAmount", spent(c.member, l), "buttonName", "", "detailUrl", "",
                "alertMsg", List.of(Api.obj("labels", "注意事項", "msg", l.getOrDefault("notice", ""))),
                "stores", stores(l), "awards", awards));
    }

    /** The lottery of that group with the id, or null. */
    private Map<String, String> lottery(String id, String group) {
        Map<String, String> l = lotteries.get(intOf(id));
        return l != null && l.getOrDefault("group", "point").equals(group) ? l : null;
    }

    /**
     * 1403 /{id}: one point draw for the amount of points; 1407 /{id}: one of the sales draws the
     * member's spending gives. The prize follows from the member's id and the draws they have made
     * of it: prize (userId + draws) mod (prizes + 1), the last meaning none. A "point" prize adds its
     * points, a "coupon" prize gives the member that coupon.
     */
    private Reply draw(Call c, String group) {
        Map<String, String> l = lottery(c.tail, group);
        if (l == null) return Reply.error(PointsApi.NO_DATA);
        Member m = c.member;
        Object[] d = drawsOf(m, l);
        int total = (Integer) d[0], today = (Integer) d[1];
        boolean sales = group.equals("sales");
        if (limit(l, "restricts") >= 0 && total >= limit(l, "restricts") || sales && drawTimes(m, l) <= 0) {
            return Reply.error(DRAWS_USED_UP);
        }
        if (limit(l, "restrictsByDay") >= 0 && today >= limit(l, "restrictsByDay")) return Reply.error(DRAWS_USED_TODAY);
        if (!sales && m.points < num(l, "amount")) return Reply.error(PointsApi.TOO_FEW_POINTS);
        if (!sales) st.wallet.record(m, -num(l, "amount"), "刮刮樂", l.get("title"));
        d[0] = total + 1;
        d[1] = today + 1;
        List<String[]> awards = awards(l);
        int pick = (m.userId + total) % (awards.size() + 1);
        String[] a = pick < awards.size() ? awards.get(pick) : new String[]{"", "", "0"};
        int won = Integer.parseInt(a[2]);
        if (a[1].equals("point")) st.wallet.record(m, won, "刮刮樂中獎", a[0]);
        if (a[1].equals("coupon")) st.wallet.gift(m, num(l, "id"), 0, Map.of("couponTitle", a[0]));
        if (pick < awards.size()) {
            prizes.computeIfAbsent(m, k -> new ArrayList<>()).add(0, Api.obj("lotteryId", num(l, "id"),
                    "awardId", pick + 1, "userId", m.userId, "createDatetime",
                    LocalDateTime.now(State.ZONE).format(STAMP), "title", a[0]));
        }
        Main.log("     " + m.phone() + " drew " + (a[0].isEmpty() ? "nothing" : a[0]) + " in lottery " + num(l, "id"));
        return Reply.ok().put("award", Api.obj("lotteryId", num(l, "id"), "title", a[0], "category", a[1],
                "points", won, "message", ""));
    }

    /** 1400 /{id} → the prizes the member has drawn in that lottery, newest first. */
    private Reply records(Call c) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> r : prizes.getOrDefault(c.member, List.of())) {
            if (r.get("lotteryId").equals(intOf(c.tail))) data.add(r);
        }
        return Reply.ok().put("data", data);
    }

    /** Prizes "title:category:points|..." of a lottery block. */
    private static List<String[]> awards(Map<String, String> l) {
        List<String[]> out = new ArrayList<>();
        for (String a : l.get("awards").split("\\s*\\|\\s*")) out.add(a.split("\\s*:\\s*"));
        return out;
    }

    /** The member's purchases in the draw's days, at its stores when it names any. */
    private static int spent(Member m, Map<String, String> l) {
        LocalDate from = LocalDate.parse(l.get("startDatetime").substring(0, 10), MemberCardApi.DAY);
        LocalDate to = LocalDate.parse(l.get("endDatetime").substring(0, 10), MemberCardApi.DAY);
        List<String> at = new ArrayList<>();
        for (List<String> names : Seed.stores(l.getOrDefault("stores", "")).values()) at.addAll(names);
        return (int) m.purchases.stream().filter(p -> !p.date().isBefore(from) && !p.date().isAfter(to)
                && (at.isEmpty() || at.contains(p.store()))).mapToDouble(MemberCardApi.Purchase::amount).sum();
    }

    /** Draws left: one per amount spent, less those made for a sales draw (an area draw runs none). */
    private int drawTimes(Member m, Map<String, String> l) {
        String group = l.getOrDefault("group", "point");
        if (group.equals("point")) return 0;
        return spent(m, l) / num(l, "amount") - (group.equals("sales") ? (Integer) drawsOf(m, l)[0] : 0);
    }

    /** The stores of a lottery block as the app reads them: [{city, store:[names]}]. */
    private static List<Map<String, Object>> stores(Map<String, String> l) {
        List<Map<String, Object>> out = new ArrayList<>();
        Seed.stores(l.getOrDefault("stores", "")).forEach((city, names) -> out.add(Api.obj("city", city, "store", names)));
        return out;
    }

    /** A draw limit of a lottery block, -1 (none) when it sets none. */
    private static int limit(Map<String, String> l, String key) {
        return Integer.parseInt(l.getOrDefault(key, "-1"));
    }

    private Object[] drawsOf(Member m, Map<String, String> l) {
        Object[] d = draws.computeIfAbsent(m.userId + "/" + l.get("id"), k -> new Object[]{0, 0, State.today()});
        if (!State.today().equals(d[2])) {
            d[1] = 0;
            d[2] = State.today();
        }
        return d;
    }

    private static int num(Map<String, String> v, String key) {
        return Integer.parseInt(v.get(key));
    }

    private static int intOf(Object v) {
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException ex) {
            return -1;
        }
    }
}
