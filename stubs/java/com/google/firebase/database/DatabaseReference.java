// Stand-in for the Firebase Realtime Database's DatabaseReference (firebase-database, not served
// by any registry): a path in the stand-in's in-memory tree (see FirebaseDatabase).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path, null, null, null, null, 0);
    }

    /** Path segments are split on '/' only, so keys with dots are kept whole. */
    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        p.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(db, p);
    }

    /** A child with a new key, unique and later in key order than every key pushed before. */
    public DatabaseReference push() {
        return child(db.pushKey());
    }

    /** Replaces the value here (null removes it); listeners on paths above or below hear of it. */
    public void setValue(Object value) {
        db.set(path, value);
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }
}
