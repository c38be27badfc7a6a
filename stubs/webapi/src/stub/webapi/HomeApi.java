// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.webapi.Api.Call;
import stub.webapi.Api.Reply;

/**
 * What the home screen asks for from the Catalogue: banners 1350, recommended products 1201 and
 * shelves 1250; and what the app asks right after login: popup ads 1310 and the app version 1055.
 * (The member card 1056 and the version stamps 1900 are MemberCardApi's.)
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
        api.add(1310, "GET", "/v2/popupad", false, this::ads);
        api.add(1055, "POST", "/me/version", true, this::version);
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

    /** 1310 → {intervalTime (minutes), data:[ad]} by priority; "/img/" pictures on the host asked. */
    private Reply ads(Call c) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> a : st.catalogue.ads) {
            Map<String, Object> ad = new LinkedHashMap<>(a);
            String photo = (String) a.get("photo");
            if (photo.startsWith("/")) ad.put("photo", "https://" + c.host + photo);
            data.add(ad);
        }
        return Reply.ok().put("intervalTime", st.catalogue.stamps.getOrDefault("popupad_interval", 0)).put("data", data);
    }

    /** 1055 {apVersionName, apVersionCode, platform, platformVersion} → the release for that platform. */
    private Reply version(Call c) {
        Map<String, Object> release = st.catalogue.releases.get(c.str("platform"));
        return release == null ? Reply.error(Api.BAD_PARAMS) : Reply.ok().put("data", release);
    }
}
