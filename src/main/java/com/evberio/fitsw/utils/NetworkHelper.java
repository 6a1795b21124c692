package com.evberio.fitsw.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkHelper {

    /** A list of objects as form fields key[i][field] (the objects' serialized names); none for a null list. */
    public static Map<String, String> objectListToMap(String key, List<?> list) {
        Map<String, String> map = new HashMap<>();
        if (list == null) return map;
        Gson gson = new Gson();
        for (int i = 0; i < list.size(); i++) {
            JsonObject object = gson.toJsonTree(list.get(i)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : object.entrySet()) {
                if (!field.getValue().isJsonNull()) map.put(key + "[" + i + "][" + field.getKey() + "]", field.getValue().getAsString());
            }
        }
        return map;
    }
}
