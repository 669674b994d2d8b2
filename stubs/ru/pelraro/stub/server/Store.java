// Stand-in for the mail service's data: the in-memory store behind MailStubServer, seeded from
// seed.json (accounts, folders, messages with bodies and attachments, contacts, configuration,
// mini-apps). Nothing is written back to the file.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Store {

    static final long INBOX = 0L;
    static final long SPAM = 950L;
    static final long SENT = 500000L;
    static final long DRAFTS = 500001L;
    static final long TRASH = 500002L;
    /** Scheduled mail waits here until its send date. */
    static final long OUTBOX = 500003L;

    private static final SecureRandom RANDOM = new SecureRandom();

    static final class Account {
        String login;
        String password;
        String firstName;
        String lastName;
        String phone;
        /** Settings the user set (agreements and such), by name. */
        final JsonObject settings = new JsonObject();
        Attach avatar;
        final List<String> aliases = new ArrayList<>();
        final List<Folder> folders = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();
        final List<Contact> contacts = new ArrayList<>();
        final List<Filter> filters = new ArrayList<>();
    }

    /** Moves (and marks read) the incoming mail of its senders, or puts it in a category. */
    static final class Filter {
        String id;
        List<String> from = new ArrayList<>();
        long folder;
        boolean read;
        String category;
    }

    static final class Folder {
        long id;
        long parent = -1;
        String name;
        boolean system;
    }

    static final class Message {
        String id;
        long folder;
        String threadId;
        String from;
        List<String> to = new ArrayList<>();
        List<String> cc = new ArrayList<>();
        List<String> bcc = new ArrayList<>();
        String subject = "";
        String text = "";
        String html = "";
        long date;
        boolean unread;
        boolean flagged;
        boolean replied;
        boolean forwarded;
        /** Until when (seconds) the message is snoozed; 0 when it is not. */
        long snoozeDate;
        /** The category the message is in (a name), or null. */
        String category;
        final List<Attach> attaches = new ArrayList<>();
        /** A bill to pay from the letter, or null. */
        JsonObject bill;
    }

    static final class Attach {
        /** The login of the account that uploaded it, for a file not yet in a message. */
        String owner;
        String id;
        String name;
        String contentType;
        byte[] data;
    }

    static final class Contact {
        String id;
        String name;
        String email;
        String phone;
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Access tokens, refresh tokens, one-time codes and session cookies, each to its account. */
    final Map<String, Account> accessTokens = new LinkedHashMap<>();
    final Map<String, Account> refreshTokens = new LinkedHashMap<>();
    final Map<String, Account> authCodes = new LinkedHashMap<>();
    /** Files uploaded for a message not yet sent. */
    final Map<String, Attach> uploads = new LinkedHashMap<>();
    /** Accounts of other mail services, as their own sign-in would name them: provider, email, tokens. */
    final JsonArray externalAccounts;
    final JsonObject config;
    final JsonArray apps;
    final List<Folder> systemFolders = new ArrayList<>();
    private long lastId;

    Store(Path seedFile) throws IOException {
        JsonObject seed;
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        config = seed.getAsJsonObject("config");
        externalAccounts = seed.getAsJsonArray("external_accounts");
        apps = seed.getAsJsonArray("apps");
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
            if (a.has("folders")) {
                for (JsonElement f : a.getAsJsonArray("folders")) {
                    account.folders.add(folder(f.getAsJsonObject()));
                }
            }
            if (a.has("contacts")) {
                for (JsonElement c : a.getAsJsonArray("contacts")) {
                    JsonObject o = c.getAsJsonObject();
                    addContact(account, str(o, "name"), str(o, "email"), str(o, "phone"));
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            Message message = new Message();
            message.folder = m.get("folder").getAsLong();
            message.from = m.get("from").getAsString();
            message.to = list(m.get("to"));
            message.cc = list(m.get("cc"));
            message.subject = str(m, "subject");
            message.text = str(m, "text");
            message.html = m.has("html") ? m.get("html").getAsString() : Mail.textToHtml(message.text);
            message.date = m.get("date").getAsLong();
            message.unread = m.has("unread") && m.get("unread").getAsBoolean();
            message.flagged = m.has("flagged") && m.get("flagged").getAsBoolean();
            message.bill = m.has("bill") ? m.getAsJsonObject("bill") : null;
            if (m.has("attaches")) {
                for (JsonElement f : m.getAsJsonArray("attaches")) {
                    JsonObject o = f.getAsJsonObject();
                    message.attaches.add(newAttach(o.get("name").getAsString(), o.get("content_type").getAsString(),
                            o.get("text").getAsString().getBytes(StandardCharsets.UTF_8)));
                }
            }
            addMessage(accounts.get(m.get("account").getAsString()), message);
        }
    }

    private static Folder folder(JsonObject o) {
        Folder folder = new Folder();
        folder.id = o.get("id").getAsLong();
        folder.name = o.get("name").getAsString();
        folder.parent = o.has("parent") ? o.get("parent").getAsLong() : -1;
        return folder;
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

    synchronized Contact addContact(Account account, String name, String email, String phone) {
        Contact contact = new Contact();
        contact.id = nextId();
        contact.name = name;
        contact.email = email;
        contact.phone = phone;
        account.contacts.add(contact);
        return contact;
    }

    Attach newAttach(String name, String contentType, byte[] data) {
        Attach attach = new Attach();
        attach.id = nextId();
        attach.name = name;
        attach.contentType = contentType;
        attach.data = data;
        return attach;
    }

    /**
     * Stores the message in the account's mailbox, joining the thread of the same subject (less its
     * Re:/Fwd: prefixes).
     */
    synchronized void addMessage(Account account, Message message) {
        if (message.id == null) {
            message.id = nextId();
        }
        String topic = Mail.topic(message.subject);
        message.threadId = null;
        for (Message other : account.messages) {
            if (Mail.topic(other.subject).equals(topic)) {
                message.threadId = other.threadId;
                break;
            }
        }
        if (message.threadId == null) {
            message.threadId = "t" + message.id;
        }
        account.messages.add(message);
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

    synchronized List<Folder> folders(Account account) {
        List<Folder> all = new ArrayList<>(systemFolders);
        all.addAll(account.folders);
        return all;
    }

    synchronized Message message(Account account, String id) {
        for (Message message : account.messages) {
            if (message.id.equals(id)) {
                return message;
            }
        }
        return null;
    }

    synchronized Attach attach(Account account, String id) {
        for (Message message : account.messages) {
            for (Attach attach : message.attaches) {
                if (attach.id.equals(id)) {
                    return attach;
                }
            }
        }
        Attach upload = uploads.get(id);
        return upload != null && account.login.equals(upload.owner) ? upload : null;
    }

    /**
     * Moves the scheduled mail whose time has come from the Outbox to Sent and into the mailboxes of
     * its recipients that the store holds.
     */
    synchronized void deliverDue(long nowSeconds) {
        for (Account account : new ArrayList<>(accounts.values())) {
            for (Message message : new ArrayList<>(account.messages)) {
                if (message.folder == OUTBOX && message.date <= nowSeconds) {
                    deliver(account, message);
                }
            }
        }
    }

    synchronized void deliver(Account sender, Message message) {
        message.folder = SENT;
        message.unread = false;
        List<String> recipients = new ArrayList<>(message.to);
        recipients.addAll(message.cc);
        recipients.addAll(message.bcc);
        List<Account> reached = new ArrayList<>();
        for (String recipient : recipients) {
            Account account = owner(recipient);
            if (account == null || reached.contains(account)) {
                continue;
            }
            reached.add(account);
            Message copy = new Message();
            copy.folder = INBOX;
            copy.from = message.from;
            copy.to = new ArrayList<>(message.to);
            copy.cc = new ArrayList<>(message.cc);
            copy.subject = message.subject;
            copy.text = message.text;
            copy.html = message.html;
            copy.date = message.date;
            copy.unread = true;
            for (Attach attach : message.attaches) {
                copy.attaches.add(newAttach(attach.name, attach.contentType, attach.data));
            }
            boolean moved = false;
            for (Filter filter : account.filters) {
                if (!filter.from.contains(Mail.address(copy.from))) {
                    continue;
                }
                if (filter.category != null) {
                    copy.category = filter.category;
                } else if (!moved) {
                    copy.folder = filter.folder;
                    copy.unread &= !filter.read;
                    moved = true;
                }
            }
            addMessage(account, copy);
        }
    }
}
