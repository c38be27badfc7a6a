// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.webapi.Api.Call;
import stub.webapi.Api.Reply;

/**
 * What the home screen asks for: the member card 1056, version stamps 1900, banners 1350,
 * recommended products 1201 and shelves 1250. Each endpoint stands alone.
 */
final class HomeApi {
    private final State st;

    HomeApi(State st) {
        this.st = st;
    }

    void addTo(Api api) {
        api.add(1350, "GET", "/banner/", true, this::banners);
        api.add(1201, "GET", "/v2/shopStoreProduct/banner", true, this::recommended);
        api.add(1250, "GET", "/v2/shelf", true, this::shelves);
    }

    /** 1350 → {data:[{id, title, photo, urlType, insideClass, insideId, hyperLink}]}. */
    private Reply banners(Call c) {
        return Reply.ok().put("data", st.catalogue.banners);
    }

    /** 1201 → {latest, data:[recommended products]}. */
    private Reply recommended(Call c) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (int id : st.catalogue.recommended) data.add(st.catalogue.products.get(id));
        return Reply.ok().put("latest", st.catalogue.published).put("data", data);
    }

    /** 1250 [?shelfType=T] → {latestId, data:[{shelfId, title, shelfType, description, picture, rssId, rssUrl}]}. */
    private Reply shelves(Call c) {
        String type = c.query.getOrDefault("shelfType", "");
        List<Map<String, Object>> data = new ArrayList<>();
        int latest = 0;
        for (Map<String, Object> s : st.catalogue.shelves) {
            if (!type.isEmpty() && !type.equals(s.get("shelfType"))) continue;
            data.add(s);
            latest = Math.max(latest, (Integer) s.get("shelfId"));
        }
        return Reply.ok().put("latestId", latest).put("data", data);
    }
}
