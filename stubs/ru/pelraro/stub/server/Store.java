// Stand-in for the mail service's data: the in-memory store behind MailStubServer, seeded from
// seed.json (accounts, their aliases, address books, folders (some locked by a password), filters and user data,
// letters with their threads, bodies, attachments, smart replies, bills and money transfers in
// letters, other services' accounts, the beta, known places, configuration documents, web pages waiting
// for a QR sign-in), and the bonus programme's offers from bonuses.json beside it. Nothing is written back.
package ru.pelraro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Store {

    static final long SPAM = 950L;
    static final long TRASH = 500002L;
    /** The Outbox: the letters kept until their send date; no letter is moved there. */
    static final long OUTBOX = 500003L;

    private static final SecureRandom RANDOM = new SecureRandom();

    static final class Account {
        String login;
        String password;
        String firstName;
        String lastName;
        String phone;
        String birthday = "";
        String sex = "";
        /** How a sign-in is confirmed: password or sms. */
        String authType = "password";
        /** Whether the account lets a one-time code (sent to its phone) stand for its password. */
        boolean codeAuth;
        /** Whether a password sign-in also needs a code sent to its phone (its second factor's page). */
        boolean secondFactor;
        boolean metaThreads;
        /** The consents and choices user/edit keeps (privacy_agreement, newsletters, ...). */
        final JsonObject settings = new JsonObject();
        final List<String> aliases = new ArrayList<>();
        final List<Folder> folders = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();
        /** Mail filters: id, from (addresses), folders, read, move_to. */
        final List<JsonObject> filters = new ArrayList<>();
        /** The account's address book: id, email, name, last_name, nick, company, job_title, birthday, labels. */
        final List<JsonObject> contacts = new ArrayList<>();
        /** The address book backups of the account's devices, by the device's id. */
        final Map<String, JsonArray> contactBackups = new LinkedHashMap<>();
        /** The devices registered for the account's pushes (their push settings), by device id. */
        final Map<String, JsonObject> pushDevices = new LinkedHashMap<>();
        /** The senders whose newsletters the account unsubscribed from (their addresses). */
        final Set<String> unsubscribed = new HashSet<>();
        /** The locked folders opened with their password (folders/login). */
        final Set<Long> unlocked = new HashSet<>();
        /** When (seconds) the account last made a signed request; 0 for never. */
        long lastSeen;
        /** The avatar the account uploaded (its bytes and type), or null. */
        byte[] avatar;
        String avatarType;
        /** The files saved to the account's cloud: folder, name, size. */
        final List<JsonObject> cloud = new ArrayList<>();
        /** The account action under way (check_phone, change_phone, delete_account): its phone and code. */
        JsonObject action;
    }

    static final class Folder {
        long id;
        long parent = -1;
        String name;
        boolean system;
        /** The folder's password, or null when it is not locked. */
        String password;
    }

    static final class Message {
        String id;
        long folder;
        long date;
        boolean unread;
        /** Until when (seconds) the message is snoozed; 0 when it is not. */
        long snoozeDate;
        /** The category the message is in (a name), or null. */
        String category;
        /** A bill to pay from the letter, or null. */
        JsonObject bill;
        /** The thread the message is in; its own id when it starts one. */
        String threadId;
        String from = "";
        String to = "";
        String subject = "";
        String snippet = "";
        /** The letter's text, and its HTML body ("" when it was sent as text only). */
        String body = "";
        String bodyHtml = "";
        boolean flagged;
        boolean replied;
        boolean forwarded;
        int attachesCount;
        /** A money transfer sent with the letter (transaction_id, amount, currency, state), or null. */
        JsonObject money;
        /** Its attachments: id, name, content_type, content (the file's text), key (for the link). */
        final List<JsonObject> attaches = new ArrayList<>();
        /** The short replies offered for the letter. */
        final List<String> smartReplies = new ArrayList<>();
        /** The addresses a letter kept in the Outbox goes to at its date. */
        final List<String> recipients = new ArrayList<>();
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Access tokens, refresh tokens, one-time codes and session cookies, each to its account. */
    final Map<String, Account> accessTokens = new LinkedHashMap<>();
    final Map<String, Account> refreshTokens = new LinkedHashMap<>();
    final Map<String, Account> authCodes = new LinkedHashMap<>();
    /** Access tokens of sessions ended from another device (user/sessions/terminate). */
    final Map<String, Account> endedTokens = new LinkedHashMap<>();
    /** The current beta (build, beta_time), or null when there is none. */
    final JsonObject beta;
    /** The cloud space of each account, in bytes. */
    long cloudQuota;
    /** Known addresses with their region and coordinates (address, region, latitude, longitude). */
    final JsonArray places;
    /**
     * The bonus programme's offers (partner, promo code, period yyyy-MM-dd, images as paths on the
     * stand-in): the promo service's own data, in bonuses.json beside the seed.
     */
    final JsonArray bonuses;
    /** The configuration documents the app loads: omicron, rb (by slot), translations. */
    final JsonObject configurations;
    /** Web sessions waiting for a sign-in by QR code, by their token: the login the page asks for (or ""). */
    final Map<String, String> qrSessions = new LinkedHashMap<>();
    /** Tokens of confirmed account action steps, each to the account and the action (target). */
    final Map<String, JsonObject> actionTokens = new LinkedHashMap<>();
    /** Accounts of other mail services, as their own sign-in would name them: provider, email, tokens. */
    final JsonArray externalAccounts;
    final List<Folder> systemFolders = new ArrayList<>();
    private long lastId;

    Store(Path seedFile) throws IOException {
        JsonObject seed;
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        externalAccounts = seed.getAsJsonArray("external_accounts");
        beta = seed.has("beta") ? seed.getAsJsonObject("beta") : null;
        cloudQuota = seed.has("cloud_quota") ? seed.get("cloud_quota").getAsLong() : 0;
        places = seed.has("places") ? seed.getAsJsonArray("places") : new JsonArray();
        Path offers = seedFile.resolveSibling("bonuses.json");
        if (Files.exists(offers)) {
            try (Reader reader = Files.newBufferedReader(offers, StandardCharsets.UTF_8)) {
                bonuses = JsonParser.parseReader(reader).getAsJsonArray();
            }
        } else {
            bonuses = new JsonArray();
        }
        configurations = seed.has("configurations") ? seed.getAsJsonObject("configurations") : new JsonObject();
        if (seed.has("qr_sessions")) {
            for (JsonElement e : seed.getAsJsonArray("qr_sessions")) {
                qrSessions.put(str(e.getAsJsonObject(), "token"), str(e.getAsJsonObject(), "login"));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("system_folders")) {
            Folder folder = folder(e.getAsJsonObject());
            folder.system = true;
            systemFolders.add(folder);
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            Account account = addAccount(a.get("login").getAsString(), a.get("password").getAsString(),
                    str(a, "first_name"), str(a, "last_name"), str(a, "phone"));
            account.aliases.addAll(list(a.get("aliases")));
            account.birthday = str(a, "birthday");
            account.sex = str(a, "sex");
            account.codeAuth = str(a, "code_auth").equals("true");
            account.secondFactor = str(a, "second_factor").equals("true");
            if (a.has("auth_type")) {
                account.authType = str(a, "auth_type");
            }
            if (a.has("filters")) {
                for (JsonElement f : a.getAsJsonArray("filters")) {
                    account.filters.add(f.getAsJsonObject());
                }
            }
            if (a.has("contacts")) {
                for (JsonElement c : a.getAsJsonArray("contacts")) {
                    account.contacts.add(c.getAsJsonObject());
                }
            }
            if (a.has("folders")) {
                for (JsonElement f : a.getAsJsonArray("folders")) {
                    account.folders.add(folder(f.getAsJsonObject()));
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            Message message = new Message();
            message.id = str(m, "id");
            message.folder = m.get("folder").getAsLong();
            message.date = m.get("date").getAsLong();
            message.unread = m.has("unread") && m.get("unread").getAsBoolean();
            message.bill = m.has("bill") ? m.getAsJsonObject("bill") : null;
            message.threadId = m.has("thread_id") ? str(m, "thread_id") : message.id;
            message.from = str(m, "from");
            message.to = str(m, "to");
            message.subject = str(m, "subject");
            message.snippet = str(m, "snippet");
            message.body = m.has("body") ? str(m, "body") : message.snippet;
            message.bodyHtml = str(m, "body_html");
            message.flagged = m.has("flagged") && m.get("flagged").getAsBoolean();
            message.attachesCount = m.has("attaches_count") ? m.get("attaches_count").getAsInt() : 0;
            message.money = m.has("money") ? m.getAsJsonObject("money") : null;
            if (m.has("attaches")) {
                for (JsonElement at : m.getAsJsonArray("attaches")) {
                    JsonObject attach = at.getAsJsonObject();
                    attach.addProperty("key", token());
                    attach.addProperty("content", Base64.getEncoder().encodeToString(str(attach, "content").getBytes(StandardCharsets.UTF_8)));
                    message.attaches.add(attach);
                }
            }
            message.attachesCount = message.attaches.isEmpty() ? message.attachesCount : message.attaches.size();
            message.smartReplies.addAll(list(m.get("smart_replies")));
            accounts.get(m.get("account").getAsString()).messages.add(message);
        }
    }

    private static Folder folder(JsonObject o) {
        Folder folder = new Folder();
        folder.id = o.get("id").getAsLong();
        folder.name = o.get("name").getAsString();
        folder.parent = o.has("parent") ? o.get("parent").getAsLong() : -1;
        folder.password = o.has("password") ? o.get("password").getAsString() : null;
        return folder;
    }

    /** The bytes of an attachment: the store holds them in base64 under "content". */
    static byte[] bytes(JsonObject attach) {
        return Base64.getDecoder().decode(str(attach, "content"));
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static List<String> list(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null) {
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(item.getAsString());
            }
        }
        return out;
    }

    /** Seconds the stand-in's clock is ahead of the machine's (passTime). */
    private volatile long clockAhead;

    /** The stand-in's time, in seconds. */
    long now() {
        return System.currentTimeMillis() / 1000 + clockAhead;
    }

    void passTime(long seconds) {
        clockAhead += seconds;
    }

    synchronized String nextId() {
        lastId = Math.max(lastId + 1, System.currentTimeMillis());
        return Long.toString(lastId);
    }

    static String token() {
        byte[] bytes = new byte[18];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.ROOT, "%02x", b));
        }
        return sb.toString();
    }

    static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized Account addAccount(String login, String password, String firstName, String lastName, String phone) {
        Account account = new Account();
        account.login = login.toLowerCase(Locale.ROOT);
        account.password = password;
        account.firstName = firstName;
        account.lastName = lastName;
        account.phone = phone;
        accounts.put(account.login, account);
        return account;
    }

    /** The mailbox of an address, its login or one of its aliases; null when the store has none. */
    synchronized Account owner(String mailbox) {
        String address = Mail.address(mailbox);
        for (Account account : accounts.values()) {
            if (account.login.equals(address) || account.aliases.contains(address)) {
                return account;
            }
        }
        return null;
    }

    /** The account of another service whose token (field) has the value; null when none has. */
    synchronized JsonObject external(String provider, String field, String value) {
        for (JsonElement e : externalAccounts) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "provider").equals(provider) && value != null && !value.isEmpty() && str(o, field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The account of an access token. */
    synchronized Account byAccessToken(String token) {
        return token == null ? null : accessTokens.get(token);
    }

    synchronized Folder folder(Account account, long id) {
        for (Folder folder : folders(account)) {
            if (folder.id == id) {
                return folder;
            }
        }
        return null;
    }

    /** The account's message of the id, or null. */
    synchronized Message message(Account account, String id) {
        for (Message m : account.messages) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** Whether the folder is locked by a password not yet given in this store's run. */
    synchronized boolean locked(Account account, long folderId) {
        Folder folder = folder(account, folderId);
        return folder != null && folder.password != null && !account.unlocked.contains(folderId);
    }

    synchronized List<Folder> folders(Account account) {
        List<Folder> all = new ArrayList<>(systemFolders);
        all.addAll(account.folders);
        return all;
    }
}
