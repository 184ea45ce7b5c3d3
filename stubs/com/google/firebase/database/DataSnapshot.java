// Stand-in for Firebase Realtime Database's snapshot: an immutable copy of one node of the
// in-memory tree, readable as raw values or as a bean; not the real SDK.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Each accessor hands out a fresh copy, so changing what a snapshot returns never reaches the tree
 * or other snapshots. getValue(Class) fills a bean only through public one-argument setters,
 * matched to keys ignoring case, while the SDK's mapper also fills public fields.
 */
public class DataSnapshot {

    private final String key;
    /** null, a leaf (String, Long, Double, Boolean) or a TreeMap of children; never shared. */
    private final Object data;

    DataSnapshot(String key, Object data) {
        this.key = key;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        if (path == null) {
            throw new NullPointerException("child path must not be null");
        }
        Object node = data;
        String last = key;
        for (String k : path.split("/")) {
            if (!k.isEmpty()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
                last = k;
            }
        }
        return new DataSnapshot(last, copy(node));
    }

    /**
     * Children come out in plain string order of their keys, so key 10 comes before key 9, whereas
     * the SDK sorts keys that are integers numerically ahead of the rest.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<>();
        if (data instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
                list.add(new DataSnapshot((String) e.getKey(), copy(e.getValue())));
            }
        }
        return list;
    }

    /** The leaf value, a Map<String, Object> for a node, or null when nothing is there. */
    public Object getValue() {
        return copy(data);
    }

    /** Converts a leaf to String/number/Boolean, or fills a bean through its setters. */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(convert(data, valueType));
    }

    // ---- helpers shared with FirebaseDatabase ----

    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> out = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            out.put((String) e.getKey(), copy(e.getValue()));
        }
        return out;
    }

    static String decapitalize(String s) {
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        type = boxed(type);
        if (type == Object.class) {
            return copy(value);
        }
        if (Map.class.isAssignableFrom(type)) {
            if (value instanceof Map && type.isAssignableFrom(TreeMap.class)) {
                return copy(value);
            }
            throw cannot(value, type);
        }
        if (value instanceof Map) {
            if (type == String.class || Number.class.isAssignableFrom(type) || type == Boolean.class
                    || type.isEnum()) {
                throw cannot(value, type);
            }
            return toBean((Map<?, ?>) value, type);
        }
        // Any leaf becomes text here, so a stored number 42 gives "42", whereas the SDK mapper
        // throws when String is asked for and the stored value is not a string.
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == Boolean.class && value instanceof Boolean) {
            return value;
        }
        if (type.isEnum() && value instanceof String) {
            for (Object c : type.getEnumConstants()) {
                if (((Enum<?>) c).name().equals(value)) {
                    return c;
                }
            }
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == Long.class) return n.longValue();
            if (type == Integer.class) return n.intValue();
            if (type == Double.class) return n.doubleValue();
            if (type == Float.class) return n.floatValue();
            if (type == Short.class) return n.shortValue();
            if (type == Byte.class) return n.byteValue();
        }
        throw cannot(value, type);
    }

    private static Object toBean(Map<?, ?> map, Class<?> type) {
        Object bean;
        try {
            Constructor<?> ctor = type.getConstructor();
            bean = ctor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + type.getName() + " has no public no-argument constructor");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not create " + type.getName() + ": " + e);
        }
        for (Map.Entry<?, ?> e : map.entrySet()) {
            Method setter = findSetter(type, (String) e.getKey());
            if (setter == null) {
                continue;
            }
            Class<?> param = setter.getParameterTypes()[0];
            Object arg = convert(e.getValue(), param);
            if (arg == null && param.isPrimitive()) {
                continue;
            }
            try {
                setter.invoke(bean, arg);
            } catch (ReflectiveOperationException ex) {
                throw new DatabaseException("Could not set " + e.getKey() + " on " + type.getName() + ": " + ex);
            }
        }
        return bean;
    }

    private static Method findSetter(Class<?> type, String key) {
        for (Method m : type.getMethods()) {
            String n = m.getName();
            if (n.startsWith("set") && n.length() > 3 && m.getParameterCount() == 1
                    && !Modifier.isStatic(m.getModifiers()) && n.substring(3).equalsIgnoreCase(key)) {
                return m;
            }
        }
        return null;
    }

    private static Class<?> boxed(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == long.class) return Long.class;
        if (c == int.class) return Integer.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == boolean.class) return Boolean.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return c;
    }

    private static DatabaseException cannot(Object value, Class<?> type) {
        return new DatabaseException("Can't convert " + value.getClass().getSimpleName() + " to " + type.getName());
    }
}
