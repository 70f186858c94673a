// Stand-in for the app's REST backend: the two-step attachment upload (step 1 at the API, step 2 at
// the attachment server address the stand-in's app settings name), the validation URL, and the file
// server that hands out uploads, stream/city/offer images and pool avatars.
package backend;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.imageio.ImageIO;

class AttachmentRoutes {

    static String ctype(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "aac": return "audio/aac";
            case "wav": return "audio/wav";
            default: return "image/jpeg";
        }
    }

    /** Step 1: a server file name "yyyy-MM-dd_HH-mm-ss_id.ext" (the app derives the download path from it). */
    private static JsonObject step1(Store st, Backend.Req r, Store.User u, String hoomId) {
        String ext = r.str("file_ext") == null ? "jpg" : r.str("file_ext");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        Store.Attachment a = new Store.Attachment();
        a.id = st.newId();
        a.filename = f.format(new Date()) + "_" + a.id + "." + ext;
        a.ctype = ctype(a.filename);
        a.ccat = r.str("ccat");
        a.attachTo = hoomId != null ? "hoom" : r.str("attachto");
        a.ownerId = u.id;
        a.hoomId = hoomId;
        st.attachments.put(a.filename, a);
        JsonObject o = new JsonObject();
        o.addProperty("url", st.base + "/files/upload/" + a.filename);
        o.addProperty("filename", a.filename);
        o.addProperty("attachmentid", a.id);
        return o;
    }

    /** The download path of a server file name: yyyy/mm/dd/hh/mm/ss/name (TorvaroConverter). */
    static String path(String f) {
        return String.join("/", f.substring(0, 4), f.substring(5, 7), f.substring(8, 10), f.substring(11, 13),
                f.substring(14, 16), f.substring(17, 19), f);
    }

    /** A placeholder picture: one solid colour picked from the name. */
    static byte[] picture(String name, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor(Math.floorMod(name.hashCode(), 360) / 360f, 0.45f, 0.85f);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A second of a 440 Hz tone as an 8 kHz, 16-bit mono WAV file, for the seeded voice note. */
    static byte[] tone() {
        int rate = 8000, n = rate;
        java.nio.ByteBuffer w = java.nio.ByteBuffer.allocate(44 + 2 * n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        w.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(2 * rate).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * n);
        for (int i = 0; i < n; i++) w.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return w.array();
    }

    static void register(Backend b) {
        Store st = b.store;
        System.setProperty("java.awt.headless", "true");

        b.route("POST", "users/{me}/attachments", r -> step1(st, r, r.me(), null));

        b.route("POST", "users/{me}/hooms/{hoomid}/attachments", r -> {
            Store.Hoom h = HoomRoutes.ownHoom(st, r);
            JsonObject o = step1(st, r, r.me(), h.id);
            h.attachmentId = o.get("attachmentid").getAsString();
            return o;
        });

        b.route("DELETE", "users/{me}/hooms/{hoomid}/attachments/{attachmentid}", r -> {
            Store.Hoom h = HoomRoutes.ownHoom(st, r);
            if (!r.param("attachmentid").equals(h.attachmentId)) throw new Backend.Answer(404, "N2", null);
            h.attachmentId = null;
            return null;
        });

        // step 2 at the attachment server: the announced file's content; the server then validates it
        b.route("POST", "/files/upload/{filename}", r -> {
            Store.Attachment a = st.attachments.get(r.param("filename"));
            if (a == null || a.uploaded) throw new Backend.Answer(404, "N2", null);
            String b64 = r.str("filecontentb64");
            if (b64 == null) throw new Backend.Answer(400, "V8", null);
            st.files.put(a.filename, Base64.getMimeDecoder().decode(b64));
            a.uploaded = true;
            return null;
        });

        // the validation URL the attachment server calls back for an uploaded file
        b.route("POST", "attachments/validate", r -> {
            Store.Attachment a = st.attachments.get(r.str("filename"));
            if (a == null || !st.files.containsKey(a.filename)) throw new Backend.Answer(404, "N2", null);
            a.uploaded = true;
            return null;
        });

        // downloads: /files/yyyy/mm/dd/hh/mm/ss/name, thumbnails (name.thb.ext, name.thb.43.ext) are the file itself
        b.route("GET", "/files/{y}/{m}/{d}/{h}/{min}/{s}/{name}", r -> {
            String name = r.param("name").replace(".thb.43.", ".").replace(".thb.", ".");
            byte[] data = st.files.get(name);
            if (data == null) throw new Backend.Answer(404, "N2", null);
            r.contentType = ctype(name);
            return data;
        });

        b.route("GET", "/files/img/{name}", r -> {
            r.contentType = "image/png";
            return st.files.computeIfAbsent("img/" + r.param("name"), n -> {
                try {
                    return picture(n, 640, 360);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        });

        b.route("GET", "/avatars/{name}", r -> {
            r.contentType = "image/png";
            return picture("avatar" + r.param("name"), 128, 128);
        });
    }
}
