package com.evberio.fitsw.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkHelper {

    /** A list as form fields key[0], key[1], ...; none for a null list. */
    public static Map<String, String> stringListToMap(String key, List<String> list) {
        Map<String, String> map = new HashMap<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) map.put(key + "[" + i + "]", list.get(i));
        }
        return map;
    }
}
