// Part of the mail server stand-in: the calls API (rooms, members, invitations and call actions;
// plain JSON with HTTP codes), the pages that calls open, and avatars. No media
// flows: a room is its members and their commands.
package ru.pelraro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import ru.pelraro.stub.server.MailStubServer.Req;
import ru.pelraro.stub.server.MailStubServer.Res;

final class CallsApi {

    private static final class Room {
        String id;
        String callId;
        String owner;
        long created;
        String status = "active";
        final Map<String, JsonObject> members = new LinkedHashMap<>();
        /** Commands waiting for each user, taken when the user asks for the room's actions. */
        final Map<String, List<JsonObject>> commands = new LinkedHashMap<>();
    }

    private final MailStubServer server;
    private final Store store;
    private final AccountApi accounts;
    private final Map<String, Room> rooms = new LinkedHashMap<>();

    CallsApi(MailStubServer server, AccountApi accounts) {
        this.server = server;
        this.store = server.store;
        this.accounts = accounts;
    }

    void register() {
        server.route("GET", "api/v1/user/token", this::userToken);
        server.route("GET", "api/v1/token", this::csrfToken);
        server.route("POST", "api/v1/auth/anonym", this::session);
        server.route("POST", "api/v1/room", this::createRoom);
        server.route("GET", "api/v1/room/{room_id}", this::roomInfo);
        server.route("GET", "api/v1/room/{room_id}/action", this::takeActions);
        server.route("POST", "api/v1/room/{room_id}/action", this::commitAction);
        server.route("POST", "api/v1/room/{room_id}/member", this::join);
        server.route("POST", "api/v3/room/{room_id}/member", this::join);
        server.route("POST", "api/v1/room/{room_id}/member/invitation", this::invite);
        server.route("PUT", "api/v1/room/{room_id}/member/invitation", this::inviteReceived);
        server.route("DELETE", "api/v1/room/{room_id}/member/invitation", this::respondToInvite);
        server.route("GET", "", this::startPage);
        server.route("GET", "call/{room_id}", this::callPage);
        server.route("GET", "embed/chat/view", this::chatPage);
        server.route("GET", "pic", this::avatar);
    }

    private static Res noAuth() {
        return Res.json(401, MailStubServer.error("unauthorized", "sign in first"));
    }

    private static Res forbidden(String reason, String explain) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "forbidden");
        o.addProperty("explain", explain);
        JsonObject fields = new JsonObject();
        fields.addProperty("reason", reason);
        o.add("fields", fields);
        return Res.json(403, o);
    }

    /** A calls token of the signed-in account; it signs calls requests as the account does. */
    private Res userToken(Req req) {
        Store.Account account = accounts.account(req);
        if (account == null) {
            return noAuth();
        }
        String token = Store.token();
        synchronized (store) {
            store.accessTokens.put(token, account);
        }
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        return Res.json(200, o);
    }

    /**
     * A new calls session of the account the request is signed by (its session cookie or token):
     * {"email"}, the session as the Mpop cookie; 401 without a valid sign-in.
     */
    private Res session(Req req) {
        Store.Account account = accounts.account(req);
        if (account == null) {
            return noAuth();
        }
        String token = Store.token();
        synchronized (store) {
            store.accessTokens.put(token, account);
        }
        JsonObject o = new JsonObject();
        o.addProperty("email", account.login);
        return Res.json(200, o).header("Set-Cookie", "Mpop=" + token + "; Path=/");
    }

    private Res csrfToken(Req req) {
        return Res.json(200, new JsonObject())
                .header("Set-Cookie", "callsapi_csrf=" + Store.token() + "; Path=/");
    }

    private Room room(Req req) {
        synchronized (rooms) {
            return rooms.get(req.pathParam("room_id"));
        }
    }

    private static Res noRoom(Req req) {
        return Res.json(404, MailStubServer.error("not_found", req.pathParam("room_id")));
    }

    private static JsonObject member(String userId, String nickname) {
        JsonObject m = new JsonObject();
        m.addProperty("user_id", userId);
        m.addProperty("nickname", nickname);
        m.addProperty("ok_id", "ok" + Store.sha1(userId).substring(0, 10));
        return m;
    }

    private Res createRoom(Req req) {
        Store.Account account = accounts.account(req);
        if (account == null) {
            return noAuth();
        }
        Room room = new Room();
        room.id = store.nextId();
        room.callId = "c" + room.id;
        room.owner = account.login;
        room.created = System.currentTimeMillis() / 1000;
        room.members.put(account.login, member(account.login, (account.firstName + " " + account.lastName).trim()));
        synchronized (rooms) {
            rooms.put(room.id, room);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", room.id);
        o.addProperty("url", req.base() + "/call/" + room.id);
        return Res.json(200, o);
    }

    private Res roomInfo(Req req) {
        Room room = room(req);
        if (room == null) {
            return noRoom(req);
        }
        synchronized (room) {
            JsonObject info = new JsonObject();
            info.addProperty("room_id", room.id);
            info.addProperty("call_id", room.callId);
            info.addProperty("owner_id", room.owner);
            info.addProperty("chat_id", "chat" + room.id);
            info.addProperty("status", room.status);
            info.addProperty("created", Long.toString(room.created));
            JsonArray members = new JsonArray();
            for (JsonObject m : room.members.values()) {
                members.add(m);
            }
            JsonObject o = new JsonObject();
            o.add("room", info);
            o.add("members", members);
            return Res.json(200, o);
        }
    }

    /** The caller's id in the room: the signed-in account's address; null when not signed in. */
    private String userId(Req req) {
        Store.Account account = accounts.account(req);
        return account != null ? account.login : null;
    }

    /** Joins the room; an ended room, or a stranger to one, gets "no_access_to_room". */
    private Res join(Req req) {
        Room room = room(req);
        if (room == null) {
            return noRoom(req);
        }
        String user = userId(req);
        String nickname = req.param("nickname", user == null ? "" : user);
        if (user == null) {
            user = "anonym:" + nickname;
        }
        synchronized (room) {
            if (!room.status.equals("active")) {
                return forbidden("no_access_to_room", "the call has ended");
            }
            JsonObject m = room.members.get(user);
            if (m == null) {
                m = member(user, nickname);
                room.members.put(user, m);
            } else {
                m.addProperty("nickname", nickname);
            }
            if (m.has("invite") && !"accepted".equals(Store.str(m.getAsJsonObject("invite"), "status"))) {
                m.getAsJsonObject("invite").addProperty("status", "accepted");
                command(room, room.owner, "accept_call", user);
            }
            String token = Store.token();
            JsonObject o = new JsonObject();
            o.addProperty("token", token);
            o.addProperty("join_link", req.base() + "/call/" + room.id);
            o.addProperty("ok_id", m.get("ok_id").getAsString());
            return Res.json(200, o);
        }
    }

    private void command(Room room, String to, String command, String from) {
        JsonObject c = new JsonObject();
        c.addProperty("command", command);
        c.addProperty("id", from);
        JsonObject params = new JsonObject();
        params.addProperty("conversation_params", room.id);
        params.addProperty("call_id", room.callId);
        params.addProperty("caller_id", from);
        c.add("call_params", params);
        room.commands.computeIfAbsent(to, k -> new ArrayList<>()).add(c);
    }

    /** Hands the caller the commands that wait for it in the room, and forgets them. */
    private Res takeActions(Req req) {
        Room room = room(req);
        String user = userId(req);
        if (room == null) {
            return noRoom(req);
        }
        synchronized (room) {
            if (user == null || !room.members.containsKey(user)) {
                return forbidden("no_access_to_room", "not a member");
            }
            JsonArray commands = new JsonArray();
            List<JsonObject> waiting = room.commands.remove(user);
            if (waiting != null) {
                for (JsonElement c : waiting) {
                    commands.add(c);
                }
            }
            JsonObject o = new JsonObject();
            o.add("commands", commands);
            return Res.json(200, o);
        }
    }

    /** The caller's call state: "hangup" by the owner ends the room, others go to the other members. */
    private Res commitAction(Req req) {
        Room room = room(req);
        String user = userId(req);
        String action = req.param("action", "");
        if (room == null) {
            return noRoom(req);
        }
        synchronized (room) {
            if (user == null || !room.members.containsKey(user)) {
                return forbidden("no_access_to_room", "not a member");
            }
            if (action.equals("hangup") && user.equals(room.owner)) {
                room.status = "finished";
            } else {
                for (String other : room.members.keySet()) {
                    if (!other.equals(user)) {
                        command(room, other, action, user);
                    }
                }
            }
            return Res.json(200, new JsonObject());
        }
    }

    /** Invites the address of the JSON body's user_id; the invitee gets a "call" command. */
    private Res invite(Req req) {
        Room room = room(req);
        String user = userId(req);
        String invitee = Mail.address(req.param("user_id", ""));
        if (room == null) {
            return noRoom(req);
        }
        if (user == null) {
            return noAuth();
        }
        synchronized (room) {
            if (!room.members.containsKey(user)) {
                return forbidden("not_a_member", "only members invite");
            }
            if (invitee.equals(user) || room.members.containsKey(invitee) || !invitee.contains("@")) {
                return forbidden("already_invited", invitee);
            }
            JsonObject m = member(invitee, invitee);
            JsonObject invite = new JsonObject();
            invite.addProperty("status", "sent");
            invite.addProperty("sender", user);
            m.add("invite", invite);
            room.members.put(invitee, m);
            command(room, invitee, "call", user);
            return Res.json(200, new JsonObject());
        }
    }

    private JsonObject invitation(Room room, String user) {
        JsonObject m = user == null ? null : room.members.get(user);
        return m != null && m.has("invite") ? m.getAsJsonObject("invite") : null;
    }

    private Res inviteReceived(Req req) {
        Room room = room(req);
        if (room == null) {
            return noRoom(req);
        }
        synchronized (room) {
            JsonObject invite = invitation(room, userId(req));
            if (invite == null) {
                return forbidden("no_invitation", "no invitation");
            }
            invite.addProperty("status", req.param("status", "received"));
            return Res.json(200, new JsonObject());
        }
    }

    /** Declines an invitation (the invitee's own, or one the caller sent to user_id), with reason. */
    private Res respondToInvite(Req req) {
        Room room = room(req);
        if (room == null) {
            return noRoom(req);
        }
        String user = userId(req);
        String invitee = Mail.address(req.param("user_id", user == null ? "" : user));
        synchronized (room) {
            JsonObject invite = invitation(room, invitee);
            if (invite == null || !(invitee.equals(user) || Store.str(invite, "sender").equals(user))) {
                return forbidden("no_invitation", "no invitation");
            }
            room.members.remove(invitee);
            command(room, Store.str(invite, "sender"), "decline:" + req.param("reason", ""), invitee);
            return Res.json(200, new JsonObject());
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The page a call link opens: the room and who is in it. */
    private Res callPage(Req req) {
        Room room = room(req);
        if (room == null) {
            return Res.html(404, "<html><body><h1>No such call</h1></body></html>");
        }
        StringBuilder html = new StringBuilder("<html><head><title>Call</title></head><body><h1>Call ")
                .append(escape(room.id)).append("</h1><p>").append(escape(room.status)).append("</p><ul>");
        synchronized (room) {
            for (JsonObject m : room.members.values()) {
                html.append("<li>").append(escape(m.get("nickname").getAsString())).append("</li>");
            }
        }
        return Res.html(200, html.append("</ul></body></html>").toString());
    }

    /** The calls service's start page (the calls screen opens it): the calls the account is in. */
    private Res startPage(Req req) {
        Store.Account account = accounts.account(req);
        if (account == null) {
            return Res.html(401, "<html><body><h1>Sign in first</h1></body></html>");
        }
        StringBuilder html = new StringBuilder("<html><head><title>Calls</title></head><body><h1>Calls of ")
                .append(escape(account.login)).append("</h1><ul>");
        synchronized (rooms) {
            for (Room room : rooms.values()) {
                if (room.members.containsKey(account.login)) {
                    html.append("<li><a href=\"").append(req.base()).append("/call/").append(escape(room.id)).append("\">Call ")
                            .append(escape(room.id)).append("</a> ").append(escape(room.status)).append("</li>");
                }
            }
        }
        return Res.html(200, html.append("</ul></body></html>").toString());
    }

    /** The chat page of a call (room=), titled by chat=. */
    private Res chatPage(Req req) {
        Room room;
        synchronized (rooms) {
            room = rooms.get(req.param("room", ""));
        }
        if (room == null) {
            return Res.html(404, "<html><body><h1>No such chat</h1></body></html>");
        }
        return Res.html(200, "<html><head><title>" + escape(req.param("chat", "chat" + room.id)) + "</title></head><body><h1>"
                + escape(req.param("chat", "chat" + room.id)) + "</h1><p>" + room.members.size() + " members</p></body></html>");
    }

    /**
     * A person's avatar: the one the account of email= uploaded, else a PNG of width x height in a
     * colour of the address (email=, else name=).
     */
    private Res avatar(Req req) throws IOException {
        synchronized (store) {
            Store.Account owner = store.owner(req.param("email", ""));
            if (owner != null && owner.avatar != null) {
                return new Res(200, owner.avatarType, owner.avatar);
            }
        }
        int width = Math.min(Integer.parseInt(req.param("width", "90")), 512);
        int height = Math.min(Integer.parseInt(req.param("height", "90")), 512);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Store.sha1(req.param("email", req.param("name", ""))).hashCode() & 0xffffff;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Res(200, "image/png", png.toByteArray());
    }
}
