// Part of the mail server stand-in: addresses, and the JSON form of folders in its answers.
package ru.pelraro.stub.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

final class Mail {

    private Mail() {
    }

    /** The bare address of "Name <address>" or "address", lower case. */
    static String address(String mailbox) {
        String s = mailbox.trim();
        int lt = s.lastIndexOf('<');
        if (lt >= 0 && s.endsWith(">")) {
            s = s.substring(lt + 1, s.length() - 1);
        }
        return s.trim().toLowerCase(Locale.ROOT);
    }

    static JsonObject folder(Store.Folder f, List<Store.Message> messages) {
        int total = 0;
        int unread = 0;
        long lastModified = 0;
        for (Store.Message m : messages) {
            if (m.folder == f.id) {
                total++;
                unread += m.unread ? 1 : 0;
                lastModified = Math.max(lastModified, m.date);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("parent", f.parent);
        o.addProperty("name", f.name);
        o.addProperty("messages_total", total);
        o.addProperty("messages_unread", unread);
        o.addProperty("server_last_modified", lastModified);
        return o;
    }
}
