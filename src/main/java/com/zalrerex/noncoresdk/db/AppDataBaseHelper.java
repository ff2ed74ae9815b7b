/*
 * Holds one Room database for the app, built lazily after init has stored the application context.
 * getInstance enforces that order and uses double-checked locking so that only one helper, and so
 * one database, is made. Building registers two migrations that rebuild the Course table; each
 * first probes columns with checkColumnExist so it can return early. Callers then reach Course
 * data through getCourseDao.
 */
package com.zalrerex.noncoresdk.db;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zalrerex.liblog.ZalreRexLogger;

public class AppDataBaseHelper {
    /**
     * Set once by init; getInstance refuses to run before it.
     */
    private static boolean hasInit = false;
    private static AppDataBaseHelper instance;
    private AppDatabase appDatabase;
    public static Context context;
    private boolean isUpdate = false;

    private AppDataBaseHelper() {
        create();
    }

    public static void init(Application application) {
        // Only the first init call stores a context; later calls are ignored.
        if (!hasInit) {
            hasInit = true;
            context = application.getApplicationContext();
        }
    }

    public static AppDataBaseHelper getInstance() {
        if (!hasInit) {
            // Thrown when getInstance runs before init, because create needs the stored context.
            throw new RuntimeException("AppDataBaseHelper::Init::Invoke init(context) first!");
        }
        if (instance == null) {
            synchronized (AppDataBaseHelper.class) {
                if (instance == null) {
                    instance = new AppDataBaseHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 添加数据库升级第二部
     */
    Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // A table that already has courseId is left untouched.
            boolean columnExist = checkColumnExist(database, "Course", "courseId");

            if (columnExist) {
                return;
            }

            // Rebuilds Course in the new shape: roomId, courseId and liveId are added, copied rows
            // keep their values for the shared columns, and the new columns start as NULL.
            database.execSQL("CREATE TABLE Course_new (id INTEGER NOT NULL,type INTEGER NOT NULL DEFAULT 0,roomId TEXT,courseId TEXT,liveId TEXT,pwd TEXT,title TEXT,pid TEXT,lastId INTEGER NOT NULL DEFAULT 0,startTime TEXT,nickname TEXT,status INTEGER NOT NULL DEFAULT 0,PRIMARY KEY(id))");
            database.execSQL("INSERT INTO Course_new(id,type,pwd,title,pid,lastId,startTime,nickname,status) SELECT id,type,pwd,title,pid,lastId,startTime,nickname,status FROM Course");
            database.execSQL("DROP TABLE Course");
            database.execSQL("ALTER TABLE Course_new RENAME TO Course");
            // The unique index over (type, courseId, liveId) means a REPLACE insert of a matching
            // course overwrites the old row.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_Course_type_courseId_liveId ON Course(type,courseId,liveId)");

        }
    };

    /**
     * 添加数据库升级第三部
     */
    Migration MIGRATION_2_3 = new Migration(2, 3) {

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            boolean columnExist = checkColumnExist(database, "Course_new", "listKey");

            if (columnExist) {
                return;
            }

            // Drops the old Course table with all its rows and creates it anew with listKey in
            // place of pid, so stored courses do not survive this upgrade.
            database.execSQL("DROP TABLE Course");
            database.execSQL("CREATE TABLE Course (id INTEGER NOT NULL,type INTEGER NOT NULL DEFAULT 0,roomId TEXT,courseId TEXT,liveId TEXT,pwd TEXT,title TEXT,listKey TEXT,lastId INTEGER NOT NULL DEFAULT 0,startTime TEXT,nickname TEXT,status INTEGER NOT NULL DEFAULT 0,PRIMARY KEY(id))");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_Course_type_courseId_liveId ON Course(type,courseId,liveId)");
        }
    };

    private void create() {
        // Called from the constructor; the migration fields are instance initializers, so they are
        // already set when this runs. allowMainThreadQueries lets DAO calls run on the UI thread.
        appDatabase = Room.databaseBuilder(context, AppDatabase.class, "android_data_dev.db")
                .allowMainThreadQueries()
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                .build();
    }

    /**
     * 检查某一表里是否存在某一字段
     *
     * @param db
     * @param tableName
     * @param columnName
     * @return
     */
    private boolean checkColumnExist(SupportSQLiteDatabase db, String tableName
            , String columnName) {
        //SQL 查询语句：select * from my_Table limit 0
        boolean result = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still exposes the column names, which is all
            // getColumnIndex needs; it returns -1 for an absent column.
            cursor = db.query("SELECT * FROM " + tableName + " LIMIT 0", null);
            result = null != cursor && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            // Any failure, such as a missing table, is logged and counts as the column not
            // existing.
            ZalreRexLogger.d(e);
        } finally {
            // The cursor is closed on both paths so a failed probe does not leave it open.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }


    public CourseDao getCourseDao() {
        // Returns Room's DAO for the database built in create.
        return appDatabase.courseDao();
    }
}
