// Part of the mail server stand-in: the services beside the mailbox: the account's cloud (its
// space, letters' attachments saved to it), the avatar upload, when people were last seen, the
// cookies a page may have, the addresses' coordinates (only those the seed's "places" knows), and
// the configuration documents the app loads (the seed's "configurations"; a copy the app already
// holds is answered 304), the VK API's server time (the stand-in's clock), and the bonus programme's offers (bonuses.json's, those not yet ended).
package ru.pelraro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import ru.pelraro.stub.server.MailStubServer.Req;
import ru.pelraro.stub.server.MailStubServer.Res;

final class ServicesApi {

    /** How long ago (seconds) a last request still counts as online. */
    static final long ONLINE_SECONDS = 300;
    static final int MAX_AVATAR_BYTES = 5 * 1024 * 1024;

    private final MailStubServer server;
    private final Store store;
    private final AccountApi accounts;

    ServicesApi(MailStubServer server, AccountApi accounts) {
        this.server = server;
        this.store = server.store;
        this.accounts = accounts;
    }

    void register() {
        signed("GET", "api/v1/user/cloud", this::cloudInfo);
        signed("POST", "api/v1/cloud/save_attaches", this::saveToCloud);
        signed("POST", "api/v1/user/avatar/upload", this::uploadAvatar);
        signed("GET", "api/v1/users/last_seen", this::lastSeen);
        signed("POST", "api/v1/cookies/sanitize", this::sanitizeCookies);
        signed("GET", "api/v1/geocode", this::geocode);
        signed("GET", "api/offline/promos.main", this::bonuses);
        server.route("GET", "api/v1/omicron/config", this::omicronConfig);
        server.route("GET", "api/v1/configuration", this::rbConfig);
        server.route("GET", "api/v1/translations", this::translations);
        server.route("GET", "method/utils.getServerTime", this::serverTime);
    }

    /** The VK API's server time: {"response": the stand-in's clock, seconds}. */
    private Res serverTime(Req req) {
        JsonObject time = new JsonObject();
        time.addProperty("response", store.now());
        return Res.json(200, time);
    }

    private void signed(String method, String path, MailApi.Signed handler) {
        accounts.signed(method, path, handler);
    }

    /**
     * The bonus offers whose period has not ended by the stand-in's clock, {"data": [...]}, their
     * images (promo_image, partner's logo, promo code's bar_code: paths here) as addresses on the
     * stand-in.
     */
    private Res bonuses(Req req, Store.Account account) {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new java.util.Date(store.now() * 1000));
        JsonArray data = new JsonArray();
        for (JsonElement e : store.bonuses) {
            JsonObject bonus = e.getAsJsonObject().deepCopy();
            if (bonus.get("date_to").getAsString().compareTo(today) < 0) {
                continue;
            }
            bonus.addProperty("promo_image", req.base() + "/" + bonus.get("promo_image").getAsString());
            JsonObject partner = bonus.getAsJsonObject("partner");
            partner.addProperty("logo", req.base() + "/" + partner.get("logo").getAsString());
            JsonObject code = bonus.getAsJsonObject("promo_code");
            code.addProperty("bar_code", req.base() + "/" + code.get("bar_code").getAsString());
            data.add(bonus);
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        return Res.json(200, body);
    }

    private long cloudUsed(Store.Account account) {
        long used = 0;
        for (JsonObject file : account.cloud) {
            used += file.get("size").getAsLong();
        }
        return used;
    }

    private Res cloudInfo(Req req, Store.Account account) {
        JsonObject body = new JsonObject();
        body.addProperty("total", store.cloudQuota);
        body.addProperty("used", cloudUsed(account));
        return Res.tornado(200, body);
    }

    /**
     * Copies letters' attachments (attaches=: [{"message_id", "part_id"}]) into the cloud folder
     * folder=: the files' addresses and the cloud's. Past the space left the answer is status 507
     * with the error "cloud_is_full"; nothing is saved then.
     */
    private Res saveToCloud(Req req, Store.Account account) {
        String folder = req.param("folder", "").replaceAll("^/+|/+$", "");
        JsonArray wanted;
        try {
            wanted = JsonParser.parseString(req.param("attaches", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Res.tornado(400, MailStubServer.error("invalid", "attaches"));
        }
        JsonArray found = new JsonArray();
        long size = 0;
        for (JsonElement e : wanted) {
            JsonObject w = e.getAsJsonObject();
            Store.Message m = store.message(account, Store.str(w, "message_id"));
            JsonObject attach = null;
            for (JsonObject a : m == null || store.locked(account, m.folder) ? new java.util.ArrayList<JsonObject>() : m.attaches) {
                String id = Store.str(a, "id");
                if (id.equals(Store.str(w, "part_id")) || id.endsWith(";" + Store.str(w, "part_id"))) {
                    attach = a;
                }
            }
            if (attach == null) {
                return Res.tornado(404, MailStubServer.error("not_found", "attach " + w));
            }
            found.add(attach);
            size += Store.bytes(attach).length;
        }
        if (cloudUsed(account) + size > store.cloudQuota) {
            return Res.tornado(507, MailStubServer.error("cloud_is_full", "cloud"));
        }
        String cloudUrl = req.base() + "/cloud/" + account.login + (folder.isEmpty() ? "" : "/" + folder);
        JsonArray files = new JsonArray();
        for (JsonElement e : found) {
            JsonObject a = e.getAsJsonObject();
            JsonObject file = new JsonObject();
            file.addProperty("folder", folder);
            file.addProperty("name", Store.str(a, "name"));
            file.addProperty("size", Store.bytes(a).length);
            account.cloud.add(file);
            files.add(cloudUrl + "/" + Store.str(a, "name"));
        }
        JsonObject body = new JsonObject();
        body.add("files", files);
        body.addProperty("cloud_url", cloudUrl);
        return Res.tornado(200, body);
    }

    /** The picture of the part "avatar" becomes the account's avatar (the pic address serves it). */
    private Res uploadAvatar(Req req, Store.Account account) {
        MailStubServer.FilePart part = req.files.get("avatar");
        if (part == null || part.bytes.length == 0) {
            return Res.tornado(400, MailStubServer.error("required", "avatar"));
        }
        if (part.bytes.length > MAX_AVATAR_BYTES) {
            return Res.tornado(400, MailStubServer.error("too_large", "avatar"));
        }
        String type = part.contentType.startsWith("image/") ? part.contentType
                : "image/" + part.fileName.replaceAll(".*\\.", "").toLowerCase(Locale.ROOT).replace("jpg", "jpeg");
        account.avatar = part.bytes;
        account.avatarType = type;
        return Res.tornado(200, new JsonObject());
    }

    /**
     * Of the addresses emails= (comma-separated) that the store holds: status online (a signed
     * request in the last ONLINE_SECONDS) or offline, status_id the time (seconds) of its last one.
     */
    private Res lastSeen(Req req, Store.Account account) {
        JsonObject body = new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        for (String email : req.list("emails")) {
            Store.Account other = store.owner(email);
            if (other != null) {
                JsonObject o = new JsonObject();
                o.addProperty("status", other.lastSeen > 0 && now - other.lastSeen <= ONLINE_SECONDS ? "online" : "offline");
                o.addProperty("status_id", String.valueOf(other.lastSeen));
                body.add(email, o);
            }
        }
        return Res.tornado(200, body);
    }

    /**
     * Of the cookies= ("name=value; ...") the ones the page url= may have: none for a page of
     * another host than the stand-in's; its session cookie only when it is the account's own.
     */
    private Res sanitizeCookies(Req req, Store.Account account) {
        String host;
        try {
            URI page = URI.create(req.param("url", ""));
            host = page.getHost() == null ? "" : page.getHost() + (page.getPort() >= 0 ? ":" + page.getPort() : "");
        } catch (IllegalArgumentException e) {
            return Res.tornado(400, MailStubServer.error("invalid", "url"));
        }
        String own = req.base().replaceFirst("^https?://", "");
        JsonArray kept = new JsonArray();
        for (String cookie : req.param("cookies", "").split(";")) {
            String c = cookie.trim();
            int eq = c.indexOf('=');
            if (eq <= 0 || !host.equalsIgnoreCase(own)) {
                continue;
            }
            if (c.substring(0, eq).equals("Mpop") && store.byAccessToken(c.substring(eq + 1)) != account) {
                continue;
            }
            kept.add(c);
        }
        JsonObject body = new JsonObject();
        body.add("cookies", kept);
        return Res.tornado(200, body);
    }

    /** The coordinates of address= (region= when the address is known in several): 404 when unknown. */
    private Res geocode(Req req, Store.Account account) {
        String address = req.param("address", "").trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
        JsonObject match = null;
        for (JsonElement e : store.places) {
            JsonObject p = e.getAsJsonObject();
            if (Store.str(p, "address").toLowerCase(Locale.ROOT).equals(address)
                    && (match == null || Store.str(p, "region").equals(req.param("region", "")))) {
                match = p;
            }
        }
        if (match == null) {
            return Res.tornado(404, MailStubServer.error("not_found", "address"));
        }
        JsonObject body = new JsonObject();
        body.addProperty("latitude", match.get("latitude").getAsDouble());
        body.addProperty("longitude", match.get("longitude").getAsDouble());
        return Res.tornado(200, body);
    }

    /**
     * A configuration document as it is (HTTP 200), with ${base} standing for the stand-in's own
     * address (as a server's configuration names its own hosts), 304 when config_hash= is its hash,
     * 404 when none.
     */
    private Res document(Req req, JsonElement document) {
        if (document == null || !document.isJsonObject()) {
            return Res.json(404, MailStubServer.error("not_found", req.path));
        }
        String text = document.toString().replace("${base}", req.base());
        if (Store.sha1(text).equals(req.param("config_hash", ""))) {
            return new Res(304, "application/json; charset=utf-8", new byte[0]);
        }
        return new Res(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8))
                .header("ETag", Store.sha1(text));
    }

    private Res omicronConfig(Req req) {
        return document(req, store.configurations.get("omicron"));
    }

    /** The configuration kept under slot=. */
    private Res rbConfig(Req req) {
        JsonObject rb = store.configurations.has("rb") ? store.configurations.getAsJsonObject("rb") : new JsonObject();
        return document(req, rb.get(req.param("slot", "")));
    }

    private Res translations(Req req) {
        return document(req, store.configurations.get("translations"));
    }
}
