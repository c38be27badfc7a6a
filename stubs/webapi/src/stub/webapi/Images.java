// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * GET /img/NAME.png, and GET /ANY/PATH.png on the catalogue's picture host: a plain placeholder
 * picture for the image URLs in the stand-in's replies and the seed (shops, products, shelves,
 * banners, ads), one solid colour per name.
 */
final class Images implements HttpHandler {
    /** Where the seeded catalogue keeps its pictures. */
    static final String HOST = "img.retailer.example";

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String name = Api.host(ex).equals(HOST) ? "(/[\\w-]+)+\\.png" : "/img/[\\w-]+\\.png";
            if (!ex.getRequestMethod().equals("GET") || !path.matches(name)) {
                Main.log("---- " + ex.getRequestMethod() + " " + path + " -> HTTP 404 (no such picture)");
                ex.sendResponseHeaders(404, -1);
                return;
            }
            BufferedImage image = new BufferedImage(240, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.8f));
            g.fillRect(0, 0, 240, 120);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.size());
            try (OutputStream os = ex.getResponseBody()) {
                png.writeTo(os);
            }
        }
    }
}
