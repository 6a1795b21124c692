/*
 * Part of the stand-in backend (see StubBackend): the recipe actions (api/recipes/api.php), with the
 * recipes each account keeps, and a catalog of recipes the backend holds for everyone to search.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecipeRoutes {

    /** The catalog: id → recipe with name, description, ingredients and directions. */
    public static final Map<String, Map<String, Object>> CATALOG = new LinkedHashMap<>();
    private static final String[] FIELDS = {"name", "directions", "ingredients", "add_ins", "link", "image"};
    private static final Pattern YOUTUBE = Pattern.compile("(?:youtube\\.com/watch\\?v=|youtu\\.be/)([\\w-]+)");

    static {
        catalog("901", "Overnight oats", "Oats soaked in milk", List.of("1 cup oats", "1 cup milk"), List.of("Mix", "Chill overnight"));
        catalog("902", "Oat pancakes", "Pancakes of blended oats", List.of("1 cup oats", "2 eggs"), List.of("Blend", "Fry"));
        catalog("903", "Lentil soup", "A thick soup of red lentils", List.of("1 cup lentils", "1 onion"), List.of("Fry the onion", "Simmer with the lentils"));
    }

    private static void catalog(String id, String name, String description, List<String> ingredients, List<String> directions) {
        Map<String, Object> recipe = new LinkedHashMap<>();
        recipe.put("recipeId", id);
        recipe.put("name", name);
        recipe.put("description", description);
        recipe.put("ingredients", ingredients);
        recipe.put("directions", directions);
        CATALOG.put(id, recipe);
    }

    /** Each account's own recipes, by email, in the order made. */
    public final Map<String, List<Map<String, Object>>> recipes = new HashMap<>();
    private int lastId = 100;

    RecipeRoutes(StubBackend backend) {
        String path = "/api/recipes/api.php";
        backend.route(path, "readRecipes", (account, form) -> {
            String pattern = form.getOrDefault("pattern", "").toLowerCase();
            return mine(account).stream().filter(r -> ((String) r.get("name")).toLowerCase().contains(pattern)).toList();
        });
        backend.route(path, "createRecipe", (account, form) -> {
            Map<String, Object> recipe = new LinkedHashMap<>();
            recipe.put("id", String.valueOf(++lastId));
            recipe.put("macros", new ArrayList<Map<String, Object>>());
            fill(recipe, form);
            mine(account).add(recipe);
            return recipe;
        });
        backend.route(path, "editRecipe", (account, form) -> fill(recipe(account, form.get("recipe_id")), form));
        backend.route(path, "removeRecipeMacros", (account, form) -> {
            macros(recipe(account, form.get("id"))).clear();
            return null;
        });
        backend.route(path, "addRecipeMacros", (account, form) -> {
            List<Map<String, Object>> macros = macros(recipe(account, form.get("recipe_id")));
            for (int i = 0; form.containsKey("macros[" + i + "][macro]"); i++) {
                Map<String, Object> macro = new LinkedHashMap<>();
                macro.put("macro", form.get("macros[" + i + "][macro]"));
                macro.put("qty", Double.parseDouble(form.get("macros[" + i + "][qty]")));
                macro.put("unit", form.get("macros[" + i + "][unit]"));
                macros.add(macro);
            }
            return null;
        });
        backend.route(path, "deleteRecipe", (account, form) -> mine(account).remove(recipe(account, form.get("recipe_id"))));
        backend.route(path, "searchRecipeCatalog", (account, form) -> {
            String query = form.getOrDefault("query", "").toLowerCase();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> recipe : CATALOG.values()) {
                if (((String) recipe.get("name")).toLowerCase().contains(query)) {
                    found.add(Map.of("recipeId", recipe.get("recipeId"), "name", recipe.get("name"), "description", recipe.get("description")));
                }
            }
            return Map.of("recipes", found);
        });
        backend.route(path, "getCatalogRecipe", (account, form) -> {
            Map<String, Object> recipe = CATALOG.get(form.get("id"));
            if (recipe == null) throw new StubBackend.Refusal("No such recipe.");
            return Map.of("recipe", recipe);
        });
    }

    public synchronized List<Map<String, Object>> mine(StubBackend.Account account) {
        return recipes.computeIfAbsent(account.email, e -> new ArrayList<>());
    }

    private Map<String, Object> recipe(StubBackend.Account account, String id) {
        return mine(account).stream().filter(r -> r.get("id").equals(id)).findFirst()
                .orElseThrow(() -> new StubBackend.Refusal("No such recipe."));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> macros(Map<String, Object> recipe) {
        return (List<Map<String, Object>>) recipe.get("macros");
    }

    /** Takes the recipe's fields from the form; a blank name is refused. A YouTube link gives the video's id. */
    private static Map<String, Object> fill(Map<String, Object> recipe, Map<String, String> form) {
        if (form.getOrDefault("name", "").isBlank()) throw new StubBackend.Refusal("The recipe needs a name.");
        for (String field : FIELDS) {
            if (form.containsKey(field)) recipe.put(field, form.get(field));
        }
        Matcher video = YOUTUBE.matcher(form.getOrDefault("link", ""));
        recipe.put("youtube_id", video.find() ? video.group(1) : null);
        return recipe;
    }
}
