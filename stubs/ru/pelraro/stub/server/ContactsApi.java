// Part of the mail server stand-in: the address book (the account's contacts, ranked by the
// letters exchanged with them) and its backup (the device's contacts kept for the account, by the
// device's id).
package ru.pelraro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ru.pelraro.stub.server.MailStubServer.Req;
import ru.pelraro.stub.server.MailStubServer.Res;

final class ContactsApi {

    private final AccountApi accounts;

    ContactsApi(MailStubServer server, AccountApi accounts) {
        this.accounts = accounts;
    }

    void register() {
        accounts.signed("POST", "api/v1/contacts/backup", this::backup);
        accounts.signed("GET", "api/v1/addressbook/contacts", this::contacts);
    }

    /**
     * The account's address book, {"contacts": [...]}: each contact as stored, with its priority,
     * the number of the account's letters from or to its address.
     */
    private Res contacts(Req req, Store.Account account) {
        JsonArray list = new JsonArray();
        for (JsonObject contact : account.contacts) {
            String email = Store.str(contact, "email").toLowerCase(java.util.Locale.ROOT);
            int priority = 0;
            for (Store.Message m : account.messages) {
                boolean from = Mail.address(m.from).equals(email);
                boolean to = false;
                for (String address : m.to.split("[,;]")) {
                    to |= !address.trim().isEmpty() && Mail.address(address).equals(email);
                }
                priority += from || to ? 1 : 0;
            }
            JsonObject o = contact.deepCopy();
            o.addProperty("priority", priority);
            list.add(o);
        }
        JsonObject body = new JsonObject();
        body.add("contacts", list);
        return Res.tornado(200, body);
    }

    /**
     * Keeps the contacts= (a JSON array of contacts, each with its name {first, last, middle} and
     * phones [{type, phone}]) as the backup of the device device_id=, in place of its last one.
     * The answer is the number of contacts kept; a contact without a name or phones is status 400.
     */
    private Res backup(Req req, Store.Account account) {
        String device = req.param("device_id", "");
        if (device.isEmpty()) {
            return Res.tornado(400, MailStubServer.error("required", "device_id"));
        }
        JsonArray contacts;
        try {
            contacts = JsonParser.parseString(req.param("contacts", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Res.tornado(400, MailStubServer.error("invalid", "contacts"));
        }
        for (JsonElement e : contacts) {
            JsonObject c = e.isJsonObject() ? e.getAsJsonObject() : null;
            if (c == null || !c.has("name") || !c.get("name").isJsonObject() || !c.has("phones") || !c.get("phones").isJsonArray()) {
                return Res.tornado(400, MailStubServer.error("invalid", "contact " + e));
            }
        }
        account.contactBackups.put(device, contacts);
        JsonObject body = new JsonObject();
        body.addProperty("saved", contacts.size());
        return Res.tornado(200, body);
    }
}
