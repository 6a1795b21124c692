/*
 * Stand-in for the backend's custom forms actions (api/customforms/api.php): a trainer's forms and
 * their questions, the question categories, the answer types, the forms' assignments to the
 * trainer's clients and the clients' answers; and the trainer's client list (api/clients) with each
 * client's compliance counted from the client's events. Kept per account; a trainer's clients are
 * MessagingRoutes' (linked with link()).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class CustomFormRoutes {

    static final String PATH = "/api/customforms/api.php";

    /** The backend's answer types (id, label); the labels are what the form editor sorts by. */
    static final String[][] ANSWER_TYPES = {{"1", "Yes/No"}, {"2", "Yes/No/Unsure"}, {"3", "Textfield"},
            {"4", "Textarea"}, {"5", "Numeric"}, {"6", "Date"}, {"7", "Normal,Abnormal,Never Taken"}, {"8", "Signature"},
            {"9", "Hardcoded"}, {"10", "None"}, {"11", "cm,in"}, {"12", "kg,lbs"}};
    /** The category every account has (owned by no one, so it can't be removed). */
    static final int GENERAL_CATEGORY = 1;

    public static class Question {
        public final int id;
        public int number;
        public String text;
        public int categoryId;
        /** Answer fields: type id and placeholder; the field id is id * 10 + index. */
        public final List<String[]> answers = new ArrayList<>();

        Question(int id) {
            this.id = id;
        }
    }

    public static class Form {
        public final int id;
        public String title;
        public final String owner;
        public final List<Question> questions = new ArrayList<>();
        /** user_id_number of the clients the form is assigned to. */
        public final Set<String> assigned = new LinkedHashSet<>();
        public boolean assignFuture;

        Form(int id, String title, String owner) {
            this.id = id;
            this.title = title;
            this.owner = owner;
        }
    }

    /** What the backend keeps for one account. */
    public static class State {
        public final List<Form> forms = new ArrayList<>();
        public final Map<Integer, String> categories = new LinkedHashMap<>();
        /** A client's answers by answer field id. */
        public final Map<Integer, String> answers = new HashMap<>();
    }

    private static final AtomicInteger NEXT_ID = new AtomicInteger(100);
    private final StubBackend backend;
    private final Map<String, State> states = new HashMap<>();

    CustomFormRoutes(StubBackend backend) {
        this.backend = backend;
        backend.route(PATH, "getAllCustomForms", (account, form) -> list(of(account).forms));
        backend.route(PATH, "getAllAssignedForms", (account, form) -> {
            List<Form> assigned = new ArrayList<>();
            for (State state : states.values()) {
                for (Form f : state.forms) if (f.assigned.contains(account.userIdNumber)) assigned.add(f);
            }
            return list(assigned);
        });
        backend.route(PATH, "createForm", (account, form) -> {
            Form created = new Form(NEXT_ID.incrementAndGet(), title(form), account.userIdNumber);
            of(account).forms.add(created);
            return json(created);
        });
        backend.route(PATH, "updateFormTitle", (account, form) -> {
            Form f = form(account, form);
            f.title = title(form);
            return json(f);
        });
        backend.route(PATH, "copyForm", (account, form) -> {
            Form original = form(account, form);
            Form copy = new Form(NEXT_ID.incrementAndGet(), title(form), account.userIdNumber);
            for (Question q : original.questions) {
                Question c = new Question(NEXT_ID.incrementAndGet());
                c.number = q.number;
                c.text = q.text;
                c.categoryId = q.categoryId;
                c.answers.addAll(q.answers);
                copy.questions.add(c);
            }
            of(account).forms.add(copy);
            return json(copy);
        });
        backend.route(PATH, "deleteForm", (account, form) -> {
            Form f = form(account, form);
            of(account).forms.remove(f);
            return json(f);
        });
        backend.route(PATH, "deleteAllForms", (account, form) -> {
            of(account).forms.clear();
            return "deleted";
        });
        backend.route(PATH, "getQuestionOptions", (account, form) -> {
            List<Map<String, Object>> types = new ArrayList<>();
            for (String[] type : ANSWER_TYPES) types.add(Map.of("id", Integer.parseInt(type[0]), "answer_type", type[1]));
            List<Map<String, Object>> categories = new ArrayList<>();
            categories.add(Map.of("id", GENERAL_CATEGORY, "category_name", "General", "user_id_number", "-1"));
            of(account).categories.forEach((id, name) -> categories.add(Map.of("id", id, "category_name", name, "user_id_number", account.userIdNumber)));
            return Map.of("answer_types", types, "categories", categories);
        });
        backend.route(PATH, "createFormCategory", (account, form) -> {
            String name = form.getOrDefault("category_name", "").trim();
            if (name.isEmpty()) throw new StubBackend.Refusal("A category needs a name.");
            int id = NEXT_ID.incrementAndGet();
            of(account).categories.put(id, name);
            return Map.of("id", id, "category_name", name);
        });
        backend.route(PATH, "removeFormCategory", (account, form) -> {
            String name = of(account).categories.remove(Integer.parseInt(form.get("category_id")));
            if (name == null) throw new StubBackend.Refusal("No such category.");
            return Map.of("id", Integer.parseInt(form.get("category_id")), "category_name", name);
        });
        backend.route(PATH, "getCustomFormById", (account, form) -> {
            String clientId = form.get("client_id");
            Form f = "edit".equals(clientId) ? form(account, form) : assignedForm(clientId, form);
            State client = "edit".equals(clientId) ? null : of(backend.accountByIdNumber(clientId));
            List<Map<String, Object>> questions = new ArrayList<>();
            for (Question q : f.questions) questions.add(json(backend.accountByIdNumber(f.owner), q, client));
            return questions;
        });
        backend.route(PATH, "createFormQuestion", (account, form) -> {
            Form f = form(account, form);
            Question q = new Question(NEXT_ID.incrementAndGet());
            q.number = f.questions.size() + 1;
            fill(account, q, form);
            f.questions.add(q);
            return Map.of("form_id", f.id, "question_id", q.id);
        });
        backend.route(PATH, "updateFormQuestion", (account, form) -> {
            Form f = form(account, form);
            Question q = question(f, form.get("question_id"));
            q.answers.clear();
            fill(account, q, form);
            return Map.of("form_id", f.id, "question_id", q.id);
        });
        backend.route(PATH, "deleteFormQuestion", (account, form) -> {
            Form f = form(account, form);
            f.questions.remove(question(f, form.get("question_id")));
            return Map.of("question_id", Integer.parseInt(form.get("question_id")));
        });
        backend.route(PATH, "editFormOrganization", (account, form) -> {
            for (int i = 0; form.containsKey("questions[" + i + "][question_id]"); i++) {
                int id = Integer.parseInt(form.get("questions[" + i + "][question_id]"));
                int number = Integer.parseInt(form.get("questions[" + i + "][question_number]"));
                for (Form f : of(account).forms) for (Question q : f.questions) if (q.id == id) q.number = number;
            }
            for (Form f : of(account).forms) f.questions.sort(Comparator.comparingInt(q -> q.number));
            return Map.of();
        });
        backend.route(PATH, "answerFormQuestion", (account, form) -> {
            String clientId = form.get("client_id");
            if (!account.userIdNumber.equals(clientId)) throw new StubBackend.Refusal("Not your form.");
            int field = Integer.parseInt(form.get("answer_field_id"));
            boolean known = false;
            for (State state : states.values()) {
                for (Form f : state.forms) {
                    if (!f.assigned.contains(clientId)) continue;
                    for (Question q : f.questions) known |= field / 10 == q.id && field % 10 < q.answers.size();
                }
            }
            if (!known) throw new StubBackend.Refusal("No such answer field.");
            of(account).answers.put(field, form.get("answer"));
            return Map.of("answer_field_id", field, "answer", form.get("answer"));
        });
        backend.route(PATH, "getClientsForAssigning", (account, form) -> {
            Form f = form(account, form);
            List<Map<String, Object>> clients = new ArrayList<>(), assigned = new ArrayList<>();
            for (String id : clientsOf(account)) clients.add(client(id));
            for (String id : f.assigned) assigned.add(client(id));
            return Map.of("clients", clients, "assigned_clients", assigned);
        });
        backend.route(PATH, "addFormToMultipleClients", (account, form) -> {
            Form f = form(account, form);
            List<String> ids = "all".equals(form.get("clients_that_filter")) ? new ArrayList<>(clientsOf(account))
                    : List.of(form.getOrDefault("client_ids[]", "").split(","));
            for (String id : ids) {
                if (!clientsOf(account).contains(id)) throw new StubBackend.Refusal("Not your client: " + id);
            }
            f.assigned.addAll(ids);
            f.assignFuture = "1".equals(form.get("assign_future"));
            return Map.of();
        });
        backend.route(PATH, "removeFormFromClient", (account, form) -> {
            if (!form(account, form).assigned.remove(form.get("client_id"))) throw new StubBackend.Refusal("Not assigned.");
            return Map.of();
        });
        backend.route("/api/clients/api.php", "getClients", (account, form) -> {
            List<Map<String, Object>> clients = new ArrayList<>();
            for (String id : clientsOf(account)) {
                Map<String, Object> client = new HashMap<>(client(id));
                // Counted as the dashboard's compliance is; a nutrition event with foods is simplified nutrition.
                Object compliance = DashboardRoutes.compliance(backend.dashboard.state(backend.accountByIdNumber(id)).events.stream(),
                        e -> e.containsKey("foodMap") ? "simplified_nutrition" : (String) e.get("eventType"), "workout", "task", "nutrition", "simplified_nutrition");
                client.put("compliance", compliance);
                clients.add(client);
            }
            return clients;
        });
        backend.route(PATH, "removeFormMultipleClients", (account, form) -> {
            Form f = form(account, form);
            if ("all".equals(form.get("clients_that_filter"))) f.assigned.clear();
            else f.assigned.removeAll(List.of(form.getOrDefault("client_ids[]", "").split(",")));
            return Map.of();
        });
    }

    private Set<String> clientsOf(StubBackend.Account trainer) {
        return backend.messaging.state(trainer).clients;
    }

    /** A form of owner with one question in the General category per entry of answerTypes ("1" or "1,3" with a follow-up). */
    public synchronized Form addForm(StubBackend.Account owner, String title, String... answerTypes) {
        Form form = new Form(NEXT_ID.incrementAndGet(), title, owner.userIdNumber);
        for (String types : answerTypes) {
            Question q = new Question(NEXT_ID.incrementAndGet());
            q.number = form.questions.size() + 1;
            q.text = "Question " + q.number;
            q.categoryId = GENERAL_CATEGORY;
            for (String type : types.split(",")) q.answers.add(new String[]{type, null});
            form.questions.add(q);
        }
        of(owner).forms.add(form);
        return form;
    }

    public synchronized State of(StubBackend.Account account) {
        return states.computeIfAbsent(account.email, e -> new State());
    }

    private static String title(Map<String, String> form) {
        String title = form.getOrDefault("form_title", "").trim();
        if (title.isEmpty()) throw new StubBackend.Refusal("A form needs a title.");
        return title;
    }

    private Form form(StubBackend.Account account, Map<String, String> form) {
        for (Form f : of(account).forms) if (String.valueOf(f.id).equals(form.get("form_id"))) return f;
        throw new StubBackend.Refusal("No such form.");
    }

    private Form assignedForm(String clientId, Map<String, String> form) {
        for (State state : states.values()) {
            for (Form f : state.forms) {
                if (String.valueOf(f.id).equals(form.get("form_id")) && f.assigned.contains(clientId)) return f;
            }
        }
        throw new StubBackend.Refusal("No such form.");
    }

    private static Question question(Form f, String id) {
        for (Question q : f.questions) if (String.valueOf(q.id).equals(id)) return q;
        throw new StubBackend.Refusal("No such question.");
    }

    private void fill(StubBackend.Account account, Question q, Map<String, String> form) {
        q.text = form.getOrDefault("question", "").trim();
        if (q.text.isEmpty()) throw new StubBackend.Refusal("A question needs its text.");
        q.categoryId = Integer.parseInt(form.get("category_id"));
        if (q.categoryId != GENERAL_CATEGORY && !of(account).categories.containsKey(q.categoryId)) {
            throw new StubBackend.Refusal("No such category.");
        }
        q.answers.add(new String[]{answerType(form.get("answer_type_id")), form.get("placeholder_text")});
        String second = form.get("second_answer_type_id");
        if (second != null && !"-1".equals(second)) q.answers.add(new String[]{answerType(second), form.get("second_placeholder_text")});
    }

    private static String answerType(String id) {
        for (String[] type : ANSWER_TYPES) if (type[0].equals(id)) return id;
        throw new StubBackend.Refusal("No such answer type.");
    }

    private static List<Map<String, Object>> list(List<Form> forms) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Form f : forms) list.add(json(f));
        return list;
    }

    private static Map<String, Object> json(Form f) {
        return Map.of("form_id", f.id, "form_title", f.title, "user_id_number", Integer.parseInt(f.owner));
    }

    /** A question of owner's form (its category named from owner's); with the client's answers when client is given. */
    private Map<String, Object> json(StubBackend.Account owner, Question q, State client) {
        List<Map<String, Object>> answers = new ArrayList<>();
        for (int i = 0; i < q.answers.size(); i++) {
            int field = q.id * 10 + i;
            Map<String, Object> answer = new HashMap<>();
            answer.put("answer_type_id", Integer.parseInt(q.answers.get(i)[0]));
            answer.put("answer_field_id", field);
            if (q.answers.get(i)[1] != null) answer.put("placeholder_text", q.answers.get(i)[1]);
            if (client != null) {
                Map<String, Object> values = new HashMap<>();
                values.put("answer_id", String.valueOf(field));
                values.put("answer", client.answers.get(field));
                answer.put("answer_values", values);
            }
            answers.add(answer);
        }
        Map<String, Object> question = new HashMap<>();
        question.put("question_id", q.id);
        question.put("question_number", q.number);
        question.put("question", q.text);
        question.put("category_id", q.categoryId);
        question.put("category_name", q.categoryId == GENERAL_CATEGORY ? "General" : of(owner).categories.get(q.categoryId));
        question.put("answers", answers);
        return question;
    }

    private Map<String, Object> client(String userIdNumber) {
        StubBackend.Account client = backend.accountByIdNumber(userIdNumber);
        return Map.of("user_id_number", Integer.parseInt(userIdNumber), "user_name", client.email, "user_email", client.email);
    }
}
