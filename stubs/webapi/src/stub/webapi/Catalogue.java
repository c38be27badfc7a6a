// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the retailer publishes, seeded from seed.txt: online shops and their products, shelves,
 * home banners, popup ads, lottery version stamps and the newest app release. Each entry is kept as the JSON object the app reads; the published time stands
 * for the catalogue's version stamp.
 */
final class Catalogue {
    final List<Map<String, Object>> shops = new ArrayList<>();
    /** Products by id; each knows its shop ("shop") and whether home recommends it. */
    final Map<Integer, Map<String, Object>> products = new LinkedHashMap<>();
    final Map<Integer, Integer> productShop = new LinkedHashMap<>();
    final List<Integer> recommended = new ArrayList<>();
    /** Shelves with their pictures and product ids; RSS shelves have shelfId 0. */
    final List<Map<String, Object>> shelves = new ArrayList<>();
    final Map<Integer, List<String>> shelfPictures = new LinkedHashMap<>();
    final Map<Integer, List<Integer>> shelfProducts = new LinkedHashMap<>();
    final List<Map<String, Object>> banners = new ArrayList<>();
    /** Popup ads (1310), lowest priority first once checked. */
    final List<Map<String, Object>> ads = new ArrayList<>();
    /** Version stamps the retailer sets by hand (lottery_*_latest) and popupad_interval (minutes). */
    final Map<String, Integer> stamps = new LinkedHashMap<>();
    /** The newest release per platform (1055). */
    final Map<String, Map<String, Object>> releases = new LinkedHashMap<>();
    final long published = State.now();

    /** Takes one [shop], [product], [shelf], [banner], [ad], [stamps] or [release] block. */
    void load(Seed.Block b) {
        switch (b.kind) {
            case "shop":
                shops.add(Api.obj("id", num(b, "id"), "name", b.take("name", ""), "logo", b.take("logo", ""),
                        "description", b.take("description", ""), "shopUrl", b.take("shopUrl", ""),
                        "urlTitle", b.take("urlTitle", ""), "background", need(b, "background")));
                break;
            case "product": {
                int id = num(b, "id");
                productShop.put(id, num(b, "shop"));
                if (Boolean.parseBoolean(b.take("recommend", "false"))) recommended.add(id);
                products.put(id, Api.obj("id", id, "productKey", b.take("key", ""), "gaKey", b.take("gaKey", ""),
                        "name", b.take("name", ""), "description", b.take("description", ""),
                        "picture", b.take("picture", ""), "price", num(b, "price"), "productUrl", b.take("url", "")));
                break;
            }
            case "shelf": {
                int id = Integer.parseInt(b.take("id", "0"));
                // the app's shelf detail reads its pictures unguarded: every shelf has at least one
                List<String> pictures = list(need(b, "pictures"));
                shelves.add(Api.obj("shelfId", id, "title", b.take("title", ""), "shelfType", need(b, "type"),
                        "description", b.take("description", ""), "picture", pictures.get(0),
                        "rssId", Integer.parseInt(b.take("rssId", "0")), "rssUrl", b.take("rssUrl", "")));
                shelfPictures.put(id, pictures);
                List<Integer> ids = new ArrayList<>();
                for (String p : list(b.take("products", ""))) ids.add(Integer.parseInt(p));
                shelfProducts.put(id, ids);
                break;
            }
            case "banner":
                banners.add(Api.obj("id", num(b, "id"), "title", b.take("title", ""), "photo", b.take("photo", ""),
                        "urlType", need(b, "urlType"), "insideClass", b.take("insideClass", ""),
                        "insideId", Integer.parseInt(b.take("insideId", "0")), "hyperLink", b.take("hyperLink", "")));
                break;
            case "ad":
                ads.add(Api.obj("id", num(b, "id"), "title", b.take("title", ""), "photo", b.take("photo", ""),
                        "urlType", need(b, "urlType"), "insideClass", b.take("insideClass", ""),
                        "insideId", Integer.parseInt(b.take("insideId", "0")), "hyperLink", b.take("hyperLink", ""),
                        "priority", num(b, "priority")));
                break;
            case "stamps":
                b.values.forEach((k, v) -> stamps.put(k, Integer.parseInt(v)));
                b.values.clear();
                break;
            case "release":
                releases.put(need(b, "platform"), Api.obj("currentVersionName", need(b, "versionName"),
                        "currentVersionCode", need(b, "versionCode"), "forceUpdateVersionName", need(b, "forceVersionName"),
                        "forceUpdateVersionCode", need(b, "forceVersionCode")));
                break;
            default:
                throw b.fail("unknown block kind");
        }
        if (!b.values.isEmpty()) throw b.fail("unknown keys " + b.values.keySet());
    }

    /** Checks what refers to what once everything is read; puts the ads in priority order. */
    void check() {
        ads.sort(Comparator.comparingInt(a -> (Integer) a.get("priority")));
        for (Map.Entry<Integer, Integer> e : productShop.entrySet()) {
            if (shops.stream().noneMatch(s -> s.get("id").equals(e.getValue()))) {
                throw new IllegalArgumentException("seed: product " + e.getKey() + " names no [shop] " + e.getValue());
            }
        }
        for (Map.Entry<Integer, List<Integer>> e : shelfProducts.entrySet()) {
            for (int id : e.getValue()) {
                if (!products.containsKey(id)) {
                    throw new IllegalArgumentException("seed: shelf " + e.getKey() + " names no [product] " + id);
                }
            }
        }
    }

    /** The shelf with this id, or null (RSS shelves, id 0, have no detail). */
    Map<String, Object> shelf(int id) {
        if (id <= 0) return null;
        for (Map<String, Object> s : shelves) {
            if (s.get("shelfId").equals(id)) return s;
        }
        return null;
    }

    private static int num(Seed.Block b, String key) {
        return Integer.parseInt(need(b, key));
    }

    private static String need(Seed.Block b, String key) {
        String v = b.take(key, "");
        if (v.isEmpty()) throw b.fail(key + " is required");
        return v;
    }

    private static List<String> list(String v) {
        return v.isBlank() ? List.of() : Arrays.asList(v.strip().split("\\s*,\\s*"));
    }
}
