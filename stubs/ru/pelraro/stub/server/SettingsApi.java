// Part of the mail server stand-in: the account's settings kept on the server (mail filters,
// aliases, the devices registered for its pushes, user data and its edits, how a sign-in is confirmed, meta threads), its sessions (ending
// the others, the forced sign-out they get), its verified phone and the actions confirmed by a code
// sent to a phone (checking and changing the phone, deleting the account; no SMS goes out: the code
// is the phone's last four digits, as in signup), its clicker token, the beta state, and the app's
// start and event reports (kept in memory, nothing is analysed).
package ru.pelraro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.pelraro.stub.server.MailStubServer.Req;
import ru.pelraro.stub.server.MailStubServer.Res;

final class SettingsApi {

    /** How many filters an account may have. */
    static final int MAX_FILTERS = 100;
    static final int CLICKER_TOKEN_TTL_SECONDS = 3600;

    private final MailStubServer server;
    private final Store store;
    private final AccountApi accounts;
    /** The app starts and the event reports the app sent. */
    final List<JsonObject> reports = new ArrayList<>();

    SettingsApi(MailStubServer server, AccountApi accounts) {
        this.server = server;
        this.store = server.store;
        this.accounts = accounts;
    }

    void register() {
        signed("GET", "api/v1/filters", this::filters);
        signed("POST", "api/v1/filters/add", (req, a) -> saveFilter(req, a, null));
        signed("POST", "api/v1/filters/edit", (req, a) -> saveFilter(req, a, req.param("id", "")));
        signed("POST", "api/v1/filters/delete", this::deleteFilters);
        signed("GET", "api/v1/aliases", this::aliases);
        signed("POST", "api/v1/push/settings", this::pushSettings);
        signed("GET", "api/v1/user", this::user);
        signed("POST", "api/v1/user/edit", this::editUser);
        signed("POST", "api/v1/auth/type", this::authType);
        signed("GET", "api/v1/user/phones/verified", this::verifiedPhone);
        signed("POST", "api/v1/user/sessions/terminate", this::terminateSessions);
        server.route("GET", "api/v1/user/force_logout", this::forceLogout);
        signed("GET", "api/v1/user/clicker/token", this::clickerToken);
        signed("POST", "api/v1/user/phones/check", (req, a) -> startAction(a, "check_phone", a.phone));
        signed("POST", "api/v1/user/phones/check/confirm", (req, a) -> confirmAction(req, a, "check_phone"));
        signed("POST", "api/v1/user/phones/change", this::changePhone);
        signed("POST", "api/v1/user/phones/change/confirm", (req, a) -> confirmAction(req, a, "change_phone"));
        signed("POST", "api/v1/user/delete", (req, a) -> startAction(a, "delete_account", a.phone));
        signed("POST", "api/v1/user/delete/confirm", (req, a) -> confirmAction(req, a, "delete_account"));
        signed("POST", "api/v1/user/tokens", this::sendToken);
        server.route("GET", "api/v1/beta/state", this::betaState);
        server.route("POST", "api/v1/stat/app_start", req -> report(req, "app_start"));
        server.route("POST", "api/v1/radar", req -> report(req, "radar"));
    }

    private void signed(String method, String path, MailApi.Signed handler) {
        accounts.signed(method, path, handler);
    }

    /** The account's filters in their order: id, the folder they move to, read, position, from. */
    private Res filters(Req req, Store.Account account) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < account.filters.size(); i++) {
            JsonObject f = account.filters.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(f, "id"));
            o.addProperty("folder", f.get("move_to").getAsLong());
            o.addProperty("read", f.has("read") && f.get("read").getAsBoolean());
            o.addProperty("position", i);
            o.add("from", f.has("from") ? f.get("from") : new JsonArray());
            list.add(o);
        }
        JsonObject body = new JsonObject();
        body.add("filters", list);
        return Res.tornado(200, body);
    }

    /**
     * A new filter (id null) or a change of the filter id=, from filter= ({"from": [addresses],
     * "folders": [the folders it looks at], "read", "move_to": a folder of the account}). Refused
     * with the reason in the body's "error": "exists" (another filter of the same senders),
     * "over_limit" (MAX_FILTERS).
     */
    private Res saveFilter(Req req, Store.Account account, String id) {
        JsonObject filter;
        try {
            JsonElement e = JsonParser.parseString(req.param("filter", ""));
            filter = e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            filter = null;
        }
        if (filter == null || !filter.has("from") || filter.getAsJsonArray("from").size() == 0) {
            return Res.tornado(400, MailStubServer.error("required", "filter.from"));
        }
        long moveTo = filter.has("move_to") ? filter.get("move_to").getAsLong() : -1;
        if (store.folder(account, moveTo) == null || moveTo == Store.OUTBOX) {
            return Res.tornado(400, MailStubServer.error("invalid", "move_to " + moveTo));
        }
        JsonObject old = id == null ? null : find(account, id);
        if (id != null && old == null) {
            return Res.tornado(404, MailStubServer.error("not_found", "filter " + id));
        }
        for (JsonObject f : account.filters) {
            if (f != old && senders(f).equals(senders(filter))) {
                return Res.tornado(400, MailStubServer.error("exists", "filter " + Store.str(f, "id")));
            }
        }
        if (old == null && account.filters.size() >= MAX_FILTERS) {
            return Res.tornado(400, MailStubServer.error("over_limit", String.valueOf(MAX_FILTERS)));
        }
        filter.addProperty("id", old != null ? id : store.nextId());
        if (old != null) {
            account.filters.set(account.filters.indexOf(old), filter);
        } else {
            account.filters.add(filter);
        }
        return Res.tornado(200, new JsonObject());
    }

    private static List<String> senders(JsonObject filter) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : filter.getAsJsonArray("from")) {
            out.add(e.getAsString().trim().toLowerCase(Locale.ROOT));
        }
        out.sort(null);
        return out;
    }

    private static JsonObject find(Store.Account account, String id) {
        for (JsonObject f : account.filters) {
            if (Store.str(f, "id").equals(id)) {
                return f;
            }
        }
        return null;
    }

    /** Deletes the account's filters ids= (comma-separated); an id it has not is status 404. */
    private Res deleteFilters(Req req, Store.Account account) {
        List<String> ids = req.list("ids");
        if (ids.isEmpty()) {
            return Res.tornado(400, MailStubServer.error("required", "ids"));
        }
        for (String id : ids) {
            if (find(account, id) == null) {
                return Res.tornado(404, MailStubServer.error("not_found", "filter " + id));
            }
        }
        account.filters.removeIf(f -> ids.contains(Store.str(f, "id")));
        return Res.tornado(200, new JsonObject());
    }

    /**
     * Files a letter just delivered to the account as its first filter that looks at the letter's
     * folder (all folders when it names none) and has the sender says: into its folder, read or not.
     */
    static void applyFilters(Store.Account account, Store.Message letter) {
        String sender = Mail.address(letter.from);
        for (JsonObject f : account.filters) {
            JsonArray folders = f.has("folders") ? f.getAsJsonArray("folders") : new JsonArray();
            boolean looks = folders.size() == 0;
            for (JsonElement folder : folders) {
                looks |= folder.getAsLong() == letter.folder;
            }
            if (looks && senders(f).contains(sender)) {
                letter.folder = f.get("move_to").getAsLong();
                letter.unread = letter.unread && !(f.has("read") && f.get("read").getAsBoolean());
                return;
            }
        }
    }

    private Res aliases(Req req, Store.Account account) {
        JsonArray aliases = new JsonArray();
        account.aliases.forEach(aliases::add);
        JsonObject body = new JsonObject();
        body.add("aliases", aliases);
        return Res.tornado(200, body);
    }

    /** The user data: name, birthday, sex, the avatar's address, phone, meta threads. */
    private Res user(Req req, Store.Account account) {
        JsonObject name = new JsonObject();
        name.addProperty("first", account.firstName);
        name.addProperty("last", account.lastName);
        JsonObject body = new JsonObject();
        body.add("name", name);
        body.addProperty("birthday", account.birthday);
        body.addProperty("sex", account.sex);
        body.addProperty("avatar", req.base() + "/pic?email=" + account.login + "&width=180&height=180");
        body.addProperty("phone", account.phone);
        body.addProperty("meta_threads", account.metaThreads);
        return Res.tornado(200, body);
    }

    /**
     * Changes the fields given: firstname, lastname, meta_threads, and the consents
     * (privacy_agreement, personal_data_processing, newsletters). A name may not be made empty.
     */
    private Res editUser(Req req, Store.Account account) {
        String first = req.param("firstname");
        String last = req.param("lastname");
        if ((first != null && first.trim().isEmpty()) || (last != null && last.trim().isEmpty())) {
            return Res.tornado(400, MailStubServer.error("invalid", first != null && first.trim().isEmpty() ? "firstname" : "lastname"));
        }
        account.firstName = first != null ? first.trim() : account.firstName;
        account.lastName = last != null ? last.trim() : account.lastName;
        if (req.param("meta_threads") != null) {
            account.metaThreads = Boolean.parseBoolean(req.param("meta_threads"));
        }
        for (String consent : new String[]{"privacy_agreement", "personal_data_processing", "newsletters"}) {
            if (req.param(consent) != null) {
                account.settings.addProperty(consent, Boolean.parseBoolean(req.param(consent)));
            }
        }
        return Res.tornado(200, new JsonObject());
    }

    /** How the account confirms its sign-in: auth_type= password or sms (sms needs a phone). */
    private Res authType(Req req, Store.Account account) {
        String type = req.param("auth_type", "").toLowerCase(Locale.ROOT);
        if (!type.equals("password") && !type.equals("sms")) {
            return Res.tornado(400, MailStubServer.error("invalid", "auth_type " + type));
        }
        if (type.equals("sms") && (account.phone == null || account.phone.isEmpty())) {
            return Res.tornado(400, MailStubServer.error("no_phone", "auth_type sms"));
        }
        account.authType = type;
        JsonObject body = new JsonObject();
        body.addProperty("auth_type", type);
        return Res.tornado(200, body);
    }

    private Res verifiedPhone(Req req, Store.Account account) {
        JsonObject body = new JsonObject();
        body.addProperty("phone", account.phone == null ? "" : account.phone);
        return Res.tornado(200, body);
    }

    /** Ends every other session of the account: its other tokens stop working and are told to sign out. */
    private Res terminateSessions(Req req, Store.Account account) {
        List<String> mine = accounts.tokensOf(req);
        for (Iterator<Map.Entry<String, Store.Account>> it = store.accessTokens.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Store.Account> e = it.next();
            if (e.getValue() == account && !mine.contains(e.getKey())) {
                store.endedTokens.put(e.getKey(), account);
                it.remove();
            }
        }
        store.refreshTokens.values().removeIf(a -> a == account);
        return Res.tornado(200, new JsonObject());
    }

    /** Whether the session asking was ended from another device (it must sign out); 401 for no session. */
    private Res forceLogout(Req req) {
        Store.Account account = accounts.account(req);
        boolean ended = false;
        if (account == null) {
            synchronized (store) {
                for (String token : accounts.tokensOf(req)) {
                    if (store.endedTokens.containsKey(token)) {
                        ended = true;
                    }
                }
            }
            if (!ended) {
                return Res.tornado(401, MailStubServer.error("no_auth", "no valid token"));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("force_logout", ended);
        return Res.tornado(200, body);
    }

    private Res clickerToken(Req req, Store.Account account) {
        JsonObject body = new JsonObject();
        body.addProperty("token", Store.token());
        body.addProperty("ttl", CLICKER_TOKEN_TTL_SECONDS);
        return Res.tornado(200, body);
    }

    /** The current beta build and until when (seconds) it runs, as the seed's "beta" says. */
    private Res betaState(Req req) {
        if (store.beta == null) {
            return Res.tornado(404, MailStubServer.error("not_found", "beta"));
        }
        JsonObject body = new JsonObject();
        body.addProperty("build", store.beta.get("build").getAsInt());
        body.addProperty("beta_time", store.beta.get("beta_time").getAsLong());
        return Res.tornado(200, body);
    }

    /** Keeps a report of the app (its start: app, os_version; events=) as it came. */
    private Res report(Req req, String kind) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind);
        for (Map.Entry<String, List<String>> e : req.params.entrySet()) {
            o.addProperty(e.getKey(), String.join(",", e.getValue()));
        }
        synchronized (reports) {
            reports.add(o);
        }
        return Res.tornado(200, new JsonObject());
    }

    /** An account action's step: the login, the step reached and the last step. */
    private static Res step(Store.Account account, int step) {
        JsonObject body = new JsonObject();
        body.addProperty("login", account.login);
        body.addProperty("access_token", step);
        body.addProperty("refresh_token", 2);
        return Res.tornado(200, body);
    }

    /** Starts an action confirmed by the code sent to the phone (the account's, or the new one). */
    private Res startAction(Store.Account account, String target, String phone) {
        if (phone == null || !phone.matches("\\+?\\d{10,15}")) {
            return Res.tornado(400, MailStubServer.error("no_phone", target));
        }
        JsonObject action = new JsonObject();
        action.addProperty("target", target);
        action.addProperty("phone", phone);
        action.addProperty("code", phone.substring(phone.length() - 4));
        account.action = action;
        return step(account, 1);
    }

    /** The check_phone token token= lets the account's phone change to phone=, confirmed by a code sent there. */
    private Res changePhone(Req req, Store.Account account) {
        JsonObject checked = store.actionTokens.get(req.param("token", ""));
        if (checked == null || store.accounts.get(Store.str(checked, "login")) != account
                || !Store.str(checked, "target").equals("check_phone")) {
            return Res.tornado(403, MailStubServer.error("invalid_token", "token"));
        }
        return startAction(account, "change_phone", req.param("phone", ""));
    }

    /**
     * Confirms the action under way with phone= and code= (the code sent; for the deletion also the
     * token of a confirmed check of the account's phone): a changed phone is the account's; a
     * deleted account is gone with its sessions. The answer is the token of the confirmed step, or
     * the last step for a deletion.
     */
    private Res confirmAction(Req req, Store.Account account, String target) {
        JsonObject action = account.action;
        String code = req.param("code", "");
        JsonObject token = store.actionTokens.get(code);
        boolean byToken = token != null && store.accounts.get(Store.str(token, "login")) == account
                && Store.str(token, "target").equals("check_phone") && target.equals("delete_account")
                && req.param("phone", "").equals(account.phone);
        if (!byToken && (action == null || !Store.str(action, "target").equals(target))) {
            return Res.tornado(400, MailStubServer.error("no_action", target));
        }
        if (!byToken && (!Store.str(action, "phone").equals(req.param("phone", "")) || !Store.str(action, "code").equals(code))) {
            return Res.tornado(400, MailStubServer.error("invalid_code", target));
        }
        account.action = null;
        switch (target) {
            case "change_phone":
                account.phone = req.param("phone");
                break;
            case "delete_account":
                store.accounts.remove(account.login);
                store.accessTokens.values().removeIf(a -> a == account);
                store.refreshTokens.values().removeIf(a -> a == account);
                return step(account, 2);
            default:
                break;
        }
        String issued = Store.token();
        JsonObject o = new JsonObject();
        o.addProperty("login", account.login);
        o.addProperty("target", target);
        store.actionTokens.put(issued, o);
        JsonObject body = new JsonObject();
        body.addProperty("token", issued);
        return Res.tornado(200, body);
    }

    /**
     * The token token= of a confirmed step (a phone check or change) for the action target=, with
     * the phone phone= (the account's; for change_phone the new one): the action's last step when
     * the token is the account's. The app's change_phone sends the two values the other way round
     * (token= the phone, phone= the token): both forms are taken.
     */
    private Res sendToken(Req req, Store.Account account) {
        String target = req.param("target", "");
        String tokenValue = req.param("token", "");
        String phone = req.param("phone", "");
        if (!isActionToken(account, tokenValue) && isActionToken(account, phone)) {
            phone = tokenValue;
            tokenValue = req.param("phone", "");
        }
        if (!target.matches("delete_account|check_phone|change_phone")) {
            return Res.tornado(400, MailStubServer.error("invalid", "target " + target));
        }
        boolean phoneOk = phone.equals(account.phone) || (target.equals("change_phone") && phone.matches("\\+?\\d{10,15}"));
        if (!isActionToken(account, tokenValue) || !phoneOk) {
            return Res.tornado(403, MailStubServer.error("invalid_token", target));
        }
        return step(account, 2);
    }

    private boolean isActionToken(Store.Account account, String value) {
        JsonObject token = store.actionTokens.get(value);
        return token != null && store.accounts.get(Store.str(token, "login")) == account;
    }

    /**
     * The device's push registration for the account (the JSON body: status 0 on, -1 off,
     * account, platform, token, settings with its device_id): kept by device while on, dropped
     * when off; {"devices"}, the account's registered devices. Another account's registration, or
     * one without a token or device id, is status 400.
     */
    private Res pushSettings(Req req, Store.Account account) {
        JsonObject body = req.json;
        JsonObject settings = body != null && body.has("settings") && body.get("settings").isJsonObject()
                ? body.getAsJsonObject("settings") : null;
        String device = settings == null ? "" : Store.str(settings, "device_id");
        if (body == null || store.owner(Store.str(body, "account")) != account) {
            return Res.tornado(400, MailStubServer.error("invalid", "account"));
        }
        if (device.isEmpty() || Store.str(body, "token").isEmpty()) {
            return Res.tornado(400, MailStubServer.error("required", device.isEmpty() ? "device_id" : "token"));
        }
        if ("-1".equals(Store.str(body, "status"))) {
            account.pushDevices.remove(device);
        } else {
            account.pushDevices.put(device, body.deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("devices", account.pushDevices.size());
        return Res.tornado(200, answer);
    }
}
