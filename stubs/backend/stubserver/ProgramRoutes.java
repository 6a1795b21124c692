/*
 * Part of the stand-in backend (see StubBackend): the program library (programs, categories and
 * their options, categorization, assignments, events linked to programs), onboarding answers, and
 * the exercise library with its demo videos, with what each account stored through them.
 */
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public class ProgramRoutes {

    /** What one account stored through these actions; rows are kept in the shapes the app reads. */
    public static class State {
        public final List<Map<String, Object>> programs = new ArrayList<>();
        /** Each with id, name and options (id, name). */
        public final List<Map<String, Object>> categories = new ArrayList<>();
        /** Each with id, program_id, category_id, option_id, option_name. */
        public final List<Map<String, Object>> categorizations = new ArrayList<>();
        public final List<Map<String, Object>> assignments = new ArrayList<>();
        public final List<Map<String, Object>> links = new ArrayList<>();
        /** Each delete of assignments or programs: "action id future_only". */
        public final List<String> deletions = new ArrayList<>();
        /** The option ids of the last onboarding answers. */
        public final List<Integer> onboardingAnswers = new ArrayList<>();
        public final List<Map<String, Object>> exercises = new ArrayList<>();
        public int remainingDemoVideos = 2;
    }

    private static final AtomicInteger NEXT_ID = new AtomicInteger(100);
    private final Map<String, State> states = new HashMap<>();

    ProgramRoutes(StubBackend backend) {
        String path = "/api/programs/api.php";
        backend.route(path, "getPrograms", (account, form) -> views(state(account), state(account).programs));
        backend.route(path, "getProgram", (account, form) -> view(state(account), program(state(account), form)));
        backend.route(path, "createProgram", (account, form) -> {
            Map<String, Object> program = row("programID", "programName", form.get("programName"), "programNotes", form.get("programNotes"),
                    "programLength", form.get("programLength"), "user_id_number", account.userIdNumber, "isClientSelectable", 0);
            state(account).programs.add(program);
            return Map.of("program", view(state(account), program));
        });
        backend.route(path, "editProgram", (account, form) -> {
            Map<String, Object> program = program(state(account), form);
            form.forEach((key, value) -> {
                if (key.startsWith("update[")) program.put(key.substring(7, key.length() - 1), value);
            });
            return Map.of("program", view(state(account), program));
        });
        backend.route(path, "deleteProgram", (account, form) -> {
            State state = state(account);
            Object id = program(state, form).get("programID");
            state.programs.removeIf(p -> p.get("programID").equals(id));
            state.assignments.removeIf(a -> a.get("program_id").equals(id));
            state.categorizations.removeIf(c -> c.get("program_id").equals(id));
            state.deletions.add("deleteProgram " + id + " " + form.get("future_only"));
            return null;
        });
        backend.route(path, "getActivePrograms", (account, form) -> {
            State state = state(account);
            return views(state, state.programs.stream().filter(p -> state.assignments.stream().anyMatch(a ->
                    a.get("program_id").equals(p.get("programID")) && account.userIdNumber.equals(a.get("assigned_user_id")))).collect(Collectors.toList()));
        });
        backend.route(path, "assignProgramToSelf", (account, form) ->
                assign(state(account), program(state(account), form), account.userIdNumber, form.get("start_date")));
        backend.route(path, "getProgramAssignments", (account, form) -> {
            Object id = program(state(account), form).get("programID");
            return state(account).assignments.stream().filter(a -> a.get("program_id").equals(id)).collect(Collectors.toList());
        });
        backend.route(path, "deleteProgramAssignment", (account, form) -> {
            State state = state(account);
            if (!state.assignments.removeIf(a -> a.get("id").equals(id(form, "assignment_id")))) throw new StubBackend.Refusal("No such assignment.");
            state.deletions.add("deleteProgramAssignment " + form.get("assignment_id") + " " + form.get("future_only"));
            return null;
        });
        backend.route(path, "deleteAllProgramAssignments", (account, form) -> {
            State state = state(account);
            Object id = program(state, form).get("programID");
            state.assignments.removeIf(a -> a.get("program_id").equals(id));
            state.deletions.add("deleteAllProgramAssignments " + id + " " + form.get("future_only"));
            return null;
        });

        backend.route(path, "getCategoriesAndOptions", (account, form) -> state(account).categories);
        backend.route(path, "createCategory", (account, form) -> {
            Map<String, Object> category = row("id", "name", name(form), "options", new ArrayList<Map<String, Object>>());
            state(account).categories.add(category);
            return category.get("id");
        });
        backend.route(path, "createCategoryOption", (account, form) -> {
            Map<String, Object> option = row("id", "name", name(form));
            options(category(state(account), id(form, "category_id"))).add(option);
            return option.get("id");
        });
        backend.route(path, "deleteCategory", (account, form) -> {
            State state = state(account);
            state.categories.remove(category(state, id(form, "category_id")));
            state.categorizations.removeIf(c -> c.get("category_id").equals(id(form, "category_id")));
            return null;
        });
        backend.route(path, "deleteCategoryOption", (account, form) -> {
            State state = state(account);
            int id = id(form, "option_id");
            if (state.categories.stream().noneMatch(c -> options(c).removeIf(o -> o.get("id").equals(id)))) throw new StubBackend.Refusal("No such option.");
            state.categorizations.removeIf(c -> c.get("option_id").equals(id));
            return null;
        });
        backend.route(path, "categorizeProgram", (account, form) -> {
            State state = state(account);
            Object programId = program(state, form).get("programID");
            int optionId = id(form, "option_id");
            Map<String, Object> option = options(category(state, id(form, "category_id"))).stream()
                    .filter(o -> o.get("id").equals(optionId)).findFirst().orElseThrow(() -> new StubBackend.Refusal("No such option."));
            state.categorizations.add(row("id", "program_id", programId, "category_id", id(form, "category_id"), "option_id", optionId, "option_name", option.get("name")));
            return null;
        });
        backend.route(path, "deleteCategorization", (account, form) -> {
            if (!state(account).categorizations.removeIf(c -> c.get("id").equals(id(form, "categorization_id")))) throw new StubBackend.Refusal("No such categorization.");
            return null;
        });
        backend.route(path, "updateClientSelectable", (account, form) ->
                program(state(account), form).put("isClientSelectable", id(form, "client_selectable")));

        backend.route(path, "applyOnboarding", (account, form) -> {
            State state = state(account);
            state.onboardingAnswers.clear();
            Arrays.stream(form.getOrDefault("option_ids", "").split(",")).filter(s -> !s.isEmpty()).map(Integer::valueOf).forEach(state.onboardingAnswers::add);
            backend.help.state(account).showOnboarding = 0;
            List<Map<String, Object>> matches = state.programs.stream().filter(p -> Objects.equals(p.get("isClientSelectable"), 1)
                    && optionIds(state, p).containsAll(state.onboardingAnswers)).map(p -> view(state, p)).collect(Collectors.toList());
            Map<String, Object> result = row(null, "isAutoAssigned", matches.size() == 1, "isProgramsList", matches.size() > 1, "programs", matches);
            if (matches.size() == 1) {
                Map<String, Object> assignment = assign(state, state.programs.stream().filter(p -> p.get("programID").equals(matches.get(0).get("programID")))
                        .findFirst().get(), account.userIdNumber, LocalDate.now().toString());
                result.put("assignment_data", Map.of("assignment_id", assignment.get("id"), "program_data", matches.get(0)));
            }
            return result;
        });

        backend.route(path, "linkEventToProgram", (account, form) -> {
            Map<String, Object> link = row("link_id", "program_id", program(state(account), form).get("programID"), "event_type", form.get("event_type"),
                    "event_id", form.get("event_id"), "start_day", form.get("start_day"), "end_day", form.get("end_day"),
                    "frequency", form.get("frequency"), "interval", form.get("interval"), "exceptions", new ArrayList<String>());
            state(account).links.add(link);
            return Map.of("link", link);
        });
        backend.route(path, "getProgramEventLinks", (account, form) -> {
            Object id = program(state(account), form).get("programID");
            return Map.of("links", state(account).links.stream().filter(l -> l.get("program_id").equals(id)).collect(Collectors.toList()),
                    "instances", Map.of("messages", List.of()));
        });
        backend.route(path, "editProgramEventLink", (account, form) -> {
            Map<String, Object> link = link(state(account), form);
            form.forEach((key, value) -> {
                if (key.startsWith("update[")) link.put(key.substring(7, key.length() - 1).replace("freq", "frequency"), value);
            });
            return Map.of("link", link);
        });
        backend.route(path, "removeProgramEventLinks", (account, form) -> state(account).links.remove(link(state(account), form)));
        backend.route(path, "removeSingleProgramEventLink", (account, form) -> {
            Map<String, Object> link = link(state(account), form);
            exceptions(link).add(form.get("day"));
            return Map.of("link_id", link.get("link_id"), "day", form.get("day"));
        });
        backend.route(path, "removeProgramEvent", (account, form) -> {
            State state = state(account);
            Object programId = program(state, form).get("programID");
            for (Map<String, Object> link : new ArrayList<>(state.links)) {
                if (!link.get("program_id").equals(programId) || !link.get("event_id").equals(form.get("event_id"))) continue;
                if ("1".equals(form.get("delete_all"))) state.links.remove(link);
                else exceptions(link).add(form.get("day"));
            }
            return Map.of("program_id", programId, "event_id", form.get("event_id"));
        });

        String exercises = "/api/exercises/api.php";
        backend.route(exercises, "getLibraryExercises", (account, form) -> Map.of("exercises", state(account).exercises.stream()
                .filter(e -> form.get("id") == null || e.get("id").equals(id(form, "id"))).collect(Collectors.toList())));
        backend.route(exercises, "createExercise", (account, form) -> {
            Map<String, Object> exercise = writeExercise(state(account), row("id"), form);
            state(account).exercises.add(exercise);
            return exercise;
        });
        backend.route(exercises, "updateExercise", (account, form) -> writeExercise(state(account), exercise(state(account), form), form));
        backend.route(exercises, "deleteExercise", (account, form) -> {
            Map<String, Object> exercise = exercise(state(account), form);
            state(account).exercises.remove(exercise);
            return exercise;
        });
        backend.route(exercises, "getNumRemainingDemoVideos", (account, form) -> Map.of("remaining_videos", state(account).remainingDemoVideos));
    }

    public synchronized State state(StubBackend.Account account) {
        return states.computeIfAbsent(account.email, e -> new State());
    }

    /** A new row; its first key (when given) gets a fresh id, then key, value pairs follow. */
    public static Map<String, Object> row(String idKey, Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        if (idKey != null) row.put(idKey, NEXT_ID.incrementAndGet());
        for (int i = 0; i < pairs.length; i += 2) row.put((String) pairs[i], pairs[i + 1]);
        return row;
    }

    private static int id(Map<String, String> form, String key) {
        try {
            return Integer.parseInt(form.get(key));
        } catch (NumberFormatException e) {
            throw new StubBackend.Refusal("No " + key + ".");
        }
    }

    private static String name(Map<String, String> form) {
        String name = form.getOrDefault("name", "").trim();
        if (name.isEmpty()) throw new StubBackend.Refusal("A name is needed.");
        return name;
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String key, int id, String what) {
        return rows.stream().filter(r -> r.get(key).equals(id)).findFirst().orElseThrow(() -> new StubBackend.Refusal("No such " + what + "."));
    }

    private static Map<String, Object> program(State state, Map<String, String> form) {
        return find(state.programs, "programID", id(form, "program_id"), "program");
    }

    private static Map<String, Object> category(State state, int id) {
        return find(state.categories, "id", id, "category");
    }

    private static Map<String, Object> link(State state, Map<String, String> form) {
        return find(state.links, "link_id", id(form, "link_id"), "link");
    }

    private static Map<String, Object> exercise(State state, Map<String, String> form) {
        return find(state.exercises, "id", id(form, "id"), "exercise");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> options(Map<String, Object> category) {
        return (List<Map<String, Object>>) category.get("options");
    }

    @SuppressWarnings("unchecked")
    private static List<String> exceptions(Map<String, Object> link) {
        return (List<String>) link.get("exceptions");
    }

    private static List<Object> optionIds(State state, Map<String, Object> program) {
        return state.categorizations.stream().filter(c -> c.get("program_id").equals(program.get("programID")))
                .map(c -> c.get("option_id")).collect(Collectors.toList());
    }

    private static Map<String, Object> assign(State state, Map<String, Object> program, String userIdNumber, String startDate) {
        Map<String, Object> assignment = row("id", "program_id", program.get("programID"), "assigned_user_id", userIdNumber, "start_date", startDate);
        state.assignments.add(assignment);
        return assignment;
    }

    /** A program as the app reads it: with its categorization, also by category id. */
    private static Map<String, Object> view(State state, Map<String, Object> program) {
        Map<String, Object> view = new LinkedHashMap<>(program);
        List<Map<String, Object>> categorization = state.categorizations.stream()
                .filter(c -> c.get("program_id").equals(program.get("programID"))).collect(Collectors.toList());
        view.put("categorization", categorization);
        view.put("categoryOptionMap", categorization.stream().collect(Collectors.groupingBy(c -> c.get("category_id"), LinkedHashMap::new, Collectors.toList())));
        return view;
    }

    private static List<Map<String, Object>> views(State state, List<Map<String, Object>> programs) {
        return programs.stream().map(p -> view(state, p)).collect(Collectors.toList());
    }

    /** Stores the exercise's fields; a new demo video takes one of the account's remaining ones. */
    private static Map<String, Object> writeExercise(State state, Map<String, Object> exercise, Map<String, String> form) {
        String video = form.get("demo_video");
        if (video != null && !video.equals(exercise.get("demo_video"))) {
            if (state.remainingDemoVideos <= 0) throw new StubBackend.Refusal("No demo videos left.");
            state.remainingDemoVideos--;
        }
        for (String key : List.of("name", "muscle_group_id", "level_id", "link", "notes", "using_signed_urls", "demo_video", "preview_src", "preview_width", "preview_height")) {
            if (form.containsKey(key)) exercise.put(key, form.get(key));
        }
        if (form.containsKey("equipment_ids[]")) exercise.put("equipment_ids", form.get("equipment_ids[]"));
        if ("1".equals(form.get("delete_demo_video"))) exercise.remove("demo_video");
        if ("1".equals(form.get("delete_preview"))) exercise.remove("preview_src");
        return exercise;
    }
}
