// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.webapi.Api.Call;
import stub.webapi.Api.Reply;

/** The online shops 1200, one shelf's detail 1251 and the member's carrier barcode 1059. */
final class ShopApi {
    static final int NO_DATA = 205; // 查無資料

    private final State st;

    ShopApi(State st) {
        this.st = st;
    }

    void addTo(Api api) {
        api.add(1200, "GET", "/v2/shopStore", true, this::shops);
        api.add(1251, "GET", "/v2/shelf/", true, this::shelf);
        api.add(1059, "PUT", "/v2/me/mobileBarcode", true, this::mobileBarcode);
    }

    /** 1200 → {latest, data:[{id, name, logo, description, shopUrl, urlTitle, background, products:[...]}]}. */
    private Reply shops(Call c) {
        Catalogue cat = st.catalogue;
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> shop : cat.shops) {
            List<Map<String, Object>> products = new ArrayList<>();
            cat.productShop.forEach((id, shopId) -> {
                if (shopId.equals(shop.get("id"))) products.add(cat.products.get(id));
            });
            Map<String, Object> s = new LinkedHashMap<>(shop);
            s.put("products", products);
            data.add(s);
        }
        return Reply.ok().put("latest", cat.published).put("data", data);
    }

    /** 1251 /{shelfId} → {title, shelfType, description, pictures:[s], products:[{name, prices:s, productUrl, picture}]}. */
    private Reply shelf(Call c) {
        int id;
        try {
            id = Integer.parseInt(c.tail);
        } catch (NumberFormatException ex) {
            return Reply.error(Api.BAD_PARAMS);
        }
        Catalogue cat = st.catalogue;
        Map<String, Object> s = cat.shelf(id);
        if (s == null) return Reply.error(NO_DATA);
        List<Map<String, Object>> products = new ArrayList<>();
        for (int p : cat.shelfProducts.get(id)) {
            Map<String, Object> product = cat.products.get(p);
            products.add(Api.obj("name", product.get("name"), "prices", String.valueOf(product.get("price")),
                    "productUrl", product.get("productUrl"), "picture", product.get("picture")));
        }
        return Reply.ok().put("title", s.get("title")).put("shelfType", s.get("shelfType"))
                .put("description", s.get("description")).put("pictures", cat.shelfPictures.get(id))
                .put("products", products);
    }

    /** 1059 {mobileBarcode}: "/" and 7 of 0-9 A-Z + - . (the app's pattern), or "" to remove it. */
    private Reply mobileBarcode(Call c) {
        String code = c.str("mobileBarcode");
        if (!c.has("mobileBarcode") || !code.matches("(/[0-9A-Z+-.]{7})?")) return Reply.error(Api.BAD_PARAMS);
        c.member.set("mobileBarcode", code);
        return Reply.ok();
    }
}
