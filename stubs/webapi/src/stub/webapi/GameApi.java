// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.time.LocalDate;

import stub.webapi.Api.Call;
import stub.webapi.Api.Reply;

/**
 * Daily tasks: sign-in (1600, 1601), the walk-steps task (1620, 1621, 1622) and the 7-day walk
 * streak (1630, 1631), from the member's sign-in days, walk claims and points.
 */
final class GameApi {
    /** Points for a sign-in, by the days already signed in the current 7-day round. */
    static final int[] SIGN_IN_POINTS = {1, 1, 2, 1, 1, 1, 3};
    static final int WALK_GOAL = 10000;
    static final int WALK_POINTS = 1;
    static final int STREAK_DAYS = 7;
    static final int STREAK_POINTS = 10;

    // ErrorDefine codes
    static final int ALREADY_SIGNED_IN = 819;
    static final int TOO_FEW_STEPS = 824;
    static final int WALK_ALREADY_CLAIMED = 825;
    static final int WALK_NOT_TODAY = 827;
    static final int STREAK_NOT_DONE = 830;
    static final int ALREADY_CLAIMED = 833;

    private final State st;

    GameApi(State st) {
        this.st = st;
    }

    void addTo(Api api) {
        api.add(1600, "POST", "/v2/me/signIn", true, this::signIn);
        api.add(1601, "GET", "/v2/me/signIn", true, this::signInRecord);
        api.add(1620, "GET", "/v2/reward/walk", true, c -> Reply.ok().put("walkMinValue", WALK_GOAL));
        api.add(1621, "POST", "/v2/reward/walk", true, this::walkAdd);
        api.add(1622, "POST", "/v2/reward/walkPoint", true, this::walkPoint);
        api.add(1630, "POST", "/v2/reward/walkSpecial", true, this::streakAdd);
        api.add(1631, "GET", "/v2/reward/walkSpecial", true, this::streak);
    }

    /** Days signed in the current round: after a full round, the next day starts a new one. */
    private static int round(Member m, LocalDate today) {
        int days = m.streak(today);
        return days >= STREAK_DAYS && !today.equals(m.lastSignIn) ? 0 : days;
    }

    /** 1600 (empty body) → {userId, signDate, point, consectiveDay}: once a day, points by the day of the round. */
    private Reply signIn(Call c) {
        LocalDate today = State.today();
        Member m = c.member;
        if (today.equals(m.lastSignIn)) return Reply.error(ALREADY_SIGNED_IN);
        int before = round(m, today);
        int point = SIGN_IN_POINTS[before];
        m.lastSignIn = today;
        m.signInCount = before + 1;
        st.wallet.record(m, point, "每日簽到", "遊戲任務");
        return Reply.ok().put("userId", m.userId)
                .put("signDate", today.toString())
                .put("point", point)
                .put("consectiveDay", m.signInCount);
    }

    /** 1601 → {userId, serverDate, signInToday, consectiveCount} (the app's spelling). */
    private Reply signInRecord(Call c) {
        LocalDate today = State.today();
        Member m = c.member;
        return Reply.ok().put("userId", m.userId)
                .put("serverDate", today.toString())
                .put("signInToday", today.equals(m.lastSignIn))
                .put("consectiveCount", round(m, today));
    }

    /** 1621 {eventDate: yyyy-MM-dd, eventValue: steps} → no fields: today's walk point, once, from the goal up. */
    private Reply walkAdd(Call c) {
        LocalDate today = State.today();
        Member m = c.member;
        if (!(c.body.get("eventValue") instanceof Number)) throw new IllegalArgumentException("eventValue");
        if (!today.toString().equals(c.str("eventDate"))) return Reply.error(WALK_NOT_TODAY);
        if (today.equals(m.walkClaimed)) return Reply.error(WALK_ALREADY_CLAIMED);
        if (((Number) c.body.get("eventValue")).intValue() < WALK_GOAL) return Reply.error(TOO_FEW_STEPS);
        m.walkDays = walkDays(m, today) + 1;
        m.walkClaimed = today;
        st.wallet.record(m, WALK_POINTS, "健走任務", "遊戲任務");
        return Reply.ok();
    }

    /** 1622 (empty body) → {requestTimestamp, receivePoint}: whether today's walk points were claimed. */
    private Reply walkPoint(Call c) {
        return Reply.ok().put("requestTimestamp", State.now())
                .put("receivePoint", State.today().equals(c.member.walkClaimed));
    }

    /** Walk claims in a row up to today or yesterday; 0 once a day is missed. */
    private static int walkDays(Member m, LocalDate today) {
        return m.walkClaimed != null && !m.walkClaimed.isBefore(today.minusDays(1)) ? m.walkDays : 0;
    }

    /** 1631 → {data: {userId, goalDay, extraPoint, serverDate, mySpecRewardToday, myContinualDay}}. */
    private Reply streak(Call c) {
        LocalDate today = State.today();
        Member m = c.member;
        return Reply.ok().put("data", Api.obj("userId", m.userId, "goalDay", STREAK_DAYS,
                "extraPoint", STREAK_POINTS, "serverDate", today.toString(),
                "mySpecRewardToday", today.equals(m.streakClaimed), "myContinualDay", walkDays(m, today)));
    }

    /** 1630 (empty body) → {points}: the streak reward; the count of days starts again after it. */
    private Reply streakAdd(Call c) {
        LocalDate today = State.today();
        Member m = c.member;
        if (today.equals(m.streakClaimed)) return Reply.error(ALREADY_CLAIMED);
        if (walkDays(m, today) < STREAK_DAYS) return Reply.error(STREAK_NOT_DONE);
        m.streakClaimed = today;
        m.walkDays = 0;
        st.wallet.record(m, STREAK_POINTS, "連續健走獎勵", "遊戲任務");
        return Reply.ok().put("points", STREAK_POINTS);
    }
}
