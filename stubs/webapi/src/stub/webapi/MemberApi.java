// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.util.List;

import stub.webapi.Api.Call;
import stub.webapi.Api.Reply;

/**
 * Member commands 1001-1007: register, login, phone check, SMS verify code, code check, forgotten
 * and changed password. Verify codes are not sent anywhere: each one is logged as
 * "SMS <phone> <func> <code> ...".
 */
final class MemberApi {
    // auth codes of the app's ErrorDefine
    static final int BAD_LOGIN = 101;       // 帳戶或密碼無效
    static final int PHONE_TAKEN = 102;     // 該電話已被註冊
    static final int NOT_MEMBER = 103;      // 您尚未成為我們的會員
    static final int BAD_CODE = 106;        // 認證碼錯誤
    static final int CODE_PENDING = 107;    // 手機驗證碼未過期, sent with "sec" left
    static final int REGISTER_FAILED = 115; // the app shows the reply's errorMsg

    /** A code works this long, and no new one is sent before it runs out (the app counts down 300 s). */
    static final int CODE_SECONDS = 300;
    /** After a register code passed 1005, 1001 is accepted for this long. */
    static final int VERIFIED_SECONDS = 1800;

    /** Fields of the 1001 body kept in the profile. */
    static final List<String> REGISTER_FIELDS = List.of("userName", "phone", "account", "birthday",
            "gender", "city", "area", "address", "unit", "height", "weight", "character", "favoriteSports",
            "favoriteBrands", "clothingSize", "footwearSize", "footwearUnit", "countryCode",
            "agreeReceiveMomentumMsg", "goalUpdate", "mobileBarcode");

    private final State st;

    MemberApi(State st) {
        this.st = st;
    }

    void addTo(Api api) {
        api.add(1001, "POST", "/member/register", false, this::register);
        api.add(1002, "POST", "/member/login", false, this::login);
        api.add(1003, "GET", "/member/register/", false, this::checkPhone);
        api.add(1004, "POST", "/member/code", false, this::verifyCode);
        api.add(1005, "POST", "/member/authentication", false, this::authentication);
        api.add(1006, "POST", "/member/password", false, this::forgetPassword);
        api.add(1007, "PUT", "/member/resetPassword", true, this::resetPassword);
    }

    /** 1002 {phone, password, ...} → {userId, content_available} and the token header. */
    private Reply login(Call c) {
        Member m = st.byPhone.get(c.str("phone"));
        if (m == null) return Reply.error(NOT_MEMBER);
        if (!m.password.equals(c.str("password"))) return Reply.error(BAD_LOGIN);
        return signedIn(m);
    }

    /** 1001 {userName, phone, password, profile fields...}: needs a register code that passed 1005. */
    private Reply register(Call c) {
        String phone = c.str("phone");
        if (st.byPhone.containsKey(phone)) return Reply.error(PHONE_TAKEN);
        String problem = MeApi.check(st, c, List.of("userName", "phone", "password"));
        if (problem != null) return Reply.error(REGISTER_FAILED).put("errorMsg", problem);
        State.SmsCode sc = st.smsCodes.get(phone + "/register");
        if (sc == null || sc.verified == 0 || State.now() > sc.verified + VERIFIED_SECONDS) {
            return Reply.error(BAD_CODE);
        }
        st.smsCodes.remove(phone + "/register");

        Member m = new Member();
        m.userId = st.nextUserId();
        m.password = c.str("password");
        for (String k : REGISTER_FIELDS) {
            if (c.has(k)) m.set(k, c.body.get(k));
        }
        m.set("createTime", State.now());
        m.set("crmId", "CRM" + m.userId);
        m.set("personContactId", "PC" + m.userId);
        st.byPhone.put(phone, m);
        Main.log("     new member " + phone + " userId " + m.userId);
        return signedIn(m);
    }

    private Reply signedIn(Member m) {
        return Reply.ok().put("userId", m.userId).put("content_available", false).token(st.newToken(m));
    }

    /** 1003 GET .../{phone}: success when the phone is a member's, 103 when it is free. */
    private Reply checkPhone(Call c) {
        Member m = st.byPhone.get(c.tail);
        if (m == null) return Reply.error(NOT_MEMBER);
        return Reply.ok().put("profile", Api.obj("userId", m.userId, "name", m.text("userName"),
                "pic", m.text("picture").isEmpty() ? 0 : 1, "pictureUrl", m.text("picture")));
    }

    /** 1004 {phone, func}: a fresh code and {sec}, or 107 with the seconds left of the pending one. */
    private Reply verifyCode(Call c) {
        String phone = c.str("phone");
        String func = c.str("func");
        boolean member = st.byPhone.containsKey(phone);
        if (phone.isEmpty()) return Reply.error(Api.BAD_PARAMS);
        if (func.equals("register")) {
            if (member) return Reply.error(PHONE_TAKEN);
        } else if (func.equals("forgetPassword")) {
            if (!member) return Reply.error(NOT_MEMBER);
        } else {
            return Reply.error(Api.BAD_PARAMS);
        }
        State.SmsCode sc = live(phone, func);
        if (sc != null) {
            long left = sc.issued + CODE_SECONDS - State.now();
            Main.log("SMS " + phone + " " + func + " " + sc.code + " still valid for " + left + " s");
            return Reply.error(CODE_PENDING).put("sec", left);
        }
        sc = new State.SmsCode();
        sc.code = String.format("%04d", st.random.nextInt(10000));
        sc.issued = State.now();
        st.smsCodes.put(phone + "/" + func, sc);
        Main.log("SMS " + phone + " " + func + " " + sc.code + " valid for " + CODE_SECONDS + " s");
        return Reply.ok().put("sec", CODE_SECONDS);
    }

    /** 1005 {phone, authCode}: checks a register code. */
    private Reply authentication(Call c) {
        State.SmsCode sc = live(c.str("phone"), "register");
        if (sc == null || !sc.code.equals(c.str("authCode"))) return Reply.error(BAD_CODE);
        sc.verified = State.now();
        return Reply.ok();
    }

    /**
     * 1006 {phone, password, authCode}: new password with a forgetPassword code. The app reads the
     * reply as a login (MEMBER_DATA and the token header), so the member is signed in anew.
     */
    private Reply forgetPassword(Call c) {
        String phone = c.str("phone");
        Member m = st.byPhone.get(phone);
        if (m == null) return Reply.error(NOT_MEMBER);
        State.SmsCode sc = live(phone, "forgetPassword");
        if (sc == null || !sc.code.equals(c.str("authCode"))) return Reply.error(BAD_CODE);
        if (c.str("password").isEmpty()) return Reply.error(Api.BAD_PARAMS);
        st.smsCodes.remove(phone + "/forgetPassword");
        m.password = c.str("password");
        return signedIn(m);
    }

    /** 1007 {oldPassword, newPassword} for the signed-in member. */
    private Reply resetPassword(Call c) {
        if (!c.member.password.equals(c.str("oldPassword"))) return Reply.error(BAD_LOGIN);
        if (c.str("newPassword").isEmpty()) return Reply.error(Api.BAD_PARAMS);
        c.member.password = c.str("newPassword");
        return Reply.ok();
    }

    /** The phone's code for func while it is still valid, else null. */
    private State.SmsCode live(String phone, String func) {
        State.SmsCode sc = st.smsCodes.get(phone + "/" + func);
        return sc != null && State.now() < sc.issued + CODE_SECONDS ? sc : null;
    }
}
