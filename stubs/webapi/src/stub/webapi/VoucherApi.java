// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.webapi.Api.Call;
import stub.webapi.Api.Reply;
import stub.webapi.Wallet.Order;
import stub.webapi.Wallet.Voucher;

/**
 * E-vouchers ("即享券"): brands (1550), the vouchers on offer (1551), one voucher (1552), redeeming
 * points for one (1553) and the member's vouchers (1554). A bought voucher is shown from its url.
 */
final class VoucherApi {
    // codes of the app's ErrorDefine
    static final int CLOSED = 751;          // 暫無開放此即享券活動
    static final int TOO_FEW_POINTS = 754;  // 點數不足恕無法兌換
    static final int OUT_OF_STOCK = 757;    // 庫存數量不足請重選其他即享券

    /** Where a bought voucher is shown; the order id picks it. */
    static final String VOUCHER_PAGE = "https://webapi.retailer.example/v2/edenred/voucher/";

    private final Wallet w;

    VoucherApi(State st) {
        this.w = st.wallet;
    }

    void addTo(Api api) {
        api.add(1550, "GET", "/v2/edenred/brand", true, this::brands);
        api.add(1551, "GET", "/v2/edenred/", true, this::onOffer);
        api.add(1552, "GET", "/v2/edenred/detail/", true, this::detail);
        api.add(1553, "PUT", "/v2/edenred/exchange", true, this::exchange);
        api.add(1554, "POST", "/v2/edenred/order", true, this::myVouchers);
    }

    /** 1550 → {latest, data:[{brandId, brandName, picture}]}. */
    private Reply brands(Call c) {
        List<Object> data = new ArrayList<>();
        w.brands.forEach((id, name) -> data.add(Api.obj("brandId", id, "brandName", name, "picture", "")));
        return Reply.ok().put("latest", w.brands.keySet().stream().mapToInt(i -> i).max().orElse(0)).put("data", data);
    }

    /** 1551 /{brandId} (0 = every brand) → {latest, data:[vouchers still on offer]}. */
    private Reply onOffer(Call c) {
        int brand;
        try {
            brand = Integer.parseInt(c.tail);
        } catch (NumberFormatException ex) {
            return Reply.error(Api.BAD_PARAMS);
        }
        List<Object> data = new ArrayList<>();
        for (Voucher v : w.vouchers) {
            if ((brand == 0 || v.brandId == brand) && v.endsIn >= 0) {
                data.add(Api.obj("brandId", v.brandId, "brandName", w.brands.get(v.brandId), "edenredId", v.id,
                        "title", v.title, "points", v.points, "picture", "", "availableVol", v.available));
            }
        }
        return Reply.ok().put("latest", w.voucherVersion).put("data", data);
    }

    /** 1552 /{edenredId} → the voucher's fields at the top level. */
    private Reply detail(Call c) {
        Voucher v;
        try {
            v = w.voucher(Integer.parseInt(c.tail));
        } catch (NumberFormatException ex) {
            return Reply.error(Api.BAD_PARAMS);
        }
        if (v == null) return Reply.error(PointsApi.NO_DATA);
        if (v.endsIn < 0) return Reply.error(CLOSED);
        return Reply.ok().put("brandName", w.brands.get(v.brandId)).put("edenredId", v.id).put("title", v.title)
                .put("description", v.description).put("memo", v.memo).put("points", v.points)
                .put("startDatetime", State.today().minusDays(30) + " 00:00")
                .put("endDatetime", State.today().plusDays(v.endsIn) + " 23:59")
                .put("status", "1").put("picture", "").put("storeUrl", "").put("availableVol", v.available)
                .put("expireMemo", v.expireMemo);
    }

    /** 1553 {edenredId, cardType} → {result, orderId, usePoints, url}: pays the voucher's points. */
    private Reply exchange(Call c) {
        if (!c.has("edenredId") || !"MMEM".equals(c.str("cardType"))) return Reply.error(Api.BAD_PARAMS);
        Voucher v = w.voucher(Integer.parseInt(c.str("edenredId")));
        if (v == null || v.endsIn < 0) return Reply.error(CLOSED);
        if (v.available <= 0) return Reply.error(OUT_OF_STOCK);
        Member m = c.member;
        if (m.points < v.points) return Reply.error(TOO_FEW_POINTS);
        v.available--;
        w.voucherVersion++;
        Order o = w.buy(m, v);
        w.record(m, -v.points, "點數兌換即享券", v.title);
        Main.log("     " + m.phone() + " bought e-voucher order " + o.orderId + " for " + v.points + " points");
        return Reply.ok().put("result", 1).put("orderId", o.orderId).put("usePoints", v.points).put("url", url(o));
    }

    /** 1554 {} → {data:[{orderId, title, picture, status, expireDate, url}]}. */
    private Reply myVouchers(Call c) {
        List<Object> data = new ArrayList<>();
        for (Order o : w.orders(c.member)) {
            Map<String, Object> item = Api.obj("orderId", o.orderId, "title", o.voucher.title, "picture", "",
                    "status", o.status, "expireDate", o.expire.toString(), "url", url(o));
            data.add(item);
        }
        return Reply.ok().put("data", data);
    }

    private static String url(Order o) {
        return VOUCHER_PAGE + o.orderId;
    }
}
