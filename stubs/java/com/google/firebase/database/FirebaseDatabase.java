// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database, not served
// by any registry). It holds the database as a JSON tree in memory, loaded on the first
// getInstance() from the file named by the system property "firebase.json" (by default
// <stubs.dir>/data/firebase.json); reset() drops it so the next getInstance() loads it again.
// Writes replace the nodes along their path (snapshots never change), then every attached
// listener whose view changed is told, on the main looper. Tree nodes are TreeMaps in Firebase
// key order, String, Long, Double or Boolean; empty nodes do not exist.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static FirebaseDatabase instance;

    private Object root;
    private final DatabaseError loadError;
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private long lastPushTime;
    private final int[] lastPushRandom = new int[12];

    /** Integer keys first in numeric order, then the other keys in string order. */
    static final Comparator<String> KEYS = (a, b) -> {
        Integer x = index(a), y = index(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    private static final class Registration {
        final Query query;
        final ValueEventListener value;
        final ChildEventListener child;
        volatile boolean active = true;
        boolean delivered;
        Object last;

        Registration(Query query, ValueEventListener value, ChildEventListener child) {
            this.query = query;
            this.value = value;
            this.child = child;
            last = new LinkedHashMap<String, Object>();
        }
    }

    private FirebaseDatabase() {
        // Unlike Firebase, which syncs with a server, the tree comes only from a local JSON file;
        // if reading or parsing it fails, loadError keeps the message and each listen() on this
        // instance reports it through onCancelled instead of data.
        String file = System.getProperty("firebase.json",
                System.getProperty("stubs.dir", "stubs") + "/data/firebase.json");
        DatabaseError error = null;
        try {
            root = toNode(new JSONTokener(new String(Files.readAllBytes(Paths.get(file)), "UTF-8")).nextValue());
        } catch (IOException | JSONException e) {
            error = new DatabaseError("Could not load " + file + ": " + e);
        }
        loadError = error;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Drops the loaded tree; the next getInstance() reads the file again. */
    public static synchronized void reset() {
        instance = null;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    synchronized void set(List<String> path, Object value) {
        root = put(root, path, 0, toNode(value));
        for (Registration r : new ArrayList<>(registrations)) {
            deliver(r);
        }
    }

    synchronized void listen(Query query, ValueEventListener value, ChildEventListener child, boolean once) {
        final Registration r = new Registration(query, value, child);
        if (loadError != null) {
            post(r, () -> {
                if (value != null) value.onCancelled(loadError);
                else child.onCancelled(loadError);
            });
        } else if (once) {
            final DataSnapshot s = query.snapshot(root);
            post(r, () -> value.onDataChange(s));
        } else {
            registrations.add(r);
            deliver(r);
        }
    }

    /**
     * Unlike Firebase, where removeEventListener detaches the listener only from the query or
     * reference it is called on, this drops every registration holding the listener, and calls
     * already posted for them are skipped because active turns false.
     */
    synchronized void unlisten(Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.value == listener || r.child == listener) {
                r.active = false;
                it.remove();
            }
        }
    }

    /** Tells the listener what changed in its view since it was last told. */
    private void deliver(final Registration r) {
        if (r.value != null) {
            final DataSnapshot s = r.query.snapshot(root);
            if (!r.delivered || !equal(s.node, r.last)) {
                r.delivered = true;
                r.last = s.node;
                post(r, () -> r.value.onDataChange(s));
            }
            return;
        }
        final Map<String, Object> before = (Map<String, Object>) r.last;
        final LinkedHashMap<String, Object> now = r.query.children(root);
        final DatabaseReference ref = r.query.ref();
        for (final String key : before.keySet()) {
            if (!now.containsKey(key)) {
                post(r, () -> r.child.onChildRemoved(new DataSnapshot(ref.child(key), before.get(key), null)));
            }
        }
        // Only added, changed and removed events are produced here; onChildMoved is never called,
        // whereas Firebase reports a child whose place in the query's order changes.
        String previous = null;
        for (final Map.Entry<String, Object> e : now.entrySet()) {
            final DataSnapshot s = new DataSnapshot(ref.child(e.getKey()), e.getValue(), null);
            final String prev = previous;
            if (!before.containsKey(e.getKey())) {
                post(r, () -> r.child.onChildAdded(s, prev));
            } else if (!equal(before.get(e.getKey()), e.getValue())) {
                post(r, () -> r.child.onChildChanged(s, prev));
            }
            previous = e.getKey();
        }
        r.last = now;
    }

    private void post(final Registration r, final Runnable call) {
        main.post(() -> {
            if (r.active) call.run();
        });
    }

    /** Eight characters of the time, then twelve random ones, counted up within the same ms. */
    synchronized String pushKey() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) lastPushRandom[i] = random.nextInt(64);
        } else {
            int i = 11;
            for (; i >= 0 && lastPushRandom[i] == 63; i--) lastPushRandom[i] = 0;
            lastPushRandom[i]++;
        }
        for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt(lastPushRandom[i]);
        return new String(key);
    }

    static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(s);
        }
        return out;
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    /** A copy of node with value at path; maps left empty disappear. */
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> copy = new TreeMap<>(KEYS);
        if (node instanceof Map) copy.putAll((Map<String, Object>) node);
        Object child = put(copy.get(path.get(i)), path, i + 1, value);
        if (child == null) copy.remove(path.get(i));
        else copy.put(path.get(i), child);
        return copy.isEmpty() ? null : copy;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    static Integer index(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Ordering of orderByChild: missing, booleans, numbers, strings, then objects. */
    static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return ra - rb;
        if (ra == 2) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (ra == 1 || ra == 3) return ((Comparable<Object>) a).compareTo(b);
        return 0;
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    /** A tree node from JSON, a Map, a List, a String, a number, a Boolean or an object's public fields. */
    static Object toNode(Object v) {
        if (JSONObject.NULL.equals(v) || v instanceof String || v instanceof Boolean) {
            return JSONObject.NULL.equals(v) ? null : v;
        }
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            boolean whole = !(v instanceof Double || v instanceof Float) || (d == Math.rint(d) && Math.abs(d) < 1e15);
            return whole ? (Object) ((Number) v).longValue() : (Object) d;
        }
        TreeMap<String, Object> map = new TreeMap<>(KEYS);
        try {
            if (v instanceof JSONObject) {
                JSONObject o = (JSONObject) v;
                for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String key = it.next();
                    putNode(map, key, o.get(key));
                }
            } else if (v instanceof JSONArray) {
                JSONArray a = (JSONArray) v;
                for (int i = 0; i < a.length(); i++) putNode(map, String.valueOf(i), a.get(i));
            } else if (v instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) putNode(map, String.valueOf(e.getKey()), e.getValue());
            } else if (v instanceof List) {
                List<?> list = (List<?>) v;
                for (int i = 0; i < list.size(); i++) putNode(map, String.valueOf(i), list.get(i));
            } else {
                // Only public non-static fields are read; Firebase's mapper also reads public
                // getters, so an object that exposes its data only through getters becomes an
                // empty map here and so is stored as null.
                for (Field f : v.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) putNode(map, f.getName(), f.get(v));
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return map.isEmpty() ? null : map;
    }

    private static void putNode(Map<String, Object> map, String key, Object value) {
        Object node = toNode(value);
        if (node != null) map.put(key, node);
    }

    /** Plain Java values: HashMap, or ArrayList where all keys are indexes and under half missing. */
    static Object toJava(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = (Map<String, Object>) node;
        int max = -1;
        for (String key : map.keySet()) {
            Integer i = index(key);
            max = i == null || i < 0 || max == -2 ? -2 : Math.max(max, i);
        }
        if (max >= 0 && max < 2 * map.size()) {
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(toJava(map.get(String.valueOf(i))));
            return list;
        }
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), toJava(e.getValue()));
        return out;
    }

    /** The node as the given type: numbers converted, objects built from their public fields. */
    static Object toClass(Object node, Class<?> type) {
        if (node instanceof Number) {
            Number n = (Number) node;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
        }
        if (!(node instanceof Map) || type == Object.class || Map.class.isAssignableFrom(type) || List.class.isAssignableFrom(type)) {
            return toJava(node);
        }
        try {
            // Only public fields are filled, while Firebase also uses setters; a type without a
            // usable no-argument constructor ends here in IllegalArgumentException rather than
            // Firebase's DatabaseException.
            Object o = type.getDeclaredConstructor().newInstance();
            Map<String, Object> map = (Map<String, Object>) node;
            for (Field f : type.getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && map.containsKey(f.getName())) {
                    f.set(o, toClass(map.get(f.getName()), f.getType()));
                }
            }
            return o;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot build " + type.getName(), e);
        }
    }
}
