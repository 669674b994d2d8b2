// Part of the mail server stand-in: changes to whole threads (marking all the letters of threads
// read, unread, flagged or not, and moving the letters of threads out of the folders they left).
package ru.pelraro.stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.stub.server.MailStubServer.Req;
import ru.pelraro.stub.server.MailStubServer.Res;

final class ThreadsApi {

    private final Store store;
    private final AccountApi accounts;

    ThreadsApi(MailStubServer server, AccountApi accounts) {
        this.store = server.store;
        this.accounts = accounts;
    }

    void register() {
        accounts.signed("POST", "api/v1/threads/mark", (req, a) -> change(req, a, req.param("mark", "")));
        accounts.signed("POST", "api/v1/threads/move", (req, a) -> change(req, a, "move"));
    }

    /**
     * One change to whole threads, ids= being thread ids: a mark (read, unread, flag, unflag) of all
     * their letters, or a move of their letters in the folders from_folder= (comma separated) to
     * folder=. A thread none of whose letters the account holds is status 404; the answer is the
     * number of letters changed.
     */
    private Res change(Req req, Store.Account account, String action) {
        List<String> ids = req.list("ids");
        if (ids.isEmpty()) {
            return Res.tornado(400, MailStubServer.error("required", "ids"));
        }
        if (!action.matches("move|read|unread|flag|unflag")) {
            return Res.tornado(400, MailStubServer.error("invalid", "mark " + action));
        }
        long to = action.equals("move") ? Long.parseLong(req.param("folder", "-1")) : -1;
        if (action.equals("move") && (store.folder(account, to) == null || to == Store.OUTBOX)) {
            return Res.tornado(400, MailStubServer.error("invalid", "folder " + to));
        }
        List<String> from = req.list("from_folder");
        List<Store.Message> letters = new ArrayList<>();
        for (Store.Message m : account.messages) {
            if (ids.contains(m.threadId)) {
                letters.add(m);
            }
        }
        if (letters.isEmpty()) {
            return Res.tornado(404, MailStubServer.error("not_found", String.join(",", ids)));
        }
        int changed = 0;
        for (Store.Message m : letters) {
            if (action.equals("move")) {
                if (from.contains(String.valueOf(m.folder))) {
                    m.folder = to;
                    changed++;
                }
            } else {
                if (action.matches("flag|unflag")) {
                    m.flagged = action.equals("flag");
                } else {
                    m.unread = action.equals("unread");
                }
                changed++;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("changed", changed);
        return Res.tornado(200, body);
    }
}
