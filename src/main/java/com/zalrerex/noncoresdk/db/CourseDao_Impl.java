/*
 * Reads and writes rows of the Course table through a Room database handle, with each CourseEntity
 * field mapped to the column of the same name. Rows with type 1 are treated as courses, and type 0
 * rows are touched only by the partner delete; listKey groups rows for deleting and listing. Each
 * write runs in its own transaction, which is committed only when the statement finishes without
 * throwing. Each reusable statement or pooled query is released in a finally block so that later
 * calls can acquire it again. Reads open no transaction of their own and copy every column into a
 * fresh CourseEntity.
 */
package com.zalrerex.noncoresdk.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CourseDao_Impl implements CourseDao {
    // Database that every transaction, statement and query in this class goes through.
    private final RoomDatabase __db;

    // Binds one CourseEntity into the twelve-column insert and is reused by every
    // insertCourseEntity call.
    private final EntityInsertionAdapter __insertionAdapterOfCourseEntity;

    // One compiled UPDATE shared across calls; acquire and release must be paired around each use.
    private final SharedSQLiteStatement __preparedStmtOfUpdateRoomPlayBackPwd;

    private final SharedSQLiteStatement __preparedStmtOfDelPartner;

    private final SharedSQLiteStatement __preparedStmtOfDelCourse;

    public CourseDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Parameters 1 to 12 follow the column order in the INSERT text, so adding or reordering a
        // column means changing the query and the bind indexes together.
        this.__insertionAdapterOfCourseEntity = new EntityInsertionAdapter<CourseEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new id, while a
                // nonzero id targets that row; OR REPLACE deletes and replaces an existing row
                // with that id instead of failing on the key. Example: id 0 inserts a new row, id
                // 5 overwrites row 5.
                return "INSERT OR REPLACE INTO `Course`(`id`,`type`,`roomId`,`courseId`,`liveId`,`pwd`,`title`,`listKey`,`lastId`,`startTime`,`nickname`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CourseEntity value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.type);
                // Nullable string fields get bindNull when null, because bindString does not
                // accept null; the int fields id, type, lastId and status are always bound as
                // longs.
                if (value.roomId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.roomId);
                }
                if (value.courseId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.courseId);
                }
                if (value.liveId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.liveId);
                }
                if (value.pwd == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.pwd);
                }
                if (value.title == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.title);
                }
                if (value.listKey == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.listKey);
                }
                stmt.bindLong(9, value.lastId);
                if (value.startTime == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.startTime);
                }
                if (value.nickname == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.nickname);
                }
                stmt.bindLong(12, value.status);
            }
        };
        // Only type 1 rows are updated; rows of other types that share the roomId keep their pwd.
        this.__preparedStmtOfUpdateRoomPlayBackPwd = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE Course SET pwd = ? WHERE roomId = ? and type = 1";
                return _query;
            }
        };
        // Deletes only type 0 rows for a listKey.
        this.__preparedStmtOfDelPartner = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Course WHERE type = 0 and listKey = ?";
                return _query;
            }
        };
        // Deletes only type 1 rows for a listKey, the same rows queryCourseList reads.
        this.__preparedStmtOfDelCourse = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Course WHERE type = 1 and listKey = ?";
                return _query;
            }
        };
    }

    @Override
    public long insertCourseEntity(CourseEntity courseEntity) {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the insert back.
        __db.beginTransaction();
        try {
            // Returns the row id the insert produced, for example the id SQLite assigned when
            // value.id was 0.
            long _result = __insertionAdapterOfCourseEntity.insertAndReturnId(courseEntity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateRoomPlayBackPwd(String roomId, String pwd) {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back to the holder even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRoomPlayBackPwd.acquire();
        __db.beginTransaction();
        try {
            // pwd is parameter 1 and roomId is parameter 2 to match the SET-then-WHERE order of
            // the query, which is the reverse of this method's argument order.
            int _argIndex = 1;
            if (pwd == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, pwd);
            }
            _argIndex = 2;
            // A null roomId binds NULL, and roomId = NULL is never true in SQL, so no rows change;
            // a null pwd, by contrast, clears the stored password.
            if (roomId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, roomId);
            }
            // The count of changed rows is discarded, so matching zero rows is not reported as an
            // error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateRoomPlayBackPwd.release(_stmt);
        }
    }

    @Override
    public void delPartner(String listKey) {
        // Removes every type 0 row for listKey and leaves type 1 rows with the same key.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelPartner.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // A null listKey matches nothing, because listKey = NULL is never true, so no row is
            // deleted.
            if (listKey == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, listKey);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelPartner.release(_stmt);
        }
    }

    @Override
    public void delCourse(String listKey) {
        // Same flow as delPartner but limited to type 1, so type 0 rows for the listKey survive.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelCourse.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (listKey == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, listKey);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelCourse.release(_stmt);
        }
    }

    @Override
    public List<CourseEntity> queryCourseList(String listKey) {
        // Returns at most three type 1 rows for listKey, ordered by lastId from highest to lowest.
        // Example: lastIds 4, 9, 7 and 1 come back as 9, 7, 4. A null listKey yields an empty
        // list.
        final String _sql = "SELECT * FROM Course WHERE type = 1 and listKey = ? order by lastId desc LIMIT 3";
        // Pooled query sized for one argument; it is released in finally together with the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (listKey == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, listKey);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if any of these columns is missing, so the entity and the table schema must
            // stay in step.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
            final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
            final int _cursorIndexOfLiveId = _cursor.getColumnIndexOrThrow("liveId");
            final int _cursorIndexOfPwd = _cursor.getColumnIndexOrThrow("pwd");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfListKey = _cursor.getColumnIndexOrThrow("listKey");
            final int _cursorIndexOfLastId = _cursor.getColumnIndexOrThrow("lastId");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            // Initial capacity is the row count, which the LIMIT caps at 3.
            final List<CourseEntity> _result = new ArrayList<CourseEntity>(_cursor.getCount());
            // Each row becomes a new CourseEntity with every field copied, so changing the
            // returned items does not touch the database.
            while (_cursor.moveToNext()) {
                final CourseEntity _item;
                _item = new CourseEntity();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                _item.roomId = _cursor.getString(_cursorIndexOfRoomId);
                _item.courseId = _cursor.getString(_cursorIndexOfCourseId);
                _item.liveId = _cursor.getString(_cursorIndexOfLiveId);
                _item.pwd = _cursor.getString(_cursorIndexOfPwd);
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                _item.listKey = _cursor.getString(_cursorIndexOfListKey);
                _item.lastId = _cursor.getInt(_cursorIndexOfLastId);
                _item.startTime = _cursor.getString(_cursorIndexOfStartTime);
                _item.nickname = _cursor.getString(_cursorIndexOfNickname);
                _item.status = _cursor.getInt(_cursorIndexOfStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query returns to the pool, and both steps run even
            // if reading a column throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public CourseEntity queryCourse(String id) {
        // The argument named id is compared with courseId, not with the id column; among matching
        // type 1 rows, the one with the largest id is returned.
        final String _sql = "SELECT * FROM Course WHERE type = 1 and courseId = ? order by id desc LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
            final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
            final int _cursorIndexOfLiveId = _cursor.getColumnIndexOrThrow("liveId");
            final int _cursorIndexOfPwd = _cursor.getColumnIndexOrThrow("pwd");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfListKey = _cursor.getColumnIndexOrThrow("listKey");
            final int _cursorIndexOfLastId = _cursor.getColumnIndexOrThrow("lastId");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final CourseEntity _result;
            // moveToFirst is false when no row matches, so the method returns null rather than an
            // empty entity, and callers must check for null.
            if(_cursor.moveToFirst()) {
                _result = new CourseEntity();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.type = _cursor.getInt(_cursorIndexOfType);
                _result.roomId = _cursor.getString(_cursorIndexOfRoomId);
                _result.courseId = _cursor.getString(_cursorIndexOfCourseId);
                _result.liveId = _cursor.getString(_cursorIndexOfLiveId);
                _result.pwd = _cursor.getString(_cursorIndexOfPwd);
                _result.title = _cursor.getString(_cursorIndexOfTitle);
                _result.listKey = _cursor.getString(_cursorIndexOfListKey);
                _result.lastId = _cursor.getInt(_cursorIndexOfLastId);
                _result.startTime = _cursor.getString(_cursorIndexOfStartTime);
                _result.nickname = _cursor.getString(_cursorIndexOfNickname);
                _result.status = _cursor.getInt(_cursorIndexOfStatus);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
