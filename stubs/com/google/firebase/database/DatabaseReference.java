// Stand-in for the Realtime Database client (not served here): a path in the in-memory database.
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Tells the listener the current value of the path right away. */
    public void addValueEventListener(ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(database.values.get(path)));
    }
}
