/*
 * Stand-in for the backend's settings actions (api/settings/api.php): the account's preferences
 * (client edit permissions, units, client reminders, push notification settings), its welcome-video
 * links, and the switch of a trainer account to a client of another trainer. Kept per account.
 */
package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SettingsRoutes {

    static final String PATH = "/api/settings/api.php";

    /** The defaults every account starts with. */
    static final String DEFAULT_WELCOME_LINK = "https://www.example.com/welcome";

    /** What the backend keeps for one account, in the shapes the app reads. */
    public static class Settings {
        public final Map<String, String> editPermissions = new LinkedHashMap<>();
        public String measurementSystem = "metric";
        public final Map<String, Map<String, String>> eventReminders = new LinkedHashMap<>();
        public final Map<String, Map<String, Integer>> notificationSettings = new LinkedHashMap<>();
        public final Map<String, String> welcomeLinks = new HashMap<>();

        Settings() {
            for (String key : new String[]{"workout", "exercise", "assessmentList", "assessment", "diet", "food", "task"}) {
                editPermissions.put(key, "0");
            }
            for (String type : new String[]{"workout", "task", "nutrition", "simplified_nutrition"}) {
                eventReminders.put(type, new HashMap<>(Map.of("enabled", "0", "time", "08:00:00")));
            }
            for (String key : new String[]{"class_signup", "event_added", "event_completed", "progress_pic_added"}) {
                notificationSettings.put(key, new HashMap<>(Map.of("allow_emit", 1)));
            }
        }

        Map<String, Object> preferences() {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("edit_permissions", editPermissions);
            data.put("measurement_system", measurementSystem);
            data.put("event_reminders", eventReminders);
            data.put("notification_settings", notificationSettings);
            return data;
        }

        Map<String, Object> links() {
            Map<String, Object> data = new LinkedHashMap<>();
            for (String type : new String[]{"client", "trainer"}) {
                data.put(type, Map.of("welcome_link", welcomeLinks.getOrDefault(type, DEFAULT_WELCOME_LINK)));
            }
            return data;
        }
    }

    /** The "*_edit" fields the app sends, and the edit_permissions key each one sets. */
    static final Map<String, String> EDIT_FIELDS = Map.of("workout_edit", "workout", "exercise_edit", "exercise",
            "assessmentlist_edit", "assessmentList", "assessment_edit", "assessment", "diet_edit", "diet",
            "food_edit", "food", "task_edit", "task");

    private final StubBackend backend;
    private final Map<String, Settings> settings = new HashMap<>();

    SettingsRoutes(StubBackend backend) {
        this.backend = backend;
        backend.route(PATH, "getUserPreferences", (account, form) -> of(account).preferences());
        backend.route(PATH, "updateEventReminder", (account, form) -> {
            Map<String, String> reminder = of(account).eventReminders.get(form.get("type"));
            if (reminder == null) throw new StubBackend.Refusal("Unknown reminder " + form.get("type"));
            if (form.containsKey("time")) reminder.put("time", form.get("time"));
            if (form.containsKey("enabled")) reminder.put("enabled", form.get("enabled"));
            return of(account).preferences();
        });
        backend.route(PATH, "updateMeasurementSystem", (account, form) -> {
            String value = form.get("value");
            if (!"metric".equals(value) && !"imperial".equals(value)) throw new StubBackend.Refusal("Unknown units " + value);
            of(account).measurementSystem = value;
            return of(account).preferences();
        });
        backend.route(PATH, "updatePushNotificationSettings", (account, form) -> {
            Map<String, Integer> setting = of(account).notificationSettings.get(form.get("key"));
            if (setting == null) throw new StubBackend.Refusal("Unknown notification " + form.get("key"));
            setting.put("allow_emit", "1".equals(form.get("value")) ? 1 : 0);
            return of(account).preferences();
        });
        backend.route(PATH, "getWelcomeLinks", (account, form) -> of(account).links());
        backend.route(PATH, "updateWelcomeLinks", (account, form) -> {
            of(account).welcomeLinks.put(linkType(form), form.get("link"));
            return of(account).links();
        });
        backend.route(PATH, "deleteWelcomeLinks", (account, form) -> {
            of(account).welcomeLinks.remove(linkType(form));
            return of(account).links();
        });
        backend.route(PATH, "updateSettingsField", (account, form) -> {
            String field = form.get("field");
            String value = form.get("value");
            if ("changeToClient".equals(field)) {
                changeToClient(account, form.get("trainer_id"));
            } else if (EDIT_FIELDS.containsKey(field)) {
                of(account).editPermissions.put(EDIT_FIELDS.get(field), "1".equals(value) ? "1" : "0");
            } else {
                throw new StubBackend.Refusal("Unknown field " + field);
            }
            return Map.of("value", value);
        });
    }

    /** The account's settings, made with the defaults on first use. */
    public synchronized Settings of(StubBackend.Account account) {
        return settings.computeIfAbsent(account.email, email -> new Settings());
    }

    private static String linkType(Map<String, String> form) {
        String type = form.get("type");
        if (!"client".equals(type) && !"trainer".equals(type)) throw new StubBackend.Refusal("Unknown link " + type);
        return type;
    }

    /** A trainer becomes a client of the trainer whose id number is the code. */
    private void changeToClient(StubBackend.Account account, String code) {
        if (!"trainer".equals(account.role)) throw new StubBackend.Refusal("Only a trainer account can change to client.");
        StubBackend.Account trainer = backend.accountByIdNumber(code);
        if (trainer == null || trainer == account || !"trainer".equals(trainer.role)) {
            throw new StubBackend.Refusal("No trainer has this code.");
        }
        account.role = "client";
        account.menu = StubBackend.defaultMenu("client");
        backend.messaging.link(trainer, account);
    }
}
