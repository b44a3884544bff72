package com.fentalix.mobigen.db;

import android.content.Context;

import androidx.room.Room;

/**
 * Holds the one AppDatabase of the process, built with the application context. Queries are
 * allowed on the main thread because the dashboard counts unread notifications there.
 */
public class DatabaseClient {

    private static DatabaseClient instance;
    private final AppDatabase appDatabase;

    private DatabaseClient(Context context) {
        appDatabase = Room.databaseBuilder(context, AppDatabase.class, "mobigen.db")
                .allowMainThreadQueries()
                .build();
    }

    public static synchronized DatabaseClient getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseClient(context.getApplicationContext());
        }
        return instance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }
}
