// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The store tab's catalogue: the stores ([igstore] blocks) and their Instagram posts ([igpost]
 * blocks). Posts come in small numbered versions (one crawl each); a post may have been edited
 * (it then sits in the update record) or deleted (delete record) after it was published.
 */
final class IgCatalog {
    static final class Store {
        int id;
        String userId, userName, nickName, storeId, group, url, pic, phone, fbUrl, city;
    }

    static final class Post {
        int id, version, pictures, updateId, deleteId;
        long time;
        String userId, caption;
        List<String> hashtags;

        String mediaId() {
            return "M" + (900000 + id);
        }
    }

    final List<Store> stores = new ArrayList<>();
    final List<Post> posts = new ArrayList<>();
    int storeVersion = 1;

    void load(Seed.Block b) {
        if (b.kind.equals("igstore")) {
            Store s = new Store();
            s.id = stores.size() + 1;
            s.userId = b.take("userId", "");
            s.userName = b.take("userName", "");
            s.nickName = b.take("nickName", "");
            s.storeId = b.take("storeId", "");
            s.group = b.take("group", "");
            s.url = b.take("url", "");
            s.pic = b.take("pic", "");
            s.phone = b.take("phone", "");
            s.fbUrl = b.take("fbUrl", "");
            s.city = b.take("city", "");
            if (s.userId.isEmpty() || s.storeId.isEmpty()) throw b.fail("userId and storeId are required");
            stores.add(s);
        } else {
            Post p = new Post();
            p.id = Integer.parseInt(b.take("id", String.valueOf(posts.size() + 1)));
            p.userId = b.take("userId", "");
            p.version = Integer.parseInt(b.take("version", "1"));
            p.time = State.now() - Long.parseLong(b.take("daysAgo", "0")) * 86400 - p.id * 60L;
            p.caption = b.take("caption", "").replace("\\n", "\n");
            String tags = b.take("hashtag", "");
            p.hashtags = tags.isEmpty() ? List.of() : Arrays.asList(tags.split("\\s*,\\s*"));
            p.pictures = Integer.parseInt(b.take("pictures", "1"));
            if (Boolean.parseBoolean(b.take("edited", "false"))) p.updateId = latestUpdate() + 1;
            if (Boolean.parseBoolean(b.take("deleted", "false"))) p.deleteId = latestDelete() + 1;
            if (store(p.userId) == null) throw b.fail("no [igstore] with userId " + p.userId);
            if (p.version < 1) throw b.fail("version must be 1 or more");
            posts.add(p);
        }
        if (!b.values.isEmpty()) throw b.fail("unknown keys " + b.values.keySet());
    }

    Store store(String userId) {
        for (Store s : stores) {
            if (s.userId.equals(userId)) return s;
        }
        return null;
    }

    /** Posts not deleted, newest version first, then newest first. */
    List<Post> live() {
        List<Post> out = new ArrayList<>();
        for (Post p : posts) {
            if (p.deleteId == 0) out.add(p);
        }
        out.sort(Comparator.comparingInt((Post p) -> -p.version).thenComparingLong(p -> -p.time));
        return out;
    }

    int latestVersion() {
        int v = 0;
        for (Post p : posts) v = Math.max(v, p.version);
        return v;
    }

    /** The oldest version with a post of the last 30 days (the app keeps no older posts). */
    int oldestVersion() {
        int v = latestVersion();
        for (Post p : live()) {
            if (p.time >= State.now() - 30L * 86400) v = Math.min(v, p.version);
        }
        return v;
    }

    int latestUpdate() {
        int n = 0;
        for (Post p : posts) n = Math.max(n, p.updateId);
        return n;
    }

    int latestDelete() {
        int n = 0;
        for (Post p : posts) n = Math.max(n, p.deleteId);
        return n;
    }

    /** A store publishes a post: it makes a new version of its own. */
    Post publish(String userId, String caption, List<String> hashtags, int pictures) {
        Post p = new Post();
        p.id = 1;
        for (Post q : posts) p.id = Math.max(p.id, q.id + 1);
        p.userId = userId;
        p.version = latestVersion() + 1;
        p.time = State.now();
        p.caption = caption;
        p.hashtags = hashtags;
        p.pictures = pictures;
        posts.add(p);
        return p;
    }
}
