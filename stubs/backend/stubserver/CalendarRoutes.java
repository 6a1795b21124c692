package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The calendar's actions over the events DashboardRoutes keeps: a range by type, move, delete, client notes, and the plan-limit check. */
public class CalendarRoutes {

    /** Accounts on a paid plan (emails); only tests put one here. Every other account is refused new events. */
    public final Set<String> paid = new HashSet<>();

    public CalendarRoutes(StubBackend backend) {
        String path = DashboardRoutes.PATH;
        backend.route(path, "getOkToAdd", (account, form) -> {
            if (!paid.contains(account.email)) throw new StubBackend.Refusal("Your plan does not allow more events.");
            return Map.of();
        });
        backend.route(path, "getEventsInRange", (account, form) -> {
            String type = form.getOrDefault("filterType", "all");
            List<Map<String, Object>> events = new ArrayList<>();
            for (Map<String, Object> e : events(backend, account, form)) {
                String date = (String) e.get("date");
                if ((type.equals("all") || type.equals(e.get("eventType")))
                        && (form.get("startDate") == null || date.compareTo(form.get("startDate")) >= 0)
                        && (form.get("endDate") == null || date.compareTo(form.get("endDate")) <= 0)) events.add(e);
            }
            return events;
        });
        backend.route(path, "moveEvent", (account, form) -> {
            Map<String, Object> e = find(backend, account, form, form.get("eventType") + ":" + form.get("eventId"));
            e.put("date", LocalDate.parse(form.get("date")).toString());
            return e;
        });
        backend.route(path, "deleteEvents", (account, form) -> {
            for (String key : form.getOrDefault("events", "").split(",")) events(backend, account, form).remove(find(backend, account, form, key));
            return Map.of();
        });
        backend.route(path, "addNote", (account, form) -> {
            StubBackend.Account client = client(backend, account, form);
            String id = backend.dashboard.addEvent(client, "note", LocalDate.parse(form.get("dateCreated").substring(0, 10)), form.get("note"), "0");
            return Map.of("id", id);
        });
        backend.route(path, "updateNote", (account, form) -> {
            Map<String, Object> e = find(backend, client(backend, account, form), form, "note:" + form.get("noteId"));
            e.put("note", form.get("note"));
            e.put("date", form.get("dateCreated").substring(0, 10));
            return e;
        });
    }

    /** The client named by the form's clientId (a user id number), else the account itself. */
    static StubBackend.Account client(StubBackend backend, StubBackend.Account account, Map<String, String> form) {
        String id = form.get("clientId");
        StubBackend.Account client = id == null ? account : backend.accountByIdNumber(id);
        if (client == null) throw new StubBackend.Refusal("No such client.");
        return client;
    }

    private static List<Map<String, Object>> events(StubBackend backend, StubBackend.Account account, Map<String, String> form) {
        return backend.dashboard.state(client(backend, account, form)).events;
    }

    private static Map<String, Object> find(StubBackend backend, StubBackend.Account account, Map<String, String> form, String typeAndId) {
        for (Map<String, Object> e : events(backend, account, form)) if (typeAndId.equals(e.get("eventType") + ":" + e.get("event_id"))) return e;
        throw new StubBackend.Refusal("No such event.");
    }
}
