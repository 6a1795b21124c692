/*
 * Stand-in for the backend's messaging (part of the stub backend): chat rooms (one-to-one and
 * groups) with their members, messages and reactions, messages to several clients sent now or
 * scheduled, the clients of a trainer (linked with link()) and the demo videos an account may
 * still upload. Rooms are shared by their members; the rest is kept per account.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MessagingRoutes {

    static final String PATH = "/api/messaging/api.php";

    /** The reactions a message can get: id, name, emoji code point. */
    static final String[][] REACTIONS = {{"1", "like", "1F44D"}, {"2", "love", "2764"}, {"3", "laugh", "1F602"}};

    public static class ChatMessage {
        public final int id;
        public final String senderId;
        public final String text;
        public final String attachment;
        public final Integer mediaType;
        public final String dateTime;
        /** Reacting user id to reaction id. */
        public final Map<String, String> reactions = new LinkedHashMap<>();

        ChatMessage(int id, String senderId, String text, String attachment, Integer mediaType) {
            this.id = id;
            this.senderId = senderId;
            this.text = text == null ? "" : text;
            this.attachment = attachment;
            this.mediaType = mediaType;
            this.dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        }
    }

    public static class Room {
        public final int id;
        public final boolean group;
        public final Set<String> members = new LinkedHashSet<>();
        public final List<ChatMessage> messages = new ArrayList<>();
        /** Member id to how many messages the member has read. */
        public final Map<String, Integer> read = new ConcurrentHashMap<>();

        Room(int id, boolean group) {
            this.id = id;
            this.group = group;
        }
    }

    public static class ScheduledMessage {
        public final int id;
        public String message;
        public String sendAt;
        public int sendToAll;
        public List<String> recipients;
        public List<String> tagIds;

        ScheduledMessage(int id) {
            this.id = id;
        }
    }

    /** What the backend keeps for one account. */
    public static class State {
        /** Ids of the trainer's clients (or the gym's trainers). */
        public final Set<String> clients = new LinkedHashSet<>();
        public String trainerId;
        public final List<ScheduledMessage> scheduled = new ArrayList<>();
        /** Tag id to the ids of the clients with the tag. */
        public final Map<String, Set<String>> tagClients = new ConcurrentHashMap<>();
        /** Each message to several clients sent now: the message and its recipients. */
        public final List<Map<String, Object>> sentToMany = new ArrayList<>();
    }

    private final StubBackend backend;
    private final Map<String, State> states = new ConcurrentHashMap<>();
    public final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private int nextId = 1;

    public MessagingRoutes(StubBackend backend) {
        this.backend = backend;
        backend.route(PATH, "getChatRooms", (account, form) -> roomsOf(account));
        backend.route(PATH, "getChatRoom", (account, form) -> {
            Room room = "1".equals(form.get("fetch_by_member_id"))
                    ? privateRoom(account.userIdNumber, form.get("member_id"), false) : room(account, form.get("room_id"));
            return roomData(account, room);
        });
        backend.route(PATH, "createChatMessage", (account, form) -> {
            Room room = room(account, form.get("room_id"));
            add(room, account, form);
            return roomData(account, room);
        });
        backend.route(PATH, "broadcastPrivateMessage", (account, form) -> {
            Room room = null;
            for (String id : ids(form.get("recipientIds[]"))) {
                room = privateRoom(account.userIdNumber, id, true);
                add(room, account, form);
            }
            return roomData(account, room);
        });
        backend.route(PATH, "removeChatRoomMessages", (account, form) -> {
            List<String> ids = ids(form.get("chatRoomMessageIds[]"));
            for (Room room : roomsOfMember(account.userIdNumber)) {
                for (ChatMessage message : room.messages) {
                    if (ids.contains(String.valueOf(message.id)) && !message.senderId.equals(account.userIdNumber)) {
                        throw new StubBackend.Refusal("You can only delete your own messages.");
                    }
                }
            }
            for (Room room : roomsOfMember(account.userIdNumber)) room.messages.removeIf(m -> ids.contains(String.valueOf(m.id)));
            return null;
        });
        backend.route(PATH, "reactToChatMessage", (account, form) -> {
            String reaction = form.get("reactionId");
            if (Arrays.stream(REACTIONS).noneMatch(r -> r[0].equals(reaction))) throw new StubBackend.Refusal("Unknown reaction.");
            for (Room room : roomsOfMember(account.userIdNumber)) {
                for (ChatMessage message : room.messages) {
                    if (String.valueOf(message.id).equals(form.get("messageId"))) {
                        message.reactions.put(account.userIdNumber, reaction);
                        return Map.of("message_id", form.get("messageId"), "reactions", reactions(message, account));
                    }
                }
            }
            throw new StubBackend.Refusal("No such message.");
        });
        backend.route(PATH, "createChatRoom", (account, form) -> {
            Room room = newRoom(true);
            room.members.add(account.userIdNumber);
            room.members.addAll(ids(form.get("recipientIds[]")));
            return roomData(account, room);
        });
        backend.route(PATH, "deleteChatRoom", (account, form) -> {
            Room room = room(account, form.get("room_id"));
            if (!room.group) throw new StubBackend.Refusal("Only a group can be deleted.");
            synchronized (rooms) {
                rooms.remove(room.id);
            }
            return roomData(account, null);
        });
        backend.route(PATH, "addMembersToChatRoom", (account, form) -> {
            Room room = room(account, form.get("room_id"));
            room.members.addAll(ids(form.get("recipientIds[]")));
            return roomData(account, room);
        });
        backend.route(PATH, "removeMembersFromChatRoom", (account, form) -> {
            Room room = room(account, form.get("room_id"));
            List<String> ids = ids(form.get("recipientIds[]"));
            if (ids.contains(account.userIdNumber)) throw new StubBackend.Refusal("You can't remove yourself.");
            room.members.removeAll(ids);
            return roomData(account, room);
        });
        backend.route(PATH, "getClientList", (account, form) -> users(state(account).clients));
        backend.route(PATH, "getTrainerList", (account, form) -> users(state(account).clients));
        backend.route(PATH, "sendMessageMultiple", (account, form) -> sendToMany(account, form, false));
        backend.route(PATH, "sendMessageToAllClients", (account, form) -> sendToMany(account, form, true));
        backend.route(PATH, "getScheduledMessages", (account, form) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (ScheduledMessage message : state(account).scheduled) list.add(scheduledJson(message));
            return list;
        });
        backend.route(PATH, "scheduleMessage", (account, form) -> {
            ScheduledMessage message;
            synchronized (this) {
                message = new ScheduledMessage(nextId++);
            }
            fill(message, form, "recipients", "message", "launchDate");
            state(account).scheduled.add(message);
            return scheduledJson(message);
        });
        backend.route(PATH, "updateScheduledMessage", (account, form) -> {
            ScheduledMessage message = scheduled(account, form.get("messageId"));
            fill(message, form, "new_recipients", "newMessage", "newLaunchDate");
            return scheduledJson(message);
        });
        backend.route(PATH, "deleteScheduledMessage", (account, form) -> {
            state(account).scheduled.remove(scheduled(account, form.get("messageId")));
            return null;
        });
    }

    public State state(StubBackend.Account account) {
        return states.computeIfAbsent(account.email, e -> new State());
    }

    /** Makes the client one of the trainer's clients, the one link all the routes read, with their chat room from now on. */
    public void link(StubBackend.Account trainer, StubBackend.Account client) {
        state(trainer).clients.add(client.userIdNumber);
        state(client).trainerId = trainer.userIdNumber;
        privateRoom(trainer.userIdNumber, client.userIdNumber, true);
    }

    /** Sends a message from one account to another as the app would, opening their room if needed. */
    public Room send(StubBackend.Account from, StubBackend.Account to, String text) {
        return send(from, to, text, null, null);
    }

    /** The same with an attachment: media type 1 a picture, 2 a video, 3 a voice memo. */
    public Room send(StubBackend.Account from, StubBackend.Account to, String text, String attachment, Integer mediaType) {
        Room room = privateRoom(from.userIdNumber, to.userIdNumber, true);
        synchronized (this) {
            room.messages.add(new ChatMessage(nextId++, from.userIdNumber, text, attachment, mediaType));
        }
        return room;
    }

    /** Opens a group chat of the owner with the members, as the app's group creation does. */
    public Room group(StubBackend.Account owner, StubBackend.Account... members) {
        Room room = newRoom(true);
        room.members.add(owner.userIdNumber);
        for (StubBackend.Account member : members) room.members.add(member.userIdNumber);
        return room;
    }

    private Object sendToMany(StubBackend.Account account, Map<String, String> form, boolean toAll) {
        State state = state(account);
        Set<String> recipients = new LinkedHashSet<>();
        if (toAll) recipients.addAll(state.clients);
        else if ("1".equals(form.get("specifyByTag"))) {
            for (String tag : indexed(form, "tag_ids")) recipients.addAll(state.tagClients.getOrDefault(tag, Set.of()));
        } else recipients.addAll(indexed(form, "recipients"));
        if (recipients.isEmpty()) throw new StubBackend.Refusal("No recipients.");
        for (String id : recipients) {
            if (!state.clients.contains(id)) throw new StubBackend.Refusal("User " + id + " is not your client.");
            Map<String, String> message = new LinkedHashMap<>(form);
            message.remove("attachment");
            add(privateRoom(account.userIdNumber, id, true), account, message);
        }
        state.sentToMany.add(Map.of("message", form.get("message"), "recipients", new ArrayList<>(recipients)));
        return Map.of("recipients", new ArrayList<>(recipients));
    }

    private void fill(ScheduledMessage message, Map<String, String> form, String recipientsKey, String textKey, String dateKey) {
        String text = form.get(textKey);
        if (text == null || text.isEmpty()) throw new StubBackend.Refusal("The message is empty.");
        message.message = text;
        message.sendAt = form.get(dateKey);
        message.sendToAll = "1".equals(form.get("sendToAllCustomGroups")) ? 1 : 0;
        message.recipients = indexed(form, recipientsKey);
        message.tagIds = indexed(form, "tag_ids");
    }

    private ScheduledMessage scheduled(StubBackend.Account account, String id) {
        return state(account).scheduled.stream().filter(m -> String.valueOf(m.id).equals(id)).findFirst()
                .orElseThrow(() -> new StubBackend.Refusal("No such scheduled message."));
    }

    private Map<String, Object> scheduledJson(ScheduledMessage message) {
        List<Map<String, Object>> recipients = new ArrayList<>();
        for (String id : message.recipients) recipients.add(Map.of("user_id_number", id, "user_name", name(id)));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", message.id);
        json.put("message", message.message);
        json.put("send_at", message.sendAt);
        json.put("send_to_all", message.sendToAll);
        json.put("recipients", recipients);
        return json;
    }

    /** Form fields key[0], key[1], ... in order. */
    private static List<String> indexed(Map<String, String> form, String key) {
        List<String> values = new ArrayList<>();
        for (int i = 0; form.containsKey(key + "[" + i + "]"); i++) values.add(form.get(key + "[" + i + "]"));
        return values;
    }

    private static List<String> ids(String joined) {
        return joined == null || joined.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(joined.split(",")));
    }

    private void add(Room room, StubBackend.Account account, Map<String, String> form) {
        String text = form.get("message");
        String attachment = form.get("attachment");
        if ((text == null || text.isEmpty()) && attachment == null) throw new StubBackend.Refusal("The message is empty.");
        Integer mediaType = form.get("media_type") == null ? (attachment == null ? null : 1) : Integer.valueOf(form.get("media_type"));
        synchronized (this) {
            room.messages.add(new ChatMessage(nextId++, account.userIdNumber, text, attachment, mediaType));
        }
    }

    private Room newRoom(boolean group) {
        synchronized (this) {
            Room room = new Room(nextId++, group);
            synchronized (rooms) {
                rooms.put(room.id, room);
            }
            return room;
        }
    }

    private List<Room> roomsOfMember(String userId) {
        synchronized (rooms) {
            List<Room> list = new ArrayList<>();
            for (Room room : rooms.values()) if (room.members.contains(userId)) list.add(room);
            return list;
        }
    }

    /** The one-to-one room of the two users; made when create is set, else null if there is none. */
    private Room privateRoom(String userId, String otherId, boolean create) {
        if (otherId == null || backend.accountByIdNumber(otherId) == null) throw new StubBackend.Refusal("No such user.");
        for (Room room : roomsOfMember(userId)) {
            if (!room.group && room.members.contains(otherId)) return room;
        }
        if (!create) return null;
        Room room = newRoom(false);
        room.members.add(userId);
        room.members.add(otherId);
        return room;
    }

    private Room room(StubBackend.Account account, String id) {
        Room room;
        synchronized (rooms) {
            room = id == null ? null : rooms.get(Integer.valueOf(id));
        }
        if (room == null || !room.members.contains(account.userIdNumber)) throw new StubBackend.Refusal("No such chat room.");
        return room;
    }

    private String name(String userId) {
        StubBackend.Account account = backend.accountByIdNumber(userId);
        return account == null ? "" : account.email.substring(0, account.email.indexOf('@'));
    }

    private String typeFor(StubBackend.Account viewer, Room room) {
        if (room.group) return "group";
        for (String id : room.members) {
            if (id.equals(viewer.userIdNumber)) continue;
            StubBackend.Account other = backend.accountByIdNumber(id);
            if (other != null) return other.role;
        }
        return "client";
    }

    private List<Map<String, Object>> users(Set<String> ids) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (String id : ids) users.add(Map.of("user_id_number", id, "user_name", name(id), "profile_pic", ""));
        return users;
    }

    private Map<String, Object> roomJson(StubBackend.Account viewer, Room room) {
        Map<String, Object> members = new LinkedHashMap<>();
        for (String id : room.members) {
            StubBackend.Account member = backend.accountByIdNumber(id);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("user_id_number", Integer.valueOf(id));
            json.put("user_name", name(id));
            json.put("gym", member != null && member.role.equals("gym") ? 1 : 0);
            json.put("trainer", member != null && member.role.equals("trainer") ? 1 : 0);
            members.put(id, json);
        }
        String type = typeFor(viewer, room);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", room.id);
        json.put("name", room.group ? "Group " + room.id : members.keySet().stream()
                .filter(id -> !id.equals(viewer.userIdNumber)).map(this::name).findFirst().orElse(""));
        json.put("type", type);
        json.put("unread", room.messages.size() - room.read.getOrDefault(viewer.userIdNumber, 0));
        json.put("members_map", members);
        return json;
    }

    private Map<String, Object> roomsOf(StubBackend.Account viewer) {
        Map<String, List<Integer>> typeMap = new LinkedHashMap<>();
        for (String type : new String[]{"gym", "trainer", "client", "group"}) typeMap.put(type, new ArrayList<>());
        Map<String, Object> roomMap = new LinkedHashMap<>();
        for (Room room : roomsOfMember(viewer.userIdNumber)) {
            typeMap.get(typeFor(viewer, room)).add(room.id);
            roomMap.put(String.valueOf(room.id), roomJson(viewer, room));
        }
        return Map.of("type_map", typeMap, "room_map", roomMap);
    }

    /** The room and its messages, oldest first, as the viewer sees them; the viewer has read them all. */
    private Map<String, Object> roomData(StubBackend.Account viewer, Room room) {
        Map<String, Object> data = new LinkedHashMap<>();
        List<Map<String, Object>> messages = new ArrayList<>();
        if (room != null) {
            data.put("chat_room", roomJson(viewer, room));
            for (ChatMessage message : room.messages) {
                Map<String, Object> json = new LinkedHashMap<>();
                boolean own = message.senderId.equals(viewer.userIdNumber);
                json.put("message_id", String.valueOf(message.id));
                json.put("sender", name(message.senderId));
                json.put("dateTime", message.dateTime);
                json.put("align", own ? "right" : "left");
                json.put("message", message.text);
                json.put("senderProfilePic", "");
                boolean voice = message.mediaType != null && message.mediaType == 3;
                if (message.attachment != null) json.put(voice ? "voiceUrl" : "url", message.attachment);
                json.put("isShowAvatar", false);
                json.put("isShowUsername", room.group && !own);
                json.put("isMediaRemoved", false);
                json.put("reactions", reactions(message, viewer));
                String mine = message.reactions.get(viewer.userIdNumber);
                if (mine != null) json.put("userReaction", reaction(mine, 1));
                messages.add(json);
            }
            room.read.put(viewer.userIdNumber, room.messages.size());
        }
        data.put("messages", messages);
        return data;
    }

    private static Map<String, Object> reactions(ChatMessage message, StubBackend.Account viewer) {
        Map<String, Object> reactions = new LinkedHashMap<>();
        for (String[] r : REACTIONS) {
            int count = (int) message.reactions.values().stream().filter(r[0]::equals).count();
            reactions.put(r[0], reaction(r[0], count));
        }
        return reactions;
    }

    private static Map<String, Object> reaction(String id, int count) {
        String[] r = Arrays.stream(REACTIONS).filter(x -> x[0].equals(id)).findFirst().orElseThrow();
        return Map.of("id", Integer.valueOf(r[0]), "name", r[1], "hex_code", r[2], "count", count);
    }
}
