/*
 * Room database of CourseEntity rows at schema version 3, reached through CourseDao.
 */
package com.zalrerex.noncoresdk.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {CourseEntity.class}, version = 3)
public abstract class AppDatabase extends RoomDatabase {
    public abstract CourseDao courseDao();
}
