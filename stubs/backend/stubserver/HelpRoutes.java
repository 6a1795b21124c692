/*
 * Part of the stand-in backend (see StubBackend): the actions of the help center, feedback, the
 * video player's key, Google Fit data sharing and the account's client tags, with what each account
 * stored through them.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HelpRoutes {

    /** What one account stored through these actions. */
    public static class State {
        /** Google Fit data type (and "all_data") → 0 not shared, 1 shared. */
        public final Map<String, Integer> fitPermissions = new LinkedHashMap<>();
        /** How many times the account's Google Fit data was deleted. */
        public int fitDataPurges;
        public int showOnboarding = 1;
        public final List<String> feedback = new ArrayList<>();
        public final List<Map<String, Object>> tags = new ArrayList<>();
        private int lastTagId;

        State() {
            for (String type : new String[]{"all_data", "activity", "body_fat", "calories_burned", "heart_rate", "steps", "weight"}) {
                fitPermissions.put(type, 1);
            }
        }
    }

    public static final String HELP_LINK = "https://help.trainerhub.example/start/";
    public static final String FAQ_LINK = "https://www.trainerhub.example/faq/app/";
    public static final String WELCOME_LINK = "https://www.trainerhub.example/welcome/";
    public static final String WELCOME_VIDEO = "Wlc0meVid01";

    private final Map<String, State> states = new HashMap<>();

    HelpRoutes(StubBackend backend) {
        String help = "/api/help/api.php";
        backend.route(help, "getHelpCenterLinks", (account, form) -> {
            Map<String, Object> links = new LinkedHashMap<>();
            links.put("help", HELP_LINK);
            links.put("faq", FAQ_LINK);
            links.put("welcome", WELCOME_LINK);
            links.put("youtube_id", WELCOME_VIDEO);
            links.put("showOnboarding", state(account).showOnboarding);
            return links;
        });
        backend.route(help, "disableOnboarding", (account, form) -> state(account).showOnboarding = 0);
        // The mail endpoint is a script of its own: its form has no action.
        backend.route("/api/mail/sendFeedback.php", null, (account, form) -> {
            String feedback = form.getOrDefault("feedback", "");
            if (feedback.isBlank()) throw new StubBackend.Refusal("Feedback is empty.");
            state(account).feedback.add(feedback);
            return null;
        });
        backend.route("/api/account/api.php", "getSecretKey", (account, form) -> backend.secretKey);

        String fit = "/api/googlefit/api.php";
        backend.route(fit, "getGoogleFitPermissions", (account, form) -> permissions(state(account)));
        backend.route(fit, "updateGoogleFitPermission", (account, form) -> {
            State state = state(account);
            String type = form.get("type");
            String value = form.get("value");
            if (!state.fitPermissions.containsKey(type)) throw new StubBackend.Refusal("Unknown data type " + type + ".");
            if (!"0".equals(value) && !"1".equals(value)) throw new StubBackend.Refusal("Value must be 0 or 1.");
            state.fitPermissions.put(type, Integer.parseInt(value));
            return permissions(state);
        });
        backend.route(fit, "purgeGoogleFitData", (account, form) -> ++state(account).fitDataPurges);

        String tags = "/api/tags/api.php";
        backend.route(tags, "getAccountTags", (account, form) -> state(account).tags);
        backend.route(tags, "createAccountTag", (account, form) -> {
            State state = state(account);
            String name = form.getOrDefault("name", "").trim();
            if (name.isEmpty()) throw new StubBackend.Refusal("A tag needs a name.");
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("id", ++state.lastTagId);
            tag.put("name", name);
            tag.put("color", "9e9e9e");
            state.tags.add(tag);
            return state.tags;
        });
        backend.route(tags, "deleteAccountTag", (account, form) -> {
            State state = state(account);
            if (!state.tags.remove(tag(state, form))) throw new StubBackend.Refusal("No such tag.");
            return state.tags;
        });
        backend.route(tags, "updateAccountTagColor", (account, form) -> {
            State state = state(account);
            Map<String, Object> tag = tag(state, form);
            String color = form.getOrDefault("color", "");
            if (tag == null) throw new StubBackend.Refusal("No such tag.");
            if (!color.matches("[0-9a-fA-F]{6}")) throw new StubBackend.Refusal("Color must be RRGGBB.");
            tag.put("color", color);
            return state.tags;
        });
    }

    public synchronized State state(StubBackend.Account account) {
        return states.computeIfAbsent(account.email, e -> new State());
    }

    private static Map<String, Map<String, Object>> permissions(State state) {
        Map<String, Map<String, Object>> permissions = new LinkedHashMap<>();
        state.fitPermissions.forEach((type, value) -> permissions.put(type, Map.of("type", type, "value", value)));
        return permissions;
    }

    private static Map<String, Object> tag(State state, Map<String, String> form) {
        String id = form.get("tag_id");
        return state.tags.stream().filter(t -> String.valueOf(t.get("id")).equals(id)).findFirst().orElse(null);
    }
}
