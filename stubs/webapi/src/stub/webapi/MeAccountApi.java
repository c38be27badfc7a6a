// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.util.Base64;

import stub.webapi.Api.Call;
import stub.webapi.Api.Reply;

/**
 * The member's picture (upload 1060, and the stored file at the URL 1050 then gives) and the
 * deletion of the account (1058).
 */
final class MeAccountApi {
    static final String PICTURES = "/pictures/";

    private final State st;

    MeAccountApi(State st) {
        this.st = st;
    }

    void addTo(Api api) {
        api.add(1058, "DELETE", "/v2/me/user/delete/", true, this::delete);
        api.add(1060, "PUT", "/v2/me/picture", true, this::picture);
        api.add(0, "GET", PICTURES, false, this::pictureFile);
    }

    /** 1058 DELETE .../{phone}: removes the signed-in member (their own phone only) and the session. */
    private Reply delete(Call c) {
        Member m = c.member;
        if (!c.tail.equals(m.phone())) return Reply.error(Api.BAD_PARAMS);
        st.byPhone.remove(m.phone());
        st.byToken.remove(m.token);
        Main.log("     member " + m.phone() + " deleted");
        return Reply.ok();
    }

    /** 1060 {fileType:"jpg", fileData:"data: image/jpeg;base64,..."}: a JPEG becomes the profile picture. */
    private Reply picture(Call c) {
        String data = c.str("fileData").replaceFirst("^data:\\s*image/jpeg;base64,", "");
        byte[] jpeg;
        try {
            jpeg = Base64.getDecoder().decode(data);
        } catch (IllegalArgumentException ex) {
            jpeg = new byte[0];
        }
        if (!c.str("fileType").equals("jpg") || data.equals(c.str("fileData")) || jpeg.length < 4
                || (jpeg[0] & 0xff) != 0xff || (jpeg[1] & 0xff) != 0xd8) {
            Main.log("     not a JPEG picture");
            return Reply.error(Api.BAD_PARAMS);
        }
        Member m = c.member;
        m.picture = jpeg;
        m.set("picture", "https://webapi.retailer.example" + PICTURES + m.userId + "-" + (++m.pictureVersion) + ".jpg");
        Main.log("     picture of " + m.phone() + ": " + jpeg.length + " bytes");
        return Reply.ok();
    }

    /** GET /pictures/{userId}-{n}.jpg: the member's current picture, as its URL in 1050 names it. */
    private Reply pictureFile(Call c) {
        for (Member m : st.byPhone.values()) {
            if (m.picture != null && m.text("picture").endsWith(PICTURES + c.tail)) return Reply.file("image/jpeg", m.picture);
        }
        return Reply.error(Api.BAD_PARAMS);
    }
}
