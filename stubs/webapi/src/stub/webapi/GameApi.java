// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.time.LocalDate;

import stub.webapi.Api.Call;
import stub.webapi.Api.Reply;

/** Daily tasks: the sign-in record (1601) and today's walk-points state (1622). */
final class GameApi {
    private final State st;

    GameApi(State st) {
        this.st = st;
    }

    void addTo(Api api) {
        api.add(1601, "GET", "/v2/me/signIn", true, this::signInRecord);
        api.add(1622, "POST", "/v2/reward/walkPoint", true, this::walkPoint);
    }

    /** 1601 → {userId, serverDate, signInToday, consectiveCount} (the app's spelling). */
    private Reply signInRecord(Call c) {
        LocalDate today = State.today();
        Member m = c.member;
        return Reply.ok().put("userId", m.userId)
                .put("serverDate", today.toString())
                .put("signInToday", today.equals(m.lastSignIn))
                .put("consectiveCount", m.streak(today));
    }

    /** 1622 (empty body) → {requestTimestamp, receivePoint}: whether today's walk points were claimed. */
    private Reply walkPoint(Call c) {
        return Reply.ok().put("requestTimestamp", State.now())
                .put("receivePoint", State.today().equals(c.member.walkClaimed));
    }
}
