/*
 * Supplies the Room database behind AppDatabase. Its open helper creates the Course table and a
 * unique index at schema version 3, drops the table when Room resets destructively, and accepts
 * any existing schema without checking it. Opening the database stores it and starts the
 * invalidation tracker, which watches Course alone. courseDao hands out one CourseDao_Impl created
 * on first use.
 */
package com.zalrerex.noncoresdk.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Room 为 AppDatabase 生成的实现, 手写: 建第 3 版的 Course 表(同 MIGRATION_2_3), 交出 CourseDao_Impl
 */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile CourseDao _courseDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Room compares version 3 with the stored version; the two strings after the delegate are
        // the identity and legacy hashes it records and checks.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // A fresh install gets exactly these columns and defaults. Rows are keyed by id,
                // and the index rejects a second row with the same type, courseId and liveId when
                // none of them is null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS Course (id INTEGER NOT NULL,type INTEGER NOT NULL DEFAULT 0,roomId TEXT,courseId TEXT,liveId TEXT,pwd TEXT,title TEXT,listKey TEXT,lastId INTEGER NOT NULL DEFAULT 0,startTime TEXT,nickname TEXT,status INTEGER NOT NULL DEFAULT 0,PRIMARY KEY(id))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_Course_type_courseId_liveId ON Course(type,courseId,liveId)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `Course`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "course_v3", "");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "Course");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread; the delete commits only if setTransactionSuccessful is
        // reached before endTransaction.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Course`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public CourseDao courseDao() {
        // Double-checked locking on the volatile field makes concurrent first calls share one
        // CourseDao_Impl.
        if (_courseDao == null) {
            synchronized (this) {
                if (_courseDao == null) {
                    _courseDao = new CourseDao_Impl(this);
                }
            }
        }
        return _courseDao;
    }
}
