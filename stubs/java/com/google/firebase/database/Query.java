// Stand-in for the Firebase Realtime Database's Query (firebase-database, not served by any
// registry): orders, filters and limits the children of one path of the stand-in's tree, and
// attaches listeners (see FirebaseDatabase).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private final String orderBy;
    private final Object start;
    private final Object end;
    private final Object equal;
    private final int limit;

    Query(FirebaseDatabase db, List<String> path, String orderBy, Object start, Object end, Object equal, int limit) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
        this.equal = equal;
        this.limit = limit;
    }

    /**
     * Calling an ordering or a bound a second time just replaces the earlier one here, where
     * Firebase throws an IllegalArgumentException.
     */
    public Query orderByChild(String child) {
        return new Query(db, path, child, start, end, equal, limit);
    }

    /**
     * Only String bounds are taken; Firebase also has double, boolean and key-name overloads of
     * startAt, endAt and equalTo.
     */
    public Query startAt(String value) {
        return new Query(db, path, orderBy, value, end, equal, limit);
    }

    public Query endAt(String value) {
        return new Query(db, path, orderBy, start, value, equal, limit);
    }

    public Query equalTo(String value) {
        return new Query(db, path, orderBy, start, end, value, limit);
    }

    /**
     * A count of zero or less means no limit here, and a second call replaces the first, while
     * Firebase throws for a count that is not positive or for a limit already set.
     */
    public Query limitToLast(int count) {
        return new Query(db, path, orderBy, start, end, equal, count);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listen(this, listener, null, true);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener, null, false);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.listen(this, null, listener, false);
        return listener;
    }

    /** Removes the listener wherever it was attached; an unknown listener is ignored. */
    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.unlisten(listener);
    }

    DatabaseReference ref() {
        return new DatabaseReference(db, path);
    }

    /** The children this query selects from the tree, in the query's order. */
    LinkedHashMap<String, Object> children(Object root) {
        Object node = FirebaseDatabase.get(root, path);
        List<Map.Entry<String, Object>> list = new ArrayList<>();
        if (node instanceof Map) {
            list.addAll(((Map<String, Object>) node).entrySet());
        }
        if (orderBy != null) {
            Collections.sort(list, (a, b) -> {
                int c = FirebaseDatabase.compareValues(sortValue(a), sortValue(b));
                return c != 0 ? c : FirebaseDatabase.KEYS.compare(a.getKey(), b.getKey());
            });
        }
        LinkedHashMap<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : list) {
            if ((start == null || FirebaseDatabase.compareValues(sortValue(e), start) >= 0)
                    && (end == null || FirebaseDatabase.compareValues(sortValue(e), end) <= 0)
                    && (equal == null || FirebaseDatabase.compareValues(sortValue(e), equal) == 0)) {
                out.put(e.getKey(), e.getValue());
            }
        }
        while (limit > 0 && out.size() > limit) {
            out.remove(out.keySet().iterator().next());
        }
        return out;
    }

    private Object sortValue(Map.Entry<String, Object> e) {
        return orderBy == null ? e.getKey() : FirebaseDatabase.get(e.getValue(), FirebaseDatabase.split(orderBy));
    }

    /** What a value listener on this query sees: the node itself, or only the selected children. */
    DataSnapshot snapshot(Object root) {
        if (orderBy == null && start == null && end == null && equal == null && limit == 0) {
            return new DataSnapshot(ref(), FirebaseDatabase.get(root, path), null);
        }
        LinkedHashMap<String, Object> children = children(root);
        TreeMap<String, Object> node = new TreeMap<>(FirebaseDatabase.KEYS);
        node.putAll(children);
        return new DataSnapshot(ref(), node.isEmpty() ? null : node, new ArrayList<>(children.keySet()));
    }
}
