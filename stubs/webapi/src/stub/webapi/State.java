// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the stand-in knows, in memory, seeded from seed.txt. Handlers run one at a time
 * (Api locks this object), so nothing here is synchronised itself.
 */
final class State {
    static final ZoneId ZONE = ZoneId.of("Asia/Taipei");

    /** A verify code sent "by SMS" (logged), kept per phone and purpose ("register", "forgetPassword"). */
    static final class SmsCode {
        String code;
        long issued;
        long verified;
    }

    final Map<String, Member> byPhone = new LinkedHashMap<>();
    final Map<String, Member> byToken = new HashMap<>();
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    /** Points history, coupons and e-vouchers. */
    final Wallet wallet = new Wallet();

    /** The district table sent in 1050's "data": version, city[i] with its areas area[i]. */
    int cityVersion;
    final List<String> cities = new ArrayList<>();
    final List<List<String>> areas = new ArrayList<>();
    /** Shops, products, shelves and banners. */
    final Catalogue catalogue = new Catalogue();
    /** Special-sale spending tasks, in seed order. */
    final List<SpecialSellApi.Sale> sales = new ArrayList<>();
    /** The online store's accounts, orders, pick-up stores and carriers. */
    final MecApi.Shop mec = new MecApi.Shop();
    /** The store tab's stores and posts. */
    final IgCatalog ig = new IgCatalog();
    /** Catalogue blocks read by PointsMoreApi. */
    final List<Seed.Block> pointsMore = new ArrayList<>();
    /** Side-menu fans links, QR events by guid and the feedback received (phone, type, content). */
    final List<Map<String, Object>> fans = new ArrayList<>();
    final Map<String, ToolbarApi.QrEvent> qrEvents = new LinkedHashMap<>();
    final List<String[]> feedback = new ArrayList<>();

    static State load(List<Seed.Block> blocks) {
        State st = new State();
        for (Seed.Block b : blocks) {
            switch (b.kind) {
                case "cities": st.loadCities(b); break;
                case "member": st.loadMember(b); break;
                case "purchases": MemberCardApi.load(st, b); break;
                case "shop": case "product": case "shelf": case "banner": case "ad": case "stamps": case "release":
                    st.catalogue.load(b);
                    break;
                case "igstore": case "igpost": st.ig.load(b); break;
                case "coupon": case "held": case "brand": case "voucher": case "order": case "point": st.wallet.load(b, st); break;
                case "donation": case "pointpack": case "partner": case "lottery": st.pointsMore.add(b); break;
                case "specialsell": st.sales.add(SpecialSellApi.Sale.load(b)); break;
                case "mecAccount": case "mecOrder": case "mecStore": case "mecCarrier": MecApi.load(st, b); break;
                case "fans": case "qrevent": ToolbarApi.load(st, b); break;
                default: throw b.fail("unknown block kind");
            }
        }
        st.catalogue.check();
        return st;
    }

    private void loadCities(Seed.Block b) {
        cityVersion = Integer.parseInt(b.take("version", "1"));
        for (Map.Entry<String, String> e : b.values.entrySet()) {
            cities.add(e.getKey());
            areas.add(Arrays.asList(e.getValue().split("\\s*,\\s*")));
        }
    }

    private void loadMember(Seed.Block b) {
        Member m = new Member();
        LocalDate today = today();
        m.password = b.take("password", "");
        m.userId = Integer.parseInt(b.take("userId", String.valueOf(nextUserId())));
        m.points = Integer.parseInt(b.take("points", "0"));
        m.cardLevel = Integer.parseInt(b.take("cardLevel", "0"));
        m.cardExpire = today.plusDays(Integer.parseInt(b.take("cardExpireInDays", "365")));
        String ago = b.take("signedInDaysAgo", "");
        if (!ago.isEmpty()) m.lastSignIn = today.minusDays(Integer.parseInt(ago));
        m.signInCount = Integer.parseInt(b.take("signInCount", "0"));
        if (Boolean.parseBoolean(b.take("walkClaimedToday", "false"))) m.walkClaimed = today;
        m.walkDays = Integer.parseInt(b.take("walkDays", "0"));
        if (m.walkDays > 0 && m.walkClaimed == null) m.walkClaimed = today.minusDays(1);
        m.set("createTime", now());
        try {
            b.values.forEach(m::set);
        } catch (IllegalArgumentException ex) {
            throw b.fail(ex.getMessage());
        }
        if (m.phone().isEmpty() || m.password.isEmpty()) throw b.fail("phone and password are required");
        if (byPhone.containsKey(m.phone())) throw b.fail("phone " + m.phone() + " twice");
        byPhone.put(m.phone(), m);
    }

    int nextUserId() {
        int max = 10000;
        for (Member m : byPhone.values()) max = Math.max(max, m.userId);
        return max + 1;
    }

    /** Gives the member a fresh access token; the previous one stops working. */
    String newToken(Member m) {
        if (m.token != null) byToken.remove(m.token);
        byte[] b = new byte[16];
        random.nextBytes(b);
        m.token = HexFormat.of().formatHex(b);
        byToken.put(m.token, m);
        return m.token;
    }

    boolean knownCity(String city, String area) {
        int i = cities.indexOf(city);
        return i >= 0 && areas.get(i).contains(area);
    }

    static long now() {
        return Instant.now().getEpochSecond();
    }

    static LocalDate today() {
        return LocalDate.now(ZONE);
    }
}
