// Part of the mail server stand-in: sign-in (login and password or a code sent to the phone, or another service's token, for
// the mail service's tokens; OAuth 2 refresh), the account's security state, registration of a new
// mailbox, social binding and the VK Connect token exchange (VK and the other services are not
// rebuilt: their tokens stand for whoever the seed or a binding here says).
package ru.pelraro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ru.pelraro.stub.server.MailStubServer.Req;
import ru.pelraro.stub.server.MailStubServer.Res;

final class AccountApi {

    static final int TOKEN_LIFETIME_SECONDS = 3600;
    static final int CODE_LIFETIME_SECONDS = 600;
    /** The refresh error code that the app tells apart. */
    static final int ERROR_BAD_REFRESH_TOKEN = 6;

    private final MailStubServer server;
    private final Store store;
    /** Pending signups by their reg token id. */
    private final Map<String, JsonObject> signups = new LinkedHashMap<>();
    /** Session cookies that a finished signup hands out, by their one-time key. */
    private final Map<String, Store.Account> cookieKeys = new LinkedHashMap<>();
    /** Social bind tokens and signup tokens, each to what it stands for. */
    private final Map<String, JsonObject> bindTokens = new LinkedHashMap<>();
    private final Map<String, JsonObject> signupTokens = new LinkedHashMap<>();
    /** Codes that another service's sign-in page gave, each to that service's account of the seed. */
    private final Map<String, JsonObject> providerCodes = new LinkedHashMap<>();
    /** VK tokens and the mailbox a signup here bound each to. */
    private final Map<String, Store.Account> vkBindings = new LinkedHashMap<>();
    /** The logins whose code page was passed: their next password sign-in takes the page's word. */
    private final Set<String> codeSignIns = new HashSet<>();
    /** The logins whose second factor's page was passed: their next password sign-in needs it no more. */
    private final Set<String> secondSteps = new HashSet<>();

    AccountApi(MailStubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("GET", "api/v1/auth/info", this::authInfo);
        server.route("POST", "api/v1/oauth/agent", this::agent);
        server.route("POST", "api/v1/auth/oauth2/{provider}/token", this::externalToken);
        server.route("POST", "api/v1/oauth2/token", this::oauthToken);
        server.route("POST", "api/v1/auth/sms", this::smsCode);
        server.route("POST", "api/v1/oauth2/code", this::clientCode);
        server.route("GET", "api/v1/qr/info", this::qrInfo);
        signed("POST", "api/v1/qr/auth", this::qrAuth);
        server.route("GET", "api/v1/user/security", this::security);
        server.route("POST", "api/v1/user/signup/prepare", this::signupPrepare);
        server.route("POST", "api/v1/user/signup", this::signup);
        server.route("POST", "api/v1/user/signup/confirm", this::signupConfirm);
        server.route("POST", "api/v1/user/signup/mobile/confirm", this::signupMobileConfirm);
        server.route("POST", "api/v1/user/signup/social/confirm", this::signupSocialConfirm);
        server.route("POST", "api/v1/user/signup/alternatives", this::alternatives);
        server.route("GET", "api/v1/user/signup/cookie", this::signupCookie);
        server.route("POST", "api/v1/account/social/bind/init", this::bindInit);
        server.route("POST", "jsapi/oauth2/vk", this::vkToken);
        server.route("POST", "jsapi/oauth2/vk/token", this::vkToken);
        server.route("GET", "oauth2/{provider}/authorize", this::providerPage);
        server.route("POST", "oauth2/{provider}/token", this::providerToken);
        server.route("GET", "login/code", req -> codePage(req, true));
        server.route("GET", "login/second_step", req -> codePage(req, false));
    }

    /**
     * The code sign-in page, or (signIn false) the second factor's page of an account that has one
     * (the part its user plays: the code typed in its form): a code goes to the account's phone
     * (the stand-in sends none: it is the phone's last four digits). The right code ends the page
     * at "result=ok", and the login's next password sign-in is let in (without its password, or
     * past its second factor); a wrong one shows the form again with its error.
     */
    private Res codePage(Req req, boolean signIn) {
        String login = Mail.address(req.param("email", ""));
        Store.Account account = store.owner(login);
        if (account == null || !(signIn ? account.codeAuth : account.secondFactor) || !hasPhone(account)) {
            return Res.html(404, "<html><body>No code sign-in for " + login + "</body></html>");
        }
        String code = req.param("code", "");
        if (code.equals(lastFour(account.phone))) {
            synchronized (store) {
                (signIn ? codeSignIns : secondSteps).add(account.login);
            }
            return Res.html(302, "").header("Location", "mailapp-auth://login/" + (signIn ? "code" : "second_step") + "?result=ok");
        }
        return Res.html(200, "<html><body>" + (code.isEmpty() ? "" : "<p>Wrong code</p>")
                + "<form><input type=hidden name=email value=\"" + login + "\">"
                + "Code sent to your phone: <input name=code><input type=submit></form></body></html>");
    }

    /**
     * Another service's sign-in page (the part its user plays): it signs in the seed's account of
     * that service (login_hint's, else its first) and redirects to redirect_uri with a code.
     */
    private Res providerPage(Req req) {
        String provider = req.pathParam("provider");
        String hint = req.param("login_hint", "");
        JsonObject found = null;
        synchronized (store) {
            for (JsonElement e : store.externalAccounts) {
                JsonObject o = e.getAsJsonObject();
                if (Store.str(o, "provider").equals(provider) && (found == null || Store.str(o, "email").equals(hint))) {
                    found = o;
                }
            }
        }
        if (found == null) {
            return Res.html(404, "<html><body>No account of " + provider + "</body></html>");
        }
        String code = Store.token();
        synchronized (store) {
            providerCodes.put(code, found);
        }
        String redirect = req.param("redirect_uri", "");
        return Res.html(302, "").header("Location", redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code);
    }

    /** The service's token address: a code of its page (once) for the account's tokens and address. */
    private Res providerToken(Req req) {
        JsonObject external;
        synchronized (store) {
            external = "authorization_code".equals(req.param("grant_type")) ? providerCodes.remove(req.param("code", "")) : null;
        }
        if (external == null) {
            return Res.json(400, MailStubServer.error("invalid_grant", "unknown code"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("access_token", Store.token());
        o.addProperty("refresh_token", Store.str(external, "refresh_token"));
        o.addProperty("expires_in", TOKEN_LIFETIME_SECONDS);
        o.addProperty("email", Store.str(external, "email"));
        return Res.json(200, o);
    }

    /**
     * The account a request is signed in as: a token in a header (such as "Authorization: Bearer
     * <token>"), the access_token or token parameter, or a cookie (Mpop). With several, the one of
     * the "email" (or "login") parameter's account is taken. Null when none is valid.
     */
    Store.Account account(Req req) {
        String wanted = req.param("email", req.param("login", ""));
        Store.Account first = null;
        for (String candidate : tokens(req)) {
            Store.Account account = store.byAccessToken(candidate);
            if (account == null) {
                continue;
            }
            if (wanted.isEmpty() || store.owner(wanted) == account) {
                account.lastSeen = System.currentTimeMillis() / 1000;
                return account;
            }
            if (first == null) {
                first = account;
            }
        }
        return wanted.isEmpty() ? first : null;
    }

    /** A route that needs a signed-in account; without one the answer is status 401. */
    void signed(String method, String path, MailApi.Signed handler) {
        server.route(method, path, req -> {
            Store.Account account = account(req);
            if (account == null) {
                return Res.tornado(401, MailStubServer.error("no_auth", "no valid token for " + req.param("email", "the request")));
            }
            synchronized (store) {
                return handler.handle(req, account);
            }
        });
    }

    /** The tokens a request carries (whether valid or not). */
    List<String> tokensOf(Req req) {
        return tokens(req);
    }

    /** What in a request may be a token: header values (their last word), parameters, cookies. */
    private static List<String> tokens(Req req) {
        List<String> candidates = new ArrayList<>();
        for (List<String> values : req.exchange.getRequestHeaders().values()) {
            for (String value : values) {
                candidates.add(value.substring(value.lastIndexOf(' ') + 1));
            }
        }
        candidates.add(req.param("access_token", req.param("token")));
        candidates.addAll(req.cookies.values());
        return candidates;
    }

    /** A new session of the account: its tokens. */
    private JsonObject newSession(Store.Account account) {
        String access = Store.token();
        String refresh = Store.token();
        synchronized (store) {
            store.accessTokens.put(access, account);
            store.refreshTokens.put(refresh, account);
        }
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        o.addProperty("expires_in", TOKEN_LIFETIME_SECONDS);
        o.addProperty("token_type", "bearer");
        o.addProperty("email", account.login);
        return o;
    }

    /** A new session as the OAuth 2 reply, its session cookie set beside it. */
    private Res session(Store.Account account) {
        JsonObject o = newSession(account);
        return Res.json(200, o).header("Set-Cookie", cookie(o.get("access_token").getAsString()));
    }

    /** The session cookie (Mpop) of a token. */
    static String cookie(String token) {
        return "Mpop=" + token + "; Path=/; HttpOnly";
    }

    private static Res refused(String error, int code) {
        JsonObject o = MailStubServer.error(error, "refused");
        if (code > 0) {
            o.addProperty("error_code", code);
        }
        return Res.json(403, o);
    }

    /** The answer of a sign-in request: its HTTP code, and the same status beside the body. */
    private static Res answer(int code, JsonElement body) {
        JsonObject o = new JsonObject();
        o.addProperty("status", code);
        o.add("body", body);
        return Res.json(code, o);
    }

    private String newCode(Store.Account account) {
        String code = Store.token();
        synchronized (store) {
            store.authCodes.put(code, account);
        }
        return code;
    }

    private Store.Account takeCode(String code) {
        synchronized (store) {
            return code == null ? null : store.authCodes.remove(code);
        }
    }

    /**
     * How a login signs in: the service of its domain, whether the store holds it, the password
     * as the way to confirm it, and whether a code sent to its phone may stand for the password.
     */
    private Res authInfo(Req req) {
        String login = Mail.address(req.param("login", ""));
        String provider = provider(login);
        boolean registered = store.owner(login) != null;
        JsonObject body = new JsonObject();
        body.addProperty("provider", provider);
        body.addProperty("auth_type", registered ? store.owner(login).authType : !provider.equals("mailru") ? "password" : "");
        body.addProperty("registered", registered);
        body.addProperty("supported", registered || !provider.equals("mailru"));
        body.addProperty("social", false);
        body.addProperty("code_auth_enabled", registered && hasPhone(store.owner(login)));
        body.addProperty("code_auth_allowed", registered && store.owner(login).codeAuth);
        return answer(200, body);
    }

    /**
     * A sign-in code sent to the phone (phone=; request_call=true: said in a call) of an account
     * that signs in by SMS (auth type sms; the stand-in sends none: it is the phone's last four
     * digits): the phone as the account has it, the code's size and the seconds before another may
     * be asked. A phone of no such account is refused (400).
     */
    private Res smsCode(Req req) {
        List<Store.Account> accounts = smsAccounts(req.param("phone", ""));
        Store.Account account = accounts.isEmpty() ? null : accounts.get(0);
        if (account == null) {
            return Res.json(400, MailStubServer.error("unknown_phone", "no account signs in by this phone"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("phone", account.phone);
        o.addProperty("code_size", 4);
        o.addProperty("wait", 60);
        return Res.json(200, o);
    }

    /** The accounts whose auth type is sms and whose phone has the digits of the given one. */
    private List<Store.Account> smsAccounts(String phone) {
        String digits = phone.replaceAll("\\D", "");
        List<Store.Account> found = new ArrayList<>();
        synchronized (store) {
            for (Store.Account account : store.accounts.values()) {
                if ("sms".equals(account.authType) && hasPhone(account) && account.phone.replaceAll("\\D", "").equals(digits)) {
                    found.add(account);
                }
            }
        }
        return found;
    }

    private static String lastFour(String phone) {
        return phone.substring(phone.length() - 4);
    }

    /** Whether a code can be sent to the account's phone. */
    private static boolean hasPhone(Store.Account account) {
        return account.phone != null && account.phone.length() >= 4;
    }

    static String provider(String login) {
        String domain = login.substring(login.indexOf('@') + 1);
        if (domain.equals("gmail.com")) {
            return "google";
        }
        if (domain.matches("outlook\\.com|hotmail\\.com|live\\.com")) {
            return "outlook";
        }
        if (domain.startsWith("yahoo.")) {
            return "yahoo";
        }
        if (domain.matches("yandex\\..*|ya\\.ru")) {
            return "yandex";
        }
        return "mailru";
    }

    /**
     * Another service's refresh token (which that service's sign-in gave) traded for its access
     * token and the address it stands for.
     */
    private Res externalToken(Req req) {
        JsonObject external = store.external(req.pathParam("provider"), "refresh_token", req.param("refresh_token"));
        if (external == null) {
            return answer(401, MailStubServer.error("invalid_grant", "unknown refresh token"));
        }
        String access = Store.token();
        synchronized (store) {
            external.addProperty("access_token", access);
        }
        JsonObject body = new JsonObject();
        body.addProperty("email", Store.str(external, "email"));
        body.addProperty("access_token", access);
        return answer(200, body);
    }

    /**
     * The token that another sign-in gave (another service's access token, or the address a
     * VK-bound mailbox signs in at) traded for a session of the mailbox it stands for; an address
     * of another service gets its mailbox here on first sign-in.
     */
    private Res agent(Req req) {
        String token = req.param("token", "");
        Store.Account account;
        if (token.contains("code=")) {
            account = takeCode(token.replaceFirst(".*[?&]code=([^&]*).*", "$1"));
        } else {
            JsonObject external = store.external(req.param("provider", ""), "access_token", token);
            account = external == null ? null : store.owner(Store.str(external, "email"));
            if (external != null && account == null) {
                account = store.addAccount(Store.str(external, "email"), Store.token(), "", "", "");
            }
        }
        return account == null ? answer(401, MailStubServer.error("invalid_token", "refused")) : session(account);
    }

    /**
     * The OAuth 2 token endpoint of the app's own clients (grant_type refresh_token, password; sms:
     * a phone and the code sent to it; convert:
     * the signed-in account's tokens for another client, client_id=): the standard reply; a bad
     * refresh token is 403 with error_code 6. The password of an account with a second factor is
     * 400 "need_2fa" until its page is passed; a code good for several accounts of the phone is 400
     * "several_accounts" with their logins ("emails") unless login= picks one of them.
     */
    private Res oauthToken(Req req) {
        String grant = req.param("grant_type", "");
        switch (grant) {
            case "password": {
                Store.Account account = store.owner(req.param("username", req.param("login", "")));
                boolean code;
                synchronized (store) {
                    code = account != null && codeSignIns.remove(account.login);
                }
                if (account == null || !(code || account.password.equals(req.param("password")))) {
                    return refused("invalid_credentials", 0);
                }
                boolean passed;
                synchronized (store) {
                    passed = secondSteps.remove(account.login);
                }
                if (account.secondFactor && !passed) {
                    return Res.json(400, MailStubServer.error("need_2fa", "the second factor's page comes first"));
                }
                return session(account);
            }
            case "sms": {
                List<Store.Account> accounts = smsAccounts(req.param("phone", ""));
                if (accounts.isEmpty() || !req.param("code", "").equals(lastFour(accounts.get(0).phone))) {
                    return refused("invalid_code", 0);
                }
                String login = req.param("login", "");
                for (Store.Account account : accounts) {
                    if (accounts.size() == 1 || account.login.equals(login)) {
                        return session(account);
                    }
                }
                JsonObject several = MailStubServer.error("several_accounts", "the phone's accounts: pick one (login=)");
                JsonArray emails = new JsonArray();
                for (Store.Account account : accounts) {
                    emails.add(account.login);
                }
                several.add("emails", emails);
                return Res.json(400, several);
            }
            case "refresh_token": {
                Store.Account account;
                synchronized (store) {
                    account = store.refreshTokens.get(req.param("refresh_token"));
                }
                if (account == null) {
                    return refused("invalid_grant", ERROR_BAD_REFRESH_TOKEN);
                }
                String access = Store.token();
                synchronized (store) {
                    store.accessTokens.put(access, account);
                }
                JsonObject o = new JsonObject();
                o.addProperty("access_token", access);
                o.addProperty("expires_in", TOKEN_LIFETIME_SECONDS);
                o.addProperty("token_type", "bearer");
                return Res.json(200, o).header("Set-Cookie", cookie(access));
            }
            case "convert": {
                Store.Account account = account(req);
                if (account == null || req.param("client_id", "").isEmpty()) {
                    return refused(account == null ? "no_auth" : "invalid_client", 0);
                }
                return Res.json(200, newSession(account));
            }
            default:
                return Res.json(400, MailStubServer.error("unsupported_grant_type", grant));
        }
    }

    /** The web session waiting for a QR sign-in: its token and the login it asks for ("" for any). */
    private Res qrInfo(Req req) {
        String token = req.param("token", "");
        String login;
        synchronized (store) {
            login = store.qrSessions.get(token);
        }
        if (login == null) {
            return Res.tornado(404, MailStubServer.error("not_found", "qr token"));
        }
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("login", login);
        return Res.tornado(200, body);
    }

    /**
     * Signs the web session token= in as the signed-in account (email= picks it); a session that
     * asks for another login is status 403. The session is then signed in, no longer waiting.
     */
    private Res qrAuth(Req req, Store.Account account) {
        String token = req.param("token", "");
        String login = store.qrSessions.get(token);
        if (login == null) {
            return Res.tornado(404, MailStubServer.error("not_found", "qr token"));
        }
        if (!login.isEmpty() && store.owner(login) != account) {
            return Res.tornado(403, MailStubServer.error("wrong_account", login));
        }
        store.qrSessions.remove(token);
        JsonObject body = new JsonObject();
        body.addProperty("email", account.login);
        return Res.tornado(200, body);
    }

    /**
     * A one-time code of the signed-in account for another client (client_id=), as its own sign-in
     * redeems it: code, expires_in (seconds).
     */
    private Res clientCode(Req req) {
        Store.Account account = account(req);
        if (account == null || req.param("client_id", "").isEmpty()) {
            return refused(account == null ? "no_auth" : "invalid_client", 0);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", newCode(account));
        o.addProperty("expires_in", CODE_LIFETIME_SECONDS);
        return Res.json(200, o);
    }

    /**
     * The account's security: whether its password is too weak to keep (as signup would refuse it),
     * its extra addresses (its aliases) and phones, each verified.
     */
    private Res security(Req req) {
        Store.Account account = account(req);
        if (account == null) {
            return Res.tornado(401, MailStubServer.error("no_auth", "token"));
        }
        JsonObject body = new JsonObject();
        String login = account.login.substring(0, account.login.indexOf('@'));
        body.addProperty("need_pass_change", passwordError(account.password, login) != null);
        JsonArray emails = new JsonArray();
        JsonArray phones = new JsonArray();
        synchronized (store) {
            for (String alias : account.aliases) {
                JsonObject e = new JsonObject();
                e.addProperty("email", alias);
                e.addProperty("verified", true);
                emails.add(e);
            }
            if (!account.phone.isEmpty()) {
                JsonObject p = new JsonObject();
                p.addProperty("phone", account.phone);
                p.addProperty("verified", true);
                phones.add(p);
            }
        }
        body.add("extra_emails", emails);
        body.add("phones", phones);
        return Res.tornado(200, body);
    }

    private Res bindInit(Req req) {
        String social = req.param("token");
        if (social == null || social.isEmpty()) {
            return Res.tornado(400, fieldError("token", "required"));
        }
        String bind = Store.token();
        JsonObject info = new JsonObject();
        synchronized (this) {
            // a VK Connect exchange's token stands for its VK token
            JsonObject exchanged = bindTokens.get(social);
            info.addProperty("social_token", exchanged != null ? Store.str(exchanged, "social_token") : social);
            bindTokens.put(bind, info);
        }
        JsonObject body = new JsonObject();
        body.addProperty("token", bind);
        return Res.tornado(200, body);
    }

    /** Trades a bind token for a signup token, with the profile fields the social account gave. */
    private Res signupPrepare(Req req) {
        JsonObject info;
        synchronized (this) {
            info = bindTokens.get(req.param("bind_token", ""));
        }
        if (info == null) {
            return Res.tornado(400, fieldError("bind_token", "invalid"));
        }
        String signupToken = Store.token();
        synchronized (this) {
            signupTokens.put(signupToken, info);
        }
        JsonObject body = new JsonObject();
        body.addProperty("signup_token", signupToken);
        JsonArray known = new JsonArray();
        JsonObject values = new JsonObject();
        for (String field : new String[]{"first_name", "last_name"}) {
            if (info.has(field)) {
                known.add(field);
                values.add(field, info.get(field));
            }
        }
        body.add("known_fields", known);
        body.add("known_fields_values", values);
        return Res.tornado(200, body);
    }

    private static JsonObject err(String error) {
        JsonObject e = new JsonObject();
        e.addProperty("error", error);
        return e;
    }

    private static JsonObject fieldError(String field, String error) {
        JsonObject o = new JsonObject();
        o.add(field, err(error));
        return o;
    }

    /**
     * A new mailbox: login and domain, password and name are checked as the real service does; the
     * answer is a reg token, checked at once for a social signup, else confirmed by the code sent
     * to the phone (here the phone number's last four digits).
     */
    private Res signup(Req req) {
        JsonObject errors = new JsonObject();
        String id = newSignup(req, errors);
        if (id == null) {
            return Res.tornado(400, errors);
        }
        JsonObject pending;
        synchronized (this) {
            pending = signups.get(id);
        }
        JsonObject regToken = new JsonObject();
        regToken.addProperty("id", id);
        regToken.addProperty("checked", pending.has("social"));
        JsonObject body = new JsonObject();
        body.add("reg_token", regToken);
        body.addProperty("email", Store.str(pending, "email"));
        return Res.tornado(200, body);
    }

    /** Checks the signup's fields into errors; when they pass, keeps it pending and gives its id. */
    private String newSignup(Req req, JsonObject errors) {
        String login = req.param("login", "").trim().toLowerCase(Locale.ROOT);
        String domain = req.param("domain", "").trim().toLowerCase(Locale.ROOT);
        String password = req.param("password", "");
        JsonObject name = json(req.param("name"));
        String first = Store.str(name, "first");
        String last = Store.str(name, "last");
        String phone = phone(req);
        if (first.isEmpty()) {
            errors.add("name.first", err("required"));
        }
        if (last.isEmpty()) {
            errors.add("name.last", err("required"));
        }
        if (login.isEmpty() || domain.isEmpty()) {
            errors.add("login", err("required"));
        } else if (!login.matches("[a-z0-9._-]+")) {
            errors.add("login", err("invalid"));
        } else if (store.accounts.containsKey(login + "@" + domain)) {
            errors.add("login", err("exists"));
        }
        String passwordError = passwordError(password, login);
        if (passwordError != null) {
            errors.add("password", err(passwordError));
        }
        JsonObject social;
        synchronized (this) {
            social = signupTokens.get(req.param("signup_token", ""));
        }
        if (social == null && phone.isEmpty()) {
            errors.add("phones[0].phone", err("required"));
        }
        if (errors.size() > 0) {
            return null;
        }
        JsonObject pending = new JsonObject();
        pending.addProperty("email", login + "@" + domain);
        pending.addProperty("password", password);
        pending.addProperty("first_name", first);
        pending.addProperty("last_name", last);
        pending.addProperty("phone", phone);
        if (social != null) {
            pending.add("social", social);
        }
        String id = Store.token();
        synchronized (this) {
            signups.put(id, pending);
        }
        return id;
    }

    /** A parameter that holds a JSON object; empty when absent or not an object. */
    private static JsonObject json(String value) {
        if (value == null || !value.trim().startsWith("{")) {
            return new JsonObject();
        }
        return JsonParser.parseString(value).getAsJsonObject();
    }

    private static String phone(Req req) {
        String phones = req.param("phones");
        if (phones != null && phones.startsWith("[")) {
            JsonArray array = JsonParser.parseString(phones).getAsJsonArray();
            if (array.size() > 0 && array.get(0).getAsJsonObject().has("phone")) {
                return array.get(0).getAsJsonObject().get("phone").getAsString();
            }
            return "";
        }
        return req.param("phone", "");
    }

    static String passwordError(String password, String login) {
        if (password.isEmpty()) {
            return "required";
        }
        if (password.matches("[0-9]+")) {
            return "invalid_only_digits";
        }
        if (password.equalsIgnoreCase(login)) {
            return "invalid_as_username";
        }
        if (!login.isEmpty() && password.toLowerCase(Locale.ROOT).contains(login)) {
            return "invalid_like_username";
        }
        if (password.length() < 8) {
            return "invalid_weak";
        }
        return null;
    }

    /** Confirms a pending signup by its reg token and code; the answer is the session cookie's address. */
    private Res signupConfirm(Req req) {
        String raw = req.param("reg_token", "{}");
        JsonObject regToken = JsonParser.parseString(raw).getAsJsonObject();
        String id = Store.str(regToken, "id");
        JsonObject pending;
        synchronized (this) {
            pending = signups.get(id);
        }
        if (pending == null) {
            return Res.tornado(400, fieldError("reg_token.id", "invalid"));
        }
        boolean social = pending.has("social");
        String phone = Store.str(pending, "phone");
        String expected = phone.length() >= 4 ? phone.substring(phone.length() - 4) : phone;
        if (!social && !expected.equals(Store.str(regToken, "value"))) {
            return Res.tornado(400, fieldError("reg_token_check", "invalid"));
        }
        return finishSignup(req, id, pending);
    }

    /** A mobile signup finished with the auth token of a signed-in session on the phone. */
    private Res signupMobileConfirm(Req req) {
        Store.Account owner = store.byAccessToken(req.param("auth_token"));
        if (owner == null) {
            return Res.tornado(400, fieldError("auth_token", "invalid"));
        }
        JsonObject errors = new JsonObject();
        String id = newSignup(req, errors);
        if (id == null) {
            return Res.tornado(400, errors);
        }
        JsonObject pending;
        synchronized (this) {
            pending = signups.get(id);
        }
        return finishSignup(req, id, pending);
    }

    /** Ends a social signup, whose reg token (reg_token, its id) needs no code. */
    private Res signupSocialConfirm(Req req) {
        String id = req.param("reg_token", "");
        JsonObject pending;
        synchronized (this) {
            pending = signups.get(id);
        }
        if (pending == null || !pending.has("social")) {
            return Res.tornado(400, fieldError("reg_token.id", "invalid"));
        }
        return finishSignup(req, id, pending);
    }

    /**
     * Whether login@domain is taken, and free addresses of the owner's name (name, a JSON object
     * with first and last) and birth year (birthday, with year).
     */
    private Res alternatives(Req req) {
        String login = req.param("login", "").trim().toLowerCase(Locale.ROOT);
        String domain = req.param("domain", "").trim().toLowerCase(Locale.ROOT);
        JsonObject name = json(req.param("name"));
        String first = Store.str(name, "first").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        String last = Store.str(name, "last").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        String year = Store.str(json(req.param("birthday")), "year");
        JsonArray free = new JsonArray();
        String[] candidates = {first + "." + last, last + "." + first, first + "." + last + year, first + last + year,
                login + year, login + "." + last};
        for (String candidate : candidates) {
            String address = candidate.replaceAll("^\\.|\\.$", "") + "@" + domain;
            if (candidate.replace(".", "").length() > 2 && store.owner(address) == null && !free.contains(new JsonPrimitive(address))) {
                free.add(address);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("exists", store.owner(login + "@" + domain) != null);
        body.add("alternatives", free);
        return Res.tornado(200, body);
    }

    private Res finishSignup(Req req, String id, JsonObject pending) {
        Store.Account account = store.addAccount(Store.str(pending, "email"), Store.str(pending, "password"),
                Store.str(pending, "first_name"), Store.str(pending, "last_name"), Store.str(pending, "phone"));
        String key = Store.token();
        synchronized (this) {
            signups.remove(id);
            cookieKeys.put(key, account);
            if (pending.has("social")) {
                vkBindings.put(Store.str(pending.getAsJsonObject("social"), "social_token"), account);
            }
        }
        return Res.tornado(200, new JsonPrimitive(req.base() + "/api/v1/user/signup/cookie?key=" + key));
    }

    /** Opens the session of a finished signup: its cookie and tokens, once. */
    private Res signupCookie(Req req) {
        Store.Account account;
        synchronized (this) {
            account = cookieKeys.remove(req.param("key", ""));
        }
        return account == null ? refused("invalid_key", 0) : session(account);
    }

    /**
     * The VK Connect exchange: the mailbox bound to the VK token (by the seed's vk external account
     * or a signup here; with the address where it signs in) and a token to bind a new one with.
     */
    private Res vkToken(Req req) {
        String vk = req.param("access_token", req.param("silent_token", ""));
        if (vk.isEmpty()) {
            return Res.tornado(400, fieldError("access_token", "required"));
        }
        String bind = Store.token();
        JsonObject info = new JsonObject();
        info.addProperty("social_token", vk);
        JsonArray accounts = new JsonArray();
        synchronized (this) {
            bindTokens.put(bind, info);
            Store.Account account = vkBindings.get(vk);
            JsonObject seeded = store.external("vk", "access_token", vk);
            if (account == null && seeded != null) {
                account = store.owner(Store.str(seeded, "email"));
            }
            if (account != null) {
                String code = newCode(account);
                JsonObject a = new JsonObject();
                a.addProperty("type", "e");
                a.addProperty("login", account.login);
                a.addProperty("name", (account.firstName + " " + account.lastName).trim());
                a.addProperty("first_name", account.firstName);
                a.addProperty("last_name", account.lastName);
                a.addProperty("auth_url", req.base() + "/api/v1/oauth/agent?code=" + code);
                accounts.add(a);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("token", bind);
        body.addProperty("vk_token", "");
        body.add("accounts", accounts);
        return Res.tornado(200, body);
    }
}
