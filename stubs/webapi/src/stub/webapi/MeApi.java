// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.util.List;

import stub.webapi.Api.Call;
import stub.webapi.Api.Reply;

/** The signed-in member's own data: profile 1050/1051 and push token 1054. */
final class MeApi {
    private final State st;

    MeApi(State st) {
        this.st = st;
    }

    void addTo(Api api) {
        api.add(1050, "GET", "/me/profile", true, this::profile);
        api.add(1051, "PUT", "/me/profile", true, this::modifyProfile);
        api.add(1054, "PUT", "/v2/me/token", true, this::pushToken);
    }

    /**
     * 1050 → {profile, bookmarks, goal, reminder, deviceSettings} and the district table in "data"
     * when the app's Administrative-District-Version header differs from the stand-in's.
     */
    private Reply profile(Call c) {
        Reply r = Reply.ok().put("profile", c.member.profile)
                .put("bookmarks", List.of())
                .put("goal", Api.obj("steps", 0, "water", 0))
                .put("reminder", List.of())
                .put("deviceSettings", Api.obj("clockfaceId", 0, "timezoneId", "", "quickKey", 0,
                        "themeId", 0, "notifications", List.of()));
        int appVersion;
        try {
            appVersion = Integer.parseInt(String.valueOf(c.headers.getFirst("Administrative-District-Version")));
        } catch (NumberFormatException ex) {
            appVersion = -1;
        }
        if (appVersion != st.cityVersion) {
            r.put("data", Api.obj("version", st.cityVersion, "city", st.cities, "area", st.areas));
        }
        return r;
    }

    /**
     * 1051 {userName, account, birthday, gender, city, area, ...}. The registration gift flag
     * (couponSend) is set once every optional field is filled in, as the app's member page expects.
     */
    private Reply modifyProfile(Call c) {
        String problem = check(st, c, List.of("userName", "account", "gender", "city", "area"));
        if (problem != null) {
            Main.log("     " + problem);
            return Reply.error(Api.BAD_PARAMS);
        }
        Member m = c.member;
        for (String k : Member.EDITABLE) {
            if (c.body.containsKey(k)) m.set(k, c.body.get(k));
        }
        boolean complete = m.number("height") > 0 && m.number("weight") > 0 && m.number("footwearSize") > 0
                && !m.text("clothingSize").isEmpty() && !m.text("favoriteSports").isEmpty()
                && !m.text("favoriteBrands").isEmpty();
        if (complete && !(Boolean) m.profile.get("couponSend")) {
            m.set("couponSend", true);
            Main.log("     profile complete: registration gift sent to " + m.phone());
        }
        return Reply.ok();
    }

    /** 1054 {device, token}: the device's push token. */
    private Reply pushToken(Call c) {
        if (c.str("token").isEmpty()) return Reply.error(Api.BAD_PARAMS);
        c.member.pushToken = c.str("token");
        return Reply.ok();
    }

    /** Why a register or profile body is not acceptable (text for the app's dialog), or null. */
    static String check(State st, Call c, List<String> required) {
        for (String k : required) {
            if (c.str(k).isBlank()) return "缺少資料：" + k;
        }
        String gender = c.str("gender");
        if (!gender.isEmpty() && !gender.equals("M") && !gender.equals("F")) return "資料格式錯誤：gender";
        String city = c.str("city");
        String area = c.str("area");
        if (!(city + area).isEmpty() && !st.knownCity(city, area)) return "資料格式錯誤：city/area";
        if (!c.str("birthday").matches("(\\d{4}-\\d{2}-\\d{2})?")) return "資料格式錯誤：birthday";
        // the app's own carrier barcode pattern
        if (!c.str("mobileBarcode").matches("(/[0-9A-Z+\\-.]{7})?")) return "資料格式錯誤：mobileBarcode";
        for (String k : List.of("height", "weight", "footwearSize", "character")) {
            if (c.has(k) && !(c.body.get(k) instanceof Number)) return "資料格式錯誤：" + k;
        }
        return null;
    }
}
