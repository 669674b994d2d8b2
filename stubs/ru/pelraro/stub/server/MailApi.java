// Part of the mail server stand-in: the mailbox API (folders, message and thread lists, reading,
// sending and drafts, move, delete, marks, spam, search, aliases, filters, contacts, attachments),
// the configuration answer and the letter payments (the billing side always answers unpaid).
package ru.pelraro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.pelraro.stub.server.MailStubServer.Req;
import ru.pelraro.stub.server.MailStubServer.Res;

final class MailApi {

    interface Signed {
        Res handle(Req req, Store.Account account) throws Exception;
    }

    static final int MAX_FILTERS = 50;

    private final MailStubServer server;
    private final Store store;
    private final AccountApi accounts;

    MailApi(MailStubServer server, AccountApi accounts) {
        this.server = server;
        this.store = server.store;
        this.accounts = accounts;
    }

    void register() {
        signed("GET", "api/v1/folders", this::folders);
        signed("POST", "api/v1/folders/add", this::addFolder);
        signed("POST", "api/v1/folders/edit", this::editFolder);
        signed("POST", "api/v1/folders/remove", this::removeFolder);
        signed("GET", "api/v1/messages", this::messages);
        signed("GET", "api/v1/messages/search", this::search);
        signed("GET", "api/v1/messages/{id}", this::message);
        signed("GET", "api/v1/messages/{id}/smart_replies", this::smartReplies);
        signed("GET", "api/v1/threads", this::threads);
        signed("GET", "api/v1/threads/{id}", this::thread);
        signed("POST", "api/v1/messages/send", (req, a) -> compose(req, a, false));
        signed("POST", "api/v1/messages/draft", (req, a) -> compose(req, a, true));
        signed("POST", "api/v1/messages/move", (req, a) -> change(req, a, "move"));
        signed("POST", "api/v1/messages/remove", (req, a) -> change(req, a, "remove"));
        signed("POST", "api/v1/messages/mark", (req, a) -> change(req, a, req.param("mark", "")));
        signed("POST", "api/v1/messages/spam", (req, a) -> change(req, a, "spam"));
        signed("POST", "api/v1/messages/nospam", (req, a) -> change(req, a, "nospam"));
        signed("POST", "api/v1/messages/snooze", (req, a) -> change(req, a, "snooze"));
        signed("POST", "api/v1/messages/snooze/remove", (req, a) -> change(req, a, "unsnooze"));
        signed("POST", "api/v1/messages/category", (req, a) -> change(req, a, "category"));
        signed("GET", "api/v1/aliases", this::aliases);
        signed("GET", "api/v1/filters", this::filters);
        signed("POST", "api/v1/filters/add", this::addFilter);
        signed("POST", "api/v1/filters/remove", this::removeFilters);
        signed("GET", "api/v1/contacts", this::contacts);
        signed("POST", "api/v1/contacts/add", this::addContact);
        signed("POST", "api/v1/contacts/remove", this::removeContacts);
        signed("POST", "api/v1/attaches/upload", this::upload);
        signed("GET", "api/v1/attaches/{id}", this::download);
        signed("GET", "api/v1/user/paymentdata", this::unpaidBills);
        signed("GET", "api/v1/payment/letter/paycheck", this::payCheck);
        signed("POST", "api/v1/payment/letter/init", this::payInit);
        server.route("GET", "api/v1/config", this::config);
    }

    /** A route that needs a signed-in account; without one the answer is status 401. */
    private void signed(String method, String path, Signed handler) {
        server.route(method, path, req -> {
            Store.Account account = accounts.account(req);
            if (account == null) {
                return Res.tornado(401, MailStubServer.error("no_auth", "no valid token for " + req.param("email", "the request")));
            }
            synchronized (store) {
                return handler.handle(req, account);
            }
        });
    }

    private static int number(Req req, String name, int fallback) {
        String value = req.param(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    private static JsonObject page(String key, JsonArray items, int total) {
        JsonObject body = new JsonObject();
        body.addProperty("total", total);
        body.add(key, items);
        return body;
    }

    private static List<Store.Message> newestFirst(List<Store.Message> messages) {
        List<Store.Message> sorted = new ArrayList<>(messages);
        sorted.sort(Comparator.comparingLong((Store.Message m) -> m.date).reversed());
        return sorted;
    }

    private Res folders(Req req, Store.Account account) {
        JsonArray body = new JsonArray();
        for (Store.Folder folder : store.folders(account)) {
            body.add(Mail.folder(folder, account.messages));
        }
        return Res.tornado(200, body);
    }

    private Res addFolder(Req req, Store.Account account) {
        String name = req.param("name", "").trim();
        long parent = Long.parseLong(req.param("parent", "-1"));
        for (Store.Folder f : store.folders(account)) {
            if (f.name.equalsIgnoreCase(name) && f.parent == parent) {
                return Res.tornado(400, MailStubServer.error("exists", name));
            }
        }
        if (name.isEmpty() || (parent != -1 && store.folder(account, parent) == null)) {
            return Res.tornado(400, MailStubServer.error("invalid", name));
        }
        Store.Folder folder = new Store.Folder();
        folder.id = 1;
        for (Store.Folder f : account.folders) {
            folder.id = Math.max(folder.id, f.id + 1);
        }
        folder.name = name;
        folder.parent = parent;
        account.folders.add(folder);
        return Res.tornado(200, Mail.folder(folder, account.messages));
    }

    /**
     * Short answers to a message: to a question, yes and no; to a thank-you, a welcome; else a
     * thank-you, each signed with the reader's first name when it has one.
     */
    private Res smartReplies(Req req, Store.Account account) {
        Store.Message m = store.message(account, req.pathParam("id"));
        if (m == null) {
            return Res.tornado(404, MailStubServer.error("not_found", req.pathParam("id")));
        }
        String text = (m.text.isEmpty() ? Mail.htmlToText(m.html) : m.text).toLowerCase(Locale.ROOT);
        List<String> replies = new ArrayList<>();
        if (text.contains("?")) {
            replies.add("Yes");
            replies.add("No");
        } else if (text.contains("thank")) {
            replies.add("You are welcome");
        } else {
            replies.add("Thank you");
            replies.add("Got it");
        }
        JsonArray items = new JsonArray();
        for (String reply : replies) {
            JsonObject o = new JsonObject();
            o.addProperty("text", account.firstName.isEmpty() ? reply : reply + ", " + account.firstName);
            items.add(o);
        }
        JsonObject body = new JsonObject();
        body.addProperty("message_id", m.id);
        body.add("replies", items);
        return Res.tornado(200, body);
    }

    private Store.Folder userFolder(Req req, Store.Account account) {
        long id = Long.parseLong(req.param("id", "-1"));
        for (Store.Folder f : account.folders) {
            if (f.id == id) {
                return f;
            }
        }
        return null;
    }

    private Res editFolder(Req req, Store.Account account) {
        Store.Folder folder = userFolder(req, account);
        if (folder == null) {
            return Res.tornado(404, MailStubServer.error("not_found", req.param("id")));
        }
        folder.name = req.param("name", folder.name);
        folder.parent = Long.parseLong(req.param("parent", Long.toString(folder.parent)));
        return Res.tornado(200, Mail.folder(folder, account.messages));
    }

    /** Removes a folder of the user's, its subfolders with it; their mail goes to the Trash. */
    private Res removeFolder(Req req, Store.Account account) {
        Store.Folder folder = userFolder(req, account);
        if (folder == null) {
            return Res.tornado(404, MailStubServer.error("not_found", req.param("id")));
        }
        List<Long> gone = new ArrayList<>();
        gone.add(folder.id);
        for (boolean more = true; more; ) {
            more = false;
            for (Store.Folder f : account.folders) {
                if (gone.contains(f.parent) && !gone.contains(f.id)) {
                    gone.add(f.id);
                    more = true;
                }
            }
        }
        account.folders.removeIf(f -> gone.contains(f.id));
        for (Store.Message m : account.messages) {
            if (gone.contains(m.folder)) {
                m.folder = Store.TRASH;
            }
        }
        return Res.tornado(200, new JsonArray());
    }

    /** A folder's messages, or a thread's (thread=), newest first, from offset up to limit. */
    private Res messages(Req req, Store.Account account) {
        String thread = req.param("thread");
        long folder = Long.parseLong(req.param("folder", "0"));
        List<Store.Message> matching = new ArrayList<>();
        for (Store.Message m : account.messages) {
            if (thread != null ? m.threadId.equals(thread) : m.folder == folder) {
                matching.add(m);
            }
        }
        return Res.tornado(200, slice(matching, req));
    }

    private JsonObject slice(List<Store.Message> matching, Req req) {
        List<Store.Message> sorted = newestFirst(matching);
        int offset = number(req, "offset", 0);
        int limit = number(req, "limit", 50);
        JsonArray items = new JsonArray();
        for (int i = offset; i < sorted.size() && i < offset + limit; i++) {
            items.add(Mail.summary(sorted.get(i)));
        }
        return page("messages", items, sorted.size());
    }

    /** Messages whose subject, text, sender or recipients hold the query (all its words). */
    private Res search(Req req, Store.Account account) {
        String[] words = req.param("query", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        String folder = req.param("folder");
        List<Store.Message> found = new ArrayList<>();
        for (Store.Message m : account.messages) {
            if (folder != null && m.folder != Long.parseLong(folder)) {
                continue;
            }
            String haystack = (m.subject + " " + m.text + " " + Mail.htmlToText(m.html) + " " + m.from + " "
                    + String.join(" ", m.to) + " " + String.join(" ", m.cc)).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= haystack.contains(word);
            }
            if (all) {
                found.add(m);
            }
        }
        return Res.tornado(200, slice(found, req));
    }

    private Res message(Req req, Store.Account account) {
        Store.Message m = store.message(account, req.pathParam("id"));
        return m == null ? Res.tornado(404, MailStubServer.error("not_found", req.pathParam("id")))
                : Res.tornado(200, Mail.full(m, req.base()));
    }

    private Map<String, List<Store.Message>> threadsOf(Store.Account account, long folder) {
        Map<String, List<Store.Message>> threads = new LinkedHashMap<>();
        for (Store.Message m : newestFirst(account.messages)) {
            if (m.folder == folder) {
                threads.computeIfAbsent(m.threadId, k -> new ArrayList<>()).add(m);
            }
        }
        return threads;
    }

    /** A folder's threads, the one with the newest message first. */
    private Res threads(Req req, Store.Account account) {
        Map<String, List<Store.Message>> threads = threadsOf(account, Long.parseLong(req.param("folder", "0")));
        int offset = number(req, "offset", 0);
        int limit = number(req, "limit", 50);
        JsonArray items = new JsonArray();
        int i = 0;
        for (Map.Entry<String, List<Store.Message>> e : threads.entrySet()) {
            if (i >= offset && i < offset + limit) {
                items.add(Mail.thread(e.getKey(), e.getValue()));
            }
            i++;
        }
        return Res.tornado(200, page("threads", items, threads.size()));
    }

    /** One thread: all its messages in any folder, oldest first, with their bodies. */
    private Res thread(Req req, Store.Account account) {
        String id = req.pathParam("id");
        List<Store.Message> messages = new ArrayList<>();
        for (Store.Message m : account.messages) {
            if (m.threadId.equals(id)) {
                messages.add(0, m);
            }
        }
        if (messages.isEmpty()) {
            return Res.tornado(404, MailStubServer.error("not_found", id));
        }
        messages.sort(Comparator.comparingLong(m -> m.date));
        JsonArray items = new JsonArray();
        for (Store.Message m : messages) {
            items.add(Mail.full(m, req.base()));
        }
        JsonObject body = new JsonObject();
        body.add("thread", Mail.thread(id, messages));
        body.add("messages", items);
        return Res.tornado(200, body);
    }

    /**
     * Sends a message or saves a draft: to, cc, bcc, subject, body_html/body_text, the attachments
     * uploaded before (attaches=ids) or sent with it (files), the draft it replaces (draft_id), the
     * message it answers or forwards (reply_to, forward_of), a later send date (send_date, seconds).
     * Sent mail lands in Sent and in the Inbox of each recipient that the store holds.
     */
    private Res compose(Req req, Store.Account account, boolean draft) {
        Store.Message m = new Store.Message();
        String own = (account.firstName + " " + account.lastName).trim() + " <" + account.login + ">";
        String from = req.param("from", own);
        m.from = store.owner(from) == account ? from : own;
        m.to = Mail.mailboxes(req.list("to"));
        m.cc = Mail.mailboxes(req.list("cc"));
        m.bcc = Mail.mailboxes(req.list("bcc"));
        if (!draft && m.to.isEmpty() && m.cc.isEmpty() && m.bcc.isEmpty()) {
            return Res.tornado(400, MailStubServer.error("required", "to"));
        }
        m.subject = req.param("subject", "");
        m.html = req.param("body_html", req.param("html", ""));
        m.text = req.param("body_text", req.param("text", ""));
        if (m.html.isEmpty()) {
            m.html = Mail.textToHtml(m.text);
        }
        long now = System.currentTimeMillis() / 1000;
        long sendDate = Long.parseLong(req.param("send_date", "0"));
        sendDate = sendDate > 100000000000L ? sendDate / 1000 : sendDate;
        m.date = Math.max(now, sendDate);
        for (String id : req.list("attaches")) {
            Store.Attach a = store.attach(account, id);
            if (a == null) {
                return Res.tornado(400, MailStubServer.error("invalid", "attach " + id));
            }
            m.attaches.add(store.newAttach(a.name, a.contentType, a.data));
            store.uploads.remove(id);
        }
        for (Store.Attach a : req.files.values()) {
            m.attaches.add(store.newAttach(a.name, a.contentType, a.data));
        }
        Store.Message old = store.message(account, req.param("draft_id", ""));
        if (old != null && old.folder == Store.DRAFTS) {
            account.messages.remove(old);
            m.id = draft ? old.id : null;
        }
        m.folder = draft ? Store.DRAFTS : Store.OUTBOX;
        store.addMessage(account, m);
        if (!draft) {
            mark(store.message(account, req.param("reply_to", "")), "replied");
            mark(store.message(account, req.param("forward_of", "")), "forwarded");
            if (sendDate <= now) {
                store.deliver(account, m);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("id", m.id);
        body.addProperty("thread_id", m.threadId);
        body.addProperty("folder", m.folder);
        return Res.tornado(200, body);
    }

    private static void mark(Store.Message m, String how) {
        if (m == null) {
            return;
        }
        switch (how) {
            case "read": m.unread = false; break;
            case "unread": m.unread = true; break;
            case "flagged": m.flagged = true; break;
            case "unflagged": m.flagged = false; break;
            case "replied": m.replied = true; break;
            case "forwarded": m.forwarded = true; break;
            default: throw new IllegalArgumentException(how);
        }
    }

    /**
     * One change to the messages named by ids, or to all of a folder's (folder=; from_folder= for a
     * move) or a thread's (thread=), those dated up to before= (seconds) when it is given: move to
     * folder=, remove (to the Trash; from the Trash or Spam for good), a mark (read, unread, flagged,
     * unflagged), spam (to Spam, read), nospam (back to the Inbox), snooze (to date=, seconds) or
     * its removal, or a category (category=, or drop=true; filter=true files the senders' later
     * mail there too).
     */
    private Res change(Req req, Store.Account account, String action) {
        List<Store.Message> targets = new ArrayList<>();
        List<String> ids = req.list("ids");
        String folder = req.param(action.equals("move") ? "from_folder" : "folder");
        String thread = req.param("thread");
        long before = Long.parseLong(req.param("before", "0"));
        before = before > 100000000000L ? before / 1000 : before;
        for (Store.Message m : account.messages) {
            if ((!ids.isEmpty() ? ids.contains(m.id)
                    : thread != null ? m.threadId.equals(thread)
                    : folder != null && m.folder == Long.parseLong(folder))
                    && (before <= 0 || m.date <= before)) {
                targets.add(m);
            }
        }
        if (ids.isEmpty() && folder == null && thread == null) {
            return Res.tornado(400, MailStubServer.error("required", "ids"));
        }
        if (targets.isEmpty() && !ids.isEmpty()) {
            return Res.tornado(404, MailStubServer.error("not_found", String.join(",", ids)));
        }
        long to = action.equals("move") ? Long.parseLong(req.param("folder", "-1")) : -1;
        if (action.equals("move") && (store.folder(account, to) == null || to == Store.OUTBOX)) {
            return Res.tornado(400, MailStubServer.error("invalid", "folder " + to));
        }
        long until = action.equals("snooze") ? Long.parseLong(req.param("date", "0")) : 0;
        until = until > 100000000000L ? until / 1000 : until;
        if (action.equals("snooze") && until <= System.currentTimeMillis() / 1000) {
            return Res.tornado(400, MailStubServer.error("invalid", "date"));
        }
        boolean drop = Boolean.parseBoolean(req.param("drop", "false"));
        String category = drop ? null : req.param("category");
        if (action.equals("category") && !drop && (category == null || category.isEmpty())) {
            return Res.tornado(400, MailStubServer.error("required", "category"));
        }
        if (!action.matches("move|remove|spam|nospam|snooze|unsnooze|category|read|unread|flagged|unflagged")) {
            return Res.tornado(400, MailStubServer.error("invalid", "mark " + action));
        }
        for (Store.Message m : targets) {
            switch (action) {
                case "move": m.folder = to; break;
                case "remove":
                    if (m.folder == Store.TRASH || m.folder == Store.SPAM) {
                        account.messages.remove(m);
                    } else {
                        m.folder = Store.TRASH;
                    }
                    break;
                case "spam": m.folder = Store.SPAM; m.unread = false; break;
                case "nospam": m.folder = Store.INBOX; break;
                case "snooze": m.snoozeDate = until; break;
                case "unsnooze": m.snoozeDate = 0; break;
                case "category":
                    m.category = category;
                    if (category != null && Boolean.parseBoolean(req.param("filter", "false"))) {
                        Store.Filter f = new Store.Filter();
                        f.id = store.nextId();
                        f.from.add(Mail.address(m.from));
                        f.folder = -1;
                        f.category = category;
                        account.filters.add(f);
                    }
                    break;
                default: mark(m, action);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("changed", targets.size());
        return Res.tornado(200, body);
    }

    private Res aliases(Req req, Store.Account account) {
        JsonArray body = new JsonArray();
        for (String alias : account.aliases) {
            JsonObject o = new JsonObject();
            o.addProperty("alias", alias);
            body.add(o);
        }
        return Res.tornado(200, body);
    }

    private static JsonObject filter(Store.Filter f, Store.Folder folder) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        JsonArray from = new JsonArray();
        f.from.forEach(from::add);
        o.add("from", from);
        o.addProperty("folder", f.folder);
        o.addProperty("folder_name", folder == null ? "" : folder.name);
        o.addProperty("read", f.read);
        return o;
    }

    private Res filters(Req req, Store.Account account) {
        JsonArray body = new JsonArray();
        for (Store.Filter f : account.filters) {
            if (f.category == null) {
                body.add(filter(f, store.folder(account, f.folder)));
            }
        }
        return Res.tornado(200, body);
    }

    /**
     * A filter of senders (from) to a folder (folder), marking read (read=true); it also sorts the
     * mail already in the folders of apply_to. Refused with body "exists" for the same senders,
     * "over_limit" past MAX_FILTERS.
     */
    private Res addFilter(Req req, Store.Account account) {
        Store.Filter f = new Store.Filter();
        for (String from : Mail.mailboxes(req.list("from"))) {
            f.from.add(Mail.address(from));
        }
        f.folder = Long.parseLong(req.param("folder", "-1"));
        f.read = Boolean.parseBoolean(req.param("read", "false"));
        if (f.from.isEmpty() || store.folder(account, f.folder) == null) {
            return Res.tornado(400, new JsonPrimitive("invalid"));
        }
        int count = 0;
        for (Store.Filter other : account.filters) {
            if (other.category != null) {
                continue;
            }
            count++;
            if (other.from.containsAll(f.from) && f.from.containsAll(other.from)) {
                return Res.tornado(400, new JsonPrimitive("exists"));
            }
        }
        if (count >= MAX_FILTERS) {
            return Res.tornado(400, new JsonPrimitive("over_limit"));
        }
        f.id = store.nextId();
        account.filters.add(f);
        List<String> applyTo = req.list("apply_to");
        for (Store.Message m : account.messages) {
            if (applyTo.contains(Long.toString(m.folder)) && f.from.contains(Mail.address(m.from))) {
                m.folder = f.folder;
                m.unread &= !f.read;
            }
        }
        return Res.tornado(200, filter(f, store.folder(account, f.folder)));
    }

    private Res removeFilters(Req req, Store.Account account) {
        List<String> ids = req.list("ids");
        int before = account.filters.size();
        account.filters.removeIf(f -> ids.contains(f.id));
        JsonObject body = new JsonObject();
        body.addProperty("changed", before - account.filters.size());
        return Res.tornado(before == account.filters.size() ? 404 : 200, body);
    }

    private Res contacts(Req req, Store.Account account) {
        JsonArray body = new JsonArray();
        String query = req.param("query", "").toLowerCase(Locale.ROOT);
        for (Store.Contact c : account.contacts) {
            if ((c.name + " " + c.email).toLowerCase(Locale.ROOT).contains(query)) {
                body.add(contact(c));
            }
        }
        return Res.tornado(200, body);
    }

    private static JsonObject contact(Store.Contact c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        o.addProperty("email", c.email);
        o.addProperty("phone", c.phone);
        return o;
    }

    private Res addContact(Req req, Store.Account account) {
        String email = Mail.address(req.param("email", ""));
        if (!email.contains("@")) {
            return Res.tornado(400, MailStubServer.error("invalid", "email"));
        }
        for (Store.Contact c : account.contacts) {
            if (c.email.equalsIgnoreCase(email)) {
                return Res.tornado(400, MailStubServer.error("exists", email));
            }
        }
        return Res.tornado(200, contact(store.addContact(account, req.param("name", ""), email, req.param("phone", ""))));
    }

    private Res removeContacts(Req req, Store.Account account) {
        List<String> ids = req.list("ids");
        int before = account.contacts.size();
        account.contacts.removeIf(c -> ids.contains(c.id));
        JsonObject body = new JsonObject();
        body.addProperty("changed", before - account.contacts.size());
        return Res.tornado(before == account.contacts.size() ? 404 : 200, body);
    }

    /** Keeps an uploaded file (a multipart part, or the raw body named by name=) for a message to come. */
    private Res upload(Req req, Store.Account account) {
        Store.Attach file = req.files.isEmpty() ? null : req.files.values().iterator().next();
        if (file == null && req.body.length > 0 && req.param("name") != null) {
            file = new Store.Attach();
            file.name = req.param("name");
            file.contentType = req.header("Content-Type") == null ? "application/octet-stream" : req.header("Content-Type");
            file.data = req.body;
        }
        if (file == null) {
            return Res.tornado(400, MailStubServer.error("required", "file"));
        }
        Store.Attach kept = store.newAttach(file.name, file.contentType, file.data);
        kept.owner = account.login;
        store.uploads.put(kept.id, kept);
        return Res.tornado(200, Mail.attach(kept, req.base()));
    }

    private Res download(Req req, Store.Account account) {
        Store.Attach a = store.attach(account, req.pathParam("id"));
        if (a == null) {
            return Res.json(404, MailStubServer.error("not_found", req.pathParam("id")));
        }
        return new Res(200, a.contentType, a.data)
                .header("Content-Disposition", "attachment; filename=\"" + a.name + "\"");
    }

    /** The unpaid bills among the account's letters. */
    private Res unpaidBills(Req req, Store.Account account) {
        int bills = 0;
        int fines = 0;
        for (Store.Message m : account.messages) {
            if (m.bill != null && !(m.bill.has("paid") && m.bill.get("paid").getAsBoolean())) {
                if ("fine".equals(Store.str(m.bill, "kind"))) {
                    fines++;
                } else {
                    bills++;
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("unpaid_bills", bills);
        body.addProperty("unpaid_fines", fines);
        return Res.tornado(200, body);
    }

    /** The fee (1%, at least 1.00) and the total for paying amount= to the merchant. */
    private Res payCheck(Req req, Store.Account account) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.param("amount", ""));
        } catch (NumberFormatException e) {
            return Res.tornado(400, MailStubServer.error("invalid", "amount"));
        }
        if (req.param("merchant", "").isEmpty() || amount.signum() <= 0) {
            return Res.tornado(400, MailStubServer.error("invalid", "merchant"));
        }
        BigDecimal fee = amount.multiply(new BigDecimal("0.01")).setScale(2, RoundingMode.HALF_UP).max(new BigDecimal("1.00"));
        JsonObject body = new JsonObject();
        body.addProperty("fee", fee.toPlainString());
        body.addProperty("amount_total", amount.add(fee).setScale(2, RoundingMode.HALF_UP).toPlainString());
        return Res.tornado(200, body);
    }

    /** The billing side is not rebuilt: every payment is declined and the bill stays unpaid. */
    private Res payInit(Req req, Store.Account account) {
        JsonObject body = new JsonObject();
        body.addProperty("uid", req.param("uid", store.nextId()));
        body.addProperty("transaction_status", "declined");
        return Res.tornado(200, body);
    }

    /**
     * The app's configuration, its "{base}" addresses pointing at this server, with its version
     * and hash; status 304 when the request's hash (hash=) is the current one.
     */
    private Res config(Req req) {
        String text = store.config.toString().replace("{base}", req.base());
        String hash = Store.sha1(text);
        if (hash.equals(req.param("hash"))) {
            return Res.tornado(304, new JsonObject());
        }
        JsonObject body = new JsonObject();
        body.addProperty("version", hash.substring(0, 8));
        body.addProperty("hash", hash);
        body.addProperty("segment", req.param("segment", "default"));
        body.add("config", JsonParser.parseString(text));
        return Res.tornado(200, body).header("ETag", "\"" + hash + "\"");
    }
}
