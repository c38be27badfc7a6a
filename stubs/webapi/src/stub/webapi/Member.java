// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One member. The profile map holds every key the app's 1050 decoder reads (ME_PROFILE), each with
 * a default of the type the decoder expects; set() keeps that type.
 */
final class Member {
    int userId;
    String password = "";
    String token;
    String pushToken = "";
    int points;
    int cardLevel;
    LocalDate lastSignIn;
    int signInCount;
    LocalDate walkClaimed;
    LocalDate cardExpire;
    final List<MemberCardApi.Purchase> purchases = new ArrayList<>();
    byte[] picture;
    int pictureVersion;
    /** Walk claims in a row up to walkClaimed; the 7-day streak reward's last day. */
    int walkDays;
    LocalDate streakClaimed;
    final Map<String, Object> profile = new LinkedHashMap<>();

    /**
     * Keys a member may change with 1051 (REQUEST_MODIFY_PROFILE_DATA less its password and its
     * birthday, which the app sends empty: a member cannot change it).
     */
    static final List<String> EDITABLE = List.of("userName", "account", "gender", "city",
            "area", "address", "unit", "height", "weight", "favoriteSports", "favoriteBrands",
            "clothingSize", "footwearSize", "footwearUnit", "agreeReceiveMomentumMsg", "mobileBarcode");

    Member() {
        for (String k : List.of("userName", "phone", "account", "firstName", "lastName", "birthday")) {
            profile.put(k, "");
        }
        profile.put("character", 0);
        for (String k : List.of("picture", "gender", "city", "area", "address", "unit")) {
            profile.put(k, "");
        }
        profile.put("height", 0.0);
        profile.put("weight", 0.0);
        for (String k : List.of("favoriteSports", "favoriteBrands", "clothingSize")) {
            profile.put(k, "");
        }
        profile.put("footwearSize", 0.0);
        profile.put("footwearUnit", "");
        profile.put("countryCode", "TW");
        profile.put("goMore", false);
        profile.put("restingHR", 0);
        profile.put("createTime", 0);
        profile.put("staminaLevel", 0.0);
        profile.put("couponSend", false);
        profile.put("agreeReceiveMomentumMsg", false);
        profile.put("goalUpdate", false);
        for (String k : List.of("mobileBarcode", "crmId", "personContactId")) {
            profile.put(k, "");
        }
        Map<String, Object> equipment = new LinkedHashMap<>();
        for (int c = 1; c <= 7; c++) equipment.put("C0" + c, "");
        profile.put("equipment", equipment);
    }

    String phone() {
        return (String) profile.get("phone");
    }

    String text(String key) {
        return String.valueOf(profile.get(key));
    }

    double number(String key) {
        return ((Number) profile.get(key)).doubleValue();
    }

    /** Stores value under a profile key, converted to the key's type; throws on a bad key or value. */
    void set(String key, Object value) {
        Object old = profile.get(key);
        if (old == null || old instanceof Map) throw new IllegalArgumentException("no profile field " + key);
        String s = value == null ? "" : String.valueOf(value);
        if (old instanceof String) {
            profile.put(key, s);
        } else if (old instanceof Integer) {
            profile.put(key, value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(s));
        } else if (old instanceof Double) {
            profile.put(key, value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(s));
        } else if (value instanceof Boolean) {
            profile.put(key, value);
        } else if (s.equals("true") || s.equals("false")) {
            profile.put(key, Boolean.parseBoolean(s));
        } else {
            throw new IllegalArgumentException(key + " must be true or false");
        }
    }

    /** Consecutive sign-in days; the streak is broken once a whole day is missed. */
    int streak(LocalDate today) {
        return lastSignIn != null && !lastSignIn.isBefore(today.minusDays(1)) ? signInCount : 0;
    }
}
