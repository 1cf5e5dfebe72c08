// Stand-in for the Firebase realtime database: a node of the in-memory tree, its children by key.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class DatabaseReference extends HashMap<String, Object> {

    public DatabaseReference child(String key) {
        Object node = get(key);
        if (!(node instanceof DatabaseReference)) {
            node = new DatabaseReference();
            put(key, node);
        }
        return (DatabaseReference) node;
    }

    public void updateChildren(Map<String, Object> children) {
        // Keys with slashes stay whole here; Firebase treats them as paths.
        putAll(children);
    }
}
