// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.webapi.Api.Call;
import stub.webapi.Api.Reply;

/**
 * The member card and what it holds: card 1056, in-store purchases 1057 and the version/count
 * table 1900 (coupons and e-vouchers from the Wallet, whose 1700 is PointsApi's). Purchases come
 * from seed.txt's [purchases] blocks, kept on the member.
 */
final class MemberCardApi {
    /** A level is reached (level 1, 2) or kept for another year (level 1, 2) by a year's spending. */
    static final int[] LEVEL_UP = {5000, 18000};
    static final int[] LEVEL_KEEP = {0, 5000, 18000};
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    record Purchase(LocalDate date, String store, double amount) {}

    private final State st;

    MemberCardApi(State st) {
        this.st = st;
    }

    void addTo(Api api) {
        api.add(1056, "GET", "/me/cards", true, this::cards);
        api.add(1057, "GET", "/v2/me/card/consumption/", true, this::consumption);
        api.add(1900, "GET", "/v2/version/latest", true, this::versionLatest);
    }

    /** Reads a [purchases] seed block onto its member (phone = ..., then "daysAgo = store, amount" lines). */
    static void load(State st, Seed.Block b) {
        Member m = st.byPhone.get(b.take("phone", ""));
        if (m == null) throw b.fail("phone of no seeded member (put the [member] block first)");
        LocalDate today = State.today();
        try {
            b.values.forEach((ago, v) -> {
                String[] p = v.split("\\s*,\\s*");
                m.purchases.add(new Purchase(today.minusDays(Integer.parseInt(ago)), p[0], Double.parseDouble(p[1])));
            });
            b.values.clear();
        } catch (RuntimeException ex) {
            throw b.fail(ex.toString());
        }
        if (!b.values.isEmpty()) throw b.fail("unknown keys " + b.values.keySet());
    }

    /** The member card's number. */
    static String cardNo(Member m) {
        return String.format("88%08d", m.userId);
    }

    /** The member's spending over the last year, which decides the card level's progress. */
    static int yearSpending(Member m) {
        LocalDate from = State.today().minusYears(1);
        return (int) m.purchases.stream().filter(p -> p.date.isAfter(from)).mapToDouble(Purchase::amount).sum();
    }

    /** 1056 → {data:[the MMEM card]}: level, points, spending and what is still needed. */
    private Reply cards(Call c) {
        Member m = c.member;
        int spent = yearSpending(m);
        int level = m.cardLevel;
        int next = level < LEVEL_UP.length ? Math.max(0, LEVEL_UP[level] - spent) : 0;
        int keep = Math.max(0, LEVEL_KEEP[level] - spent);
        Map<String, Object> card = Api.obj("cardType", "MMEM", "cardTitle", "會員卡",
                "cardNo", cardNo(m), "userName", m.text("userName"),
                "cardLevel", level, "points", m.points, "consumption", spent,
                "expireDate", level == 0 ? "" : m.cardExpire.format(DAY),
                "expirePurchase", keep, "nextPurchase", next);
        return Reply.ok().put("data", List.of(card));
    }

    /** 1057 .../MMEM → {data:[{date, storeName, spendingAmount}]}, newest first, the last year. */
    private Reply consumption(Call c) {
        if (!c.tail.equals("MMEM")) return Reply.error(Api.BAD_PARAMS);
        LocalDate from = State.today().minusYears(1);
        List<Object> data = new ArrayList<>();
        c.member.purchases.stream().filter(p -> p.date.isAfter(from))
                .sorted(Comparator.comparing(Purchase::date).reversed())
                .forEach(p -> data.add(Api.obj("date", p.date.format(DAY), "storeName", p.store,
                        "spendingAmount", p.amount)));
        return Reply.ok().put("data", data);
    }

    /**
     * 1900 ?items=... → {data:{key: int}}: the member's points, the catalogue's stamps, the store
     * tab's (StoreApi), the coupon and e-voucher counts and versions (PointsApi), and 0 for the
     * catalogues this stand-in does not hold. Every key is sent, requested or not (the app reads unrequested ones).
     */
    private Reply versionLatest(Call c) {
        Member m = c.member;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("points", m.points);
        data.put("utc_timestamp", State.now());
        for (String k : Arrays.asList("lottery_p_latest", "lottery_s_latest", "lottery_latest", "voucher_latest",
                "voucher_b_latest", "shopstore_latest", "shelf_latest", "donation_latest",
                "pointsaddpurchase_latest", "igstore_latest", "igmedia_latest", "igmedia_oldest", "fans_latest",
                "coupon_latest")) {
            data.put(k, st.catalogue.stamps.getOrDefault(k, 0));
        }
        data.put("shopstore_latest", st.catalogue.published);
        data.put("shelf_latest", st.catalogue.published);
        StoreApi.putVersions(st.ig, data);
        PointsApi.putVersions(st.wallet, m, data);
        return Reply.ok().put("data", data);
    }
}
