// Stand-in for Firebase Realtime Database, a server: a small in-memory tree kept for the life of
// the process, whose single-value reads call their listener at once; not the real SDK.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final int MAX_DEPTH = 32;

    /** null when empty; otherwise a leaf (String, Long, Double, Boolean) or a TreeMap of children. */
    private Object root;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    // ---- tree work used by DatabaseReference ----

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return DataSnapshot.copy(node);
    }

    synchronized void write(List<String> path, Object value) {
        root = put(root, path, 0, toData(value, 0));
    }

    /** Calls onDataChange once with the node's current data. */
    void readOnce(List<String> path, ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(lastKey(path), read(path)));
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof Map ? (TreeMap<String, Object>) node : new TreeMap<>();
        String key = path.get(i);
        Object child = put(map.get(key), path, i + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    private static String lastKey(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Turns a value given to setValue into tree data: maps become children, strings, numbers and
     * booleans leaves, enums their names, and any other object a bean whose public getters
     * (getX / isX) become children named x. Nulls and empty maps store nothing.
     */
    static Object toData(Object value, int depth) {
        if (depth > MAX_DEPTH) {
            throw new DatabaseException("Value nests deeper than " + MAX_DEPTH + " levels");
        }
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        if (value instanceof Number) {
            if (value instanceof Double || value instanceof Float) {
                double d = ((Number) value).doubleValue();
                return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) (long) d : (Object) d;
            }
            return ((Number) value).longValue();
        }
        TreeMap<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = toData(e.getValue(), depth + 1);
                if (child != null) {
                    map.put(String.valueOf(e.getKey()), child);
                }
            }
        } else {
            for (Method m : value.getClass().getMethods()) {
                String name = propertyOfGetter(m);
                if (name == null) {
                    continue;
                }
                Object got;
                try {
                    got = m.invoke(value);
                } catch (ReflectiveOperationException e) {
                    throw new DatabaseException("Could not read property " + name + ": " + e);
                }
                Object child = toData(got, depth + 1);
                if (child != null) {
                    map.put(name, child);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static String propertyOfGetter(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0
                || m.getReturnType() == void.class || m.getName().equals("getClass")) {
            return null;
        }
        String n = m.getName();
        if (n.startsWith("get") && n.length() > 3) {
            return DataSnapshot.decapitalize(n.substring(3));
        }
        boolean bool = m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class;
        if (bool && n.startsWith("is") && n.length() > 2) {
            return DataSnapshot.decapitalize(n.substring(2));
        }
        return null;
    }
}
