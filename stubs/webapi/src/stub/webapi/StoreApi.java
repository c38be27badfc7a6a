// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.webapi.Api.Call;
import stub.webapi.Api.Reply;
import stub.webapi.IgCatalog.Post;
import stub.webapi.IgCatalog.Store;

/**
 * The store tab: Instagram posts of the stores by version (1150, 1155), by store (1151), the edit
 * and delete records (1154), the store picker (1152), the store list (1153) and the store tab's
 * version keys of 1900 (sent by MemberCardApi's 1900). Also the stand-in's own "a store publishes a post" action, for tests.
 */
final class StoreApi {
    static final int PAGE = 50;
    static final String MEDIA_HOST = "https://media.retailer.example/ig/";

    private final IgCatalog ig;

    StoreApi(State st) {
        this.ig = st.ig;
    }

    void addTo(Api api) {
        api.add(1150, "GET", "/v2/ig/media", true, this::media);
        api.add(1152, "GET", "/v2/ig/store", true, this::storeGroups);
        api.add(1153, "GET", "/v2/ig/store/list", true, this::storeList);
        api.add(1154, "GET", "/v2/ig/media/updaterecord", true, this::updateRecord);
        api.add(1155, "GET", "/v2/ig/media/range", true, this::range);
        api.add(0, "POST", "/stand-in/ig/publish", false, this::publish);
    }

    /** The store tab's keys of 1900 (MemberCardApi answers it). */
    static void putVersions(IgCatalog ig, Map<String, Object> data) {
        data.put("igstore_latest", ig.storeVersion);
        data.put("igmedia_latest", ig.latestVersion());
        data.put("igmedia_oldest", ig.oldestVersion());
    }

    /** 1150 ?version=V[&page=P] (one version), or 1151 ?userId=U[&page=P] (one store's posts; same path, logged as 1150). */
    private Reply media(Call c) {
        String userId = c.query.get("userId");
        String version = c.query.get("version");
        List<Post> chosen = new ArrayList<>();
        for (Post p : ig.live()) {
            if (userId != null ? p.userId.equals(userId)
                    : version == null || p.version == Integer.parseInt(version)) chosen.add(p);
        }
        Reply r = page(chosen, c);
        if (version != null) r.put("version", Integer.parseInt(version));
        return r.put("latestId", ig.latestUpdate());
    }

    /** 1155 [page=P&]s_version=S&e_version=E: the posts of versions S..E and each version's total. */
    private Reply range(Call c) {
        int from = Integer.parseInt(c.query.getOrDefault("s_version", ""));
        int to = Integer.parseInt(c.query.getOrDefault("e_version", ""));
        List<Post> chosen = new ArrayList<>();
        for (Post p : ig.live()) {
            if (p.version >= from && p.version <= to) chosen.add(p);
        }
        return page(chosen, c).put("version", totals(chosen));
    }

    /** 1154 ?id=X&del_id=Y: posts edited after update record X, posts deleted after delete record Y. */
    private Reply updateRecord(Call c) {
        int since = Integer.parseInt(c.query.getOrDefault("id", "0"));
        int delSince = Integer.parseInt(c.query.getOrDefault("del_id", "0"));
        List<Object> edited = new ArrayList<>();
        for (Post p : ig.live()) {
            if (p.updateId > since) edited.add(item(p));
        }
        Reply r = Reply.ok().put("totalCount", edited.size()).put("nextPage", -1)
                .put("latestId", ig.latestUpdate()).put("datas", edited);
        List<Object> deleted = new ArrayList<>();
        List<Post> versions = new ArrayList<>();
        for (Post p : ig.posts) {
            if (p.deleteId > delSince) {
                deleted.add(Api.obj("id", p.id, "version", p.version));
                for (Post q : ig.live()) {
                    if (q.version == p.version) versions.add(q);
                }
            }
        }
        if (!deleted.isEmpty()) {
            r.put("delObj", Api.obj("latestId", ig.latestDelete(), "datas", deleted, "version", totals(versions)));
        }
        return r;
    }

    /** 1152 [?version=V]: the stores by group for the picker; version 0 and no groups when V is current. */
    private Reply storeGroups(Call c) {
        if (String.valueOf(ig.storeVersion).equals(c.query.get("version"))) {
            return Reply.ok().put("version", 0).put("datas", List.of());
        }
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Store s : ig.stores) {
            groups.computeIfAbsent(s.group, g -> new ArrayList<>())
                    .add(Api.obj("nickName", s.nickName, "storeId", s.storeId));
        }
        List<Object> datas = new ArrayList<>();
        groups.forEach((title, list) -> datas.add(Api.obj("title", title, "data", list)));
        return Reply.ok().put("version", ig.storeVersion).put("datas", datas);
    }

    /** 1153: every store with its contact fields. */
    private Reply storeList(Call c) {
        List<Object> datas = new ArrayList<>();
        for (Store s : ig.stores) {
            datas.add(Api.obj("userId", s.userId, "nickName", s.nickName, "id", s.id, "storeId", s.storeId,
                    "url", s.url, "city", s.city, "pic", s.pic, "phone", s.phone, "fbUrl", s.fbUrl));
        }
        return Reply.ok().put("version", ig.storeVersion).put("datas", datas);
    }

    /** Stand-in only: {userId, caption, hashtag:[...], pictures} → the store's new post, in a new version. */
    private Reply publish(Call c) {
        if (ig.store(c.str("userId")) == null) return Reply.error(Api.BAD_PARAMS);
        List<String> tags = new ArrayList<>();
        if (c.body.get("hashtag") instanceof List) {
            for (Object t : (List<?>) c.body.get("hashtag")) tags.add(String.valueOf(t));
        }
        int pictures = c.has("pictures") ? ((Number) c.body.get("pictures")).intValue() : 1;
        Post p = ig.publish(c.str("userId"), c.str("caption"), tags, pictures);
        Main.log("     IG post " + p.id + " published by " + p.userId + " in version " + p.version);
        return Reply.ok().put("id", p.id).put("version", p.version);
    }

    /** Page P (query "page", default 0) of the posts, 50 a page, with totalCount and nextPage (-1: none). */
    private Reply page(List<Post> chosen, Call c) {
        int page = Integer.parseInt(c.query.getOrDefault("page", "0"));
        List<Object> datas = new ArrayList<>();
        for (int k = page * PAGE; k < Math.min(chosen.size(), (page + 1) * PAGE); k++) datas.add(item(chosen.get(k)));
        boolean more = (page + 1) * PAGE < chosen.size();
        return Reply.ok().put("totalCount", chosen.size()).put("nextPage", more ? page + 1 : -1).put("datas", datas);
    }

    private static List<Object> totals(List<Post> posts) {
        Map<Integer, Integer> count = new LinkedHashMap<>();
        for (Post p : posts) count.merge(p.version, 1, Integer::sum);
        List<Object> out = new ArrayList<>();
        count.forEach((v, n) -> out.add(Api.obj("version", v, "total", n)));
        return out;
    }

    private Map<String, Object> item(Post p) {
        Store s = ig.store(p.userId);
        List<Object> children = new ArrayList<>();
        for (int k = 1; p.pictures > 1 && k <= p.pictures; k++) {
            children.add(Api.obj("mediaId", p.mediaId() + "_" + k, "mediaUrl", MEDIA_HOST + p.mediaId() + "_" + k + ".jpg"));
        }
        long edited = p.updateId > 0 ? State.now() : p.time;
        return Api.obj("userId", p.userId, "userName", s.userName, "nickName", s.nickName, "url", s.url,
                "mediaUrl", MEDIA_HOST + p.mediaId() + ".jpg", "mediaUrl_m", MEDIA_HOST + p.mediaId() + "_m.jpg",
                "permalink", "https://www.instagram.com/p/" + p.mediaId() + "/",
                "type", p.pictures > 1 ? "CAROUSEL_ALBUM" : "IMAGE", "caption", p.caption,
                "mediaDatetime", p.time, "createDatetime", p.time, "updateDatetime", edited,
                "version", p.version, "pic", s.pic, "storeId", s.storeId, "city", s.city, "phone", s.phone,
                "fbUrl", s.fbUrl, "id", p.id, "mediaId", p.mediaId(), "hashtag", p.hashtags,
                "children", Api.obj("data", children));
    }
}
