// Stand-in for the Firebase Realtime Database client: a path and its one-time read over REST.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        // Names are joined unchecked here, while Firebase throws DatabaseException for names
        // containing '.', '#', '$', '[' or ']'.
        return new DatabaseReference(database, path + "/" + name);
    }

    /** Reads the value once; the listener is called on the main thread. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (!database.online) {
            if (database.cache.containsKey(path)) {
                final Object value = database.cache.get(path);
                main.post(() -> listener.onDataChange(new DataSnapshot(value)));
            }
            return;
        }
        Request request = new Request.Builder().url(FirebaseDatabase.databaseUrl + "/" + path + ".json").build();
        database.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures and HTTP errors reach onCancelled in this stub, while Firebase
                // calls onCancelled only for a denied read and keeps waiting through lost
                // connections.
                main.post(() -> listener.onCancelled(new DatabaseError(e.toString())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    main.post(() -> listener.onCancelled(new DatabaseError(response.code() + " " + body)));
                    return;
                }
                try {
                    Object value = new JSONTokener(body).nextValue();
                    final Object result = value == JSONObject.NULL ? null : value;
                    database.cache.put(path, result);
                    main.post(() -> listener.onDataChange(new DataSnapshot(result)));
                } catch (Exception e) {
                    main.post(() -> listener.onCancelled(new DatabaseError(e.toString())));
                }
            }
        });
    }
}
