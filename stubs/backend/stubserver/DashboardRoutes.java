/*
 * Stand-in for the backend's client dashboard and class schedule actions (api/dashboard/api.php):
 * the account's events with their completion (a workout's with its exercises and their results),
 * compliance counted from those events over a week, a month or a given range, progress graphs from
 * ProgressRoutes' logged values, its pictures, the wearable health series, a simplified-nutrition
 * event's foods and how much of each is eaten, and the club's classes with the account's bookings.
 * Kept per account.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Stream;

public class DashboardRoutes {

    static final String PATH = "/api/dashboard/api.php";
    static final DateTimeFormatter CLASS_DATE = DateTimeFormatter.ofPattern("MM-dd-yyyy");
    static final String[] TYPES = {"workout", "task", "nutrition"};

    /** What the backend keeps for one account. */
    public static class State {
        public String trainerPic = "";
        /**
         * Events: event_id, eventType, date (yyyy-MM-dd), note, complete ("0" open, "1" complete, "2" not met), client_id;
         * a simplified-nutrition event also food_ids and foodMap (by id: name, quantity, completed, simplified_food_id).
         */
        public final List<Map<String, Object>> events = new ArrayList<>();
        /** Health series: name and healthData (value, date). */
        public final List<Map<String, Object>> health = new ArrayList<>();
        /** Classes: scheduleId, date (MM-dd-yyyy), title, startTime, endTime, description, instructor names, duration, categoryId, capacity. */
        public final List<Map<String, Object>> classes = new ArrayList<>();
        /** Bookings: scheduleId by bookingId. */
        public final Map<Integer, Integer> bookings = new LinkedHashMap<>();
    }

    private final Map<String, State> states = new ConcurrentHashMap<>();
    private final StubBackend backend;
    private int nextId = 1;

    public DashboardRoutes(StubBackend backend) {
        this.backend = backend;
        backend.route(PATH, "getUserDetails", (account, form) -> Map.of("user_id_number", account.userIdNumber, "trainer_pic", state(account).trainerPic));
        backend.route(PATH, "getTodaysEvents", (account, form) -> {
            Map<String, List<Map<String, Object>>> byType = new LinkedHashMap<>();
            for (String type : TYPES) byType.put(type.equals("nutrition") ? type : type + "s", new ArrayList<>());
            for (Map<String, Object> e : state(account).events) {
                if (LocalDate.now().toString().equals(e.get("date"))) byType.get(e.get("eventType").equals("nutrition") ? "nutrition" : e.get("eventType") + "s").add(e);
            }
            return byType;
        });
        backend.route(PATH, "setCompletion", (account, form) -> {
            if (!form.getOrDefault("completion", "").matches("[012]")) throw new StubBackend.Refusal("Invalid completion.");
            Map<String, Object> e = event(account, form, form.get("eventType"));
            e.put("complete", form.get("completion"));
            // A workout's results come with its completion: its exercises with what each set did.
            for (String key : List.of("exerciseMap", "cardioMap")) if (form.containsKey(key)) e.put(key, new Gson().fromJson(form.get(key), JsonElement.class));
            return e;
        });
        backend.route(PATH, "getNutrition", (account, form) -> event(account, form, "nutrition"));
        backend.route(PATH, "updateSimplifiedFood", (account, form) -> {
            Map<String, Object> event = event(account, form, "nutrition");
            @SuppressWarnings("unchecked")
            Map<String, Object> food = (Map<String, Object>) ((Map<?, ?>) event.getOrDefault("foodMap", Map.of())).get(form.get("foodId"));
            if (food == null) throw new StubBackend.Refusal("No such food.");
            double amount = Double.parseDouble(form.getOrDefault("amount", "0"));
            // The reset button sends 111111; nothing eaten is the least.
            food.put("completed", amount == 111111 ? 0.0 : Math.max(0, ((Number) food.getOrDefault("completed", 0)).doubleValue() + amount));
            return event;
        });
        backend.route(PATH, "getWorkout", (account, form) -> event(account, form, "workout"));
        backend.route(PATH, "getCompliance", (account, form) -> {
            LocalDate end = LocalDate.now(), start;
            switch (form.getOrDefault("period", "")) {
                case "week": start = end.minusDays(6); break;
                case "month": start = end.minusMonths(1).plusDays(1); break;
                case "range":
                    start = LocalDate.parse(form.get("startDate"));
                    end = LocalDate.parse(form.get("endDate"));
                    if (end.isBefore(start)) throw new StubBackend.Refusal("The range ends before it starts.");
                    break;
                default: throw new StubBackend.Refusal("Invalid period.");
            }
            LocalDate from = start, to = end;
            return compliance(state(account).events.stream().filter(e -> !LocalDate.parse((String) e.get("date")).isBefore(from)
                    && !LocalDate.parse((String) e.get("date")).isAfter(to)), e -> (String) e.get("eventType"), TYPES);
        });
        backend.route(PATH, "getProgressData", (account, form) -> {
            ProgressRoutes.State progress = backend.progress.state(account);
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> metric : progress.metrics) {
                List<String> values = new ArrayList<>(), dates = new ArrayList<>();
                progress.stats.stream().filter(s -> Objects.equals(s.get("metricId"), String.valueOf(metric.get("metric_id"))))
                        .sorted((a, b) -> a.get("date").compareTo(b.get("date"))).forEach(s -> {
                            values.add(s.get("value"));
                            dates.add(s.get("date"));
                        });
                if (!values.isEmpty()) data.add(Map.of("assessmentName", metric.get("assessment_name"), "progressValue", values, "date", dates));
            }
            return Map.of("data", data);
        });
        backend.route(PATH, "getPictures", (account, form) -> {
            List<Map<String, String>> pictures = new ArrayList<>();
            for (Map<String, String> p : backend.progress.state(account).pictures) {
                if (Objects.equals(p.get("clientId"), form.get("clientId"))) pictures.add(0, p);
            }
            pictures.sort((a, b) -> b.get("shortDate").compareTo(a.get("shortDate")));
            return pictures;
        });
        backend.route(PATH, "getHealthData", (account, form) -> Map.of("userHealth", state(account).health));
        backend.route(PATH, "getClasses", (account, form) -> {
            String date = form.get("date") == null ? LocalDate.now().format(CLASS_DATE) : LocalDate.parse(form.get("date")).format(CLASS_DATE);
            List<Map<String, Object>> classes = new ArrayList<>();
            for (Map<String, Object> c : state(account).classes) {
                if (!date.equals(c.get("date")) || (form.get("categoryId") != null && !form.get("categoryId").equals(String.valueOf(c.get("categoryId"))))) continue;
                Map<String, Object> row = new LinkedHashMap<>(c);
                Integer bookingId = bookingOf(account, (Integer) c.get("scheduleId"));
                row.put("isBooked", bookingId != null);
                row.put("bookingId", bookingId);
                row.put("freeSpots", (Integer) c.get("capacity") - (bookingId == null ? 0 : 1));
                row.put("bookingAllowed", true);
                classes.add(row);
            }
            return classes;
        });
        backend.route(PATH, "bookClass", (account, form) -> {
            int scheduleId = Integer.parseInt(form.get("scheduleId"));
            if (state(account).classes.stream().noneMatch(c -> c.get("scheduleId").equals(scheduleId))) throw new StubBackend.Refusal("No such class.");
            if (bookingOf(account, scheduleId) != null) throw new StubBackend.Refusal("Already booked.");
            int bookingId = nextId();
            state(account).bookings.put(bookingId, scheduleId);
            return Map.of("bookingId", bookingId);
        });
        backend.route(PATH, "cancelBooking", (account, form) -> {
            if (state(account).bookings.remove(Integer.parseInt(form.getOrDefault("bookingId", "0"))) == null) throw new StubBackend.Refusal("No such booking.");
            return Map.of();
        });
    }

    /** The event of the form's eventId and that type, of the form's clientId or else the account. */
    private Map<String, Object> event(StubBackend.Account account, Map<String, String> form, String type) {
        StubBackend.Account owner = form.get("clientId") == null ? account : backend.accountByIdNumber(form.get("clientId"));
        for (Map<String, Object> e : owner == null ? List.<Map<String, Object>>of() : state(owner).events) {
            if (e.get("event_id").equals(form.get("eventId")) && e.get("eventType").equals(type)) return e;
        }
        throw new StubBackend.Refusal("No such event.");
    }

    /** Each kind's open, complete and not met events (kindOf names an event's kind; other kinds are not counted). */
    static Map<String, Map<String, Integer>> compliance(Stream<Map<String, Object>> events, Function<Map<String, Object>, String> kindOf, String... kinds) {
        Map<String, Map<String, Integer>> compliance = new LinkedHashMap<>();
        for (String kind : kinds) compliance.put(kind, new LinkedHashMap<>(Map.of("open", 0, "genericComplete", 0, "genericNotMet", 0)));
        events.forEach(e -> {
            Map<String, Integer> counts = compliance.get(kindOf.apply(e));
            if (counts != null) counts.merge(new String[]{"open", "genericComplete", "genericNotMet"}[Integer.parseInt((String) e.get("complete"))], 1, Integer::sum);
        });
        return compliance;
    }

    private Integer bookingOf(StubBackend.Account account, int scheduleId) {
        for (Map.Entry<Integer, Integer> b : state(account).bookings.entrySet()) if (b.getValue() == scheduleId) return b.getKey();
        return null;
    }

    public State state(StubBackend.Account account) {
        return states.computeIfAbsent(account.email, e -> new State());
    }

    /** Puts an event on the account's schedule (as the calendar would) and gives its id. */
    public String addEvent(StubBackend.Account account, String type, LocalDate date, String note, String complete) {
        String id = String.valueOf(nextId());
        state(account).events.add(new LinkedHashMap<>(Map.of("event_id", id, "eventType", type, "date", date.toString(), "note", note,
                "complete", complete, "client_id", account.userIdNumber, "showOnSchedule", "1")));
        return id;
    }

    private synchronized int nextId() {
        return nextId++;
    }
}
