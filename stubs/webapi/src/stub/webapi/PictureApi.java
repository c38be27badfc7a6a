// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import java.util.Base64;

import stub.webapi.Api.Call;
import stub.webapi.Api.Reply;

/**
 * The signed-in member's picture, 1060 {fileType:"jpg", fileData:"data: image/jpeg;base64,..."}
 * (the app writes a space after "data:"). The image is kept as a data URL in the profile's
 * "picture", which 1050 then returns.
 */
final class PictureApi {
    void addTo(Api api) {
        api.add(1060, "PUT", "/v2/me/picture", true, this::picture);
    }

    private Reply picture(Call c) {
        String data = c.str("fileData").replaceFirst("^data: ", "data:");
        String prefix = "data:image/jpeg;base64,";
        if (!c.str("fileType").equals("jpg") || !data.startsWith(prefix)) return Reply.error(Api.BAD_PARAMS);
        int bytes = Base64.getDecoder().decode(data.substring(prefix.length())).length;
        c.member.set("picture", data);
        Main.log("     picture of " + c.member.phone() + ": " + bytes + " bytes");
        return Reply.ok();
    }
}
