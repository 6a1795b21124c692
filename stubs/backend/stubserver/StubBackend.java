/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on loopback. It keeps in
 * memory the accounts and what the app sends, and answers the form posts of the app's API services,
 * by path and "action", in the JSON shape the app reads: {"success": "1" or "0", "message", "data"}.
 * Every call but signing in must carry the email and the access token that signing in gave.
 *
 * Run on its own: java -cp <test class path> stubserver.StubBackend [port]
 * (it then holds one account, client@example.com / password).
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class StubBackend {

    /** An account and what the backend keeps for it. */
    public static class Account {
        public final String email;
        public final String password;
        public String role;
        public final String userIdNumber = String.valueOf(NEXT_ID_NUMBER.incrementAndGet());
        public String accessToken;
        public int newMessages;
        public int newNotifications;
        public String appVersion;
        public List<Map<String, Object>> menu;
        public boolean menuFetched;

        Account(String email, String password, String role) {
            this.email = email;
            this.password = password;
            this.role = role;
            this.menu = defaultMenu(role);
        }
    }

    /** What the backend does for one action of a signed-in account; its result is the answer's data. */
    public interface Action {
        Object answer(Account account, Map<String, String> form);
    }

    /** Thrown by an action to answer {"success": "0"} with its message. */
    public static class Refusal extends RuntimeException {
        public Refusal(String message) {
            super(message);
        }
    }

    private static final AtomicInteger NEXT_ID_NUMBER = new AtomicInteger(1000);
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Map<String, Action>> routes = new HashMap<>();
    final String secretKey = UUID.randomUUID().toString();
    public final HelpRoutes help = new HelpRoutes(this);
    public final UploadRoutes uploads;
    public final SettingsRoutes settings;
    public final ProgressRoutes progress = new ProgressRoutes(this);
    public final RecipeRoutes recipes = new RecipeRoutes(this);
    public final CustomFormRoutes customForms;
    public final MessagingRoutes messaging = new MessagingRoutes(this);
    public final ContentRoutes content = new ContentRoutes(this);
    public final ProgramRoutes programs = new ProgramRoutes(this);
    public final DashboardRoutes dashboard = new DashboardRoutes(this);
    public final CalendarRoutes calendar = new CalendarRoutes(this);

    public StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);

        Map<String, Action> init = new HashMap<>();
        init.put("getInitData", (account, form) -> Map.of(
                "newMessages", account.newMessages, "newNotifications", account.newNotifications));
        init.put("getAndroidInitData", (account, form) -> {
            account.appVersion = form.get("version");
            return Map.of("secretKey", secretKey);
        });
        init.put("getMenu", (account, form) -> {
            account.menuFetched = true;
            return java.util.Collections.singletonMap("menu", account.menu);
        });
        init.put("getMenuRefreshStatus", (account, form) -> Map.of("refresh", !account.menuFetched));
        routes.put("/api/init/api.php", init);
        uploads = new UploadRoutes(this);
        server.createContext(UploadRoutes.STORE_PATH, uploads::serve);
        settings = new SettingsRoutes(this);
        customForms = new CustomFormRoutes(this);
    }

    /** Adds an action that the backend answers at the path; each of the *Routes classes adds its own. */
    public void route(String path, String action, Action handler) {
        routes.computeIfAbsent(path, p -> new HashMap<>()).put(action, handler);
    }

    public StubBackend start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to give the app as its base URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Opens an account; role is "client", "prospect" (a client not yet signed up), "trainer" or "gym". */
    public synchronized Account addAccount(String email, String password, String role) {
        Account account = new Account(email, password, role);
        accounts.put(email, account);
        return account;
    }

    public synchronized Account account(String email) {
        return accounts.get(email);
    }

    public synchronized Account accountByIdNumber(String userIdNumber) {
        return accounts.values().stream().filter(a -> a.userIdNumber.equals(userIdNumber)).findFirst().orElse(null);
    }

    private synchronized Map<String, Object> answer(String path, Map<String, String> form) {
        String action = form.containsKey("action") ? form.get("action") : form.get("function");
        Account account = accounts.get(form.get("email"));
        if (path.equals("/api/account/api.php") && "login".equals(action)) {
            if (account == null || !account.password.equals(form.get("password"))) {
                return failure("Invalid email or password.");
            }
            account.accessToken = UUID.randomUUID().toString();
            account.menuFetched = false;
            Map<String, Object> user = new HashMap<>(Map.of("email", account.email, "accessToken", account.accessToken,
                    "newMessageFlag", String.valueOf(account.newMessages), "userIdNumber", account.userIdNumber, "user_name", account.email.substring(0, account.email.indexOf('@')),
                    "trainer", account.role.equals("trainer") ? "1" : "0", "gym", account.role.equals("gym") ? "1" : "0",
                    "account_type", account.role.equals("prospect") ? "prospect" : "member"));
            // A client's trainer (linked by MessagingRoutes) by name.
            Account trainer = accountByIdNumber(messaging.state(account).trainerId);
            if (trainer != null) user.put("trainerName", trainer.email.substring(0, trainer.email.indexOf('@')));
            return success(user);
        }
        Action handler = routes.getOrDefault(path, Map.of()).get(action);
        if (handler == null) return failure("Unknown action " + action + " at " + path);
        if (account == null || account.accessToken == null || !account.accessToken.equals(form.get("access_token"))) {
            return failure("Invalid access token.");
        }
        try {
            return success(handler.answer(account, form));
        } catch (Refusal refusal) {
            return failure(refusal.getMessage());
        }
    }

    private static Map<String, Object> success(Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", "1");
        body.put("message", "");
        body.put("data", data);
        return body;
    }

    private static Map<String, Object> failure(String message) {
        return Map.of("success", "0", "message", message);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) ProgressRoutes.readMultipart(in.readAllBytes(), type, form);
            else for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    // A repeated field (a list, key[]=1&key[]=2) keeps its values joined by commas.
                    form.merge(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8), (a, b) -> a + "," + b);
                }
            }
        }
        byte[] body = gson.toJson(answer(exchange.getRequestURI().getPath(), form)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The drawer menu a new account of the role gets: every section that the app's drawer opens for
     * the role, laid out as the app's own fixed items are (a client's also with Messages).
     */
    static List<Map<String, Object>> defaultMenu(String role) {
        Map<String, Object> account = group(29, "Account", "fa_users", item(30, "Profile", "profile", "fa_user"),
                item(31, "Settings", "settings", "fa_screwdriver_wrench"), item(32, "Upgrade", "upgrade", "fa_arrow_up"),
                item(33, "Logout", "logout", "fa_right_from_bracket"));
        if (role.equals("trainer")) return List.of(item(0, "Clients", "clients", "fa_users"), item(1, "Calendar", "client_calendar", "fa_calendar_days"),
                item(2, "Workouts", "client_workouts", "fa_dumbbell"), item(3, "Progress", "client_progress", "fa_chart_line"),
                item(4, "Health data", "wearable_health", "fa_heart_pulse"),
                group(5, "Events", "fa_calendar", item(6, "Tasks", "tasks", "fa_list_check"), item(7, "Nutrition", "client_nutrtion", "fa_apple_whole")),
                group(8, "Libraries", "fa_book", item(9, "Programs", "program_library", "fa_calendar_week"),
                        item(10, "Exercises", "exercise_library", "fa_dumbbell"), item(11, "On Demand", "on_demand", "fa_file_video"),
                        item(12, "Metrics", "metrics", "fa_weight_scale"), item(13, "Foods", "food_library", "fa_bowl_food"),
                        item(14, "Recipes", "recipe_library", "fa_utensils"), item(15, "Resources", "resources", "fa_file"),
                        item(16, "Custom forms", "custom_forms", "fa_clipboard_check")),
                group(17, "Inbox", "fa_inbox", item(18, "Messages", "message_center", "fa_comment"), item(19, "Notifications", "notifications", "fa_bell")),
                group(20, "Tools", "fa_toolbox", item(21, "Progress Pictures", "progress_pictures", "fa_image"),
                        item(22, "Exercise Progress", "exercise_progress", "fa_clock_rotate_left"), item(23, "Purchase", "financials", "fa_money_check_dollar"),
                        item(24, "Fitsw AI", "fitswai", "fa_robot"), item(25, "Live classes", "live_classes", "fa_tv"),
                        item(26, "Timer", "timer", "fa_stopwatch"), item(27, "Schedule", "scheduler", "fa_calendar_week")),
                account, group(34, "Help", "fa_handshack_angle", item(35, "Help Center", "help_center", "fa_info_circle"), item(36, "Blog", "blog", "fa_keyboard")));
        if (role.equals("gym")) return List.of(item(37, "Trainers", "all_trainers", "fa_person_rays"), item(38, "All clients", "all_clients", "fa_users"),
                item(27, "Schedule", "scheduler", "fa_calendar_day"), item(12, "Metrics", "metrics", "fa_weight_scale"),
                item(26, "Timer", "timer", "fa_stopwatch"), item(15, "Resources", "resources", "fa_file"), item(18, "Messages", "message_center", "fa_comment"),
                account, group(39, "Information", "fa_handshack_angle", item(35, "Help Center", "help_center", "fa_info_circle"), item(36, "Blog", "blog", "fa_keyboard")));
        // A client (a prospect with a prospect's messages); the app adds the notifications and logout items.
        return List.of(item(40, "Dashboard", "dashboard", "fa_gauge"), role.equals("prospect")
                        ? item(46, "Messages", "prospect_message_center", "fa_comment") : item(18, "Messages", "message_center", "fa_comment"),
                item(1, "Calendar", "client_calendar", "fa_calendar_days"), item(16, "Custom forms", "custom_forms", "fa_clipboard_check"),
                item(23, "Purchase", "financials", "fa_money_check_dollar"), item(25, "Classes", "live_classes", "fa_tv"),
                item(26, "Timer", "timer", "fa_stopwatch"), item(24, "Fitsw AI", "fitswai", "fa_robot"), item(2, "Workouts", "client_workouts", "fa_dumbbell"),
                item(6, "Tasks", "client_tasks", "fa_list_check"), item(7, "Nutrition", "client_nutrtion", "fa_apple_whole"),
                group(43, "Progress", "fa_table_cells", item(30, "Profile", "profile", "fa_user"), item(3, "Progress Graphs", "client_progress", "fa_weight_scale"),
                        item(22, "Exercises", "exercise_progress", "fa_chart_line"), item(4, "Wearable Health", "wearable_health", "fa_heart_pulse"),
                        item(21, "Photos", "photos", "fa_image")),
                group(8, "Libraries", "fa_book", item(10, "Exercises", "exercise_library", "fa_dumbbell"), item(13, "Foods", "food_library", "fa_bowl_food"),
                        item(14, "Recipes", "recipe_library", "fa_utensils"), item(9, "Programs", "program_library", "fa_calendar_week"),
                        item(15, "Resources", "resources", "fa_file"), item(11, "On Demand", "on_demand", "fa_file_video")),
                group(44, "Trainer", "fa_address_card", item(27, "Trainer Schedule", "scheduler", "fa_calendar_day"),
                        item(42, "Trainer Page", "trainer_page", "fa_person_running"), item(36, "Blog", "blog", "fa_keyboard")),
                group(34, "Help", "fa_handshack_angle", item(35, "Help Center", "help_center", "fa_question_circle"),
                        item(45, "Welcome video", "welcome_video", "fa_door_open")));
    }

    @SafeVarargs
    private static Map<String, Object> group(long id, String name, String icon, Map<String, Object>... navItems) {
        Map<String, Object> group = item(id, name, "menu_group", icon);
        group.put("navItems", List.of(navItems));
        return group;
    }

    private static Map<String, Object> item(long id, String name, String featureKey, String icon) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("name", name);
        item.put("featureKey", featureKey);
        item.put("icon", icon);
        return item;
    }

    public static void main(String[] args) throws IOException {
        StubBackend backend = new StubBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        backend.addAccount("client@example.com", "password", "client");
        System.out.println("Stub backend at " + backend.url());
    }
}
