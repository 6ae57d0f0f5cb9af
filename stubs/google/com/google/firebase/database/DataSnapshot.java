/*
 * Stand-in for com.google.firebase.database.DataSnapshot (firebase-database). The Realtime Database
 * library is not served by the package registry, and the real one talks to Google's servers. It
 * holds one node of the JSON tree DatabaseReference fetched: a Map (children in key order), a List,
 * String, Long, Double, Boolean, or null when nothing is there.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    // The database's key order: keys that are 32-bit integers first, by value, then the rest as text.
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asInt(a);
        Integer ib = asInt(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        }
        if (ia != null || ib != null) {
            return ia != null ? -1 : 1;
        }
        return a.compareTo(b);
    };

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Only a value already of the asked type passes. The library also converts, for example maps
     * into bean classes and numbers between Integer, Long and Double, where this throws.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (value == null || valueType.isInstance(value)) {
            return (T) value;
        }
        throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + valueType.getSimpleName());
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String segment : path.split("/")) {
            node = childValue(node, segment);
        }
        return new DataSnapshot(lastSegment(path), node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    children.add(new DataSnapshot(String.valueOf(i), list.get(i)));
                }
            }
        }
        return children;
    }

    private static Object childValue(Object node, String segment) {
        if (node instanceof Map) {
            return ((Map<?, ?>) node).get(segment);
        }
        Integer index = asInt(segment);
        if (node instanceof List && index != null && index >= 0 && index < ((List<?>) node).size()) {
            return ((List<?>) node).get(index);
        }
        return null;
    }

    static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static Integer asInt(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
