// Stand-in for the Realtime Database client (not served here): values live in memory per path.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

/** The in-memory database of the process. */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Current value per path; nothing in the app writes values. */
    final Map<String, Object> values = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
