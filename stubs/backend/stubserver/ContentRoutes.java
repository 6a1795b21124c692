/*
 * Part of the stand-in backend (see StubBackend): the notifications feed with its reactions, the
 * resources library and the on-demand categories and videos, each account with its own.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContentRoutes {

    /** What one account has: its notifications, resources, on-demand categories and videos (with "categoryId"). */
    public static class State {
        public final List<Map<String, Object>> notifications = new ArrayList<>();
        /** How often the feed was asked for. */
        public volatile int notificationLoads;
        public final List<Map<String, Object>> resources = new ArrayList<>();
        public final List<Map<String, Object>> categories = new ArrayList<>();
        public final List<Map<String, Object>> videos = new ArrayList<>();
        /** The event ids sent with reactions, in order. */
        public final List<String> reactionEventIds = new ArrayList<>();

        public void addNotification(String id, String type, String message, String itemId, String clientId) {
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("notification_id", id);
            n.put("type", type);
            n.put("message", message);
            n.put("item_id", itemId);
            n.put("client_id", clientId);
            notifications.add(n);
        }

        public void addResource(String title, String description, String videoLength, int categoryId, String categoryName, String link) {
            resources.add(new LinkedHashMap<>(Map.of("title", title, "description", description, "video_length", videoLength,
                    "category_id", categoryId, "category_name", categoryName, "link", link)));
        }

        public void addVideo(int categoryId, int id, String title, String url, int minutes) {
            if (categories.stream().noneMatch(c -> c.get("id").equals(categoryId))) {
                categories.add(Map.of("id", categoryId, "name", "Category " + categoryId));
            }
            videos.add(Map.of("categoryId", categoryId, "id", id, "title", title, "description", title + " video", "url", url, "duration", minutes));
        }
    }

    public static final List<Map<String, Object>> REACTION_OPTIONS = List.of(
            Map.of("id", "1", "name", "Like"), Map.of("id", "2", "name", "Love"), Map.of("id", "3", "name", "Strong"));

    private final Map<String, State> states = new HashMap<>();

    ContentRoutes(StubBackend backend) {
        String notifications = "/api/notifications/api.php";
        backend.route(notifications, "getNotifications", (account, form) -> {
            state(account).notificationLoads++;
            return state(account).notifications;
        });
        backend.route(notifications, "getReactionOptions", (account, form) -> REACTION_OPTIONS);
        backend.route(notifications, "reactToNotification", (account, form) -> {
            State state = state(account);
            String reaction = form.get("reaction_id");
            if (REACTION_OPTIONS.stream().noneMatch(o -> o.get("id").equals(reaction))) throw new StubBackend.Refusal("No such reaction.");
            Map<String, Object> n = state.notifications.stream().filter(x -> x.get("notification_id").equals(form.get("notification_id")))
                    .findFirst().orElseThrow(() -> new StubBackend.Refusal("No such notification."));
            n.put("reaction_id", reaction);
            state.reactionEventIds.add(form.get("event_id"));
            return n;
        });
        backend.route("/api/resources/api.php", "getExternalResources", (account, form) -> Map.of("externalResource", state(account).resources));
        String onDemand = "/api/ondemand/api.php";
        backend.route(onDemand, "readOnDemandCategories", (account, form) -> Map.of("categories", state(account).categories));
        backend.route(onDemand, "readOnDemandVideos", (account, form) -> {
            List<Map<String, Object>> videos = new ArrayList<>();
            for (Map<String, Object> v : state(account).videos) {
                if (String.valueOf(v.get("categoryId")).equals(form.get("categoryId"))) videos.add(v);
            }
            return Map.of("videos", videos);
        });
    }

    public synchronized State state(StubBackend.Account account) {
        return states.computeIfAbsent(account.email, e -> new State());
    }
}
