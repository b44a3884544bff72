/*
 * Room query that returns the notification rows whose is_read column equals the given flag.
 */
package com.fentalix.mobigen.db;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NotificationDAO {

    @Query("SELECT * FROM notifications WHERE is_read = :read")
    List<NotificationEntity> getNotificationByRead(boolean read);
}
