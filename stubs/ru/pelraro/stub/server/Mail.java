// Part of the mail server stand-in: addresses, subjects and the JSON forms of folders, messages and
// threads in its answers.
package ru.pelraro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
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

    static String displayName(String mailbox) {
        int lt = mailbox.lastIndexOf('<');
        return lt > 0 ? mailbox.substring(0, lt).trim().replaceAll("^\"|\"$", "") : "";
    }

    /** Mailboxes of a header value such as "A <a@x>, b@y". */
    static List<String> mailboxes(List<String> values) {
        List<String> out = new ArrayList<>();
        for (String value : values) {
            for (String item : value.split("[,;]")) {
                if (item.contains("@")) {
                    out.add(item.trim());
                }
            }
        }
        return out;
    }

    /** The subject less its reply and forward prefixes, which is what a thread shares. */
    static String topic(String subject) {
        return subject.replaceAll("^(?i)((re|fwd?)(\\[\\d+\\])?:\\s*)+", "").trim().toLowerCase(Locale.ROOT);
    }

    static String textToHtml(String text) {
        return "<p>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\n", "<br>") + "</p>";
    }

    static String htmlToText(String html) {
        return html.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]*>", "")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").trim();
    }

    static String snippet(Store.Message m) {
        String text = m.text.isEmpty() ? htmlToText(m.html) : m.text;
        text = text.replaceAll("\\s+", " ").trim();
        return text.length() > 100 ? text.substring(0, 100) : text;
    }

    static JsonObject person(String mailbox) {
        JsonObject o = new JsonObject();
        o.addProperty("name", displayName(mailbox));
        o.addProperty("email", address(mailbox));
        return o;
    }

    static JsonArray people(List<String> mailboxes) {
        JsonArray a = new JsonArray();
        for (String mailbox : mailboxes) {
            a.add(person(mailbox));
        }
        return a;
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
        o.addProperty("type", f.system ? "system" : "user");
        o.addProperty("messages_total", total);
        o.addProperty("messages_unread", unread);
        o.addProperty("last_modified", lastModified);
        return o;
    }

    static JsonObject summary(Store.Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("thread_id", m.threadId);
        o.addProperty("folder", m.folder);
        o.addProperty("subject", m.subject);
        o.addProperty("snippet", snippet(m));
        o.addProperty("date", m.date);
        o.add("from", person(m.from));
        o.add("to", people(m.to));
        o.add("cc", people(m.cc));
        JsonObject flags = new JsonObject();
        flags.addProperty("unread", m.unread);
        flags.addProperty("flagged", m.flagged);
        flags.addProperty("replied", m.replied);
        flags.addProperty("forwarded", m.forwarded);
        flags.addProperty("attach", !m.attaches.isEmpty());
        o.add("flags", flags);
        o.addProperty("attaches_count", m.attaches.size());
        o.addProperty("snooze_date", m.snoozeDate);
        o.addProperty("category", m.category);
        return o;
    }

    /** The whole message: its bodies, its attachments with their download addresses and its bill. */
    static JsonObject full(Store.Message m, String base) {
        JsonObject o = summary(m);
        o.add("bcc", people(m.bcc));
        JsonObject body = new JsonObject();
        body.addProperty("html", m.html);
        body.addProperty("text", m.text.isEmpty() ? htmlToText(m.html) : m.text);
        o.add("body", body);
        JsonArray attaches = new JsonArray();
        for (Store.Attach a : m.attaches) {
            attaches.add(attach(a, base));
        }
        o.add("attaches", attaches);
        if (m.bill != null) {
            o.add("bill", m.bill);
        }
        return o;
    }

    static JsonObject attach(Store.Attach a, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("name", a.name);
        o.addProperty("content_type", a.contentType);
        o.addProperty("size", a.data.length);
        o.addProperty("href", base + "/api/v1/attaches/" + a.id);
        return o;
    }

    /** A thread of one folder: its newest message, counts and everyone who wrote in it. */
    static JsonObject thread(String threadId, List<Store.Message> inFolder) {
        Store.Message last = inFolder.get(0);
        int unread = 0;
        boolean flagged = false;
        boolean attach = false;
        JsonArray correspondents = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (Store.Message m : inFolder) {
            if (m.date > last.date) {
                last = m;
            }
            unread += m.unread ? 1 : 0;
            flagged |= m.flagged;
            attach |= !m.attaches.isEmpty();
            if (!seen.contains(address(m.from))) {
                seen.add(address(m.from));
                correspondents.add(person(m.from));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", threadId);
        o.addProperty("subject", last.subject);
        o.addProperty("snippet", snippet(last));
        o.addProperty("date", last.date);
        o.addProperty("folder", last.folder);
        o.addProperty("messages_count", inFolder.size());
        o.addProperty("unread_count", unread);
        o.addProperty("flagged", flagged);
        o.addProperty("has_attach", attach);
        o.addProperty("last_message_id", last.id);
        o.add("correspondents", correspondents);
        return o;
    }
}
