// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.webapi.Api.Call;
import stub.webapi.Api.Reply;

/**
 * Special-sale spending tasks (1670-1673): spend totalAmount in the sale's stores between its start
 * and end, then claim its points once, until it expires.
 */
final class SpecialSellApi {
    // ErrorDefine codes
    static final int NO_SUCH_TASK = 831;
    static final int AMOUNT_NOT_REACHED = 832;
    static final int ALREADY_CLAIMED = 833;
    static final int TASK_ENDED = 835;

    /** One sale from a [specialsell] seed block; amounts spent and claims are kept by phone. */
    static final class Sale {
        int id;
        String title;
        int points;
        int totalAmount;
        String detail;
        String name;
        List<String> terms = new ArrayList<>();
        LocalDate start;
        LocalDate end;
        LocalDate expired;
        final Map<String, List<String>> stores = new LinkedHashMap<>();
        final Map<String, Integer> spent = new LinkedHashMap<>();
        final Set<String> claimed = new HashSet<>();

        /**
         * Keys: id, title, points, totalAmount, detail, name, terms (separated by "|"),
         * startDaysAgo, endInDays, expiredInDays (days from today), "store.CITY = name,name",
         * "spent.PHONE = amount", claimed (phones, separated by ",").
         */
        static Sale load(Seed.Block b) {
            Sale s = new Sale();
            LocalDate today = State.today();
            try {
                s.id = Integer.parseInt(b.take("id", ""));
                s.title = b.take("title", "");
                s.points = Integer.parseInt(b.take("points", "0"));
                s.totalAmount = Integer.parseInt(b.take("totalAmount", "0"));
                s.detail = b.take("detail", "");
                s.name = b.take("name", "");
                for (String t : b.take("terms", "").split("\\|")) if (!t.isBlank()) s.terms.add(t.strip());
                s.start = today.minusDays(Integer.parseInt(b.take("startDaysAgo", "0")));
                s.end = today.plusDays(Integer.parseInt(b.take("endInDays", "0")));
                s.expired = today.plusDays(Integer.parseInt(b.take("expiredInDays", "0")));
                for (String p : b.take("claimed", "").split(",")) if (!p.isBlank()) s.claimed.add(p.strip());
                for (Map.Entry<String, String> e : b.values.entrySet()) {
                    String key = e.getKey();
                    if (key.startsWith("store.")) {
                        s.stores.put(key.substring(6), List.of(e.getValue().split("\\s*,\\s*")));
                    } else if (key.startsWith("spent.")) {
                        s.spent.put(key.substring(6), Integer.parseInt(e.getValue()));
                    } else {
                        throw b.fail("unknown key " + key);
                    }
                }
            } catch (NumberFormatException ex) {
                throw b.fail(ex.getMessage());
            }
            return s;
        }
    }

    private final State st;

    SpecialSellApi(State st) {
        this.st = st;
    }

    void addTo(Api api) {
        api.add(1670, "GET", "/v2/specialsells/list", true, this::list);
        api.add(1671, "GET", "/v2/specialsells/", true, this::detail);
        api.add(1672, "GET", "/v2/specialsells/query/", true, this::query);
        api.add(1673, "POST", "/v2/specialsells/", true, this::claim);
    }

    /** The sale named by the path's last part, or null. */
    private Sale sale(Call c) {
        for (Sale s : st.sales) {
            if (String.valueOf(s.id).equals(c.tail)) return s;
        }
        return null;
    }

    /** 1670 → {datas: [{id, title, points, totalAmount}]}: the sales that have started. */
    private Reply list(Call c) {
        List<Object> datas = new ArrayList<>();
        for (Sale s : st.sales) {
            if (!s.start.isAfter(State.today())) {
                datas.add(Api.obj("id", s.id, "title", s.title, "points", s.points, "totalAmount", s.totalAmount));
            }
        }
        return Reply.ok().put("datas", datas);
    }

    /** 1671 → {data: {id, title, points, totalAmount, detail, terms, start/end/expiredDatetime, name, store}}. */
    private Reply detail(Call c) {
        Sale s = sale(c);
        if (s == null) return Reply.error(NO_SUCH_TASK);
        List<Object> stores = new ArrayList<>();
        s.stores.forEach((city, names) -> stores.add(Api.obj("city", city, "store", names)));
        return Reply.ok().put("data", Api.obj("id", s.id, "title", s.title, "points", s.points,
                "totalAmount", s.totalAmount, "detail", s.detail, "terms", s.terms,
                "startDatetime", s.start.toString(), "endDatetime", s.end.toString(),
                "expiredDatetime", s.expired.toString(), "name", s.name, "store", stores));
    }

    /** 1672 → {id, totalAmount, points, currentAmount, isReceived}: this member's spending on the sale. */
    private Reply query(Call c) {
        Sale s = sale(c);
        if (s == null) return Reply.error(NO_SUCH_TASK);
        String phone = c.member.phone();
        return Reply.ok().put("id", s.id).put("totalAmount", s.totalAmount).put("points", s.points)
                .put("currentAmount", s.spent.getOrDefault(phone, 0))
                .put("isReceived", s.claimed.contains(phone));
    }

    /** 1673 (empty body) → {id, points}: the sale's points, once, when the amount is reached before expiry. */
    private Reply claim(Call c) {
        Sale s = sale(c);
        if (s == null) return Reply.error(NO_SUCH_TASK);
        String phone = c.member.phone();
        if (State.today().isAfter(s.expired)) return Reply.error(TASK_ENDED);
        if (s.claimed.contains(phone)) return Reply.error(ALREADY_CLAIMED);
        if (s.spent.getOrDefault(phone, 0) < s.totalAmount) return Reply.error(AMOUNT_NOT_REACHED);
        s.claimed.add(phone);
        st.wallet.record(c.member, s.points, s.title, "消費任務");
        return Reply.ok().put("id", s.id).put("points", s.points);
    }
}
