// Stand-in for the Firebase Realtime Database client: reads a path through the database's REST
// API, GET <databaseUrl>/<path>.json, answered by the backend replacement in stubs/.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class FirebaseDatabase {
    // Setting: the database's address, this machine unless changed.
    public static String databaseUrl = "http://localhost:8080/firebase";

    private static FirebaseDatabase instance;
    final OkHttpClient client = new OkHttpClient();
    // Values read so far by path; offline, reads are answered from here only.
    final Map<String, Object> cache = new HashMap<>();
    boolean online = true;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /**
     * This stub has no goOnline, unlike Firebase, so after this call the shared instance answers
     * only from the cache for the rest of its life.
     */
    public void goOffline() {
        online = false;
    }
}
