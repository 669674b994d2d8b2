// Part of the mail server stand-in: the mailbox API (the folder list; the thread and message
// lists; moving, deleting, marking, snoozing and categorising letters; sending, drafts and
// redirects) and the letter payments (the billing side always answers unpaid; a money transfer
// sent with a letter may be cancelled).
package ru.pelraro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
        signed("POST", "api/v1/messages/move", (req, a) -> change(req, a, "move"));
        signed("POST", "api/v1/messages/remove", (req, a) -> change(req, a, "remove"));
        signed("POST", "api/v1/messages/mark", (req, a) -> change(req, a, req.param("mark", "")));
        signed("POST", "api/v1/messages/snooze", (req, a) -> change(req, a, "snooze"));
        signed("POST", "api/v1/messages/snooze/remove", (req, a) -> change(req, a, "unsnooze"));
        signed("POST", "api/v1/messages/category", (req, a) -> change(req, a, "category"));
        signed("GET", "api/v1/user/paymentdata", this::unpaidBills);
        signed("GET", "api/v1/payment/letter/paycheck", this::payCheck);
        signed("POST", "api/v1/payment/letter/init", this::payInit);
        signed("POST", "api/v1/payment/letter/cancel", this::cancelTransfer);
        signed("GET", "api/v1/threads", this::threads);
        signed("GET", "api/v1/messages", this::messages);
        signed("POST", "api/v1/messages/send", (req, a) -> send(req, a, "send"));
        signed("POST", "api/v1/messages/draft", (req, a) -> send(req, a, "draft"));
        signed("POST", "api/v1/messages/redirect", (req, a) -> send(req, a, "redirect"));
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

    private Res folders(Req req, Store.Account account) {
        JsonArray body = new JsonArray();
        for (Store.Folder folder : store.folders(account)) {
            body.add(Mail.folder(folder, account.messages));
        }
        return Res.tornado(200, body);
    }

    /**
     * One change to the messages named by ids, or to all of a folder's (folder=; from_folder= for a
     * move), those dated up to before= (seconds) when it is given: move to folder=, remove (to the
     * Trash; from the Trash or Spam for good), a mark (read, unread), snooze (to date=, seconds) or
     * its removal, or a category (category=, or drop=true; with filter=true the sender's later mail
     * would go there too, but no mail reaches the stand-in later).
     */
    private Res change(Req req, Store.Account account, String action) {
        List<Store.Message> targets = new ArrayList<>();
        List<String> ids = req.list("ids");
        String folder = req.param(action.equals("move") ? "from_folder" : "folder");
        long before = Long.parseLong(req.param("before", "0"));
        before = before > 100000000000L ? before / 1000 : before;
        for (Store.Message m : account.messages) {
            if ((!ids.isEmpty() ? ids.contains(m.id) : folder != null && m.folder == Long.parseLong(folder))
                    && (before <= 0 || m.date <= before)) {
                targets.add(m);
            }
        }
        if (ids.isEmpty() && folder == null) {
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
        if (!action.matches("move|remove|snooze|unsnooze|category|read|unread")) {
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
                case "snooze": m.snoozeDate = until; break;
                case "unsnooze": m.snoozeDate = 0; break;
                case "category": m.category = category; break;
                default: m.unread = action.equals("unread");
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("changed", targets.size());
        return Res.tornado(200, body);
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

    /** The page offset= (from 0), limit= (20 when absent) of a list; 400 for values that are not numbers. */
    private static int[] page(Req req) {
        int offset = Integer.parseInt(req.param("offset", "0"));
        int limit = Integer.parseInt(req.param("limit", "20"));
        return new int[]{Math.max(offset, 0), Math.max(limit, 0)};
    }

    private static <T> List<T> slice(List<T> all, int[] page) {
        int from = Math.min(page[0], all.size());
        int to = (int) Math.min((long) from + page[1], all.size());
        return all.subList(from, to);
    }

    private static final Comparator<Store.Message> NEWEST_FIRST =
            (a, b) -> a.date != b.date ? Long.compare(b.date, a.date) : b.id.compareTo(a.id);

    /**
     * The threads of folder=, newest first, a page (offset=, limit=): each thread's messages in the
     * folder, its latest one giving the address, subject, snippet and date, with the counts of its
     * messages, unread, flagged and attachments there.
     */
    private Res threads(Req req, Store.Account account) {
        String folderParam = req.param("folder");
        if (folderParam == null || folderParam.isEmpty()) {
            return Res.tornado(400, MailStubServer.error("required", "folder"));
        }
        long folder;
        int[] page;
        try {
            folder = Long.parseLong(folderParam);
            page = page(req);
        } catch (NumberFormatException e) {
            return Res.tornado(400, MailStubServer.error("invalid", String.valueOf(e.getMessage())));
        }
        if (store.folder(account, folder) == null) {
            return Res.tornado(404, MailStubServer.error("not_found", "folder " + folder));
        }
        Map<String, List<Store.Message>> byThread = new LinkedHashMap<>();
        List<Store.Message> inFolder = new ArrayList<>();
        for (Store.Message m : account.messages) {
            if (m.folder == folder) {
                inFolder.add(m);
            }
        }
        inFolder.sort(NEWEST_FIRST);
        for (Store.Message m : inFolder) {
            byThread.computeIfAbsent(m.threadId, k -> new ArrayList<>()).add(m);
        }
        JsonArray threads = new JsonArray();
        for (List<Store.Message> messages : slice(new ArrayList<>(byThread.values()), page)) {
            Store.Message last = messages.get(0);
            int unread = 0;
            int flagged = 0;
            int attaches = 0;
            for (Store.Message m : messages) {
                unread += m.unread ? 1 : 0;
                flagged += m.flagged ? 1 : 0;
                attaches += m.attachesCount;
            }
            JsonObject t = new JsonObject();
            t.addProperty("id", last.threadId);
            t.addProperty("last_message_id", last.id);
            t.addProperty("from", last.from);
            t.addProperty("to", last.to);
            t.addProperty("subject", last.subject);
            t.addProperty("snippet", last.snippet);
            t.addProperty("date", last.date);
            t.addProperty("messages_count", messages.size());
            t.addProperty("unread_count", unread);
            t.addProperty("flagged_count", flagged);
            t.addProperty("attaches_count", attaches);
            threads.add(t);
        }
        JsonObject body = new JsonObject();
        body.add("threads", threads);
        return Res.tornado(200, body);
    }

    /**
     * The messages that match every filter given, newest first, a page (offset=, limit=): of
     * folder=, of thread= (in any folder), with query= in the address, subject or snippet (any
     * case), dated after since= (seconds).
     */
    private Res messages(Req req, Store.Account account) {
        String folder = req.param("folder");
        String thread = req.param("thread");
        String query = req.param("query", "").toLowerCase(Locale.ROOT);
        long since;
        int[] page;
        try {
            since = Long.parseLong(req.param("since", "0"));
            page = page(req);
            if (folder != null && !folder.isEmpty() && store.folder(account, Long.parseLong(folder)) == null) {
                return Res.tornado(404, MailStubServer.error("not_found", "folder " + folder));
            }
        } catch (NumberFormatException e) {
            return Res.tornado(400, MailStubServer.error("invalid", String.valueOf(e.getMessage())));
        }
        since = since > 100000000000L ? since / 1000 : since;
        List<Store.Message> found = new ArrayList<>();
        for (Store.Message m : account.messages) {
            if ((folder == null || folder.isEmpty() || m.folder == Long.parseLong(folder))
                    && (thread == null || thread.isEmpty() || thread.equals(m.threadId))
                    && (query.isEmpty() || (m.from + "\n" + m.to + "\n" + m.subject + "\n" + m.snippet).toLowerCase(Locale.ROOT).contains(query))
                    && m.date > since) {
                found.add(m);
            }
        }
        found.sort(NEWEST_FIRST);
        JsonArray messages = new JsonArray();
        for (Store.Message m : slice(found, page)) {
            messages.add(message(m));
        }
        JsonObject body = new JsonObject();
        body.add("messages", messages);
        return Res.tornado(200, body);
    }

    private static JsonObject message(Store.Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("thread_id", m.threadId);
        o.addProperty("folder", m.folder);
        o.addProperty("from", m.from);
        o.addProperty("to", m.to);
        o.addProperty("subject", m.subject);
        o.addProperty("snippet", m.snippet);
        o.addProperty("date", m.date);
        o.addProperty("unread", m.unread);
        o.addProperty("flagged", m.flagged);
        o.addProperty("replied", m.replied);
        o.addProperty("forwarded", m.forwarded);
        o.addProperty("attaches_count", m.attachesCount);
        return o;
    }

    /** Cancels the money transfer transaction_id= sent with one of the account's letters. */
    private Res cancelTransfer(Req req, Store.Account account) {
        String id = req.param("transaction_id", "");
        if (id.isEmpty()) {
            return Res.tornado(400, MailStubServer.error("required", "transaction_id"));
        }
        for (Store.Message m : account.messages) {
            if (m.money != null && id.equals(Store.str(m.money, "transaction_id"))) {
                m.money.addProperty("state", "cancelled");
                JsonObject body = new JsonObject();
                body.addProperty("transaction_id", id);
                body.addProperty("state", "cancelled");
                return Res.tornado(200, body);
            }
        }
        return Res.tornado(404, MailStubServer.error("not_found", "transaction " + id));
    }

    /** The addresses of a to=, cc= or bcc= value ("Name <address>, address"); null when one is not an address. */
    private static List<String> addresses(String value) {
        List<String> out = new ArrayList<>();
        if (value == null) {
            return out;
        }
        for (String item : value.split("[,;]")) {
            if (item.trim().isEmpty()) {
                continue;
            }
            String address = Mail.address(item);
            if (!address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return null;
            }
            out.add(address);
        }
        return out;
    }

    private Store.Message find(Store.Account account, String id) {
        for (Store.Message m : account.messages) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    /**
     * A letter of the account, as action says. send: to the recipients (to=, cc=, bcc=; at least
     * one), from the account's address or alias (from=), put in its Sent (the draft draft_id= is
     * dropped; the letter replied to, reply_id=, or forwarded, forward_id=, is marked so, a reply
     * joining its thread), a copy reaching the Inbox of each recipient whose mailbox the store
     * holds. A send date (send_date=, seconds, in the future) dates the letter; the stand-in has no
     * clock, so it goes at once. draft: stored in Drafts (in place of draft_id=). redirect: the
     * account's letter redirect_id= as it is, to the recipients. The answer is the new letter's id.
     */
    private Res send(Req req, Store.Account account, String action) {
        List<String> to = addresses(req.param("to"));
        List<String> cc = addresses(req.param("cc"));
        List<String> bcc = addresses(req.param("bcc"));
        if (to == null || cc == null || bcc == null) {
            return Res.tornado(400, MailStubServer.error("invalid", "recipient"));
        }
        List<String> recipients = new ArrayList<>(to);
        recipients.addAll(cc);
        recipients.addAll(bcc);
        if (!action.equals("draft") && recipients.isEmpty()) {
            return Res.tornado(400, MailStubServer.error("required", "to"));
        }
        String from = req.param("from", account.login);
        if (store.owner(from) != account) {
            return Res.tornado(400, MailStubServer.error("invalid", "from " + from));
        }
        long now = System.currentTimeMillis() / 1000;
        long sendDate;
        try {
            sendDate = Long.parseLong(req.param("send_date", "0"));
        } catch (NumberFormatException e) {
            return Res.tornado(400, MailStubServer.error("invalid", "send_date"));
        }
        sendDate = sendDate > 100000000000L ? sendDate / 1000 : sendDate;
        Store.Message letter;
        if (action.equals("redirect")) {
            Store.Message original = find(account, req.param("redirect_id", ""));
            if (original == null) {
                return Res.tornado(404, MailStubServer.error("not_found", "redirect_id"));
            }
            letter = copy(original);
            letter.date = now;
        } else {
            letter = new Store.Message();
            letter.from = from.contains("<") ? from : displayName(account, from);
            letter.to = req.param("to", "");
            letter.subject = req.param("subject", "");
            String text = req.param("body_text");
            if (text == null || text.isEmpty()) {
                text = req.param("body_html", "").replaceAll("<[^>]*>", " ");
            }
            text = text.replaceAll("\\s+", " ").trim();
            letter.snippet = text.length() > 100 ? text.substring(0, 100) : text;
            letter.date = sendDate > now ? sendDate : now;
        }
        Store.Message draft = find(account, req.param("draft_id", ""));
        if (draft != null && draft.folder != DRAFTS) {
            draft = null;
        }
        if (action.equals("draft")) {
            letter.folder = DRAFTS;
            letter.id = draft != null ? draft.id : store.nextId();
            letter.threadId = letter.id;
            if (draft != null) {
                account.messages.remove(draft);
            }
            account.messages.add(letter);
            return sent(letter);
        }
        Store.Message replied = find(account, req.param("reply_id", ""));
        Store.Message forwarded = find(account, req.param("forward_id", ""));
        if (draft != null) {
            account.messages.remove(draft);
        }
        if (replied != null) {
            replied.replied = true;
        }
        if (forwarded != null) {
            forwarded.forwarded = true;
        }
        letter.id = store.nextId();
        letter.threadId = replied != null ? replied.threadId : letter.id;
        if (!action.equals("redirect")) {
            letter.folder = SENT;
            account.messages.add(letter);
        }
        for (String address : recipients) {
            Store.Account recipient = store.owner(address);
            if (recipient != null) {
                Store.Message delivered = copy(letter);
                delivered.id = store.nextId();
                delivered.threadId = delivered.id;
                delivered.folder = 0;
                delivered.unread = true;
                recipient.messages.add(delivered);
            }
        }
        return sent(letter);
    }

    private static final long SENT = 500000L;
    private static final long DRAFTS = 500001L;

    private static String displayName(Store.Account account, String address) {
        String name = (account.firstName + " " + account.lastName).trim();
        return name.isEmpty() ? address : name + " <" + address + ">";
    }

    private static Store.Message copy(Store.Message m) {
        Store.Message c = new Store.Message();
        c.from = m.from;
        c.to = m.to;
        c.subject = m.subject;
        c.snippet = m.snippet;
        c.date = m.date;
        c.attachesCount = m.attachesCount;
        return c;
    }

    private static Res sent(Store.Message letter) {
        JsonObject body = new JsonObject();
        body.addProperty("id", letter.id);
        return Res.tornado(200, body);
    }
}
