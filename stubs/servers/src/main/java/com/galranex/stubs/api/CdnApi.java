// Part of the stand-in of the app's own API servers (see StubServers): the image CDN
// (galranexCDNURL). It hands out signed upload URLs, stores what is PUT to them (photos, KYC pages
// sent as base64 text) and serves it back; seed images are drawn on first request, labels are PDFs.
package com.galranex.stubs.api;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static com.galranex.stubs.api.Json.*;

final class CdnApi {
    private CdnApi() {}

    private static final String SECRET = Crypto.randomHex(16);

    static String signedUrl(Db db, String name) {
        long expires = System.currentTimeMillis() / 1000 + 3600;
        return db.cdnBase + "cdn-uploads/" + name + "?expires=" + expires + "&signature=" + Crypto.hmac(SECRET, name + expires);
    }

    static void routes(Router r, Db db, Shop shop) {
        r.on("GET", "upload/signedUrl", q -> { q.me(); return obj("url", signedUrl(db, "uploads/" + Crypto.randomHex(12) + ".jpg")); });
        r.on("PUT", "cdn-uploads/**", q -> {
            String name = q.p("rest"), expires = String.valueOf(q.q("expires"));
            if (!Crypto.hmac(SECRET, name + expires).equals(q.q("signature")) || Long.parseLong(expires) < System.currentTimeMillis() / 1000)
                throw new Router.Err(403, "SIGNATURE_INVALID", "Signed URL invalid or expired");
            String type = q.header("Content-Type");
            db.uploads.put("cdn-uploads/" + name, new Object[]{type == null || type.equals("image") || type.equals("image/*") ? guess(q.body) : type, q.body});
            return obj("success", true, "url", db.cdnBase + "cdn-uploads/" + name);
        });
        r.on("PUT", "galranex-kyc-uploads/{doc}/{side}", q -> {
            if (!Crypto.hmac("kyc", q.p("doc")).equals(q.q("signature"))) throw new Router.Err(403, "SIGNATURE_INVALID", "Signed URL invalid");
            byte[] bytes;
            try { bytes = Base64.getDecoder().decode(new String(q.body, StandardCharsets.UTF_8).trim()); }
            catch (IllegalArgumentException e) { throw new Router.Err(400, "NOT_BASE64", "The page must be sent as base64 text"); }
            db.uploads.put("galranex-kyc-uploads/" + q.p("doc") + "/" + q.p("side"), new Object[]{guess(bytes), bytes});
            return obj("success", true);
        });
        r.on("GET", "cdn-uploads/**", q -> {
            String key = "cdn-uploads/" + q.p("rest");
            Object[] f = db.uploads.get(key);
            if (f == null && q.p("rest").startsWith("seed/")) db.uploads.put(key, f = new Object[]{"image/png", draw(q.p("rest"))});
            if (f == null) throw new Router.Err(404, "NOT_FOUND", "No such file");
            return new Router.Raw(200, (String) f[0], (byte[]) f[1], null);
        });
        r.on("GET", "smbk/{file}", q -> new Router.Raw(200, "image/png", draw(q.p("file")), null));
        r.on("GET", "labels/{file}", q -> new Router.Raw(200, "application/pdf", shop.label(Integer.parseInt(q.p("file").replace(".pdf", ""))), null));
    }

    static String guess(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 12 && b[8] == 'W' && b[9] == 'E') return "image/webp";
        return "application/octet-stream";
    }

    /** A plain picture for a seed name: a soft colour from the name with a darker band. */
    static byte[] draw(String name) {
        try {
            BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.35f, 0.95f);
            g.setColor(c);
            g.fillRect(0, 0, 200, 200);
            g.setColor(c.darker());
            g.fillRoundRect(40, 60, 120, 80, 24, 24);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
