/*
 * Room database with one table, for NotificationEntity, reached through notificationDAO.
 * exportSchema false means no schema file is written.
 */
package com.fentalix.mobigen.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {NotificationEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract NotificationDAO notificationDAO();
}
