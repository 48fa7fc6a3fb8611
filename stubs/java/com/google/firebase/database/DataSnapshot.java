// Stand-in for the Firebase Realtime Database's DataSnapshot (firebase-database, not served by
// any registry): an unchanging view of one node of the stand-in's tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    final Object node;
    /** The children's order for a query's result; null for key order. */
    private final List<String> order;

    DataSnapshot(DatabaseReference ref, Object node, List<String> order) {
        this.ref = ref;
        this.node = node;
        this.order = order;
    }

    public String getKey() {
        return ref.key();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) node;
            for (String key : order != null ? order : map.keySet()) {
                children.add(new DataSnapshot(ref.child(key), map.get(key), null));
            }
        }
        return children;
    }

    /** Map, ArrayList (array-like nodes), Long, Double, String, Boolean or null, as Firebase gives. */
    public Object getValue() {
        return FirebaseDatabase.toJava(node);
    }

    /** A new object of the class with its public fields filled from the children of the same name. */
    public <T> T getValue(Class<T> type) {
        return (T) FirebaseDatabase.toClass(node, type);
    }
}
