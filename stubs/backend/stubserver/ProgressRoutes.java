/*
 * Stand-in for the backend's progress actions (part of the stub backend): metrics, their categories,
 * logged values, levels and the leaderboard drawn from them, achievements and metric units, and the
 * progress pictures (sent as multipart forms, their bytes kept in the uploads' store). State is kept
 * per account; a form's clientId names the client whose metrics, levels and achievements are meant.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProgressRoutes {

    static final String METRICS = "/api/metrics/api.php";
    /** The app lists pictures through its "mail" endpoint, so the picture actions are answered there. */
    static final String PICTURES = "/api/mail/api.php";
    private static final Pattern INDEXED = Pattern.compile("\\w+\\[(\\d+)]\\[(\\w+)]");

    /** What the backend keeps for one account. */
    public static class State {
        public final List<Map<String, Object>> categories = new ArrayList<>();
        /** Metrics in their custom order; categorization.category_id 0 is "General". */
        public final List<Map<String, Object>> metrics = new ArrayList<>();
        /** Logged values, as the app sent them (metricId, date, notes, value, customValue...). */
        public final List<Map<String, String>> stats = new ArrayList<>();
        public final List<Map<String, Object>> achievements = new ArrayList<>();
        public final List<String> categorized = new ArrayList<>();
        /** Progress pictures (pictureID, pictureName, url, shortDate, caption, clientId, type), oldest first. */
        public final List<Map<String, String>> pictures = new ArrayList<>();
        /** Comparison pictures, by the same fields. */
        public final List<Map<String, String>> comparisons = new ArrayList<>();
    }

    private final Map<String, State> states = new ConcurrentHashMap<>();
    private int nextId = 1;

    public ProgressRoutes(StubBackend backend) {
        backend.route(METRICS, "getMetricUnits", (account, form) -> Map.of("units", List.of(
                unit("1", "kg"), unit("2", "lbs"), unit("3", "mm:ss"))));
        backend.route(METRICS, "getAllCategories", (account, form) -> state(account).categories);
        backend.route(METRICS, "createCategory", (account, form) -> {
            String name = form.getOrDefault("categoryName", "").trim();
            if (name.isEmpty()) throw new StubBackend.Refusal("No category name.");
            Map<String, Object> category = new LinkedHashMap<>(Map.of("id", nextId(), "name", name));
            state(account).categories.add(category);
            return category;
        });
        backend.route(METRICS, "deleteCategory", (account, form) -> {
            int id = Integer.parseInt(form.get("categoryId"));
            State state = state(account);
            if (!state.categories.removeIf(c -> c.get("id").equals(id))) throw new StubBackend.Refusal("No such category.");
            for (Map<String, Object> metric : state.metrics) if (categoryOf(metric) == id) categorize(metric, 0);
            return Map.of();
        });
        backend.route(METRICS, "getAllMetricsByCategory", (account, form) -> groupings(client(backend, account, form), state(account)));
        backend.route(METRICS, "createMetric", (account, form) -> {
            String name = form.getOrDefault("metricTitle", "").trim();
            if (name.isEmpty()) throw new StubBackend.Refusal("The metric needs a name.");
            int id = nextId();
            Map<String, Object> metric = new LinkedHashMap<>();
            metric.put("metric_id", id);
            metric.put("assessment_id", id);
            metric.put("user_id_number", form.get("clientId"));
            metric.put("assessment_name", name);
            metric.put("description", form.get("metricDescription"));
            metric.put("unit_id", form.get("metricUnit"));
            categorize(metric, Integer.parseInt(form.getOrDefault("categoryId", "0")));
            client(backend, account, form).metrics.add(metric);
            return metric;
        });
        backend.route(METRICS, "updateMetric", (account, form) -> {
            Map<String, Object> metric = metric(account, form.get("metricId"));
            if (form.containsKey("name")) {
                if (form.get("name").trim().isEmpty()) throw new StubBackend.Refusal("The metric needs a name.");
                metric.put("assessment_name", form.get("name").trim());
            }
            if (form.containsKey("description")) metric.put("description", form.get("description"));
            if (form.containsKey("unitId")) metric.put("unit_id", form.get("unitId"));
            if (form.containsKey("categoryId")) categorize(metric, Integer.parseInt(form.get("categoryId")));
            return Map.of("metric", metric);
        });
        backend.route(METRICS, "categorizeMetric", (account, form) -> {
            Map<String, Object> metric = metric(account, form.get("metricId"));
            categorize(metric, Integer.parseInt(form.get("categoryId")));
            state(account).categorized.add(form.get("metricId") + ":" + form.get("categoryId"));
            return metric;
        });
        backend.route(METRICS, "deleteMetric", (account, form) -> {
            holder(account, form.get("metricId")).metrics.remove(metric(account, form.get("metricId")));
            return Map.of();
        });
        backend.route(METRICS, "updateMetricGroupings", (account, form) -> {
            State state = client(backend, account, form);
            Map<Integer, String> order = new java.util.TreeMap<>();
            for (Map.Entry<String, String> e : form.entrySet()) {
                Matcher m = INDEXED.matcher(e.getKey());
                if (m.matches()) order.put(Integer.parseInt(m.group(2)), e.getValue());
            }
            List<Map<String, Object>> moved = new ArrayList<>();
            for (String id : order.values()) moved.add(metric(account, id));
            // The category's metrics take their places in the custom order in the new sequence.
            int next = 0;
            for (int i = 0; i < state.metrics.size(); i++) {
                if (moved.contains(state.metrics.get(i))) state.metrics.set(i, moved.get(next++));
            }
            return groupings(state, state(account));
        });
        backend.route(METRICS, "logMetricsProgress", (account, form) -> {
            Map<Integer, Map<String, String>> entries = new java.util.TreeMap<>();
            for (Map.Entry<String, String> e : form.entrySet()) {
                Matcher m = INDEXED.matcher(e.getKey());
                if (m.matches()) entries.computeIfAbsent(Integer.parseInt(m.group(1)), i -> new LinkedHashMap<>()).put(m.group(2), e.getValue());
            }
            for (Map<String, String> entry : entries.values()) {
                holder(account, entry.get("metricId"));
                // A time (mm:ss) comes as its minutes and seconds; its value is the seconds in all, as the app's metricToTime reads it.
                if (entry.get("value") == null && entry.get("customValue1") != null) {
                    entry.put("value", String.valueOf(Integer.parseInt(entry.get("customValue1")) * 60 + Integer.parseInt(entry.get("customValue2"))));
                }
            }
            // Only the entries with a value are kept (text that isn't a number comes with none).
            entries.values().removeIf(entry -> entry.get("value") == null);
            if (entries.isEmpty()) throw new StubBackend.Refusal("No values.");
            // Each value is kept with the metric's own account (a trainer logs a client's).
            for (Map<String, String> entry : entries.values()) holder(account, entry.get("metricId")).stats.add(entry);
            return Map.of("stats", new ArrayList<>(entries.values()));
        });
        backend.route(METRICS, "getLevels", (account, form) -> levels(account, client(backend, account, form)));
        backend.route(METRICS, "getLeaderboard", (account, form) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, State> e : states.entrySet()) {
                StubBackend.Account other = backend.account(e.getKey());
                Object level = ((Map<?, ?>) levels(other, e.getValue()).get("overall")).get("avg");
                rows.add(new LinkedHashMap<>(Map.of("name", other.email, "level", level)));
            }
            rows.sort(Comparator.comparing((Map<String, Object> r) -> Double.parseDouble((String) r.get("level"))).reversed());
            for (int i = 0; i < rows.size(); i++) rows.get(i).put("rank", i + 1);
            return rows;
        });
        backend.route("/api/achievements/api.php", "getAllAchievements", (account, form) -> client(backend, account, form).achievements);
        // The plan check answers as the calendar's does: only a paid account (set by tests alone) may add.
        backend.route(PICTURES, "checkIfOkToAddPic", (account, form) -> {
            if (!backend.calendar.paid.contains(account.email)) throw new StubBackend.Refusal("Your plan does not allow more pictures.");
            return Map.of();
        });
        backend.route(PICTURES, "add", (account, form) -> {
            String file = form.get("file");
            if (file == null || file.isEmpty()) throw new StubBackend.Refusal("No picture sent.");
            if (!form.getOrDefault("date", "").matches("\\d{4}-\\d{2}-\\d{2}")) throw new StubBackend.Refusal("Invalid date.");
            String name = form.getOrDefault("file.filename", "picture.jpg");
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "jpg";
            Map<String, String> picture = new LinkedHashMap<>();
            picture.put("pictureID", String.valueOf(nextId()));
            picture.put("pictureName", name);
            picture.put("url", backend.uploads.store(account, file.getBytes(StandardCharsets.ISO_8859_1), ext, form.get("file.type")));
            picture.put("shortDate", form.get("date"));
            picture.put("caption", form.get("caption"));
            picture.put("clientId", form.get("clientId"));
            picture.put("type", form.get("type"));
            state(account).pictures.add(picture);
            return picture;
        });
        backend.route(PICTURES, "listPicturesByDate", (account, form) -> {
            Map<String, List<Map<String, String>>> byDate = new java.util.TreeMap<>(Comparator.reverseOrder());
            for (Map<String, String> p : state(account).pictures) {
                if (java.util.Objects.equals(p.get("clientId"), form.get("clientId"))) byDate.computeIfAbsent(p.get("shortDate"), d -> new ArrayList<>()).add(p);
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            byDate.forEach((date, pictures) -> groups.add(Map.of("shortDate", date, "pictures", pictures)));
            return groups;
        });
        backend.route(PICTURES, "edit", (account, form) -> {
            Map<String, String> picture = picture(state(account).pictures, form.get("pictureId"));
            picture.put("shortDate", form.get("date"));
            picture.put("caption", form.get("caption"));
            return picture;
        });
        backend.route(PICTURES, "deleteImage", (account, form) -> state(account).pictures.remove(picture(state(account).pictures, form.get("pictureId"))));
        backend.route(PICTURES, "deleteCompare", (account, form) -> state(account).comparisons.remove(picture(state(account).comparisons, form.get("pictureId"))));
    }

    private static Map<String, String> picture(List<Map<String, String>> pictures, String id) {
        return pictures.stream().filter(p -> p.get("pictureID").equals(id)).findFirst()
                .orElseThrow(() -> new StubBackend.Refusal("No such picture."));
    }

    /** Reads a multipart form into the form map: a file part as its bytes (ISO-8859-1), with "name.filename" and "name.type". */
    static void readMultipart(byte[] body, String contentType, Map<String, String> form) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String value = part.substring(split + 4, part.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                form.put(name.group(1) + ".filename", file.group(1));
                Matcher type = Pattern.compile("Content-Type: (\\S+)", Pattern.CASE_INSENSITIVE).matcher(headers);
                if (type.find()) form.put(name.group(1) + ".type", type.group(1));
                form.put(name.group(1), value);
            } else {
                form.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    public State state(StubBackend.Account account) {
        return states.computeIfAbsent(account.email, e -> new State());
    }

    private synchronized int nextId() {
        return nextId++;
    }

    /** The state of the client the form names (clientId, a user id number), else the account's own. */
    private State client(StubBackend backend, StubBackend.Account account, Map<String, String> form) {
        return state(CalendarRoutes.client(backend, account, form));
    }

    /** The state that holds the metric: the account's own, else another's (a trainer edits and logs a client's). */
    private State holder(StubBackend.Account account, String id) {
        List<State> all = new ArrayList<>(List.of(state(account)));
        all.addAll(states.values());
        for (State state : all) {
            if (state.metrics.stream().anyMatch(m -> String.valueOf(m.get("metric_id")).equals(id))) return state;
        }
        throw new StubBackend.Refusal("No such metric.");
    }

    private Map<String, Object> metric(StubBackend.Account account, String id) {
        return holder(account, id).metrics.stream().filter(m -> String.valueOf(m.get("metric_id")).equals(id)).findFirst().get();
    }

    private static int categoryOf(Map<String, Object> metric) {
        return (Integer) ((Map<?, ?>) metric.get("categorization")).get("category_id");
    }

    private static void categorize(Map<String, Object> metric, int categoryId) {
        metric.put("categorization", Map.of("category_id", categoryId));
    }

    /** "General" (id 0) and each category of the metrics' account and of the one asking, with their metrics in the custom order. */
    private static List<Map<String, Object>> groupings(State state, State asking) {
        List<Map<String, Object>> categories = new ArrayList<>();
        categories.add(Map.of("id", 0, "name", "General"));
        categories.addAll(state.categories);
        for (Map<String, Object> category : asking.categories) if (!categories.contains(category)) categories.add(category);
        List<Map<String, Object>> groupings = new ArrayList<>();
        for (Map<String, Object> category : categories) {
            List<Map<String, Object>> metrics = new ArrayList<>();
            for (Map<String, Object> metric : state.metrics) if (category.get("id").equals(categoryOf(metric))) metrics.add(metric);
            groupings.add(Map.of("category", category, "metrics", metrics));
        }
        return groupings;
    }

    /** A category's level is the number of values logged for its metrics, at most 10; overall is their mean. */
    private static Map<String, Object> levels(StubBackend.Account account, State state) {
        List<Map<String, Object>> levels = new ArrayList<>();
        int sum = 0;
        for (Map<String, Object> category : state.categories) {
            int value = (int) Math.min(10, state.stats.stream().filter(s -> state.metrics.stream().anyMatch(m ->
                    String.valueOf(m.get("metric_id")).equals(s.get("metricId")) && category.get("id").equals(categoryOf(m)))).count());
            sum += value;
            levels.add(Map.of("name", category.get("name"), "avg", String.valueOf(value), "hex_color", "1565C0", "value", value));
        }
        String overall = String.valueOf(levels.isEmpty() ? 0 : Math.round(10.0 * sum / levels.size()) / 10.0);
        return Map.of("overall", Map.of("name", "Overall", "avg", overall, "hex_color", "1565C0", "value", 0),
                "categories", levels, "profile_pic", "");
    }

    private static Map<String, Object> unit(String id, String label) {
        return Map.of("id", id, "label", label);
    }
}
