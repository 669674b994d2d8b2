// Part of the mail server stand-in: the mailbox API (the folder list; creating, renaming, deleting
// folders and opening a locked one; the thread and message lists; a letter's content; moving,
// deleting, marking, flagging, spam marks, unsubscribing, snoozing and categorising letters; a
// letter's payment meta, smart replies, attachment links and files; sending, drafts and
// redirects) and the letter payments (the billing side always answers unpaid; a money transfer
// sent with a letter may be cancelled).
package ru.pelraro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Arrays;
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
        signed("POST", "api/v1/folders/create", this::createFolder);
        signed("POST", "api/v1/folders/update", this::renameFolder);
        signed("POST", "api/v1/folders/delete", this::deleteFolder);
        signed("POST", "api/v1/folders/login", this::folderLogin);
        signed("GET", "api/v1/messages/meta", this::meta);
        signed("GET", "api/v1/messages/smart_replies", this::smartReplies);
        signed("GET", "api/v1/messages/message", this::content);
        signed("GET", "api/v1/attachlinks", this::attachLinks);
        server.route("GET", "api/v1/file/download", this::download);
        signed("POST", "api/v1/messages/move", (req, a) -> change(req, a, "move"));
        signed("POST", "api/v1/messages/remove", (req, a) -> change(req, a, "remove"));
        signed("POST", "api/v1/messages/mark", (req, a) -> change(req, a, req.param("mark", "")));
        signed("POST", "api/v1/messages/spam", (req, a) -> change(req, a, "spam"));
        signed("POST", "api/v1/messages/nospam", (req, a) -> change(req, a, "nospam"));
        signed("POST", "api/v1/messages/unsubscribe", (req, a) -> change(req, a, "unsubscribe"));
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
        accounts.signed(method, path, handler);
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
     * Trash; from the Trash or Spam for good), a mark (read, unread, flag, unflag), snooze (to date=,
     * seconds) or its removal, or a category (category=, or drop=true; with filter=true the sender's
     * later mail would go there too, but no mail reaches the stand-in later). Only by ids: spam (to
     * the Spam), nospam (out of the Spam to folder=, the Inbox when absent), unsubscribe (the
     * senders' later letters no longer reach the account).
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
        boolean byIds = action.matches("spam|nospam|unsubscribe");
        if (ids.isEmpty() && (folder == null || byIds)) {
            return Res.tornado(400, MailStubServer.error("required", "ids"));
        }
        if (targets.isEmpty() && !ids.isEmpty()) {
            return Res.tornado(404, MailStubServer.error("not_found", String.join(",", ids)));
        }
        long to = action.equals("move") ? Long.parseLong(req.param("folder", "-1"))
                : action.equals("nospam") ? Long.parseLong(req.param("folder", "0")) : -1;
        if (action.equals("nospam") && to == Store.SPAM) {
            return Res.tornado(400, MailStubServer.error("invalid", "folder " + to));
        }
        if ((action.equals("move") || action.equals("nospam")) && (store.folder(account, to) == null || to == Store.OUTBOX)) {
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
        if (!action.matches("move|remove|snooze|unsnooze|category|read|unread|flag|unflag|spam|nospam|unsubscribe")) {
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
                case "flag":
                case "unflag": m.flagged = action.equals("flag"); break;
                case "spam": m.folder = Store.SPAM; break;
                case "nospam": m.folder = m.folder == Store.SPAM ? to : m.folder; break;
                case "unsubscribe": account.unsubscribed.add(Mail.address(m.from)); break;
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
     * messages, unread, flagged and attachments there, and the latest snooze date among them (for a
     * snoozed thread only).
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
        if (store.locked(account, folder)) {
            return Res.tornado(403, MailStubServer.error("folder_locked", "folder " + folder));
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
            long snoozeDate = 0;
            for (Store.Message m : messages) {
                unread += m.unread ? 1 : 0;
                flagged += m.flagged ? 1 : 0;
                attaches += m.attachesCount;
                snoozeDate = Math.max(snoozeDate, m.snoozeDate);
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
            if (snoozeDate > 0) {
                t.addProperty("snooze_date", snoozeDate);
            }
            for (Store.Message m : messages) {
                if (m.bill != null) {
                    t.add("meta", billMeta(req, m));
                    break;
                }
            }
            threads.add(t);
        }
        JsonObject body = new JsonObject();
        body.add("threads", threads);
        return Res.tornado(200, body);
    }

    /**
     * The messages that match every filter given, newest first, a page (offset=, limit=): of
     * folder=, of thread= (in any folder), each word of query= starting a word of the addresses,
     * subject or snippet, each word of from=, to= or subject= starting a word of that field (any
     * case), dated after since= (seconds), dated from date_from= and before date_to= (seconds),
     * unread, flagged or with attachments when unread=, flagged= or attachments= is true (not
     * when false), in category= (any case). The letters of a locked folder are left out until it
     * is opened (folders/login); asking for its list is status 403.
     */
    private Res messages(Req req, Store.Account account) {
        String folder = req.param("folder");
        String thread = req.param("thread");
        String query = req.param("query", "");
        String from = req.param("from", "");
        String to = req.param("to", "");
        String subject = req.param("subject", "");
        String unread = req.param("unread");
        String flagged = req.param("flagged");
        String attachments = req.param("attachments");
        String category = req.param("category");
        long since;
        long dateFrom;
        long dateTo;
        int[] page;
        try {
            since = Long.parseLong(req.param("since", "0"));
            dateFrom = Long.parseLong(req.param("date_from", String.valueOf(Long.MIN_VALUE)));
            dateTo = Long.parseLong(req.param("date_to", String.valueOf(Long.MAX_VALUE)));
            page = page(req);
            if (folder != null && !folder.isEmpty() && store.folder(account, Long.parseLong(folder)) == null) {
                return Res.tornado(404, MailStubServer.error("not_found", "folder " + folder));
            }
            if (folder != null && !folder.isEmpty() && store.locked(account, Long.parseLong(folder))) {
                return Res.tornado(403, MailStubServer.error("folder_locked", "folder " + folder));
            }
        } catch (NumberFormatException e) {
            return Res.tornado(400, MailStubServer.error("invalid", String.valueOf(e.getMessage())));
        }
        since = since > 100000000000L ? since / 1000 : since;
        List<Store.Message> found = new ArrayList<>();
        for (Store.Message m : account.messages) {
            if ((folder == null || folder.isEmpty() || m.folder == Long.parseLong(folder))
                    && (thread == null || thread.isEmpty() || thread.equals(m.threadId))
                    && startWords(m.from + " " + m.to + " " + m.subject + " " + m.snippet, query)
                    && startWords(m.from, from) && startWords(m.to, to) && startWords(m.subject, subject)
                    && (unread == null || m.unread == Boolean.parseBoolean(unread))
                    && (flagged == null || m.flagged == Boolean.parseBoolean(flagged))
                    && (attachments == null || (m.attachesCount > 0) == Boolean.parseBoolean(attachments))
                    && (category == null || category.equalsIgnoreCase(m.category))
                    && m.date >= dateFrom && m.date < dateTo
                    && m.date > since && !store.locked(account, m.folder)) {
                found.add(m);
            }
        }
        found.sort(NEWEST_FIRST);
        JsonArray messages = new JsonArray();
        for (Store.Message m : slice(found, page)) {
            messages.add(message(req, m));
        }
        JsonObject body = new JsonObject();
        body.add("messages", messages);
        return Res.tornado(200, body);
    }

    /**
     * Whether each word of the words (split at what is not a letter, digit or one of "@._+-")
     * starts a word of the text, in any case; no words: true.
     */
    private static boolean startWords(String text, String words) {
        List<String> textWords = Arrays.asList(String.valueOf(text).toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}@._+-]+"));
        for (String word : words.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}@._+-]+")) {
            if (word.isEmpty()) {
                continue;
            }
            boolean found = false;
            for (String textWord : textWords) {
                found |= textWord.startsWith(word);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject message(Req req, Store.Message m) {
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
        if (m.snoozeDate > 0) {
            o.addProperty("snooze_date", m.snoozeDate);
        }
        if (m.category != null) {
            o.addProperty("category", m.category);
        }
        if (m.bill != null) {
            o.add("meta", billMeta(req, m));
        }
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
        return store.message(account, id);
    }

    /**
     * A letter of the account, as action says. send: to the recipients (to=, cc=, bcc=; at least
     * one), from the account's address or alias (from=), put in its Sent (the draft draft_id= is
     * dropped; the letter replied to, reply_id=, or forwarded, forward_id=, is marked so, a reply
     * joining its thread), a copy reaching the Inbox of each recipient whose mailbox the store
     * holds. The files of a multipart body are the letter's attachments; a money transfer (money=,
     * its transaction_id, amount and currency) stays with the sender's letter. A send date (send_date=,
     * seconds, in the future) keeps the letter in the Outbox until then: it goes at the first
     * request at or after that time (deliverDue). draft: stored in Drafts (in place of draft_id=).
     * redirect: the account's letter redirect_id= as it is, to the recipients. The answer is the
     * new letter's id.
     */
    private Res send(Req req, Store.Account account, String action) throws IOException {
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
        long now = store.now();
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
            letter.body = text.trim();
            letter.bodyHtml = req.param("body_html", "");
            text = text.replaceAll("\\s+", " ").trim();
            letter.snippet = text.length() > 100 ? text.substring(0, 100) : text;
            letter.date = sendDate > now ? sendDate : now;
            int number = 0;
            for (MailStubServer.FilePart file : req.files.values()) {
                JsonObject attach = new JsonObject();
                String name = URLDecoder.decode(file.fileName, "UTF-8");
                String type = URLConnection.guessContentTypeFromName(name);
                attach.addProperty("name", name);
                attach.addProperty("content_type", type != null ? type : file.contentType);
                attach.addProperty("content", Base64.getEncoder().encodeToString(file.bytes));
                letter.attaches.add(attach);
                letter.attachesCount = ++number;
            }
            if (req.param("money") != null) {
                letter.money = JsonParser.parseString(req.param("money")).getAsJsonObject();
                letter.money.addProperty("state", "active");
            }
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
        for (int i = 0; i < letter.attaches.size(); i++) {
            letter.attaches.get(i).addProperty("id", letter.id + ";" + (i + 1));
        }
        if (!action.equals("redirect") && letter.date > now) {
            letter.folder = Store.OUTBOX;
            letter.recipients.addAll(recipients);
            account.messages.add(letter);
            return sent(letter);
        }
        if (!action.equals("redirect")) {
            letter.folder = SENT;
            account.messages.add(letter);
        }
        deliver(letter, recipients);
        return sent(letter);
    }

    /**
     * The kept letters whose send date has come go out: each to its account's Sent and to its
     * recipients.
     */
    synchronized void deliverDue() {
        long now = store.now();
        for (Store.Account account : store.accounts.values()) {
            for (Store.Message letter : new ArrayList<>(account.messages)) {
                if (letter.folder == Store.OUTBOX && letter.date <= now) {
                    letter.folder = SENT;
                    deliver(letter, letter.recipients);
                    letter.recipients.clear();
                }
            }
        }
    }

    /** A copy of the letter reaches the Inbox of each recipient the store holds. */
    private void deliver(Store.Message letter, List<String> recipients) {
        for (String address : recipients) {
            Store.Account recipient = store.owner(address);
            if (recipient != null && !recipient.unsubscribed.contains(Mail.address(letter.from))) {
                Store.Message delivered = copy(letter);
                delivered.id = store.nextId();
                delivered.threadId = delivered.id;
                delivered.folder = 0;
                delivered.unread = true;
                SettingsApi.applyFilters(recipient, delivered);
                recipient.messages.add(delivered);
            }
        }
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
        c.body = m.body;
        c.bodyHtml = m.bodyHtml;
        c.date = m.date;
        c.attachesCount = m.attachesCount;
        for (JsonObject attach : m.attaches) {
            JsonObject a = attach.deepCopy();
            a.addProperty("key", Store.token());
            c.attaches.add(a);
        }
        c.smartReplies.addAll(m.smartReplies);
        return c;
    }

    private static Res sent(Store.Message letter) {
        JsonObject body = new JsonObject();
        body.addProperty("id", letter.id);
        return Res.tornado(200, body);
    }

    /** The folder the request names by the parameter, or null. */
    private Store.Folder folderParam(Req req, Store.Account account, String name) {
        try {
            return store.folder(account, Long.parseLong(req.param(name, "")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Whether another folder under the same parent has the name (in any case). */
    private boolean nameTaken(Store.Account account, long parent, String name, Store.Folder except) {
        for (Store.Folder f : store.folders(account)) {
            if (f != except && f.parent == parent && f.name.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /** A new top folder of the account named name= (a name no folder beside it has). */
    private Res createFolder(Req req, Store.Account account) {
        String name = req.param("name", "").trim();
        if (name.isEmpty()) {
            return Res.tornado(400, MailStubServer.error("required", "name"));
        }
        if (nameTaken(account, -1, name, null)) {
            return Res.tornado(400, MailStubServer.error("exists", name));
        }
        Store.Folder folder = new Store.Folder();
        long id = 1;
        for (Store.Folder f : account.folders) {
            id = Math.max(id, f.id + 1);
        }
        folder.id = id;
        folder.name = name;
        account.folders.add(folder);
        return Res.tornado(200, new JsonObject());
    }

    /** Renames the account's folder id= to name=; the system folders keep their names. */
    private Res renameFolder(Req req, Store.Account account) {
        Store.Folder folder = folderParam(req, account, "id");
        String name = req.param("name", "").trim();
        if (folder == null) {
            return Res.tornado(404, MailStubServer.error("not_found", "folder " + req.param("id")));
        }
        if (folder.system || name.isEmpty()) {
            return Res.tornado(400, MailStubServer.error("invalid", folder.system ? "system folder" : "name"));
        }
        if (nameTaken(account, folder.parent, name, folder)) {
            return Res.tornado(400, MailStubServer.error("exists", name));
        }
        folder.name = name;
        return Res.tornado(200, new JsonObject());
    }

    /**
     * Deletes the account's folder id= with the folders under it; their letters go to the Trash.
     * The system folders stay.
     */
    private Res deleteFolder(Req req, Store.Account account) {
        Store.Folder folder = folderParam(req, account, "id");
        if (folder == null) {
            return Res.tornado(404, MailStubServer.error("not_found", "folder " + req.param("id")));
        }
        if (folder.system) {
            return Res.tornado(400, MailStubServer.error("invalid", "system folder"));
        }
        List<Long> gone = new ArrayList<>();
        gone.add(folder.id);
        for (int i = 0; i < gone.size(); i++) {
            for (Store.Folder f : account.folders) {
                if (f.parent == gone.get(i) && !gone.contains(f.id)) {
                    gone.add(f.id);
                }
            }
        }
        account.folders.removeIf(f -> gone.contains(f.id));
        account.unlocked.removeAll(gone);
        for (Store.Message m : account.messages) {
            if (gone.contains(m.folder)) {
                m.folder = Store.TRASH;
            }
        }
        return Res.tornado(200, new JsonObject());
    }

    /** Opens the locked folder folder= with its password=; a wrong one is status 403. */
    private Res folderLogin(Req req, Store.Account account) {
        Store.Folder folder = folderParam(req, account, "folder");
        if (folder == null) {
            return Res.tornado(404, MailStubServer.error("not_found", "folder " + req.param("folder")));
        }
        if (folder.password != null && !folder.password.equals(req.param("password", ""))) {
            return Res.tornado(403, MailStubServer.error("access_denied", "folder " + folder.id));
        }
        account.unlocked.add(folder.id);
        return Res.tornado(200, new JsonObject());
    }

    /** The message id= of the account, or null when it has none or it lies in a locked folder. */
    private Store.Message readable(Req req, Store.Account account) {
        Store.Message m = store.message(account, req.param("id", ""));
        return m == null || store.locked(account, m.folder) ? null : m;
    }

    /**
     * The payment meta of the letter id=: its bill as a MailRuBill (paid or not), none for a letter
     * without a bill.
     */
    private Res meta(Req req, Store.Account account) {
        Store.Message m = readable(req, account);
        if (m == null) {
            return Res.tornado(404, MailStubServer.error("not_found", "message " + req.param("id")));
        }
        return Res.tornado(200, billMeta(req, m));
    }

    /**
     * The letter's bill as a MailRuBill meta (paid, its own status such as a payment's "awaiting",
     * else not paid), as messages/meta and the lists give it; empty for a letter without a bill. A
     * fine wears the fines plate's skin, a moneta bill the moneta plate's, an abandoned cart the
     * cart plate's, a phone's refill the mobiles plate's, any other bill the receipt plate's; its
     * details are the letter itself. The bill's own details that the plates show (a fine's
     * document, article and place, a moneta bill's provider, a cart's order page, a refill's phone
     * and balance threshold) come as the bill holds them; a fine's photos (paths here) as addresses
     * on the stand-in.
     */
    private static final String[] BILL_DETAILS = {"CTC", "article_koap_description", "violation_place", "provider", "link_receipt",
            "phone", "recharge_threshold"};

    private static JsonArray billMeta(Req req, Store.Message m) {
        JsonArray body = new JsonArray();
        if (m.bill != null) {
            boolean paid = m.bill.has("paid") && m.bill.get("paid").getAsBoolean();
            JsonObject o = new JsonObject();
            o.addProperty("@type", "MailRuBill");
            String kind = Store.str(m.bill, "kind");
            o.addProperty("skin", "fine".equals(kind) ? "fines_view" : "moneta".equals(kind) ? "moneta"
                    : "cart".equals(kind) ? "abandoned_cart_view" : "mobiles".equals(kind) ? "mobiles_payment_view" : "receipt_view");
            o.addProperty("detailed_url", req.base() + "/api/v1/messages/message?id=" + m.id);
            o.addProperty("show", true);
            o.addProperty("status", paid ? "success" : m.bill.has("status") ? Store.str(m.bill, "status") : "default");
            o.addProperty("merchant_id", Store.str(m.bill, "merchant"));
            o.addProperty("payment_url", req.base() + "/api/v1/payment/letter/paycheck?merchant="
                    + Store.str(m.bill, "merchant") + "&amount=" + Store.str(m.bill, "amount"));
            o.addProperty("receiver", Store.str(m.bill, "receiver"));
            o.addProperty("amount", Store.str(m.bill, "amount"));
            for (String detail : BILL_DETAILS) {
                if (m.bill.has(detail)) {
                    o.addProperty(detail, Store.str(m.bill, detail));
                }
            }
            if (m.bill.has("photos")) {
                JsonArray photos = new JsonArray();
                m.bill.getAsJsonArray("photos").forEach(photo -> photos.add(req.base() + "/" + photo.getAsString()));
                o.add("photos", photos);
            }
            body.add(o);
        }
        return body;
    }

    /**
     * The content of the letter id=: its addresses, subject, date, bodies (the HTML one made from
     * the text when it was sent as text), files (as attachlinks gives them) and the money
     * transfer sent with it (with its state).
     */
    private Res content(Req req, Store.Account account) throws Exception {
        Store.Message m = readable(req, account);
        if (m == null) {
            return Res.tornado(404, MailStubServer.error("not_found", "message " + req.param("id")));
        }
        JsonObject body = message(req, m);
        body.addProperty("cc", "");
        body.addProperty("body_text", m.body);
        body.addProperty("body_html", !m.bodyHtml.isEmpty() ? m.bodyHtml
                : "<p>" + m.body.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>") + "</p>");
        JsonArray attaches = new JsonArray();
        for (JsonObject attach : m.attaches) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(attach, "id"));
            o.addProperty("name", Store.str(attach, "name"));
            o.addProperty("content_type", Store.str(attach, "content_type"));
            o.addProperty("size", Store.bytes(attach).length);
            o.addProperty("url", req.base() + "/api/v1/file/download?id=" + URLEncoder.encode(Store.str(attach, "id"), "UTF-8")
                    + "&key=" + Store.str(attach, "key"));
            attaches.add(o);
        }
        body.add("attaches", attaches);
        if (m.money != null) {
            body.add("money", m.money.deepCopy());
        }
        return Res.tornado(200, body);
    }

    /** The short replies offered for the letter id=. */
    private Res smartReplies(Req req, Store.Account account) {
        Store.Message m = readable(req, account);
        if (m == null) {
            return Res.tornado(404, MailStubServer.error("not_found", "message " + req.param("id")));
        }
        JsonArray replies = new JsonArray();
        m.smartReplies.forEach(replies::add);
        JsonObject body = new JsonObject();
        body.add("replies", replies);
        return Res.tornado(200, body);
    }

    /**
     * The files of the letter id= (group_id= when no id is given): name, type, size, id and the
     * address that loads it (file/download, with the file's key, so that it loads unsigned too).
     */
    private Res attachLinks(Req req, Store.Account account) throws Exception {
        Store.Message m = store.message(account, req.param("id", req.param("group_id", "")));
        if (m == null || store.locked(account, m.folder)) {
            return Res.tornado(404, MailStubServer.error("not_found", "message " + req.param("id")));
        }
        JsonArray list = new JsonArray();
        for (JsonObject attach : m.attaches) {
            JsonObject o = new JsonObject();
            o.addProperty("name", Store.str(attach, "name"));
            o.addProperty("content_type", Store.str(attach, "content_type"));
            o.addProperty("size", Store.bytes(attach).length);
            o.addProperty("file_id", Store.str(attach, "id"));
            o.addProperty("url", req.base() + "/api/v1/file/download?id=" + URLEncoder.encode(Store.str(attach, "id"), "UTF-8")
                    + "&key=" + Store.str(attach, "key"));
            list.add(o);
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        return Res.tornado(200, body);
    }

    /**
     * The file id= of a letter: for its signed-in owner, or for whoever has the file's key= (the
     * address that attachlinks gives). The bytes go as they are, with their type; else HTTP 404.
     */
    private Res download(Req req) {
        String id = req.param("id", "");
        String key = req.param("key", "");
        synchronized (store) {
            Store.Account signed = accounts.account(req);
            for (Store.Account account : store.accounts.values()) {
                for (Store.Message m : account.messages) {
                    for (JsonObject attach : m.attaches) {
                        if (Store.str(attach, "id").equals(id) && (account == signed || Store.str(attach, "key").equals(key))
                                && !store.locked(account, m.folder)) {
                            Res res = new Res(200, Store.str(attach, "content_type"), Store.bytes(attach));
                            return res.header("Content-Disposition", "attachment; filename=\"" + Store.str(attach, "name") + "\"");
                        }
                    }
                }
            }
        }
        return Res.json(404, MailStubServer.error("not_found", "file " + id));
    }
}
