// Part of the mail server stand-in: the mailbox API (the folder list; moving, deleting, marking,
// snoozing and categorising letters) and the letter payments (the billing side always answers
// unpaid).
package ru.pelraro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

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
}
